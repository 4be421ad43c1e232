/*
 * Stand-in for the maker's library (sapokit) HTTP client settings, which no registry serves.
 */
package pt.sapo.mobile.android.sapokit.http;

public interface IHttpClientConfiguration {

    void setUserAgent(String userAgent);

    void setConnectionTimeout(int millis);

    void setSocketTimeout(int millis);
}
