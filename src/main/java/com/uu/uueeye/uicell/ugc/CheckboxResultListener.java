package com.uu.uueeye.uicell.ugc;

/**
 * 地址错误类型对话框结果
 * 
 * 
 */
final class CheckboxResultListener implements ErrorTypeCallback {
    
    /**
     * 所属对象
     */
    final ShowCheckboxDialogClickListener owner;
    
    /**
     * @param owner 所属对象
     */
    CheckboxResultListener(ShowCheckboxDialogClickListener owner) {
        this.owner = owner;
    }
    
    /**
     * The chosen array replaces the activity's own array before the labels are updated, so
     * refreshFields sees the new choices.
     */
    @Override
    public final void onErrorTypesSelected(boolean[] errorTypes) {
        owner.activity.fieldMissing = errorTypes;
        CellPlaceUpdateRecoveryInfo.refreshMissingFields(
                owner.activity, owner.activity.fieldMissing);
        owner.activity.refreshFields();
    }
    
}
