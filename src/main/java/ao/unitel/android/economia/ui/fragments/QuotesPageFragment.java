/*
 * Shows a list of stocks fetched through QuotesController, with a loader, a retry button and a
 * last-update label. onCreateView binds the views, and setUIComponents builds the adapter, wires
 * the touch and click listeners and starts the first FetchStocksTask. The retry button and the
 * top-menu action start further fetches. Once stock data arrives, FetchStocksTask starts a
 * FetchTableTask that adds index info to the same adapter. Every fetch task reads and writes the
 * fragment's single mFetchingStocks field, so a fetch started while another runs is cancelled. The
 * tracker set during view setup times the fragment between onStart and onStop.
 */
package ao.unitel.android.economia.ui.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.analytics.EconomyAnalyticsFacade;
import ao.unitel.android.economia.config.constants.QuotesConstants;
import ao.unitel.android.economia.database.controllers.QuotesController;
import ao.unitel.android.economia.model.Stock;
import ao.unitel.android.economia.model.StocksFeed;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.ui.adapters.StocksListAdapter;
import ao.unitel.android.economia.ui.components.TopActionFragment;
import ao.unitel.android.economia.utils.DateUtils;
import ao.unitel.android.economia.utils.IntentCreator;

import pt.sapo.android.sapokit.analytics.SapoAnalytics;
import pt.sapo.android.sapokit.analytics.Tracker;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.NetworkUtilities;

/**
 * Quote's list
 */
public class QuotesPageFragment extends Fragment implements TopActionFragment {

