/*
 * Serializable record of one stock's quote figures (price, variation, day and year ranges, volume,
 * last value) plus a variation state. That state selects the arrow drawable shown in a list.
 */
package ao.unitel.android.economia.model;

import ao.unitel.android.economia.R;

import java.io.Serializable;
import java.util.Date;

public class Stock implements Serializable {

    public String id;

    public String feedDisplayName;

    public String entryName;

    public double price;

    public double variationValue;

    public double percentage;

    public double todayMin;

    public double todayMax;

    public Index.Variation variation;

    public Date yearMinDate;

    public Date yearMaxDate;

    public double volume;

    public double yearMin;

    public double yearMax;

    public double lastValue;

    private static final long serialVersionUID = 1222L;
    
    public Stock() {
        // Defaults to NEUTRAL, unlike Index, which starts as UNKNOWN, so a new stock shows the
        // normal icon.
        variation = Index.Variation.NEUTRAL;
    }

    public int getVariationDrawable() {
        // NEUTRAL and UNKNOWN both keep the normal drawable. A null variation makes the switch
        // throw NullPointerException.
        int imgRes = R.drawable.bolsas_list_normal;
        switch (variation) {
            case POSITIVE:
                imgRes = R.drawable.bolsas_list_arrow_up;
                break;
            case NEGATIVE:
                imgRes = R.drawable.bolsas_list_arrow_down;
                break;
        }

        return imgRes;
    }

}
