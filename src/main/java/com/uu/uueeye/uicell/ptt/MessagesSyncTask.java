package com.uu.uueeye.uicell.ptt;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Status;
import com.uu.engine.user.evaluation.EvaluationItem;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Runs off the UI thread. The login check is always posted, except after a failed reload.
 */
final class MessagesSyncTask implements Runnable {
  final CellPTTMessagesPayListener owner;

  MessagesSyncTask(CellPTTMessagesPayListener owner) {
    this.owner = owner;
  }

  /**
   * After a return from phone binding, reloads the service state first
   * and stops on failure; then checks the login state and hands it to
   * {@link UserStatusCheckTask} on the UI thread.
   */
  @Override
  public final void run() {
    // UserStatusCheckTask sets pending before phone binding. It is cleared only after a reply with
    // total 200, so a failed reload is retried next time.
    if (owner.activity.pending) {
      EvaluationItem user = CellPTTMessages.resolvePosition();
      if ((user == null) || (user.getTotal() != 200)) {
        UIActivity.closeDialog();
        return;
      }
      AppSession.currentUser = user;
      owner.activity.pending = false;
    }
    LoginManager.getInstance();
    Status stat = LoginManager.refreshSession();
    owner.activity.runOnUiThread(new UserStatusCheckTask(this, stat));
  }
}
