/*
 * Stand-in for the maker's library (sapokit) log, which no registry serves: writes to
 * android.util.Log, with the caller's class name as the tag when the caller passes itself.
 */
package pt.sapo.mobile.android.sapokit.common;

public class Log {

    private static String tag(Object caller) {
        return caller instanceof String ? (String) caller : caller.getClass().getName();
    }

    public static void d(Object caller, String message) {
        android.util.Log.d(tag(caller), message);
    }

    public static void d(Object caller, String message, Throwable error) {
        android.util.Log.d(tag(caller), message, error);
    }

    public static void i(Object caller, String message) {
        android.util.Log.i(tag(caller), message);
    }

    public static void w(Object caller, String message) {
        android.util.Log.w(tag(caller), message);
    }

    public static void w(Object caller, String message, Throwable error) {
        android.util.Log.w(tag(caller), message, error);
    }
}
