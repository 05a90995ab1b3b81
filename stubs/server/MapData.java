package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the map data that the searches read, from the
 * files of StandInServer.DATA (areas.txt, roads.txt, places.txt, buslines.txt, nationalroads.txt,
 * pinyin.txt), and the geometry they share. The app's positions are whole 1/2560 arc-seconds.
 */
final class MapData {

    /** Units of the app's positions in a degree. */
    static final double UNITS = 2560.0 * 3600.0;

    static final class Area {
        int code;
        String name;
        double lon;
        double lat;
    }

    static final class Road {
        int id;
        String name;
        int kind;
        double[][] shape;
    }

    static final class Place {
        int id;
        String name;
        String kind;
        int category;
        Area district;
        String address;
        String[] phones;
        double lon;
        double lat;
    }

    /** A stop of a bus line (name set) or a turn between stops (name null). */
    static final class Stop {
        String name;
        int guid;
        double lon;
        double lat;
    }

    static final class BusLine {
        int id;
        String name;
        String first;
        String last;
        int interval;
        int fullFare;
        int startFare;
        int card;
        List<Stop> course = new ArrayList<Stop>();
    }

    /** Where two roads meet. */
    static final class Crossing {
        Road a;
        Road b;
        double lon;
        double lat;
    }

    final Map<Integer, Area> areas = new LinkedHashMap<Integer, Area>();
    final List<Road> roads = new ArrayList<Road>();
    final List<Place> places = new ArrayList<Place>();
    final List<BusLine> lines = new ArrayList<BusLine>();
    final Map<String, Road> nationalRoads = new LinkedHashMap<String, Road>();
    final Map<Character, String> pinyin = new LinkedHashMap<Character, String>();

    private static MapData loaded;

    static synchronized MapData get() throws IOException {
        if (loaded == null) {
            loaded = new MapData();
        }
        return loaded;
    }

