/*
 * Mutable record of one evaluation summary: a message, total, positive, negative and neutral
 * counts, a status, a timestamp and a remark. Each value is set and read through final accessors
 * with no validation or derived values, and EvaluationSync's getTelStatus hands one of these back
 * to its caller.
 */
package com.uu.engine.user.evaluation;

/**
 * 评论列表实体<br/>
 */

public final class EvaluationItem {

    private String message;

    private int total;

    private int positive;

    private int negative;

    private int neutral;

    /**
     * Starts as an empty string, so remark is never null from construction onward.
     */
    private String remark = "";
    private int status;
    private long timestamp;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final String getMessage() {
        return message;
    }

    public final void setPositive(int positive) {
        this.positive = positive;
    }

    public final int getTotal() {
        return total;
    }

    public final void setNeutral(int neutral) {
        this.neutral = neutral;
    }

    public final int getPositive() {
        return positive;
    }

    public final void setNegative(int negative) {
        this.negative = negative;
    }

    public final int getNeutral() {
        return neutral;
    }

    public final int getNegative() {
        return negative;
    }
}
