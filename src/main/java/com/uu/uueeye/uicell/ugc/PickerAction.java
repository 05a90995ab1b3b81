/*
 * Four picker actions; their declaration order fixes each ordinal().
 */
package com.uu.uueeye.uicell.ugc;

enum PickerAction {
    SELECT_POS, PHOTO_PICKED_WITH_DATA, CAMERA_WITH_DATA, RESULT_PICTURE_ACTIVITY
}
