package ao.unitel.android.economia.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager over a fixed array of fragments, one page each, in the array's order.
 */
public class NewsListPagerAdapter extends FragmentPagerAdapter
{
    private Fragment[] mFragments;

    public NewsListPagerAdapter(FragmentManager fm, Fragment[] fragments)
    {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        return mFragments[position];
    }

    @Override
    public int getCount()
    {
        return mFragments.length;
    }
}
