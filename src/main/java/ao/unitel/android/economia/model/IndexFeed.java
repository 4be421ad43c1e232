/*
 * Bundles index quotes keyed by string with the date they were last updated, storing both
 * references as given.
 */
package ao.unitel.android.economia.model;

import java.util.Date;
import java.util.Map;

public class IndexFeed {

    public Map<String, Index> quotes;

    public Date lastUpdate;

    public IndexFeed(Map<String, Index> quotes, Date lastUpdate) {
        super();
        this.quotes = quotes;
        this.lastUpdate = lastUpdate;
    }

}
