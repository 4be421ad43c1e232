/*
 * Stand-in for the maker's analytics library (sapokit), which no registry serves: one tracker per
 * process. The analytics service is not rebuilt; events go to the log (see AnalyticsFacade).
 */
package pt.sapo.android.sapokit.analytics;

import android.content.Context;

public class SapoAnalytics {

    private static SapoAnalytics sInstance;

    private final Tracker mTracker = new Tracker();

    public static synchronized SapoAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SapoAnalytics();
        }
        return sInstance;
    }

    public Tracker getDefaultTracker() {
        return mTracker;
    }
}
