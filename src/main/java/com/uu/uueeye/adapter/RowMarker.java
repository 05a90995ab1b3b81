/*
 * An empty marker type; PositionClickListener reads ComplexAdapter's itemHolder as one.
 */
package com.uu.uueeye.adapter;

public interface RowMarker {
}
