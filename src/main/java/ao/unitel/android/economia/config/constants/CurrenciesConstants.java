package ao.unitel.android.economia.config.constants;

import ao.unitel.android.economia.model.Currency;

import java.util.Arrays;
import java.util.List;

/**
 * Class with constants related with currencies data.
 * 
 */
public class CurrenciesConstants {
	
	//<editor-fold desc=" General Constants">
	
	/**
	 * The shared preference key for the source currency.
	 */
	public static final String PREF_SOURCE_CURRENCY = "currency_source";
	
	/**
	 * The shared preference default value for the source currency.
	 */
	public static final String PREF_SOURCE_CURRENCY_DEFAULT = "AOA";

	/**
	 * The shared preference key for the target currency.
	 */
	public static final String PREF_TARGET_CURRENCY = "currency_target";
	
	/**
	 * The shared preference default value for the target currency.
	 */
	public static final String PREF_TARGET_CURRENCY_DEFAULT = "EUR";

	//</editor-fold>
	
	
	//<editor-fold desc=" Currency Rate REST Constants">
	
	/**
	 * The angola currency.
	 */
	public static final Currency ANGOLA_CURRENCY = new Currency();
	
	static {
		// Filled in a static block because Currency exposes plain fields. This runs once at class
		// load, before any reader sees the constant. The code matches
		// PREF_SOURCE_CURRENCY_DEFAULT.
		ANGOLA_CURRENCY.code = "AOA"; 
		// A display label that combines country and currency name, unlike the three-letter code
		// above.
		ANGOLA_CURRENCY.country = "Angola - Kwanza";
		// The instance is shared and its fields are writable, so a caller that changes them
		// changes the value for every user of this constant. AOA does not appear in
		// CURRENCY_SPECIFIC_ORDER.
		ANGOLA_CURRENCY.order = 1;
	}
	
	/**
	 * The currencies names list.
	 */
	public static final String CURRENCIES_NAME = "Currencies";
	
	/**
	 * The currency name.
	 */
	public static final String CURRENCY_NAME = "Currency";
	
	/**
	 * The currency code name.
	 */
	public static final String CODE_NAME = "Code";
	
	/**
	 * The currency date name.
	 */
	public static final String DATE_NAME = "Date";
	
	/**
	 * The currency amount name.
	 */
	public static final String AMOUNT_NAME = "Amount";
	
	/**
	 * The currency ask name.
	 */
	public static final String ASK_NAME = "Ask";
	
	/**
	 * The currency country name.
	 */
	public static final String COUNTRY_NAME = "Country";
	
	/**
	 * The currency lang name.
	 */
	public static final String LANG_NAME = "lang";
	
	/**
	 * The currency last rate name.
	 */
	public static final String LASTRATE_NAME = "LastRate";
	
	/**
	 * The currency target name.
	 */
	public static final String TO_NAME = "To";
	
	/**
	 * The currency value name.
	 */
	public static final String VALUE_NAME = "value";
	
	/**
	 * The English currency language.
	 */
	public static final String LANGUAGE_EN = "en";
	
	/**
	 * The Portuguese currency language.
	 */
	public static final String LANGUAGE_PT = "pt";
	
	//</editor-fold>
	
	//<editor-fold desc=" Currency Rate HTML Constants">
	
	/**
	 * The html css class name for the currencies tag.
	 */
	public static final String CURRENCIES_HTML_CLASS = "currencies";
	
	/**
	 * The html css class name for the date tag.
	 */
	public static final String DATE_HTML_CLASS = "date";
	
	/**
	 * The html css class name for the value tag.
	 */
	public static final String VALUE_HTML_CLASS = "value";
	
	/**
	 * The html css class name for the code tag.
	 */
	public static final String CODE_HTML_CLASS = "code";
	
	/**
	 * The html css class name for the country tag.
	 */
	public static final String COUNTRY_HTML_CLASS = "name";
	
	/**
	 * The html css class name for the odd tag.
	 */
	public static final String ODD_HTML_CLASS = "odd";
	
	/**
	 * The html css class name for the even tag.
	 */
	public static final String EVEN_HTML_CLASS = "even";
	
	//</editor-fold>
	
	/**
	 * The specific order of the currencies to present on the currencies list.
	 */
	public static final List<String> CURRENCY_SPECIFIC_ORDER = Arrays.asList("USD", "EUR", "GBP", "BRL", "ZAR", "CAD",
			"DKK", "JPY", "MOP", "MAD", "NOK", "PLN", "CZK", "SEK", "CHF", "TND");
	
}
