package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers, which can't be had: one HTTP server on this machine that answers
 * the requests the app sends, in the forms its parsers read, from the small data files in
 * stubs/server/data (or the folder the system property standin.data names). Each service class
 * registers the paths it answers; their state lives in memory while the server runs.
 * Run: java -cp target/classes server.StandInServer [port], port 8080 by default, as
 * src/main/assets/uudriver/config/config.properties names.
 */
public final class StandInServer {

    public static final File DATA = new File(System.getProperty("standin.data", "stubs/server/data"));

    private final HttpServer http;

    private StandInServer(HttpServer http) {
        this.http = http;
        FavoriteServices.register(http, UserServices.register(http));
        CityServices.register(http);
        MapSearch.register(http);
        MapRoutes.register(http);
    }

    /** Starts the server on 127.0.0.1 at the port, or at a free one for 0. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer server = new StandInServer(http);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on 127.0.0.1:" + server.port() + ", data in " + DATA);
    }

    /** The request's body as text. */
    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Parameters of a query string or of a form body: name=value&... */
    static Map<String, String> params(String encoded) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The request's query parameters. */
    static Map<String, String> query(HttpExchange ex) {
        return params(ex.getRequestURI().getRawQuery());
    }

    /** The text as a JSON string literal, or null. */
    static String quote(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void json(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
