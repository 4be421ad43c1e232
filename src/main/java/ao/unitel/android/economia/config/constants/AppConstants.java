package ao.unitel.android.economia.config.constants;

import ao.unitel.android.economia.R;

/**
 * Class that contains some constant application data.
 *
 */
public final class AppConstants {
	
	//<editor-fold desc=" General Constants ">
	/**
	 * The application storage title.
	 */
	public static final String APP_STORAGE = "economy_shared_preferences";

	/**
	 * Integer representing an invalid ID. 
	 */
	public static final int INVALID_ID = -1;
	
	/**
	 * Long representing an invalid Long. 
	 */
	public static final long INVALID_LONG = -1L;
	
	/**
	 * Double representing an invalid Double. 
	 */
	public static final double INVALID_DOUBLE = -1.0;
	
	//</editor-fold>
	
	//<editor-fold desc=" Side Menu Constants ">
	
	/**
	 * The side menu options icons.
	 */
	public static final int[] SIDE_MENU_ICONS = {R.drawable.selector_menu_news, R.drawable.selector_menu_quotes, R.drawable.selector_menu_currencies, R.drawable.selector_menu_about};
	
	/**
	 * The side menu options texts.
	 */
	public static final int[] SIDE_MENU_TEXTS = {R.string.option_side_menu_news, R.string.option_side_menu_quotes, R.string.option_side_menu_rate, R.string.option_side_menu_about};
	
	//</editor-fold>
	
	//<editor-fold desc=" News Constants ">
	
	/**
	 * The max number of stored news on the local database.
	 */
	public static final int MAX_STORED_NEWS = 15;
	
	/**
	 * The extra news list key.
	 */
	public static final String EXTRA_NEWS_LIST = "extra_news_list";
	
	/**
	 * The extra news key.
	 */
	public static final String EXTRA_NEWS = "extra_news";
	
	//</editor-fold>
	
	//<editor-fold desc=" Highlights Constants ">
	
	/**
	 * The boolean extra to know if current fragment should show highlights.
	 */
	public static final String EXTRA_SHOW_HIGHLIGHT = "extra_show_highlight";
	
	/**
	 * The extra highlight key.
	 */
	public static final String EXTRA_HIGHLIGHT = "extra_highlight";
	
	/**
	 * The extra highlight content key.
	 */
	public static final String EXTRA_HIGHLIGHT_CONTENT = "extra_highlight_content";

	/**
	 * The default drawable for the highlighted news image view.
	 */
	public static final int DEFAULT_HIGHLIGHT_IMAGE = R.drawable.noticias_image_default;
	
	//</editor-fold>
	
	//<editor-fold desc=" Quotes Constants ">
	
	/**
	 * The extra stock key.
	 */
	public static final String EXTRA_STOCK = "extra_stock";
	
	/**
	 * The extra international boolean key.
	 */
	public static final String EXTRA_INTERNATIONAL = "extra_international";
	
	//</editor-fold>
}
