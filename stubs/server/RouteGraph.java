package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Part of the stand-in server (see StandInServer): the roads of data/roads.txt as a graph, in the
 * app's map units (1/2560 arc-second), and the shortest way along them between two points. Roads
 * are two-way and meet where they share a point.
 */
final class RouteGraph {

    /** Map units per degree. */
    static final double UNITS = 3600.0 * 2560.0;

    /** One road of the data file: its shape in map units, x = longitude, y = latitude. */
    static final class Road {
        final int id;
        final String name;
        final int kind;
        final List<int[]> points = new ArrayList<int[]>();

        Road(int id, String name, int kind) {
            this.id = id;
            this.name = name;
            this.kind = kind;
        }
    }

    /** One step of a found way: from a point to the next along a road (null road: off the roads). */
    static final class Step {
        final int[] from;
        final int[] to;
        final Road road;

        Step(int[] from, int[] to, Road road) {
            this.from = from;
            this.to = to;
            this.road = road;
        }
    }

    final List<Road> roads = new ArrayList<Road>();

    static RouteGraph load() throws IOException {
        RouteGraph graph = new RouteGraph();
        for (String line : Files.readAllLines(new File(StandInServer.DATA, "roads.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            Road road = new Road(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2]));
            for (String p : f[3].trim().split(" ")) {
                String[] ll = p.split(",");
                road.points.add(new int[] {units(Double.parseDouble(ll[0])), units(Double.parseDouble(ll[1]))});
            }
            graph.roads.add(road);
        }
        return graph;
    }

    static int units(double degrees) {
        return (int) Math.round(degrees * UNITS);
    }

    /** Metres between two points, on the sphere the app measures on. */
    static double metres(int[] a, int[] b) {
        double r1 = Math.toRadians(a[1] / UNITS);
        double r2 = Math.toRadians(b[1] / UNITS);
        double dLat = r1 - r2;
        double dLon = Math.toRadians(a[0] / UNITS) - Math.toRadians(b[0] / UNITS);
        double s = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * Math.asin(Math.sqrt(s)) * 6378137.0;
    }

    /** Bearing in degrees clockwise from north. */
    static double bearing(int[] a, int[] b) {
        double dx = (b[0] - a[0]) * Math.cos(Math.toRadians(a[1] / UNITS));
        double dy = b[1] - a[1];
        return (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
    }

    /** Where a point meets the roads: the road, the piece of it and the nearest point on that piece. */
    private static final class Foot {
        Road road;
        int piece;
        int[] at;
        double off = Double.MAX_VALUE;
    }

    private Foot foot(int[] p) {
        Foot best = new Foot();
        for (Road road : roads) {
            for (int i = 0; i + 1 < road.points.size(); i++) {
                int[] a = road.points.get(i);
                int[] b = road.points.get(i + 1);
                double cos = Math.cos(Math.toRadians(p[1] / UNITS));
                double ax = a[0] * cos, ay = a[1], bx = b[0] * cos, by = b[1], px = p[0] * cos, py = p[1];
                double len = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
                double t = len == 0 ? 0 : ((px - ax) * (bx - ax) + (py - ay) * (by - ay)) / len;
                t = Math.max(0, Math.min(1, t));
                int[] at = {(int) Math.round(a[0] + t * (b[0] - a[0])), (int) Math.round(a[1] + t * (b[1] - a[1]))};
                double off = metres(p, at);
                if (off < best.off) {
                    best.road = road;
                    best.piece = i;
                    best.at = at;
                    best.off = off;
                }
            }
        }
        return best;
    }

    private static String key(int[] p) {
        return p[0] + "," + p[1];
    }

    /**
     * The way from start to goal: straight to the nearest road point, along the roads by the
     * least cost, straight on to the goal. Condition 2 weighs distance only, 3 avoids expressways;
     * any other weighs driving time.
     */
    List<Step> way(int[] start, int[] goal, int condition) {
        Foot from = foot(start);
        Foot to = foot(goal);
        List<Step> steps = new ArrayList<Step>();
        if (from.road == null || to.road == null) {
            steps.add(new Step(start, goal, null));
            return steps;
        }
        // The graph of every road piece, with the two feet put into the pieces they lie on.
        Map<String, List<Step>> edges = new HashMap<String, List<Step>>();
        for (Road road : roads) {
            List<int[]> pts = new ArrayList<int[]>(road.points);
            for (int i = road.points.size() - 2; i >= 0; i--) {
                List<int[]> inserted = new ArrayList<int[]>();
                for (Foot f : new Foot[] {from, to}) {
                    if (f.road == road && f.piece == i) {
                        inserted.add(f.at);
                    }
                }
                int[] a = road.points.get(i);
                inserted.sort((p, q) -> Double.compare(metres(a, p), metres(a, q)));
                pts.addAll(i + 1, inserted);
            }
            for (int i = 0; i + 1 < pts.size(); i++) {
                int[] a = pts.get(i);
                int[] b = pts.get(i + 1);
                if (a[0] == b[0] && a[1] == b[1]) {
                    continue;
                }
                edges.computeIfAbsent(key(a), k -> new ArrayList<Step>()).add(new Step(a, b, road));
                edges.computeIfAbsent(key(b), k -> new ArrayList<Step>()).add(new Step(b, a, road));
            }
        }
        Map<String, Double> cost = new HashMap<String, Double>();
        Map<String, Step> via = new HashMap<String, Step>();
        PriorityQueue<Object[]> queue = new PriorityQueue<Object[]>((p, q) -> Double.compare((Double) p[1], (Double) q[1]));
        cost.put(key(from.at), 0.0);
        queue.add(new Object[] {from.at, 0.0});
        while (!queue.isEmpty()) {
            Object[] head = queue.poll();
            int[] p = (int[]) head[0];
            double c = (Double) head[1];
            if (c > cost.get(key(p)) || key(p).equals(key(to.at))) {
                continue;
            }
            for (Step e : edges.getOrDefault(key(p), new ArrayList<Step>())) {
                double next = c + weight(e, condition);
                Double known = cost.get(key(e.to));
                if (known == null || next < known) {
                    cost.put(key(e.to), next);
                    via.put(key(e.to), e);
                    queue.add(new Object[] {e.to, next});
                }
            }
        }
        if (!key(from.at).equals(key(to.at)) && !via.containsKey(key(to.at))) {
            steps.add(new Step(start, goal, null));
            return steps;
        }
        for (Step e = via.get(key(to.at)); e != null; e = key(e.from).equals(key(from.at)) ? null : via.get(key(e.from))) {
            steps.add(0, e);
        }
        if (steps.isEmpty()) {
            // Both ends meet the roads at one point.
            steps.add(new Step(from.at, to.at, from.road));
        }
        if (from.off >= 1) {
            steps.add(0, new Step(start, from.at, steps.get(0).road));
        }
        if (to.off >= 1) {
            steps.add(new Step(to.at, goal, steps.get(steps.size() - 1).road));
        }
        return steps;
    }

    /** Driving speed in metres a second by road kind: expressway, main road, street. */
    static double speed(Road road) {
        int kind = road == null ? 2 : road.kind;
        return kind == 0 ? 60 / 3.6 : kind == 1 ? 40 / 3.6 : 30 / 3.6;
    }

    private static double weight(Step e, int condition) {
        double m = metres(e.from, e.to);
        if (condition == 2) {
            return m;
        }
        double t = m / speed(e.road);
        return condition == 3 && e.road.kind == 0 ? t * 4 : t;
    }
}
