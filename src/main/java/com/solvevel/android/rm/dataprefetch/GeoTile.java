/*
 * Maps between a fixed grid of tiles and the rectangles they cover. A tile's column and row give
 * its lower-left corner, and coverTiles goes the other way, listing every tile that touches a
 * region. Columns are 36000 units wide and start at an offset of 184320000; rows are 24000 units
 * high and start at zero.
 */
package com.solvevel.android.rm.dataprefetch;

import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.List;

public class GeoTile {

	public int column;
	public int row;

	// tiles are 36000 units wide and 24000 units high
	public double getLeftLon() {
		return 36000 * column + 184320000;
	}

	public double getBottomLat() {
		return row * 24000 + 0;
	}

	public GeoRect toGeoRect() {
		GeoRect gr = new GeoRect();
		gr.setLeft((int) getLeftLon());
		gr.setTop((int) getBottomLat() + 24000);
		gr.setRight((int) getLeftLon() + 36000);
		gr.setBottom((int) getBottomLat());
		return gr;
	}

	public static List<GeoTile> coverTiles(GeoRect mapRegion) {
		List<GeoTile> tiles = new ArrayList<GeoTile>();
		// Shifts the region into grid space and floor-divides it, so negative offsets land in the
		// lower tile and both edges are inclusive. For example, a left edge 50000 past the offset
		// gives column 1 and a right edge 80000 past it gives column 2, so both columns are
		// listed.
		double left = mapRegion.getLeft() - 184320000;
		double bottom = mapRegion.getBottom() + 0;
		double right = mapRegion.getRight() - 184320000;
		double top = mapRegion.getTop() + 0;
		int beginCol = (int) Math.floor(left / 36000.0);
		int endCol = (int) Math.floor(right / 36000.0);
		int beginRow = (int) Math.floor(bottom / 24000.0);
		int endRow = (int) Math.floor(top / 24000.0);

		short tileXCount = (short) (endCol - beginCol + 1);
		short tileYCount = (short) (endRow - beginRow + 1);

		// Tiles are added column by column, and each column lists its rows from bottom to top.
		for (int x = 0; x < tileXCount; x++) {
			for (int y = 0; y < tileYCount; y++) {
				GeoTile tile = new GeoTile();
				tile.column = beginCol + x;
				tile.row = beginRow + y;
				tiles.add(tile);
			}
		}

		return tiles;
	}
	
	public GeoRect getBounds() {
		return new GeoRect((int) getLeftLon(), (int) getBottomLat() + 24000, (int) getLeftLon() + 36000, (int) getBottomLat());
	}

	@Override
	public boolean equals(Object object){
		boolean result = false;
		if(object != null){
			GeoTile tile2 = (GeoTile) object;
			result = column == tile2.column && row == tile2.row;
		}
		return result;
	}
}
