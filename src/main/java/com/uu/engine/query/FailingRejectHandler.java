/*
 * Handles a task the search pool will not accept by calling its onFailure on the thread that
 * called execute, so the requester still gets a callback, then removes it from the executor. Any
 * exception, such as a task that is not a FailureAwareTask, is printed and swallowed.
 */
package com.uu.engine.query;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池拒绝执行任务处理器
 * 当线程池不能执行当前任务时调用任务的失败回调（异常情况处理类）
 */
final class FailingRejectHandler implements RejectedExecutionHandler {
    /**
     * 搜索线程池的包装
     */
    final SearchThreadPool pool;

    FailingRejectHandler(SearchThreadPool pool) {
        this.pool = pool;
    }

    /**
     * 线程拒绝执行
     */
    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        try {
            FailureAwareTask task = (FailureAwareTask) r;
            task.onFailure();
            pool.executor.remove(r);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
