/*
 * Reports the result of a delete: it closes the progress dialog, and on success removes the stored
 * message whose uid the owning dialog's item holds.
 */
package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.evaluation.db.PttMessageRepository;
import com.uu.uueeye.uicell.base.UIActivity;

final class DeleteResultTask implements Runnable {
    final DeleteMessageTask owner;
    final boolean           success;

    DeleteResultTask(DeleteMessageTask owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        UIActivity.closeDialog();
        if (this.success) {
            // Success needs both the task's flag and the repository delete to hold; either failing
            // leaves the dialog open with a failure toast.
            if (PttMessageRepository.getInstance().deleteByUid(this.owner.owner.dialog.item.getUid())) {
                this.owner.owner.dialog.dismiss();
                UIActivity.showToast("删除成功");
                this.owner.owner.dialog.messages.refreshList();
            } else {
                UIActivity.showToast("删除失败");
            }
        } else {
            UIActivity.showToast("删除失败");
        }
    }
}
