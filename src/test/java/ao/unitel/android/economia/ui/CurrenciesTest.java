/*
 * Drives the currencies screen against the test feed server. It covers the list of rates, the
 * recreation and failure paths, drag reordering stored through DataAccess, and the conversion
 * calculator. Helpers open the screen from the side menu and read one column of the shown rows.
 * Most checks compare those columns, the spinners' selected codes, or the paths the server
 * recorded.
 */
package ao.unitel.android.economia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.mobeta.android.dslv.DragSortListView;

import ao.unitel.android.economia.AppTestBase;
import ao.unitel.android.economia.R;
import ao.unitel.android.economia.database.DataAccess;
import ao.unitel.android.economia.model.Currency;

public class CurrenciesTest extends AppTestBase {

    /**
     * Looked up on every call, so it follows whichever activity and screen are current.
     */
    private ListView list() {
        return (ListView) activity.findViewById(R.id.pr_currencies_list);
    }

    /**
     * Starts the main screen only when the test has none. A second call therefore reopens the
     * screen on the same activity, while setting activity to null first gives a new one. It then
     * taps the third side menu row and waits until rows are shown or the retry button appears, so
     * a failed fetch also ends the wait.
     */
    private void openCurrencies() throws Exception {
        if (activity == null) {
            activity = Robolectric.buildActivity(EconomyActivity.class).setup().get();
        }
        ListView menu = (ListView) activity.findViewById(R.id.lv_menu_options);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        idle();
        waitFor(() -> list() != null && list().getChildCount() > 0 || activity.findViewById(R.id.bt_retry).getVisibility() == View.VISIBLE);
    }

