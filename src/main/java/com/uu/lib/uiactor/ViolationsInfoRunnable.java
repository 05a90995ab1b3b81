package com.uu.lib.uiactor;

import com.uu.model.IconInfo;

final class ViolationsInfoRunnable
  implements Runnable
{
  final ViolationsLoadRunnable owner;
  final IconInfo result;

  ViolationsInfoRunnable(ViolationsLoadRunnable owner, IconInfo result)
  {
    this.owner = owner;
    this.result = result;
  }

  /**
   * When an image came back, this shows the captcha form and keeps label and tag as queryCity and
   * queryType for the later query.
   */
  public final void run()
  {
    this.owner.actor.searchLayout.setVisibility(8);
    if (this.result.icon != null)
    {
      this.owner.actor.scrollView.setVisibility(0);
      ViolationsActor.showCaptcha(this.owner.actor, this.result);
      this.owner.actor.queryCity = this.result.label;
      this.owner.actor.queryType = this.result.tag;
      this.owner.actor.emptyLayout.setVisibility(8);
      this.owner.actor.retryView.setVisibility(8);
      return;
    }
    // No image: shows the empty state with retry and a resource error string.
    this.owner.actor.emptyLayout.setVisibility(0);
    this.owner.actor.retryView.setVisibility(0);
    this.owner.actor.messageView.setText(this.owner.actor.context.getResources().getString(2131362307));
  }
}
