/*
 * Runs one kind of search so that a new run is dispatched only when the controller is idle or its
 * current run has just ended. start validates and commits the parameter on the caller's thread,
 * then under the lock either dispatches it or leaves it waiting; ControllerResultCallback
 * dispatches the waiting one when the run ends. Only the latest waiting request survives: with A
 * running, start(B) then start(C) leaves C, and B never runs.
 */
package com.uu.engine.query;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 请求管理器，负责搜索请求的调用执行和状态管理
 *
 */
public final class RequestController {
    /**
     * 具体请求类型，对应不同搜索功能的对应的请求类
     */
    SearchTask request;
    /**
     * 处理请求的监听器
     */
    ResultHandler handler;
    /**
     * 待执行的请求参数
     */
    Object pendingRequest;

    /**
     * 非空时代替handler接收结果，通知后清空
     */
    ResultHandler pendingHandler;
    /**
     * 请求是否需要执行
     */
    boolean pending;

    /**
     * 请求状态
     */
    RequestState state = new RequestState(this);
    /**
     * 执行回调函数
     */
    private ResultCallback callback = new ControllerResultCallback(this);
    /**
     * 请求处理状态锁
     */
    Lock lock = new ReentrantLock();

    /**
     * 创建一个请求控制器
     *
     * @param request 具体请求类型
     * @param handler 请求结果处理器
     */
    RequestController(SearchTask request, ResultHandler handler) {
        this.request = request;
        this.handler = handler;
    }

    /**
     * 将搜索任务添加至线程池中处理
     *
     * @param param    搜索参数
     * @param callback 执行回调
     */
    final void dispatch(Object param, ResultCallback callback) {
        threadPool.execute(new QueuedCall(this, param, callback));
    }

    // ----------------------------------------------------------------------
    /**
     * 搜索线程池
     */
    private static SearchThreadPool threadPool = new SearchThreadPool();

    /**
     * 尝试开启一个新的请求
     *
     * @param param 新请求参数
     * @return 请求是否已接收（合法）
     */
    private boolean tryStart(Object param) {
        // prepare and commit run before the lock is taken, on the thread that called start.
        boolean requestValid = request.prepare(param);
        if (requestValid) {
            request.commit(param);
            lock.lock();
            try {
                // Overwriting pendingRequest replaces any request still waiting for the current
                // run.
                pendingRequest = param;
                pending = true;
                pendingHandler = null;
                if (state.state == RequestState.REQUEST_STATE_IDLE) {
                    state.state = RequestState.REQUEST_STATE_BUSY;
                    // pending is cleared before dispatch because a rejected dispatch calls back
                    // into ControllerResultCallback on this same thread; the ReentrantLock lets it
                    // relock, and finding nothing pending it returns the state to idle.
                    pending = false;
                    dispatch(pendingRequest, callback);
                }
            } finally {
                lock.unlock();
            }
        } else {
            // An invalid parameter is reported at once on the caller's thread with a null result
            // and SearchStatus(2), which reads as isCancelled; nothing is dispatched.
            handler.handleResult(param, null, new SearchStatus(2));
            requestValid = false;
        }
        return requestValid;
    }

    /**
     * 取消
     */
    public final void cancel() {
        lock.lock();
        try {
            // Only a busy run can be marked, so cancelling an idle controller changes no state;
            // the running task is not stopped, its result is just dropped when it ends.
            if (state.state == RequestState.REQUEST_STATE_BUSY) {
                state.state = RequestState.REQUEST_STATE_CANCELPENDING;
            }
            // Dropping the waiting request keeps ControllerResultCallback from dispatching it.
            pending = false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 开启请求
     */
    public final boolean start(Object param) {
        return tryStart(param);
    }
}
