package ao.unitel.android.economia.config.constants;

/**
 * Class with constants related with the facebook service.
 *
 */
public class FacebookConstants {
	
	/**
	 * The facebook application id.
	 */
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID"; 
	
	/**
	 * The default link to be shared on facebook.
	 */
	public static final String FACEBOOK_SHARE_DEFAULT_LINK = "http://sapo.ao";
	
	/**
	 * The facebook feed link.
	 */
	public static final String FACEBOOK_FEED = "feed";
	
	/**
	 * The permissions required to request from the facebook authentication.
	 */
	public static final String[] FACEBOOK_PERMISSIONS = {"publish_stream"}; 
}
