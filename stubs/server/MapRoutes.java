package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): driving routes along the roads of
 * data/roads.txt in the binary form DrivingRouteTask reads, cameras by map block (data/cameras.txt)
 * in the form GuideCodec reads, the map blocks, and the offline areas.
 */
final class MapRoutes {

    private static final String OCTETS = "application/octet-stream";

    private MapRoutes() {
    }

    static void register(HttpServer http) {
        http.createContext("/apollo/direction/rg", MapRoutes::route);
        http.createContext("/apollo/eeye", MapRoutes::cameras);
        http.createContext("/apollo/map/match", MapRoutes::match);
        http.createContext("/offline/", MapRoutes::offline);
        // The map's drawing layers are a renderer's: a count of no blocks (a short; a byte for petrol).
        http.createContext("/apollo/map/view", ex -> StandInServer.send(ex, 200, OCTETS, new byte[2]));
        http.createContext("/apollo/map/eeyeview", ex -> StandInServer.send(ex, 200, OCTETS, new byte[2]));
        http.createContext("/apollo/map/petrolview", ex -> StandInServer.send(ex, 200, OCTETS, new byte[1]));
    }

    /** Little-endian writer, the order the route parser reads. */
    private static final class Out {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Out n(long v, int count) {
            for (int i = 0; i < count; i++) {
                bytes.write((int) (v >> (8 * i)) & 0xFF);
            }
            return this;
        }

        Out raw(byte[] b) {
            bytes.write(b, 0, b.length);
            return this;
        }

        int size() {
            return bytes.size();
        }
    }

    /** The route's strings; the reply refers to them by index. */
    private static final class Names {
        final List<String> list = new ArrayList<String>();
        final Map<String, Integer> index = new HashMap<String, Integer>();

        int of(String name) {
            return index.computeIfAbsent(name, n -> {
                list.add(n);
                return list.size() - 1;
            });
        }
    }

    /** One guide point: a stretch of one road that ends where the way turns onto the next. */
    private static final class Stretch {
        final List<int[]> points = new ArrayList<int[]>();
        RouteGraph.Road road;
        double metres;
        double seconds;
    }

    private static void route(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        Out reply = new Out();
        try {
            int[] start = {Integer.parseInt(q.get("start_x")), Integer.parseInt(q.get("start_y"))};
            int[] goal = {Integer.parseInt(q.get("goal_x")), Integer.parseInt(q.get("goal_y"))};
            int condition = q.containsKey("condition") ? Integer.parseInt(q.get("condition")) : 0;
            reply = plan(RouteGraph.load().way(start, goal, condition), q.get("dest"));
        } catch (NumberFormatException | NullPointerException e) {
            // No way without both ends: a reply code other than 0.
            reply.n(1, 2);
        }
        StandInServer.send(ex, 200, OCTETS, reply.bytes.toByteArray());
    }

    private static List<Stretch> stretches(List<RouteGraph.Step> steps) {
        List<Stretch> list = new ArrayList<Stretch>();
        Stretch cur = null;
        for (RouteGraph.Step s : steps) {
            if (cur == null || cur.road != s.road) {
                cur = new Stretch();
                cur.road = s.road;
                cur.points.add(s.from);
                list.add(cur);
            }
            cur.points.add(s.to);
            double m = RouteGraph.metres(s.from, s.to);
            cur.metres += m;
            cur.seconds += m / RouteGraph.speed(s.road);
        }
        return list;
    }

    /** Guide code and words of the turn from one stretch onto the next. */
    private static int turn(Stretch a, Stretch b) {
        List<int[]> p = a.points;
        double in = RouteGraph.bearing(p.get(p.size() - 2), p.get(p.size() - 1));
        double out = RouteGraph.bearing(b.points.get(0), b.points.get(1));
        double d = (out - in + 540) % 360 - 180;
        return Math.abs(d) < 30 ? 33 : Math.abs(d) > 150 ? 45 : d > 0 ? 34 : 35;
    }

    private static String turnWords(int code) {
        switch (code) {
            case 33: return "直行";
            case 34: return "右转";
            case 35: return "左转";
            default: return "掉头";
        }
    }

    private static String roadName(RouteGraph.Road road) {
        return road == null ? "无名路" : road.name;
    }

