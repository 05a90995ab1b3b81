/*
 * Handler created on the thread that builds StartUp, where it is a field initialiser; it turns
 * message codes from the startup threads into UI actions on the activity.
 */
package com.uu.uueeye;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.uu.uueeye.uicell.CellMainActivity;

final class StartupHandler extends Handler
{
  final StartUp activity;

  StartupHandler(StartUp activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);

    switch (msg.what)
    {
    case 0:
      // Both alerts are non-cancelable and have one button that ends the process, so the user
      // cannot get past them.
      Dialog secondDialog = new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.startup_dialog_title).setMessage(R.string.storage_folder_failed).setCancelable(false).setPositiveButton(R.string.startup_exit, new SecondExitOnClickListener(this.activity)).create();
      secondDialog.setCancelable(false);
      secondDialog.show();

      break;
    case 1:
      Dialog firstDialog = new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.startup_dialog_title).setMessage(R.string.no_storage_card).setCancelable(false).setPositiveButton(R.string.startup_exit, new ExitOnClickListener(this.activity)).create();
      firstDialog.setCancelable(false);
      firstDialog.show();

      break;
    case 2:
      this.activity.showProgressDialog();
      break;
    case 3:
      this.activity.hideProgressDialog();
      break;
    case 5:
      // logoActor stays null when onCreate skipped setup for an already-open StartUp, hence the
      // check.
      if (this.activity.logoActor != null)
        this.activity.logoActor.release();
      break;
    case 6:
      Intent intent = new Intent();
      // Passes the launch extras, if any, on to the main screen; StartUp itself is not finished
      // here.
      Bundle extras = this.activity.getIntent().getExtras();
      if (extras != null)
        intent.putExtras(extras);
      intent.setClass(this.activity, CellMainActivity.class);
      this.activity.startActivity(intent);
    }
  }
}
