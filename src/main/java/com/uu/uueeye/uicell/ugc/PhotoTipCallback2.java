/*
 * Answers the no-photo warning shown by SubmitClickListener: confirming submits the report without
 * a photo, and cancelling reopens PlaceErrorTypeDialog.
 */
package com.uu.uueeye.uicell.ugc;

final class PhotoTipCallback2 implements TipDialogCallback {
    final SubmitClickListener owner;
    PhotoTipCallback2(SubmitClickListener submitClickListener) {
	owner = submitClickListener;
    }

    @Override
    public final void onConfirm() {
	owner.owner.submitReport();
    }

    @Override
    public final void onCancel() {
	new PlaceErrorTypeDialog(owner.owner, owner.owner).show();
    }
}
