package com.uu.lib.uiactor;

import android.view.View;

final class ViolationsReloadClickListener
  implements View.OnClickListener
{
  final ViolationsActor actor;

  ViolationsReloadClickListener(ViolationsActor actor)
  {
    this.actor = actor;
  }

  public final void onClick(View view)
  {
    // 0 is VISIBLE and 8 is GONE. This shows the search layout and hides the empty state before
    // reloading the current query.
    this.actor.searchLayout.setVisibility(0);
    this.actor.emptyLayout.setVisibility(8);
    this.actor.loadViolations(this.actor.violationQuery);
  }
}
