/*
 * Click listener that passes every click to ViolationsActor.loadCaptcha for its actor, whatever
 * view was clicked.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class ViolationsPrimaryClickListener
  implements View.OnClickListener
{
  final ViolationsActor actor;

  ViolationsPrimaryClickListener(ViolationsActor actor)
  {
    this.actor = actor;
  }

  public final void onClick(View view)
  {
    ViolationsActor.loadCaptcha(this.actor);
  }
}
