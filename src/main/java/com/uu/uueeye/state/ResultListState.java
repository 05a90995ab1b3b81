/*
 * Static holder for a mode value that starts at 1, a primary list, a secondary list and two
 * indexes. The indexes have setters only. clearLists drops the two list references but leaves mode
 * and the indexes unchanged.
 */
package com.uu.uueeye.state;

import java.util.List;

public final class ResultListState {
	/**
	 * Starts at 1, not 0, until setMode is called.
	 */
	private static int mode = 1;
	
	private static int indexA = 0;
	private static int indexB = 0;
	private static List primaryList = null;
	private static List secondaryList = null;
	
	public static int getMode() {
	    return mode;
	}
	
	public static void setMode(int valueMode) {
	    mode = valueMode;
	}
	
	public static void setPrimaryList(List listPrimary) {
	    primaryList = listPrimary;
	}
	
	public static void setSecondaryList(List listSecondary) {
	    secondaryList = listSecondary;
	}
	
	public static List getPrimaryList() {
	    return primaryList;
	}
	
	public static List getSecondaryList() {
	    return secondaryList;
	}
	
	public static void setIndexA(int indexPrimary) {
	    indexA = indexPrimary;
	}
	
	public static void setIndexB(int indexSecondary) {
	    indexB = indexSecondary;
	}
	
	/**
	 * This only drops the references; the lists themselves are not emptied.
	 */
	public static void clearLists() {
	    primaryList = null;
	    secondaryList = null;
	}
}
