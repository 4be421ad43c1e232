/*
 * Holds the version name, code and build mode, and the user agent that ad HTTP requests use.
 */
package ao.unitel.android.economia;

import android.os.Build;

public class ApplicationVersion {
	
	public static String VERSION_NAME = "1.1.1";
	public static int VERSION_CODE = 3;
	public static boolean PRODUCTION_MODE = true;
	
	/**
	 * Computed once at class load, for example
	 * ao.unitel.android.economia_1.1.1_3/release/fingerprint, with "-dev" added when
	 * PRODUCTION_MODE is false.
	 */
	public static String USER_AGENT = ApplicationVersion.class.getPackage().getName() + (ApplicationVersion.PRODUCTION_MODE ? "":"-dev") +
			"_" + ApplicationVersion.VERSION_NAME + "_" + ApplicationVersion.VERSION_CODE + 
			"/" + Build.VERSION.RELEASE +
			"/" + Build.FINGERPRINT;

}
