/*
 * Activity request codes, used by ordinal: SELECT_POS is 0 through RESULT_PICTURE_ACTIVITY at 3.
 * Reordering the constants changes the codes.
 */
package com.uu.uueeye.uicell.ugc;

enum PlaceRequestCode {
    /**
     * 选择地址代码
     */
    SELECT_POS,
    /**
     * 从照片集选择照片代码
     */
    PHOTO_PICKED_WITH_DATA,
    /**
     * 通过拍照选择照片代码
     */
    CAMERA_WITH_DATA,
    /**
     * 拍照完毕后返回处理代码
     */
    RESULT_PICTURE_ACTIVITY;
}
