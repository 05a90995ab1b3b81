/*
 * Loads the current user's account off the UI thread and copies its fields into
 * CellUserDetailInfo. Several fields are also stored in a saved copy that keeps the loaded value.
 * If the account gives a non-empty path in placeholderText, it decodes that file sampled to 100 dp
 * on each side and rounds the corners. It then posts UpdateAvatarRunnable to the UI thread, which
 * shows the avatar and refreshes the views.
 */
package com.uu.uueeye.uicell.user;

import android.graphics.Bitmap;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.uueeye.state.DisplayUtil;

final class LoadUserInfoThread extends Thread {
    LoadUserInfoThread(CellUserDetailInfo detailInfo) {
        super();
        this.detailInfo = detailInfo;
    }

    @Override
    public final void run() {
        String uucode = this.detailInfo.userManager.getUucode();
        this.detailInfo.userInfo = this.detailInfo.userManager.loadAccount(uucode);
        // The mapping is as follows: title to displayName, subtitle to nickName, phone to
        // profession, address to region, remark to signature, image URL to company, and code to
        // placeholderText.
        this.detailInfo.displayName = this.detailInfo.userInfo.getTitle();
        this.detailInfo.nickName = this.detailInfo.userInfo.getSubtitle();
        this.detailInfo.savedNickName = this.detailInfo.nickName;
        this.detailInfo.profession = this.detailInfo.userInfo.getPhone();
        this.detailInfo.savedProfession = this.detailInfo.profession;
        this.detailInfo.region = this.detailInfo.userInfo.getAddress();
        this.detailInfo.savedRegion = this.detailInfo.region;
        this.detailInfo.signature = this.detailInfo.userInfo.getRemark();
        this.detailInfo.savedSignature = this.detailInfo.signature;
        this.detailInfo.company = this.detailInfo.userInfo.getImageUrl();
        this.detailInfo.savedCompany = this.detailInfo.company;
        this.detailInfo.placeholderText = this.detailInfo.userInfo.getCode();
        Bitmap bitmap;
        // Decoding is skipped when the path is null or empty, so avatarBitmap keeps its old value.
        if (this.detailInfo.placeholderText != null && !"".equals(this.detailInfo.placeholderText)) {
            if ((bitmap = BitmapUtils.decodeSampledFile(this.detailInfo.placeholderText, DisplayUtil.dpToPx(this.detailInfo, 100.0F), DisplayUtil.dpToPx(this.detailInfo, 100.0F))) != null) {
                this.detailInfo.avatarBitmap = BitmapUtils.toRoundedCorners(bitmap, 3);
                // The sampled bitmap is recycled after toRoundedCorners returns its result.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        // Posted on every path, so the wait dialog is closed even when no avatar was loaded.
        this.detailInfo.runOnUiThread(new UpdateAvatarRunnable(this));
    }

    final CellUserDetailInfo detailInfo;
}
