/*
 * Stand-in for the outside feed services, which cannot be reached from here: serves the files of a
 * data folder at the paths the app asks for, answers one quote out of quotes.xml, and computes the
 * exchange rate from the rates of currencies.html. Charts are not rendered: their paths are 404.
 *
 * Start: java stubs/server/feedserver/FeedServer.java <data folder> <port>
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each GET is logged to requests and to standard output, then answered by answer() for the
 * computed quote and rate paths, or else by fileFor() with a file of the data folder; a missing
 * file, an unknown quote or an unknown currency gives a 404 with no body.
 */
public class FeedServer {

    private static final Pattern CURRENCY_ROW = Pattern.compile(
            "<li class=\"(?:odd|even)\">(.*?)</li>", Pattern.DOTALL);
    private static final Pattern CODE = Pattern.compile("class=\"code\">\\s*([^<\\s]*)");
    private static final Pattern VALUE = Pattern.compile("class=\"value\">\\s*([^<\\s]*)");

    private final File mData;
    private final HttpServer mServer;

    /** Each request, path and query, in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws IOException {
        FeedServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Feed server on http://127.0.0.1:" + server.port() + " serving " + args[0]);
    }

    /** Starts serving the folder on 127.0.0.1; port 0 takes a free one. */
    public static FeedServer start(File data, int port) throws IOException {
        return new FeedServer(data, port);
    }

    private FeedServer(File data, int port) throws IOException {
        mData = data;
        // Binds only to the loopback address, so unlike the outside services it can be reached
        // only from the same machine.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        int status = 404;
        byte[] body = new byte[0];
        try {
            String text = answer(path);
            if (text != null) {
                status = 200;
                body = text.getBytes(StandardCharsets.UTF_8);
            } else {
                File file = fileFor(path);
                if (file != null) {
                    status = 200;
                    body = Files.readAllBytes(file.toPath());
                }
            }
        } catch (RuntimeException e) {
            status = 404;
        }
        System.out.println("GET " + path + (query == null ? "" : "?" + query) + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type(path));
        exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
        if (status == 200) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The answers that are computed; null for the paths served as files. */
    private String answer(String path) throws IOException {
        String[] parts = path.split("/");
        if (path.startsWith("/Finance/v2/Quote/") && parts.length == 5) {
            String quotes = read("quotes.xml");
            Matcher ric = Pattern.compile("<ric[^>]*\\sname=\"" + Pattern.quote(decode(parts[4]))
                    + "\"[^>]*>.*?</ric>", Pattern.DOTALL).matcher(quotes == null ? "" : quotes);
            if (!ric.find()) {
                throw new IllegalArgumentException("no quote " + parts[4]);
            }
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Finance>" + ric.group() + "</Finance>\n";
        }
        if (path.startsWith("/Exchange/v2/LastRate/") && parts.length == 7) {
            Map<String, Double> rates = rates();
            double amount = Double.parseDouble(decode(parts[6]).replace(',', '.'));
            Double from = rates.get(parts[4]);
            Double to = rates.get(parts[5]);
            if (from == null || to == null) {
                throw new IllegalArgumentException("unknown currency");
            }
            // The Ask is amount × from ÷ to, with both prices in AOA: if USD is 900 and EUR is
            // 1000, then 10 USD to EUR gives 10 × 900 ÷ 1000 = 9.0000.
            return String.format(Locale.ROOT,
                    "{\"LastRate\":{\"Amount\":\"%s\",\"From\":{\"Currency\":{\"Code\":\"%s\"}},"
                            + "\"To\":{\"Currency\":{\"Code\":\"%s\",\"Ask\":\"%.4f\"}}}}",
                    decode(parts[6]), parts[4], parts[5], amount * from / to);
        }
        return null;
    }

    /** Each currency's price in AOA, as the currencies page gives it; AOA is 1. */
    private Map<String, Double> rates() throws IOException {
        Map<String, Double> rates = new HashMap<>();
        rates.put("AOA", 1.0);
        String page = read("currencies.html");
        Matcher row = CURRENCY_ROW.matcher(page == null ? "" : page);
        while (row.find()) {
            Matcher code = CODE.matcher(row.group(1));
            Matcher value = VALUE.matcher(row.group(1));
            if (code.find() && value.find()) {
                try {
                    rates.put(code.group(1), Double.parseDouble(value.group(1).replace(',', '.')));
                } catch (NumberFormatException e) {
                    // a row without a rate is left out
                }
            }
        }
        return rates;
    }

    private File fileFor(String path) {
        String name;
        if (path.startsWith("/RSS/Feed/angola/news/homepage/economia")) {
            name = "national.xml";
        } else if (path.equals("/Channel/JornalDeEconomia/Angola/Section/9/1")) {
            name = "international.json";
        } else if (path.equals("/cambios/todos.html")) {
            name = "currencies.html";
        } else if (path.equals("/Finance/v2/Market/All")) {
            name = "market.xml";
        } else if (path.equals("/Finance/v2/Quotes")) {
            name = "quotes.xml";
        } else if (!path.contains("..")) {
            name = path.substring(1);
        } else {
            return null;
        }
        File file = new File(mData, name);
        return file.isFile() ? file : null;
    }

    private String read(String name) throws IOException {
        File file = new File(mData, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static String decode(String part) {
        try {
            return URLDecoder.decode(part, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String type(String path) {
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.startsWith("/Channel") || path.startsWith("/Exchange")) return "application/json; charset=utf-8";
        return "text/xml; charset=utf-8";
    }
}
