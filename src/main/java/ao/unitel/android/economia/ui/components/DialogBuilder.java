/*
 * Builds list dialogs from the shared dialog_list layout by filling its title view and list view
 * and setting a background on the window. Both factory methods take the same path: inflate the
 * layout, bind the title and the adapter, and wrap the caller's click listener so the dialog
 * dismisses itself before forwarding the click. They return the dialog without showing it, so the
 * caller must call show(). The first method takes plain strings, rendered through
 * ShareListAdapter. The second takes an existing spinner adapter and is used by MySpinner.
 */
package ao.unitel.android.economia.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.ui.adapters.ShareListAdapter;

import java.util.List;

public class DialogBuilder {

	public static Dialog createDialog(final FragmentActivity activity,
			int title, List<String> options,
			final OnItemClickListener onItemSelectedListener) {

		LayoutInflater inflater = LayoutInflater.from(activity);
		final Dialog dialog = new Dialog(activity, R.style.NoTitleDialog);

		// Inflating against the activity's slide_layout view with attachToRoot false applies that
		// parent's layout params without adding the view to it. If no such view exists,
		// findViewById returns null and no parent is used.
		View contentView = inflater.inflate(R.layout.dialog_list,
				(ViewGroup) activity.findViewById(R.id.slide_layout), false);

		TextView tvTitle = (TextView) (contentView
				.findViewById(R.id.tv_dialog_title));
		tvTitle.setText(title);

		ListView lvOptions = (ListView) contentView
				.findViewById(R.id.lv_dialog_options);
		lvOptions.setAdapter(new ShareListAdapter(activity, options));
		lvOptions.setOnItemClickListener(onItemSelectedListener);
		// Dismisses first, then forwards the same adapter view, position and id, so the caller's
		// handler runs once the dialog is already closing.
		lvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				dialog.dismiss();
				onItemSelectedListener.onItemClick(adapterView, view, position,
						id);
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		dialog.getWindow()
				.setBackgroundDrawableResource(R.drawable.dialog_background);

		return dialog;
	}

	public static Dialog createCurrenciesDialog(Context context,
			CharSequence title, SpinnerAdapter adapter,
			final OnItemClickListener onItemSelectedListener) {

		LayoutInflater inflater = LayoutInflater.from(context);
		final Dialog dialog = new Dialog(context, R.style.NoTitleDialog);

		View contentView = inflater
				.inflate(R.layout.dialog_list, null, false);

		TextView tvTitle = (TextView) (contentView
				.findViewById(R.id.tv_dialog_title));
		tvTitle.setText(title);

		ListView lvOptions = (ListView) contentView
				.findViewById(R.id.lv_dialog_options);
		// The adapter must also implement ListAdapter, or this cast throws ClassCastException.
		lvOptions.setAdapter((ListAdapter) adapter);
		lvOptions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				dialog.dismiss();
				onItemSelectedListener.onItemClick(adapterView, view, position,
						id);
			}
		});

		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow()
				.setBackgroundDrawableResource(R.drawable.dialog_background);

		return dialog;
	}
}
