/*
 * Sends the current nickName back to the calling activity under "returnedNickName" in
 * resultIntent, then finishes CellUserDetailInfo.
 */
package com.uu.uueeye.uicell.user;

import android.app.Activity;
import android.view.View;

final class ReturnNickNameListener implements View.OnClickListener {
    ReturnNickNameListener(CellUserDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resultIntent.putExtra("returnedNickName", this.activity.nickName);
        // The nickname is delivered as a successful result.
        this.activity.setResult(Activity.RESULT_OK, this.activity.resultIntent);
        this.activity.finish();
    }

    final CellUserDetailInfo activity;
}
