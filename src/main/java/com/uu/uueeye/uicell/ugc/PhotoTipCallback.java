/*
 * Answers the missing-photo tip shown by PhotoPickClickListener: confirming submits the
 * CellPlaceAdd form without a photo, while cancelling opens a PhotoChoiceDialog for the same
 * activity instead of submitting.
 */
package com.uu.uueeye.uicell.ugc;

/**
 * 照片提示回调
 * 
 * 
 */
final class PhotoTipCallback implements TipDialogCallback {

    /**
     * 所属对象
     */
    final PhotoPickClickListener owner;
    
    /**
     * @param owner 所属对象
     */
    PhotoTipCallback(PhotoPickClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onConfirm() {
        CellPlaceAdd.submit(owner.activity);
    }
    
    @Override
    public final void onCancel() {
        PhotoChoiceDialog photoChoice = new PhotoChoiceDialog(owner.activity, 
                owner.activity);
        photoChoice.show();
    }
    
}
