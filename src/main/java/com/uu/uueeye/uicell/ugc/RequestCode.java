package com.uu.uueeye.uicell.ugc;

/*
 * 请求码
 */
enum RequestCode{
    /**
     * 选择标注
     */
    SELECT_POS,
    /**
     * 挑选图片
     */
    PHOTO_PICKED_WITH_DATA, 
    /**
     * 照相
     */
    CAMERA_WITH_DATA,
    /**
     * 拿到图片结果
     */
    RESULT_PICTURE_ACTIVITY,
    /**
     * 查看照片
     */
    RESULT_PICTURE_LOOK_BIG
}
