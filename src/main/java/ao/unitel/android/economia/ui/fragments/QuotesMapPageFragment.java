/*
 * Loads stock index values in the background and paints five index cells, each with value text and
 * a background colour, plus a last-update label. onCreateView binds the views, then
 * setUIComponents gets the analytics tracker and starts a fetch with false. executeAction, reached
 * from the parent's refresh button, starts a fetch with true. Each FetchQuotesMapTask checks the
 * in-flight flag and the network, spins the activity's top-menu action icon, and calls
 * QuotesController.getIndexMap off the UI thread. It then fills the cells or shows a failure
 * toast, and stops the icon. onStart and onStop time the view for analytics under the Bolsas
 * section.
 */
package ao.unitel.android.economia.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.analytics.EconomyAnalyticsFacade;
import ao.unitel.android.economia.config.constants.QuotesConstants;
import ao.unitel.android.economia.database.controllers.QuotesController;
import ao.unitel.android.economia.model.Index;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.ui.components.TopActionFragment;
import ao.unitel.android.economia.utils.DateUtils;

import java.util.Map;

import pt.sapo.android.sapokit.analytics.SapoAnalytics;
import pt.sapo.android.sapokit.analytics.Tracker;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.NetworkUtilities;

public class QuotesMapPageFragment extends Fragment implements TopActionFragment{

	private TextView mTvPsi;
	private TextView mTvPsiAll;
	private TextView mTvAex;
	private TextView mTvBel;
	private TextView mTvIbex;
	private TextView mLastUpdate;

	private RelativeLayout mRlPsi;
	private RelativeLayout mRlPsiAll;
	private RelativeLayout mRlAex;
	private RelativeLayout mRlBel;
	private RelativeLayout mRlIbex;
	/**
	 * Set in setUIComponents during onCreateView and used later by onStart and onStop.
	 */
	private Tracker mTracker;

