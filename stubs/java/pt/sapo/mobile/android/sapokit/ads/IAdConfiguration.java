/*
 * Stand-in for the maker's library (sapokit) ad settings, which no registry serves. The ad
 * service itself is not rebuilt: nothing here shows ads.
 */
package pt.sapo.mobile.android.sapokit.ads;

import java.io.Serializable;

import pt.sapo.mobile.android.sapokit.http.IHttpClientConfiguration;

public interface IAdConfiguration extends Serializable {

    int uniqueId();

    String getURL();

    String getNotificationURI();

    IHttpClientConfiguration getHttpClientConfiguration();

    int getBannerWidth();

    int getBannerHeight();

    boolean enableTrafficStatsIfPossible();
}
