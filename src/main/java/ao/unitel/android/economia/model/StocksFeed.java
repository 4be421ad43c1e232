package ao.unitel.android.economia.model;

import java.util.Date;
import java.util.List;

/**
 * Holds the stock quotes with the time they were last updated.
 */
public class StocksFeed {

    public List<Stock> stocks;

    public Date lastUpdate;

    public StocksFeed(List<Stock> stocks, Date lastUpdate) {
        super();
        this.stocks = stocks;
        this.lastUpdate = lastUpdate;
    }
}
