/*
 * Stand-in for the maker's library (sapokit) HTTP client settings, which no registry serves:
 * holds the values it is given.
 */
package pt.sapo.mobile.android.sapokit.http;

public class HttpClientConfiguration implements IHttpClientConfiguration {

    private String mUserAgent;
    private int mConnectionTimeout;
    private int mSocketTimeout;

    @Override
    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public void setConnectionTimeout(int millis) {
        mConnectionTimeout = millis;
    }

    @Override
    public void setSocketTimeout(int millis) {
        mSocketTimeout = millis;
    }
}
