/*
 * Holds the parameters for a keyword search of nationwide roads: the keyword, a start record and
 * record count for paging, and a flag for associative querying. Until set, the fields keep Java
 * defaults: false, 0, 0 and null.
 */
package com.solvevel.android.search.beans;

/**
 * 根据关键字进行查询的条件参数Class
 */
public class NationwideRoadReqInfo {
    /**
     * Defaults to false, so associative results stay off unless setAssociativeRequire(true) is
     * called.
     */
    private boolean associativeRequire;
    private int pageStart;
    private int pageCount;
    private String keyword;

    /**
     * 设置是否关联查询
     */
    public void setAssociativeRequire(boolean require) {
        this.associativeRequire = require;
    }

    /**
     * 获取是否关联查询结果
     */
    public boolean isAssociativeRequire() {
        return associativeRequire;
    }

    /**
     * 设置查询记录的起始地址
     */
    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    /**
     * 获取查询记录的起始地址
     */
    public int getPageStart() {
        return pageStart;
    }

    /**
     * 设置查询的记录总数
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * 获取查询的记录总数
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * 设置道路名关键字
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 获取道路名关键字
     */
    public String getKeyword() {
        return keyword;
    }
}
