/*
 * Wraps the answer to a nationwide road detail query: a count and a list of
 * NationwideRoadDetailInfo. The count is set on its own and is not computed from the list, so the
 * two need not agree.
 */
package com.solvevel.android.search.beans;

import java.util.List;

/**
 * 全国道路详情返回结果
 * 
 */
public class NationwideRoadDetailResult {

	private int allCount;
	/**
	 * 道路详情信息
	 */
	private List<NationwideRoadDetailInfo> roadInfos;
	/**
	 * 设置道路数量
	 * @param allCount
	 */
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
    /**
     * 获取查询到的道路数量
     * @return
     */
    public int getAllCount() {
        return allCount;
    }
    /**
     * 设置查询到的道路详细信息
     * @param roadInfos
     */
    public void setRoadInfos(List<NationwideRoadDetailInfo> roadInfos) {
        this.roadInfos = roadInfos;
    }
    /**
     * 获取道路详细信息
     * @return
     */
    public List<NationwideRoadDetailInfo> getRoadInfos() {
        return roadInfos;
    }
}
