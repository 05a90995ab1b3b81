/*
 * Engine callback for one route search. It stores the plan through the controller only when the
 * status is 0 and the current request is still live. It then records the off-route flag and status
 * on the controller and posts 512 to FlagQueue.
 */
package com.uu.engine.alert;

import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.engine.signal.FlagQueue;

final class RouteSearchListener extends SearchListener {
    final RouteController controller;

    RouteSearchListener(RouteController rc) {
        controller = rc;
    }

    @Override
    public final void onGetDrivingRouteResult(DrivingRoutePlan drivingRoutePlan,
            boolean bOffRoute, int status) {
        if (status == 0 &&
                !controller.isRequestDone(controller.currentRequest.getMode())) {
            controller.saveRoutePlan(drivingRoutePlan);
        }
        // These are set after saveRoutePlan has run.
        controller.offRoute = bOffRoute;
        controller.searchStatus = status;
        String debug = status + "~~~~~~~~~~";
        FlagQueue.post(512);
    }
}
