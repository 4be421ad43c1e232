/*
 * Hosts two news lists in a ViewPager, national on page 0 and international on page 1, under two
 * tab labels. Tab clicks move the pager, and page changes from either swiping or tabs update the
 * labels, keeping one of them selected. onCreateView updates the activity's top and side menus
 * before building the pager.
 */
package ao.unitel.android.economia.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.ui.adapters.NewsListPagerAdapter;
import ao.unitel.android.economia.utils.IntentCreator;

public class NewsListPagerFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private TextView mNational;
    private TextView mInternational;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentContent = inflater.inflate(R.layout.fragment_news_list_pager, container, false);

        // Sets the top menu title to news_list_menu_title with a null second argument, and marks
        // side menu entry 0.
        setTopMenu();
        setUIComponents(fragmentContent);

        return fragmentContent;
    }

    private void setTopMenu() {

        ((EconomyActivity) getActivity()).updateTopMenu(R.string.news_list_menu_title, null);

        ((EconomyActivity) getActivity()).setSideMenuSelection(0);
    }

    private void setUIComponents(View content) {

        mViewPager = (ViewPager) content.findViewById(R.id.vp_news);
        // The child fragment manager nests both lists inside this fragment. Array order fixes the
        // page indices that onClick and onPageSelected rely on: createNewsListFragment(false) is
        // page 0 and createNewsListFragment(true) is page 1.
        mViewPager
                .setAdapter(new NewsListPagerAdapter(getChildFragmentManager(), new Fragment[]{
                        IntentCreator.createNewsListFragment(false),
                        IntentCreator.createNewsListFragment(true),
                }));
        // Touches on the pager notify the activity, and returning false leaves swiping to the
        // pager.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((EconomyActivity) getActivity()).disallowEvent();
                return false;
            }

        });
        mViewPager.setOnPageChangeListener(this);

        mNational = (TextView) content.findViewById(R.id.tv_option_one);
        mNational.setText(R.string.option_sub_menu_national);
        mNational.setOnClickListener(this);
        // Starts selected because a ViewPager opens on page 0, the national list.
        mNational.setSelected(true);

        mInternational = (TextView) content.findViewById(R.id.tv_option_two);
        mInternational.setText(R.string.option_sub_menu_international);
        mInternational.setOnClickListener(this);

        // Returning true consumes every touch that reaches the root view, so it is not passed on
        // to views outside this fragment.
        content.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each tab moves the pager and sets both labels' selected state itself, so the labels
        // match even before onPageSelected fires.
        if (v.getId() == mNational.getId()) {
            mViewPager.setCurrentItem(0);
            mNational.setSelected(true);
            mInternational.setSelected(false);
        } else if (v.getId() == mInternational.getId()) {
            mViewPager.setCurrentItem(1);
            mNational.setSelected(false);
            mInternational.setSelected(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int page) {
        // Only pages 0 and 1 change the labels; any other index leaves them unchanged.
        switch (page) {
            case 0:
                mNational.setSelected(true);
                mInternational.setSelected(false);
                break;
            case 1:
                mNational.setSelected(false);
                mInternational.setSelected(true);
                break;
        }
    }

}