    private static String distance(double metres) {
        return metres >= 1000 ? String.format("%.1f公里", metres / 1000) : Math.round(metres) + "米";
    }

    /** The reply for a found way: header, name table, the whole route, then one guide point a stretch. */
    private static Out plan(List<RouteGraph.Step> steps, String dest) {
        List<Stretch> list = stretches(steps);
        String destName = dest == null || dest.isEmpty() ? roadName(list.get(list.size() - 1).road) : dest;
        Names names = new Names();
        double metres = 0;
        double seconds = 0;
        int[] min = {Integer.MAX_VALUE, Integer.MAX_VALUE};
        int[] max = {Integer.MIN_VALUE, Integer.MIN_VALUE};
        List<int[]> all = new ArrayList<int[]>();
        for (Stretch s : list) {
            metres += Math.round(s.metres);
            seconds += Math.round(s.seconds);
            for (int[] p : s.points) {
                if (all.isEmpty() || all.get(all.size() - 1) != p) {
                    all.add(p);
                }
                for (int k = 0; k < 2; k++) {
                    min[k] = Math.min(min[k], p[k]);
                    max[k] = Math.max(max[k], p[k]);
                }
            }
        }
        int scale = scale(all);

        Out points = new Out();
        points.n(list.size(), 4).n(scale, 2);
        for (int i = 0; i < list.size(); i++) {
            guidePoint(points, list, i, scale, names, destName);
        }

        Out whole = new Out();
        whole.n(names.of(roadName(list.get(0).road)), 1).n(names.of(destName), 1)
                .n(names.of("全程" + distance(metres) + "，约" + Math.max(1, Math.round(seconds / 60)) + "分钟"), 1)
                .n(names.of("已到达" + destName), 1)
                .n(30, 2).n((long) metres, 4).n((long) seconds, 4)
                .n(min[0], 4).n(min[1], 4).n(max[0], 4).n(max[1], 4)
                .n(1, 1);
        int overview = scale(all);
        whole.n(0, 4).n(overview, 2).n(all.get(0)[0], 4).n(all.get(0)[1], 4).n(all.size() - 1, 4);
        deltas(whole, all, overview);

        Out table = new Out();
        table.n(names.list.size(), 2);
        for (String n : names.list) {
            byte[] b = n.getBytes(StandardCharsets.UTF_8);
            table.n(b.length, 1).raw(b);
        }

        Out reply = new Out();
        reply.n(0, 2).n(0, 4).n(0, 4).n(0, 1).n(table.size(), 4).n(whole.size(), 4).n(0, 4)
                .n(System.currentTimeMillis() / 1000, 4);
        return reply.raw(table.bytes.toByteArray()).raw(whole.bytes.toByteArray()).raw(points.bytes.toByteArray());
    }

    /**
     * One guide point: its stretch's points, then the voice prompt (0x80), the detail text (0x40),
     * the broadened map of the crossing at its end (0x20, not at the destination), the simple
     * guide (0x10) and the road names (0x08).
     */
    private static void guidePoint(Out out, List<Stretch> list, int i, int scale, Names names, String destName) {
        Stretch s = list.get(i);
        boolean last = i == list.size() - 1;
        int code = last ? 252 : turn(s, list.get(i + 1));
        String cur = roadName(s.road);
        String next = last ? destName : roadName(list.get(i + 1).road);
        String action = last ? "到达" + destName : turnWords(code) + "进入" + next;
        int len = (int) Math.round(s.metres);
        int mark = 0x80 | 0x40 | 0x10 | 0x08 | (last ? 0 : 0x20);
        int[] end = s.points.get(s.points.size() - 1);

        out.raw("RG".getBytes(StandardCharsets.US_ASCII)).n(0, 2)
                .n(mark, 1).n(len, 4).n(Math.round(s.seconds), 2).n(s.road == null ? 2 : s.road.kind, 1)
                .n(s.points.get(0)[0], 4).n(s.points.get(0)[1], 4).n(s.points.size() - 1, 2);
        deltas(out, s.points, scale);
        // Voice: normal prompt, from 300 m (or the stretch's length) before its end.
        out.n(1, 1).n(0, 1).n(Math.min(len, 300) / 5, 2).n(0, 1).n(1, 1).n(names.of(action), 1);
        // Detail text: one name.
        out.n(1, 1).n(0, 1).n(0, 1).n(0, 2).n(names.of("沿" + cur + "行驶" + distance(len) + "，" + action), 1);
        if (!last) {
            broadenMap(out, s, list.get(i + 1), Math.min(len, 200));
        }
        // Simple guide: the turn's code.
        out.n(1, 1).n(Math.min(len, 500) / 5, 2).n(0, 2).n(code, 1).n(1, 1).n(names.of(action), 1);
        // Road names: this road, the next.
        out.n(names.of(cur), 1).n(names.of(next), 1).n(0, 2);
        // No warning icons.
        out.n(0, 1);
    }

