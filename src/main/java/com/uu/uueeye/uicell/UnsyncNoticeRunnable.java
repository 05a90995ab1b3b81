/*
 * Updates the mark-point login hint on the UI thread. A positive count makes it visible with a
 * message containing that count; zero or less clears the text and hides it.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class UnsyncNoticeRunnable implements Runnable {
    
    UnsyncNoticeRunnable(UnsyncCountRunnable countRunnable, int cnt) {
        this.owner = countRunnable;
        this.count = cnt;
    }
    
    public final void run() {
        if(count>0){
            owner.point.loginHint.setVisibility(View.VISIBLE);
            // The count is placed inside the message, e.g. a count of 3 puts 3 into the text.
            owner.point.loginHint.setText("有"+count+"条本地数据未同步到云端，建议立即同步！");
        } else {
            owner.point.loginHint.setText("");
            owner.point.loginHint.setVisibility(View.GONE);
        }
    }
    
    final UnsyncCountRunnable owner;
    final int count;
}
