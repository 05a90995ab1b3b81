/*
 * Holds two static ints, both 0 until set. The only way this class changes the primary value is
 * resetPrimaryValue, which sets it to 1.
 */
package com.uu.uueeye.state;

public final class RouteModeState {
	private static int m_primaryValue;
	private static int m_secondaryValue;
	
	public static int getPrimaryValue() {
	    return m_primaryValue;
	}
	
	public static void resetPrimaryValue() {
	    m_primaryValue = 1;
	}
	
	public static void setSecondaryValue(int valueSecondary) {
	    m_secondaryValue = valueSecondary;
	}
	
	public static int getSecondaryValue() {
	    return m_secondaryValue;
	}
}
