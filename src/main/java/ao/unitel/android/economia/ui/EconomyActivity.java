package ao.unitel.android.economia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SlidingPaneLayout;
import android.widget.ListView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.components.IAction;
import ao.unitel.android.economia.social.facebook.FacebookManager;
import ao.unitel.android.economia.ui.adapters.SideMenuListAdapter;
import ao.unitel.android.economia.ui.fragments.NewsListFragment;
import ao.unitel.android.economia.ui.fragments.NewsListPagerFragment;
import ao.unitel.android.economia.ui.fragments.SideMenuFragment;
import ao.unitel.android.economia.ui.fragments.TopMenuFragment;
import ao.unitel.android.economia.utils.IntentCreator;

/**
 * The main screen: a top menu, a side menu that slides open behind the content, and the main
 * content, which starts with the news lists.
 */
public class EconomyActivity extends FragmentActivity {

	private SlidingPaneLayout mSlideLayout;

	private TopMenuFragment mTopMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_economy);
		mSlideLayout = (SlidingPaneLayout) findViewById(R.id.slide_layout);
		if (savedInstanceState == null) {
			// The first news list after the start fetches from the network.
			NewsListFragment.sFirstTime = true;
			// The menus are added first, so their views exist when the content sets them.
			mTopMenu = new TopMenuFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_top_menu, mTopMenu)
					.add(R.id.fl_side_menu, new SideMenuFragment())
					.add(R.id.fl_main_content, new NewsListPagerFragment())
					.commit();
		} else {
			mTopMenu = (TopMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fl_top_menu);
		}
	}

	public void updateTopMenu(int title, IAction action) {
		updateTopMenu(getString(title), action);
	}

	public void updateTopMenu(String title, IAction action) {
		mTopMenu.updateState(title, action);
	}

	/**
	 * Marks the side menu row of the screen on display.
	 */
	public void setSideMenuSelection(int option) {
		ListView options = (ListView) findViewById(R.id.lv_menu_options);
		((SideMenuListAdapter) options.getAdapter()).setSelectedItem(option);
	}

	/**
	 * Puts the fragment in the main content; with addToBackStack the back key returns to the
	 * screen it replaces, and with animate the change fades.
	 */
	public void switchMainFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_main_content, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		if (animate) {
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		transaction.commit();
	}

	public void toggleSideMenu() {
		if (mSlideLayout.isOpen()) {
			mSlideLayout.closePane();
		} else {
			mSlideLayout.openPane();
		}
	}

	/**
	 * Keeps the sliding container from taking the current touch, so the touched view scrolls
	 * instead of the side menu opening.
	 */
	public void disallowEvent() {
		mSlideLayout.requestDisallowInterceptTouchEvent(true);
	}

	public void showNetworkDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.network_dialog_message)
				.setPositiveButton(R.string.network_dialog_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(IntentCreator.createWifiIntent(EconomyActivity.this));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookManager.getInstance(this).authorizeCallback(requestCode, resultCode, data);
	}
}
