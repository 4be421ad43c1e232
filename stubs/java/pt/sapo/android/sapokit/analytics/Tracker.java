/*
 * Stand-in for the maker's analytics tracker (sapokit), which no registry serves: measures the
 * time a screen is shown.
 */
package pt.sapo.android.sapokit.analytics;

import android.os.SystemClock;

public class Tracker {

    private long mStart;

    public void hookOnStart() {
        mStart = SystemClock.elapsedRealtime();
    }

    /**
     * Returns the milliseconds since the last hookOnStart.
     */
    public long hookOnStop() {
        return SystemClock.elapsedRealtime() - mStart;
    }
}
