/*
 * Common base for the model items: it holds an HttpStatus and an ApiError that are set from
 * outside, plus loaded, dirty and deleted flags. Each mark method only sets its flag to true, and
 * nothing here clears one, so a flag once set stays set for the life of that object.
 */
package com.uu.engine.user.model;

import com.uu.engine.http.ApiError;
import com.uu.engine.http.HttpStatus;

public class BaseItem {
    private HttpStatus mapItem;
    private ApiError mapItemInfo;
    private boolean loaded;
    private boolean dirty;
    private boolean deleted;

    public final void setMapItem(HttpStatus bean) {
        this.mapItem = bean;
    }

    public final void setMapItemInfo(ApiError mapItemInfo) {
        this.mapItemInfo = mapItemInfo;
    }

    public final HttpStatus getMapItem() {
        return this.mapItem;
    }

    public final ApiError getMapItemInfo() {
        return this.mapItemInfo;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final void markLoaded() {
        this.loaded = true;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void markDirty() {
        this.dirty = true;
    }

    public final void markDeleted() {
        this.deleted = true;
    }
}
