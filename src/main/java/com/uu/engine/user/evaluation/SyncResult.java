/*
 * Outcome of EvaluationSync.sync(): a status code from 1 to 3 and the number of comments added or
 * updated.
 */
package com.uu.engine.user.evaluation;

/**
 * 从服务端同步评论的结果<br/>
 */
public final class SyncResult {

    private int status;

    private int count;

    /**
     * 获取结果状态：<br/>
     * 1 成功；2 服务器访问失败；3 数据库访问失败；
     * @return 结果状态
     */
    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setCount(int count) {
        this.count = count;
    }

}
