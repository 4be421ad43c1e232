/*
 * Holds one exchange-rate entry with its code, country, display value, order and tendency, and
 * maps the tendency to an arrow drawable.
 */
package ao.unitel.android.economia.model;

import ao.unitel.android.economia.R;

public class Currency {

    public enum Tendency {
        UP, DOWN, NEUTRAL
    }

    public Tendency tendency;

    public String code;

    public String country;

    public String value;

    public int order; 

    public int getTendencyImage() {
        // The grey arrow is the starting value, so NEUTRAL falls through to it, UP gives green and
        // DOWN gives red. A null tendency makes the switch throw NullPointerException.
        int imageId = R.drawable.cambio_grey_arrow;
        switch (tendency) {
            case UP:
                imageId = R.drawable.cambio_green_arrow;
                break;
            case DOWN:
                imageId = R.drawable.cambio_red_arrow;
                break;
        }
        return imageId;
    }

}
