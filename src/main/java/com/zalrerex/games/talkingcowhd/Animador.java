/*
 * Plays numbered PNG frame sequences from the app's assets into an ImageView, with an optional
 * sound asset for each sequence. iniciarAnimacion records the requested animation and starts a
 * chain only when none is running. In that chain, pasarFrame decodes a frame and schedules
 * colocarImagen on the Handler, which shows the frame, advances the counter, and then either loads
 * the next frame or ends the chain. The animando flag keeps the chain single, and
 * animacionAReproducir lets a request made mid-chain take over at the next tick. At the end of a
 * chain, the next animation may come from the loop list, and the activity, which must implement
 * eventosAnimacion, is notified.
 */
package com.zalrerex.games.talkingcowhd;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Animador {
	private static final boolean hd = true;
		
	private final int FPS = 13;
	private final boolean resetAnimLoopOnNewAnimation = true;
	
	private String ImagePath;
	private String imRes;
	private ImageView contenedor;
	private Bitmap ActualFrameBitmap;
	private Animacion animacionActual;
	private Animacion animacionAReproducir;
	private boolean animando;
	private eventosAnimacion eventos;
	private ArrayList<Animacion> animLoop;
	private ArrayList<Integer> secuenciaLoop;
	private int indexAnimLoop;
	private final Handler delayHandler = new Handler();
	
	
	MediaPlayer audio = new MediaPlayer();
	
	
	public Animador(ImageView contenedor,Activity act) {
		super();
		this.contenedor = contenedor;
		eventos = (eventosAnimacion)act;
		
		ImagePath = "animhd/";
		imRes = "/Vaca800_";
	}
	

	public void iniciarAnimacion(Animacion anim){
		indexAnimLoop = 0;
		
		animacionAReproducir = anim;
		 
		animacionAReproducir.setCounter(animacionAReproducir.getFrame_inicial());
		
		if(anim.getSonido()!=null && anim.getSonido()!=""){
			//si la animacion actual tiene un audio y la siguiente tambien... Tengo que parar el primero y levantar el segundo
			if(animacionActual==null || animacionActual.getSonido()!=animacionAReproducir.getSonido()){
				// Runs only when the sound differs from the current animation's, so a sound shared
				// by consecutive animations is not restarted.
				generarSonido(anim.getSonido());
			}
		} else {
			pararSonido();
		}
		
		if(!animando){
			animacionActual = animacionAReproducir;
			animando = true;
			pasarFrame();
		} //sino salgo y listo. Al terminar de animar se vuelve a buscar un nuevo frame
	}

	
	public void setAnimLoop(ArrayList<Animacion> loop){
		animLoop = loop;
	}
	
	
	private void pasarFrame(){
		long inicio = System.currentTimeMillis();
		// With path quieto/quieto1 and counter 7 this gives
		// animhd/quieto/quieto1/Vaca800_00007.png.
		String dir = ImagePath + animacionActual.getPath() + imRes + agregarZeros(animacionActual.getCounter(),5) + ".png";
		ActualFrameBitmap = getBitmapFromAssets(dir);
		long fin = System.currentTimeMillis();
		// Decode time is subtracted so that each frame takes about 76 ms in all: a 30 ms decode
		// leaves a 46 ms delay.
		long extra = 76 - (fin-inicio);
		//si tarda mas de 76 miliseg o sea sale mas de 13 FPS va a poner extra en negativo. Cuando se pone un valor negativo debe disparar el metodo al toque...
		if(extra<0){
			extra = 0;
		}
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				colocarImagen();
			}
		}, extra);
	}
	
	   private void colocarImagen(){
	    	if(animando){
	    		if(animacionActual.getPath()!=animacionAReproducir.getPath()){
	    			animacionActual = animacionAReproducir;
	    		}
	    		contenedor.setImageBitmap(ActualFrameBitmap);
	    		// The counter steps by two, so only every other frame number is shown: a range of
	    		// 1 to 43 shows 1, 3, ..., 43, which is 22 frames, and the chain ends when the
	    		// counter reaches 45.
	    		animacionActual.setCounter(animacionActual.getCounter()+2);
	    		
	    		if(animacionActual.getCounter()>animacionActual.getFrame_final()){
	    			// animando is cleared before generarAnimacionLoop because that method only
	    			// starts a loop animation while no chain runs, so finAnimacion fires after any
	    			// next loop animation has already begun.
	    			animando=false;
	    			generarAnimacionLoop();
	    			eventos.finAnimacion();
	    		}else{
	    			pasarFrame();
	    		}
	    		
	    	}
	    }
	
	/**
	 * Releases the current player and plays the named file from the sonidos asset folder on a new
	 * one; on any exception the trace is printed and the new, unprepared player is kept.
	 */
	private void generarSonido(String audioFile){
		try {
			audio.stop();
			audio.release();
			audio = new MediaPlayer();
			
			AssetFileDescriptor descriptor =  contenedor.getContext().getAssets().openFd("sonidos/"+audioFile);

			audio.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			audio.prepare();
			audio.setVolume(1f,1f);
			audio.start();
			
		} catch (Exception e){
			e.printStackTrace();
		} 
	}
	
	private void pararSonido(){
		try {
			audio.stop();
			audio.release();
			audio = new MediaPlayer();
		} catch (Exception e){
			e.printStackTrace();
		} 
	}
	
	
	/**
	 * Left-pads with zeros to the given width: (7, 5) gives 00007, and a number that is already
	 * wider, such as 123456, comes back unchanged.
	 */
	private String agregarZeros(int numero,int numCaracteres){
		String mstr = ""+numero;
		int cantCaracteresNumero = mstr.length();
		for(int j=0;j<numCaracteres-cantCaracteresNumero;j++){
			mstr = "0" + mstr;
		}
		return mstr;
	}
	
	
	
	private void generarAnimacionLoop(){
		if(animLoop==null || animLoop.size()==0 || secuenciaLoop==null || secuenciaLoop.size()==0 ){
			//NO HAGO NINGUN LOOP
		} else {
			// The index advances before it is read, so after iniciarAnimacion resets it to 0 the
			// first pick is position 1; with a three-entry sequence the positions run 1, 2, 0, 1
			// and so on, and each value read selects an entry of animLoop.
			indexAnimLoop++;
			if(secuenciaLoop.size()<=indexAnimLoop){
				indexAnimLoop = 0; 
			}
			int ind = secuenciaLoop.get(indexAnimLoop);
			//guardo el index del loop porque iniciarAnimacion lo resetea
			
			int savedIndex = indexAnimLoop;
			
			if(!animando){
				iniciarAnimacion(animLoop.get(ind));
			}
			indexAnimLoop = savedIndex;
		}
	}
	
	
	public interface eventosAnimacion{
		public void finAnimacion();
		public void animacionInterrumpida();
	}
	
	
	public Bitmap getBitmapFromAssets(String fileName)
	{
		AssetManager assetManager = contenedor.getContext().getAssets();

		
		InputStream istr;
		Bitmap bitmap = null;
		try {
		    istr = assetManager.open(fileName);
		    bitmap = BitmapFactory.decodeStream(istr);
		    istr.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return bitmap;
	}


	public void setSecuenciaLoop(
			ArrayList<Integer> secuenciaLoop) {
		this.secuenciaLoop = secuenciaLoop;
	}
	
	
	/**
	 * Stops the frame chain and drops its pending tick; audio keeps playing.
	 */
	public void stop(){
		animando = false;
		delayHandler.removeCallbacksAndMessages(null);
	}
	
}