    private MapData() throws IOException {
        for (String[] f : rows("areas.txt")) {
            Area a = new Area();
            a.code = Integer.parseInt(f[0]);
            a.name = f[1];
            double[] p = point(f[2]);
            a.lon = p[0];
            a.lat = p[1];
            areas.put(a.code, a);
        }
        Map<Integer, Road> byId = new LinkedHashMap<Integer, Road>();
        for (String[] f : rows("roads.txt")) {
            Road r = new Road();
            r.id = Integer.parseInt(f[0]);
            r.name = f[1];
            r.kind = Integer.parseInt(f[2]);
            String[] points = f[3].trim().split(" +");
            r.shape = new double[points.length][];
            for (int i = 0; i < points.length; i++) {
                r.shape[i] = point(points[i]);
            }
            roads.add(r);
            byId.put(r.id, r);
        }
        for (String[] f : rows("places.txt")) {
            Place p = new Place();
            p.id = Integer.parseInt(f[0]);
            p.name = f[1];
            p.kind = f[2];
            p.category = Integer.parseInt(f[3]);
            p.district = areas.get(Integer.parseInt(f[4]));
            p.address = f[5];
            p.phones = f[6].isEmpty() ? new String[0] : f[6].split(",");
            double[] at = point(f[7]);
            p.lon = at[0];
            p.lat = at[1];
            places.add(p);
        }
        Map<String, Integer> stations = new LinkedHashMap<String, Integer>();
        for (String[] f : rows("buslines.txt")) {
            BusLine l = new BusLine();
            l.id = Integer.parseInt(f[0]);
            l.name = f[1];
            l.first = f[2];
            l.last = f[3];
            l.interval = Integer.parseInt(f[4]);
            l.fullFare = Integer.parseInt(f[5]);
            l.startFare = Integer.parseInt(f[6]);
            l.card = Integer.parseInt(f[7]);
            for (String s : f[8].trim().split(" +")) {
                Stop stop = new Stop();
                int at = s.indexOf('@');
                if (at >= 0) {
                    stop.name = s.substring(0, at);
                    Integer guid = stations.get(stop.name);
                    if (guid == null) {
                        guid = stations.size() + 1;
                        stations.put(stop.name, guid);
                    }
                    stop.guid = guid;
                }
                double[] p = point(s.substring(at + 1));
                stop.lon = p[0];
                stop.lat = p[1];
                l.course.add(stop);
            }
            lines.add(l);
        }
        for (String[] f : rows("nationalroads.txt")) {
            nationalRoads.put(f[0], byId.get(Integer.parseInt(f[1])));
        }
        for (String[] f : rows("pinyin.txt")) {
            pinyin.put(f[0].charAt(0), f[1]);
        }
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(StandInServer.DATA, file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    private static double[] point(String lonLat) {
        String[] p = lonLat.split(",");
        return new double[] {Double.parseDouble(p[0]), Double.parseDouble(p[1])};
    }

    /** Metres between two positions in degrees, on the sphere the app measures on. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double r1 = Math.toRadians(lat1);
        double r2 = Math.toRadians(lat2);
        double a = r1 - r2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        return 2 * 6378137 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(b / 2), 2)));
    }

    static int units(double degrees) {
        return (int) Math.round(degrees * UNITS);
    }

    /** The district whose centre is nearest to the position. */
    Area district(double lon, double lat) {
        Area best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Area a : areas.values()) {
            double d = distance(lon, lat, a.lon, a.lat);
            if (a.code % 100 != 0 && d < bestDistance) {
                best = a;
                bestDistance = d;
            }
        }
        return best;
    }

    Area city(Area district) {
        return areas.get(district.code / 100 * 100);
    }

    Area province(Area district) {
        return areas.get(district.code / 10000 * 10000);
    }

    /** Whether an admin code lies in the area a request names by code (110000 a province, 110100 a city). */
    static boolean inArea(int code, int requested) {
        String area = String.valueOf(requested).replaceFirst("0+$", "");
        return String.valueOf(code).startsWith(area);
    }

    /** A road's middle point along its shape. */
    static double[] middle(Road r) {
        double half = length(r.shape) / 2;
        for (int i = 1; i < r.shape.length; i++) {
            double d = distance(r.shape[i - 1][0], r.shape[i - 1][1], r.shape[i][0], r.shape[i][1]);
            if (d >= half && d > 0) {
                double t = half / d;
                return new double[] {r.shape[i - 1][0] + t * (r.shape[i][0] - r.shape[i - 1][0]),
                        r.shape[i - 1][1] + t * (r.shape[i][1] - r.shape[i - 1][1])};
            }
            half -= d;
        }
        return r.shape[0];
    }

    static double length(double[][] shape) {
        double length = 0;
        for (int i = 1; i < shape.length; i++) {
            length += distance(shape[i - 1][0], shape[i - 1][1], shape[i][0], shape[i][1]);
        }
        return length;
    }

    /** Every point where two roads meet, cross or one ends on the other, once a pair and place. */
    List<Crossing> crossings() {
        List<Crossing> found = new ArrayList<Crossing>();
        for (int i = 0; i < roads.size(); i++) {
            for (int j = i + 1; j < roads.size(); j++) {
                Road a = roads.get(i);
                Road b = roads.get(j);
                for (int s = 1; s < a.shape.length; s++) {
                    for (int t = 1; t < b.shape.length; t++) {
                        double[] x = meet(a.shape[s - 1], a.shape[s], b.shape[t - 1], b.shape[t]);
                        if (x != null && !near(found, a, b, x)) {
                            Crossing c = new Crossing();
                            c.a = a;
                            c.b = b;
                            c.lon = x[0];
                            c.lat = x[1];
                            found.add(c);
                        }
                    }
                }
            }
        }
        return found;
    }

    private static boolean near(List<Crossing> found, Road a, Road b, double[] x) {
        for (Crossing c : found) {
            if (c.a == a && c.b == b && distance(c.lon, c.lat, x[0], x[1]) < 50) {
                return true;
            }
        }
        return false;
    }

    /** Where segments p1-p2 and q1-q2 meet, ends included, or null. */
    private static double[] meet(double[] p1, double[] p2, double[] q1, double[] q2) {
        double rx = p2[0] - p1[0];
        double ry = p2[1] - p1[1];
        double sx = q2[0] - q1[0];
        double sy = q2[1] - q1[1];
        double cross = rx * sy - ry * sx;
        if (Math.abs(cross) < 1e-12) {
            return null;
        }
        double qx = q1[0] - p1[0];
        double qy = q1[1] - p1[1];
        double t = (qx * sy - qy * sx) / cross;
        double u = (qx * ry - qy * rx) / cross;
        double eps = 1e-9;
        if (t < -eps || t > 1 + eps || u < -eps || u > 1 + eps) {
            return null;
        }
        return new double[] {p1[0] + t * rx, p1[1] + t * ry};
    }

    /** A name spelled out in pinyin, and its initials; characters the table lacks are left out. */
    String[] spell(String name) {
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (char c : name.toCharArray()) {
            String p = pinyin.get(c);
            if (p == null && c < 0x80) {
                p = String.valueOf(Character.toLowerCase(c));
            }
            if (p != null) {
                full.append(p);
                initials.append(p.charAt(0));
            }
        }
        return new String[] {full.toString(), initials.toString()};
    }
}
