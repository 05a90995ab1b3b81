package com.uu.engine.file.util;

/**
 * Shared string and character constants for paths, keys and text checks.
 */
public final class Delimiters {

	public static final String empty = "";
	public static final String EMPTY = empty;
	public static final String DEFAULT_VALUE = empty;

	public static final String slash = "/";
	public static final String SEPARATOR = slash;
	public static final String FILE_SEPARATOR = slash;
	public static final String pathSeparator = slash;

	public static final String dash = "-";
	public static final String semicolon = ";";

	/** Separator between the syllables of a typed city name. */
	public static final char separator = ' ';

	public static final char lowerStart = 'a';
	public static final char lowerEnd = 'z';
	public static final char upperStart = 'A';
	public static final char upperEnd = 'Z';
}
