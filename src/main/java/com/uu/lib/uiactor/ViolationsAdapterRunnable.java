/*
 * Shows the violations list and binds it to actor.items. It creates a SimpleModeAdapter on the
 * first run and only notifies the existing adapter on later runs.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uueeye.adapter.SimpleModeAdapter;

final class ViolationsAdapterRunnable
  implements Runnable
{
  final ViolationsActor actor;

  ViolationsAdapterRunnable(ViolationsActor actor)
  {
    this.actor = actor;
  }

  public final void run()
  {
    this.actor.listView.setVisibility(View.VISIBLE);
    if (this.actor.adapter == null)
    {
      this.actor.adapter = new SimpleModeAdapter(this.actor.context, this.actor.items);
      this.actor.listView.setAdapter(this.actor.adapter);
      return;
    }
    this.actor.adapter.notifyDataSetChanged();
  }
}
