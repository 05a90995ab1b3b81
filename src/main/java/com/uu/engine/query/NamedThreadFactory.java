/*
 * Names each thread the search pool creates as the pool's prefix, an underscore and a counter
 * shared by every SearchThreadPool, giving SearchThread_1, then SearchThread_2.
 */
package com.uu.engine.query;

import java.util.concurrent.ThreadFactory;

/**
 * 用于创建搜索线程
 *
 */
final class NamedThreadFactory implements ThreadFactory {
    /**
     * 该工厂类的包装类
     */
    final SearchThreadPool pool;

    NamedThreadFactory(SearchThreadPool pool) {
        this.pool = pool;
    }

    @Override
    public final Thread newThread(Runnable r) {
        final int number;
        // The class lock makes reading and incrementing the static counter one step across all
        // pools.
        synchronized (NamedThreadFactory.class) {
            number = SearchThreadPool.threadCounter++;
        }
        return new Thread(r, pool.threadNamePrefix + "_" + number);
    }
}
