/*
 * Names each animation's asset folder with the first and last frame number of its sequence, all
 * drawn from one shared frame numbering.
 */
package com.zalrerex.games.talkingcowhd;

/**
 * Frame ranges per animation folder: the first and the last frame number of each.
 */
public class Constantes {
	
	/**
	 * Animador advances a frame counter by two. Every range here begins and ends on an odd number,
	 * so stepping by two from the first number lands exactly on the last; this range, 1 to 43,
	 * gives 22 frames.
	 */
	public static final String QUIETO_1 = "quieto/quieto1";
	public static final int QUIETO_1_INIT_FRAME = 1;
	public static final int QUIETO_1_LAST_FRAME = 43;
	
	public static final String QUIETO_2 = "quieto/quieto2";
	public static final int QUIETO_2_INIT_FRAME = 45;
	public static final int QUIETO_2_LAST_FRAME = 85;
	
	public static final String QUIETO_3 = "quieto/quieto3";
	public static final int QUIETO_3_INIT_FRAME = 89;
	public static final int QUIETO_3_LAST_FRAME = 131;
	
	public static final String ACCION_1 = "accion/accion1";
	public static final int ACCION_1_INIT_FRAME = 133;
	public static final int ACCION_1_LAST_FRAME = 229;
	
	public static final String ACCION_2 = "accion/accion2";
	/**
	 * The ranges never overlap but do leave gaps, such as 229 to 243 between this range and the
	 * previous one, so a folder's numbers cannot be derived from its neighbour's.
	 */
	public static final int ACCION_2_INIT_FRAME = 243;
	public static final int ACCION_2_LAST_FRAME = 317;
	
	public static final String ACCION_3 = "accion/accion3";
	public static final int ACCION_3_INIT_FRAME = 319;
	public static final int ACCION_3_LAST_FRAME = 397;

	public static final String JUEGO_INICIAL = "juego_mano/inicio";
	public static final int JUEGO_INICIAL_INIT_FRAME = 401;
	public static final int JUEGO_INICIAL_LAST_FRAME = 471;
	
	public static final String JUEGO_LOOP1 = "juego_mano/loop1";
	public static final int JUEGO_LOOP1_INIT_FRAME = 475;
	public static final int JUEGO_LOOP1_LAST_FRAME = 551;
	
	public static final String JUEGO_LOOP2 = "juego_mano/loop2";
	public static final int JUEGO_LOOP2_INIT_FRAME = 555;
	public static final int JUEGO_LOOP2_LAST_FRAME = 591;
	
	public static final String JUEGO_GANAR_IZQUIERDA = "juego_mano/ganaste/izquierda";
	public static final int JUEGO_GANAR_IZQUIERDA_INIT_FRAME = 595;
	public static final int JUEGO_GANAR_IZQUIERDA_LAST_FRAME = 631;
	
	public static final String JUEGO_PERDER_IZQUIERDA = "juego_mano/perdiste/izquierda";
	/**
	 * Numbers need not follow the declaration order: this range, 719 to 759, comes after the one
	 * declared below it at 635 to 675.
	 */
	public static final int JUEGO_PERDER_IZQUIERDA_INIT_FRAME = 719;
	public static final int JUEGO_PERDER_IZQUIERDA_LAST_FRAME = 759;
	
	public static final String JUEGO_PERDER_DERECHA = "juego_mano/perdiste/derecha";
	public static final int JUEGO_PERDER_DERECHA_INIT_FRAME = 635;
	public static final int JUEGO_PERDER_DERECHA_LAST_FRAME = 675;
	
	public static final String JUEGO_PERDER_FINAL = "juego_mano/perdiste/final";
	public static final int JUEGO_PERDER_FINAL_INIT_FRAME = 957;
	public static final int JUEGO_PERDER_FINAL_LAST_FRAME = 995;
	
	public static final String JUEGO_GANAR_DERECHA = "juego_mano/ganaste/derecha";
	public static final int JUEGO_GANAR_DERECHA_INIT_FRAME = 679;
	public static final int JUEGO_GANAR_DERECHA_LAST_FRAME = 715;
	
	public static final String JUEGO_GANAR_FINAL = "juego_mano/ganaste/final";
	public static final int JUEGO_GANAR_FINAL_INIT_FRAME = 911;
	public static final int JUEGO_GANAR_FINAL_LAST_FRAME = 955;
	
	public static final String ACCION_TOUCH_1 = "toca/toca_vaca";
	public static final int ACCION_TOUCH_1_INIT_FRAME = 805;
	public static final int ACCION_TOUCH_1_LAST_FRAME = 831;
	
	public static final String ACCION_TOUCH_2 = "toca/toca_campana";
	public static final int ACCION_TOUCH_2_INIT_FRAME = 877;
	public static final int ACCION_TOUCH_2_LAST_FRAME = 907;
	
	public static final String ACCION_TOUCH_3 = "toca/toca_baile";
	public static final int ACCION_TOUCH_3_INIT_FRAME = 835;
	public static final int ACCION_TOUCH_3_LAST_FRAME = 875;
	
	/**
	 * SALUDA, HABLANDO and ESCUCHANDO are single-level folders, so with Animador's path pattern
	 * their frames sit directly under, for example, animhd/saluda/.
	 */
	public static final String SALUDA = "saluda";
	public static final int SALUDA_INIT_FRAME = 763;
	public static final int SALUDA_LAST_FRAME = 803;
	
	public static final String HABLANDO = "hablando";
	/**
	 * The shortest range: 1003 to 1009 in steps of two is only four frames, about 0.3 seconds at
	 * 76 ms each.
	 */
	public static final int HABLANDO_INIT_FRAME = 1003;
	public static final int HABLANDO_LAST_FRAME = 1009;
	
	public static final String ESCUCHANDO = "escucha";
	public static final int ESCUCHANDO_INIT_FRAME = 1011;
	public static final int ESCUCHANDO_LAST_FRAME = 1021;
	
	/**
	 * Each is the leading folder of the matching public paths above, such as quieto/ in
	 * quieto/quieto1.
	 */
	private static final String PATH_QUIETO = "quieto/";
	private static final String PATH_ACCION = "accion/";
	private static final String PATH_TOUCH = "toca/";
	private static final String PATH_JUEGO = "juego_mano/";
	
}
