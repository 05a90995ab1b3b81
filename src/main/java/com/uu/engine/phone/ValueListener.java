/*
 * Callback interface that receives a single int value per call.
 */
package com.uu.engine.phone;

public interface ValueListener {
	public void onValue(int value);
}
