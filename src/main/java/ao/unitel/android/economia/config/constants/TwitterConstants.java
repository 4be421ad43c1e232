package ao.unitel.android.economia.config.constants;

public class TwitterConstants {

	/*
	 * Twitter Authentication constants
	 */

	/** Preference Constants */
	public static final String PREF_NAME = "twitter_oauth";

	/**
	 * Keys inside the PREF_NAME preferences file.
	 */
	public static final String PREF_KEY_TOKEN = "oauth_token";
	public static final String PREF_KEY_SECRET = "oauth_token_secret";

	/** Twitter API */

	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String TWITTER_STORAGE = "twitter_shared_preference";

	/** Twitter oAuth urls */
	public static final String REQUEST_URL = "https://api.twitter.com/oauth/request_token";
	/** Twitter oAuth Autorize url */
	public static final String AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";
	/** Twitter oAuth Access url */
	public static final String ACCESS_URL = "https://api.twitter.com/oauth/access_token";

	/**
	 * This is any string we want to use. This will be used for returning Twitter into your Activity.
	 */
	public static final String OAUTH_CALLBACK_SCHEME = "oauth";
	public static final String OAUTH_CALLBACK_HOST = "ao.unitel.android.economia";
	public static final String OAUTH_CALLBACK_URL = OAUTH_CALLBACK_SCHEME + "://" + OAUTH_CALLBACK_HOST;

	public static final String IEXTRA_OAUTH_VERIFIER = "oauth_verifier";
	/**
	 * Has the same string as PREF_KEY_TOKEN but is used as an intent extra key.
	 */
	public static final String IEXTRA_OAUTH_TOKEN = "oauth_token";
	public static final String IEXTRA_AUTH_URL = "auth_url";
	
	
}
