/*
 * Supplies the ad library with the settings for one ad zone: a request URL built from ZONE_ID, a
 * notification content URI, an HTTP client setup using the app user agent and server timeout, and
 * the banner size. The banner width is read once from the display metrics of the Context given to
 * the constructor, while the height is fixed. getInstance caches the first instance, so all later
 * callers share that width. Traffic stats are switched off.
 */
package ao.unitel.android.economia;

import android.content.Context;
import android.util.DisplayMetrics;

import ao.unitel.android.economia.config.constants.ServerConstants;

import pt.sapo.mobile.android.sapokit.ads.IAdConfiguration;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.IHttpClientConfiguration;

public class AdConfiguration implements IAdConfiguration {

	private static final long serialVersionUID = -60434048367335351L;
	
	private static final String notificationUri = "content://ao.unitel.android.economia";
	
	public static final int ZONE_ID = 2718;
	
	private static AdConfiguration configuration;
	
	private static final int SCREEN_HEIGHT = 200;
	
	private int screenWidth;
	
	/**
	 * Creates the shared instance on first call only; later calls return it and ignore their
	 * context, so the width is not re-read if the display width changes.
	 */
	public static AdConfiguration getInstance(Context context) {
		if (AdConfiguration.configuration == null) {
			AdConfiguration.configuration = new AdConfiguration(context);
		}
		
		return AdConfiguration.configuration;
	}
	
	public AdConfiguration(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		this.screenWidth = metrics.widthPixels;
	}
	
	@Override
	public int uniqueId() {
		return ZONE_ID;
	}

	@Override
    public String getURL() {
		return "http://pub.sapo.pt/mobile.php?format=minijson&zoneid=" + ZONE_ID;
	}

	@Override
    public String getNotificationURI() {
		return notificationUri;
	}

	@Override
    public IHttpClientConfiguration getHttpClientConfiguration() {
		// Each call builds a new client configuration, with connection and socket timeouts both
		// set to the same SERVER_TIMEOUT value.
		IHttpClientConfiguration client = new HttpClientConfiguration();
		client.setUserAgent(ApplicationVersion.USER_AGENT);
		client.setConnectionTimeout(ServerConstants.SERVER_TIMEOUT);
		client.setSocketTimeout(ServerConstants.SERVER_TIMEOUT);
		return client;
	}

	@Override
	public int getBannerWidth() {
		return this.screenWidth;
	}

	@Override
	public int getBannerHeight() {
		// Fixed at 200 for every device and orientation, unlike the width, which comes from the
		// display.
		return AdConfiguration.SCREEN_HEIGHT;
	}
	
	@Override
	public boolean enableTrafficStatsIfPossible() {
		return false;

	}

}
