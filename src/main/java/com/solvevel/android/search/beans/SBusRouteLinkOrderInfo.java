package com.solvevel.android.search.beans;

/**
 * @exclude 
 * 路径线路在节点数组中的顺序信息。
 * 
 */
public class SBusRouteLinkOrderInfo {
	/**
	 * 交通方式 1 步行 2 公交 3 地铁
	 */
	private int takeType;

	/**
	 * 路线起始点索引值，以后固定为0
	 */
	private int startNodeIndex;

	/**
	 * 路线结束点索引值，以后固定为1
	 */
	private int endNodeIndex;

	/**
	 * @param takeType
	 *            the takeType to set
	 */
	public void setTakeType(int takeType) {
		// Per the field note, 1 is walk, 2 is bus and 3 is subway. Unset, it is 0.
		this.takeType = takeType;
	}

	/**
	 * @return the takeType
	 */
	public int getTakeType() {
		return takeType;
	}

	/**
	 * @param startNodeIndex
	 *            the startNodeIndex to set
	 */
	public void setStartNodeIndex(int startNodeIndex) {
		this.startNodeIndex = startNodeIndex;
	}

	/**
	 * @return the startNodeIndex
	 */
	public int getStartNodeIndex() {
		// Per the field note, this is fixed at 0 from now on. The setter still accepts any value.
		return startNodeIndex;
	}

	/**
	 * @param endNodeIndex
	 *            the endNodeIndex to set
	 */
	public void setEndNodeIndex(int endNodeIndex) {
		this.endNodeIndex = endNodeIndex;
	}

	/**
	 * @return the endNodeIndex
	 */
	public int getEndNodeIndex() {
		// Per the field note, this is fixed at 1 from now on. The setter still accepts any value.
		return endNodeIndex;
	}
}
