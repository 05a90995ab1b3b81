package com.uu.uueeye.util;

/**
 * Which designated-driving page is open: 1 while a driver's detail page is shown, 0 otherwise.
 */
public final class PageState {
	static int state = 0;

	public static void setState(int value) {
		state = value;
	}
}
