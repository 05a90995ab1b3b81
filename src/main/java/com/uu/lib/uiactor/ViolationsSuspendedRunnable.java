package com.uu.lib.uiactor;

final class ViolationsSuspendedRunnable
  implements Runnable
{
  final ViolationsLoadRunnable owner;

  ViolationsSuspendedRunnable(ViolationsLoadRunnable owner)
  {
    this.owner = owner;
  }

  /**
   * Handles a city with no endpoint. It hides search and results, then shows the empty layout with
   * retry and a fixed suspended-service message.
   */
  public final void run()
  {
    this.owner.actor.searchLayout.setVisibility(8);
    this.owner.actor.scrollView.setVisibility(8);
    this.owner.actor.emptyLayout.setVisibility(0);
    this.owner.actor.retryView.setVisibility(0);
    this.owner.actor.messageView.setText("此城市暂停服务");
  }
}
