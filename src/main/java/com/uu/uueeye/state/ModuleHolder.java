/*
 * Holds a module name string that starts as "main" and can be replaced with any value, including
 * null.
 */
package com.uu.uueeye.state;

public final class ModuleHolder {
	private static String name = "main";

	public static String getName() {
		return ModuleHolder.name;
	}

	public static void setName(final String s) {
		name = s;
	}
}
