package ao.unitel.android.economia.config.constants;

/**
 * The splash stays for at least 750 ms, three quarters of a second.
 */
public final class UIConstants {

	/*
	 * Splash Screen constants
	 * 
	 * Minimum time that the splash is displayed (in miliseconds)
	 */
	public static final int SPLASH_MIN_TIME = 750;

}
