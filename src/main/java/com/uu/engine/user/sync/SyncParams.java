/*
 * Holds a user id and token together; both fields are public and mutable.
 */
package com.uu.engine.user.sync;

/**
 * Sync parameters
 */
public final class SyncParams {

    public String userId;
    public String token;

    public SyncParams(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
