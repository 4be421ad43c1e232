package ao.unitel.android.economia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ao.unitel.android.economia.ui.EconomyActivity;
import feedserver.FeedServer;

/**
 * Starts the feed server stand-in on a copy of its sample data, points the app at it, and clears
 * the app's process-wide state between tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1280dp")
public abstract class AppTestBase {

    /** The feed server's sample data; each test serves a copy of it. */
    private static final File SAMPLE = new File("stubs/data");

    /** Process-wide fields of the app, set back to their first value before each test. */
    private static final String[][] STATICS = {
            { "ao.unitel.android.economia.database.DataAccess", "sInstance" },
            { "ao.unitel.android.economia.database.controllers.QuotesController", "sIndexes" },
            { "ao.unitel.android.economia.database.controllers.QuotesController", "sLastIndexUpdate" },
            { "ao.unitel.android.economia.database.controllers.QuotesController", "sStocksFeed" },
            { "ao.unitel.android.economia.social.facebook.FacebookManager", "instance" } };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected File data;

    protected FeedServer server;

    /** The main screen of the test, once it has started one. */
    protected EconomyActivity activity;

    @Before
    public void startServer() throws Exception {
        data = folder.newFolder("feeds");
        try (Stream<Path> files = Files.walk(SAMPLE.toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.toPath().resolve(SAMPLE.toPath().relativize(file)), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        serve();
        for (String[] field : STATICS) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Starts the server on the data folder and points the app at it. */
    protected void serve() throws IOException {
        server = FeedServer.start(data, 0);
        System.setProperty("economia.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("economia.server");
    }

    /** Replaces a feed file of the server's data. */
    protected void writeFeed(String name, String text) throws IOException {
        Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected String readFeed(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The view of the main content's pager page: 0 the first tab, 1 the second. */
    protected View page(int index) {
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        return pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_news + ":" + index).getView();
    }

    /** The top menu's title. */
    protected String title() {
        return ((TextView) activity.findViewById(R.id.tv_top_menu_title)).getText().toString();
    }

    /**
     * Opens the side menu's option, recreates the screen, as a rotation does, before any
     * background work has run, then runs it all.
     */
    protected void openAndRecreateBeforeFetching(int option) {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<EconomyActivity> controller = Robolectric.buildActivity(EconomyActivity.class).setup();
        ListView menu = (ListView) controller.get().findViewById(R.id.lv_menu_options);
        menu.performItemClick(menu.getChildAt(option), option, option);
        idle();
        activity = controller.recreate().get();
        background.runAll();
        idle();
    }

    /** The analytics events logged since the log was cleared, with view durations as N. */
    protected static List<String> analytics() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.add(item.msg.replaceAll("=\\d+;", "=N;"));
        }
        return events;
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background work go on, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The trimmed texts of the shown TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> result = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return result;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}
