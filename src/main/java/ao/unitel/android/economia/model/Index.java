package ao.unitel.android.economia.model;

import ao.unitel.android.economia.R;

/**
 * Represents a quote.
 */
public class Index {

    public String name;

    public double value;

    public enum Variation {
        POSITIVE, // Maior que o valor anterior
        NEGATIVE, // Menor que o valor anterior
        NEUTRAL, // Iagual ao valor anterior
        UNKNOWN
        // Não é possível determinar ou não foram calculados
    }

    public Variation variation;

    /**
     * Starts as UNKNOWN until a comparison with an earlier value sets it.
     */
    public Index() {
        variation = Variation.UNKNOWN;
    }

    /**
     * Returns a color resource id, not a color value. NEUTRAL and UNKNOWN share the neutral color.
     * Variation must not be null.
     */
    public int getColor() {
        int color;
        switch (variation) {
            case POSITIVE:
                color = R.color.quote_positive;
                break;
            case NEGATIVE:
                color = R.color.quote_negative;
                break;
            default:
                color = R.color.quote_neutral;
                break;
        }
        return color;
    }

    @Override
    public String toString() {
        return "name=" + name + ";value=" + value + ";variation=" + variation;
    }

}
