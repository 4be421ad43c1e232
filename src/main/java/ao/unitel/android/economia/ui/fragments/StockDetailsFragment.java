/*
 * Shows one stock's chart and figures for the Stock passed in the fragment arguments. onCreateView
 * reads that Stock, binds the views, loads the one-day chart, wires five period tabs, starts
 * FetchStockTask and then sets the top-menu title and close action. FetchStockTask loads the stock
 * again by entry name and either fills the table or reports the failure. Each tab click reloads
 * the chart image from a URL built from the entry name and that tab's period parameter.
 */
package ao.unitel.android.economia.ui.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.components.IAction;
import ao.unitel.android.economia.config.constants.AppConstants;
import ao.unitel.android.economia.config.constants.QuotesConstants;
import ao.unitel.android.economia.config.constants.ServerConstants;
import ao.unitel.android.economia.database.controllers.QuotesController;
import ao.unitel.android.economia.model.Stock;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.utils.DateUtils;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.NetworkUtilities;
import pt.sapo.mobile.android.sapokit.ui.widget.AsyncImageView;

/**
 * Stock's details
 */
public class StockDetailsFragment extends Fragment implements View.OnClickListener {

    private TextView mTabDay;
    private TextView mTabWeek;
    private TextView mTabMonth;
    private TextView mTabYear;
    private TextView mTabTwoYears;

    /**
     * Chart image, reloaded from GRAPH_URL whenever a period tab is chosen.
     */
    private AsyncImageView mGraphic;

    private TextView mTableVarValue;
    private TextView mTablePercentage;
    private TextView mTableLastValue;
    private TextView mTableTodayMax;
    private TextView mTableTodayMin;
    private TextView mTableVolume;
    private TextView mTableMaxYear;
    private TextView mTableMinYear;

