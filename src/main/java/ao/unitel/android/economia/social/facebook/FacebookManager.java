/*
 * Wraps the Facebook SDK client for logging in and posting through the feed dialog, and persists
 * the session through SessionStore. share builds a parameter bundle and opens the feed dialog if
 * the session is valid. Otherwise it stores the activity and bundle as a pending share and starts
 * login. When login completes, SessionDialogListener saves the session and replays the pending
 * share. The hosting activity must forward its result to authorizeCallback, and each outcome is
 * reported with a short Toast.
 */
package ao.unitel.android.economia.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.config.constants.FacebookConstants;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.MalformedURLException;

import pt.sapo.mobile.android.sapokit.common.Log;

public class FacebookManager {

    /**
     * Set by the first getInstance call. The public constructor can still create separate
     * instances outside it.
     */
    private static FacebookManager instance;

    /**
     * Application context, so toasts and session saving do not keep the creating activity alive.
     */
    private Context mContext;
    
    private Facebook mFacebook;
    
    private Facebook.DialogListener mSessionListener = new SessionDialogListener();

    private Facebook.DialogListener mShareListener = new ShareDialogListener();

    /**
     * Pending share kept while login runs. share sets it together with the params and clears both
     * when the dialog is dispatched.
     */
    private Activity mPendingShareActivity;

    private Bundle mPendingShareParams;

    public FacebookManager(Context context) {
        mContext = context.getApplicationContext();
        mFacebook =  new Facebook(FacebookConstants.FACEBOOK_APP_ID);
        // Loads any previously saved session into the new client, so a valid one skips login.
        SessionStore.restore(mFacebook, context);
    }
    
    /**
     * The first caller creates the instance, which keeps only the application context, and later
     * calls reuse it.
     */
    public static FacebookManager getInstance(Activity c) {
        if (instance == null) {
            instance = new FacebookManager(c);
        }
        return instance;
    }

    public void doLogin(Activity c) {
        Log.d(this, "login, session valid=" + mFacebook.isSessionValid());
        // Starts authorization only when no valid session exists. The result flows through
        // authorizeCallback into mSessionListener.
        if (!mFacebook.isSessionValid()) {
            mFacebook.authorize(c, FacebookConstants.FACEBOOK_PERMISSIONS,
                    mSessionListener);
        }
    }

    /**
     * Must be called from the activity's onActivityResult so the SDK can finish the login started
     * in doLogin.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        mFacebook.authorizeCallback(requestCode, resultCode, data);
    }
    
    private class SessionDialogListener implements Facebook.DialogListener {

        @Override
        public void onFacebookError(FacebookError e) {
            Log.d(this, "onFacebookError", e);

        }

        @Override
        public void onError(DialogError e) {
            Log.d(this, "onError", e);

        }

        @Override
        public void onComplete(Bundle values) {
            Log.d(this, "onComplete");
            Toast.makeText(mContext, R.string.facebook_login_success,
                    Toast.LENGTH_SHORT).show();

            // Persists the new session so a later FacebookManager can restore it.
            SessionStore.save(mFacebook, mContext);

            // Replays the share that triggered login. The session is now valid, so share opens the
            // dialog and clears the pending fields.
            if (mPendingShareParams != null && mPendingShareActivity != null) {
                share(mPendingShareActivity, mPendingShareParams);
            }
        }

        @Override
        public void onCancel() {
            Log.d(this, "onCancel");
            Toast.makeText(mContext, R.string.facebook_login_canceled,
                    Toast.LENGTH_SHORT).show();
        }

    }

    public void share(Activity c, String description, String caption,
            String link, String picture) {

        // Maps description to the name key and caption to the description key. link and picture
        // are added only when non-empty, so null or blank values are left out of the post.
        Bundle params = new Bundle();
        params.putString("method", "POST");
        params.putString("name", description);
        params.putString("description", caption);
        
        if (!TextUtils.isEmpty(link)) {
            params.putString("link", link);
        }
        if (!TextUtils.isEmpty(picture)) {
            params.putString("picture", picture);
        }
        share(c, params);
    }

    private void share(Activity c, Bundle parameters) {
        Log.i(this, "Sharing content... isSessionValid="
                + mFacebook.isSessionValid());
        // Pending state is cleared before the dialog opens, so a later login does not repeat this
        // share.
        if (mFacebook.isSessionValid()) {
            mPendingShareActivity = null;
            mPendingShareParams = null;
            mFacebook.dialog(c, FacebookConstants.FACEBOOK_FEED, parameters, mShareListener);
        } else {
            // Overwrites any earlier pending share, so only the latest one survives the login.
            mPendingShareActivity = c;
            mPendingShareParams = parameters;
            doLogin(c);
        }
    }

    private class ShareDialogListener implements Facebook.DialogListener {

        @Override
        public void onFacebookError(FacebookError e) {
            Log.d(this, "onFacebookError", e);

            // Logs out on a separate thread because logout declares IOException and
            // MalformedURLException, which point to network work off the main thread. After this,
            // the next share requires a new login.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mFacebook.logout(mContext);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.w(this, "misc problems");
                    }
                }
            }).start();

            Toast.makeText(mContext, R.string.facebook_share_failed,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(DialogError e) {
            // Handled like onFacebookError: a background logout and a failure toast.
            Log.d(this, "onError", e);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mFacebook.logout(mContext);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.w(this, "misc problems");
                    }
                }
            }).start();

            Toast.makeText(mContext, R.string.facebook_share_failed,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Bundle values) {
            Log.d(this, "onComplete values=" + values);

            // Only a post_id in the result counts as success. Completion without it is reported as
            // cancelled.
            if (values.containsKey("post_id")) {
                Toast.makeText(mContext, R.string.facebook_share_success,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, R.string.facebook_share_canceled,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel() {
            Log.d(this, "onCancel");
            // Cancelling the dialog shows the same message as a completion without a post_id.
            Toast.makeText(mContext, R.string.facebook_share_canceled,
                    Toast.LENGTH_SHORT).show();
        }

    }

}
