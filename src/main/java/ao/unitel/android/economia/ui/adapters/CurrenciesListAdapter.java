/*
 * Feeds a list view with the currencies of a CurrenciesFeed, one row per entry showing flag, code,
 * country and value. setData replaces the feed and refreshes the list. switchItems reorders
 * entries inside the list held by that same feed object, so the new order is visible to anything
 * else holding the feed. getView reuses row views through a holder stored in the view's tag, so
 * the views are looked up by id only when a row is first inflated.
 */
package ao.unitel.android.economia.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.model.CurrenciesFeed;
import ao.unitel.android.economia.model.Currency;
import ao.unitel.android.economia.utils.CurrencyUtils;

import com.mobeta.android.dslv.DragSortController;

public class CurrenciesListAdapter extends BaseAdapter
{

    private LayoutInflater mInflater;
    private Context        mContext;
    private CurrenciesFeed mCurrencies;

    /**
     * Keeps the context both for inflating rows and for resolving flag images in getView.
     */
    public CurrenciesListAdapter(Context context, DragSortController dragController)
    {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setData(CurrenciesFeed currencies)
    {
        this.mCurrencies = currencies;
        this.notifyDataSetChanged();
    }

    /**
     * Removes then inserts, so `to` counts positions in the shortened list: from 0 to 2 on
     * [A,B,C,D] first gives [B,C,D], then [B,C,A,D]. setData must have been called first.
     */
    public void switchItems(int from, int to)
    {
        Currency tmpCurrency = this.mCurrencies.currencies.remove(from);
        this.mCurrencies.currencies.add(to, tmpCurrency);

        this.notifyDataSetChanged();

    }

    @Override
    public int getCount()
    {
        // A null feed counts as zero rows, so the list can be attached before any data arrives.
        return this.mCurrencies == null ? 0 : this.mCurrencies.currencies.size();
    }

    @Override
    public Currency getItem(int position)
    {
        return this.mCurrencies.currencies.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so an item's id changes whenever switchItems moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder filled once.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_currency, parent, false);

            holder.ivFlag = (ImageView) convertView.findViewById(R.id.iv_currency_flag);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_currency_code);
            holder.tvCountry = (TextView) convertView.findViewById(R.id.tv_currency_country);
            holder.tvValue = (TextView) convertView.findViewById(R.id.tv_currency_value);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Currency entry = this.mCurrencies.currencies.get(position);

        // The flag drawable is resolved from the currency code, using the context kept at
        // construction.
        holder.ivFlag.setImageResource(CurrencyUtils.getFlagForCode(entry.code, this.mContext));
        holder.tvCode.setText(entry.code);
        holder.tvCountry.setText(entry.country);
        holder.tvValue.setText(entry.value);

        return convertView;
    }

    static class ViewHolder
    {
        public ImageView ivFlag;
        public TextView  tvCode;
        public TextView  tvCountry;
        public TextView  tvValue;
    }

}
