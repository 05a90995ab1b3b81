package server;

import static server.StandInServer.quote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Part of the stand-in server (see StandInServer): the collections a signed-in user keeps with the
 * account, which the app syncs after login (markers, dests, eeyes, eeyebugs, tracks, cars), and
 * the point lists of the tracks. They are kept in memory per account (the account the access token
 * was given to), each item as the app last sent it with the server time (seconds) it was stored or
 * deleted at; a list answers those stored and deleted since the time the app asks from.
 */
final class FavoriteServices {

    /** An item as the app sent it (null once deleted) and the server time of that change. */
    private static final class Item {
        final String json;
        final double time;

        Item(String json, double time) {
            this.json = json;
            this.time = time;
        }
    }

    private final UserServices users;
    /** Items by account and kind ("20000001 markers"), then by infoid. */
    private final Map<String, Map<String, Item>> items = new HashMap<String, Map<String, Item>>();

    private FavoriteServices(UserServices users) {
        this.users = users;
    }

    static void register(HttpServer http, UserServices users) {
        FavoriteServices s = new FavoriteServices(users);
        http.createContext("/favorites/", s::favorites);
        http.createContext("/cars", s::favorites);
        http.createContext("/storages/track/points", s::points);
    }

    /**
     * GET /favorites/{kind}?section=time, (those stored and deleted since), PUT
     * /favorites/{kind}/{infoid} (stores the item), DELETE /favorites/{kind}/{infoid}; the same
     * for the vehicles at /cars.
     */
    private void favorites(HttpExchange ex) throws IOException {
        String uucode = users.uucode(ex);
        String[] path = ex.getRequestURI().getPath().replaceFirst("^/(favorites/)?", "").split("/");
        String method = ex.getRequestMethod();
        double now = System.currentTimeMillis() / 1000.0;
        if (uucode == null) {
            StandInServer.json(ex, 403, "{\"message\":\"bad token\"}");
            return;
        }
        synchronized (this) {
            Map<String, Item> mine = items.computeIfAbsent(uucode + " " + path[0], k -> new LinkedHashMap<String, Item>());
            if ("GET".equals(method) && path.length == 1) {
                double since = 0;
                try {
                    since = Double.parseDouble(StandInServer.query(ex).getOrDefault("section", "0").replace(",", ""));
                } catch (NumberFormatException e) {
                    // no time: all of them
                }
                List<String> changed = new ArrayList<String>();
                List<String> gone = new ArrayList<String>();
                for (Map.Entry<String, Item> e : mine.entrySet()) {
                    if (e.getValue().time > since && e.getValue().json != null) {
                        changed.add(e.getValue().json);
                    } else if (e.getValue().time > since) {
                        gone.add(quote(e.getKey()));
                    }
                }
                StandInServer.json(ex, 200, "{" + quote(path[0]) + ":[" + String.join(",", changed) + "],\"deleted\":["
                        + String.join(",", gone) + "],\"timestamp\":" + now + "}");
            } else if ("PUT".equals(method) && path.length == 2) {
                String body = StandInServer.body(ex).trim();
                if (!body.startsWith("{")) {
                    StandInServer.json(ex, 422, "{\"message\":\"no item\"}");
                    return;
                }
                mine.put(path[1], new Item(body, now));
                StandInServer.json(ex, 200, body);
            } else if ("DELETE".equals(method) && path.length == 2) {
                Item had = mine.get(path[1]);
                if (had == null || had.json == null) {
                    StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
                    return;
                }
                mine.put(path[1], new Item(null, now));
                StandInServer.json(ex, 200, "{}");
            } else {
                StandInServer.json(ex, 405, "{\"message\":\"method not allowed\"}");
            }
        }
    }

    /**
     * POST /storages/track/points: a track's points, a JSON array, gzipped; answers the source_url
     * it is kept at, where GET answers the array.
     */
    private void points(HttpExchange ex) throws IOException {
        String uucode = users.uucode(ex);
        String path = ex.getRequestURI().getPath();
        if (uucode == null) {
            StandInServer.json(ex, 403, "{\"message\":\"bad token\"}");
            return;
        }
        synchronized (this) {
            Map<String, Item> mine = items.computeIfAbsent(uucode + " points", k -> new HashMap<String, Item>());
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                if (body.length > 1 && body[0] == 0x1f && body[1] == (byte) 0x8b) {
                    body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                mine.put(id, new Item(new String(body, StandardCharsets.UTF_8), 0));
                StandInServer.json(ex, 201, "{\"source_url\":"
                        + quote("http://" + ex.getRequestHeaders().getFirst("Host") + "/storages/track/points/" + id) + "}");
            } else {
                Item points = mine.get(path.substring(path.lastIndexOf('/') + 1));
                if (points == null) {
                    StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
                } else {
                    StandInServer.json(ex, 200, points.json);
                }
            }
        }
    }
}
