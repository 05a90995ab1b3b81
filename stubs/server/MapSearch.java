package server;

import static server.StandInServer.quote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): place search, crossings, national roads and bus
 * lines under /apollo, computed on each request from the map data (MapData), in the forms that the
 * app's parsers read (PoiNormalParser, PoiSuggestParse, RoadTask, CrossRoadTask,
 * NationwideRoadTask, NationwideRoadDetailTask, BusLineQuery, BusDetailQuery).
 */
final class MapSearch {

    private MapSearch() {
    }

    static void register(HttpServer http) {
        http.createContext("/apollo/poi/v2/search", ex -> StandInServer.json(ex, 200, places(StandInServer.query(ex))));
        http.createContext("/apollo/poi/v2/group", ex -> StandInServer.json(ex, 200, provinces(StandInServer.query(ex))));
        http.createContext("/apollo/poi/city", ex -> StandInServer.json(ex, 200, address(StandInServer.query(ex))));
        http.createContext("/apollo/cross/road", ex -> StandInServer.json(ex, 200, roads(StandInServer.query(ex))));
        http.createContext("/apollo/cross", ex -> StandInServer.json(ex, 200, crossings(StandInServer.query(ex))));
        http.createContext("/apollo/road/suggest", ex -> StandInServer.json(ex, 200, nationalRoads(StandInServer.query(ex))));
        http.createContext("/apollo/road/search", ex -> StandInServer.json(ex, 200, nationalRoad(StandInServer.query(ex))));
        http.createContext("/apollo/bus/busline", MapSearch::busLines);
    }

    // ---- places

    /** The places that match the keyword or class, in the region, radius or bounds, nearest first, a page of them. */
    private static String places(Map<String, String> q) throws IOException {
        MapData data = MapData.get();
        double[] at = latLon(q.get("location"));
        List<MapData.Place> found = new ArrayList<MapData.Place>();
        for (MapData.Place p : matching(data, q)) {
            if (inRegion(data, p, q.get("region")) && inRadius(p, at, q.get("radius")) && inBounds(p, q.get("bounds"))) {
                found.add(p);
            }
        }
        if (at != null) {
            found.sort(Comparator.comparingDouble(p -> MapData.distance(p.lon, p.lat, at[1], at[0])));
        }
        StringBuilder json = new StringBuilder("{\"total\":").append(found.size()).append(",\"results\":[");
        String sep = "";
        for (MapData.Place p : page(found, number(q.get("page_num"), 1), number(q.get("page_size"), 10))) {
            json.append(sep).append("{\"uid\":").append(p.id).append(",\"category\":").append(p.category)
                    .append(",\"name\":").append(quote(p.name))
                    .append(",\"province\":").append(quote(data.province(p.district).name))
                    .append(",\"city\":").append(quote(data.city(p.district).name))
                    .append(",\"district\":").append(quote(p.district.name))
                    .append(",\"address\":").append(quote(p.address))
                    .append(",\"location\":{\"lat\":").append(p.lat).append(",\"lon\":").append(p.lon).append("},\"telephone\":[");
            for (int i = 0; i < p.phones.length; i++) {
                json.append(i == 0 ? "" : ",").append(quote(p.phones[i]));
            }
            json.append("]}");
            sep = ",";
        }
        return json.append("]}").toString();
    }

