/*
 * Reads and writes the cached news and currency feeds through DBHelper. One shared instance comes
 * from getInstance. Each public method is synchronized, opens the writable database, does its work
 * and closes the helper before it returns; the private helpers expect the database to be open
 * already. Rows in the metadata table mark whether a cache exists: the feed getters return null
 * when the matching timestamp row is missing, and the save methods write that row along with the
 * entries. News fall into two groups by type: the international type, and every other type.
 */
package ao.unitel.android.economia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import ao.unitel.android.economia.config.constants.AppConstants;
import ao.unitel.android.economia.model.CurrenciesFeed;
import ao.unitel.android.economia.model.Currency;
import ao.unitel.android.economia.model.INews;
import ao.unitel.android.economia.model.News;
import ao.unitel.android.economia.model.NewsFeed;
import ao.unitel.android.economia.model.Source;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.sapo.mobile.android.sapokit.common.Log;

public class DataAccess {

	private static DataAccess sInstance = null;

	/**
	 * The Context passed on the first call builds the single helper; contexts passed on later
	 * calls are ignored.
	 */
	public static DataAccess getInstance(Context context) {
		if (sInstance == null)
			sInstance = new DataAccess(context);

		return sInstance;
	}

	// Database fields
	private SQLiteDatabase database;
	private DBHelper dbHelper;
	private static final String[] allCurrencyColumns = { DBHelper.COLUMN_CURRENCY_CODE,
			DBHelper.COLUMN_CURRENCY_NAME, DBHelper.COLUMN_CURRENCY_VALUE,
			DBHelper.COLUMN_CURRENCY_VARIATION, DBHelper.COLUMN_CURRENCY_ORDER };

	private static final String[] allNewsColumns = { DBHelper.COLUMN_NEWS_ID, DBHelper.COLUMN_NEWS_TYPE,
			DBHelper.COLUMN_NEWS_TITLE, DBHelper.COLUMN_NEWS_BODY, DBHelper.COLUMN_NEWS_TEASER,
			DBHelper.COLUMN_NEWS_PHOTOS, DBHelper.COLUMN_NEWS_VIDEOS, DBHelper.COLUMN_NEWS_LINK,
			DBHelper.COLUMN_NEWS_PUB_DATE, DBHelper.COLUMN_NEWS_SOURCE_TEXT, DBHelper.COLUMN_NEWS_SOURCE_LINK };

