package com.uu.engine.query;

/**
 * 线程任务失败后回调接口
 */
interface FailureAwareTask extends Runnable {

    /**
     * 线程失败后的回调
     */
    void onFailure();
}
