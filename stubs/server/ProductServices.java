package server;

import static server.StandInServer.quote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in server (see StandInServer): the product's services. Its settings
 * (settings.txt) and contacts (contacts.txt; the stand-in serves one product, so every app key
 * gets them), its app recommendations (none), the update check
 * (updates.txt names the newest version, if any; components.txt the versions of the data), the
 * lock check (a licence check: it always refuses) and the log and crash uploads, which are kept
 * in memory.
 */
final class ProductServices {

    /** Uploads under /log/ as they came: path and body. */
    private final List<Object[]> logs = new ArrayList<Object[]>();

    private ProductServices() {
    }

    static void register(HttpServer http) {
        ProductServices s = new ProductServices();
        http.createContext("/settings/get_setting/", ex -> fields(ex, "settings.txt"));
        http.createContext("/apps/contact/", ex -> fields(ex, "contacts.txt"));
        // App promotion: nothing to recommend, an empty list.
        http.createContext("/recommends/client/", ex -> StandInServer.json(ex, 200, "[]"));
        http.createContext("/products/api/updater/", ProductServices::updater);
        http.createContext("/locks/", ex -> StandInServer.send(ex, 200, "text/plain", "false".getBytes(StandardCharsets.UTF_8)));
        http.createContext("/log/", s::log);
    }

    /**
     * The rows of a name<TAB>value file as one JSON object on one line: GET
     * /settings/get_setting/{appKey} the settings, GET /apps/contact/key={appKey} the contacts.
     */
    private static void fields(HttpExchange ex, String file) throws IOException {
        List<String> fields = new ArrayList<String>();
        for (String[] f : CityServices.rows(file)) {
            fields.add(quote(f[0]) + ":" + quote(f[1]));
        }
        StandInServer.json(ex, 200, "{" + String.join(",", fields) + "}");
    }

    /**
     * GET /products/api/updater/{appKey}/{version}: the versions of the data served
     * (components.txt), and the newest version that updates.txt names when it is newer than the
     * one asked about, otherwise nothing to update to.
     */
    private static void updater(HttpExchange ex) throws IOException {
        String[] asked = ex.getRequestURI().getPath().split("/");
        String version = asked.length > 0 ? asked[asked.length - 1] : "";
        List<String> components = new ArrayList<String>();
        for (String[] f : CityServices.rows("components.txt")) {
            components.add("{\"code\":" + f[2] + ",\"name\":" + quote(f[0]) + ",\"context\":" + quote(f[1]) + "}");
        }
        String answer = "{\"components\":[" + String.join(",", components) + "]";
        for (String[] f : CityServices.rows("updates.txt")) {
            if (newer(f[1], version)) {
                answer += ",\"target\":{\"code\":" + f[0] + ",\"name\":" + quote(f[1]) + ",\"url\":" + quote(f[2])
                        + "},\"updater\":{\"updater_type\":2,\"level\":" + f[3] + ",\"title\":" + quote(f[4])
                        + ",\"tip_frequency\":" + f[5] + ",\"description\":" + quote(f[6]) + "}";
            }
        }
        StandInServer.json(ex, 200, answer + "}");
    }

    /** Whether dotted version a is above b, number by number ("1.10" above "1.9"). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** POST /log/...: keeps the upload and answers "success", as the app's uploaders check. */
    private void log(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (logs) {
            logs.add(new Object[] {ex.getRequestURI().getPath(), body});
        }
        StandInServer.send(ex, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
    }
}
