/*
 * Models one road link of a tile: shape points in tile-local units, its start and end RouteIndex
 * junctions, and attributes packed into an int and a byte. A segment with isSplit set is a
 * two-point connector built by createConnector, which bridges this link's end point to a
 * neighbouring link's end point. Such connectors point back to the neighbour through source.
 * getConnected, createConnector and hasConnection together let routing code step from one link to
 * the next across junctions and tile borders.
 */
package com.solvevel.android.rm.datamanage;

import android.graphics.Point;
import android.graphics.PointF;

import com.solvevel.android.util.GEOHelper;

import java.util.ArrayList;
import java.util.List;

public class RoadSegment {
	public RoadSegment source;

	public MapBlock tile;
	public RouteIndex startNode;
	public RouteIndex endNode;
	public boolean reversed;
	public float[] xCoords;
	public float[] yCoords;
	public short[] bearings;
	public short[] lengths;

	public long linkId;
	public int length;
	public int attributes;
	public byte packedInfo;

	public boolean isSplit = false;

	/**
	 * A split connector leads only to the link it was built from. Otherwise the links at the end
	 * junction (forward) or start junction are filtered by getRoadType: 4 is dropped, 1 is kept, 3
	 * is kept only when it starts at that junction, and 2 is never added.
	 */
	public List<RoadSegment> getConnected(boolean forward) {
		List<RoadSegment> connected = new ArrayList<RoadSegment>();

		if (this.isSplit) {
			connected.add(this.source);
		} else {
			RouteIndex node = forward ? this.endNode : this.startNode;
			List<RoadSegment> links = node.collectLinks();
			for (int i = 0; i < links.size(); ++i) {
				RoadSegment conn = links.get(i);
				if (conn.getRoadType() == 4) {
					continue;
				}
				if (conn.getRoadType() == 1) {
					connected.add(conn);
				}
				if (conn.getRoadType() == 3) {
					if (conn.startNode.equals(node)) {
						connected.add(conn);
					}
				}
			}
		}
		return connected;
	}

	public boolean isOneWay() {
		// Reads the same single bit that getDirectionType maps to value 2.
		return GEOHelper.getBits(this.attributes, 23, 23) == 1;
	}

	public int getWeight() {
		return 0;
	}

	public int getRoadClass() {
		return this.isSplit ? 4 : GEOHelper.getBits(this.attributes, 25, 29);
	}

	public byte getDirectionType() {
		if (this.isSplit)
			return 0;
		byte forward = (byte) GEOHelper.getBits(attributes, 24, 24);
		byte reverse = (byte) GEOHelper.getBits(attributes, 23, 23);
		byte noAccess = (byte) GEOHelper.getBits(attributes, 22, 22);
		byte DIRECTION_TYPE = 0;
		// Priority runs bit 24, then 23, then 22: with bits 24 and 23 both set, the result is 3,
		// not 2.
		if (forward == 1) {
			DIRECTION_TYPE = 3;
		} else if (reverse == 1) {
			DIRECTION_TYPE = 2;
		} else if (noAccess == 1) {
			DIRECTION_TYPE = 1;
		}
		return DIRECTION_TYPE;
	}

	public int getLevel() {
		return this.isSplit ? 6 : GEOHelper.getBits(this.packedInfo, 4, 7);
	}

	public byte getRoadType() {
		byte TYPE = (byte) GEOHelper.getBits(attributes, 30, 31);
		final byte ROADTYPE = 1;
		final byte HIGH_SPEED = 2;
		final byte NO_ROAD = 3;
		final byte CONNECTOR = 4;

		// Maps the two-bit raw field to internal codes: raw 0→1, 1→3, 2→2, 3→4, so raw 1 and 2
		// swap meaning.
		if (TYPE == 0) {
			TYPE = ROADTYPE;
		} else if (TYPE == 1) {
			TYPE = NO_ROAD;
		} else if (TYPE == 2) {
			TYPE = HIGH_SPEED;
		} else if (TYPE == 3) {
			TYPE = CONNECTOR;
		}
		return TYPE;
	}