	public DataAccess(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * The " LIMIT 1" is appended to the ORDER BY text, so the query returns at most one row.
	 * Unlike hasCurrencies, this checks for actual rows of the group and ignores the timestamp.
	 */
	public synchronized boolean hasNews(boolean isInternational) {
		boolean res = false;

		open();
		Cursor cursor = null;
		if (isInternational) {
			cursor = database.query(DBHelper.TABLE_NEWS, allNewsColumns, DBHelper.COLUMN_NEWS_TYPE + " = ?",
					new String[] { String.valueOf(INews.NEWS_INTERNATIONAL) }, null, null,
					DBHelper.COLUMN_NEWS_PUB_DATE + " LIMIT 1");
		} else {
			cursor = database.query(DBHelper.TABLE_NEWS, allNewsColumns, DBHelper.COLUMN_NEWS_TYPE + " != ?",
					new String[] { String.valueOf(INews.NEWS_INTERNATIONAL) }, null, null,
					DBHelper.COLUMN_NEWS_PUB_DATE + " LIMIT 1");

		}
		res = cursor.getCount() > 0;
		cursor.close();
		close();
		return res;
	}

	public synchronized boolean hasCurrencies() {
		boolean res = false;
		open();
		// Only the presence of the metadata timestamp row counts here; the currencies table itself
		// is not queried.
		res = getCurrencyTimestamp() != AppConstants.INVALID_LONG;
		close();
		return res;
	}

	public synchronized NewsFeed getNewsFeed(boolean isInternational) {
		open();
		NewsFeed newsFeed = null;

		long cacheUpdate = getNewsTimestamp();
		if (cacheUpdate != AppConstants.INVALID_LONG) {
			Log.d(this, "News Cached since=" + cacheUpdate);
			ArrayList<INews> newsListAux = new ArrayList<INews>();
			Cursor cursor = null;

			if (isInternational) {
				// Newest first, capped at MAX_STORED_NEWS rows, so the last item in the list is
				// the oldest one kept.
				cursor = database.query(DBHelper.TABLE_NEWS, allNewsColumns, DBHelper.COLUMN_NEWS_TYPE + " = ?",
						new String[] { String.valueOf(INews.NEWS_INTERNATIONAL) }, null, null,
						DBHelper.COLUMN_NEWS_PUB_DATE + " DESC LIMIT " + AppConstants.MAX_STORED_NEWS);
			} else {
				cursor = database.query(DBHelper.TABLE_NEWS, allNewsColumns, DBHelper.COLUMN_NEWS_TYPE + " != ?",
						new String[] { String.valueOf(INews.NEWS_INTERNATIONAL) }, null, null,
						DBHelper.COLUMN_NEWS_PUB_DATE + " DESC LIMIT " + AppConstants.MAX_STORED_NEWS);

			}
			// On an empty cursor, isAfterLast is already true after moveToFirst, so the loop is
			// skipped and the list stays empty.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				INews news = cursorToNews(cursor);
				newsListAux.add(news);
				cursor.moveToNext();
			}
			// make sure to close the cursor

			int totalNewsCount = cursor.getCount();

			cursor.close();
			/**
			 * When the cache holds a full page of news, the entries older than the oldest one read
			 * are removed from the database.
			 */
			if (totalNewsCount >= AppConstants.MAX_STORED_NEWS) {
				// Only rows of the same group whose date is strictly older than the oldest one
				// read are deleted. For example, with a cap of 3 and dates 50, 40 and 30 read,
				// rows dated below 30 go, and another row dated exactly 30 stays.
				Log.d(this, "deleting surplus news ");
				if (isInternational) {
					database.delete(DBHelper.TABLE_NEWS, DBHelper.COLUMN_NEWS_PUB_DATE + " < "
							+ newsListAux.get(newsListAux.size() - 1).getTime() + " and "
							+ DBHelper.COLUMN_NEWS_TYPE + " = ?",
							new String[] { String.valueOf(INews.NEWS_INTERNATIONAL) });
				} else {
					database.delete(DBHelper.TABLE_NEWS, DBHelper.COLUMN_NEWS_PUB_DATE + " < "
							+ newsListAux.get(newsListAux.size() - 1).getTime() + " and "
							+ DBHelper.COLUMN_NEWS_TYPE + " != ?",
							new String[] { String.valueOf(INews.NEWS_INTERNATIONAL) });
				}

			}
			// The database is closed before the highlight is picked, because that step only works
			// on the in-memory list.
			close();

			ArrayList<INews> highlightsNews = new ArrayList<INews>();

			// moves the first news with content to the highlights
			for (int i = 0, size = newsListAux.size(); i < size; i++) {
				if (newsListAux.get(i).hasContent()) {
					highlightsNews.add(newsListAux.remove(i));
					break;
				}
			}

			// Both groups share one news timestamp, so the feed date is the time of the last
			// updateNewsFeed call, whichever group it carried.
			newsFeed = new NewsFeed(newsListAux, highlightsNews, new Date(cacheUpdate));
		} else {
			Log.d(this, "No news cache available");
			close();
		}
		return newsFeed;
	}

