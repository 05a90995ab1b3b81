/*
 * Plain holder: line parameter list, parallel x and y arrays, index array.
 */
package com.solvevel.android.maps.datamanage;

import java.util.ArrayList;

public class LineGeometry {
	public ArrayList<LineGraphicParams> lineParams;
	public float xCoords[];
	public float yCoords[];
	public int indices[];
}
