package ao.unitel.android.economia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pt.sapo.mobile.android.sapokit.common.Log;

public class DateUtils {

	/**
	 * These formatters are shared static SimpleDateFormat instances, which keep mutable state.
	 * Calls must not run concurrently.
	 */
	private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd MMMM, HH:mm", new Locale("pt", "pt"));

	/**
	 * The quoted 'Z' matches a literal letter, so no zone offset is parsed. The time is read in
	 * the device's default time zone.
	 */
	private static final SimpleDateFormat NATIONAL_NEWS_FORMATTER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'Z'", Locale.ENGLISH);

	private static final SimpleDateFormat INTERNATIONAL_NEWS_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

	private static final SimpleDateFormat STOCKS_FORMATTER = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH);

	private static final SimpleDateFormat STOCKS_OUT_FORMATTER = new SimpleDateFormat("dd 'de' MMMM",  new Locale("pt", "pt"));

	/**
	 * Formats a date with the pattern "dd MMMM, HH:mm" in Portuguese.
	 * @param date date
	 * @return formated date
	 */
	public static String formatDate(Date date) {
		return FORMATTER.format(date);
	}

	public static String formatStocksDate(Date date) {
		return STOCKS_OUT_FORMATTER.format(date);
	}

	/**
	 * Parse a string in the format used for national news and return the date. In case of a parsing error the current timestamp is returned.
	 * @param date string date
	 * @return date
	 */
	public static Date parseNationalNewsDate(String date) {
		Date parsed;
		try {
			// Trailing text after a valid date is ignored. A null string throws
			// NullPointerException, which this catch does not handle.
			parsed = NATIONAL_NEWS_FORMATTER.parse(date);
		} catch (ParseException e) {
			Log.w("DateUtils", "error parsing news date", e);
			// The current time is substituted so the caller always gets a non-null date.
			parsed = new Date();
		}
		return parsed;
	}

	/**
	 * Parse a string in the format used for international news and return the date. In case of a parsing error the current timestamp is returned.
	 * @param date string date
	 * @return date
	 */
	public static Date parseInternationalNewsDate(String date) {
		Date parsed;
		try {
			parsed = INTERNATIONAL_NEWS_FORMATTER.parse(date);
		} catch (ParseException e) {
			Log.w("DateUtils", "error parsing news date", e);
			parsed = new Date();
		}
		return parsed;
	}

	public static Date parseStocksDate(String date) {
		Date parsed;
		try {
			parsed = STOCKS_FORMATTER.parse(date);
		} catch (ParseException e) {
			Log.w("DateUtils", "error parsing stocks date", e);
			parsed = new Date();
		}
		return parsed;
	}
}
