/*
 * Static holder for three ArrayLists, each null until its setter runs. Each getter returns the
 * same list object that was set, so changes made through any reference are shared.
 */
package com.uu.uueeye.state;

import java.util.ArrayList;

public final class ListStore {
	private static boolean initialized = true;
	private static boolean[] flags = new boolean[0];
	private static ArrayList firstList;
	private static ArrayList secondList;
	private static ArrayList thirdList;

	public static ArrayList getFirstList() {
		return ListStore.firstList;
	}

	public static void setFirstList(final ArrayList firstList) {
		ListStore.firstList = firstList;
	}

	public static ArrayList getSecondList() {
		return ListStore.secondList;
	}

	public static void setSecondList(final ArrayList secondList) {
		ListStore.secondList = secondList;
	}

	public static ArrayList getThirdList() {
		return ListStore.thirdList;
	}

	public static void setThirdList(final ArrayList thirdList) {
		ListStore.thirdList = thirdList;
	}
}
