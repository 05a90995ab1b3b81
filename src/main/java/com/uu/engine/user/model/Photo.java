/*
 * BaseItem pairing an Android Bitmap with a caption. The caption starts as an empty string rather
 * than null, while the image stays null until setImage runs.
 */
package com.uu.engine.user.model;

import android.graphics.Bitmap;

public final class Photo extends BaseItem {
    private Bitmap image;
    private String caption = "";

    public final String getCaption() {
        return this.caption;
    }

    public final void setImage(Bitmap image) {
        this.image = image;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final Bitmap getImage() {
        return this.image;
    }
}
