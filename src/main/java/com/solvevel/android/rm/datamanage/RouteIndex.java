/*
 * Holds a route as parallel arrays of link index and block coordinates and resolves it to road
 * segments from the blocks loaded in BlockCache.
 */
package com.solvevel.android.rm.datamanage;

import com.solvevel.android.log.LogReportAgent;

import java.util.ArrayList;
import java.util.List;

public class RouteIndex {
	/** References to links in the tiles */
	public short[] linkIndexes;

	public short[] blockXs;
	public short[] blockYs;
	
	public boolean valid;
	
	public RouteIndex() {
		
	}
	
	public List<RoadSegment> collectLinks() {
		List<RoadSegment> l = new ArrayList<RoadSegment>();
		MapBlock tile = null;
		for(int i = 0; i < linkIndexes.length; i++) {
			try{
			short linkIndex = linkIndexes[i];
			//If we change to the next block and it's different from previous one
			//  get a new tile reference.
			if((i <= 0) ||
			   (blockXs[i] != blockXs[i - 1]) ||
			   (blockYs[i] != blockYs[i - 1])) {
				// Looked up again only when coordinates change from the previous entry, so an
				// unloaded block skips every following entry with the same coordinates.
				tile = BlockCache.getBlock(blockXs[i], blockYs[i]);
			}
			if(tile != null) {
				l.add(tile.route.links.get(linkIndex));
			}
		}catch(Exception ex){
			// A block without a route or a link index out of range skips only this entry after
			// logging its coordinates.
			LogReportAgent.onDebug("blockIndexX = "+blockXs[i]+", blockIndexY = "+blockYs[i]);
		}
		}
		return l;
	}

	@Override
	public boolean equals(Object listRouteIndex){
		boolean equals = false;
		RouteIndex routeIndex = (RouteIndex)listRouteIndex;
		if(this.linkIndexes.length==routeIndex.linkIndexes.length){
			for(int i=0; i < this.linkIndexes.length; i++){
				if((this.linkIndexes[i]!= routeIndex.linkIndexes[i])
						||(this.blockXs[i]!= routeIndex.blockXs[i])
						||(this.blockYs[i]!= routeIndex.blockYs[i])){
					return equals;
				}
			}
			equals = true;
		}	
		return equals;
	}
}
