/*
 * Shows the side-menu list and turns each tapped row into a navigation step in EconomyActivity.
 */
package ao.unitel.android.economia.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.ui.adapters.SideMenuListAdapter;
import ao.unitel.android.economia.utils.IntentCreator;

import pt.sapo.mobile.android.sapokit.common.Log;

public class SideMenuFragment extends Fragment {

    private SideMenuListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_side_menu, container, false);
        setUIComponents(content);
        return content;
    }


    private void setUIComponents(View content) {
        ListView menuOptions = (ListView) content.findViewById(R.id.lv_menu_options);
        menuOptions.setAdapter(mAdapter = new SideMenuListAdapter(getActivity().getApplicationContext()));
        menuOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.d(this, "options item clicked position=" + position);
                // Positions 0 to 2 replace the main fragment with news, quotes or currencies,
                // position 3 starts the about activity, and any other position only closes the
                // menu. Example: tapping row 1 shows a new QuotesListPagerFragment and then
                // toggles the side menu.
                switch (position) {
                    case 0:
                        ((EconomyActivity) getActivity()).switchMainFragment(
                                new NewsListPagerFragment(), false, false);
                        break;
                    case 1:
                        ((EconomyActivity) getActivity()).switchMainFragment(
                                new QuotesListPagerFragment(), false, false);
                        break;
                    case 2:
                        ((EconomyActivity) getActivity()).switchMainFragment(
                                new CurrenciesFragment(), false, false);
                        break;
                    case 3:
                        // Unlike the other rows, this one starts a separate activity from an
                        // intent built with the application context.
                        startActivity(IntentCreator.createAboutIntent(getActivity().getApplicationContext()));
                        break;
                }
                ((EconomyActivity) getActivity()).toggleSideMenu();
            }
        });
    }
}
