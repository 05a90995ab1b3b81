package com.uu.uueeye;

import java.util.List;

/**
 * The photo selection handed between the photo picker and the screens it returns to: the chosen
 * paths, and the picker's indexes with their check states.
 */
public final class SelectionHolder {
	private static List selectedPaths;
	private static List selectedIndexes;
	private static List selectedStates;

	/**
	 * Sets the chosen paths; null clears the whole selection. Indexes and states are cleared
	 * either way.
	 */
	public static void setSelection(List paths) {
		selectedPaths = paths;
		selectedIndexes = null;
		selectedStates = null;
	}

	public static List getSelectedPaths() {
		return selectedPaths;
	}

	public static List getSelectedIndexes() {
		return selectedIndexes;
	}

	public static List getSelectedStates() {
		return selectedStates;
	}
}
