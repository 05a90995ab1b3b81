/*
 * Mutable pair of ints x and y.
 */
package com.solvevel.android.maps.render;

public class IntPair {
	public int x;
	public int y;
}