	/**
	 * The current time is written as the news timestamp before any entry is stored, and the
	 * entries are written without a transaction. Each news is looked up by id: new ids are
	 * inserted together with their type, while existing rows get the other fields updated and keep
	 * their stored type.
	 */
	public synchronized void updateNewsFeed(List<INews> newsFeed) {
		ContentValues values;
		open();
		updateNewsTimestamp(new Date().getTime());

		for (INews news : newsFeed) {
			Cursor cursor = database.query(DBHelper.TABLE_NEWS, new String[] { DBHelper.COLUMN_NEWS_ID },
					DBHelper.COLUMN_NEWS_ID + " = ?", new String[] { news.getId() }, null, null, null);
			if (cursor != null) {
				// UPDATE OR INSERT
				values = new ContentValues();

				values.put(DBHelper.COLUMN_NEWS_TITLE, news.getTitle());
				values.put(DBHelper.COLUMN_NEWS_TEASER, news.getShortDescription());
				values.put(DBHelper.COLUMN_NEWS_BODY, news.getBody());
				values.put(DBHelper.COLUMN_NEWS_PHOTOS, news.getPhotosUrls());
				values.put(DBHelper.COLUMN_NEWS_VIDEOS, news.getVideosUrls());
				values.put(DBHelper.COLUMN_NEWS_LINK, news.getLink());
				values.put(DBHelper.COLUMN_NEWS_PUB_DATE, news.getTime());
				// getSource() is dereferenced directly, so every news passed in must have a
				// source.
				values.put(DBHelper.COLUMN_NEWS_SOURCE_TEXT, news.getSource().text);
				values.put(DBHelper.COLUMN_NEWS_SOURCE_LINK, news.getSource().link);

				if (cursor.getCount() == 0) {
					values.put(DBHelper.COLUMN_NEWS_ID, news.getId());
					values.put(DBHelper.COLUMN_NEWS_TYPE, news.getType());
					database.insert(DBHelper.TABLE_NEWS, null, values);
				} else {
					database.update(DBHelper.TABLE_NEWS, values, DBHelper.COLUMN_NEWS_ID + " = ?",
							new String[] { news.getId() });
				}
				cursor.close();
			}
		}
		close();
	}

