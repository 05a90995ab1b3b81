package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the road-matching blocks of the roads in
 * data/roads.txt, as the app's RecordParser reads them. A block is 72000 by 48000 map units east
 * of 20°E; its roads are cut at its edges and at the points where roads meet, each piece a link
 * whose shape is in block units (0..255 across and up), each end a section that lists the
 * links meeting there, in this block and across its edge in the next.
 */
final class RoadTiles {

    private static final int X0 = 184320000;
    private static final int W = 72000;
    private static final int H = 48000;

    /** Block offsets of the section directions 1..8 (north, north-east, east, ... north-west). */
    private static final int[][] NEIGHBOURS = {{0, 1}, {1, 1}, {1, 0}, {1, -1}, {0, -1}, {-1, -1}, {-1, 0}, {-1, 1}};

    private static final class Link {
        final RouteGraph.Road road;
        final List<double[]> points = new ArrayList<double[]>();

        Link(RouteGraph.Road road) {
            this.road = road;
        }

        double[] first() {
            return points.get(0);
        }

        double[] last() {
            return points.get(points.size() - 1);
        }
    }

    private final RouteGraph graph;

    RoadTiles(RouteGraph graph) {
        this.graph = graph;
    }

    static int blockX(int x) {
        return (x - X0) / W;
    }

    static int blockY(int y) {
        return y / H;
    }

    private static boolean same(double[] a, double[] b) {
        return Math.abs(a[0] - b[0]) < 0.5 && Math.abs(a[1] - b[1]) < 0.5;
    }

    /** Points where two or more roads meet (or a road meets itself). */
    private boolean isJoint(int[] p, RouteGraph.Road road) {
        for (RouteGraph.Road other : graph.roads) {
            if (other == road) {
                continue;
            }
            for (int[] q : other.points) {
                if (q[0] == p[0] && q[1] == p[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The links of a block, in a fixed order so that the neighbours' sections can name them. */
    private List<Link> links(int bx, int by) {
        double left = (double) bx * W + X0;
        double bottom = (double) by * H;
        double right = left + W;
        double top = bottom + H;
        List<Link> links = new ArrayList<Link>();
        for (RouteGraph.Road road : graph.roads) {
            Link cur = null;
            for (int i = 0; i + 1 < road.points.size(); i++) {
                int[] a = road.points.get(i);
                int[] b = road.points.get(i + 1);
                // The part of the piece inside the block (Liang-Barsky).
                double t0 = 0;
                double t1 = 1;
                double dx = b[0] - a[0];
                double dy = b[1] - a[1];
                double[][] edges = {{-dx, a[0] - left}, {dx, right - a[0]}, {-dy, a[1] - bottom}, {dy, top - a[1]}};
                boolean inside = true;
                for (double[] e : edges) {
                    if (e[0] == 0) {
                        inside &= e[1] >= 0;
                    } else if (e[0] < 0) {
                        t0 = Math.max(t0, e[1] / e[0]);
                    } else {
                        t1 = Math.min(t1, e[1] / e[0]);
                    }
                }
                if (!inside || t0 >= t1) {
                    cur = null;
                    continue;
                }
                double[] from = {a[0] + t0 * dx, a[1] + t0 * dy};
                double[] to = {a[0] + t1 * dx, a[1] + t1 * dy};
                if (cur == null || !same(cur.last(), from) || t0 > 0) {
                    cur = new Link(road);
                    cur.points.add(from);
                    links.add(cur);
                }
                cur.points.add(to);
                // A link ends where the road leaves the block or meets another road.
                if (t1 < 1 || isJoint(b, road)) {
                    cur = null;
                }
            }
        }
        return links;
    }

    /**
     * Blocks requested as x.y,x.y...: a count, then each block's header (a byte, x and y as
     * shorts, its length counted with an 11-byte header) and data, as RMDataManage reads them.
     */
    byte[] blocks(String[] keys) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(keys.length);
        for (String key : keys) {
            String[] xy = key.split("\\.");
            int bx = Integer.parseInt(xy[0]);
            int by = Integer.parseInt(xy[1]);
            byte[] data = block(bx, by);
            out.writeByte(0);
            out.writeShort(bx);
            out.writeShort(by);
            out.writeInt(data.length + 11);
            out.write(data);
        }
        return bytes.toByteArray();
    }

    /**
     * One block: header (id, link count, section count, a byte), the links (shape offset, start and
     * end section offsets, attributes, level), the sections, then each link's shape. Offsets count
     * from the block's 11-byte header, as the parser counts them.
     */
    private byte[] block(int bx, int by) throws IOException {
        List<Link> links = links(bx, by);
        // The sections: each distinct link end, with the links meeting there.
        Map<String, List<int[]>> sections = new LinkedHashMap<String, List<int[]>>();
        for (Link link : links) {
            for (double[] end : new double[][] {link.first(), link.last()}) {
                String k = Math.round(end[0]) + "," + Math.round(end[1]);
                if (!sections.containsKey(k)) {
                    sections.put(k, meeting(bx, by, end, links));
                }
            }
        }
        int offset = 20 + links.size() * 11;
        Map<String, Integer> position = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, List<int[]>> s : sections.entrySet()) {
            position.put(s.getKey(), offset);
            offset += 5 + s.getValue().size() * 4;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(bx * 65536 + by);
        out.writeShort(links.size());
        out.writeShort(sections.size());
        out.writeByte(0);
        for (Link link : links) {
            out.writeShort(offset);
            out.writeShort(position.get(Math.round(link.first()[0]) + "," + Math.round(link.first()[1])));
            out.writeShort(position.get(Math.round(link.last()[0]) + "," + Math.round(link.last()[1])));
            // Attributes: an ordinary two-way road (type 0, direction 0) of form of way 1.
            out.writeInt(1 << 25);
            int kind = link.road.kind;
            out.writeByte((kind == 0 ? 1 : kind == 1 ? 4 : 6) << 4);
            offset += 2 + link.points.size() * 2;
        }
        int code = 0;
        for (List<int[]> meeting : sections.values()) {
            out.writeShort(code++);
            out.writeByte(meeting.size());
            out.writeByte(0);
            out.writeByte(0);
            for (int[] m : meeting) {
                out.writeShort(m[0]);
                out.writeShort(m[1]);
            }
        }
        double left = (double) bx * W + X0;
        double bottom = (double) by * H;
        for (Link link : links) {
            out.writeShort(link.points.size());
            for (double[] p : link.points) {
                out.writeByte((int) Math.round((p[0] - left) * 255 / W));
                out.writeByte((int) Math.round((p[1] - bottom) * 255 / H));
            }
        }
        return bytes.toByteArray();
    }

    /** The links that meet at a point: this block's (direction 0) and its neighbours' across an edge. */
    private List<int[]> meeting(int bx, int by, double[] at, List<Link> own) {
        List<int[]> list = new ArrayList<int[]>();
        for (int i = 0; i < own.size(); i++) {
            if (same(own.get(i).first(), at) || same(own.get(i).last(), at)) {
                list.add(new int[] {0, i});
            }
        }
        for (int d = 0; d < NEIGHBOURS.length; d++) {
            List<Link> theirs = links(bx + NEIGHBOURS[d][0], by + NEIGHBOURS[d][1]);
            for (int i = 0; i < theirs.size(); i++) {
                if (same(theirs.get(i).first(), at) || same(theirs.get(i).last(), at)) {
                    list.add(new int[] {d + 1, i});
                }
            }
        }
        return list;
    }
}