	/**
	 * Builds a straight two-point segment from this link's end (forward) or start point to the
	 * matching end of conn. It returns null for a split segment or when the two points already lie
	 * within one unit of each other.
	 */
	public RoadSegment createConnector(boolean forward, RoadSegment conn) {
		RoadSegment connector;

		if (this.isSplit) {
			connector = null;
		} else {
			connector = new RoadSegment();

			PointF a = new PointF();
			PointF b = new PointF();

			RouteIndex nodeA = null;
			RouteIndex nodeB = null;

			boolean reversed = false;
			if (forward) {
				nodeA = this.endNode;
				a.x = this.xCoords[this.xCoords.length - 1];
				a.y = this.yCoords[this.yCoords.length - 1];

				// If conn starts at the shared junction, its first point is the target and the
				// connector is marked reversed; otherwise its last point is used.
				reversed = this.endNode.equals(conn.startNode);

			} else {
				nodeA = this.startNode;
				a.x = this.xCoords[0];
				a.y = this.yCoords[0];

				reversed = this.startNode.equals(conn.startNode);
			}

			if (reversed) {
				nodeB = conn.startNode;
				b.x = conn.xCoords[0];
				b.y = conn.yCoords[0];
			} else {
				nodeB = conn.endNode;
				b.x = conn.xCoords[conn.xCoords.length - 1];
				b.y = conn.yCoords[conn.yCoords.length - 1];
			}

			// Across a tile border, point a is converted through integer block coordinates into
			// conn's tile space, so both points share one frame before comparing.
			if (!this.tile.equals(conn.tile)) {
				Point tempPoint = this.tile.toPoint(a.x, a.y);
				PointF tempPointF = conn.tile.toPointF(tempPoint.x,
						tempPoint.y);
				a.set(tempPointF.x, tempPointF.y);
			}

			// Both axes must differ by less than 1.0; e.g. a=(10.2,5) and b=(10.9,5.5) yield null.
			if (Math.abs(a.x - b.x) < 1.0 && Math.abs(a.y - b.y) < 1.0) {
				connector = null;
			} else {
				this.fillConnector(conn, reversed, a, b, nodeA, nodeB, connector);
			}
		}
		return connector;
	}

	private void fillConnector(RoadSegment conn, boolean reversed, PointF a,
			PointF b, RouteIndex nodeA, RouteIndex nodeB,
			RoadSegment connector) {
		connector.isSplit = true;
		connector.tile = conn.tile;
		connector.linkId = conn.linkId;
		connector.xCoords = new float[2];
		connector.xCoords[0] = a.x;
		connector.xCoords[1] = b.x;
		connector.yCoords = new float[2];
		connector.yCoords[0] = a.y;
		connector.yCoords[1] = b.y;
		connector.bearings = new short[1];
		connector.lengths = new short[1];

		double dx = connector.xCoords[1] - connector.xCoords[0];
		double dy = connector.yCoords[1] - connector.yCoords[0];
		// Euclidean length in tile units times meterPerUnit, rounded by adding 0.5 before
		// truncation: 3 by 4 units gives 5·meterPerUnit.
		connector.lengths[0] = (short) (Math.sqrt(dx * dx + dy * dy)
				* RMDataManage.meterPerUnit + 0.5);
		connector.length = connector.lengths[0];
		// bearing in degrees, measured clockwise from the y axis
		connector.bearings[0] = (short) ((Math.PI / 2 - Math.atan2(dy, dx)) * 180 / Math.PI);
		if (connector.bearings[0] < 0) {
			connector.bearings[0] += 360;
		}
		if (connector.bearings[0] >= 360) {
			connector.bearings[0] -= 360;
		}
		connector.source = conn;
		connector.reversed = reversed;
		connector.startNode = nodeA;
		connector.endNode = nodeB;
	}

	public boolean hasConnection(boolean forward) {
		List<RoadSegment> links = getConnected(forward);
		if (links == null || links.size() == 0) {
			return false;
		}
		for (int i = 0; i < links.size(); i++) {
			RoadSegment link = links.get(i);
			RoadSegment connector = createConnector(forward, link);
			if (null != connector) {
				if (connector.length > 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		// Ordinary links match on linkId alone; two connectors also need equal length and bearing;
		// a link never equals a connector.
		RoadSegment segment = (RoadSegment) obj;
		if (!this.isSplit && !segment.isSplit) {
			return this.linkId == segment.linkId;
		}
		if (this.isSplit && segment.isSplit) {
			return this.linkId == segment.linkId
					&& this.length == segment.length
					&& this.bearings[0] == segment.bearings[0];
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The int cast keeps only the low 32 bits, which equal linkId's upper half, so all links
		// parsed from one tile share a hash.
		return (int) ((this.linkId >> 32) + (this.linkId << 32));
	}
}
