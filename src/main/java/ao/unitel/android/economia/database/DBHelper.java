/*
 * Defines the schema of the app's local cache as an SQLiteOpenHelper: a key/value metadata table
 * that holds update timestamps, a currencies table and a news table. The public table and column
 * constants are what DataAccess uses to build all of its queries, so they must match the create
 * statements here. A fresh database gets all three tables from onCreate. A version change makes
 * onUpgrade drop and recreate them, so every cached row is lost.
 */
package ao.unitel.android.economia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pt.sapo.mobile.android.sapokit.common.Log;

public class DBHelper extends SQLiteOpenHelper {

	// tables
	public static final String TABLE_METADATA = "economy_metadata";
	public static final String TABLE_CURRENCIES = "currencies";
	public static final String TABLE_NEWS = "news";

	// metadata columns
	public static final String COLUMN_META = "meta";
	/**
	 * Declared long; DataAccess stores millisecond timestamps from Date.getTime() here, keyed by
	 * one of the two metadata values below.
	 */
	public static final String COLUMN_DATA = "data";

	// metadata values (COLUMN_META keys telling which kind of data is in COLUMN_DATA)
	public static final String METADATA_CURRENCY_TIMESTAMP = "currency_timestamp";
	public static final String METADATA_NEWS_TIMESTAMP = "news_timestamp";

	// currency table columns
	public static final String COLUMN_CURRENCY_CODE = "code";
	public static final String COLUMN_CURRENCY_NAME = "name";
	public static final String COLUMN_CURRENCY_VALUE = "value";
	public static final String COLUMN_CURRENCY_VARIATION = "variation_up";
	/**
	 * The stored column name differs from the constant's name; code must always go through the
	 * constant.
	 */
	public static final String COLUMN_CURRENCY_ORDER = "news_sort";

	// news table columns
	public static final String COLUMN_NEWS_ID = "id";
	public static final String COLUMN_NEWS_TYPE = "type";
	public static final String COLUMN_NEWS_TITLE = "title";
	public static final String COLUMN_NEWS_TEASER = "teaser";
	public static final String COLUMN_NEWS_BODY = "body";
	public static final String COLUMN_NEWS_PHOTOS = "photos";
	public static final String COLUMN_NEWS_VIDEOS = "videos";
	/**
	 * Kept as a long of milliseconds; DataAccess sorts news by it and deletes surplus news by
	 * comparing against it.
	 */
	public static final String COLUMN_NEWS_PUB_DATE = "published";
	public static final String COLUMN_NEWS_LINK = "link";
	public static final String COLUMN_NEWS_SOURCE_TEXT = "src_text";
	public static final String COLUMN_NEWS_SOURCE_LINK = "src_link";

	private static final String DATABASE_NAME = "economy_db";
	/**
	 * Raising this makes onUpgrade run, which wipes the whole cache.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement

	private static final String METADATA_CREATE_TABLE = "create table " + TABLE_METADATA + " (" + COLUMN_META
			+ " text primary key, " + COLUMN_DATA + " long);";

	/**
	 * The code is the primary key, so there is at most one row per currency code; DataAccess looks
	 * a code up before choosing between insert and update.
	 */
	private static final String CURRENCY_CREATE_TABLE = "create table " + TABLE_CURRENCIES + " ("
			+ COLUMN_CURRENCY_CODE + " text primary key, " + COLUMN_CURRENCY_NAME + " text, "
			+ COLUMN_CURRENCY_VALUE + " text, " + COLUMN_CURRENCY_VARIATION + " integer, "
			+ COLUMN_CURRENCY_ORDER + " integer);";

	/**
	 * The news id is the primary key, so a second insert with the same id would fail; DataAccess
	 * looks the id up first.
	 */
	private static final String NEWS_CREATE_TABLE = "create table " + TABLE_NEWS + " (" + COLUMN_NEWS_ID
			+ " text primary key, " + COLUMN_NEWS_TYPE + " integer, " + COLUMN_NEWS_TITLE + " text, "
			+ COLUMN_NEWS_TEASER + " text, " + COLUMN_NEWS_BODY + " text, " + COLUMN_NEWS_PHOTOS + " text, "
			+ COLUMN_NEWS_VIDEOS + " text, " + COLUMN_NEWS_LINK + " text, " + COLUMN_NEWS_SOURCE_TEXT
			+ " text, " + COLUMN_NEWS_SOURCE_LINK + " text, " + COLUMN_NEWS_PUB_DATE + " long);";

	public DBHelper(Context context) {
		// A null cursor factory makes SQLite use its default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.d(this, "onCreate");
		database.execSQL(METADATA_CREATE_TABLE);
		database.execSQL(CURRENCY_CREATE_TABLE);
		database.execSQL(NEWS_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(this, "onUpdate");
		// The tables are dropped whatever the old and new versions are; nothing is migrated.
		db.execSQL("drop table if exists " + TABLE_METADATA);
		db.execSQL("drop table if exists " + TABLE_CURRENCIES);
		db.execSQL("drop table if exists " + TABLE_NEWS);
		onCreate(db);
	}
}
