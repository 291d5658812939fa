/*
 * Runs the cow screen by handing Animador a loop of idle animations and starting one-off
 * animations over it on greeting, touch, the hand game and recording, then swapping the loop back
 * to the idle one when each episode ends. ponerLoop is the single place the loop changes, and it
 * also ends any wait for a hand choice. The hand game keeps its state in esperandoMano,
 * manoIzquierda and finalPendiente, and finAnimacion uses finalPendiente to restore the idle loop
 * after a result. SoundRecorder's callbacks move the cow from listening to speaking and back to
 * idle.
 */
package com.zalrerex.games.talkingcowhd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * The launcher activity: the cow greets, idles, reacts to touch, plays the hand game and says back
 * what the player recorded.
 */
public class VacaActivity extends Activity implements Animador.eventosAnimacion, SoundRecorder.RecorderCallBacks {
	/**
	 * One instance per animation for the activity's life; only saluda and the second touch give a
	 * sound file name, which the tests look up under sonidos/.
	 */
	private final Animacion saluda = new Animacion(Constantes.SALUDA, Constantes.SALUDA_INIT_FRAME, Constantes.SALUDA_LAST_FRAME, "saluda.wav");
	private final Animacion quieto1 = new Animacion(Constantes.QUIETO_1, Constantes.QUIETO_1_INIT_FRAME, Constantes.QUIETO_1_LAST_FRAME, null);
	private final Animacion quieto2 = new Animacion(Constantes.QUIETO_2, Constantes.QUIETO_2_INIT_FRAME, Constantes.QUIETO_2_LAST_FRAME, null);
	private final Animacion quieto3 = new Animacion(Constantes.QUIETO_3, Constantes.QUIETO_3_INIT_FRAME, Constantes.QUIETO_3_LAST_FRAME, null);
	private final Animacion accion1 = new Animacion(Constantes.ACCION_1, Constantes.ACCION_1_INIT_FRAME, Constantes.ACCION_1_LAST_FRAME, null);
	private final Animacion accion2 = new Animacion(Constantes.ACCION_2, Constantes.ACCION_2_INIT_FRAME, Constantes.ACCION_2_LAST_FRAME, null);
	private final Animacion accion3 = new Animacion(Constantes.ACCION_3, Constantes.ACCION_3_INIT_FRAME, Constantes.ACCION_3_LAST_FRAME, null);
	private final Animacion escuchando = new Animacion(Constantes.ESCUCHANDO, Constantes.ESCUCHANDO_INIT_FRAME, Constantes.ESCUCHANDO_LAST_FRAME, null);
	private final Animacion hablando = new Animacion(Constantes.HABLANDO, Constantes.HABLANDO_INIT_FRAME, Constantes.HABLANDO_LAST_FRAME, null);
	/**
	 * Played in turn by tocarVaca, wrapping after the third.
	 */
	private final Animacion[] toques = {
			new Animacion(Constantes.ACCION_TOUCH_1, Constantes.ACCION_TOUCH_1_INIT_FRAME, Constantes.ACCION_TOUCH_1_LAST_FRAME, null),
			new Animacion(Constantes.ACCION_TOUCH_2, Constantes.ACCION_TOUCH_2_INIT_FRAME, Constantes.ACCION_TOUCH_2_LAST_FRAME, "campana.wav"),
			new Animacion(Constantes.ACCION_TOUCH_3, Constantes.ACCION_TOUCH_3_INIT_FRAME, Constantes.ACCION_TOUCH_3_LAST_FRAME, null)};
	private final Animacion juegoInicial = new Animacion(Constantes.JUEGO_INICIAL, Constantes.JUEGO_INICIAL_INIT_FRAME, Constantes.JUEGO_INICIAL_LAST_FRAME, null);
	private final Animacion juegoLoop1 = new Animacion(Constantes.JUEGO_LOOP1, Constantes.JUEGO_LOOP1_INIT_FRAME, Constantes.JUEGO_LOOP1_LAST_FRAME, null);
	private final Animacion juegoLoop2 = new Animacion(Constantes.JUEGO_LOOP2, Constantes.JUEGO_LOOP2_INIT_FRAME, Constantes.JUEGO_LOOP2_LAST_FRAME, null);
	private final Animacion ganarIzquierda = new Animacion(Constantes.JUEGO_GANAR_IZQUIERDA, Constantes.JUEGO_GANAR_IZQUIERDA_INIT_FRAME, Constantes.JUEGO_GANAR_IZQUIERDA_LAST_FRAME, null);
	private final Animacion ganarDerecha = new Animacion(Constantes.JUEGO_GANAR_DERECHA, Constantes.JUEGO_GANAR_DERECHA_INIT_FRAME, Constantes.JUEGO_GANAR_DERECHA_LAST_FRAME, null);
	private final Animacion ganarFinal = new Animacion(Constantes.JUEGO_GANAR_FINAL, Constantes.JUEGO_GANAR_FINAL_INIT_FRAME, Constantes.JUEGO_GANAR_FINAL_LAST_FRAME, null);
	private final Animacion perderIzquierda = new Animacion(Constantes.JUEGO_PERDER_IZQUIERDA, Constantes.JUEGO_PERDER_IZQUIERDA_INIT_FRAME, Constantes.JUEGO_PERDER_IZQUIERDA_LAST_FRAME, null);
	private final Animacion perderDerecha = new Animacion(Constantes.JUEGO_PERDER_DERECHA, Constantes.JUEGO_PERDER_DERECHA_INIT_FRAME, Constantes.JUEGO_PERDER_DERECHA_LAST_FRAME, null);
	private final Animacion perderFinal = new Animacion(Constantes.JUEGO_PERDER_FINAL, Constantes.JUEGO_PERDER_FINAL_INIT_FRAME, Constantes.JUEGO_PERDER_FINAL_LAST_FRAME, null);
	
