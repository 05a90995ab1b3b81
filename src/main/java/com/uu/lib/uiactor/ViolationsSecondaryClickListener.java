/*
 * Click listener that passes every click to ViolationsActor.submitCaptcha for its actor.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class ViolationsSecondaryClickListener
  implements View.OnClickListener
{
  final ViolationsActor actor;

  ViolationsSecondaryClickListener(ViolationsActor actor)
  {
    this.actor = actor;
  }

  public final void onClick(View view)
  {
    ViolationsActor.submitCaptcha(this.actor);
  }
}
