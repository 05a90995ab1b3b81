/*
 * BaseItem with read, write and delete permission flags. All three start false, and each grant
 * method can only turn its flag on; no method here turns one off again.
 */
package com.uu.engine.user.model;

public final class Permissions extends BaseItem {
    private boolean canRead;
    private boolean canWrite;
    private boolean canDelete;

    public final boolean isCanRead() {
        return this.canRead;
    }

    public final void grantRead() {
        this.canRead = true;
    }

    public final boolean isCanWrite() {
        return this.canWrite;
    }

    public final void grantWrite() {
        this.canWrite = true;
    }

    public final boolean isCanDelete() {
        return this.canDelete;
    }

    public final void grantDelete() {
        this.canDelete = true;
    }
}
