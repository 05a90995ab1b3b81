package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.alert.RouteFacade;

/**
 * Click handler for a SimpleGuideActor that calls RouteFacade.refreshSegment(0) on each click.
 */
final class GuideClickListener2 implements View.OnClickListener
{
	final SimpleGuideActor actor;

	GuideClickListener2(SimpleGuideActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void onClick(View v)
	{
		RouteFacade.refreshSegment(0);
	}
}
