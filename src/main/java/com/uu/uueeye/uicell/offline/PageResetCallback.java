package com.uu.uueeye.uicell.offline;

/**
 * 离线地图页面重置回调监听器
 *
 */
public interface PageResetCallback 
{
    // 重置到第一页
    void onSelectFirstPage();
}
