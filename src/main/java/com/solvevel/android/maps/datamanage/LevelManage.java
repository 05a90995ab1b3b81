package com.solvevel.android.maps.datamanage;

/**
 * The zoom levels of the map and the data levels behind them.
 * <p>
 * A map scale is given in metres per screen centimetre. The zoom levels are fixed scales, halving
 * from level 0 (the whole country) to the last level (streets); between them a scale has a
 * fractional "exact level". Every three consecutive zoom levels share one data level, whose tiles
 * (blocks) cover lonBlockWidth x latBlockHeight map units (1/2560 arc-second); the blocks of a
 * data level are eight times as wide as those of the next finer one.
 */
public class LevelManage {

	/** Scale of each zoom level, from the coarsest (index 0) to the finest. */
	public static final int[] levels = { 409600, 204800, 102400, 51200, 25600, 12800, 6400, 3200,
			1600, 800, 400, 200, 100, 50, 25 };

	/** Zoom levels per data level. */
	private static final int ZOOMS_PER_DATA_LEVEL = 3;
	/** Block width of data level 1, the finest. */
	private static final int BASE_BLOCK_WIDTH = 36000;

	/** A data level: its number and the size of its blocks in map units. */
	public static class DataLevel {
		public byte level;
		public int lonBlockWidth;
		public int latBlockHeight;
	}

	/**
	 * A zoom level: its position inside its data level (1 the coarsest to 3 the finest), the data
	 * level and the scale of the level.
	 */
	public static class ZoomLevel {
		public int zoomLevel;
		public byte dataLevel;
		public int scale;
	}

	/** The coarsest data level. */
	private static byte maxDataLevel() {
		return (byte) ((levels.length + ZOOMS_PER_DATA_LEVEL - 1) / ZOOMS_PER_DATA_LEVEL);
	}

	/** The fractional zoom level of a scale: 0 at levels[0], one more for each halving. */
	public static double getExactLevel(double scale) {
		return Math.log(levels[0] / scale) / Math.log(2);
	}

	/** The scale of a fractional zoom level; the inverse of getExactLevel. */
	public static double levelToScale(double level) {
		return levels[0] / Math.pow(2, level);
	}

	/** The zoom level a scale lies in (its exact level rounded down), within the levels. */
	public static int getLevel(double scale) {
		int level = (int) Math.floor(getExactLevel(scale) + 1e-9);
		if (level < 0) {
			level = 0;
		} else if (level > levels.length - 1) {
			level = levels.length - 1;
		}
		return level;
	}

	public static float getScale(int level) {
		return levels[level];
	}

	/** The scale of the zoom level that a scale lies in. */
	public static double getLevelScale(double scale) {
		return levels[getLevel(scale)];
	}

	/** The largest scale (of the coarsest level). */
	public static int getMinLevel() {
		return levels[0];
	}

	/** The smallest scale (of the finest level). */
	public static int getMaxLevel() {
		return levels[levels.length - 1];
	}

	private static byte dataLevelOfIndex(int zoomIndex) {
		return (byte) (maxDataLevel() - zoomIndex / ZOOMS_PER_DATA_LEVEL);
	}

	public static ZoomLevel getZoomLevel(double scale) {
		int index = getLevel(scale);
		ZoomLevel zoom = new ZoomLevel();
		zoom.zoomLevel = index % ZOOMS_PER_DATA_LEVEL + 1;
		zoom.dataLevel = dataLevelOfIndex(index);
		zoom.scale = levels[index];
		return zoom;
	}

	public static DataLevel getDataLevel(double scale) {
		return getDataLevel(dataLevelOfIndex(getLevel(scale)));
	}

	public static DataLevel getDataLevel(byte level) {
		DataLevel data = new DataLevel();
		data.level = level;
		data.lonBlockWidth = BASE_BLOCK_WIDTH;
		for (int i = 1; i < level; i++) {
			data.lonBlockWidth *= 8;
		}
		// Two thirds of the width: about as tall as wide on the ground.
		data.latBlockHeight = data.lonBlockWidth * 2 / 3;
		return data;
	}

	/** The zoom levels of a data level, the finest first. */
	public static int[] getAllowedZooms(byte dataLevel) {
		int first = (maxDataLevel() - dataLevel) * ZOOMS_PER_DATA_LEVEL;
		int last = Math.min(first + ZOOMS_PER_DATA_LEVEL, levels.length) - 1;
		if (first < 0 || first > last) {
			return new int[0];
		}
		int[] zooms = new int[last - first + 1];
		for (int i = 0; i < zooms.length; i++) {
			zooms[i] = last - i;
		}
		return zooms;
	}

	/** The scales of a data level, the finest first. */
	public static int[] getScaleLevels(byte dataLevel) {
		int[] zooms = getAllowedZooms(dataLevel);
		int[] scales = new int[zooms.length];
		for (int i = 0; i < zooms.length; i++) {
			scales[i] = levels[zooms[i]];
		}
		return scales;
	}

	/** The zoom value of a zoom level in the style tables, which count the levels by index. */
	public static double getPaintingOrder(int zoomIndex) {
		return zoomIndex;
	}

	/** The real scale (1 : n) of a map scale in metres per centimetre. */
	public static double toRealScale(double scale) {
		return scale * 100;
	}
}
