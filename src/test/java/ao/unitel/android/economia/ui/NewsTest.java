/*
 * Runs EconomyActivity under Robolectric against the AppTestBase test server and checks the news
 * screens: the national and international lists, pull-to-refresh, fetch failures, the article
 * pager and sharing by email, Twitter and Facebook. The helpers find each tab's inner ListView,
 * click a row by its text, drag a list with raw touch events, and pick an entry from the
 * long-press options dialog. Tests share the base class's activity and server fields, and their
 * steps run in a set order: a feed is rewritten or the network removed before the action that
 * should notice it.
 */
package ao.unitel.android.economia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.android.Facebook;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ao.unitel.android.economia.AppTestBase;
import ao.unitel.android.economia.R;
import ao.unitel.android.economia.database.DataAccess;
import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.model.NewsFeed;
import ao.unitel.android.economia.social.facebook.FacebookManager;
import ao.unitel.android.economia.social.facebook.SessionStore;
import ao.unitel.android.economia.utils.XmlNewsParser;

public class NewsTest extends AppTestBase {

    /**
     * The analytics line expected when a national article opens, in the "event; name=value" form
     * that AnalyticsFacade.send logs; rowOpensPagerOverTheListAndCloseGoesBack counts how often it
     * appears in analytics().
     */
    private static final String OPEN_NATIONAL = "open news; Secção=Notícias; Categoria=Nacional";

    /**
     * Builds the activity through setup(), which runs the create-start-resume sequence, and stores
     * it in the shared field. It then waits for a known national headline, so every test that
     * calls this begins with the first feed already shown.
     */
    private EconomyActivity start() throws Exception {
        activity = Robolectric.buildActivity(EconomyActivity.class).setup().get();
        waitFor(() -> texts(list(0)).contains("Banco central mantém taxa de juro"));
        return activity;
    }

    /** The page's news list: 0 national, 1 international. */
    private ListView list(int index) {
        // PullToRefreshListView wraps the real list; getRefreshableView returns the inner ListView
        // that holds the rows and the adapter.
        return ((PullToRefreshListView) page(index).findViewById(R.id.pr_news_list)).getRefreshableView();
    }

