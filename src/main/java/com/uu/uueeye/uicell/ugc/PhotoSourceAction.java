/*
 * Four named constants with no fields or methods of their own.
 */
package com.uu.uueeye.uicell.ugc;

enum PhotoSourceAction {
    SELECT_POS, PHOTO_PICKED_WITH_DATA, CAMERA_WITH_DATA, RESULT_PICTURE_ACTIVITY;
}
