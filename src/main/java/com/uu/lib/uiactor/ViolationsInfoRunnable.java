/*
 * Shows the verify-code result from ViolationsLoadRunnable on the UI thread. If the image is
 * present, the captcha is displayed and its label and tag are kept for the query. If it is absent,
 * as with the empty IconInfo posted on failure, the query-failed message and retry option appear.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.model.IconInfo;
import com.uu.uueeye.R;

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

  public final void run()
  {
    this.owner.actor.searchLayout.setVisibility(View.GONE);
    if (this.result.icon != null)
    {
      this.owner.actor.scrollView.setVisibility(View.VISIBLE);
      ViolationsActor.showCaptcha(this.owner.actor, this.result);
      // These values become queryCity and queryType for the next queryViolations call.
      this.owner.actor.queryCity = this.result.label;
      this.owner.actor.queryType = this.result.tag;
      this.owner.actor.emptyLayout.setVisibility(View.GONE);
      this.owner.actor.retryView.setVisibility(View.GONE);
      return;
    }
    this.owner.actor.emptyLayout.setVisibility(View.VISIBLE);
    this.owner.actor.retryView.setVisibility(View.VISIBLE);
    this.owner.actor.messageView.setText(this.owner.actor.context.getResources().getString(R.string.violation_query_failed));
  }
}