    /**
     * One entry per shown row, in list order, read from the view with the given id.
     */
    private List<String> column(int id) {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < list().getChildCount(); i++) {
            result.add(((TextView) list().getChildAt(i).findViewById(id)).getText().toString());
        }
        return result;
    }

    private String code(int spinner) {
        return ((Currency) ((Spinner) activity.findViewById(spinner)).getSelectedItem()).code;
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /**
     * Counts the rate requests the server has seen, so that comparing two counts proves no request
     * went out in between.
     */
    private int rateRequests() {
        int count = 0;
        for (String request : server.requests) {
            count += request.startsWith("/Exchange/v2/LastRate/") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void listShowsParsedRatesInOrderAndRefreshes() throws Exception {
        openCurrencies();
        assertEquals("Câmbios", title());
        assertEquals(Arrays.asList("USD", "EUR", "GBP", "ZAR", "CNY", "TRY"), column(R.id.tv_currency_code));
        assertEquals(Arrays.asList("912.50", "985.20", "1150.75", "49.80", "126.40", "26.10"), column(R.id.tv_currency_value));
        assertEquals("Dólar dos EUA", column(R.id.tv_currency_country).get(0));
        // Expected flags by row; the fifth row, CNY, expects the default flag instead of one of
        // its own.
        int[] flags = { R.drawable.usd, R.drawable.eur, R.drawable.gbp, R.drawable.zar, R.drawable.default_flag, R.drawable.tryy };
        for (int i = 0; i < flags.length; i++) {
            ImageView flag = (ImageView) list().getChildAt(i).findViewById(R.id.iv_currency_flag);
            assertEquals(flags[i], shadowOf(flag.getDrawable()).getCreatedFromResId());
        }
        assertTrue(((TextView) activity.findViewById(R.id.tv_last_update)).getText().toString().startsWith("Última actualização: "));

        // the store is read first when the screen opens again; refresh fetches
        writeFeed("currencies.html", readFeed("currencies.html").replace("912.50", "920.00"));
        // Only the first row's value differs in the served copy, so that row shows whether the
        // list came from the store or from the network.
        openCurrencies();
        assertEquals("912.50", column(R.id.tv_currency_value).get(0));
        activity.findViewById(R.id.iv_top_menu_action).performClick();
        waitFor(() -> column(R.id.tv_currency_value).get(0).equals("920.00"));
    }

    @Test
    public void screenRecreatedWhileTheFirstFetchRunsStillLoads() throws Exception {
        // Opens option 2, the currencies, and recreates the screen before its fetch runs; the six
        // rows must still appear.
        openAndRecreateBeforeFetching(2);
        assertEquals(6, list().getChildCount());
    }

    @Test
    public void failedFetchWithNothingStoredShowsToastAndRetry() throws Exception {
        // The server is stopped before the first open, so nothing is fetched and nothing gets
        // stored.
        server.stop();
        openCurrencies();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_retry).getVisibility());
        assertEquals("Serviço de câmbios indisponível", ShadowToast.getTextOfLatestToast());
        // serve starts a new server on a free port and points the app at it, so the retry tap can
        // succeed.
        serve();
        activity.findViewById(R.id.bt_retry).performClick();
        waitFor(() -> list().getChildCount() == 6);
    }

    @Test
    public void dragStoresTheNewOrderAndKeepsTheCalculatorChoices() throws Exception {
        openCurrencies();
        assertEquals("AOA", code(R.id.sp_currency_source));
        assertEquals("EUR", code(R.id.sp_currency_target));
        // DragSortListView keeps its drop listener private; calling it directly moves the row
        // without simulating a drag.
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(list())).drop(0, 2);
        idle();
        // drop(0, 2) takes USD from the first row to the third, shifting EUR and GBP up one.
        List<String> moved = Arrays.asList("EUR", "GBP", "USD", "ZAR", "CNY", "TRY");
        assertEquals(moved, column(R.id.tv_currency_code));
        assertEquals("AOA", code(R.id.sp_currency_source));
        assertEquals("EUR", code(R.id.sp_currency_target));

        // The stored order is polled until it changes. The activity is then dropped, so the next
        // open builds a new screen that must show the moved order.
        waitFor(() -> DataAccess.getInstance(activity).getCurrenciesFeed().currencies.get(0).code.equals("EUR"));
        activity = null;
        openCurrencies();
        assertEquals(moved, column(R.id.tv_currency_code));
    }

    @Test
    public void storedOrderAfterMovesDownAndUp() throws Exception {
        openCurrencies();
        DataAccess access = DataAccess.getInstance(activity);
        // Moving EUR from 1 to 3 gives USD, GBP, ZAR, EUR, CNY, TRY. Moving CNY from 4 to 0 then
        // puts it first and shifts the rest down, and the order numbers come out as 0 to 5.
        access.updateCurrenciesOrder(1, 3, "EUR");
        access.updateCurrenciesOrder(4, 0, "CNY");
        List<String> codes = new ArrayList<String>();
        for (Currency currency : access.getCurrenciesFeed().currencies) {
            codes.add(currency.code + currency.order);
        }
        assertEquals(Arrays.asList("CNY0", "USD1", "GBP2", "ZAR3", "EUR4", "TRY5"), codes);
    }

    @Test
    public void calculatorConvertsTheAmountWithTheChosenCurrencies() throws Exception {
        // Cleared first so the analytics check sees only this test's events.
        ShadowLog.clear();
        openCurrencies();
        activity.findViewById(R.id.bt_open_calculator).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_calculator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_open_calculator).getVisibility());

        // The done action on the amount starts the conversion; the request path carries source,
        // target and amount.
        field(R.id.et_currency_source).setText("100");
        field(R.id.et_currency_source).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> field(R.id.et_currency_target).getText().toString().equals("0.1015"));
        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("/Exchange/v2/LastRate/AOA/EUR/100?"));

        // the target spinner opens the list dialog: AOA and the stored currencies
        long time = SystemClock.uptimeMillis();
        // A touch at (5, 5) on the target spinner opens its dialog. The list holds AOA and the six
        // stored currencies, seven rows in all, each showing the code then the name.
        activity.findViewById(R.id.sp_currency_target).onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_options);
        assertEquals(Arrays.asList("AOA", "Angola - Kwanza", "USD", "Dólar dos EUA"), texts(options).subList(0, 4));
        assertEquals(7, options.getCount());
        // Row 1 is USD.
        options.performItemClick(options.getChildAt(1), 1, 1);
        field(R.id.et_currency_source).setText("10.5");
        waitFor(() -> field(R.id.et_currency_target).getText().toString().equals("0.0115"));
        // The amount 10.5 travels as 10,5 in the path. The chosen target is kept in the shared
        // preferences and reported to analytics.
        assertTrue(server.requests.contains("/Exchange/v2/LastRate/AOA/USD/10,5?jsonText=false&ESBToken=YOUR_EXCHANGE_ESB_TOKEN"));
        assertEquals("USD", activity.getSharedPreferences("economy_shared_preferences", 0).getString("currency_target", null));
        assertTrue(analytics().contains("click currencies; Secção=Câmbios; Moeda de origem=AOA; Moeda de destino=USD"));

        // an amount that is not a number sends nothing
        int requests = rateRequests();
        // The count taken before the attempt must be unchanged after idle, and the result field
        // stays empty.
        field(R.id.et_currency_source).setText("abc");
        field(R.id.et_currency_source).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("", field(R.id.et_currency_target).getText().toString());
        assertEquals(requests, rateRequests());

        // a failed request shows the server toast
        field(R.id.et_currency_source).setText("5");
        // The server is stopped after the amount is set, so the done action's request fails.
        server.stop();
        field(R.id.et_currency_source).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Serviço de câmbios indisponível".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.iv_close_calculator).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_calculator).getVisibility());

        // the pair comes back on the next opening
        activity = null;
        // The server was stopped above, so it is restarted before the new activity opens. The
        // target USD then returns from the stored choice, and the calculator starts closed.
        serve();
        openCurrencies();
        assertEquals("USD", code(R.id.sp_currency_target));
        assertFalse(activity.findViewById(R.id.ll_calculator).getVisibility() == View.VISIBLE);
    }
}
