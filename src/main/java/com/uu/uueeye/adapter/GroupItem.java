/*
 * A group entry for GroupListAdapter: a Place, its ChildItem children, the displayed child count,
 * and an expanded flag.
 */
package com.uu.uueeye.adapter;

import com.uu.engine.place.Place;

import java.util.ArrayList;

public final class GroupItem{

	public boolean expanded = false;

	public ArrayList children = new ArrayList();

	public int childCount;

	public Place data;
}
