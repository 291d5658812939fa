package com.zalrerex.games.talkingcowhd;

/**
 * One animation that Animador plays: a frame folder of Constantes, its first and last frame, the
 * frame being shown and the sound in sonidos/ (null when it has none).
 */
public class Animacion {
	/**
	 * Frame folder under Constantes; the test reads each one from assets as animhd/<path>/.
	 */
	private String path;
	private int frame_inicial;
	private int frame_final;
	private int counter;
	private String sonido;
	
	
	public Animacion(String path, int frame_inicial, int frame_final, String sonido) {
		this.path = path;
		this.frame_inicial = frame_inicial;
		this.frame_final = frame_final;
		this.sonido = sonido;
		// The shown frame starts at the first frame, so a new Animacion shows frame_inicial first.
		counter = frame_inicial;
	}
	
	
	public String getPath() {
		return path;
	}
	
	public int getFrame_inicial() {
		return frame_inicial;
	}
	
	public int getFrame_final() {
		return frame_final;
	}
	
	public int getCounter() {
		return counter;
	}
	
	/**
	 * There is no range check here: the caller keeps counter between frame_inicial and
	 * frame_final.
	 */
	public void setCounter(int counter) {
		this.counter = counter;
	}
	
	public String getSonido() {
		return sonido;
	}
	
}