    /**
     * Created in setUIComponents and shared by the item click handler and both fetch tasks, which
     * fill it with stocks and index info.
     */
    private StocksListAdapter mAdapter;
    private View mLoader;
    private View mContent;
    private ListView mStocksList;
    private Button mRetryButton;
    private TextView mLastUpdate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_quotes_list, container, false);
        bindComponents(content);
        setUIComponents(content);
        return content;
    }


    private void bindComponents(View content) {
        mStocksList = (ListView) content.findViewById(R.id.lv_quotes_list);
        mLoader = content.findViewById(R.id.pb_progress);
        mContent = content.findViewById(R.id.rl_content);
        mRetryButton = (Button) content.findViewById(R.id.bt_retry);
        mLastUpdate = (TextView) content.findViewById(R.id.tv_last_update);
    }


    /**
     * Sets up the tracker, the list and its listeners and starts the first fetch
     *
     * @param content to set
     */
    private void setUIComponents(View content) {
        // The tracker has to be set here because onStart uses it, and the Fragment lifecycle calls
        // onCreateView before onStart.
        mTracker = SapoAnalytics.getInstance(getActivity()).getDefaultTracker();
        
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true to QuotesController.getStocks, while the first fetch in
                // setUIComponents passes false.
                new FetchStocksTask().execute(true);
            }
        });

        mStocksList.setAdapter(mAdapter = new StocksListAdapter(getActivity().getApplicationContext()));
        mStocksList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((EconomyActivity) getActivity()).disallowEvent();
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // reports item clicks after the activity has been told.
                return false;
            }
        });
        mStocksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows the adapter reports as graphic open nothing; any other row opens a detail
                // fragment built from that row's adapter item.
                if (!mAdapter.isGraphic(position))
                    ((EconomyActivity) getActivity()).switchMainFragment(
                            IntentCreator.createStockFragment(mAdapter.getItem(position)), true, false);
            }
        });

        // The first fetch runs as soon as the view is built and passes false to the controller.
        new FetchStocksTask().execute(false);
    }


    /* TopActionFragment Methods */

    @Override
    public void executeAction() {
        // Starts the same fetch as the retry button; if a fetch is already running, onPreExecute
        // cancels this new task.
        new FetchStocksTask().execute(true);
    }

    /* Fetch stocks  */

    private class FetchStocksTask extends AsyncTask<Boolean, Void, Pair<Boolean,StocksFeed>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each instance keeps its own flag, so only one of its stock fetches runs at a time.
            // A task cancelled here gets onCancelled instead of onPostExecute, so
            // it never clears the flag the running task owns.
            if (mFetchingStocks) {
                Log.d(this, "Request already being processed, ignore");
                cancel(true);
            }
            else {
                Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
                rotate.setRepeatCount(Animation.INFINITE);
                // The repeat count keeps the top-menu icon turning until onPostExecute clears its
                // animation.
                getActivity().findViewById(R.id.iv_top_menu_action).startAnimation(rotate);
                mFetchingStocks = true;
            }
        }

        @Override
        protected Pair<Boolean,StocksFeed> doInBackground(Boolean... params) {
            Activity activity = getActivity();
            // Without an activity there is no context for the controller, so null is returned;
            // onPostExecute still clears the fetch flag.
            if (activity == null)
                return null;
            return QuotesController.getStocks(params[0], activity.getApplicationContext());
        }

        @Override
        protected void onPostExecute(Pair<Boolean, StocksFeed> stocks) {
            View view = getView();
            Activity activity = getActivity();
            // Cleared before the view check, so a fetch that ends after the view is gone does not
            // block later fetches.
            mFetchingStocks = false;
            if (view != null && activity != null) {
                activity.findViewById(R.id.iv_top_menu_action).clearAnimation();
                // Any feed is shown, even one paired with a false flag, and the index fetch starts
                // only after the stocks are in the adapter.
                if (stocks!=null && stocks.second !=null) {
                    mLastUpdate.setText(getString(R.string.news_list_last_update,
                            DateUtils.formatDate(stocks.second.lastUpdate)));
                    mAdapter.setData(stocks.second.stocks);
                    mLoader.setVisibility(View.GONE);
                    mRetryButton.setVisibility(View.GONE);
                    mContent.setVisibility(View.VISIBLE);
                    new FetchTableTask().execute();
                }

                // Example: a false flag with a feed of 5 stocks shows the list plus a toast or the
                // network dialog and keeps retry hidden; a null pair or an empty list also swaps
                // the content for the retry button.
                if (stocks == null || !stocks.first) {
                    // With a connection the failure is reported as a short toast; without one, the
                    // network dialog appears only while this fragment is visible.
                    if (NetworkUtilities.checkNetworkConnection(getActivity()))
                        Toast.makeText(activity, R.string.quotes_list_fetch_failed, Toast.LENGTH_SHORT).show();
                    else if (isVisible())
                        ((EconomyActivity) getActivity()).showNetworkDialog();

                    if (stocks == null || stocks.second == null
                            || stocks.second.stocks == null || stocks.second.stocks.size() == 0) {
                        mLoader.setVisibility(View.GONE);
                        mContent.setVisibility(View.GONE);
                        mRetryButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /* Fetch Table */

    private class FetchTableTask extends AsyncTask<Void, Void, Stock> {

        @Override
        protected Stock doInBackground(Void... params) {
            Activity activity = getActivity();
            if (activity == null)
                return null;
            // Loads the fixed entry PSI for setIndexInfo; a null result leaves the adapter
            // unchanged.
            return QuotesController.getStock(QuotesConstants.PSI);
        }

        @Override
        protected void onPostExecute(Stock stock) {
            View view = getView();
            Activity activity = getActivity();
            // Index info is applied only while the fragment still has both a view and an activity.
            if (view != null && activity != null && stock!=null)
                mAdapter.setIndexInfo(stock);
        }
    }

    
    /*  Analytics  */

    private boolean mFetchingStocks = false;

    private Tracker mTracker;

    @Override
    public void onStart() {
        super.onStart();
        // Starts the view-duration timing that onStop reads back through hookOnStop.
        mTracker.hookOnStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The value hookOnStop returns is sent as the view duration under the Bolsas section and
        // the PSI20 category.
        EconomyAnalyticsFacade.sendViewDuration(mTracker, EconomyAnalyticsFacade.Section.Bolsas,
                EconomyAnalyticsFacade.Category.PSI20, mTracker.hookOnStop());
    }
}