    /** A crossing's broadened map: the way in and the way out, up to 150 m each side of it. */
    private static void broadenMap(Out out, Stretch in, Stretch away, int guideDist) {
        int[] center = in.points.get(in.points.size() - 1);
        int[] before = toward(center, in.points.get(in.points.size() - 2), 150);
        int[] after = toward(center, away.points.get(1), 150);
        int half = (int) (200 / 30.87 * 2560) / 32;
        Out body = new Out();
        body.n(1, 1).n(guideDist / 5, 2).n(0, 2).n(center[0], 4).n(center[1], 4).n(2 * half, 2).n(2 * half, 2).n(2, 1);
        for (int[][] link : new int[][][] {{before, center}, {center, after}}) {
            body.n(link.length, 2);
            for (int[] p : link) {
                body.n((p[0] - center[0]) / 32, 2).n((p[1] - center[1]) / 32, 2);
            }
        }
        out.n(body.size() + 2, 2).raw(body.bytes.toByteArray());
    }

    /** The point on the line from a to b at most the given metres from a. */
    private static int[] toward(int[] a, int[] b, double metres) {
        double d = RouteGraph.metres(a, b);
        double t = d <= metres ? 1 : metres / d;
        return new int[] {(int) Math.round(a[0] + t * (b[0] - a[0])), (int) Math.round(a[1] + t * (b[1] - a[1]))};
    }

    /** The least step that keeps every point-to-point offset within a signed short. */
    private static int scale(List<int[]> pts) {
        long most = 0;
        for (int i = 1; i < pts.size(); i++) {
            most = Math.max(most, Math.max(Math.abs((long) pts.get(i)[0] - pts.get(i - 1)[0]),
                    Math.abs((long) pts.get(i)[1] - pts.get(i - 1)[1])));
        }
        return (int) (most / 32000 + 1);
    }

    /** Each point after the first as the offset from the one before, in steps of scale. */
    private static void deltas(Out out, List<int[]> pts, int scale) {
        long x = pts.get(0)[0];
        long y = pts.get(0)[1];
        for (int i = 1; i < pts.size(); i++) {
            long dx = Math.round((pts.get(i)[0] - x) / (double) scale);
            long dy = Math.round((pts.get(i)[1] - y) / (double) scale);
            out.n(dx, 2).n(dy, 2);
            x += dx * scale;
            y += dy * scale;
        }
    }

