/*
 * Reads currency data from JSON responses with org.json. parseLastRate takes the source amount and
 * the ask price from a nested last-rate object. The deprecated parseCurrenciesFeed builds a list
 * of codes and country names with empty values, using parseCountry to choose the Portuguese
 * country name. Any missing key throws JSONException to the caller.
 */
package ao.unitel.android.economia.utils;

import ao.unitel.android.economia.config.constants.CurrenciesConstants;
import ao.unitel.android.economia.model.CurrenciesFeed;
import ao.unitel.android.economia.model.Currency;
import ao.unitel.android.economia.model.Rate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONCurrenciesParser {

    public static Rate parseLastRate(String text) throws JSONException {
        // The path is root → last-rate object, and the amount is read at this level.
        JSONObject responseJSON = new JSONObject(text).getJSONObject(CurrenciesConstants.LASTRATE_NAME);

        // The target amount sits two levels deeper, under "to" and then "currency".
        JSONObject currencyJSON = responseJSON.getJSONObject(CurrenciesConstants.TO_NAME).getJSONObject(CurrenciesConstants.CURRENCY_NAME);

        Rate rate = new Rate();
        rate.amountSource = responseJSON.getString(CurrenciesConstants.AMOUNT_NAME);
        rate.amountTarget = currencyJSON.getString(CurrenciesConstants.ASK_NAME);
        return rate;
    }

    @Deprecated
	public static CurrenciesFeed parseCurrenciesFeed(String text) throws JSONException {
		List<Currency> currencies = new ArrayList<Currency>();

		JSONArray currenciesJSON = new JSONObject(text).getJSONObject(CurrenciesConstants.CURRENCIES_NAME).getJSONArray(CurrenciesConstants.CURRENCY_NAME);
		for(int i=0; i<currenciesJSON.length(); i++) {
			JSONObject currencyJSON = currenciesJSON.getJSONObject(i);
			Currency currency = new Currency();
			currency.code = currencyJSON.getString(CurrenciesConstants.CODE_NAME);
			currency.country = parseCountry(currencyJSON.getJSONArray(CurrenciesConstants.COUNTRY_NAME));
			currency.tendency = Currency.Tendency.NEUTRAL;
			currency.value = "";
			currency.order = i;
			currencies.add(currency);
		}

		return new CurrenciesFeed(currencies, new Date());
	}


	/**
	 * Returns the value of the first entry whose language equals the PT constant, ignoring case.
	 * If there is none, it returns the value of the last entry, and an empty array gives "". For
	 * example, [{en,"Angola"},{pt,"Angola PT"}] yields "Angola PT", and [{en,"A"},{fr,"B"}] yields
	 * "B".
	 */
	private static String parseCountry(JSONArray countryJSON) throws JSONException {
		String backupCountry = "";
		for(int i=0; i<countryJSON.length(); i++) {
			JSONObject countryEntry = countryJSON.getJSONObject(i);
			if(countryEntry.getString(CurrenciesConstants.LANG_NAME).equalsIgnoreCase(CurrenciesConstants.LANGUAGE_PT)) {
				backupCountry = countryEntry.getString(CurrenciesConstants.VALUE_NAME);
				break;
			}
			else {
				backupCountry = countryEntry.getString(CurrenciesConstants.VALUE_NAME);
			}
		}

		return backupCountry;
	}
}
