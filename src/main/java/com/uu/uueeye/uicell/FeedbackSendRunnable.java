/*
 * Calls loadMarketApps on the feedback dialog's MarketRecommender; FeedbackDialogItemClickListener
 * runs it on a new thread for row 0.
 */
package com.uu.uueeye.uicell;

final class FeedbackSendRunnable implements Runnable {
	final FeedbackDialogItemClickListener itemListener;
	
	FeedbackSendRunnable(FeedbackDialogItemClickListener itemListener) {
		this.itemListener = itemListener;
	}
	
	@Override
	public final void run() {		
		this.itemListener.feedbackDialog.feedbackSender.loadMarketApps();
	}
}
