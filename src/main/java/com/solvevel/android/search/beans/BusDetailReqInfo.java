package com.solvevel.android.search.beans;

/**
 * 公交线路详情请求参数
 */
public class BusDetailReqInfo {

	private String lineID;

	public String getLineID() {
		return lineID;
	}

	public void setLineID(String lineID) {
		this.lineID = lineID;
	}
}
