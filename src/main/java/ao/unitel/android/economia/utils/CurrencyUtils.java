/*
 * Maps a currency code to a flag drawable. It first looks for a drawable with the lower-cased code
 * as its name, then tries a special name for TRY, and falls back to a default flag.
 */
package ao.unitel.android.economia.utils;

import android.content.Context;

import ao.unitel.android.economia.R;

public class CurrencyUtils {

    public static int getFlagForCode(String code, Context context) {
        // getIdentifier returns 0 when no resource has that name, so for example "USD" finds
        // drawable "usd" or yields 0.
        int flagResource = context.getResources().getIdentifier(code.toLowerCase(), "drawable", context.getPackageName());
        //TRY is a special case: its flag drawable is named "tryy"
        if(flagResource == 0) {
            if(code.equals("TRY")) {
                flagResource = context.getResources().getIdentifier("tryy", "drawable", context.getPackageName());
            }

            if(flagResource == 0) {
                // Any code with no matching drawable ends up with the generic flag, so the result
                // is never 0.
                flagResource = R.drawable.default_flag;
            }
        }
        return flagResource;
    }
}
