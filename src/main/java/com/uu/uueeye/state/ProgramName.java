/*
 * Static holder for a program name string, which is null until setName is called.
 */
package com.uu.uueeye.state;

public final class ProgramName {
	private static String name;

	public static String getName() {
		return ProgramName.name;
	}

	public static void setName(final String value) {
		ProgramName.name = value;
	}
}
