/*
 * A child entry for GroupListAdapter: a Place, its sub-items, and the count it displays.
 */
package com.uu.uueeye.adapter;

import com.uu.engine.place.Place;

import java.util.ArrayList;
import java.util.List;

public final class ChildItem{

	public List subItems = new ArrayList(); 
	
	public int count;
	
	public Place data;
}
