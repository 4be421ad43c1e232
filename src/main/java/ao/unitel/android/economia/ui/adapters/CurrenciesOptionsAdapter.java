/*
 * Supplies currency choices to a selector where position 0 is the fixed ANGOLA_CURRENCY constant
 * and positions 1..n map to feed index position-1. getCount, getItem and getItemByCode all apply
 * this one-slot shift. A caller can therefore turn a stored currency code into a selection index
 * with getItemByCode and read the currency back through getItem. getView draws each choice (flag,
 * code, country) from getItem and reuses row views through a holder kept in the view's tag.
 */
package ao.unitel.android.economia.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.config.constants.CurrenciesConstants;
import ao.unitel.android.economia.model.CurrenciesFeed;
import ao.unitel.android.economia.model.Currency;
import ao.unitel.android.economia.utils.CurrencyUtils;

public class CurrenciesOptionsAdapter extends BaseAdapter
{

    private CurrenciesFeed mCurrencies;
    private LayoutInflater mInflater;
    private Context mContext;

    public CurrenciesOptionsAdapter(CurrenciesFeed currencies, Context context)
    {
        super();
        this.mCurrencies = currencies;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * The feed stays null here, so the adapter reports no rows at all, not even the fixed entry,
     * until setData is called.
     */
    public CurrenciesOptionsAdapter(Context context)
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

    /* Positions are shifted by one, position 0 being the fixed local currency. */
    public int getItemByCode(String currencyCode)
    {
        // The counter is bumped before the compare, so the first feed entry yields 1 and the third
        // yields 3. A null feed or an unmatched code returns 0, which selects the fixed local
        // currency.
        int i = 0;
        if (mCurrencies != null)
        {
            for (Currency currency : this.mCurrencies.currencies)
            {
                i++;
                if (TextUtils.equals(currency.code, currencyCode))
                {
                    return i;
                }
            }
        }

        return 0;
    }

    @Override
    public int getCount()
    {
        // The extra row is the fixed entry; a null feed gives 0 rather than 1.
        return this.mCurrencies == null ? 0 : this.mCurrencies.currencies.size() + 1;
    }

    @Override
    public Currency getItem(int position)
    {
        // For example, position 3 reads feed index 2, and position 0 never touches the feed.
        return position == 0 ? CurrenciesConstants.ANGOLA_CURRENCY : this.mCurrencies.currencies.get(position - 1);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_option_currency, parent, false);

            holder = new ViewHolder();
            holder.ivFlag = (ImageView) convertView.findViewById(R.id.iv_flag);
            holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tvCountry = (TextView) convertView.findViewById(R.id.tv_country);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads through getItem so that row 0 renders the constant and every other row gets the
        // shifted index.
        Currency entry = getItem(position);

        holder.ivFlag.setImageResource(CurrencyUtils.getFlagForCode(entry.code, this.mContext));
        holder.tvCode.setText(entry.code);
        holder.tvCountry.setText(entry.country);

        return convertView;
    }

    static class ViewHolder
    {
        public ImageView ivFlag;
        public TextView  tvCode;
        public TextView  tvCountry;
    }

}
