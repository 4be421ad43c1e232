/*
 * Applies typefaces loaded from the app's fonts asset folder to views. The attribute overload
 * reads a font name and passes it to the string overload. The string overload loads through
 * getFont, which keeps a shared cache of soft references keyed by name and synchronizes on that
 * map.
 */
package ao.unitel.android.economia.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.common.Log;

public class FontUtils {

	public static Map<String, SoftReference<Typeface>> fontCache = new HashMap<String, SoftReference<Typeface>>();


	public static void setCustomFont(View view, Context context, AttributeSet attrs, int[] attributeSet, int fontId) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, attributeSet);
		// fontId is an index into attributeSet, and a missing attribute yields null, which the
		// string overload treats as no font.
		String font = typedArray.getString(fontId);

		FontUtils.setCustomFont(view, context, font);
		typedArray.recycle();
	}

	public static boolean setCustomFont(View view, Context context, String font) {
		boolean success = false;

		if (!TextUtils.isEmpty(font)) {
			try {
				Typeface typeface = getFont(context, font);
				if (view instanceof TextView) {
					((TextView) view).setTypeface(typeface);
				} else {
					((Button) view).setTypeface(typeface);
				}
				success = true;
			} catch (Exception exp) {
				Log.w("FontUtils", "Impossible to access typeface: " + font
						+ ". Error: " + exp.getMessage());
			}
		}

		return success;
	}
	
	private static Typeface getFont(Context context, String font) {
		synchronized (fontCache) {
			// The collector may clear a soft reference, so a null referent reloads the asset. For
			// example, font "X.ttf" loads "fonts/X.ttf".
			Typeface typeface = fontCache.get(font) != null ? fontCache.get(font).get() : null;
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
				fontCache.put(font, new SoftReference<Typeface>(typeface));
			}
			
			return typeface;
		}
	}
}
