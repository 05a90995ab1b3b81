/*
 * A request for nationwide road details, carrying a keyword and an nrc string. Both are plain
 * strings that stay null until set, and nothing here checks them.
 */
package com.solvevel.android.search.beans;

/**
 * 全国道路关键字信息Class
 */
public class NationwideRoadDetailReqInfo {
    private String nrc;
    private String keyword;

    /**
     * 设置关键字
     *
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 获取关键字
     *
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * 获取道路编号
     *
     */
    public String getNRC() {
        return nrc;
    }

    /**
     * 设置道路编号
     *
     */
    public void setNRC(String nrc) {
        this.nrc = nrc;
    }

}
