/*
 * Describes an action button as a drawable resource and a click listener.
 */
package ao.unitel.android.economia.components;

import android.view.View;

public interface IAction {
	public int getDrawable();
	public View.OnClickListener getAction();
}
