/*
 * Starts VacaActivity under Robolectric and checks what it shows by sampling one pixel of the
 * cow's image, since each animation's frames are one colour; frames(n) moves the main looper on by
 * n frame periods of 76 ms. Sounds are checked through Animador's MediaPlayer, whose data source
 * is rewritten to the asset's start offset, and playback through the SoundPool and MediaRecorder
 * fields reached by reflection. Two recorder shadows make prepare or stop throw.
 */
package com.zalrerex.games.talkingcowhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The jobs of shared/JOBS.md through the launcher activity, as Android starts it, and the rules of
 * Animador and SoundRecorder that they rest on. Each animation's frames are one colour of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class VacaActivityTest {
	private ActivityController<VacaActivity> controlador;
	private VacaActivity vaca;
	private Animador animador;
	
	@Before
	public void arrancar() {
		// Every MediaPlayer source reports a 500 ms length.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Turns an asset's file descriptor into "asset@" plus its start offset, which
		// assertSonando rebuilds to compare sources.
		DataSource.setFileDescriptorTransform((fd, inicio) -> "asset@" + inicio);
		// setup runs create, start and resume, so the greeting has already started.
		controlador = Robolectric.buildActivity(VacaActivity.class).setup();
		vaca = controlador.get();
		animador = ReflectionHelpers.getField(vaca, "animador");
	}
	
	private void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(76 * n));
	}
	
	private int colorMostrado() {
		ImageView imagen = vaca.findViewById(R.id.vaca);
		return ((BitmapDrawable) imagen.getDrawable()).getBitmap().getPixel(32, 32);
	}
	
	private int color(String path) throws IOException {
		String dir = "animhd/" + path + "/";
		// The first file of the animation's folder under animhd/ stands for all its frames, as
		// they share one colour.
		return BitmapFactory.decodeStream(vaca.getAssets().open(dir + vaca.getAssets().list(dir)[0])).getPixel(32, 32);
	}
	
	/** Frames until the colour shown changes. */
	private int framesHastaCambio() {
		int antes = colorMostrado();
		int n = 0;
		// The 200-frame cap ends the wait when nothing changes, and the 200 returned then fails
		// the caller's checks.
		while (colorMostrado() == antes && n < 200) {
			frames(1);
			n++;
		}
		return n;
	}
	
	private int siguienteColor() {
		framesHastaCambio();
		return colorMostrado();
	}
	
	private void pulsar(int id) {
		vaca.findViewById(id).performClick();
	}
	
	private String grabacion() {
		return new File(vaca.getFilesDir(), "grabacion.mp4").getAbsolutePath();
	}
	
	/** Robolectric's SoundPool tells playAudio that the recording has loaded. */
	private SoundPool cargarGrabacion() {
		SoundPool sp = ReflectionHelpers.getField(ReflectionHelpers.getField(vaca, "grabadora"), "sp");
		// Fires the load listener for the recording file, as if SoundPool had finished loading it.
		shadowOf(sp).notifyPathLoaded(grabacion(), true);
		return sp;
	}
	
	private void assertSonando(String sonido) throws IOException {
		long inicio = vaca.getAssets().openFd("sonidos/" + sonido).getStartOffset();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(animador.audio).getState());
		assertEquals(DataSource.toDataSource("asset@" + inicio), shadowOf(animador.audio).getDataSource());
	}
	
	@Test
	public void saludaConSonidoYSigueElLoopQuieto() throws IOException {
		frames(1);
		assertEquals(color(Constantes.SALUDA), colorMostrado());
		assertSonando("saluda.wav");
		// After the greeting the idle loop starts at its second entry: index 1 is QUIETO_2, then 3
		// is ACCION_1 and 2 is QUIETO_3.
		assertEquals(color(Constantes.QUIETO_2), siguienteColor());
		// The player goes back to IDLE once an animation without a sound takes over.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(animador.audio).getState());
		assertEquals(color(Constantes.ACCION_1), siguienteColor());
		assertEquals(color(Constantes.QUIETO_3), siguienteColor());
	}
	
	@Test
	public void pausaParaLosFramesYVolverSaludaOtraVez() throws IOException {
		// The first frame plus the greeting's 21 frames land on QUIETO_2.
		frames(23);
		assertEquals(color(Constantes.QUIETO_2), colorMostrado());
		controlador.pause();
		// 100 frames paused and the image has not moved.
		frames(100);
		assertEquals(color(Constantes.QUIETO_2), colorMostrado());
		controlador.resume();
		frames(1);
		assertEquals(color(Constantes.SALUDA), colorMostrado());
		// Paused and resumed before the next frame: one frame chain, so SALUDA keeps its 21 frames
		controlador.pause();
		controlador.resume();
		frames(1);
		assertEquals(21, framesHastaCambio());
	}
	
	@Test
	public void hablarEscuchaYRepiteMasRapido() throws IOException {
		frames(23);
		pulsar(R.id.hablar);
		assertEquals(color(Constantes.ESCUCHANDO), siguienteColor());
		// ESCUCHANDO keeps looping for as long as recording lasts.
		frames(30);
		assertEquals(color(Constantes.ESCUCHANDO), colorMostrado());
		pulsar(R.id.hablar);
		assertFalse(vaca.findViewById(R.id.hablar).isEnabled());
		SoundPool sp = cargarGrabacion();
		// The recording is played at 1.6 times its speed.
		assertEquals(1.6f, shadowOf(sp).getPathPlaybacks(grabacion()).get(0).rate, 0f);
		assertTrue(vaca.findViewById(R.id.hablar).isEnabled());
		assertEquals(color(Constantes.HABLANDO), siguienteColor());
		// After playback the idle loop resumes at QUIETO_2.
		assertEquals(color(Constantes.QUIETO_2), siguienteColor());
		// A second record and stop replaces the recorder's SoundPool.
		pulsar(R.id.hablar);
		pulsar(R.id.hablar);
		// PlayerBase's state 0: the previous SoundPool was released
		assertEquals(0, (int) ReflectionHelpers.getField(sp, "mState"));
	}
	
	/** A recorder that can't be prepared, as without the microphone permission. */
	@Implements(MediaRecorder.class)
	public static class GrabadoraSinPermiso extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void prepare() {
			throw new IllegalStateException();
		}
	}
	
	@Test
	@Config(shadows = GrabadoraSinPermiso.class)
	public void sinGrabadoraPreparadaHablarNoSeHabilitaNiGraba() {
		// With prepare throwing, the button is never enabled.
		assertFalse(vaca.findViewById(R.id.hablar).isEnabled());
		pulsar(R.id.hablar);
		assertFalse(((SoundRecorder) ReflectionHelpers.getField(vaca, "grabadora")).isGrabando());
	}
	
	/** A recorder whose stop throws, as after a very short recording. */
	@Implements(MediaRecorder.class)
	public static class GrabacionMuyCorta extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			throw new RuntimeException();
		}
	}
	
	@Test
	@Config(shadows = GrabacionMuyCorta.class)
	public void grabacionQueNoParaBienIgualSeLiberaYTermina() {
		pulsar(R.id.hablar);
		MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(vaca, "grabadora"), "recorder");
		pulsar(R.id.hablar);
		// Even with stop throwing, the recorder is released and playback of the recording begins,
		// disabling the button.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertFalse(vaca.findViewById(R.id.hablar).isEnabled());
	}
	
	@Test
	public void tocarLaVacaPasaPorSusToques() throws IOException {
		frames(23);
		pulsar(R.id.vaca);
		assertEquals(color(Constantes.ACCION_TOUCH_1), siguienteColor());
		// A second touch cuts the first one short and plays the next in turn.
		pulsar(R.id.vaca);
		assertEquals(color(Constantes.ACCION_TOUCH_2), siguienteColor());
		assertSonando("campana.wav");
		assertEquals(color(Constantes.QUIETO_2), siguienteColor());
	}
	
	@Test
	public void juegoDeLaManoGanaOPierdeYVuelveAlLoop() throws IOException {
		// The game starts while the greeting is still playing.
		frames(1);
		pulsar(R.id.jugar);
		assertEquals(color(Constantes.JUEGO_INICIAL), siguienteColor());
		assertEquals(color(Constantes.JUEGO_LOOP2), siguienteColor());
		assertEquals(color(Constantes.JUEGO_LOOP1), siguienteColor());
		// Pressing left wins exactly when manoIzquierda is true.
		boolean gana = ReflectionHelpers.getField(vaca, "manoIzquierda");
		pulsar(R.id.izquierda);
		assertEquals(color(gana ? Constantes.JUEGO_GANAR_IZQUIERDA : Constantes.JUEGO_PERDER_IZQUIERDA), siguienteColor());
		assertEquals(color(gana ? Constantes.JUEGO_GANAR_FINAL : Constantes.JUEGO_PERDER_FINAL), siguienteColor());
		// The result's final is followed by the idle loop.
		assertEquals(color(Constantes.QUIETO_2), siguienteColor());
	}
	
	@Test
	public void elegirManoFueraDelJuegoNoHaceNada() throws IOException {
		// Hand choices outside the game leave the idle loop running on to ACCION_1.
		frames(23);
		pulsar(R.id.izquierda);
		pulsar(R.id.derecha);
		assertEquals(color(Constantes.ACCION_1), siguienteColor());
	}
	
	//******************************* Reglas de Animador y SoundRecorder ***************************
	@Test
	public void framesDeADosHastaElUltimoYLuegoElLoopEnOrdenDeLaSecuencia() throws IOException {
		// The loop is replaced while the greeting plays, and the greeting still runs to its end.
		animador.setAnimLoop(new ArrayList<Animacion>(Arrays.asList(
				new Animacion(Constantes.QUIETO_1, Constantes.QUIETO_1_INIT_FRAME, Constantes.QUIETO_1_LAST_FRAME, null),
				new Animacion(Constantes.ACCION_2, Constantes.ACCION_2_INIT_FRAME, Constantes.ACCION_2_LAST_FRAME, null))));
		animador.setSecuenciaLoop(new ArrayList<Integer>(Arrays.asList(1, 0, 0)));
		frames(1);
		// SALUDA shows 763, 765, ... 803
		assertEquals(21, framesHastaCambio());
		assertEquals(color(Constantes.QUIETO_1), colorMostrado());
		// QUIETO_1 twice in a row (1..43, 22 frames each), then the sequence wraps to ACCION_2
		assertEquals(44, framesHastaCambio());
		assertEquals(color(Constantes.ACCION_2), colorMostrado());
		assertEquals(color(Constantes.QUIETO_1), siguienteColor());
	}
	
	@Test
	public void laReproduccionTerminaCuandoAcabaLaVozMasRapida() {
		SoundRecorder grabadora = ReflectionHelpers.getField(vaca, "grabadora");
		grabadora.recordAudio();
		frames(20);
		grabadora.stopRecordAudio();
		cargarGrabacion();
		// 20 frames recorded are 1520 ms, played back at 1.6x in 950 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(940));
		assertTrue(grabadora.isReproduciendo());
		// At 960 ms the sped-up voice has finished and playback has ended.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertFalse(grabadora.isReproduciendo());
	}
	
}
