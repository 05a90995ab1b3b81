/*
 * Parses a pattern of ';'-separated "length,flag" segments into lengths scaled by scale, with flag
 * 1 meaning visible, and adds up the total length.
 */
package com.solvevel.android.maps.render;

import java.util.StringTokenizer;

public class DashPattern {
	public class Segment{
		public int length;
		public boolean visible;
	}
	
	public Segment[] segments;
	public int totalLength;
	public int offset;
	
	/**
	 * "4,1;2,0" at scale 2 gives lengths 8 and 4 with a total of 12; a parse error is printed and
	 * ends parsing.
	 */
	void parse(String pattern, float scale){
		try {
			StringTokenizer stringTokenizer = new StringTokenizer(pattern, ";");
			int segCount = stringTokenizer.countTokens();
			segments = new Segment[segCount];
			for (int i = 0; i < segCount && stringTokenizer.hasMoreTokens(); i++) {
				StringTokenizer segTokenizer = new StringTokenizer(stringTokenizer.nextToken(), ",");
				segments[i] = new Segment();
				segments[i].length = (int)(Float.parseFloat(segTokenizer.nextToken()) * scale);
				segments[i].visible = Byte.parseByte(segTokenizer.nextToken()) == 1;
				totalLength += segments[i].length;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
