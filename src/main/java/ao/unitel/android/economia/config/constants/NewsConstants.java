package ao.unitel.android.economia.config.constants;

/**
 * Class with constants related with the news.
 * 
 */
public class NewsConstants {

	/**
	 * The default database separator to save and retrieve a list of news.
	 */
	public static final String DB_ITEM_LIST_SEPARATOR = "|";
	
	/**
	 * The default link to share the news.
	 */
	public static final String NEWS_DEFAULT_LINK = "http://www.sapo.ao";
	
	/**
	 * The default source for the news.
	 */
	public static final String NEWS_DEFAULT_SOURCE = "SAPO Angola";
	
	/**
	 * The title news name.
	 */
	public static final String TITLE_NAME = "title";
	
	/**
	 * The URL news name.
	 */
	public static final String URL_NAME = "url";
	
	/**
	 * The ID news name.
	 */
	public static final String ID_NAME = "id";
	
	/**
	 * The lead news name.
	 */
	public static final String LEAD_NAME = "lead";
	
	/**
	 * The articles news name.
	 */
	public static final String ARTICLES_NAME = "articles";
	
	/**
	 * The author news name.
	 */
	public static final String AUTHOR_NAME = "author";
	
	/**
	 * The publish date news name.
	 */
	public static final String PUB_DATE_NAME = "date";
	
	/**
	 * The image news name.
	 */
	public static final String IMAGE_NAME = "mainimage";
	
	/**
	 * The text news name.
	 */
	public static final String TEXT_NAME = "text";
	
}
