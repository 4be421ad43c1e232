/*
 * Opens the quotes screen through slide-menu item 1 and checks the index map, the PSI stock list
 * with its summary footer and chart range tabs, and a stock's details screen, all loaded from the
 * AppTestBase test server. Small helpers read a view's text, its background colour and the
 * resource id its image was created from. The tests also cover refresh by the top-bar action, a
 * failed fetch that keeps old values, the no-network alert, and a screen recreated while its first
 * fetches run. Chart requests are checked by matching recorded request paths against the CHART
 * template.
 */
package ao.unitel.android.economia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ao.unitel.android.economia.AppTestBase;
import ao.unitel.android.economia.R;

public class QuotesTest extends AppTestBase {

    /**
     * The two %s slots take the symbol and the range query. For example ".PSI20" with
     * "CMD=INTRADAY" gives the intraday PSI20 chart path.
     */
    private static final String CHART = "/Finance/v2/Chart/%s?%s&width=301&height=225&ESBToken=YOUR_ESB_TOKEN";

    private void openQuotes() throws Exception {
        activity = Robolectric.buildActivity(EconomyActivity.class).setup().get();
        ListView menu = (ListView) activity.findViewById(R.id.lv_menu_options);
        // Item 1 of the slide menu is the quotes screen, titled "Bolsas". idle() runs the pending
        // work of the switch.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        idle();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int color(View parent, int id) {
        // The background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) parent.findViewById(id).getBackground()).getColor();
    }

