package com.uu.lib.uiactor;

import android.view.View;

final class ViolationsSecondaryClickListener
  implements View.OnClickListener
{
  final ViolationsActor actor;

  ViolationsSecondaryClickListener(ViolationsActor paramViolationsActor)
  {
    this.actor = paramViolationsActor;
  }

  /**
   * Delegates to the actor's static handler. The clicked view is ignored.
   */
  public final void onClick(View paramView)
  {
    ViolationsActor.submitCaptcha(this.actor);
  }
}