	/**
	 * Indices into the idle loop (quieto1..3, accion1..3): the quiet ones with the actions among them.
	 */
	private static final ArrayList<Integer> SECUENCIA_QUIETO = new ArrayList<Integer>(Arrays.asList(0, 1, 3, 2, 0, 4, 1, 2, 5));
	/**
	 * Alternates the two game loops; the tests see juegoLoop2 first after juegoInicial, then
	 * juegoLoop1.
	 */
	private static final ArrayList<Integer> SECUENCIA_JUEGO = new ArrayList<Integer>(Arrays.asList(0, 1));
	/**
	 * Repeats the one animation given with it, such as escuchando while recording lasts.
	 */
	private static final ArrayList<Integer> SECUENCIA_UNA = new ArrayList<Integer>(Arrays.asList(0));
	
	private final Random azar = new Random();
	private Animador animador;
	private SoundRecorder grabadora;
	private Button botonHablar;
	/**
	 * Index into toques of the next touch animation, kept in 0..toques.length-1.
	 */
	private int toque;
	/**
	 * True only from jugar until the first hand choice or any later loop change.
	 */
	private boolean esperandoMano;
	/**
	 * The winning side, drawn anew on each jugar.
	 */
	private boolean manoIzquierda;
	/**
	 * Set once a side animation starts, so that finAnimacion swaps in the idle loop only in that
	 * case.
	 */
	private boolean finalPendiente;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// botonHablar must be found before the SoundRecorder is built, because that constructor
		// can call recorderLoaded.
		setContentView(R.layout.activity_vaca);
		botonHablar = findViewById(R.id.hablar);
		// animador must exist before ponerLoopQuieto, which hands it the loop.
		animador = new Animador(findViewById(R.id.vaca), this);
		ponerLoopQuieto();
		grabadora = new SoundRecorder(new File(getFilesDir(), "grabacion.mp4").getAbsolutePath(), this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume, not only the first, starts the greeting again; the tests show it after
		// pause and resume.
		animador.iniciarAnimacion(saluda);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the frames while paused; the tests see the shown frame stay put.
		animador.stop();
	}
	
	
	private void ponerLoop(ArrayList<Integer> secuencia, Animacion... anims){
		animador.setAnimLoop(new ArrayList<Animacion>(Arrays.asList(anims)));
		animador.setSecuenciaLoop(secuencia);
		// Changing the loop for recording, playback or a result also ends the game's wait, so late
		// hand choices are ignored.
		esperandoMano = false;
	}
	
	private void ponerLoopQuieto(){
		ponerLoop(SECUENCIA_QUIETO, quieto1, quieto2, quieto3, accion1, accion2, accion3);
	}
	
	
	public void tocarVaca(View v){
		animador.iniciarAnimacion(toques[toque]);
		// With three touches, toque goes 0, 1, 2, 0, and so on.
		toque = (toque + 1) % toques.length;
	}
	
	
	//******************************* Juego de la mano ********************************************
	public void jugar(View v){
		// ponerLoop clears esperandoMano, so it is set again only after this call.
		ponerLoop(SECUENCIA_JUEGO, juegoLoop1, juegoLoop2);
		manoIzquierda = azar.nextBoolean();
		esperandoMano = true;
		animador.iniciarAnimacion(juegoInicial);
	}
	
	public void elegirIzquierda(View v){
		elegirMano(true);
	}
	
	public void elegirDerecha(View v){
		elegirMano(false);
	}
	
	private void elegirMano(boolean izquierda){
		// Outside the game, or after a hand was already chosen, a choice does nothing.
		if(esperandoMano){
			if(izquierda == manoIzquierda){
				// The final is put in the loop first, so that the side animation started next is
				// followed by it.
				ponerLoop(SECUENCIA_UNA, ganarFinal);
				animador.iniciarAnimacion(izquierda ? ganarIzquierda : ganarDerecha);
			} else {
				ponerLoop(SECUENCIA_UNA, perderFinal);
				animador.iniciarAnimacion(izquierda ? perderIzquierda : perderDerecha);
			}
			finalPendiente = true;
		}
	}
	
	@Override
	public void finAnimacion() {
		// The side animation ended and its final has started from the loop: the idle loop follows
		// the final.
		if(finalPendiente){
			finalPendiente = false;
			ponerLoopQuieto();
		}
	}
	
	@Override
	public void animacionInterrumpida() {
	}
	
	
	//******************************* Grabar y repetir ********************************************
	public void hablar(View v){
		if(grabadora.isGrabando()){
			grabadora.stopRecordAudio();
		} else {
			grabadora.recordAudio();
		}
	}
	
	/**
	 * Called from inside SoundRecorder's constructor too, before grabadora is set: views only.
	 */
	@Override
	public void recorderLoaded() {
		botonHablar.setEnabled(true);
	}
	
	@Override
	public void grabacionIniciada() {
		ponerLoop(SECUENCIA_UNA, escuchando);
		animador.iniciarAnimacion(escuchando);
	}
	
	@Override
	public void grabacionTerminada() {
		// The button stays off while playback is being loaded; the tests see it on again once the
		// recording reports loaded.
		botonHablar.setEnabled(false);
		grabadora.playAudio();
	}
	
	@Override
	public void reproduccionIniciada() {
		ponerLoop(SECUENCIA_UNA, hablando);
		animador.iniciarAnimacion(hablando);
	}
	
	@Override
	public void reproduccionTerminada() {
		ponerLoopQuieto();
	}
	
}
