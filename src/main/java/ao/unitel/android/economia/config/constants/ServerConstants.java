package ao.unitel.android.economia.config.constants;

/**
 * Class with constants related to the server data.
 *
 */
public class ServerConstants {
	
	/**
	 * The server timeout value for connection.
	 */
	public static final int SERVER_TIMEOUT = 10000;
	
	/**
	 * The exchange token for API calls.
	 */
	public static final String EXCHANGE_TOKEN="YOUR_EXCHANGE_ESB_TOKEN";
	
	/**
	 * The current exchange rate REST calculator url.
	 */
	public static final String RATE_CALCULATOR = "https://services.sapo.pt/Exchange/v2/LastRate/%1$s/%2$s/%3$s?jsonText=false&ESBToken="+ EXCHANGE_TOKEN;
	
	/**
	 * The currencies REST service url.
	 */
	public static final String CURRENCIES_FEED = "https://services.sapo.pt/Exchange/v2/Currencies?jsonText=false&ESBToken="+EXCHANGE_TOKEN;
	
	/**
	 * The default currencies HTML page.
	 */
	public static final  String CURRENCIES_HTML_PAGE = "http://noticias.sapo.ao/cambios/todos.html";
	
	/**
	 * Duration of indexes in days.
	 */
	public static final String DAY = "CMD=INTRADAY";
	/**
	 * These values are query-string fragments for the second placeholder of STOCK_CHARTS_FEED. For
	 * example, formatting with ".PSI20" and WEEK gives ".../Chart/.PSI20?DAYS=10&width=301...".
	 * DAY uses a command instead of a day count. WEEK covers 10 days and MONTH 33, each more than
	 * the period name suggests.
	 */
	public static final String WEEK = "DAYS=10";
	public static final String MONTH = "DAYS=33";
	public static final String YEAR = "DAYS=365";
	/**
	 * TWO_YEARS is twice YEAR, so 730 days, with no allowance for leap days.
	 */
	public static final String TWO_YEARS = "DAYS=730";

	/**
	 * The security token to use on the request for services V2.
	 */ 
	public static final String TOKEN_V2 = "YOUR_ESB_TOKEN_V2";
	
	
	/**
	 * The link to request news of the national feed from REST.
	 */
	public static final String NEWS_NATIONAL_FEED = "https://services.sapo.pt/RSS/Feed/angola/news/homepage/economia/?ESBToken="+TOKEN_V2;
	
	/**
	 * The link to request news of the international feed from REST.
	 */
	public static final String NEWS_INTERNATIONAL_FEED = "https://services.sapo.pt/Channel/JornalDeEconomia/Angola/Section/9/1?ESBToken="+TOKEN_V2;

	/**
	 * The stock market indexes map REST feed.
	 */
	public static final String INDEXES_MAP_FEED = "https://services.sapo.pt/Finance/v2/Market/All?ESBToken="+TOKEN_V2;
	
	/**
	 * The Portuguese stock market indexes REST feed. 
	 */
	public static final String STOCKS_PSI20_FEED = "https://services.sapo.pt/Finance/v2/Quotes?ESBToken="+TOKEN_V2;
	
	/**
	 * The stock market chart REST feed.<br/> 
	 * <p><b>Parameters:</b><br/>
	 *  * (1) Stock code.<br/> 
	 *  * (2) Period of the stock(day, week, month, etc)<br/>
	 */
	public static final String STOCK_CHARTS_FEED = "https://services.sapo.pt/Finance/v2/Chart/%1$s?%2$s&width=301&height=225&ESBToken="+TOKEN_V2;
	
	/**
	 * The stock market stock details REST feed.<br/> 
	 * <p><b>Parameters:</b><br/>
	 *  * (1) Stock code.<br/> 
	 */
	public static final String STOCK_DETAILS_FEED = "https://services.sapo.pt/Finance/v2/Quote/%s?ESBToken="+TOKEN_V2;
}