    /** How many places match the keyword or class in each province, for the nationwide search. */
    private static String provinces(Map<String, String> q) throws IOException {
        MapData data = MapData.get();
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (MapData.Place p : matching(data, q)) {
            counts.merge(data.province(p.district).name, 1, Integer::sum);
        }
        StringBuilder json = new StringBuilder("{\"results\":[");
        String sep = "";
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            json.append(sep).append("{\"name\":").append(quote(c.getKey())).append(",\"num\":").append(c.getValue()).append('}');
            sep = ",";
        }
        return json.append("]}").toString();
    }

    /**
     * Places whose name holds the word (q=, or keyword= of a class search) or one of whose class
     * words it names; every place for no word (a point picked on the map asks for the nearest place).
     */
    private static List<MapData.Place> matching(MapData data, Map<String, String> q) {
        String word = q.containsKey("q") ? q.get("q") : q.getOrDefault("keyword", "");
        List<MapData.Place> found = new ArrayList<MapData.Place>();
        for (MapData.Place p : data.places) {
            if (p.name.contains(word) || !word.isEmpty() && Arrays.stream(p.kind.split(",")).anyMatch(word::contains)) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * A region is "全国", or a province, city or district name, maybe after the parent's name or
     * code (the app sends "北京市", "北京北京市" or "河北省"): the place lies in the area it ends with.
     */
    private static boolean inRegion(MapData data, MapData.Place p, String region) {
        if (region == null || region.isEmpty() || "全国".equals(region)) {
            return true;
        }
        String named = bare(region.replaceAll("[0-9-]", ""));
        for (MapData.Area a : new MapData.Area[] {data.province(p.district), data.city(p.district), p.district}) {
            if (!named.isEmpty() && named.endsWith(bare(a.name))) {
                return true;
            }
        }
        String code = region.replaceAll("[^0-9]", "");
        return named.isEmpty() && !code.isEmpty() && MapData.inArea(p.district.code, Integer.parseInt(code));
    }

    private static String bare(String name) {
        return name.replaceFirst("[省市]$", "");
    }

    private static boolean inRadius(MapData.Place p, double[] at, String radius) {
        return radius == null || at == null || MapData.distance(p.lon, p.lat, at[1], at[0]) <= Double.parseDouble(radius);
    }

    /** bounds=latLB,lonLB,latRT,lonRT */
    private static boolean inBounds(MapData.Place p, String bounds) {
        if (bounds == null) {
            return true;
        }
        String[] b = bounds.split(",");
        return p.lat >= Double.parseDouble(b[0]) && p.lon >= Double.parseDouble(b[1])
                && p.lat <= Double.parseDouble(b[2]) && p.lon <= Double.parseDouble(b[3]);
    }

    /** location=lat,lon in degrees, or null. */
    private static double[] latLon(String location) {
        if (location == null) {
            return null;
        }
        String[] p = location.split(",");
        return new double[] {Double.parseDouble(p[0]), Double.parseDouble(p[1])};
    }

    /**
     * The province, city and (what=type:1) district at pos=lon,lat, the area of the district whose
     * centre is nearest; none (message 1) off the map, more than 100 km from every centre.
     */
    private static String address(Map<String, String> q) throws IOException {
        MapData data = MapData.get();
        String[] pos = q.getOrDefault("pos", "0,0").split(",");
        double lon = Integer.parseInt(pos[0]) / MapData.UNITS;
        double lat = Integer.parseInt(pos[1]) / MapData.UNITS;
        MapData.Area district = data.district(lon, lat);
        if (MapData.distance(lon, lat, district.lon, district.lat) > 100000) {
            return "{\"message\":1}";
        }
        boolean dist = "type:1".equals(q.get("what"));
        MapData.Area city = data.city(district);
        return "{\"message\":0,\"admin_code\":" + (dist ? district : city).code + ",\"province\":" + quote(data.province(district).name)
                + ",\"city\":" + quote(city.name) + (dist ? ",\"dist\":" + quote(district.name) : "") + "}";
    }

    // ---- roads and crossings

    /** Roads of the city (of citycode, which may name a district) whose name holds the typed name, for the first road of a crossing. */
    private static String roads(Map<String, String> q) throws IOException {
        MapData data = MapData.get();
        int city = number(q.get("citycode"), 0) / 100 * 100;
        String name = q.getOrDefault("name", "");
        List<String> rows = new ArrayList<String>();
        for (MapData.Road r : data.roads) {
            double[] m = MapData.middle(r);
            MapData.Area district = data.district(m[0], m[1]);
            if (r.name.contains(name) && (city <= 0 || MapData.inArea(district.code, city))) {
                rows.add("{\"admin_code\":" + district.code + ",\"fname\":" + quote(r.name) + ",\"id\":" + r.id + "}");
            }
        }
        int[] pageInfo = pageInfo(q.get("pageinfo"), 15);
        return "{\"message\":0,\"data\":[" + String.join(",", page(rows, pageInfo[0], pageInfo[1])) + "]}";
    }

    /**
     * The crossings of the roads named first (name=A) with the roads named second (name=A,B), or
     * with every road, in the city of citycode, nearest to pos=lon,lat first.
     */
    private static String crossings(Map<String, String> q) throws IOException {
        MapData data = MapData.get();
        String[] names = q.getOrDefault("name", "").split(",", 2);
        String second = names.length > 1 ? names[1] : "";
        int city = number(q.get("citycode"), 0) / 100 * 100;
        int[] pos = null;
        if (q.containsKey("pos")) {
            String[] p = q.get("pos").split(",");
            pos = new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1])};
        }
        List<double[]> order = new ArrayList<double[]>();
        List<String> rows = new ArrayList<String>();
        for (MapData.Crossing c : data.crossings()) {
            for (MapData.Road[] ab : new MapData.Road[][] {{c.a, c.b}, {c.b, c.a}}) {
                MapData.Area district = data.district(c.lon, c.lat);
                if (ab[0].name.contains(names[0]) && ab[1].name.contains(second) && !ab[0].name.equals(ab[1].name)
                        && (city <= 0 || MapData.inArea(district.code, city))) {
                    int distance = pos == null ? 0 : (int) MapData.distance(c.lon, c.lat, pos[0] / MapData.UNITS, pos[1] / MapData.UNITS);
                    String[] f = data.spell(ab[0].name);
                    String[] s = data.spell(ab[1].name);
                    order.add(new double[] {distance, rows.size()});
                    rows.add("{\"admin_code\":" + district.code + ",\"lat\":" + MapData.units(c.lat) + ",\"lon\":" + MapData.units(c.lon)
                            + ",\"distance\":" + distance + ",\"fname\":" + quote(ab[0].name) + ",\"sname\":" + quote(ab[1].name)
                            + ",\"fnamef\":" + quote(f[1]) + ",\"snamef\":" + quote(s[1])
                            + ",\"fnamep\":" + quote(f[0]) + ",\"snamep\":" + quote(s[0]) + "}");
                }
            }
        }
        order.sort(Comparator.comparingDouble(o -> o[0]));
        List<String> sorted = new ArrayList<String>();
        for (double[] o : order) {
            sorted.add(rows.get((int) o[1]));
        }
        int[] pageInfo = pageInfo(q.get("pageinfo"), 15);
        return found(page(sorted, pageInfo[0], pageInfo[1]));
    }

    /** National roads whose name or code holds the keyword. */
    private static String nationalRoads(Map<String, String> q) throws IOException {
        String keyword = q.getOrDefault("keyword", "");
        List<String> rows = new ArrayList<String>();
        for (Map.Entry<String, MapData.Road> n : MapData.get().nationalRoads.entrySet()) {
            if (!keyword.isEmpty() && (n.getValue().name.contains(keyword) || n.getKey().equalsIgnoreCase(keyword))) {
                rows.add("{\"name\":" + quote(n.getValue().name) + ",\"nrc\":" + quote(n.getKey()) + "}");
            }
        }
        int[] pageInfo = pageInfo(q.get("pageinfo"), 20);
        return found(page(rows, pageInfo[0], pageInfo[1]));
    }

    /** A page of rows; no row is "nothing found", message 1, which the crossing and national road parsers read as a failure. */
    private static String found(List<String> rows) {
        return "{\"message\":" + (rows.isEmpty() ? 1 : 0) + ",\"data\":[" + String.join(",", rows) + "]}";
    }

    /** The provinces, cities and districts that the national road of the code passes, in its order, every km. */
    private static String nationalRoad(Map<String, String> q) throws IOException {
        MapData data = MapData.get();
        MapData.Road road = data.nationalRoads.get(q.getOrDefault("nrc", ""));
        if (road == null) {
            return "{\"message\":0,\"data\":[]}";
        }
        Map<MapData.Area, Map<MapData.Area, List<MapData.Area>>> passed = new LinkedHashMap<>();
        for (int i = 1; i < road.shape.length; i++) {
            double[] a = road.shape[i - 1];
            double[] b = road.shape[i];
            int steps = Math.max(1, (int) (MapData.distance(a[0], a[1], b[0], b[1]) / 1000));
            for (int s = 0; s <= steps; s++) {
                MapData.Area district = data.district(a[0] + (b[0] - a[0]) * s / steps, a[1] + (b[1] - a[1]) * s / steps);
                List<MapData.Area> dists = passed.computeIfAbsent(data.province(district), k -> new LinkedHashMap<>())
                        .computeIfAbsent(data.city(district), k -> new ArrayList<>());
                if (!dists.contains(district)) {
                    dists.add(district);
                }
            }
        }
        StringBuilder json = new StringBuilder("{\"message\":0,\"data\":[{\"name\":").append(quote(road.name))
                .append(",\"nrc\":").append(quote(q.get("nrc"))).append(",\"address_code\":[");
        String ps = "";
        for (Map.Entry<MapData.Area, Map<MapData.Area, List<MapData.Area>>> province : passed.entrySet()) {
            json.append(ps).append(area(province.getKey())).append(",\"cities\":[");
            String cs = "";
            for (Map.Entry<MapData.Area, List<MapData.Area>> city : province.getValue().entrySet()) {
                json.append(cs).append(area(city.getKey())).append(",\"dists\":[");
                String ds = "";
                for (MapData.Area d : city.getValue()) {
                    json.append(ds).append(area(d)).append('}');
                    ds = ",";
                }
                json.append("]}");
                cs = ",";
            }
            json.append("]}");
            ps = ",";
        }
        return json.append("]}]}").toString();
    }

    private static String area(MapData.Area a) {
        return "{\"name\":" + quote(a.name) + ",\"admin_code\":" + a.code + ",\"lon\":" + a.lon + ",\"lat\":" + a.lat;
    }

    // ---- bus lines

    /**
     * mode=get with lineid: the line's course and stops. Otherwise (mode=search, or mode=get with
     * linename for the line of that name) the lines of the city (admincode, or the city at lon,lat)
     * whose name holds linename, a page of them. Little-endian binary records.
     */
    private static void busLines(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        MapData data = MapData.get();
        Bin out = new Bin();
        if (q.containsKey("lineid")) {
            for (MapData.BusLine l : data.lines) {
                if (String.valueOf(l.id).equals(q.get("lineid"))) {
                    List<MapData.Stop> stops = stops(l);
                    out.b(0).s(stops.size()).i(1);
                    head(out, l);
                    course(out, l);
                    for (MapData.Stop s : stops) {
                        byte[] name = s.name.getBytes(StandardCharsets.UTF_8);
                        out.i(s.guid).b(name.length).t(name).i(MapData.units(s.lat)).i(MapData.units(s.lon));
                    }
                }
            }
        } else {
            String name = q.getOrDefault("linename", "");
            int city = number(q.get("admincode"), 0);
            if (city == 0 && q.containsKey("lon") && q.containsKey("lat")) {
                city = data.city(data.district(Integer.parseInt(q.get("lon")) / MapData.UNITS, Integer.parseInt(q.get("lat")) / MapData.UNITS)).code;
            }
            List<MapData.BusLine> found = new ArrayList<MapData.BusLine>();
            for (MapData.BusLine l : data.lines) {
                MapData.Stop first = l.course.get(0);
                boolean named = "get".equals(q.get("mode")) ? l.name.equals(name) : l.name.contains(name);
                if (named && !name.isEmpty() && (city == 0 || MapData.inArea(data.district(first.lon, first.lat).code, city))) {
                    found.add(l);
                }
            }
            List<MapData.BusLine> shown = page(found, number(q.get("page"), 1), number(q.get("limit"), 15));
            out.b(0).s(shown.size()).i(found.size());
            for (MapData.BusLine l : shown) {
                head(out, l);
            }
        }
        if (out.size() == 0) {
            out.b(0).s(0).i(0);
        }
        StandInServer.send(ex, 200, "application/octet-stream", out.toByteArray());
    }

    private static List<MapData.Stop> stops(MapData.BusLine l) {
        List<MapData.Stop> stops = new ArrayList<MapData.Stop>();
        for (MapData.Stop s : l.course) {
            if (s.name != null) {
                stops.add(s);
            }
        }
        return stops;
    }

    /** A line's record: kind, sort, guid, direction, length (m), stops, times, minutes, fares, card, name. */
    private static void head(Bin out, MapData.BusLine l) {
        double[][] shape = shape(l);
        int length = (int) MapData.length(shape);
        byte[] name = l.name.getBytes(StandardCharsets.UTF_8);
        out.b(1).b(1).i(l.id).b(0).i(length).b(name.length).s(stops(l).size())
                .t(l.first.getBytes(StandardCharsets.US_ASCII)).t(l.last.getBytes(StandardCharsets.US_ASCII))
                .s(length / 250) // minutes end to end at 15 km/h
                .s(l.interval).s(l.fullFare).s(l.startFare).b(l.card).t(name);
    }

    private static double[][] shape(MapData.BusLine l) {
        double[][] shape = new double[l.course.size()][];
        for (int i = 0; i < shape.length; i++) {
            shape[i] = new double[] {l.course.get(i).lon, l.course.get(i).lat};
        }
        return shape;
    }

    /** The course: its first point, then steps of whole 32 units (a step under 32768 of them). */
    private static void course(Bin out, MapData.BusLine l) {
        List<int[]> steps = new ArrayList<int[]>();
        int lon = MapData.units(l.course.get(0).lon) / 32 * 32;
        int lat = MapData.units(l.course.get(0).lat) / 32 * 32;
        int atLon = lon;
        int atLat = lat;
        for (MapData.Stop s : l.course) {
            int dLon = (MapData.units(s.lon) - atLon) / 32;
            int dLat = (MapData.units(s.lat) - atLat) / 32;
            int n = Math.max(1, (Math.max(Math.abs(dLon), Math.abs(dLat)) + 32766) / 32767);
            for (int k = 1; k <= n; k++) {
                steps.add(new int[] {dLon * k / n - dLon * (k - 1) / n, dLat * k / n - dLat * (k - 1) / n});
            }
            atLon += dLon * 32;
            atLat += dLat * 32;
        }
        steps.remove(0); // the first point's own step, which is nothing
        out.i(lon).i(lat).s(steps.size());
        for (int[] step : steps) {
            out.s(step[0]).s(step[1]);
        }
    }

    /** Little-endian bytes as SolveVelInputStream reads them. */
    private static final class Bin extends ByteArrayOutputStream {
        Bin b(int v) {
            write(v);
            return this;
        }

        Bin s(int v) {
            return b(v & 0xff).b(v >> 8 & 0xff);
        }

        Bin i(int v) {
            return s(v & 0xffff).s(v >>> 16);
        }

        Bin t(byte[] bytes) {
            write(bytes, 0, bytes.length);
            return this;
        }
    }

    // ---- shared

    private static <T> List<T> page(List<T> all, int page, int size) {
        long from = Math.max(0, (long) (page - 1) * size);
        long to = Math.min(all.size(), from + size);
        return from >= to ? new ArrayList<T>() : all.subList((int) from, (int) to);
    }

    /** pageinfo=page,count */
    private static int[] pageInfo(String pageInfo, int count) {
        if (pageInfo == null) {
            return new int[] {1, count};
        }
        String[] p = pageInfo.split(",");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1])};
    }

    private static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }
}