    /**
     * Set from the arguments in onCreateView; every later step reads its entryName, so it must be
     * non-null before the views are set up.
     */
    private Stock mStock;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_stock_details, container, false);
        // Requires an arguments bundle that holds a Serializable Stock under
        // AppConstants.EXTRA_STOCK.
        mStock = (Stock) getArguments().getSerializable(AppConstants.EXTRA_STOCK);
        if (mStock == null) {
            Log.w(this, "Unable to retrieve extra stock");
            // Without a stock the back stack is popped and no view is returned, so no component,
            // task or top menu is set up.
            getActivity().getSupportFragmentManager().popBackStack();
            return null;
        }
        bindComponents(content);
        setUIComponents(content);
        setTopMenu(content);
        return content;
    }

    private void bindComponents(View content) {
        mGraphic = (AsyncImageView) content.findViewById(R.id.iv_graphic);
        mTabDay = (TextView) content.findViewById(R.id.tv_option_day);
        mTabWeek = (TextView) content.findViewById(R.id.tv_option_week);
        mTabMonth = (TextView) content.findViewById(R.id.tv_option_month);
        mTabYear = (TextView) content.findViewById(R.id.tv_option_year);
        mTabTwoYears = (TextView) content.findViewById(R.id.tv_option_two_year);
        mTableVarValue = (TextView) content.findViewById(R.id.tv_var_value);
        mTablePercentage = (TextView) content.findViewById(R.id.tv_var_percentage);
        mTableLastValue = (TextView) content.findViewById(R.id.tv_last_value);
        mTableTodayMax = (TextView) content.findViewById(R.id.tv_today_max);
        mTableTodayMin = (TextView) content.findViewById(R.id.tv_today_min);
        mTableVolume = (TextView) content.findViewById(R.id.tv_volume);
        mTableMaxYear = (TextView) content.findViewById(R.id.tv_max_year);
        mTableMinYear = (TextView) content.findViewById(R.id.tv_min_year);
    }


    /**
     * %1$s takes the stock's entry name and %2$s one of the period parameters below, and the chart
     * is requested at 301 by 225.
     */
    private static final String GRAPH_URL = "https://services.sapo.pt/Finance/v2/Chart/%1$s?%2$s&width=301&height=225&ESBToken=YOUR_ESB_TOKEN";
    /**
     * Each constant ties one tab to its ServerConstants period: the day tab uses PARAMS_1D, the
     * week tab PARAMS_5D, and so on up to two years.
     */
    private static final String PARAMS_1D = ServerConstants.DAY;
    private static final String PARAMS_5D = ServerConstants.WEEK;
    private static final String PARAMS_1M = ServerConstants.MONTH;
    private static final String PARAMS_1Y = ServerConstants.YEAR;
    private static final String PARAMS_2Y = ServerConstants.TWO_YEARS;

    private void setUIComponents(View content) {
        // The day chart loads first and its tab is marked selected, the same state onClick gives
        // the day tab.
        mGraphic.setImageURI(Uri.parse(String.format(GRAPH_URL, mStock.entryName, PARAMS_1D)), true);
        mTabDay.setSelected(true);

        mTabDay.setOnClickListener(this);
        mTabWeek.setOnClickListener(this);
        mTabMonth.setOnClickListener(this);
        mTabYear.setOnClickListener(this);
        mTabTwoYears.setOnClickListener(this);

        // The figures load in the background while AsyncImageView loads the chart on its own.
        new FetchStockTask().execute();
    }

    private void setTopMenu(View content) {
        String name;
        // A known entry name gets its string resource from STOCK_NAMES_MAP; any other name falls
        // back to the feed's display name.
        if (QuotesConstants.STOCK_NAMES_MAP.containsKey(mStock.entryName))
            name = getString(QuotesConstants.STOCK_NAMES_MAP.get(mStock.entryName));
        else    //Fallback to display name
            name = mStock.feedDisplayName;

        ((EconomyActivity) getActivity()).updateTopMenu(name, new IAction() {

            @Override
            public int getDrawable() {
                return R.drawable.selector_header_close;
            }

            @Override
            public View.OnClickListener getAction() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close action pops the fragment back stack from the hosting activity.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                };
            }
        });
    }


    /*  Fetch Stock Task  */

    private class FetchStockTask extends AsyncTask<Void, Void, Stock> {

        @Override
        protected Stock doInBackground(Void... params) {
            Activity activity = getActivity();
            // Without an activity null is returned, and onPostExecute then does nothing because
            // the activity is gone as well.
            if (activity == null)
                return null;
            return QuotesController.getStock(mStock.entryName);
        }

        @Override
        protected void onPostExecute(Stock stock) {
            View view = getView();
            Activity activity = getActivity();
            if (view != null && activity != null) {
                // The top-menu icon's animation is cleared whether or not the fetch worked.
                activity.findViewById(R.id.iv_top_menu_action).clearAnimation();
                if (stock != null) {
                    // String.format uses the default locale, so 1.23456 becomes "1.235€", or
                    // "1,235€" where a comma is the decimal mark.
                    mTableVarValue.setText(String.format("%.3f€", stock.variationValue));
                    // The percentage keeps four decimals before the sign, so 0.5 gives "0.5000%".
                    mTablePercentage.setText(String.format("%.4f",stock.percentage)+"%");
                    mTableLastValue.setText(String.format("%.3f€",stock.lastValue));
                    mTableTodayMax.setText(String.format("%.3f€",stock.todayMax));
                    mTableTodayMin.setText(String.format("%.3f€",stock.todayMin));
                    // Volume is rounded to a whole number, so 1234.6 gives "1235".
                    mTableVolume.setText(String.format("%.0f",stock.volume));
                    // Yearly extremes show the value with three decimals, followed by the date
                    // from DateUtils.formatStocksDate in parentheses.
                    mTableMaxYear.setText(String.format("%1$.3f€ (%2$s)",stock.yearMax,
                            DateUtils.formatStocksDate(stock.yearMaxDate)));
                    mTableMinYear.setText(String.format("%1$.3f€ (%2$s)",stock.yearMin,
                            DateUtils.formatStocksDate(stock.yearMinDate)));
                }

                // A null stock counts as a failure: a toast when connected, otherwise the network
                // dialog if this fragment is visible, and the table keeps its layout values.
                if (stock == null) {
                    if (NetworkUtilities.checkNetworkConnection(getActivity()))
                        Toast.makeText(activity, R.string.quotes_detail_fetch_failed, Toast.LENGTH_SHORT).show();
                    else if (isVisible())
                        ((EconomyActivity) getActivity()).showNetworkDialog();
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // All five tabs are deselected first, so after a tab click exactly that one tab is
        // selected.
        mTabDay.setSelected(false);
        mTabWeek.setSelected(false);
        mTabMonth.setSelected(false);
        mTabYear.setSelected(false);
        mTabTwoYears.setSelected(false);
        switch (view.getId()) {
            case R.id.tv_option_day:
                mTabDay.setSelected(true);
                // Clearing the drawable first keeps the previous period's chart from showing while
                // the new one loads, and the same true flag as the first load is passed.
                mGraphic.setImageDrawable(null);
                mGraphic.setImageURI(Uri.parse(String.format(GRAPH_URL, mStock.entryName, PARAMS_1D)), true);
                break;
            case R.id.tv_option_week:
                mTabWeek.setSelected(true);
                mGraphic.setImageDrawable(null);
                mGraphic.setImageURI(Uri.parse(String.format(GRAPH_URL, mStock.entryName, PARAMS_5D)), true);
                break;
            case R.id.tv_option_month:
                mTabMonth.setSelected(true);
                mGraphic.setImageDrawable(null);
                mGraphic.setImageURI(Uri.parse(String.format(GRAPH_URL, mStock.entryName, PARAMS_1M)), true);
                break;
            case R.id.tv_option_year:
                mTabYear.setSelected(true);
                mGraphic.setImageDrawable(null);
                mGraphic.setImageURI(Uri.parse(String.format(GRAPH_URL, mStock.entryName, PARAMS_1Y)), true);
                break;
            case R.id.tv_option_two_year:
                mTabTwoYears.setSelected(true);
                mGraphic.setImageDrawable(null);
                mGraphic.setImageURI(Uri.parse(String.format(GRAPH_URL, mStock.entryName, PARAMS_2Y)), true);
                break;
        }

    }
}
