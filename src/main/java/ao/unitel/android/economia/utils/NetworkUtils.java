package ao.unitel.android.economia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ao.unitel.android.economia.ApplicationVersion;
import ao.unitel.android.economia.config.constants.ServerConstants;

/**
 * Plain HTTP GET requests with the application's user agent and the server timeout.
 */
public class NetworkUtils {

    /**
     * System property that, when set to a scheme, host and port such as "http://127.0.0.1:8765",
     * sends every request there, keeping its path and query.
     */
    public static final String SERVER_PROPERTY = "economia.server";

    /**
     * Returns the response body as UTF-8 text. A response other than 2xx throws IOException.
     */
    public static String makeGetRequest(String url) throws IOException {
        InputStream in = makeGetRequestStream(url);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1;) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Returns the open response body; the caller reads it to the end.
     */
    public static InputStream makeGetRequestStream(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.length() > 0) {
            target = new URL(server + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestProperty("User-Agent", ApplicationVersion.USER_AGENT);
        connection.setConnectTimeout(ServerConstants.SERVER_TIMEOUT);
        connection.setReadTimeout(ServerConstants.SERVER_TIMEOUT);
        return connection.getInputStream();
    }
}
