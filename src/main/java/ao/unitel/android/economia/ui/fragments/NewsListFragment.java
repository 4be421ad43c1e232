/*
 * Shows a national or an international news list, chosen by the EXTRA_INTERNATIONAL argument, in a
 * pull-to-refresh list filled by the background FetchNewsListTask. The task runs once when the
 * view is created, again on each pull and on each retry. Its onPostExecute fills the adapter, the
 * highlight and the last-update line, and switches between loader, content and retry button.
 * Tapping an item opens a news pager through the hosting EconomyActivity, and a long press offers
 * a share dialog. mTracker is set during view creation and used in onStart and onStop to report
 * how long the list was viewed.
 */
package ao.unitel.android.economia.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ao.unitel.android.economia.R;
import ao.unitel.android.economia.analytics.EconomyAnalyticsFacade;
import ao.unitel.android.economia.config.constants.AppConstants;
import ao.unitel.android.economia.config.constants.FacebookConstants;
import ao.unitel.android.economia.database.controllers.NewsController;
import ao.unitel.android.economia.database.controllers.ShareController;
import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.model.NewsFeed;
import ao.unitel.android.economia.social.facebook.FacebookManager;
import ao.unitel.android.economia.ui.EconomyActivity;
import ao.unitel.android.economia.ui.adapters.NewsListAdapter;
import ao.unitel.android.economia.ui.components.DialogBuilder;
import ao.unitel.android.economia.utils.ActivityUtils;
import ao.unitel.android.economia.utils.DateUtils;
import ao.unitel.android.economia.utils.IntentCreator;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import pt.sapo.android.sapokit.analytics.SapoAnalytics;
import pt.sapo.android.sapokit.analytics.Tracker;
import pt.sapo.mobile.android.sapokit.http.NetworkUtilities;

public class NewsListFragment extends Fragment {

    /**
     * Static, so it is shared by every instance. Each onCreateView passes its current value to the
     * first fetch and then clears it, so only the first view created after it was last set true
     * passes true.
     */
    public static boolean sFirstTime;
    private PullToRefreshListView mNewsList;
    private NewsListAdapter mNewsAdapter;
    private TextView mLastUpdate;
    private View mLoader;
    private View mContent;
    private Button mRetryButton;
    /**
     * Read from EXTRA_INTERNATIONAL with a default of false; it selects both the feed that is
     * fetched and the analytics category.
     */
    private boolean mInternational;
    private LinearLayout mLastUpdateLayout;
    private Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentContent = inflater.inflate(R.layout.fragment_news_list, container, false);

        bindComponents(fragmentContent);
        setUIComponents(fragmentContent);
        // The fetch starts only after the views and adapter exist, because onPostExecute writes to
        // them.
        new FetchNewsListTask().execute(sFirstTime);
        sFirstTime = false;

