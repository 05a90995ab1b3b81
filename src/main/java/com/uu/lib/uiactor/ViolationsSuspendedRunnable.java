/*
 * Posted by ViolationsLoadRunnable when no city record matches or the record's category is empty.
 * It hides the search and captcha areas and shows the empty layout with a retry option and a fixed
 * literal message that is not taken from string resources.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class ViolationsSuspendedRunnable
  implements Runnable
{
  final ViolationsLoadRunnable owner;

  ViolationsSuspendedRunnable(ViolationsLoadRunnable owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    this.owner.actor.searchLayout.setVisibility(View.GONE);
    this.owner.actor.scrollView.setVisibility(View.GONE);
    this.owner.actor.emptyLayout.setVisibility(View.VISIBLE);
    this.owner.actor.retryView.setVisibility(View.VISIBLE);
    this.owner.actor.messageView.setText("此城市暂停服务");
  }
}
