/*
 * Wraps the status code passed to a ResultHandler. Only 0, 1 and 2 have predicates; codes 3, 4 and
 * 5 from ControllerResultCallback, such as 5 after a rejected run, make all three false.
 */
package com.uu.engine.query;

public final class SearchStatus {
    private int status;

    SearchStatus(int status) {
        this.status = status;
    }

    /**
     * 返回搜索请求结果是否已成功
     *
     * @return 是否成功
     */
    public final boolean isSuccess() {
        return status == 0;
    }

    /**
     * 返回搜索请求结果是否已失败
     *
     * @return 是否失败
     */
    public final boolean isFailure() {
        return status == 1;
    }

    /**
     * 返回搜索请求是否已取消
     *
     * @return 是否已取消
     */
    public final boolean isCancelled() {
        return status == 2;
    }
}
