/*
 * BaseItem that wraps one PoiInfo2 record, which is null until setInfo runs.
 */
package com.uu.engine.user.model;

public final class Detail extends BaseItem {
    private PoiInfo2 info;

    public final PoiInfo2 getInfo() {
        return this.info;
    }

    public final void setInfo(PoiInfo2 info) {
        this.info = info;
    }
}