    private int drawable(View view) {
        // Robolectric's shadow keeps the resource id a drawable was built from, so the tests
        // compare against R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mapShowsIndexesByVariationAndRefreshes() throws Exception {
        openQuotes();
        final View map = page(0);
        waitFor(() -> !text(map, R.id.tv_psi).equals("-"));
        assertEquals("Bolsas", title());
        // Percentages show four decimals. An index without data shows "-", and both it and a zero
        // change get the neutral colour.
        assertEquals("0.8125%", text(map, R.id.tv_psi));
        assertEquals("-0.2470%", text(map, R.id.tv_aex));
        assertEquals("0.0000%", text(map, R.id.tv_ibex));
        assertEquals("-", text(map, R.id.tv_bel));
        int positive = activity.getResources().getColor(R.color.quote_positive);
        assertEquals(positive, color(map, R.id.rl_psi));
        assertEquals(activity.getResources().getColor(R.color.quote_negative), color(map, R.id.rl_aex));
        assertEquals(activity.getResources().getColor(R.color.quote_neutral), color(map, R.id.rl_ibex));
        assertEquals(activity.getResources().getColor(R.color.quote_neutral), color(map, R.id.rl_bel));
        assertTrue(text(map, R.id.tv_last_update).startsWith("Última actualização: "));

        // Turning AEX's -0.2470 into 1.5 must show "1.5000%" after a refresh and switch the box to
        // the positive colour.
        writeFeed("market.xml", readFeed("market.xml").replace("-0.2470", "1.5"));
        activity.findViewById(R.id.iv_top_menu_action).performClick();
        waitFor(() -> text(map, R.id.tv_aex).equals("1.5000%"));
        assertEquals(positive, color(map, R.id.rl_aex));

        // Once the server stops, the refresh fails with a toast and the last values stay on
        // screen.
        server.stop();
        activity.findViewById(R.id.iv_top_menu_action).performClick();
        waitFor(() -> "Não foi possível obter os índices".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1.5000%", text(map, R.id.tv_aex));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh shows the alert dialog instead of fetching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.iv_top_menu_action).performClick();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void screenRecreatedWhileTheFirstFetchesRunStillLoads() throws Exception {
        // The helper comes from AppTestBase. Afterwards both the index map and the PSI list must
        // show loaded data.
        openAndRecreateBeforeFetching(1);
        assertEquals("0.8125%", text(page(0), R.id.tv_psi));
        assertEquals("BCP", text(((ListView) page(1).findViewById(R.id.lv_quotes_list)).getChildAt(0), R.id.tv_quotation));
    }

    @Test
    public void psiListShowsStocksAndIndexTableWithChartTabs() throws Exception {
        openQuotes();
        activity.findViewById(R.id.tv_option_two).performClick();
        final ListView list = (ListView) page(1).findViewById(R.id.lv_quotes_list);
        // There are four stock rows plus a footer at child 4. The wait ends only when the footer's
        // last value is filled.
        waitFor(() -> list.getChildCount() == 5 && !text(list.getChildAt(4), R.id.tv_last_value).equals("-"));

        // Each row shows the name, the price with €, the change with two decimals, and the volume.
        assertEquals(Arrays.asList("BCP", "0.612€", "1.49%", "85432100"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("EDP", "3.847€", "-0.62%", "6123400"), texts(list.getChildAt(1)));
        assertEquals("Galp Energia", text(list.getChildAt(2), R.id.tv_quotation));
        assertEquals("NOS SGPS", text(list.getChildAt(3), R.id.tv_quotation));
        // The arrow follows the sign of the change, and the third row gets the flat image.
        assertEquals(R.drawable.bolsas_list_arrow_up, drawable(list.getChildAt(0).findViewById(R.id.iv_variation)));
        assertEquals(R.drawable.bolsas_list_arrow_down, drawable(list.getChildAt(1).findViewById(R.id.iv_variation)));
        assertEquals(R.drawable.bolsas_list_normal, drawable(list.getChildAt(2).findViewById(R.id.iv_variation)));

        View footer = list.getChildAt(4);
        assertEquals("6712.450€", text(footer, R.id.tv_last_value));
        assertEquals("0.8125%", text(footer, R.id.tv_var_percentage));
        // The yearly high has its date in the "dd de mês" form.
        assertEquals("6890.330€ (02 de setembro)", text(footer, R.id.tv_max_year));
        assertTrue(server.requests.contains(String.format(CHART, ".PSI20", "CMD=INTRADAY")));
        // Selecting the week tab must deselect the day tab and request the chart with DAYS=10.
        footer.findViewById(R.id.tv_option_week).performClick();
        assertTrue(footer.findViewById(R.id.tv_option_week).isSelected());
        assertFalse(footer.findViewById(R.id.tv_option_day).isSelected());
        waitFor(() -> server.requests.contains(String.format(CHART, ".PSI20", "DAYS=10")));

        // the footer opens nothing
        list.performItemClick(footer, 4, 4);
        idle();
        assertEquals("Bolsas", title());
    }

    @Test
    public void stockRowOpensDetailsWithTableAndChartTabs() throws Exception {
        openQuotes();
        activity.findViewById(R.id.tv_option_two).performClick();
        final ListView list = (ListView) page(1).findViewById(R.id.lv_quotes_list);
        waitFor(() -> list.getChildCount() == 5);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // The details screen is the fragment now in fl_main_content.
        final View details = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).getView();
        waitFor(() -> !text(details, R.id.tv_last_value).equals("-"));

        assertEquals("BCP", title());
        List<String> table = texts(details);
        // The first sixteen texts form eight label-value pairs. Yearly highs and lows carry their
        // dates.
        assertEquals(Arrays.asList("Variação", "0.009€", "Variação %", "1.4920%", "Último", "0.612€", "Máximo", "0.615€",
                "Mínimo", "0.601€", "Volume", "85432100", "Máx. anual", "0.701€ (20 de julho)", "Mín. anual",
                "0.402€ (08 de janeiro)"), table.subList(0, 16));
        // The two-year tab asks for the stock's chart with DAYS=730.
        details.findViewById(R.id.tv_option_two_year).performClick();
        assertTrue(details.findViewById(R.id.tv_option_two_year).isSelected());
        assertFalse(details.findViewById(R.id.tv_option_day).isSelected());
        waitFor(() -> server.requests.contains(String.format(CHART, "BCP.LS", "DAYS=730")));

        // The top-bar action leaves the details and returns to the quotes screen.
        activity.findViewById(R.id.iv_top_menu_action).performClick();
        idle();
        assertEquals("Bolsas", title());
    }
}
