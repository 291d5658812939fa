/*
 * Records from the microphone into an AAC MPEG-4 file at the given path and plays that file back
 * sped up, reporting each stage to the activity, which must implement RecorderCallBacks. The
 * constructor prepares a recorder, and recordAudio starts it only once it is prepared.
 * stopRecordAudio stops and releases the recorder while timing the take, and playAudio loads the
 * file into a fresh SoundPool. The loaded flag gates recording and playback, and a new recorder is
 * prepared only after playback has started, ready for the next take.
 */
package com.zalrerex.games.talkingcowhd;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Handler;

import java.io.IOException;

public class SoundRecorder {
	private boolean loaded;
	private SoundPool sp;
	private boolean grabando;
	private long audioDuration;
	private long start_time;
	private boolean reproduciendo;
	private MediaRecorder recorder;
	private String path;
	private final RecorderCallBacks callbacks;
	
	public SoundRecorder(String path, Activity act) {
		this.path = path;
		// Set before loadRecorder runs, because that method calls recorderLoaded.
		this.callbacks = (RecorderCallBacks) act;
		loadRecorder();
	}
	
	
	/**
	 * recorderLoaded is called and loaded is set only when prepare succeeds.
	 */
	private void loadRecorder(){
		loaded = false;
		// An earlier recorder is released first, so each reload holds only one MediaRecorder.
		if(recorder != null){
			recorder.release();
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(path);
		try {
			recorder.prepare();
			callbacks.recorderLoaded();
			loaded = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public void recordAudio() {
		if(loaded){
			recorder.start();
			setGrabando(true);
			start_time = System.currentTimeMillis();
			callbacks.grabacionIniciada();
		}
	}
	
	
	public void stopRecordAudio() {
		if (recorder != null && loaded){
			try{
				// Duration is measured here and later gives the playback end delay.
				audioDuration = System.currentTimeMillis()-start_time;
				setGrabando(false);
				recorder.stop(); 
			} catch (Exception e){
				e.printStackTrace();
			}
			// loaded is left true after release, so playAudio can still run; only the next
			// loadRecorder resets it.
			recorder.release();
			callbacks.grabacionTerminada();
		}
	}
	
	
	
	//******************************* ReproducirSonido********************************************
	private final Runnable finReproduccion = new Runnable() {
		@Override
		public void run() {
			callbacks.reproduccionTerminada();
			setReproduciendo(false);
		}
	};
	
	
	
	public void playAudio(){
		if(loaded){
			// A new SoundPool is created on every play, once the previous one is released; playback
			// starts only from the load listener.
			if(sp != null){
				sp.release();
			}
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			final int sound = sp.load(path, 0);
			SoundPool.OnLoadCompleteListener listener = new SoundPool.OnLoadCompleteListener() {
				
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					// Played at rate 1.6, so the end callback waits the recorded duration over 1.6.
					sp.play(sound,1,1,0,0,1.6f);
					callbacks.reproduccionIniciada();
					setReproduciendo(true);
					// A 3200 ms take, for example, fires the end callback after 2000 ms; the
					// recorder is then reloaded so that another take can start.
					new Handler().postDelayed(finReproduccion, (long) (audioDuration/1.6f));
					loadRecorder();
				}
			};
			
			sp.setOnLoadCompleteListener(listener);
		}
	}
	
	public boolean isGrabando() {
		return grabando;
	}


	private void setGrabando(boolean grabando) {
		this.grabando = grabando;
	}
	
	
	public boolean isReproduciendo() {
		return reproduciendo;
	}
	
	private void setReproduciendo(boolean reproduciendo) {
		this.reproduciendo = reproduciendo;
	}
	
	
	public interface RecorderCallBacks{
		public void recorderLoaded();
		public void grabacionTerminada();
		public void grabacionIniciada();
		public void reproduccionIniciada();
		public void reproduccionTerminada();
	}
	
}
