/*
 * Runs the violations query on a worker thread, using the current vehicle, the actor's query, its
 * searchText and the stored queryCity and queryType. It then posts the ResultGroup to
 * ViolationsFetchDoneRunnable on the UI thread, which requires the actor's context to be an
 * Activity.
 */
package com.uu.lib.uiactor;

import android.app.Activity;

import com.uu.engine.search2.ViolationQuery;
import com.uu.model.ResultGroup;
import com.uu.uueeye.state.EngineState;

final class ViolationsFetchRunnable
  implements Runnable
{
  final ViolationsActor actor;

  ViolationsFetchRunnable(ViolationsActor actor)
  {
    this.actor = actor;
  }

  public final void run()
  {
    ResultGroup result = ViolationQuery.queryViolations(EngineState.currentVehicle, this.actor.violationQuery, this.actor.searchText, this.actor.queryCity, this.actor.queryType);
    ((Activity)this.actor.context).runOnUiThread(new ViolationsFetchDoneRunnable(this, result));
  }
}
