/*
 * Feeds hand-written XML to XmlStocksParser's three entry points and checks the parsing rules. The
 * rules covered are which ric elements become stocks, which fid values fill fields, how the sign
 * of the change sets the variation, and what an empty quote returns. Robolectric runs the tests
 * because the parsing uses Android classes.
 */
package ao.unitel.android.economia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ao.unitel.android.economia.model.Index;
import ao.unitel.android.economia.model.Stock;

@RunWith(RobolectricTestRunner.class)
public class XmlStocksParserTest {

    private static InputStream xml(String text) {
        // Encodes as UTF-8, so accented text reaches the parser intact.
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void stocksWithoutIdAreLeftOutAndUnknownFieldsSkipped() throws Exception {
        // The ric with an empty id and the ric with no id are both left out. In the remaining ric,
        // the fid nested in extra, the fid without an id and the unknown OTHER field do not change
        // the result. The percentage comes out as -0.5, not 9.
        List<Stock> stocks = XmlStocksParser.parseStocks(xml("<Finance><quotelist>"
                + "<ric id=\"\" name=\".PSI20\"><fid id=\"PCTCHNG\">1</fid></ric>"
                + "<ric name=\"X.LS\"><fid id=\"PCTCHNG\">1</fid></ric>"
                + "<ric id=\"A.LS\" name=\"A.LS\"><extra><fid id=\"PCTCHNG\">9</fid></extra><fid>7</fid>"
                + "<fid id=\"PCTCHNG\">-0.5</fid><fid id=\"OTHER\">x</fid><fid id=\"YRLOWDAT\">08 Jan 2026</fid></ric>"
                + "</quotelist></Finance>"));
        assertEquals(1, stocks.size());
        Stock stock = stocks.get(0);
        assertEquals("A.LS", stock.entryName);
        assertEquals(-0.5, stock.percentage, 0);
        assertEquals(Index.Variation.NEGATIVE, stock.variation);
        Calendar low = Calendar.getInstance();
        low.setTime(stock.yearMinDate);
        assertEquals(2026, low.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, low.get(Calendar.MONTH));
        assertEquals(8, low.get(Calendar.DAY_OF_MONTH));
        // The date "08 Jan 2026" becomes 8 January 2026, which is shown as "08 de janeiro".
        assertEquals("08 de janeiro", DateUtils.formatStocksDate(stock.yearMinDate));
    }

    @Test
    public void indexVariationFollowsThePercentage() throws Exception {
        // Indexes are keyed by the ric name. 0.1 is positive, -0.1 negative, 0 neutral, and an
        // index with no PCTCHNG is unknown.
        Map<String, Index> indexes = XmlStocksParser.parseIndex(xml("<Finance>"
                + "<ric name=\".A\"><fid id=\"PCTCHNG\">0.1</fid></ric>"
                + "<ric name=\".B\"><fid id=\"PCTCHNG\">-0.1</fid></ric>"
                + "<ric name=\".C\"><fid id=\"PCTCHNG\">0</fid></ric>"
                + "<ric name=\".D\"><fid id=\"DSPLY_NAME\">D</fid></ric></Finance>"));
        assertEquals(Index.Variation.POSITIVE, indexes.get(".A").variation);
        assertEquals(Index.Variation.NEGATIVE, indexes.get(".B").variation);
        assertEquals(Index.Variation.NEUTRAL, indexes.get(".C").variation);
        assertEquals(Index.Variation.UNKNOWN, indexes.get(".D").variation);
    }

    @Test
    public void quoteWithoutRicIsNull() throws Exception {
        // Without any ric element the parser returns null rather than an empty stock.
        assertNull(XmlStocksParser.parseStock(xml("<Finance></Finance>")));
    }
}
