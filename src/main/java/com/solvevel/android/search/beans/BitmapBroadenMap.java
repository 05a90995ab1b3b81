/*
 * Holds a bitmap enlarged-view entry: an image id plus two distances in metres, one that opens the
 * view as the vehicle nears a guide point and one that clears it as the vehicle leaves.
 */
package com.solvevel.android.search.beans;

/**
 * 位图放大图
 * 
 */
public class BitmapBroadenMap {

	private int guideDist;
	private int eraseDist;
	/**
	 * Id of the image to show; it is read and written through getBitmapID and setBitmapID.
	 */
	private String bitmapId;

	/***
	 * 获取提前预警距离，当车辆距离当前诱导点的距离小于等于该距离时启动放大图显示。 单位：米
	 * 
	 * @return
	 */
	public int getGuideDist() {
		return guideDist;
	}

	public void setGuideDist(int guideDist) {
		this.guideDist = guideDist;
	}

	/***
	 * 获取车辆离开诱导点距离超过该值时，清除放大图。 单位：米
	 * 
	 * @return
	 */
	public int getEraseDist() {
		return eraseDist;
	}

	public void setEraseDist(int eraseDist) {
		this.eraseDist = eraseDist;
	}

	public String getBitmapID() {
		return this.bitmapId;
	}

	public void setBitmapID(String bitmapId) {
		this.bitmapId = bitmapId;
	}
}
