package com.uu.uueeye.state;

public final class SelectionState {
	/**
	 * These fields are package-private, so classes in this package can change them without the
	 * setters. Both start at 0.
	 */
	static int selectedIndex = 0;
	static int selectedTab = 0;

	public static int getSelectedIndex() {
		return SelectionState.selectedIndex;
	}

	public static void setSelectedIndex(final int index) {
		SelectionState.selectedIndex = index;
	}

	public static int getSelectedTab() {
		return SelectionState.selectedTab;
	}

	public static void setSelectedTab(final int value) {
		SelectionState.selectedTab = value;
	}
}
