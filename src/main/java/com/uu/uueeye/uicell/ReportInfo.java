package com.uu.uueeye.uicell;

/**
 * A plain holder of six string fields with no behaviour of its own.
 */
final class ReportInfo {

	String first;
	String second;
	String third;
	String fourth;
	String fifth;
	String sixth;
}
