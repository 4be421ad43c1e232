package ao.unitel.android.economia.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * A utility class to help with launching Activities that aren't shared. For activities launching each other within
 * the application see its IntentCreator.
 */
public class ActivityUtils {

    /**
     * Launches the activity from the fragment. Also, in case you use an intent that might not exist on the system it shows an adequate warning message.
     * @param intentToLaunch The intent to launch (including any extras you might need)
     * @param failMessage The message to display in case the app cannot be launched
     */
    public static void startActivityOrWarn(Fragment launcher, Intent intentToLaunch, String failMessage) {
        // Only ActivityNotFoundException is caught, which happens when no installed app handles
        // the intent. Any other exception reaches the caller.
        try {
            launcher.startActivity(intentToLaunch);
        } catch (ActivityNotFoundException e) {
            // Uses the host activity as context, so the fragment must be attached.
            Toast.makeText(launcher.getActivity(), failMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
