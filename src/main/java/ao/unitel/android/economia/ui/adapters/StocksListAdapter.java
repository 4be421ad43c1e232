/*
 * Drives a list of stock quotes followed by one footer row holding an index summary table and a
 * period-selectable chart. Callers supply the stock rows through setData and the footer figures
 * through setIndexInfo, and each call asks the list to redraw. getView sends each position to one
 * of two builders by comparing it with the stock count. Each builder inflates its layout once per
 * recycled view and keeps its widgets in a holder stored as the view's tag.
 */
package ao.unitel.android.economia.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.config.constants.QuotesConstants;
import ao.unitel.android.economia.config.constants.ServerConstants;
import ao.unitel.android.economia.model.Stock;
import ao.unitel.android.economia.utils.DateUtils;

import java.util.List;

import pt.sapo.mobile.android.sapokit.ui.widget.AsyncImageView;

public class StocksListAdapter extends BaseAdapter {

    // Chart URL format: %1$s is the index symbol, %2$s the period parameter.
    private static final String URL_GRAPHICS = "https://services.sapo.pt/Finance/v2/Chart/%1$s?%2$s&width=301&height=225&ESBToken=YOUR_ESB_TOKEN";

    /**
     * Null until setData is called; while null the adapter reports zero rows, so no row code runs.
     */
    private List<Stock> mStocks;
    /**
     * Feeds only the footer; until it is set, the footer table keeps whatever text its views
     * already hold.
     */
    private Stock mIndexInfo;
    private LayoutInflater mInflater;

