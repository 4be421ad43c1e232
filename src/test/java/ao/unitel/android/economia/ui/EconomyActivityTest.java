package ao.unitel.android.economia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import ao.unitel.android.economia.AppTestBase;
import ao.unitel.android.economia.R;

public class EconomyActivityTest extends AppTestBase {

    @Test
    public void startShowsMenusTabsAndNationalNews() throws Exception {
        final EconomyActivity activity = Robolectric.buildActivity(EconomyActivity.class).setup().get();
        waitFor(() -> texts(activity.findViewById(R.id.pr_news_list)).contains("Inflação abranda pelo terceiro mês"));

        assertEquals("Notícias", ((TextView) activity.findViewById(R.id.tv_top_menu_title)).getText().toString());
        assertEquals(Arrays.asList("Notícias", "Bolsas", "Câmbios", "Sobre"),
                texts(activity.findViewById(R.id.lv_menu_options)));
        assertEquals("Nacional", ((TextView) activity.findViewById(R.id.tv_option_one)).getText().toString());
        assertEquals("Internacional", ((TextView) activity.findViewById(R.id.tv_option_two)).getText().toString());
        assertTrue(activity.findViewById(R.id.tv_option_one).isSelected());
        assertTrue(server.requests.get(0).startsWith("/RSS/Feed/angola/news/homepage/economia/"));
    }
}
