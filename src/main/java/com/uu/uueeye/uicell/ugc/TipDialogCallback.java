package com.uu.uueeye.uicell.ugc;

/**
 * 提示对话框回调
 * 
 * 
 */
interface TipDialogCallback {
    
    /**
     * 确认
     */
    void onConfirm();
    
    /**
     * 取消
     */
    void onCancel();
    
}
