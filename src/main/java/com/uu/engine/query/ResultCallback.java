package com.uu.engine.query;

/**
 * 处理搜索线程执行结果的回调接口，由{@link QueuedCall}使用
 */
public interface ResultCallback {

    /**
     * 具体搜索线程执行完成的回调函数
     *
     * @param param  搜索参数
     * @param result 搜索结果
     * @param status 状态码
     */
    void onResult(Object param, Object result, int status);
}
