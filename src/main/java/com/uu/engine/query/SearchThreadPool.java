/*
 * Builds the executor shared by all RequestControllers, wiring in the named thread factory and the
 * handler that fails rejected tasks through their onFailure.
 */
package com.uu.engine.query;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
final class SearchThreadPool {
    /**
     * 线程名前缀
     */
    String threadNamePrefix = "SearchThread";
    /**
     * 线程编号计数
     */
    static int threadCounter = 1;
    /**
     * 线程池
     */
    ThreadPoolExecutor executor = null;
    /**
     * 线程阻塞队列
     */
    BlockingQueue workQueue = null;
    /**
     * 任务被拒绝时的处理器
     * 这里的实现是当请求任务被拒绝时，调用任务的取消回调函数
     */
    RejectedExecutionHandler rejectedHandler = new FailingRejectHandler(this);
    /**
     * 创建线程的工厂
     */
    ThreadFactory threadFactory = new NamedThreadFactory(this);

    /**
     * 构造函数，用于创建线程池
     */
    SearchThreadPool() {
        workQueue = new ArrayBlockingQueue<Runnable>(20);
        // No core threads, at most two, idle ones ending after 30 seconds, and 20 queue slots:
        // tasks queue first, a second thread starts only when the queue is full, and with two busy
        // threads and 20 queued the next task is rejected. rejectedHandler and threadFactory are
        // already set here because field initializers run before the constructor body.
        executor = new ThreadPoolExecutor(0, 2, 30L, TimeUnit.SECONDS, workQueue,
                threadFactory, rejectedHandler);
    }

    /**
     * 线程池执行任务，可以从onFailure回调中知道任务的执行状况
     */
    final void execute(FailureAwareTask r) {
        executor.execute(r);
    }
}
