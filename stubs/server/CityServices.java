package server;

import static server.StandInServer.quote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server (see StandInServer): the city services. The weather, oil prices and
 * traffic restrictions of a city (weather.txt, oil.txt, restrictions.txt; a city these files lack
 * is "not supported", code 5; MapSearch answers the area that holds a position), the traffic
 * violations of a vehicle (violations.txt). It also registers the PTT and mall services
 * (PttServices) and the product services (ProductServices).
 */
final class CityServices {

    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    private static final String NOT_SUPPORTED = "{\"code\":5,\"message\":\"该城市暂不支持\"}";

    private CityServices() {
    }

    static void register(HttpServer http) {
        http.createContext("/apollo/weather/", CityServices::weather);
        http.createContext("/apollo/oil", CityServices::oil);
        http.createContext("/apollo/tool", CityServices::restrictions);
        http.createContext("/apollo/violation/search", CityServices::violations);
        PttServices.register(http);
        ProductServices.register(http);
    }

    /** The rows of a data file, fields split at tabs, leaving out blank lines and # comments. */
    static List<String[]> rows(String name) {
        List<String[]> out = new ArrayList<String[]>();
        try {
            for (String line : Files.readAllLines(new File(StandInServer.DATA, name).toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    out.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            System.out.println("stand-in server: no " + name + " in " + StandInServer.DATA);
        }
        return out;
    }

    /** A string or number field of a flat JSON body, as text; null when the body lacks it. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.eE]+)").matcher(json);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(1);
    }

    /** The access token of the request's "Authorization: token ..." header, null without one. */
    static String token(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("token ")) {
            return null;
        }
        String token = auth.substring("token ".length()).trim();
        return token.isEmpty() || "null".equals(token) ? null : token;
    }

    /** The admin code of the city whose district is nearest to the position (MapData's areas). */
    static String cityAt(double lon, double lat) throws IOException {
        MapData data = MapData.get();
        return String.valueOf(data.city(data.district(lon, lat)).code);
    }

    /** The rows of a city file whose first field, a comma-separated list of codes, names the city. */
    private static List<String[]> cityRows(String file, String city) {
        List<String[]> out = new ArrayList<String[]>();
        for (String[] f : rows(file)) {
            if (city != null && Arrays.asList(f[0].split(",")).contains(city)) {
                out.add(f);
            }
        }
        return out;
    }

    /**
     * GET /apollo/weather/{forecast,alarm,index}?weather_code=: the next three days of the city's
     * turn of days, starting at today's place in it; its alarms; its living indexes.
     */
    private static void weather(HttpExchange ex) throws IOException {
        String kind = ex.getRequestURI().getPath().substring("/apollo/weather/".length());
        List<String[]> rows = cityRows("weather.txt", StandInServer.query(ex).get("weather_code"));
        if (rows.isEmpty()) {
            StandInServer.json(ex, 200, NOT_SUPPORTED);
            return;
        }
        List<String> data = new ArrayList<String>();
        if ("forecast".equals(kind)) {
            List<String[]> days = new ArrayList<String[]>();
            for (String[] f : rows) {
                if ("day".equals(f[1])) {
                    days.add(f);
                }
            }
            long today = LocalDate.now(CHINA).toEpochDay();
            for (int i = 0; i < 3 && !days.isEmpty(); i++) {
                String[] f = days.get((int) ((today + i) % days.size()));
                data.add("{\"weather\":" + quote(f[2]) + ",\"code\":" + quote(f[3]) + ",\"temp\":" + quote(f[4])
                        + ",\"wind\":" + quote(f[5]) + ",\"sun\":" + quote(f[6]) + "}");
            }
        } else if ("alarm".equals(kind) || "index".equals(kind)) {
            for (String[] f : rows) {
                if (kind.equals(f[1])) {
                    data.add("{\"name\":" + quote(f[2]) + ",\"level\":" + quote(f[3]) + ",\"code\":" + quote(f[4])
                            + ",\"txt\":" + quote(f[5]) + ("alarm".equals(kind) ? ",\"time\":" + quote(LocalDate.now(CHINA).toString()) : "") + "}");
                }
            }
        } else {
            StandInServer.json(ex, 404, "{\"code\":4,\"message\":\"not found\"}");
            return;
        }
        answer(ex, data);
    }

    /** The answer of a supported city: code 0 and its items. */
    private static void answer(HttpExchange ex, List<String> data) throws IOException {
        StandInServer.json(ex, 200, "{\"code\":0,\"message\":\"ok\",\"time\":" + System.currentTimeMillis()
                + ",\"data\":[" + String.join(",", data) + "]}");
    }

    /** GET /apollo/oil?city=: the city's fuel prices. */
    private static void oil(HttpExchange ex) throws IOException {
        List<String[]> rows = cityRows("oil.txt", StandInServer.query(ex).get("city"));
        if (rows.isEmpty()) {
            StandInServer.json(ex, 200, NOT_SUPPORTED);
            return;
        }
        List<String> data = new ArrayList<String>();
        for (String[] f : rows) {
            data.add("{\"id\":" + f[1] + ",\"name\":" + quote(f[2]) + ",\"value\":" + quote(f[3]) + "}");
        }
        answer(ex, data);
    }

    /** GET /apollo/tool?city=: the plate tail numbers restricted today (id 1) and tomorrow (id 2). */
    private static void restrictions(HttpExchange ex) throws IOException {
        List<String[]> rows = cityRows("restrictions.txt", StandInServer.query(ex).get("city"));
        if (rows.isEmpty()) {
            StandInServer.json(ex, 200, NOT_SUPPORTED);
            return;
        }
        LocalDate today = LocalDate.now(CHINA);
        String[] names = {"今日限行", "明日限行"};
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            String weekday = String.valueOf(today.plusDays(i).getDayOfWeek().getValue());
            String numbers = "";
            for (String[] f : rows) {
                if (f[1].equals(weekday)) {
                    numbers = f[2];
                }
            }
            data.add("{\"id\":" + (i + 1) + ",\"name\":" + quote(names[i]) + ",\"value\":" + quote(numbers) + "}");
        }
        answer(ex, data);
    }

    /** GET /apollo/violation/search?carorg=&lsprefix=&lsnum=...: the vehicle's violations. */
    private static void violations(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.query(ex);
        String prefix = p.get("lsprefix");
        String number = p.get("lsnum");
        if (p.get("carorg") == null || prefix == null || prefix.isEmpty() || number == null || number.isEmpty()) {
            StandInServer.json(ex, 200, "{\"error\":1,\"msg\":\"车辆信息不全\"}");
            return;
        }
        List<String> data = new ArrayList<String>();
        for (String[] f : rows("violations.txt")) {
            if (f[0].equals(prefix) && f[1].equalsIgnoreCase(number)) {
                data.add("{\"time\":" + quote(f[2]) + ",\"address\":" + quote(f[3]) + ",\"content\":" + quote(f[4])
                        + ",\"legalnum\":" + quote(f[5]) + ",\"price\":" + f[6] + ",\"score\":" + f[7]
                        + ",\"agency\":" + quote(f[8]) + "}");
            }
        }
        StandInServer.json(ex, 200, "{\"error\":0,\"msg\":" + quote(data.isEmpty() ? "没有违章记录" : "查询成功")
                + ",\"canfee\":0,\"onefee\":0,\"usercarid\":\"\",\"data\":[" + String.join(",", data) + "]}");
    }
}
