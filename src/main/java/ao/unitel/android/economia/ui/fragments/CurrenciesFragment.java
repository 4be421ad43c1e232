/*
 * Shows a list of currencies and a calculator that converts a typed amount from one chosen
 * currency to another. onResume starts FetchCurrenciesTask with false, while the top-menu refresh
 * and the retry button start it with true. Its feed fills the list adapter and both spinner
 * adapters, and on the first load the two spinners are set from saved preferences. A spinner
 * change or the keyboard Done action saves the choice where needed, sends analytics and starts a
 * FetchLastRateTask; a static request id lets only the newest of those tasks show its result.
 * Dragging a list row reorders the adapter, restores both spinner selections by code and stores
 * the new order through CurrenciesController.
 */
package ao.unitel.android.economia.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.analytics.EconomyAnalyticsFacade;
import ao.unitel.android.economia.components.IAction;
import ao.unitel.android.economia.config.constants.AppConstants;
import ao.unitel.android.economia.config.constants.CurrenciesConstants;
import ao.unitel.android.economia.database.controllers.CurrenciesController;
import ao.unitel.android.economia.model.CurrenciesFeed;
import ao.unitel.android.economia.model.Currency;
import ao.unitel.android.economia.model.Rate;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.ui.adapters.CurrenciesListAdapter;
import ao.unitel.android.economia.ui.adapters.CurrenciesOptionsAdapter;
import ao.unitel.android.economia.ui.components.FontUtils;
import ao.unitel.android.economia.utils.DateUtils;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Random;

import pt.sapo.android.sapokit.analytics.SapoAnalytics;
import pt.sapo.android.sapokit.analytics.Tracker;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.NetworkUtilities;

public class CurrenciesFragment extends Fragment {

    /**
     * Each instance keeps its own flag. While one of its feed fetches is running, any other fetch
     * it starts cancels itself in onPreExecute.
     */
    private boolean mFetchingCurrencies = false;
    /**
     * Static, so every fragment instance and every FetchLastRateTask shares it. It holds the id of
     * the rate task started most recently, and each task compares against it in onPostExecute.
     */
    private static int sExecutingRequestId;

    /**
     * One generator shared by all rate tasks and used only to make their request ids.
     */
    private static final Random RANDOM = new Random();

    /**
     * All three adapters receive the same CurrenciesFeed in FetchCurrenciesTask.onPostExecute.
     */
    private CurrenciesListAdapter mCurrenciesAdapter;
    private CurrenciesOptionsAdapter mSourceCurrencyAdapter;
    private CurrenciesOptionsAdapter mTargetCurrencyAdapter;

    private DragSortListView mCurrenciesList;
    private DragSortController mDragSortController;
    private Spinner mSourceSpinner;
    private Spinner mTargetSpinner;
    private EditText mSourceText;
    private EditText mTargetText;
    private LinearLayout mCalculatorLayout;
    private TextView mLastUpdate;

    /**
     * mRateLoader covers only the calculator result, while mLoader, mContent and mRetryButton
     * switch between the loading, content and retry states of the whole screen.
     */
    private View mRateLoader;
    private View mLoader;
    private View mContent;
    private Button mRetryButton;
    private Button mOpenCalculatorButton;
    private ImageView mCloseCalculatorButton;

