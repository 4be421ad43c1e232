package ao.unitel.android.economia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
