/*
 * Receives the raw outcome of each run of one RequestController, advances that controller's state
 * under its lock, and then, outside the lock, turns the integer code into a SearchStatus for a
 * ResultHandler. A request that arrived during the run is dispatched from here with this same
 * callback, so one controller's runs follow one another.
 */
package com.uu.engine.query;

final class ControllerResultCallback implements ResultCallback {
    final RequestController controller;

    ControllerResultCallback(RequestController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(Object param, Object result, int statusCode) {
        RequestController controller = this.controller;
        boolean requestCancelled = false;
        controller.lock.lock();
        try {
            // The cancel flag is read before the state is reset, so a run that ended while
            // CANCELPENDING is never reported, even when a waiting request is dispatched below.
            requestCancelled = controller.state.state == RequestState.REQUEST_STATE_CANCELPENDING;
            // A waiting request starts as soon as this run ends, and the controller is busy with
            // it, so a cancel of the run that ended does not drop its result.
            if (controller.pending) {
                controller.pending = false;
                controller.state.state = RequestState.REQUEST_STATE_BUSY;
                controller.dispatch(controller.pendingRequest, this);
            } else {
                controller.state.state = RequestState.REQUEST_STATE_IDLE;
            }
        } finally {
            controller.lock.unlock();
        }
        if (!requestCancelled) {
            // 将搜索线程返回的结果码转换为对外的状态值
            SearchStatus status;
            // Code 0 becomes 0 (isSuccess), 2 becomes 1 (isFailure), 1 becomes 3, 3 becomes 4 and
            // any other code becomes 5; for example the 65535 that QueuedCall.onFailure sends
            // after a rejected dispatch yields SearchStatus(5).
            switch (statusCode) {
                case 0:
                    status = new SearchStatus(0);
                    break;
                case 1:
                    status = new SearchStatus(3);
                    break;
                case 2:
                    status = new SearchStatus(1);
                    break;
                case 3:
                    status = new SearchStatus(4);
                    break;
                default:
                    status = new SearchStatus(5);
                    break;
            }
            // A set pendingHandler takes this one result in place of handler and is then cleared,
            // so later results go to handler again.
            if (controller.pendingHandler != null) {
                controller.pendingHandler.handleResult(param, result, status);
                controller.pendingHandler = null;
            } else {
                controller.handler.handleResult(param, result, status);
            }
        }
    }
}