    private Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_currencies, container, false);

        // bindComponents must run first, because setUIComponents dereferences the fields it
        // assigns.
        bindComponents(view);
        setUIComponents(view);
        // setTopMenu casts the host activity to EconomyActivity, so this fragment works only
        // inside that activity.
        setTopMenu();

        return view;
    }

    private void bindComponents(View view) {
        mCurrenciesList = (DragSortListView) view.findViewById(R.id.pr_currencies_list);
        mSourceSpinner = (Spinner) view.findViewById(R.id.sp_currency_source);
        mTargetSpinner = (Spinner) view.findViewById(R.id.sp_currency_target);
        mSourceText = (EditText) view.findViewById(R.id.et_currency_source);
        mTargetText = (EditText) view.findViewById(R.id.et_currency_target);
        mCalculatorLayout = (LinearLayout) view.findViewById(R.id.ll_calculator);
        mLastUpdate = (TextView) view.findViewById(R.id.tv_last_update);
        mOpenCalculatorButton = (Button) view.findViewById(R.id.bt_open_calculator);
        mCloseCalculatorButton = (ImageView) view.findViewById(R.id.iv_close_calculator);
        mRateLoader = view.findViewById(R.id.pb_rate_progress);
        mLoader = view.findViewById(R.id.pb_progress);
        mContent = view.findViewById(R.id.ll_content);
        mRetryButton = (Button) view.findViewById(R.id.bt_retry);
    }

	private void setUIComponents(View view) {
        // The tracker is kept for onStart, onStop and every click event, and it is fetched before
        // any listener below can fire.
        mTracker = SapoAnalytics.getInstance(getActivity()).getDefaultTracker();
        // A single controller serves the adapter, the float view manager and the touch listener.
        // Dragging starts on a long press, and sorting is on.
        mDragSortController = new DragSortController(mCurrenciesList);
        mDragSortController.setSortEnabled(true);
        mDragSortController.setDragInitMode(DragSortController.ON_LONG_PRESS);

        mCurrenciesAdapter = new CurrenciesListAdapter(getActivity().getApplicationContext(), mDragSortController);
        mCurrenciesList.setAdapter(mCurrenciesAdapter);

        mSourceCurrencyAdapter = new CurrenciesOptionsAdapter(getActivity().getApplicationContext());
        mSourceSpinner.setAdapter(mSourceCurrencyAdapter);
        mSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Each listener remembers the last code it handled. A callback that reports the same
            // code again returns early, so no preference write, analytics event or recalculation
            // follows.
            private String lastSelection = "";

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Assumes every item in the options adapter is a Currency. A different item type
                // would fail this cast.
                final String currentSelection = ((Currency) mSourceSpinner.getSelectedItem()).code;

                if (TextUtils.equals(lastSelection, currentSelection)) {
                    return;
                }

                lastSelection = currentSelection;

                SharedPreferences prefs = getActivity().getSharedPreferences(AppConstants.APP_STORAGE, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(CurrenciesConstants.PREF_SOURCE_CURRENCY, currentSelection);
                // commit writes synchronously on the UI thread, so the new code is stored before
                // analytics and recalculation run.
                edit.commit();

                // The event reports both current codes, not only the one that changed.
                EconomyAnalyticsFacade.sendClickCurrencies(mTracker, EconomyAnalyticsFacade.Section.Câmbios, ((Currency) mSourceSpinner.getSelectedItem()).code, ((Currency) mTargetSpinner.getSelectedItem()).code);

                recalculateRate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mTargetCurrencyAdapter = new CurrenciesOptionsAdapter(getActivity().getApplicationContext());
        mTargetSpinner.setAdapter(mTargetCurrencyAdapter);
        mTargetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            private String lastSelection = "";

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final String currentSelection = ((Currency) mTargetSpinner.getSelectedItem()).code;

                if (TextUtils.equals(lastSelection, currentSelection)) {
                    return;
                }

                lastSelection = currentSelection;

                SharedPreferences prefs = getActivity().getSharedPreferences(AppConstants.APP_STORAGE, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                // Reads the code from the spinner again. It is the same value as currentSelection.
                edit.putString(CurrenciesConstants.PREF_TARGET_CURRENCY, ((Currency) mTargetSpinner.getSelectedItem()).code);
                edit.commit();

                EconomyAnalyticsFacade.sendClickCurrencies(mTracker, EconomyAnalyticsFacade.Section.Câmbios, ((Currency) mSourceSpinner.getSelectedItem()).code, ((Currency) mTargetSpinner.getSelectedItem()).code);

                recalculateRate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSourceText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(this, "onEditorAction action=" + actionId);

                // Only the Done action converts the amount. Other actions return false so the
                // editor keeps its default handling, and FetchLastRateTask hides the keyboard
                // itself.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    EconomyAnalyticsFacade.sendClickCurrencies(mTracker, EconomyAnalyticsFacade.Section.Câmbios, ((Currency) mSourceSpinner.getSelectedItem()).code, ((Currency) mTargetSpinner.getSelectedItem()).code);

                    recalculateRate();

                    return true;
                }

                return false;
            }
        });

        mOpenCalculatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCalculator(true);
            }
        });

        mCloseCalculatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCalculator(false);
            }
        });

        mCurrenciesList.setFloatViewManager(mDragSortController);
        mCurrenciesList.setOnTouchListener(mDragSortController);
        mCurrenciesList.setDragEnabled(true);
        mCurrenciesList.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // A drag released in place does nothing. changingItem is read before switchItems
                // because afterwards position from holds a different currency.
                if (from != to) {
                    /**
                     * Get value from order positions
                     */
                    Currency changingItem = mCurrenciesAdapter.getItem(from);

                    /**
                     * Save values to restore later
                     */
                    String sourceCode = ((Currency) mSourceSpinner.getSelectedItem()).code;
                    // Selections are saved as codes and not as positions, because the switch can
                    // move them. For example, dragging the row at 0 to 3 puts another currency at
                    // 0, and getItemByCode then finds the new position of the saved code.
                    String targetCode = ((Currency) mTargetSpinner.getSelectedItem()).code;

                    /**
                     * Switch local items
                     */
                    mCurrenciesAdapter.switchItems(from, to);
                    // Both spinner adapters are notified so they redraw after the list adapter
                    // switches items.
                    mSourceCurrencyAdapter.notifyDataSetChanged();
                    mTargetCurrencyAdapter.notifyDataSetChanged();

                    /**
                     * Restore selection
                     */
                    mSourceSpinner.setSelection(mSourceCurrencyAdapter.getItemByCode(sourceCode), false);
                    // If the restored code equals a listener's lastSelection, that listener
                    // returns early, so a reorder alone does not rewrite preferences or
                    // recalculate.
                    mTargetSpinner.setSelection(mTargetCurrencyAdapter.getItemByCode(targetCode), true);

                    /**
                     * Update local DB
                     */
                    CurrenciesController.updateStoredOrder(from, to, changingItem.code, getActivity().getApplicationContext());
                }
            }
        });

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader replaces the retry button before the forced fetch. If a fetch is
                // already running, this task cancels itself and the running one updates the
                // screen.
                mLoader.setVisibility(View.VISIBLE);
                mRetryButton.setVisibility(View.GONE);
                new FetchCurrenciesTask().execute(true);
            }
        });

        // Consume touches so they don't reach the views below
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        //Set font type
        FontUtils.setCustomFont(mSourceText, getActivity().getApplicationContext(), "DxBd____.ttf");
        FontUtils.setCustomFont(mTargetText, getActivity().getApplicationContext(), "DxBd____.ttf");
    }

    private void setTopMenu(){
    	((EconomyActivity) getActivity()).updateTopMenu(R.string.currency_top_menu_title, new IAction() {
            @Override
            public int getDrawable() {
                // This action icon is the view that FetchCurrenciesTask finds by
                // iv_top_menu_action and spins while it loads.
                return R.drawable.selector_header_refresh;
            }
    		
    		@Override
    		public View.OnClickListener getAction() {
    			return new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
                        // Passes true, as the retry button does, while onResume passes false. The
                        // value reaches getCurrenciesFeed as flags[0].
                        new FetchCurrenciesTask().execute(true);
    				}
    			};
    		}
    	});
        ((EconomyActivity)getActivity()).setSideMenuSelection(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. mFetchingCurrencies keeps it from overlapping a refresh that is
        // still running.
        new FetchCurrenciesTask().execute(false);
    }

    private void toggleCalculator(boolean display) {
        // The open button and the close icon are never visible together, and the calculator layout
        // follows the close icon.
        mOpenCalculatorButton.setVisibility(display ? View.GONE : View.VISIBLE);
        mCloseCalculatorButton.setVisibility(display ? View.VISIBLE : View.GONE);
        mCalculatorLayout.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    private void recalculateRate() {
        final String source = ((Currency) mSourceSpinner.getSelectedItem()).code;
        final String target = ((Currency) mTargetSpinner.getSelectedItem()).code;
        final String input = mSourceText.getText().toString();

        // Stays INVALID_DOUBLE for empty or non-numeric input, which FetchLastRateTask then treats
        // as nothing to convert.
        double amount = AppConstants.INVALID_DOUBLE;
        // Any parse failure keeps the sentinel. For example, "1,5" throws in Double.parseDouble
        // and is treated the same as an empty field.
        try { amount = Double.parseDouble(input); } catch (Exception e) { }

        new FetchLastRateTask(source, target, amount).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, which sends the value returned by hookOnStop as the view duration
        // for this section.
        mTracker.hookOnStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        EconomyAnalyticsFacade.sendViewDuration(mTracker, EconomyAnalyticsFacade.Section.Câmbios, mTracker.hookOnStop());
    }

	/**
	 * Takes one Boolean that it passes through to getCurrenciesFeed. The result pairs a success
	 * flag with a feed, and the two are checked separately: a pair with first false and a non-null
	 * feed fills the screen and also reports the error.
	 */
	private class FetchCurrenciesTask extends AsyncTask<Boolean, Void, Pair<Boolean, CurrenciesFeed>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A cancelled AsyncTask never reaches doInBackground or onPostExecute, so only a task
            // that set the flag clears it again.
            if (mFetchingCurrencies) {
                Log.d(this, "Request already being processed, ignore");
                cancel(true);
            } else {
                // The rotation repeats until onPostExecute calls clearAnimation on the same icon.
                Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
                rotation.setRepeatCount(Animation.INFINITE);
                getActivity().findViewById(R.id.iv_top_menu_action).startAnimation(rotation);

                mFetchingCurrencies = true;
            }
        }

        @Override
        protected Pair<Boolean, CurrenciesFeed> doInBackground(Boolean... flags) {
            // The fragment can detach while this runs, and a null result then takes the error path
            // in onPostExecute, if that method gets past its null checks.
            final Activity activity = getActivity();
            if (activity == null) {
                return null;
            }

            return CurrenciesController.getCurrenciesFeed(flags[0], activity.getApplicationContext());
        }

        @Override
        protected void onPostExecute(Pair<Boolean, CurrenciesFeed> result) {
        	// The flag is cleared before the view and activity checks, so a later fetch can start
        	// even when this result is dropped.
        	mFetchingCurrencies = false;
            final View view = getView();
            final Activity activity = getActivity();

            if (view == null || activity == null) {
                return;
            }

            activity.findViewById(R.id.iv_top_menu_action).clearAnimation();
            Log.d("dev", "result=" + (result == null ? null : result.first));

            if (result != null && result.second != null) {
                // Read before setData, because afterwards the count is no longer zero.
                boolean firstLoad = mCurrenciesAdapter.getCount() == 0;
                mLastUpdate.setText(getString(R.string.currency_last_update, DateUtils.formatDate(result.second.lastUpdate)));
                mCurrenciesAdapter.setData(result.second);
                mSourceCurrencyAdapter.setData(result.second);
                mTargetCurrencyAdapter.setData(result.second);

                if (firstLoad) {
                    // On first load we set the value from prefs
                    SharedPreferences prefs = activity.getSharedPreferences(AppConstants.APP_STORAGE, Context.MODE_PRIVATE);
                    // getItemByCode turns the saved or default code into a position for
                    // setSelection.
                    mSourceSpinner.setSelection(mSourceCurrencyAdapter.getItemByCode(prefs.getString(CurrenciesConstants.PREF_SOURCE_CURRENCY, CurrenciesConstants.PREF_SOURCE_CURRENCY_DEFAULT)));
                    mTargetSpinner.setSelection(mTargetCurrencyAdapter.getItemByCode(prefs.getString(CurrenciesConstants.PREF_TARGET_CURRENCY, CurrenciesConstants.PREF_TARGET_CURRENCY_DEFAULT)));
                }

                // Runs whenever a feed exists, even when first is false, so cached data stays
                // visible alongside the error message.
                mLoader.setVisibility(View.GONE);
                mContent.setVisibility(View.VISIBLE);
            }

            // When a network connection exists, the failure is shown as a server toast, and
            // otherwise EconomyActivity shows its network dialog.
            if (result == null || !result.first) {
                if (NetworkUtilities.checkNetworkConnection(getActivity())) {
                    Toast.makeText(activity, getString(R.string.currency_calculator_server_unavailable), Toast.LENGTH_SHORT).show();
                } else {
                    ((EconomyActivity) getActivity()).showNetworkDialog();
                }

                // The retry button appears only when no feed has ever been loaded. With earlier
                // data, the list stays on screen.
                if (mCurrenciesAdapter.isEmpty()) {
                    mLoader.setVisibility(View.GONE);
                    mContent.setVisibility(View.GONE);
                    mRetryButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Converts mAmount from mSource to mTarget. The values are captured at construction, so a
     * spinner change while the task runs affects only the next task.
     */
    private class FetchLastRateTask extends AsyncTask<Void, Void, Rate> {

        private String mSource;
        private String mTarget;
        private double mAmount;
        private int mRequestId;

        public FetchLastRateTask(String source, String target, double amount) {
            mSource = source;
            mTarget = target;
            mAmount = amount;
        }

        @Override
        protected void onPreExecute() {
        	// A new random id replaces the stored one, so any older task still running finds a
        	// mismatch and drops its result. This happens before the INVALID_DOUBLE check below, so
        	// even a request that cancels itself makes older results stale.
        	mRequestId = RANDOM.nextInt();
        	sExecutingRequestId = mRequestId;

            final View view = getView();
            if (view != null) {
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // The result field is cleared and given the light background before the request. Only
            // a successful result brings back cambio_right_box, so after a failure the field stays
            // empty.
            mTargetText.setText("");
            mTargetText.setBackgroundResource(R.drawable.cambio_light_right_box);

            // INVALID_DOUBLE means the input did not parse, and cancelling here means doInBackground
            // and onPostExecute never run. Typed input that parses to exactly -1 is handled the same
            // way.
            if (mAmount == AppConstants.INVALID_DOUBLE) {
                mRateLoader.setVisibility(View.GONE);
                cancel(true);
            } else {
                mRateLoader.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Rate doInBackground(Void... params) {
            // Runs off the UI thread. A null return is treated in onPostExecute as a failed
            // lookup.
            return CurrenciesController.lastRate(mSource, mTarget, mAmount);
        }

        @Override
        protected void onPostExecute(Rate result) {
        	// Ignore results of requests superseded by a newer one
        	if (mRequestId != sExecutingRequestId) {
        		return;
        	}
        	
            // Checked after the request id, so a stale task returns whether or not the view still
            // exists.
            final View view = getView();
            if (view == null)
                return;

            if (result != null) {
                mTargetText.setText(result.amountTarget);
                mTargetText.setBackgroundResource(R.drawable.cambio_right_box);
            } else {
                if (NetworkUtilities.checkNetworkConnection(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.currency_calculator_server_unavailable), Toast.LENGTH_SHORT).show();
                } else {
                    ((EconomyActivity) getActivity()).showNetworkDialog();
                }
            }

            // Hidden after both success and failure. A superseded task leaves the loader alone,
            // because the newer task's onPreExecute already set it.
            mRateLoader.setVisibility(View.GONE);
        }
    }

}
