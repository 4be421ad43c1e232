/*
 * Turns a currency-rates HTML page into a CurrenciesFeed by scraping table rows with jsoup. Each
 * row marked odd or even that has a date and a non-zero value becomes a Currency. Codes found in
 * CURRENCY_SPECIFIC_ORDER are held in a SparseArray keyed by their position in that list, and all
 * other codes are kept in page order. Finally the held codes are put at the front in list order.
 */
package ao.unitel.android.economia.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import ao.unitel.android.economia.config.constants.CurrenciesConstants;
import ao.unitel.android.economia.model.CurrenciesFeed;
import ao.unitel.android.economia.model.Currency;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pt.sapo.mobile.android.sapokit.common.Log;

public class HTMLCurrenciesParser {

    public static CurrenciesFeed parseCurrenciesFeed(String text) {
        List<Currency> currenciesParsed = new ArrayList<Currency>();
        // The key is the code's index in CURRENCY_SPECIFIC_ORDER, so each preferred code has
        // exactly one slot, and a later duplicate of the same code replaces the earlier one.
        SparseArray<Currency> tempCurrencies = new SparseArray<>();

        Elements currenciesElements = Jsoup.parse(text).getElementsByClass(CurrenciesConstants.CURRENCIES_HTML_CLASS);

        if (currenciesElements.size() > 0) {

            for(Element currencyEntries: currenciesElements) {
                for(Element currencyEntry: currencyEntries.children()) {

                    // Rows count only when their class attribute is exactly the odd or even class;
                    // header rows and rows with extra classes are ignored.
                    if(TextUtils.equals(currencyEntry.className(), CurrenciesConstants.ODD_HTML_CLASS) || TextUtils.equals(currencyEntry.className(), CurrenciesConstants.EVEN_HTML_CLASS)) {
                        // get(0) throws when a cell class is missing from a row; the catch below
                        // logs this and drops only that row.
                        try {
                            // Rows with an empty date cell are skipped before any Currency is
                            // built.
                            if(!TextUtils.isEmpty(currencyEntry.getElementsByClass(CurrenciesConstants.DATE_HTML_CLASS).get(0).ownText())) {
                                Currency currency = new Currency();
                                currency.code = currencyEntry.getElementsByClass(CurrenciesConstants.CODE_HTML_CLASS).get(0).ownText();
                                currency.country = currencyEntry.getElementsByClass(CurrenciesConstants.COUNTRY_HTML_CLASS).get(0).ownText();
                                currency.tendency = Currency.Tendency.NEUTRAL;
                                currency.value = currencyEntry.getElementsByClass(CurrenciesConstants.VALUE_HTML_CLASS).get(0).ownText();

                                try {
                                    // A value of zero drops the row. A value that cannot be
                                    // parsed, such as "1.234,5", is only logged and the row is
                                    // kept.
                                    if (Double.parseDouble(currency.value) == 0.0)
                                        continue;
                                } catch (NumberFormatException ex) {
                                    Log.w("HTMLCurrenciesParser", "problem parsing value="+currency.value, ex);
                                }

                                int specificIndex = CurrenciesConstants.CURRENCY_SPECIFIC_ORDER.indexOf(currency.code);

                                if(specificIndex != -1) {
                                    tempCurrencies.put(specificIndex, currency);
                                }
                                else {
                                    currenciesParsed.add(currency);
                                }
                            }
                        }catch (Exception ex) {
                            Log.w("HTMLCurrenciesParser", "Problem parsing currency entry", ex);
                        }
                    }
                }
            }
        }

        //add the specific currencies on the pre-defined order. The index on tempCurrencies is higher based on the specific order.
        int length = CurrenciesConstants.CURRENCY_SPECIFIC_ORDER.size();
        // Inserting at index 0 while counting down leaves the preferred codes in ascending order.
        // For example, with slots 2 and 0 filled, 2 goes to the front and then 0 goes before it,
        // giving [slot0, slot2, others].
        for(int i=length;i>=0; i--) {
            if(tempCurrencies.get(i)!=null)
                currenciesParsed.add(0, tempCurrencies.get(i));
        }

        // The feed is stamped with the time of parsing, not with any date from the page.
        return new CurrenciesFeed(currenciesParsed, new Date());
    }
}
