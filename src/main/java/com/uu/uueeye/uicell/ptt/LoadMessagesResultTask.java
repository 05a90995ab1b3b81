/*
 * Applies a message sync result on the UI thread.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.SyncResult;
import com.uu.engine.user.evaluation.db.PttMessageRepository;
import com.uu.uueeye.uicell.base.UIActivity;

final class LoadMessagesResultTask implements Runnable {
  final LoadMessagesTask owner;
  final SyncResult profile;

  LoadMessagesResultTask(LoadMessagesTask owner, SyncResult profile) {
    this.owner = owner;
    this.profile = profile;
  }

  @Override
  public final void run() {
    UIActivity.closeDialog();
    // A status of 1 counts as success, and the list is then reloaded from the local repository
    // rather than from the sync result. Any other status only shows a failure toast.
    if (profile.getStatus() != 1) {
      UIActivity.showToast("新消息获取失败");
    } else {
        owner.messages.records = PttMessageRepository.getInstance().getAll();
        owner.messages.refreshList();
    }
  }
}
