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
    // This shows the search layout and hides the empty state before
    // reloading the current query.
    this.actor.searchLayout.setVisibility(View.VISIBLE);
    this.actor.emptyLayout.setVisibility(View.GONE);
    this.actor.loadViolations(this.actor.violationQuery);
  }
}
