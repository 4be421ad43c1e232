/*
 * Stand-in for the maker's analytics events (sapokit), which no registry serves. The analytics
 * service is not rebuilt: each event is written to the log, tag "Analytics", with its attributes.
 */
package pt.sapo.android.sapokit.analytics;

public class AnalyticsFacade {

    public static class AnalyticsAttribute {

        public final String name;
        public final String value;

        public AnalyticsAttribute(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    protected static void sendViewDuration(Tracker tracker, long duration, AnalyticsAttribute... attributes) {
        send(tracker, "view duration=" + duration, attributes);
    }

    protected static void sendOpenNews(Tracker tracker, AnalyticsAttribute... attributes) {
        send(tracker, "open news", attributes);
    }

    protected static void sendClickNews(Tracker tracker, AnalyticsAttribute... attributes) {
        send(tracker, "click news", attributes);
    }

    protected static void sendClickCurrencies(Tracker tracker, AnalyticsAttribute... attributes) {
        send(tracker, "click currencies", attributes);
    }

    protected static void sendShare(Tracker tracker, AnalyticsAttribute... attributes) {
        send(tracker, "share", attributes);
    }

    private static void send(Tracker tracker, String event, AnalyticsAttribute... attributes) {
        StringBuilder line = new StringBuilder(event);
        for (AnalyticsAttribute attribute : attributes) {
            line.append("; ").append(attribute.name).append('=').append(attribute.value);
        }
        android.util.Log.i("Analytics", line.toString());
    }
}