        return fragmentContent;

    }

    private void bindComponents(View content) {
        mNewsList = (PullToRefreshListView) content.findViewById(R.id.pr_news_list);
        mLastUpdate = (TextView) content.findViewById(R.id.tv_last_update);
        mLastUpdateLayout = (LinearLayout) content.findViewById(R.id.ll_last_update);
        mLoader = content.findViewById(R.id.pb_progress);
        mContent = content.findViewById(R.id.ll_content);
        mRetryButton = (Button) content.findViewById(R.id.bt_retry);

        // getArguments() must not be null here; a missing key falls back to the national list.
        mInternational = getArguments().getBoolean(AppConstants.EXTRA_INTERNATIONAL, false);
    }

    private void setUIComponents(View content) {

        // Fetched during onCreateView, which runs before onStart, so onStart and onStop can rely
        // on it being set.
        mTracker = SapoAnalytics.getInstance(getActivity()).getDefaultTracker();

        // The adapter is kept in mNewsAdapter because the task and all click handlers read and
        // write the list data through it.
        mNewsList.setAdapter(mNewsAdapter = new NewsListAdapter(getActivity().getApplicationContext()));
        mNewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull always passes true to the task; the refresh spinner is stopped later in
                // onPostExecute through onRefreshComplete.
                new FetchNewsListTask().execute(true);
            }

        });
        // Touches on the inner ListView notify the activity, and returning false leaves scrolling
        // to the list.
        mNewsList.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((EconomyActivity) getActivity()).disallowEvent();
                return false;
            }

        });
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is looked up by the row id cast to int, not by position, and the same
                // index is passed to isHighlight below.
                INews news = mNewsAdapter.getItem((int) id);

                EconomyAnalyticsFacade.sendClickNews(
                        mTracker,
                        EconomyAnalyticsFacade.Section.Notícias, mInternational ? EconomyAnalyticsFacade.Category.Internacional
                                : EconomyAnalyticsFacade.Category.Nacional
                );

                // A highlight opens the pager with a one-element list and true. Any other item
                // opens it with the adapter's full data and false. Both pass mInternational
                // through.
                if (mNewsAdapter.isHighlight((int) id)) {
                    ArrayList<INews> highlights = new ArrayList<INews>();
                    highlights.add(news);
                    ((EconomyActivity) getActivity()).switchMainFragment(
                            IntentCreator.createNewsPagerFragment(news, highlights, true, mInternational),
                            true, false);
                } else {
                    ((EconomyActivity) getActivity()).switchMainFragment(
                            IntentCreator.createNewsPagerFragment(news, mNewsAdapter.getData(), false, mInternational),
                            true, false);
                }

            }

        });
        mNewsList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Options are display strings, and the dialog handler matches the chosen string
                // against the same resources rather than its index. For example, without Twitter
                // the list is Facebook then e-mail, so position 1 still resolves to e-mail.
                final List<String> options = new ArrayList<>();

                options.add(getString(R.string.news_list_longclick_dialog_facebook));

                if (ShareController.isTwitterShareAvailable(getActivity())) {
                    options.add(getString(R.string.news_list_longclick_dialog_twitter));
                }

                options.add(getString(R.string.news_list_longclick_dialog_email));

                if (options.size() > 0) {

                    // The item is resolved once, before the dialog opens, and captured for
                    // whichever option is chosen.
                    final INews selectedNews = mNewsAdapter.getItem((int) id);

                    Dialog dialog = DialogBuilder.createDialog(getActivity(),
                                                               R.string.news_list_longclick_dialog,
                                                               options,
                                                               new AdapterView.OnItemClickListener() {

                                                                   @Override
                                                                   public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                                                                       String selectedOption = options.get(position);

                                                                       // The Facebook share uses the same arguments and
                                                                       // fallbacks as the detail screen: the default link
                                                                       // when the item has none, and an empty string when
                                                                       // it has no content.
                                                                       if (TextUtils.equals(selectedOption, getString(R.string.news_list_longclick_dialog_facebook))) {

                                                                           EconomyAnalyticsFacade.sendShare(
                                                                                   mTracker,
                                                                                   EconomyAnalyticsFacade.Section.Notícias, mInternational ? EconomyAnalyticsFacade.Category.Internacional
                                                                                           : EconomyAnalyticsFacade.Category.Nacional
                                                                           );

                                                                           FacebookManager.getInstance(getActivity())
                                                                                          .share(getActivity(),
                                                                                                 selectedNews.getTitle(),
                                                                                                 selectedNews.getShortDescription(),
                                                                                                 selectedNews.hasLink() ? selectedNews.getLink() : FacebookConstants.FACEBOOK_SHARE_DEFAULT_LINK,
                                                                                                 selectedNews.hasContent() ? selectedNews.getContents().get(0).previewUrl
                                                                                                                           : "");
                                                                       } else if (TextUtils
                                                                               .equals(selectedOption,
                                                                                       getString(R.string.news_list_longclick_dialog_twitter))) {


                                                                           EconomyAnalyticsFacade.sendShare(
                                                                                   mTracker,
                                                                                   EconomyAnalyticsFacade.Section.Notícias, mInternational ? EconomyAnalyticsFacade.Category.Internacional
                                                                                           : EconomyAnalyticsFacade.Category.Nacional
                                                                           );

                                                                           ActivityUtils
                                                                                   .startActivityOrWarn(NewsListFragment.this,
                                                                                                        ShareController.createTwitterShareIntent(getActivity(),
                                                                                                                                                 selectedNews.getTitle(),
                                                                                                                                                 selectedNews.getLink()),
                                                                                                        getString(R.string.news_share_failed));
                                                                       } else if (TextUtils
                                                                               .equals(selectedOption,
                                                                                       getString(R.string.news_list_longclick_dialog_email))) {

                                                                           EconomyAnalyticsFacade.sendShare(
                                                                                   mTracker,
                                                                                   EconomyAnalyticsFacade.Section.Notícias, mInternational ? EconomyAnalyticsFacade.Category.Internacional
                                                                                           : EconomyAnalyticsFacade.Category.Nacional
                                                                           );

                                                                           // Unlike the detail screen, e-mail from the list
                                                                           // always sends the short description, never the
                                                                           // body.
                                                                           ActivityUtils
                                                                                   .startActivityOrWarn(NewsListFragment.this,
                                                                                                        ShareController.createEmailShareIntent(selectedNews.getTitle(),
                                                                                                                                               selectedNews.getShortDescription(),
                                                                                                                                               selectedNews
                                                                                                                                                       .getLink()),
                                                                                                        getString(R.string.news_share_failed));
                                                                       }

                                                                   }
                                                               });
                    dialog.show();

                }

                // Returning true consumes the long press, so no regular item click follows it.
                return true;
            }

        });
        // Retry shows the loader and hides itself before fetching again with true; onPostExecute
        // shows it again only if the fetch fails while the list is empty.
        mRetryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoader.setVisibility(View.VISIBLE);
                mRetryButton.setVisibility(View.GONE);
                new FetchNewsListTask().execute(true);
            }

        });

    }

    /**
     * The Boolean given to execute is passed to NewsController. In the resulting Pair, first
     * decides whether a failure is reported and second is the feed to display; either may be null.
     */
    private class FetchNewsListTask extends AsyncTask<Boolean, Void, Pair<Boolean, NewsFeed>> {

        @Override
        protected Pair<Boolean, NewsFeed> doInBackground(Boolean... fromNetwork) {

            // The fragment can detach before the background work starts, in which case the task
            // returns null.
            Activity activity = getActivity();
            if (activity == null) {
                return null;
            }

            // The feed is chosen by mInternational, and fromNetwork[0] is the single flag passed
            // to execute.
            return mInternational ? NewsController.getInternationalNewsFeed(fromNetwork[0], activity.getApplicationContext())
                                  : NewsController.getNationalNewsFeed(fromNetwork[0], activity.getApplicationContext());
        }

        @Override
        protected void onPostExecute(Pair<Boolean, NewsFeed> result) {

            View view = getView();
            Activity activity = getActivity();

            // The whole result is dropped here, including the onRefreshComplete call below.
            if (view == null || activity == null) {
                // Fragment is no longer attached or has no view; ignore the result.
                return;
            }

            // The feed is shown whenever second is non-null, independently of first. A single
            // result can therefore both fill the list and trigger the failure handling below.
            if (result != null && result.second != null) {
                mNewsAdapter.setData(result.second.newsShort);
                // Only the first highlight is used; a null or empty highlight list clears any
                // earlier highlight.
                if (result.second.newsHighlights != null && result.second.newsHighlights.size() > 0) {
                    mNewsAdapter.setHighlight(result.second.newsHighlights.get(0));
                } else {
                    mNewsAdapter.setHighlight(null);
                }
                // lastUpdate is formatted by DateUtils.formatDate and inserted into the
                // news_list_last_update string.
                mLastUpdate.setText(getString(R.string.news_list_last_update, DateUtils.formatDate(result.second.lastUpdate)));
                mLastUpdateLayout.setVisibility(View.VISIBLE);

                mLoader.setVisibility(View.GONE);
                mContent.setVisibility(View.VISIBLE);
            }

            // On failure a toast is shown while a network connection exists, and otherwise the
            // activity's network dialog. Loader and content are replaced by the retry button only
            // when the adapter is empty, so an already loaded list stays visible after a failed
            // refresh.
            if (result == null || !result.first) {
                if (NetworkUtilities.checkNetworkConnection(getActivity())) {
                    Toast.makeText(activity, R.string.news_list_fetch_failed, Toast.LENGTH_SHORT).show();
                } else {
                    ((EconomyActivity) getActivity()).showNetworkDialog();
                }
                if (mNewsAdapter.isEmpty()) {
                    mLoader.setVisibility(View.GONE);
                    mContent.setVisibility(View.GONE);
                    mRetryButton.setVisibility(View.VISIBLE);
                }
            }

            // Refresh completion is posted to the list's message queue
            mNewsList.post(new Runnable() {

                @Override
                public void run() {
                    // Runs for every result that reaches this point, success or failure, and ends
                    // the pull-to-refresh state.
                    mNewsList.onRefreshComplete();
                }

            });

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // hookOnStart begins the measurement whose value hookOnStop returns in onStop.
        mTracker.hookOnStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The value returned by hookOnStop is sent as the view duration, under the category chosen
        // by mInternational.
        EconomyAnalyticsFacade.sendViewDuration(
                mTracker,
                EconomyAnalyticsFacade.Section.Notícias,
                mInternational ? EconomyAnalyticsFacade.Category.Internacional
                        : EconomyAnalyticsFacade.Category.Nacional,
                mTracker.hookOnStop()
        );
    }
}
