/*
 * An enum with exactly two constants, LOW_HIGH and HIGH_LOW, and no other members.
 */
package com.uu.engine.geo;

public enum SortOrder {

	/*0*/LOW_HIGH,
	/*1*/HIGH_LOW;

	SortOrder() {
	}

}
