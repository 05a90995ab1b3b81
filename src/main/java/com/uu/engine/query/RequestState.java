/*
 * Holds one controller's request state as an int moving among idle (0), busy (1) and
 * cancel-pending (4); the shown code reads and writes it only under the owning controller's lock.
 */
package com.uu.engine.query;

/**
 * 请求状态管理类
 *
 */
final class RequestState {

    /**
     * 请求状态：空闲
     */
    static final int REQUEST_STATE_IDLE = 0;

    /**
     * 请求状态：繁忙
     */
    static final int REQUEST_STATE_BUSY = 1;

    /**
     * 请求状态：取消中
     */
    static final int REQUEST_STATE_CANCELPENDING = 4;

    /**
     * 当前请求状态
     */
    int state;
    /**
     * RequestController包装
     */
    final RequestController owner;

    RequestState(RequestController owner) {
        this.owner = owner;
        state = REQUEST_STATE_IDLE;
    }

}