    /**
     * Offline areas, under /offline/{version}/: meta_data.json lists the provinces of
     * data/offline_areas.txt with their cities and sizes; /offline/{version}/{city} is a city's
     * package, from the byte a Range header asks for. A package starts with its count of map
     * drawing blocks (none: the drawing is a renderer's), then the roads that run in the area,
     * as lines of roads.txt.
     */
    private static void offline(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        String name = path.length > 3 ? path[3] : "";
        Map<String, List<String[]>> provinces = new LinkedHashMap<String, List<String[]>>();
        for (String line : Files.readAllLines(new File(StandInServer.DATA, "offline_areas.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] f = line.split("\t");
                provinces.computeIfAbsent(f[0], k -> new ArrayList<String[]>()).add(f);
            }
        }
        if ("meta_data.json".equals(name)) {
            StringBuilder json = new StringBuilder("[");
            for (Map.Entry<String, List<String[]>> p : provinces.entrySet()) {
                StringBuilder cities = new StringBuilder();
                int size = 0;
                for (String[] city : p.getValue()) {
                    int citySize = areaPackage(city).length;
                    size += citySize;
                    cities.append(cities.length() == 0 ? "" : ",").append("{\"city_name\":\"").append(city[1])
                            .append("\",\"size\":").append(citySize).append('}');
                }
                json.append(json.length() == 1 ? "" : ",").append("{\"province_name\":\"").append(p.getKey())
                        .append("\",\"size\":").append(size).append(",\"pro_city\":[").append(cities).append("]}");
            }
            StandInServer.json(ex, 200, json.append(']').toString());
            return;
        }
        for (List<String[]> cities : provinces.values()) {
            for (String[] city : cities) {
                if (city[1].equals(name)) {
                    byte[] data = areaPackage(city);
                    String range = ex.getRequestHeaders().getFirst("Range");
                    int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
                    StandInServer.send(ex, from == 0 ? 200 : 206, OCTETS, Arrays.copyOfRange(data, Math.min(from, data.length), data.length));
                    return;
                }
            }
        }
        StandInServer.send(ex, 404, null, new byte[0]);
    }

    private static byte[] areaPackage(String[] area) throws IOException {
        String[] b = area[2].split(",");
        int[] min = {RouteGraph.units(Double.parseDouble(b[0])), RouteGraph.units(Double.parseDouble(b[1]))};
        int[] max = {RouteGraph.units(Double.parseDouble(b[2])), RouteGraph.units(Double.parseDouble(b[3]))};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        for (String line : Files.readAllLines(new File(StandInServer.DATA, "roads.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            for (String p : line.split("\t")[3].trim().split(" ")) {
                String[] ll = p.split(",");
                int x = RouteGraph.units(Double.parseDouble(ll[0]));
                int y = RouteGraph.units(Double.parseDouble(ll[1]));
                if (x >= min[0] && x <= max[0] && y >= min[1] && y <= max[1]) {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                    break;
                }
            }
        }
        return out.toByteArray();
    }

    /** The road-matching blocks asked for (blk=x.y,x.y...). */
    private static void match(HttpExchange ex) throws IOException {
        String blk = StandInServer.query(ex).get("blk");
        String[] keys = blk == null || blk.isEmpty() ? new String[0] : blk.split(",");
        StandInServer.send(ex, 200, OCTETS, new RoadTiles(RouteGraph.load()).blocks(keys));
    }

    /** Cells of the camera blocks: 1/8 degree of longitude east of 20°E by 1/12 degree of latitude. */
    private static final int CELL_X0 = 184320000;
    private static final int CELL_W = 1152000;
    private static final int CELL_H = 768000;

    /**
     * Cameras of the requested blocks (blk=x.y,x.y...): a count of blocks, then each block's cell
     * and its cameras (position, heading, type, speed limit), big-endian, as GuideCodec reads.
     */
    private static void cameras(HttpExchange ex) throws IOException {
        String blk = StandInServer.query(ex).get("blk");
        String[] cells = blk == null || blk.isEmpty() ? new String[0] : blk.split(",");
        List<String[]> cams = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(StandInServer.DATA, "cameras.txt").toPath(),
                StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                cams.add(line.split("\t"));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0);
        out.writeShort(cells.length);
        for (String cell : cells) {
            String[] xy = cell.split("\\.");
            int cx = Integer.parseInt(xy[0]);
            int cy = Integer.parseInt(xy[1]);
            List<String[]> inside = new ArrayList<String[]>();
            for (String[] c : cams) {
                int x = RouteGraph.units(Double.parseDouble(c[1].split(",")[0]));
                int y = RouteGraph.units(Double.parseDouble(c[1].split(",")[1]));
                if ((x - CELL_X0) / CELL_W == cx && y / CELL_H == cy) {
                    inside.add(c);
                }
            }
            out.writeInt(cx);
            out.writeInt(cy);
            out.writeShort(inside.size());
            for (String[] c : inside) {
                out.writeInt(RouteGraph.units(Double.parseDouble(c[1].split(",")[0])));
                out.writeInt(RouteGraph.units(Double.parseDouble(c[1].split(",")[1])));
                out.writeShort(Integer.parseInt(c[4]));
                out.writeByte(0);
                out.writeByte(Integer.parseInt(c[2]));
                out.writeByte(Integer.parseInt(c[3]));
                out.writeByte(0);
            }
        }
        StandInServer.send(ex, 200, OCTETS, bytes.toByteArray());
    }
}
