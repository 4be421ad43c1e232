/*
 * Pages through a list of INews items, building one fragment per page with
 * IntentCreator.createNewsFragment. FragmentStatePagerAdapter creates and discards those fragments
 * as pages change. indexOf maps a news id to its page, and getItemContent returns the item behind
 * a page.
 */
package ao.unitel.android.economia.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.utils.IntentCreator;

import java.util.List;

public class NewsAdapter extends FragmentStatePagerAdapter
{

    private List<INews> mContent;

    public NewsAdapter(List<INews> content, FragmentManager fm)
    {
        super(fm);
        this.mContent = content;
    }

    @Override
    public Fragment getItem(int position)
    {
        return IntentCreator.createNewsFragment(mContent.get(position));
    }

    @Override
    public int getCount()
    {
        return mContent.size();
    }

    public int indexOf(String selectedId)
    {
        for (int i = 0; i < mContent.size(); i++)
        {
            if (TextUtils.equals(mContent.get(i).getId(), selectedId)) { return i; }
        }

        // An id that is not found falls back to the first page rather than a negative index.
        return 0;
    }

    public INews getItemContent(int position)
    {
        return mContent.get(position);
    }
}
