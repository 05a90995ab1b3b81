/*
 * Applies a fresh verify code from ViolationsQueryRunnable on the UI thread. If the image is
 * present, it is shown and its label and tag are stored; otherwise a query-failed toast appears.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.model.IconInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class ViolationsQueryDoneRunnable
  implements Runnable
{
  final ViolationsQueryRunnable owner;
  final IconInfo result;

  ViolationsQueryDoneRunnable(ViolationsQueryRunnable owner, IconInfo result)
  {
    this.owner = owner;
    this.result = result;
  }

  public final void run()
  {
    this.owner.actor.searchLayout.setVisibility(View.GONE);
    this.owner.actor.emptyLayout.setVisibility(View.GONE);
    this.owner.actor.retryView.setVisibility(View.GONE);
    if (this.result.icon != null)
    {
      this.owner.actor.scrollView.setVisibility(View.VISIBLE);
      ViolationsActor.showCaptcha(this.owner.actor, this.result);
      this.owner.actor.queryCity = this.result.label;
      this.owner.actor.queryType = this.result.tag;
    }
    else
    {
      UIActivity.showToast(R.string.violation_query_failed);
    }
    // Runs in both outcomes, so the load button returns and the progress bar hides even when the
    // fetch fails.
    this.owner.actor.loadButton.setVisibility(View.VISIBLE);
    this.owner.actor.progressBar.setVisibility(View.GONE);
  }
}
