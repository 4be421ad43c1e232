/*
 * Runs DataAccess on the Robolectric application's database. It stores national and international
 * news in one call, reads the national page, and checks which items became highlights or short
 * items, and that only national rows past the page were deleted.
 */
package ao.unitel.android.economia.database;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ao.unitel.android.economia.model.HighlightContent;
import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.model.News;
import ao.unitel.android.economia.model.NewsFeed;
import ao.unitel.android.economia.model.Source;

@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {

    /**
     * Makes a minimal news item: the title equals the id, the source and the photo and video lists
     * are empty, and photo adds one photo named after the id.
     */
    private static News news(String id, int type, long time, boolean photo) {
        News news = new News();
        news.id = id;
        news.type = type;
        news.timestamp = time;
        news.title = id;
        news.source = new Source();
        news.photos = new ArrayList<HighlightContent>();
        news.videos = new ArrayList<HighlightContent>();
        if (photo) {
            news.photos.add(new HighlightContent("t", "http://host/" + id + ".png"));
        }
        return news;
    }

    @Test
    public void readingAFullPageTrimsOlderNewsOfThatKindOnly() {
        DataAccess access = new DataAccess(RuntimeEnvironment.getApplication());
        List<INews> feed = new ArrayList<INews>();
        // n1 is the oldest national item at 1000 and n17 the newest at 17000. Only n15 has a
        // photo, and i1, at 1, is older than every national item.
        for (int i = 1; i <= 17; i++) {
            feed.add(news("n" + i, INews.NEWS_NATIONAL, i * 1000L, i == 15));
        }
        feed.add(news("i1", INews.NEWS_INTERNATIONAL, 1L, false));
        access.updateNewsFeed(feed);

        NewsFeed national = access.getNewsFeed(false);
        // n15, the one with a photo, is the only highlight. The other sixteen run newest first
        // (n17, n16, n14 and so on), and the page holds fourteen of them, ending at n3.
        assertEquals(1, national.newsHighlights.size());
        assertEquals("n15", national.newsHighlights.get(0).getId());
        assertEquals(14, national.newsShort.size());
        assertEquals("n17", national.newsShort.get(0).getId());
        assertEquals("n3", national.newsShort.get(13).getId());

        // the two oldest national news are gone, the older international one stays
        long rows = DatabaseUtils.queryNumEntries(new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase(), DBHelper.TABLE_NEWS);
        // 18 inserted minus n1 and n2 gives 16.
        assertEquals(16, rows);
        assertEquals("i1", access.getNewsFeed(true).newsShort.get(0).getId());
    }
}