    public StocksListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<Stock> data) {
        mStocks = data;
        notifyDataSetChanged();
    }

    public void setIndexInfo(Stock indexInfo) {
        mIndexInfo = indexInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are recycled separately, so a recycled view always matches the row type
        // asked for and the tag casts in the builders hold.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The values 0 and 1 stay inside the range 0 to getViewTypeCount() - 1, which the list's
        // view recycling requires.
        return isGraphic(position) ? 0 : 1;
    }

    // The chart footer is the row right after the last stock.
    public boolean isGraphic(int position) {
        return (position == mStocks.size());
    }

    @Override
    public int getCount() {
        // One extra row is added for the chart footer; with 5 stocks the count is 6, positions 0
        // to 4 are stocks and position 5 is the footer.
        return mStocks == null ? 0 : mStocks.size() + 1;
    }

    @Override
    public Stock getItem(int position) {
        // Meant for stock positions only; getStockView calls it after isGraphic has ruled out the
        // footer.
        return mStocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return isGraphic(position) ? getGraphicView(position, convertView, parent)
                : getStockView(position, convertView, parent);
    }

    /**
     * Builds a quote row: inflates and caches the widgets only when no recycled view is given,
     * then rebinds every field, because a recycled view still shows its previous stock.
     */
    public View getStockView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_quote, parent, false);
            holder.ivVariation = (ImageView) convertView.findViewById(R.id.iv_variation);
            holder.tvQuotation = (TextView) convertView.findViewById(R.id.tv_quotation);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvPercentage = (TextView) convertView.findViewById(R.id.tv_percentage);
            holder.tvVolume = (TextView) convertView.findViewById(R.id.tv_volume);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Stock item = getItem(position);

        holder.ivVariation.setImageResource(item.getVariationDrawable());
        // A known entry name shows its mapped name; any other stock falls back to the name from
        // the feed.
        if (QuotesConstants.STOCK_NAMES_MAP.containsKey(item.entryName)) {
            holder.tvQuotation.setText(QuotesConstants.STOCK_NAMES_MAP.get(item.entryName));
        } else {
            holder.tvQuotation.setText(item.feedDisplayName);
        }
        // String.format uses the default locale, so the decimal separator follows the device; a
        // price of 12.3456 shows as 12.346€ or 12,346€.
        holder.tvPrice.setText(String.format("%.3f€", item.price));
        holder.tvPercentage.setText(String.format("%.2f", item.percentage) + "%");
        // Zero decimals round the volume, so 1234.6 shows as 1235.
        holder.tvVolume.setText(String.format("%.0f", item.volume));

        // Even and odd positions get alternating backgrounds to form stripes; the footer follows
        // the same rule at its own position.
        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bolsas_list_bg_one
                : R.drawable.bolsas_list_bg_two);

        return convertView;
    }

    /**
     * Builds the footer row; the chart URL, the default Day tab and the tab listeners are set only
     * at inflation, so a recycled footer keeps the period the user last chose.
     */
    public View getGraphicView(int position, View convertView, ViewGroup parent) {

        GraphicsHolder holder;

        if (convertView == null) {
            holder = new GraphicsHolder();

            convertView = mInflater.inflate(R.layout.footer_quotes, parent, false);
            holder.mTableVarValue = (TextView) convertView.findViewById(R.id.tv_var_value);
            holder.mTablePercentage = (TextView) convertView.findViewById(R.id.tv_var_percentage);
            holder.mTableLastValue = (TextView) convertView.findViewById(R.id.tv_last_value);
            holder.mTableTodayMax = (TextView) convertView.findViewById(R.id.tv_today_max);
            holder.mTableTodayMin = (TextView) convertView.findViewById(R.id.tv_today_min);
            holder.mTableVolume = (TextView) convertView.findViewById(R.id.tv_volume);
            holder.mTableMaxYear = (TextView) convertView.findViewById(R.id.tv_max_year);
            holder.mTableMinYear = (TextView) convertView.findViewById(R.id.tv_min_year);
            holder.mGraphic = (AsyncImageView) convertView.findViewById(R.id.iv_graphic);
            holder.mTabDay = convertView.findViewById(R.id.tv_option_day);
            holder.mTabWeek = convertView.findViewById(R.id.tv_option_week);
            holder.mTabMonth = convertView.findViewById(R.id.tv_option_month);
            holder.mTabYear = convertView.findViewById(R.id.tv_option_year);
            holder.mTabTwoYears = convertView.findViewById(R.id.tv_option_two_year);

            // The first chart always uses the day period for the index, matching the Day tab
            // selected on the next line.
            holder.mGraphic.setImageURI(Uri.parse(String.format(URL_GRAPHICS,
                    QuotesConstants.PSI, ServerConstants.DAY)));

            holder.mTabDay.setSelected(true);
            // All five tabs share the holder's single listener, which needs the holder's fields
            // already filled, as they are by this point.
            holder.mTabDay.setOnClickListener(holder.mClickListener);
            holder.mTabWeek.setOnClickListener(holder.mClickListener);
            holder.mTabMonth.setOnClickListener(holder.mClickListener);
            holder.mTabYear.setOnClickListener(holder.mClickListener);
            holder.mTabTwoYears.setOnClickListener(holder.mClickListener);

            convertView.setTag(holder);
        } else {
            holder = (GraphicsHolder) convertView.getTag();
        }

        // The table is filled only once index data has arrived; stock rows show regardless.
        if (mIndexInfo != null) {
            holder.mTableVarValue.setText(String.format("%.3f€", mIndexInfo.variationValue));
            // The index percentage shows four decimals, unlike the two used for stock rows, so
            // 0.12345 shows as 0.1235%.
            holder.mTablePercentage.setText(String.format("%.4f", mIndexInfo.percentage) + "%");
            holder.mTableLastValue.setText(String.format("%.3f€", mIndexInfo.lastValue));
            holder.mTableTodayMax.setText(String.format("%.3f€", mIndexInfo.todayMax));
            holder.mTableTodayMin.setText(String.format("%.3f€", mIndexInfo.todayMin));
            holder.mTableVolume.setText(String.format("%.0f", mIndexInfo.volume));
            // The year high and low show with the date they were reached, for example 6543.210€
            // followed by the formatted date in brackets.
            holder.mTableMaxYear.setText(String.format("%1$.3f€ (%2$s)", mIndexInfo.yearMax, DateUtils
                    .formatStocksDate(mIndexInfo.yearMaxDate)));
            holder.mTableMinYear.setText(String.format("%1$.3f€ (%2$s)", mIndexInfo.yearMin, DateUtils
                    .formatStocksDate(mIndexInfo.yearMinDate)));
        }

        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bolsas_list_bg_one
                : R.drawable.bolsas_list_bg_two);

        return convertView;
    }

    /**
     * Caches a quote row's widgets so rebinding skips the findViewById lookups.
     */
    static class ViewHolder {
        public ImageView ivVariation;
        public TextView tvQuotation;
        public TextView tvPrice;
        public TextView tvPercentage;
        public TextView tvVolume;
    }

    /**
     * Caches the footer's table fields, chart and period tabs; its listener reads these fields, so
     * it acts only on the footer that owns it.
     */
    static class GraphicsHolder {
        public TextView mTableVarValue;
        public TextView mTablePercentage;
        public TextView mTableLastValue;
        public TextView mTableTodayMax;
        public TextView mTableTodayMin;
        public TextView mTableVolume;
        public TextView mTableMaxYear;
        public TextView mTableMinYear;
        public AsyncImageView mGraphic;
        public View mTabDay;
        public View mTabWeek;
        public View mTabMonth;
        public View mTabYear;
        public View mTabTwoYears;

        /**
         * Works like a radio group: it clears all five tabs, then selects the clicked one and
         * loads the chart for that period.
         */
        public View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabDay.setSelected(false);
                mTabWeek.setSelected(false);
                mTabMonth.setSelected(false);
                mTabYear.setSelected(false);
                mTabTwoYears.setSelected(false);

                switch (v.getId()) {
                    case R.id.tv_option_day:
                        mTabDay.setSelected(true);
                        // The old image is cleared first so the previous period's chart is not
                        // left on screen while the new one loads.
                        mGraphic.setImageDrawable(null);
                        mGraphic.setImageURI(Uri.parse(String.format(URL_GRAPHICS,
                                QuotesConstants.PSI, ServerConstants.DAY)), true);
                        break;
                    case R.id.tv_option_week:
                        mTabWeek.setSelected(true);
                        mGraphic.setImageDrawable(null);
                        mGraphic.setImageURI(Uri.parse(String.format(URL_GRAPHICS,
                                QuotesConstants.PSI, ServerConstants.WEEK)), true);
                        break;
                    case R.id.tv_option_month:
                        mTabMonth.setSelected(true);
                        mGraphic.setImageDrawable(null);
                        mGraphic.setImageURI(Uri.parse(String.format(URL_GRAPHICS,
                                QuotesConstants.PSI, ServerConstants.MONTH)), true);
                        break;
                    case R.id.tv_option_year:
                        mTabYear.setSelected(true);
                        mGraphic.setImageDrawable(null);
                        mGraphic.setImageURI(Uri.parse(String.format(URL_GRAPHICS,
                                QuotesConstants.PSI, ServerConstants.YEAR)), true);
                        break;
                    case R.id.tv_option_two_year:
                        mTabTwoYears.setSelected(true);
                        mGraphic.setImageDrawable(null);
                        mGraphic.setImageURI(Uri.parse(String.format(URL_GRAPHICS,
                                QuotesConstants.PSI, ServerConstants.TWO_YEARS)), true);
                        break;
                }
            }
        };
    }
}