	/**
	 * Each instance keeps its own, so only one of its fetches runs at a time. It is set in
	 * onPreExecute and cleared only in onPostExecute.
	 */
	private boolean mFetchingQuotes = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_quotes_map, container, false);
		bindComponents(rootView);
		setUIComponents(rootView);
		return rootView;
	}

	private void bindComponents(View rootView) {
		mTvPsi = (TextView) rootView.findViewById(R.id.tv_psi);
		mTvPsiAll = (TextView) rootView.findViewById(R.id.tv_psi_all);
		mTvAex = (TextView) rootView.findViewById(R.id.tv_aex);
		mTvBel = (TextView) rootView.findViewById(R.id.tv_bel);
		mTvIbex = (TextView) rootView.findViewById(R.id.tv_ibex);

		mRlPsi = (RelativeLayout) rootView.findViewById(R.id.rl_psi);
		mRlPsiAll = (RelativeLayout) rootView.findViewById(R.id.rl_psi_all);
		mRlAex = (RelativeLayout) rootView.findViewById(R.id.rl_aex);
		mRlBel = (RelativeLayout) rootView.findViewById(R.id.rl_bel);
		mRlIbex = (RelativeLayout) rootView.findViewById(R.id.rl_ibex);

		// Shows the time of the controller's last index update; it is left unchanged when no time
		// is known.
		mLastUpdate = (TextView) rootView.findViewById(R.id.tv_last_update);
	}

	private void setUIComponents(View rootView) {
		//Analytics
		mTracker = SapoAnalytics.getInstance(getActivity()).getDefaultTracker();
		// The boolean becomes params[0] of getIndexMap; the first load passes false, a user
		// refresh passes true.
		new FetchQuotesMapTask().execute(false);
	}

	/**
	 * onPostExecute treats first as the success flag and second as the index map, and needs both
	 * for the cells to update.
	 */
	private class FetchQuotesMapTask extends AsyncTask<Boolean, Void, Pair<Boolean, Map<String, Index>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A task cancelled here gets onCancelled instead of onPostExecute, so it never clears
			// the flag or the animation owned by the task already running.
			if (mFetchingQuotes) {
				Log.d(this, "Request already being processed, ignore");
				cancel(true);
			} else {
				// Without a connection the spinner is not started and the flag stays false; the
				// network dialog appears only while this fragment is visible.
				if (NetworkUtilities.checkNetworkConnection(getActivity())) {
					// Start animation
					Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
					// Repeats without end until clearAnimation in onPostExecute; the icon belongs
					// to the activity's layout, which is why getActivity().findViewById is used.
					rotation.setRepeatCount(Animation.INFINITE);
					getActivity().findViewById(R.id.iv_top_menu_action).startAnimation(rotation);
					// Set only when a fetch really proceeds, so a cancelled task never leaves it
					// true.
					mFetchingQuotes = true;
				} else {
					if (isVisible()) {
						((EconomyActivity) getActivity()).showNetworkDialog();
					}
					this.cancel(true);
				}
			}
		}

		@Override
		protected Pair<Boolean, Map<String, Index>> doInBackground(Boolean... params) {
			// Returns null when the fragment has lost its activity; otherwise the controller's
			// success flag and map come back unchanged.
			return getActivity() != null ? QuotesController.getIndexMap(params[0]) : null;
		}

		/**
		 * Lint is silenced because String.format below uses the device's default locale, so the
		 * decimal separator follows it.
		 */
		@SuppressLint("DefaultLocale")
		@Override
		protected void onPostExecute(Pair<Boolean, Map<String, Index>> result) {

			// Cleared before the view checks, so a later refresh can run even if this result is
			// thrown away.
			mFetchingQuotes = false;
			View view = getView();
			Activity activity = getActivity();
			if (view != null && activity != null) {
				if (result.first && result.second != null) {
					// Called twice: once to test for a time and once to format it into the label.
					if (QuotesController.getLastIndexUpdate() != null) {
						mLastUpdate.setText(getString(R.string.news_list_last_update, DateUtils.formatDate(QuotesController.getLastIndexUpdate())));
					}

					// Cells are matched by index.name, not by the map key; names outside the five
					// constants are skipped, and a later entry with the same name overwrites an
					// earlier one.
					for (String key : result.second.keySet()) {
						Index index = result.second.get(key);
						if (TextUtils.equals(index.name, QuotesConstants.PSI)) {
							// An UNKNOWN variation shows "-" but the cell still takes the colour
							// from getColor.
							if (index.variation == Index.Variation.UNKNOWN) {
								mTvPsi.setText("-");
							} else {
								// Four decimals plus a percent sign: a value of 1.23456 becomes
								// "1.2346%", or "1,2346%" under a comma-decimal locale.
								mTvPsi.setText(String.format("%.4f", index.value) + "%");
							}
							// getColor gives a colour resource id, resolved here through the
							// activity's resources.
							mRlPsi.setBackgroundColor(activity.getResources().getColor(index.getColor()));
						} else if (TextUtils.equals(index.name, QuotesConstants.PSI_ALL)) {
							if (index.variation == Index.Variation.UNKNOWN) {
								mTvPsiAll.setText("-");
							} else {
								mTvPsiAll.setText(String.format("%.4f", index.value) + "%");
							}
							mRlPsiAll.setBackgroundColor(activity.getResources().getColor(index.getColor()));
						} else if (TextUtils.equals(index.name, QuotesConstants.AEX)) {
							if (index.variation == Index.Variation.UNKNOWN) {
								mTvAex.setText("-");
							} else {
								mTvAex.setText(String.format("%.4f", index.value) + "%");
							}
							mRlAex.setBackgroundColor(activity.getResources().getColor(index.getColor()));
						} else if (TextUtils.equals(index.name, QuotesConstants.IBEX)) {
							if (index.variation == Index.Variation.UNKNOWN) {
								mTvIbex.setText("-");
							} else {
								mTvIbex.setText(String.format("%.4f", index.value) + "%");
							}
							mRlIbex.setBackgroundColor(activity.getResources().getColor(index.getColor()));
						} else if (TextUtils.equals(index.name, QuotesConstants.BEL)) {
							if (index.variation == Index.Variation.UNKNOWN) {
								mTvBel.setText("-");
							} else {
								mTvBel.setText(String.format("%.4f", index.value) + "%");
							}
							mRlBel.setBackgroundColor(activity.getResources().getColor(index.getColor()));
						}
					}
				} else {
					// On failure the cells and label keep their earlier values; only a toast and a
					// log entry report it.
					Toast.makeText(activity, R.string.quotes_map_fetch_failed, Toast.LENGTH_SHORT).show();
					Log.w(this, "problem fetching index values");
				}
				// Runs after both success and failure, but only while the view and activity still
				// exist.
				activity.findViewById(R.id.iv_top_menu_action).clearAnimation();
			}
		}
	}

	@Override
	public void executeAction() {
		// Each refresh builds a new task, since an AsyncTask runs once; mFetchingQuotes keeps two
		// from overlapping.
		new FetchQuotesMapTask().execute(true);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		mTracker.hookOnStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The duration sent is the value hookOnStop returns, measured from hookOnStart in onStart.
		EconomyAnalyticsFacade.sendViewDuration(mTracker, EconomyAnalyticsFacade.Section.Bolsas, EconomyAnalyticsFacade.Category.Bolsas, mTracker.hookOnStop());
	}
}
