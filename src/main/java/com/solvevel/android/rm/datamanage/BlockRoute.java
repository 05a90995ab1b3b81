package com.solvevel.android.rm.datamanage;

import com.solvevel.android.rm.datamanage.tile.LinkEntry;
import com.solvevel.android.rm.datamanage.tile.RecordParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One tile's parsed road segments, with lengths and bearings derived when loaded.
 */
public class BlockRoute {
	/** This is the tile associated with this route. */
	public MapBlock block;
	/**
	 * RoadSegments parsed from this tile.
	 */
	public List<RoadSegment> links;
	
	/**
	 * Route indexes. These are references into this tile and other route tiles.
	 */
	private List<RouteIndex> indexes;
	
	public BlockRoute(MapBlock block) {
		this.block = block;

	}
	
	/**
	 * Builds the link and index lists from the parsed record and validates them.
	 */
	public void load(RecordParser r) {
		
		links = buildLinks(r);
		indexes = buildIndexes(r);
		
		validate(links, indexes);
		validateIndexes(indexes);	
	}
	
	private void validate(List<RoadSegment> l, List<RouteIndex> i) {
		
	}

	private void validateIndexes(List<RouteIndex> indexes) {
		
	}
	
	private List<RoadSegment> buildLinks(RecordParser r) {
		List<RoadSegment> linksList = new ArrayList<RoadSegment>();
		
		for(LinkEntry le : r.linkEntries) {
			RoadSegment rs = le.link;
			// Segments are modified in place, so loading the same RecordParser twice would scale Y
			// twice.
			rs.tile = this.block;
			
			// Recalculate the coordinates so the data samples are
			// consistent in X and Y.
			for(int i = 0; i < rs.xCoords.length; i++) {
				// 255 × 0.846 = 215.73, which is maxUnitY, so Y is brought onto the same scale as
				// X.
				rs.yCoords[i] *= RMDataManage.xyUnitRatio;
			}
			
			// Build the lengths.
			rs.lengths = new short[rs.xCoords.length - 1];
			// A link has one segment fewer than its points; a single-point link gets empty length
			// and bearing arrays.
			for(int i = 0; i < rs.xCoords.length - 1; i++) {
				double dx = rs.xCoords[i + 1] - rs.xCoords[i];
				double dy = rs.yCoords[i + 1] - rs.yCoords[i];
				
				// Rounded to the nearest metre. For example, dx 3 and dy 4 give 5 units ×
				// meterPerUnit. Values above 32767 do not fit in a short.
				rs.lengths[i] = (short)(Math.sqrt((dx * dx) + (dy * dy)) * RMDataManage.meterPerUnit + 0.5);
				// Every segment counts as at least 1 m.
				if(rs.lengths[i] == 0) {
					rs.lengths[i] = 1;
				}
				
				rs.length += rs.lengths[i];
			}
			
			// Build the bearings
			rs.bearings = new short[rs.xCoords.length - 1];
			for(int i = 0; i < rs.xCoords.length - 1; i++) {
				double dx = rs.xCoords[i + 1] - rs.xCoords[i];
				double dy = rs.yCoords[i + 1] - rs.yCoords[i];
				// Degrees clockwise from +Y, truncated: dx 1, dy 0 gives 90; dx -1, dy 0 gives
				// -90, which becomes 270 below.
				rs.bearings[i] = (short)((Math.PI / 2 - Math.atan2(dy, dx)) * 180 / Math.PI);
				if(rs.bearings[i] < 0) {
					rs.bearings[i] += 360;
				}
				if(rs.bearings[i] >= 360) {
					rs.bearings[i] -= 360;
				}
			}
			linksList.add(rs);	
		}						
		return linksList;
	}
	
	private List<RouteIndex> buildIndexes(RecordParser r) {
	
		List<RouteIndex> indexList = new ArrayList<RouteIndex>();
		
		return indexList;
	}
}
