/*
 * Finishes the picture pager activity when the close control is clicked.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final CellFeedbackPictureViewPager pager;

	CloseClickListener(CellFeedbackPictureViewPager cellFeedbackPictureViewPager) {
		pager=cellFeedbackPictureViewPager;
	}

	@Override
	public final void onClick(View v) {
		pager.finish();
	}

}
