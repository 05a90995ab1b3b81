/*
 * A Runnable that also has an onRejected callback, which ExecutorRejectHandler calls when the
 * BackgroundExecutor pool cannot accept the task.
 */
package com.uu.uueeye.state;

public interface RejectableTask extends Runnable {
	
    void onRejected();
}
