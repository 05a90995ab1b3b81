package com.uu.engine.query;

/**
 * 搜索任务
 *
 */
public abstract class SearchTask {

    /**
     * 创建并返回一个同类型新请求的RequestController
     */
    protected final synchronized RequestController newTask(ResultHandler handler) {
        // Each call returns a separate controller with its own state, so requests on one never
        // replace or cancel those on another.
        return new RequestController(this, handler);
    }

    /**
     * 具体搜索请求的执行逻辑，在搜索线程池中调用
     *
     * @param param 请求搜索参数
     */
    protected abstract void execute(Object param, ResultCallback callback);

    /**
     * 验证请求对应的搜索参数是否合法
     *
     * @param param 请求搜索参数
     * @return 是否合法
     */
    protected abstract boolean prepare(Object param);

    /**
     * 请求已被RequestController接收且参数有效（合法）时调用。
     *
     * @param param 请求搜索参数
     */
    protected abstract void commit(Object param);
}
