/*
 * Feeds a news list in which an optional highlight item takes row 0 and the short-news list fills
 * the rows after it. Every position lookup goes through isHighlight. With a highlight set, short
 * news at index i sit at position i+1; without one, they map directly. Two view types keep
 * recycled rows apart: the highlight inflates a preview layout with an async image, and regular
 * rows inflate a three-text layout, each with its own tag-stored holder. setHighlight does not
 * refresh the list, so a new highlight appears only after the next refresh, such as the one
 * setData triggers.
 */
package ao.unitel.android.economia.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.config.constants.AppConstants;
import ao.unitel.android.economia.model.INews;

import java.util.ArrayList;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.ui.widget.AsyncImageView;

public class NewsListAdapter extends BaseAdapter
{

    private ArrayList<INews> mShortNews;
    private LayoutInflater   mInflater;
    private INews            mHighlight;

    public NewsListAdapter(Context context)
    {
        super();
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the held list itself, so a caller's changes to it show up after the next refresh.
     */
    public ArrayList<INews> getData()
    {
        return this.mShortNews;
    }

    public void setData(ArrayList<INews> newsFeed)
    {
        this.mShortNews = newsFeed;
        this.notifyDataSetChanged();
    }

    public void setHighlight(INews highlight)
    {
        this.mHighlight = highlight;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover the two values getItemViewType returns, so the list keeps a separate recycle
        // pool per type and getItemView never receives a highlight layout.
        return 2;
    }

    /* 0 for the highlight row, 1 for regular news rows. */
    @Override
    public int getItemViewType(int position)
    {
        return isHighlight(position) ? 0 : 1;
    }

    @Override
    public int getCount()
    {
        // For example, five short news plus a highlight give 6 rows; with neither set, 0.
        return (this.mShortNews == null ? 0 : this.mShortNews.size()) + (mHighlight != null ? 1 : 0);
    }

    @Override
    public INews getItem(int position)
    {
        // With a highlight, position 3 reads short-news index 2; without one, position 3 reads
        // index 3.
        return mHighlight != null ? (isHighlight(position) ? this.mHighlight : this.mShortNews.get(position - 1)) : this.mShortNews.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return isHighlight(position) ? getHighlightView(position, convertView, parent) : getItemView(position, convertView, parent);
    }

    public boolean isHighlight(int position)
    {
        // Only row 0 can be the highlight, and only while one is set.
        return position == 0 && mHighlight != null;
    }

    /* ---------------------------------- VIEW GETTERS -------------------------------------- */

    private View getItemView(int position, View convertView, ViewGroup parent)
    {
        ViewHolderItem holder;
        if (convertView == null)
        {
            Log.d(this, "inflating item");
            convertView = mInflater.inflate(R.layout.item_news, parent, false);
            holder = new ViewHolderItem();

            holder.tvTopic = (TextView) convertView.findViewById(R.id.tv_news_item_topic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_news_item_title);
            holder.tvPubinfo = (TextView) convertView.findViewById(R.id.tv_news_item_pubinfo);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolderItem) convertView.getTag();
        }

        // Going through getItem applies the one-row shift caused by the highlight.
        INews entry = getItem(position);

        holder.tvTopic.setText(entry.getTitle());
        holder.tvTitle.setText(entry.getShortDescription());
        holder.tvPubinfo.setText(entry.getPubinfo());

        return convertView;
    }

    private View getHighlightView(int position, View convertView, ViewGroup parent)
    {
        ViewHolderHighlight holder;
        if (convertView == null)
        {
            Log.d(this, "inflating highlight");
            convertView = mInflater.inflate(R.layout.item_highlight_preview, parent, false);
            holder = new ViewHolderHighlight();

            holder.tvTopic = (TextView) convertView.findViewById(R.id.tv_highlight_topic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_highlight_title);
            holder.ivImage = (AsyncImageView) convertView.findViewById(R.id.iv_preview_image);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolderHighlight) convertView.getTag();
        }

        // Reads mHighlight directly rather than by position, because isHighlight routes only row 0
        // here.
        holder.tvTitle.setText(this.mHighlight.getTitle());
        holder.tvTopic.setText(this.mHighlight.getShortDescription());
        // Only the first content's preview is shown.
        if (this.mHighlight.hasContent())
        {
            holder.ivImage.setImageURI(Uri.parse(this.mHighlight.getContents().get(0).previewUrl));
        }
        else
        {
            holder.ivImage.setImageResource(AppConstants.DEFAULT_HIGHLIGHT_IMAGE);
        }

        return convertView;
    }

    static class ViewHolderItem
    {
        public TextView tvTopic;
        public TextView tvTitle;
        public TextView tvPubinfo;
    }

    static class ViewHolderHighlight
    {
        public TextView        tvTopic;
        public TextView        tvTitle;
        public AsyncImageView ivImage;
    }

}
