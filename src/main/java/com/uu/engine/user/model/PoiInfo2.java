/*
 * Mutable record for one point of interest: a code, icon and image URLs, a long timestamp,
 * selected and enabled flags, and five text fields. Detail wraps one of these records. The setters
 * store their arguments as given, with no validation.
 */
package com.uu.engine.user.model;

public final class PoiInfo2 {
    /**
     * code, iconUrl and imageUrl have no initializer, so their getters return null until set.
     */
    private String code;
    private String iconUrl;
    private String imageUrl;
    private long timestamp;
    private boolean selected;
    private boolean enabled;
    /**
     * The five text fields start as "" so their getters return empty text rather than null;
     * passing null to a setter replaces that default, and the getter then returns null.
     */
    private String title = "";
    private String subtitle = "";
    private String address = "";
    private String phone = "";
    private String remark = "";

    public final String getTitle() {
        return this.title;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
