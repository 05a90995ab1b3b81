/*
 * Decides on the UI thread where the pay flow continues after MessagesSyncTask refreshed the login
 * session. The progress dialog is closed on every branch.
 */
package com.uu.uueeye.uicell.ptt;

import android.content.Intent;

import com.uu.engine.user.model.Status;
import com.uu.uueeye.R;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.state.ProgramName;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.user.CellUserBindPhone;

final class UserStatusCheckTask implements Runnable {
  final MessagesSyncTask owner;
  final Status user;

  UserStatusCheckTask(MessagesSyncTask task, Status user) {
    this.owner = task;
    this.user = user;
  }

  @Override
  public final void run() {
    if ((this.user != null) && (this.user.isLoaded())) {
      // A user who is active and ready goes straight to CellPTTPay, with the option name as the
      // "phone" extra.
      if ((this.user.isActive()) && (this.user.isReady())) {
        Intent intent = new Intent();
        intent.setClass(owner.owner.activity, CellPTTPay.class);
        intent.putExtra("phone", this.user.getOption().getName());
        owner.owner.activity.startActivity(intent);
      } else {
        // Otherwise pending is set so MessagesSyncTask reloads the service state on its next run.
        // The module and program names are set before the phone binding screen opens.
        owner.owner.activity.pending = true;
        Intent intent = new Intent();
        ModuleHolder.setName("CellPTTMessages");
        ProgramName.setName("CellUserMyAccount");
        intent.setClass(owner.owner.activity, CellUserBindPhone.class);
        owner.owner.activity.startActivity(intent);
      }
      UIActivity.closeDialog();
    } else {
      UIActivity.closeDialog();
      UIActivity.showToast(R.string.violation_query_failed);
    }
  }
}
