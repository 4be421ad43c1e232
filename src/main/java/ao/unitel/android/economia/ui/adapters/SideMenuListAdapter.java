/*
 * Lists the side menu options from the parallel AppConstants arrays SIDE_MENU_TEXTS and
 * SIDE_MENU_ICONS, with one position indexing both. setSelectedItem records the current row and
 * refreshes the list. getView then gives that row the header_bar background and every other row
 * the default selector.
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
import ao.unitel.android.economia.config.constants.AppConstants;

public class SideMenuListAdapter extends BaseAdapter
{

    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first option shows as selected before any call to setSelectedItem.
     */
    private int            mSelectedOption = 0;

    public SideMenuListAdapter(Context context)
    {
        super();
        this.mInflater = LayoutInflater.from(context);
    }

    public void setSelectedItem(int index)
    {
        this.mSelectedOption = index;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Only the texts array sets the count; getView indexes the icons array by the same
        // position, so it needs at least as many entries.
        return AppConstants.SIDE_MENU_TEXTS.length;
    }

    @Override
    public Object getItem(int position)
    {
        return AppConstants.SIDE_MENU_TEXTS[position];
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
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_side_menu_option, parent, false);

            holder.tvName = (TextView) convertView.findViewById(R.id.tv_option_name);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_option_icon);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(AppConstants.SIDE_MENU_TEXTS[position]);
        holder.ivIcon.setImageResource(AppConstants.SIDE_MENU_ICONS[position]);

        // Both branches set a background because a recycled view may still carry the selected
        // background from another position.
        if (this.mSelectedOption == position)
        {
            convertView.setBackgroundResource(R.drawable.header_bar);
        }
        else
        {
            convertView.setBackgroundResource(R.drawable.selector_list_default);
        }

        return convertView;
    }

    static class ViewHolder
    {
        public TextView  tvName;
        public ImageView ivIcon;
    }

}
