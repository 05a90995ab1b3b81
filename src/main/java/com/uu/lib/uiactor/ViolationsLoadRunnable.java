package com.uu.lib.uiactor;

import android.app.Activity;

import com.uu.engine.address.CityData;
import com.uu.engine.search2.ViolationQuery;
import com.uu.model.IconInfo;
import com.uu.model.ResultGroup;
import com.uu.uueeye.state.EngineState;

/**
 * Background load. It reloads city data, then fetches a captcha or queries violations, and posts
 * each outcome through runOnUiThread.
 */
final class ViolationsLoadRunnable
  implements Runnable
{
  final ViolationsActor actor;

  ViolationsLoadRunnable(ViolationsActor actor)
  {
    this.actor = actor;
  }

  public final void run()
  {
    try
    {
      CityData.reload();
      // Replaces the query with the city record of the same name (the result screen's tabs know
      // only the name). The query is kept when no record matches.
      boolean cityFound = CityData.findCityByName(this.actor.violationQuery.name) != null;
      if (cityFound)
        this.actor.violationQuery = CityData.findCityByName(this.actor.violationQuery.name);
      // This block does not return. The later checks still run, guarded by resultReady and a
      // non-null query.
      if ((!cityFound) || (this.actor.violationQuery.category == null) || ("".equals(this.actor.violationQuery.category)))
      {
        ((Activity)this.actor.context).runOnUiThread(new ViolationsSuspendedRunnable(this));
        ViolationsActor.markResultReady(this.actor);
      }
      if ((!this.actor.resultReady) && (this.actor.violationQuery != null) && (this.actor.violationQuery.hidden))
      {
        IconInfo captcha = ViolationQuery.fetchVerifyCode(EngineState.currentVehicle, this.actor.violationQuery);
        ((Activity)this.actor.context).runOnUiThread(new ViolationsInfoRunnable(this, captcha));
        ViolationsActor.markResultReady(this.actor);
      }
      // Runs only if resultReady is still false after the earlier steps.
      if ((!this.actor.resultReady) && (this.actor.violationQuery != null))
      {
        ResultGroup result = ViolationQuery.queryViolations(EngineState.currentVehicle, this.actor.violationQuery, this.actor.searchText, this.actor.queryCity, this.actor.queryType);
        ((Activity)this.actor.context).runOnUiThread(new ViolationsResultRunnable(this, result));
      }
      return;
    }
    catch (Exception e)
    {
      // Any failure is printed, and the query-failed message with its retry option is posted (an
      // IconInfo without an image shows just that).
      e.printStackTrace();
      ((Activity)this.actor.context).runOnUiThread(new ViolationsInfoRunnable(this, new IconInfo()));
    }
  }
}
