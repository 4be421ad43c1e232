/*
 * Bundles a list of currency entries with the date they were last updated, storing both references
 * as given.
 */
package ao.unitel.android.economia.model;

import java.util.Date;
import java.util.List;

public class CurrenciesFeed {

    public List<Currency> currencies;

    public Date lastUpdate;

    public CurrenciesFeed(List<Currency> currencies, Date lastUpdate) {
        super();
        this.currencies = currencies;
        this.lastUpdate = lastUpdate;
    }

}
