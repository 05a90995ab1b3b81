/*
 * Runs on the UI thread with the background outcome of the clear request. Only when that outcome
 * is true does it delete every locally stored message and empty the on-screen list.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.db.PttMessageRepository;
import com.uu.uueeye.uicell.base.UIActivity;

final class ClearMessagesResultTask implements Runnable {
  final ClearMessagesTask owner;
  final boolean success;

  ClearMessagesResultTask(ClearMessagesTask owner, boolean success) {
    this.owner = owner;
    this.success = success;
  }

  @Override
  public final void run() {
    UIActivity.closeDialog();
    if (success) {
        if (PttMessageRepository.getInstance().deleteAll()) {
          owner.owner.owner.dismiss();
            UIActivity.showToast("删除成功");
            // The in-memory list is cleared before refreshList so the view redraws empty instead
            // of showing removed rows.
            owner.owner.owner.messages.records.clear();
            owner.owner.owner.messages.refreshList();
        } else {
            UIActivity.showToast("删除失败");
        }
    } else {
      UIActivity.showToast("删除失败");
    }
  }
}
