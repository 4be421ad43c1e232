/*
 * Exercises the main screen against the test feed server. It covers the first load of national
 * news, side menu navigation with its titles, actions and marked row, the video player started
 * from a content intent, and the analytics events logged while reading and sharing a news item.
 * The side menu is driven as a user would drive it, opening and closing the sliding pane by
 * stepping the main looper.
 */
package ao.unitel.android.economia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ao.unitel.android.economia.AppTestBase;
import ao.unitel.android.economia.R;
import ao.unitel.android.economia.model.HighlightContent;
import ao.unitel.android.economia.utils.IntentCreator;
import pt.sapo.mobile.android.sapokit.about.AboutActivity;

public class EconomyActivityTest extends AppTestBase {

    /**
     * Returns once the national list shows a headline from the sample feed, that is, once the
     * first fetch has finished.
     */
    private EconomyActivity start() throws Exception {
        activity = Robolectric.buildActivity(EconomyActivity.class).setup().get();
        waitFor(() -> texts(activity.findViewById(R.id.pr_news_list)).contains("Inflação abranda pelo terceiro mês"));
        return activity;
    }

    /** Lets the sliding container move until it is open or closed. */
    private void slide(boolean open) {
        // Runs up to 100 steps of 16 ms, 1.6 seconds of animation. computeScroll is called by hand
        // to move the pane, and the assertion fails if the pane has not settled by then.
        SlidingPaneLayout pane = (SlidingPaneLayout) activity.findViewById(R.id.slide_layout);
        for (int i = 0; i < 100 && pane.isOpen() != open; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pane.computeScroll();
        }
        assertEquals(open, pane.isOpen());
    }

    /**
     * Opens the pane from the top menu button, taps the row, waits for the pane to close again,
     * then checks which row has the marked background.
     */
    private void choose(int option) {
        activity.findViewById(R.id.iv_top_menu_slide).performClick();
        slide(true);
        ListView menu = (ListView) activity.findViewById(R.id.lv_menu_options);
        menu.performItemClick(menu.getChildAt(option), option, option);
        idle();
        slide(false);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // option % 3 keeps rows 0 to 2 as they are and maps about, 3, onto row 0. Since the
            // test calls choose(3) right after choose(0), row 0 is the screen still below.
            int background = shadowOf(menu.getChildAt(i).getBackground()).getCreatedFromResId();
            // about is a screen of its own: the row of the screen below stays marked
            assertEquals(i == option % 3, background == R.drawable.header_bar);
        }
    }

    @Test
    public void startShowsMenusTabsAndNationalNews() throws Exception {
        start();
        assertEquals("Notícias", title());
        assertEquals(Arrays.asList("Notícias", "Bolsas", "Câmbios", "Sobre"),
                texts(activity.findViewById(R.id.lv_menu_options)));
        assertEquals("Nacional", ((TextView) activity.findViewById(R.id.tv_option_one)).getText().toString());
        assertEquals("Internacional", ((TextView) activity.findViewById(R.id.tv_option_two)).getText().toString());
        assertTrue(activity.findViewById(R.id.tv_option_one).isSelected());
        // The first request made is for the national news feed.
        assertTrue(server.requests.get(0).startsWith("/RSS/Feed/angola/news/homepage/economia/"));
    }

    @Test
    public void sideMenuOpensEachScreenWithItsTitleAndAction() throws Exception {
        start();
        View action = activity.findViewById(R.id.ll_top_menu_action);
        // Only the stocks and currencies screens show the top menu action.
        assertEquals(View.GONE, action.getVisibility());
        choose(1);
        assertEquals("Bolsas", title());
        assertEquals(View.VISIBLE, action.getVisibility());
        choose(2);
        assertEquals("Câmbios", title());
        assertEquals(View.VISIBLE, action.getVisibility());
        choose(0);
        assertEquals("Notícias", title());
        assertEquals(View.GONE, action.getVisibility());

        choose(3);
        // About starts an activity of its own, so the intent is checked and that activity is built
        // from it; its only text is the app name and version.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(Arrays.asList("Economia 1.1.1"), texts(aboutScreen.getWindow().getDecorView()));
    }

    @Test
    public void videoPlayerPlaysTheContentWithItsPreview() throws Exception {
        HighlightContent content = new HighlightContent("Video", "http://noticias.sapo.ao/photos/porto.png");
        content.actionUrl = "http://videos.sapo.ao/economia.mp4";
        // The intent is built as the app builds it, with the video URL in actionUrl and an image
        // URL as the preview.
        Intent intent = IntentCreator.createVideoPlayerActivity(RuntimeEnvironment.getApplication(), content);
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        View video = player.findViewById(android.R.id.content);
        // Follows first children down from the content view until it reaches the VideoView.
        while (!(video instanceof VideoView)) {
            video = ((ViewGroup) video).getChildAt(0);
        }
        assertEquals("http://videos.sapo.ao/economia.mp4", shadowOf((VideoView) video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf((VideoView) video).getCurrentVideoState());
        // The preview URL names another host, yet the request reaches the test server with its
        // path, because the server property redirects each request.
        waitFor(() -> server.requests.contains("/photos/porto.png"));
    }

    @Test
    public void analyticsReportViewTimeOpensClicksAndShares() throws Exception {
        ShadowLog.clear();
        ActivityController<EconomyActivity> controller = Robolectric.buildActivity(EconomyActivity.class).setup();
        activity = controller.get();
        waitFor(() -> texts(activity.findViewById(R.id.pr_news_list)).contains("Inflação abranda pelo terceiro mês"));
        // The row is found by its text, not by a fixed position.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pr_news_list)).getRefreshableView();
        int row = 0;
        while (!texts(list.getChildAt(row)).contains("Banco central mantém taxa de juro")) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        idle();
        activity.findViewById(R.id.iv_news_share_email).performClick();
        // The duration events checked below are expected once the screen is paused and stopped,
        // with one for each tab.
        controller.pause().stop();

        List<String> events = analytics();
        assertTrue(events.toString(), events.containsAll(Arrays.asList(
                "click news; Secção=Notícias; Categoria=Nacional",
                "open news; Secção=Notícias; Categoria=Nacional",
                "share; Secção=Notícias; Categoria=Nacional",
                "view duration=N; Secção=Notícias; Categoria=Nacional",
                "view duration=N; Secção=Notícias; Categoria=Internacional")));
        // The stocks screen was never opened, so it must report no duration.
        assertFalse(events.contains("view duration=N; Secção=Bolsas; Categoria=Bolsas"));
    }
}
