/*
 * Shows a two-tab quotes screen: a pager holding a map page at index 0 and a quotes page at index
 * 1, with two text tabs kept in step with it. Tapping a tab moves the pager to that page. A swipe
 * updates the tab highlight and mSelectedPage. The top-menu refresh button uses mSelectedPage to
 * forward the refresh to the page fragment on screen through TopActionFragment.executeAction.
 */
package ao.unitel.android.economia.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.components.IAction;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.ui.adapters.NewsListPagerAdapter;
import ao.unitel.android.economia.ui.components.TopActionFragment;

import pt.sapo.mobile.android.sapokit.common.Log;

public class QuotesListPagerFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Kept across onCreateView calls, so a recreated view reuses the same adapter and page
	 * fragments instead of building new ones.
	 */
	private NewsListPagerAdapter mAdapter;
	private TextView mMaps;
	private TextView mPsi;
	private ViewPager mViewPager;
	/**
	 * Starts at 0, matching the map tab selected at start, and changes only in onPageSelected.
	 */
	private int mSelectedPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(this, "onCreate adapter=" + mAdapter);

		View rootView = inflater.inflate(R.layout.fragment_quotes_list_pager, container, false);

		setUIComponents(rootView);
		setTopMenu();

		return rootView;
	}
	
	private void setTopMenu() {
		((EconomyActivity)getActivity()).updateTopMenu(R.string.quotes_list_menu_title, new IAction() {
			
			@Override
			public int getDrawable() {
				return (R.drawable.selector_header_refresh);
			}
			
			@Override
			public View.OnClickListener getAction() {
				return new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((TopActionFragment)mAdapter.getItem(mSelectedPage)).executeAction();
					}
				};
			}
		});
		((EconomyActivity)getActivity()).setSideMenuSelection(1);
	}

	private void setUIComponents(View rootView) {
		
		// ViewPager + Adapter
		mViewPager = (ViewPager) rootView.findViewById(R.id.vp_news);
		// Both branches attach the adapter; only the first call creates it.
		if (mAdapter == null) {
			// The array order fixes the page indices that onClick and onPageSelected rely on: 0
			// for the map, 1 for the PSI tab.
			mAdapter = new NewsListPagerAdapter(getChildFragmentManager(), new Fragment[] { new QuotesMapPageFragment(), new QuotesPageFragment() });
			mViewPager.setAdapter(mAdapter);
		} else {
			mViewPager.setAdapter(mAdapter);
		}
		
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((EconomyActivity)getActivity()).disallowEvent(); // Avoids menu to drag
				// Returns false so the pager still handles the swipe after the activity is told to
				// ignore it.
				return false;
			}
		});
		
		mViewPager.setOnPageChangeListener(this);

		// Tabs
		mMaps = (TextView) rootView.findViewById(R.id.tv_option_one);
		mMaps.setOnClickListener(this);
		mMaps.setText(R.string.option_sub_menu_map);
		// Only the map tab starts selected, matching page 0, which the pager shows first.
		mMaps.setSelected(true);

		mPsi = (TextView) rootView.findViewById(R.id.tv_option_two);
		mPsi.setOnClickListener(this);
		mPsi.setText(R.string.option_sub_menu_psi);
		
		// Consumes touches so they don't fall through to the views behind
		rootView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Tabs are matched by view id; setCurrentItem also triggers onPageSelected when the page
		// changes, which sets the same selection again.
		if (v.getId() == mMaps.getId()) {

			mViewPager.setCurrentItem(0);
			mMaps.setSelected(true);
			mPsi.setSelected(false);
		} else if (v.getId() == mPsi.getId()) {
			mViewPager.setCurrentItem(1);
			mMaps.setSelected(false);
			mPsi.setSelected(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//Nothing to do 
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//Nothing to do
	}

	@Override
	public void onPageSelected(int page) {
		// Recorded so the refresh button targets the page now on screen.
		mSelectedPage = page;
		
		// Only indices 0 and 1 exist with this adapter; any other value would leave the tabs
		// unchanged.
		switch (page) {
		case 0:
			mMaps.setSelected(true);
			mPsi.setSelected(false);
			break;
		case 1:
			mMaps.setSelected(false);
			mPsi.setSelected(true);
			break;
		}
	}
}
