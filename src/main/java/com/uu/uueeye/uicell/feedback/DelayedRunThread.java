package com.uu.uueeye.uicell.feedback;

/**
 * Waits one second off the UI thread, then posts HideRecordOverlayTask to the activity. An interrupt
 * during the sleep skips the post.
 */
final class DelayedRunThread extends Thread {

	final CellFeedback feedback;
	
	DelayedRunThread(CellFeedback activity) {
		this.feedback = activity;
	}
	@Override
	public final void run() {
		try
		{
			Thread.sleep(1000);
			feedback.runOnUiThread(new HideRecordOverlayTask(this));
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
	}

}
