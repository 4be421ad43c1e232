package ao.unitel.android.economia.social.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * Keeps the Facebook access token and its expiry in the preferences, so a login survives a
 * restart.
 */
public class SessionStore {

    private static final String KEY = "facebook-session";
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";

    public static boolean save(Facebook session, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putString(TOKEN, session.getAccessToken());
        editor.putLong(EXPIRES, session.getAccessExpires());
        return editor.commit();
    }

    /**
     * Gives the session the stored token; returns whether the session is then valid.
     */
    public static boolean restore(Facebook session, Context context) {
        SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        String token = savedSession.getString(TOKEN, null);
        if (token != null) {
            session.setAccessToken(token);
            session.setAccessExpires(savedSession.getLong(EXPIRES, 0));
        }
        return session.isSessionValid();
    }
}
