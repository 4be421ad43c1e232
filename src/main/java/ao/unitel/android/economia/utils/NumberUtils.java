/*
 * Supplies one shared DecimalFormat that uses a comma as the decimal separator and no thousands
 * grouping, so 1234.5 formats as "1234,5". The format is built on the first call and reused
 * afterwards.
 */
package ao.unitel.android.economia.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumberUtils {

    private static DecimalFormat DECIMAL_FORMAT;

    public static DecimalFormat getDecimalFormat() {
        // The format is built on first use, and later calls return the same instance.
        if(DECIMAL_FORMAT == null) {
            initialize();
        }

        return DECIMAL_FORMAT;
    }

    private static void initialize() {
        DECIMAL_FORMAT = new DecimalFormat();
        DecimalFormatSymbols dfs = DECIMAL_FORMAT.getDecimalFormatSymbols();
        dfs.setDecimalSeparator(',');
        //Configura-se esta para não mostrar o separador dos milhares
        DECIMAL_FORMAT.setGroupingUsed(false);

        // getDecimalFormatSymbols returns a copy, so the changed separator only takes effect once
        // the symbols are set back on the format.
        DECIMAL_FORMAT.setDecimalFormatSymbols(dfs);
    }

}
