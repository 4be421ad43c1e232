/*
 * A Button that applies a custom typeface named in its XML attributes. After normal Button
 * construction it reads index 0 of the FontTextView styleable through FontUtils, and both shorter
 * constructors delegate to the three-argument one.
 */
package ao.unitel.android.economia.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import ao.unitel.android.economia.R;

public class FontButtonView extends Button {

	public FontButtonView(Context context) {
		this(context, null);
	}

	public FontButtonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FontButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		FontUtils
				.setCustomFont(
						this,
						context,
						attrs,
						R.styleable.ao_unitel_android_economia_ui_components_FontTextView,
						0);
	}
}
