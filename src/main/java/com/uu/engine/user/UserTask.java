/*
 * A runnable that the user thread pool notifies when it is rejected.
 */
package com.uu.engine.user;

public interface UserTask extends Runnable {
	public void onRejected();
}
