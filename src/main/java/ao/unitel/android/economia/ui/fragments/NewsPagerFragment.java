/*
 * Shows a swipeable pager of news stories, starting at the story passed in, and reports
 * news-opening analytics. onCreateView reads everything from the fragment arguments: the selected
 * story, the highlight flag, the story list and the international flag. It then builds the adapter
 * and pager, sets a close action in the activity's top menu and sends the first open-news event.
 * Each later page change sends another open-news event. onStart and onStop bracket a timed view
 * that is sent as a duration, and every event is tagged Internacional or Nacional from the same
 * flag.
 */
package ao.unitel.android.economia.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.analytics.EconomyAnalyticsFacade;
import ao.unitel.android.economia.components.IAction;
import ao.unitel.android.economia.config.constants.AppConstants;
import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.ui.adapters.NewsAdapter;

import java.util.ArrayList;

import pt.sapo.android.sapokit.analytics.SapoAnalytics;
import pt.sapo.android.sapokit.analytics.Tracker;

public class NewsPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

	private NewsAdapter mAdapter;
	/**
	 * Set in onCreateView; onPageSelected, onStart and onStop all call into it, so they rely on
	 * onCreateView having run first.
	 */
	private Tracker mTracker;
	/**
	 * Read once from the arguments; chooses the Internacional or Nacional category for every
	 * analytics event this fragment sends.
	 */
	private boolean mInternational;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_pager, container, false);
		
		// Stays empty when no EXTRA_NEWS is given, so the start page is whatever the adapter's
		// indexOf returns for it.
		String newsId = "";
		// getArguments() must be non-null here, and the EXTRA_NEWS value, when present, must be an
		// INews.
		INews selectedNews = (INews) getArguments().getSerializable(AppConstants.EXTRA_NEWS);
		if(selectedNews != null){
			newsId = selectedNews.getId();
		}
		boolean showHighlights = getArguments().getBoolean(AppConstants.EXTRA_SHOW_HIGHLIGHT);
		// The list goes straight to the adapter, whose indexOf decides the start page from its
		// order.
		ArrayList<INews> list = (ArrayList<INews>)getArguments().getSerializable(AppConstants.EXTRA_NEWS_LIST);
		
		mInternational = getArguments().getBoolean(AppConstants.EXTRA_INTERNATIONAL);
		
		mAdapter = new NewsAdapter(list, getChildFragmentManager());
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.vp_news);
		pager.setAdapter(mAdapter);
		// Runs before the page listener is attached, so jumping to the start page sends no extra
		// event.
		pager.setCurrentItem(mAdapter.indexOf(newsId));
		pager.setOnPageChangeListener(this);
		pager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((EconomyActivity)getActivity()).disallowEvent(); // Avoids menu to drag
				// Returning false leaves the event unconsumed, so the pager still receives it and
				// swipes between stories, while disallowEvent tells the activity to ignore the
				// drag.
				return false;
			}
		});
		
		//Menu
		setTopMenu(showHighlights);
		
		//Analytics
		mTracker = SapoAnalytics.getInstance(getActivity()).getDefaultTracker();
		// Counts the story shown first as opened. The page listener is set after setCurrentItem,
		// so onPageSelected sends the same event only for every later page.
		EconomyAnalyticsFacade.sendOpenNews(mTracker, EconomyAnalyticsFacade.Section.Notícias, mInternational ? EconomyAnalyticsFacade.Category.Internacional : EconomyAnalyticsFacade.Category.Nacional);
		return rootView;
	}
	
	
	/**
	 * The title is the highlight title when showHighlights is true, otherwise the top title; the
	 * action button shows a close icon.
	 */
	private void setTopMenu(boolean showHighlights) {
		((EconomyActivity)getActivity()).updateTopMenu(showHighlights ? R.string.news_list_menu_highlight_title : R.string.news_top_title_title, new IAction() {
			
			@Override
			public int getDrawable() {
				return (R.drawable.selector_header_close);
			}
			
			@Override
			public View.OnClickListener getAction() {
				return new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Closing pops the top entry of the activity's back stack rather than
						// finishing the activity.
						getActivity().getSupportFragmentManager().popBackStack();
					}
				};
			}
		});
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		// Nothing to do
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Nothing to do	
	}
	
	@Override
	public void onPageSelected(int position) {
		// Fires for each page the user moves to, with the same section and category as the first
		// event.
		EconomyAnalyticsFacade.sendOpenNews(mTracker, EconomyAnalyticsFacade.Section.Notícias, mInternational ? EconomyAnalyticsFacade.Category.Internacional : EconomyAnalyticsFacade.Category.Nacional);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Starts the tracker's timing; the matching hookOnStop in onStop returns the value sent as
		// the view duration.
		mTracker.hookOnStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EconomyAnalyticsFacade.sendViewDuration(mTracker, EconomyAnalyticsFacade.Section.Notícias, mInternational ? EconomyAnalyticsFacade.Category.Internacional : EconomyAnalyticsFacade.Category.Nacional, mTracker.hookOnStop());
	}
}
