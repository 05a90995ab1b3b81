/*
 * Applies a queryViolations result from ViolationsLoadRunnable on the UI thread. Code 0 delivers
 * the items, or shows the empty message, and caches the result under the query id. Any other code,
 * including 1 and 2, shows the server message or the fallback text with a retry option. Unlike the
 * fetch-done handler, it closes no dialog and refreshes no captcha.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.model.ResultGroup;
import com.uu.uueeye.R;
import com.uu.uueeye.state.SharedDataMap;

final class ViolationsResultRunnable
  implements Runnable
{
  final ViolationsLoadRunnable owner;
  final ResultGroup result;

  ViolationsResultRunnable(ViolationsLoadRunnable owner, ResultGroup result)
  {
    this.owner = owner;
    this.result = result;
  }

  public final void run()
  {
    this.owner.actor.searchLayout.setVisibility(View.GONE);
    this.owner.actor.scrollView.setVisibility(View.GONE);
    if (this.result.header.code == 0)
    {
      if (this.result.items.size() > 0)
      {
        this.owner.actor.messageView.setText("");
        this.owner.actor.emptyLayout.setVisibility(View.GONE);
        this.owner.actor.retryView.setVisibility(View.GONE);
        ViolationsActor.deliverResults(this.owner.actor, this.result.items);
      }
      else
      {
        this.owner.actor.messageView.setText(this.result.header.message);
        this.owner.actor.retryView.setVisibility(View.GONE);
        this.owner.actor.emptyLayout.setVisibility(View.VISIBLE);
      }
      // Both success outcomes are cached, including an empty item list, under the query id as a
      // string.
      SharedDataMap.sharedMap.put("" + this.owner.actor.violationQuery.id, this.result);
      return;
    }
    // A null or empty message falls back to the violation_query_failed string.
    if ((this.result.header.message != null) && (!"".equals(this.result.header.message)))
      this.owner.actor.messageView.setText(this.result.header.message);
    else
      this.owner.actor.messageView.setText(this.owner.actor.context.getResources().getString(R.string.violation_query_failed));
    this.owner.actor.retryView.setVisibility(View.VISIBLE);
    this.owner.actor.emptyLayout.setVisibility(View.VISIBLE);
  }
}
