/*
 * Turns an XML quote feed read from a stream into a list of Stock objects, a single Stock, or a
 * map of Index objects keyed by name. Each public entry point builds a pull parser with namespace
 * processing off and passes it to a reader loop. The loop steps into container elements, sends
 * each "ric" element to an item parser and passes every other element to skip. The item parsers
 * read "fid" children through readText and store them by their id attribute as number, text or
 * date fields. Percent changes on both stocks and indexes get a sign-based variation from one
 * shared helper.
 */
package ao.unitel.android.economia.utils;

import android.text.TextUtils;
import android.util.Xml;

import ao.unitel.android.economia.model.Index;
import ao.unitel.android.economia.model.Stock;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses XML stock quote feeds. Given an InputStream representation of a feed, it returns
 * the stocks or indexes described by its "ric" elements.
 */
public class XmlStocksParser extends XmlBaseParser {

    /**
     * Parse a quote list feed, returning one Stock for each "ric" element with a non-empty id.
     *
     * @param in quote feed, as a stream.
     * @return List of stocks, parsed from the given feed.
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static List<Stock> parseStocks(InputStream in) throws XmlPullParserException,
            IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        return readFeed(parser);
    }

    /**
     * Unlike parseStocks, this keeps only the last "ric" element found and returns null when there
     * is none. It does not check the id attribute and stores only the name attribute.
     */
    public static Stock parseStock(InputStream in) throws XmlPullParserException,
            IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        return readStock(parser);
    }

    private static List<Stock> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Stock> quotes = new ArrayList<Stock>();

        String entryName;
        String itemName;
        Stock stockItem;

        // The loop ends at the first end tag it meets. Children are consumed whole by
        // parseStockItem or skip, so that end tag closes a container. For example, in
        // <Finance><quotelist><ric id="A">…</ric></quotelist></Finance>, the loop steps into
        // Finance and quotelist, parses the ric, then stops at </quotelist>. The END_DOCUMENT test
        // stops the loop on a feed that ends without any closing tag at this level.
        while (parser.next() != XmlPullParser.END_TAG
                && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Container tags are descended into rather than skipped
            if (name.equals("Finance") || name.equals("quotelist")) {
                continue;
            } else if (name.equals("ric")) {
                // Attributes must be read here, before parseStockItem moves the parser past the
                // ric start tag. A ric whose id is missing or empty is skipped whole.
                entryName = parser.getAttributeValue("", "id");
                itemName = parser.getAttributeValue("", "name");
                if (!TextUtils.isEmpty(entryName)) {
                    stockItem = parseStockItem(parser);
                    stockItem.id = entryName;
                    stockItem.entryName = itemName;
                    quotes.add(stockItem);
                } else {
                    skip(parser);
                }
            } else {
                skip(parser);
            }
        }
        return quotes;
    }

    private static Stock readStock(XmlPullParser parser) throws XmlPullParserException, IOException {
        Stock stockItem = null;
        String itemName;

        while (parser.next() != XmlPullParser.END_TAG
                && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Container tags are descended into rather than skipped
            if (name.equals("Finance")) {
                continue;
            } else if (name.equals("ric")) {
                itemName = parser.getAttributeValue("", "name");
                stockItem = parseStockItem(parser);
                stockItem.entryName = itemName;
            } else {
                skip(parser);
            }
        }
        return stockItem;
    }

    private static Stock parseStockItem(XmlPullParser parser) throws XmlPullParserException, IOException {
        Stock stockItem = new Stock();

        String entryName;

        // Each fid is consumed by readText and every other child by skip, so the first end tag
        // seen here is the closing tag of the ric.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            // A fid with no attributes cannot be identified, so it is skipped like any unknown
            // child.
            if (name.equals("fid") && parser.getAttributeCount() > 0) {
                entryName = parser.getAttributeValue("", "id");
                // The text is read before the id is checked, so a fid with an unrecognised id is
                // still fully consumed and the loop stays aligned.
                String text = readText(parser, "fid");
                if (TextUtils.equals(entryName, "DSPLY_NAME")) {
                    stockItem.feedDisplayName = text;
                } else if (TextUtils.equals(entryName, "PCTCHNG")) {
                    // Double.parseDouble throws NumberFormatException on empty or non-numeric
                    // text, which aborts the whole parse. Text such as "-1.25" gives a percentage
                    // of -1.25 and a NEGATIVE variation.
                    stockItem.percentage = Double.parseDouble(text);
                    stockItem.variation = getVariationForPercentage(stockItem.percentage);
                } else if (TextUtils.equals(entryName, "NETCHNG_1")) {
                    stockItem.variationValue = Double.parseDouble(text);
                } else if (TextUtils.equals(entryName, "TRDPRC_1")) {
                    stockItem.price = Double.parseDouble(text);
                } else if (TextUtils.equals(entryName, "ACVOL_1")) {
                    stockItem.volume = Double.parseDouble(text);
                } else if (TextUtils.equals(entryName, "CF_LAST")) {
                    stockItem.lastValue = Double.parseDouble(text);
                } else if (TextUtils.equals(entryName, "CF_HIGH")) {
                    stockItem.todayMax = Double.parseDouble(text);
                } else if (TextUtils.equals(entryName, "CF_LOW")) {
                    stockItem.todayMin = Double.parseDouble(text);
                } else if (TextUtils.equals(entryName, "YRHIGH")) {
                    stockItem.yearMax = Double.parseDouble(text);
                } else if (TextUtils.equals(entryName, "YRHIGHDAT")) {
                    stockItem.yearMaxDate = DateUtils.parseStocksDate(text);
                } else if (TextUtils.equals(entryName, "YRLOW")) {
                    stockItem.yearMin = Double.parseDouble(text);
                } else if (TextUtils.equals(entryName, "YRLOWDAT")) {
                    stockItem.yearMinDate = DateUtils.parseStocksDate(text);
                }
            } else {
                skip(parser);
            }
        }
        return stockItem;
    }

    public static Map<String, Index> parseIndex(InputStream in) throws XmlPullParserException,
            IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        return readIndex(parser);
    }

    /**
     * Maps each ric's name attribute to its Index. A duplicate name replaces the earlier entry,
     * and a ric without a name is stored under a null key.
     */
    private static Map<String, Index> readIndex(XmlPullParser parser) throws XmlPullParserException, IOException {
        Map<String, Index> quotes = new HashMap<>();

        Index index;

        while (parser.next() != XmlPullParser.END_TAG
                && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Container tags are descended into rather than skipped
            if (name.equals("Finance")) {
                continue;
            } else if (name.equals("ric")) {
                // The name is read before parseIndexItem moves the parser past the start tag.
                String indexName = parser.getAttributeValue("", "name");
                index = parseIndexItem(parser);
                index.name = indexName;
                quotes.put(indexName, index);
            } else {
                skip(parser);
            }
        }
        return quotes;
    }

    private static Index parseIndexItem(XmlPullParser parser) throws XmlPullParserException, IOException {
        Index index = new Index();

        String entryName;

        // As in parseStockItem, the loop ends at the ric's own closing tag because every child is
        // consumed whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("fid") && parser.getAttributeCount() > 0) {
                entryName = parser.getAttributeValue("", "id");
                String text = readText(parser, "fid");
                // Only the percent change is kept, and it goes into value. All other fid ids are
                // read and then ignored.
                if (TextUtils.equals(entryName, "PCTCHNG")) {
                    index.value = Double.parseDouble(text);
                    index.variation = getVariationForPercentage(index.value);
                }
            } else {
                skip(parser);
            }
        }
        return index;
    }

    /**
     * The result depends only on the sign. 0.0 and -0.0 both give NEUTRAL, because -0.0 < 0 is
     * false, and NaN also falls through to NEUTRAL. A null argument would throw when it is
     * unboxed, but both callers pass values produced by Double.parseDouble.
     */
    private static Index.Variation getVariationForPercentage(Double value) {
        if (value < 0) {
            return Index.Variation.NEGATIVE;
        } else if (value > 0) {
            return Index.Variation.POSITIVE;
        }

        return Index.Variation.NEUTRAL;
    }

}
