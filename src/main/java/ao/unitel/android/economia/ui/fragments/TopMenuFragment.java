/*
 * Builds the app's top bar: a slide button, a title and an optional action button inside its own
 * container. onCreateView inflates the layout, stores the child views in fields, then wires the
 * slide button to the host activity's side menu. After that, the host calls updateState to change
 * the title and to show or hide the action. updateState uses the stored views, so it may only be
 * called after onCreateView has run.
 */
package ao.unitel.android.economia.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.components.IAction;
import ao.unitel.android.economia.ui.EconomyActivity;

public class TopMenuFragment extends Fragment {

	
	private ImageView mSlide;
	private TextView mTitle;
	private ImageView mAction;
	private LinearLayout mActionContainer;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false keeps the inflated view detached, so the fragment framework can add it to
		// the container itself.
		View content = inflater.inflate(R.layout.fragment_top_menu, container, false);
		
		// Binding must come first, because setUIComponents sets a listener on mSlide and would
		// throw a NullPointerException if it were still unset.
		bindComponents(content);
		setUIComponents(content);
		
		return content;
	}
	
	
	private void bindComponents(View content) {
		mSlide = (ImageView) content.findViewById(R.id.iv_top_menu_slide);
		mTitle = (TextView) content.findViewById(R.id.tv_top_menu_title);
		mAction = (ImageView) content.findViewById(R.id.iv_top_menu_action);
		mActionContainer = (LinearLayout) content.findViewById(R.id.ll_top_menu_action);
	}
	
	
	private void setUIComponents(View content) {
		
		mSlide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((EconomyActivity) getActivity()).toggleSideMenu();
			}
		});
	}
	
	
	/**
	 * Shows the title and, when given, the action button of the top menu.
	 */
	public void updateState(String title, IAction action) {
		
		// With an action, the icon and click handler come from it and the container is shown; with
		// null, the old listener is dropped so a hidden button keeps no stale handler.
		if (action != null) {
			mAction.setImageResource(action.getDrawable());
			mAction.setOnClickListener(action.getAction());
			
			mAction.clearAnimation();
			
			mActionContainer.setVisibility(View.VISIBLE);
		}
		else {
			mAction.setOnClickListener(null);
			mActionContainer.setVisibility(View.GONE);
		}
		
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}
	
}
