/*
 * On each timer tick, while RouteFacade reports map mode 1, restarts guidance for the demo
 * activity's route type by finishing it and then starting it again.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.alert.RouteFacade;

import java.util.TimerTask;

/**
 * 演示路线刷新定时器。
 */
final class RouteGuideRefreshTask extends TimerTask {

	RouteGuideRefreshTask(CellRouteDriveRouteDemoGuide parentActivity) {
		guide = parentActivity;
	}

	@Override
	public final void run() {
		if (1 == RouteFacade.getMapMode()) {
			RouteFacade.finishGuidance();
			RouteFacade.startGuidance(guide.routeType);
		}
	}

	final CellRouteDriveRouteDemoGuide guide;
}
