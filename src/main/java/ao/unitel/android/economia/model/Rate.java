/*
 * Plain holder for two amount strings and a currency date.
 */
package ao.unitel.android.economia.model;

import java.util.Date;

public class Rate {

    public String amountSource;

    public String amountTarget;

    public Date currencyDate;

}