	public synchronized CurrenciesFeed getCurrenciesFeed() {
		open();
		CurrenciesFeed currencyFeed = null;

		long cacheUpdate = getCurrencyTimestamp();
		if (cacheUpdate != AppConstants.INVALID_LONG) {
			Log.d(this, "Currency Cached since=" + cacheUpdate);
			List<Currency> currencyList = new ArrayList<Currency>();
			Cursor cursor = database.query(DBHelper.TABLE_CURRENCIES, allCurrencyColumns, null, null, null,
					null, DBHelper.COLUMN_CURRENCY_ORDER);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Currency currency = cursorToCurrency(cursor);
				currencyList.add(currency);
				cursor.moveToNext();
			}
			cursor.close();
			close();

			currencyFeed = new CurrenciesFeed(currencyList, new Date(cacheUpdate));
		} else {
			Log.d(this, "No currency cache available");
			close();
		}
		return currencyFeed;
	}

	/**
	 * The timestamp row is inserted only when none exists yet; otherwise it is updated. Unlike
	 * news, the stored time is the feed's own lastUpdate, not the current time.
	 */
	public synchronized void saveOrUpdateCurrenciesFeed(CurrenciesFeed newCurrenciesFeed) {
		open();
		boolean firstTime = getCurrencyTimestamp() == AppConstants.INVALID_LONG;
		updateCurrencyTimestamp(newCurrenciesFeed.lastUpdate.getTime(), firstTime);
		updateCurrencyEntries(newCurrenciesFeed.currencies);
		close();
	}

	/**
	 * Both indices are order-column values, and the row with itemCode must currently hold
	 * originIndex. The rows between the two indices are shifted by one, then the moved row is set.
	 * For example, 1 to 3 turns orders 2 and 3 into 1 and 2; 3 to 1 turns orders 1 and 2 into 2
	 * and 3. Either range leaves out originIndex, so the moved row is never shifted. Equal indices
	 * match no rows.
	 */
	public synchronized void updateCurrenciesOrder(int originIndex, int destinationIndex, String itemCode) {
		open();
		String sql;
		if (destinationIndex > originIndex) {
			sql = "UPDATE " + DBHelper.TABLE_CURRENCIES + " SET " + DBHelper.COLUMN_CURRENCY_ORDER + "="
					+ DBHelper.COLUMN_CURRENCY_ORDER + "-1 WHERE " + DBHelper.COLUMN_CURRENCY_ORDER + " > "
					+ originIndex + " and " + DBHelper.COLUMN_CURRENCY_ORDER + " <= " + destinationIndex + ";";
		} else {
			sql = "UPDATE " + DBHelper.TABLE_CURRENCIES + " SET " + DBHelper.COLUMN_CURRENCY_ORDER + "="
					+ DBHelper.COLUMN_CURRENCY_ORDER + "+1 " + " WHERE " + DBHelper.COLUMN_CURRENCY_ORDER
					+ " >= " + destinationIndex + " and " + DBHelper.COLUMN_CURRENCY_ORDER + " < "
					+ originIndex + ";";
		}

		database.execSQL(sql);

		ContentValues values = new ContentValues();
		values.put(DBHelper.COLUMN_CURRENCY_ORDER, destinationIndex);
		database.update(DBHelper.TABLE_CURRENCIES, values, DBHelper.COLUMN_CURRENCY_CODE + "=?",
				new String[] { itemCode });
		close();
	}

	/**
	 * The stored variation is a Tendency ordinal, so reordering that enum changes what the saved
	 * values mean. An ordinal out of range throws ArrayIndexOutOfBoundsException.
	 */
	private Currency cursorToCurrency(Cursor cursor) {
		Currency currency = new Currency();
		currency.code = cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_CURRENCY_CODE));
		currency.country = cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_CURRENCY_NAME));
		currency.value = cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_CURRENCY_VALUE));
		currency.order = cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_CURRENCY_ORDER));
		// the variation column stores the Tendency ordinal
		currency.tendency = Currency.Tendency.values()[cursor.getInt(cursor
				.getColumnIndex(DBHelper.COLUMN_CURRENCY_VARIATION))];
		return currency;
	}

	/**
	 * Runs inside one transaction and expects the database to be open. Existing codes get their
	 * name, value and tendency refreshed but keep their order, so any reordering by the user
	 * survives. A new code gets its position in the incoming list: for the list USD, EUR, GBP
	 * where only GBP is new, GBP is inserted with order 2.
	 */
	private void updateCurrencyEntries(List<Currency> currenciesList) {
		Cursor cursor;
		ContentValues values = new ContentValues();

		int order = 0;
		database.beginTransaction();

		for (Currency currency : currenciesList) {
			// The ContentValues object is reused, so it must be cleared; otherwise the code and
			// order added for an insert would carry over into the next update and overwrite that
			// row's code and order.
			values.clear();
			values.put(DBHelper.COLUMN_CURRENCY_NAME, currency.country);
			values.put(DBHelper.COLUMN_CURRENCY_VALUE, currency.value);
			values.put(DBHelper.COLUMN_CURRENCY_VARIATION, currency.tendency.ordinal());

			cursor = database.query(DBHelper.TABLE_CURRENCIES, new String[] { DBHelper.COLUMN_CURRENCY_CODE },
					DBHelper.COLUMN_CURRENCY_CODE + " = ?", new String[] { currency.code }, null, null, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					database.update(DBHelper.TABLE_CURRENCIES, values, DBHelper.COLUMN_CURRENCY_CODE
							+ " = ?", new String[] { currency.code });
				} else {
					values.put(DBHelper.COLUMN_CURRENCY_ORDER, order);
					values.put(DBHelper.COLUMN_CURRENCY_CODE, currency.code);
					database.insert(DBHelper.TABLE_CURRENCIES, null, values);
				}
				cursor.close();
				order++;
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * The caller decides between insert and update, based on whether the row existed before.
	 */
	private void updateCurrencyTimestamp(long updateTime, boolean insertNew) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.COLUMN_META, DBHelper.METADATA_CURRENCY_TIMESTAMP);
		values.put(DBHelper.COLUMN_DATA, updateTime);

		if (insertNew) {
			database.insert(DBHelper.TABLE_METADATA, null, values);
		} else {
			database.update(DBHelper.TABLE_METADATA, values, DBHelper.COLUMN_META + " = ?",
					new String[] { DBHelper.METADATA_CURRENCY_TIMESTAMP });
		}
	}

	/**
	 * Returns INVALID_LONG when no currency timestamp row exists. Callers treat that as no cache.
	 */
	private long getCurrencyTimestamp() {
		long lastCurrencyUpdate = AppConstants.INVALID_LONG;
		// get last currency update
		Cursor cursor = database.query(DBHelper.TABLE_METADATA, new String[] { DBHelper.COLUMN_META,
				DBHelper.COLUMN_DATA }, DBHelper.COLUMN_META + " = ?",
				new String[] { DBHelper.METADATA_CURRENCY_TIMESTAMP }, null, null, null);
		// The meta column is the primary key, so at most one row matches; an empty result keeps
		// the INVALID_LONG default.
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			lastCurrencyUpdate = cursor.getLong(cursor.getColumnIndex(DBHelper.COLUMN_DATA));
		}
		// make sure to close the cursor
		cursor.close();

		return lastCurrencyUpdate;
	}

	/**
	 * Columns are found by name, so the order of allNewsColumns does not matter. Photos and videos
	 * are rebuilt from the single strings that updateNewsFeed stored.
	 */
	private INews cursorToNews(Cursor cursor) {
		News news = new News();

		news.id = cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_ID));
		news.type = cursor.getInt(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_TYPE));
		news.title = cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_TITLE));
		news.teaser = cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_TEASER));
		news.body = cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_BODY));
		news.link = cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_LINK));
		news.timestamp = cursor.getLong(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_PUB_DATE));
		Source source = new Source();
		source.text = cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_SOURCE_TEXT));
		source.link = cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_SOURCE_LINK));
		news.source = source;
		news.parsePhotosUrls(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_PHOTOS)));
		news.parseVideosUrls(cursor.getString(cursor.getColumnIndex(DBHelper.COLUMN_NEWS_VIDEOS)));

		return news;
	}

	/**
	 * Returns AppConstants.INVALID_LONG when no news timestamp row exists, which getNewsFeed
	 * treats as no cache.
	 */
	private long getNewsTimestamp() {
		long lastNewsUpdate = AppConstants.INVALID_LONG;
		// get last news update
		Cursor cursor = database.query(DBHelper.TABLE_METADATA, new String[] { DBHelper.COLUMN_META,
				DBHelper.COLUMN_DATA }, DBHelper.COLUMN_META + " = ?",
				new String[] { DBHelper.METADATA_NEWS_TIMESTAMP }, null, null, null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			lastNewsUpdate = cursor.getLong(cursor.getColumnIndex(DBHelper.COLUMN_DATA));
		}
		// make sure to close the cursor
		cursor.close();

		return lastNewsUpdate;
	}

	/**
	 * Unlike the currency variant, this method reads the row itself to choose between insert and
	 * update.
	 */
	private void updateNewsTimestamp(long updateTime) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.COLUMN_META, DBHelper.METADATA_NEWS_TIMESTAMP);
		values.put(DBHelper.COLUMN_DATA, updateTime);

		if (getNewsTimestamp() == AppConstants.INVALID_LONG) {
			database.insert(DBHelper.TABLE_METADATA, null, values);
		} else {
			database.update(DBHelper.TABLE_METADATA, values, DBHelper.COLUMN_META + " = ?",
					new String[] { DBHelper.METADATA_NEWS_TIMESTAMP });
		}
	}

	/**
	 * Opens for writing even for reads, and replaces the shared database field each time.
	 */
	private void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Closing the helper also closes the database, so the database field must not be used again
	 * until the next open().
	 */
	private void close() {
		dbHelper.close();
	}
}
