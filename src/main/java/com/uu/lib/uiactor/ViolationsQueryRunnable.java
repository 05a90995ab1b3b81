/*
 * Fetches a new verify code for the current vehicle and query on a worker thread. It then posts
 * the IconInfo to ViolationsQueryDoneRunnable on the UI thread.
 */
package com.uu.lib.uiactor;

import android.app.Activity;

import com.uu.engine.search2.ViolationQuery;
import com.uu.model.IconInfo;
import com.uu.uueeye.state.EngineState;

final class ViolationsQueryRunnable
  implements Runnable
{
  final ViolationsActor actor;

  ViolationsQueryRunnable(ViolationsActor actor)
  {
    this.actor = actor;
  }

  public final void run()
  {
    IconInfo captcha = ViolationQuery.fetchVerifyCode(EngineState.currentVehicle, this.actor.violationQuery);
    ((Activity)this.actor.context).runOnUiThread(new ViolationsQueryDoneRunnable(this, captcha));
  }
}