    /**
     * Looks only at children that are laid out, so the row must be on screen. The child index
     * becomes an adapter position by adding the first visible position: child 2 with first visible
     * position 3 gives position 5. If no row matches, the error lists every text the list shows.
     */
    private void click(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Drags the list down from its top and lets go. */
    private static void pull(View view) {
        // All events share one time stamp. After the press at y=10, fifteen moves go from 40 to
        // 600 in steps of 40, a long enough drag for the widget to count it as a pull. The release
        // at 600 lets go and starts the refresh.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private void longClick(ListView list, int position) {
        // Calls the listener directly with a null row view, so the listener has to work from the
        // position alone. idle() then runs the posted work that shows the dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
        idle();
    }

    private void pickOption(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = (ListView) dialog.findViewById(R.id.lv_dialog_options);
        List<String> all = texts(options);
        // The index in the dialog's texts is used as both child index and adapter position. This
        // holds only while each option row adds exactly one text and every row is laid out.
        int position = all.indexOf(option);
        assertTrue(option + " in " + all, position >= 0);
        options.performItemClick(options.getChildAt(position), position, position);
    }

    @Test
    public void nationalListShowsHighlightRowsAndUpdatesOnRefresh() throws Exception {
        start();
        List<String> shown = texts(list(0));
        // The first four texts are two highlight rows, each a title followed by its teaser. The
        // fifth text is the first regular row's source line.
        assertEquals(Arrays.asList("Porto do Lobito bate recorde de carga",
                "O porto movimentou mais carga do que em qualquer ano anterior.",
                "Inflação abranda pelo terceiro mês", "Os preços subiram menos em Novembro."), shown.subList(0, 4));
        assertTrue(shown.get(4).endsWith(" - Jornal de Angola"));
        assertTrue(((TextView) page(0).findViewById(R.id.tv_last_update)).getText().toString().startsWith("Última actualização: "));
        // The highlight photo is loaded by a separate request, so the test waits for its path to
        // reach the server.
        waitFor(() -> server.requests.contains("/photos/porto.png"));

        // later lists read the cache; pull-to-refresh fetches again
        writeFeed("national.xml", readFeed("national.xml").replace("Inflação abranda", "Inflação sobe"));
        // Menu item 1 opens the quotes screen, as QuotesTest uses it, and item 0 brings the news
        // screen back, which rebuilds the list.
        activity.findViewById(R.id.iv_top_menu_slide).performClick();
        ListView menu = (ListView) activity.findViewById(R.id.lv_menu_options);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        waitFor(() -> texts(list(0)).contains("Inflação abranda pelo terceiro mês"));
        // The request count is taken before the pull, so the final assertion proves the pull
        // itself reached the server.
        int fetches = server.requests.size();
        pull(page(0).findViewById(R.id.pr_news_list));
        waitFor(() -> texts(list(0)).contains("Inflação sobe pelo terceiro mês"));
        assertTrue(server.requests.size() > fetches);
    }

    @Test
    public void failedFetchShowsToastOrDialogAndRetryFetchesAgain() throws Exception {
        // With the server stopped the first fetch fails, which shows the retry button and the
        // toast.
        server.stop();
        activity = Robolectric.buildActivity(EconomyActivity.class).setup().get();
        waitFor(() -> page(0).findViewById(R.id.bt_retry).getVisibility() == View.VISIBLE);
        assertEquals("Não foi possível obter as notícias", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes retry show the no-connection alert instead of
        // fetching. Its positive button then starts the Wi-Fi settings screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page(0).findViewById(R.id.bt_retry).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The server is back, so the same retry button now loads the national list.
        serve();
        page(0).findViewById(R.id.bt_retry).performClick();
        waitFor(() -> texts(list(0)).contains("Inflação abranda pelo terceiro mês"));
    }

    @Test
    public void internationalTabShowsTheJsonFeedKeptApart() throws Exception {
        start();
        activity.findViewById(R.id.tv_option_two).performClick();
        waitFor(() -> texts(list(1)).contains("Euro estável face ao dólar"));
        List<String> shown = texts(list(1));
        assertEquals("Petróleo sobe com cortes na produção", shown.get(0));
        assertTrue(shown.contains("Bolsas europeias fecham em alta"));
        // The international list must not contain national headlines.
        assertFalse(shown.contains("Inflação abranda pelo terceiro mês"));
        assertTrue(activity.findViewById(R.id.tv_option_two).isSelected());

        // The stored national feed still holds three items, with every short item typed national.
        // This shows the international JSON items were stored apart.
        NewsFeed national = DataAccess.getInstance(activity).getNewsFeed(false);
        assertEquals(3, national.newsShort.size() + national.newsHighlights.size());
        for (INews news : national.newsShort) {
            assertEquals(INews.NEWS_NATIONAL, news.getType());
        }
    }

    @Test
    public void rowOpensPagerOverTheListAndCloseGoesBack() throws Exception {
        start();
        ShadowLog.clear();
        // Clearing the log first means the analytics counts below include only this test's opens.
        click(list(0), "Banco central mantém taxa de juro");
        idle();
        assertEquals("Notícia", title());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_news);
        // The pager holds the two regular national articles and no highlights. The clicked one is
        // the second, so item 1 is current.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(pager).contains("O comité de política monetária decidiu manter a taxa básica de juro."));
        assertEquals(1, Collections.frequency(analytics(), OPEN_NATIONAL));

        // Moving to the other page shows that article and logs one more open, which brings the
        // count to two.
        pager.setCurrentItem(0);
        idle();
        assertTrue(texts(pager).contains("Inflação abranda pelo terceiro mês"));
        assertEquals(2, Collections.frequency(analytics(), OPEN_NATIONAL));

        // The top-bar action closes the pager and brings back the tabbed list.
        activity.findViewById(R.id.iv_top_menu_action).performClick();
        idle();
        assertEquals("Notícias", title());
        assertNotNull(activity.findViewById(R.id.tv_option_one));
    }

    @Test
    public void highlightOpensAloneWithPhotoAndTeaserStandsInForMissingBody() throws Exception {
        start();
        click(list(0), "Porto do Lobito bate recorde de carga");
        idle();
        assertEquals("Destaque", title());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_news);
        // A highlight opens in a pager of its own, with a single page.
        assertEquals(1, pager.getAdapter().getCount());
        // Index 1 is the first text after the title, taken here as the article body.
        assertTrue(texts(pager).get(1).startsWith("O porto do Lobito movimentou"));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.iv_news_image).getVisibility());

        // Back returns to the list. The international tab is then opened so one of its items can
        // be checked in the pager.
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.tv_option_two).performClick();
        waitFor(() -> texts(list(1)).contains("Euro estável face ao dólar"));
        click(list(1), "Euro estável face ao dólar");
        idle();
        pager = (ViewPager) activity.findViewById(R.id.vp_news);
        assertTrue(texts(pager).contains("A moeda única manteve-se nos 1,08 dólares."));
    }

    @Test
    public void shareByEmailTwitterAndFacebook() throws Exception {
        start();
        click(list(0), "Inflação abranda pelo terceiro mês");
        idle();
        // The Twitter icon stays hidden while no app handles the Twitter share.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_news_share_twitter).getVisibility());
        activity.findViewById(R.id.iv_news_share_email).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals("message/rfc822", email.getType());
        assertEquals("Inflação abranda pelo terceiro mês", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("O índice de preços no consumidor subiu menos do que no mês anterior."));
        // The body comes first, then a newline and the article link.
        assertTrue(text.endsWith("\nhttp://noticias.sapo.ao/economia/artigo/inflacao"));

        // With checkActivities on, Robolectric fails startActivity when nothing resolves the
        // intent, so sharing must show the error toast. The check is switched off again at once so
        // later shares succeed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.iv_news_share_email).performClick();
        assertEquals("Não foi possível partilhar a notícia", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        activity.onBackPressed();
        idle();

        // a Twitter client is installed: the long-press dialog offers it
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "Composer";
        // Registers an app for text/plain sends under Twitter's package name, which makes the app
        // offer a Twitter option.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent().setType("text/plain"), twitter);
        longClick(list(0), 2);
        // The dialog shows its title followed by the options in this order.
        assertEquals(Arrays.asList("Partilhar", "Facebook", "Twitter", "Email"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        pickOption("Twitter");
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getPackage());
        // The tweet is the title, then " em ", then the link.
        assertEquals("Inflação abranda pelo terceiro mês em http://noticias.sapo.ao/economia/artigo/inflacao",
                tweet.getStringExtra(Intent.EXTRA_TEXT));

        // Facebook without a session keeps the share and starts the SDK's login
        longClick(list(0), 2);
        pickOption("Facebook");
        idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());

        // a session saved by an earlier run is restored: the share goes on without a login
        Facebook session = new Facebook("app");
        session.setAccessToken("token");
        session.setAccessExpires(System.currentTimeMillis() + 3600000);
        SessionStore.save(session, activity);
        // Clearing the static instance through reflection makes the next share build a new
        // FacebookManager. The new manager reads the saved session instead of reusing the one
        // already in memory.
        Field instance = FacebookManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        longClick(list(0), 2);
        pickOption("Facebook");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the feed dialog opens on the screen that shares, not on the one that made the manager
        activity.finish();
        start();
        longClick(list(0), 2);
        pickOption("Facebook");
        idle();
        // The dialog's context is a ContextWrapper, so the check unwraps it to reach the activity.
        assertEquals(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
