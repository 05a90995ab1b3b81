/*
 * Handles the reply to a place submission once the progress dialog is closed. Codes 0 and 1 return
 * RESULT_OK with the record id to the caller and show a SubmitResultDialog. Any other code shows a
 * failure toast and leaves the screen. Either way, the activity's submitting state is reset at the
 * end.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Activity;
import android.content.Intent;

import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.UIActivity;

final class SubmitResultTask implements Runnable {
    final AddUploadCallback owner;
    final CorrectionStatus result;
    SubmitResultTask(AddUploadCallback addUploadCallback, CorrectionStatus correctionStatus) {
	owner = addUploadCallback;
	result = correctionStatus;
    }

    public final void run() {
	UIActivity.closeDialog();
	// 0: submitted, 1: already submitted before
	if (result.code==0 || result.code==1) {
	    Intent intent = new Intent();
	    intent.putExtra("infoId", result.message);
	    if (result.code==1) {
		intent.putExtra("isResubmit", true);
	    }
	    owner.activity.setResult(Activity.RESULT_OK, intent);
	    // The dialog is cached on the activity, so a later reply reuses the first dialog along
	    // with the status it was built with.
	    if (owner.activity.helper==null) {
		owner.activity.helper = new SubmitResultDialog(owner.activity, owner.activity, result);
	    }

	    if (!owner.activity.helper.isShowing()) {
		owner.activity.helper.show();
	    }
	} else {
	    UIActivity.showToast("数据提交失败，请稍后再试。");
	    if (UIActivity.IsActivityOpened(CellPoiDetail.class)) {
		UIActivity.ExitToActivity(CellPoiDetail.class);
	    } else {
		owner.activity.finish();
	    }
	}

	// This runs after both branches, including after finish() has been requested.
	CellPlaceAdd.resetSubmitting(owner.activity);
    }
}
