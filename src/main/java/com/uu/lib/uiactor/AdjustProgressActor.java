/*
 * LinearLayout subclass whose only constructor, protected, passes a null Context to the
 * superclass.
 */
package com.uu.lib.uiactor;

import android.widget.LinearLayout;

public class AdjustProgressActor extends LinearLayout {

	protected AdjustProgressActor() {
		super(null);
	}

}
