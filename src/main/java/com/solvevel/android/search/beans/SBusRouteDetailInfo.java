package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * @exclude  公交详情结果类.
 * 
 */
public class SBusRouteDetailInfo {

	/**
	 * 表示换乘点的坐标位置。
	 */
	private GeoPoint pos;

	/**
	 * 方向信息，其中包含：东，南，西，北，and 东南 表示 dwDir 这段路由是沿着公交车的行进的方向。
	 * 方向的类型(下午)对应于，中文含义：
	 * 
	 * D_N|东
	 * 
	 * D_S|南
	 * 
	 * D_SE|东南
	 * 
	 * D_E|东北
	 * 
	 * D_W|西
	 * 
	 * D_NW|西北
	 * 
	 * D_SW|西南
	 * 
	 * D_W|北
	 */
	private int direct;

	/**
	 * 提供给语音播报公交乘车方案的识别组件。
	 */
	private int guideCode;

	/**
	 * 提供当前段，乘车方案的结果，即：路线需要换乘与步行的信息，以及参考界面显 示信心，换成的反馈文字信息由此得到
	 */
	private String detailStr;

	/**
	 * 交通方式 1 步行 2 公交 3 地铁
	 */
	private int takeType;

	/**
	 * 意义在不同的交通方式不同。以车代步：dwGuideLineID；地铁：编号；步行：碰撞id 地铁 线路号，公车 起始站编号 步行
	 * 碰撞id
	 */
	private int busLinkIndex = -1;

	/**
	 * @param pos
	 *            the pos to set
	 */
	public void setPos(GeoPoint pos) {
		this.pos = pos;
	}

	/**
	 * @return the pos
	 */
	public GeoPoint getPos() {
		// A null pos is replaced by a GeoPoint(0, 0) and stored, so this getter never returns
		// null.
		if (pos == null) {
			pos = new GeoPoint(0, 0);
		}
		return pos;
	}

	/**
	 * @param direct
	 *            the direct to set
	 */
	public void setDirect(int direct) {
		this.direct = direct;
	}

	/**
	 * @return the direct
	 */
	public int getDirect() {
		return direct;
	}

	/**
	 * @param guideCode
	 *            the guideCode to set
	 */
	public void setGuideCode(int guideCode) {
		this.guideCode = guideCode;
	}

	/**
	 * @return the guideCode
	 */
	public int getGuideCode() {
		return guideCode;
	}

	/**
	 * @param detailStr
	 *            the detailStr to set
	 */
	public void setDetailStr(String detailStr) {
		this.detailStr = detailStr;
	}

	/**
	 * @return the detailStr
	 */
	public String getDetailStr() {
		// A null value becomes a stored empty string, so the text can be shown without a null
		// check.
		if (detailStr == null) {
			detailStr = new String();
		}
		return detailStr;
	}

	/**
	 * @param takeType
	 *            the takeType to set
	 */
	public void setTakeType(int takeType) {
		this.takeType = takeType;
	}

	/**
	 * @return the takeType
	 */
	public int getTakeType() {
		// Per the field note, 1 is walk, 2 is bus and 3 is subway. It defaults to 0, which is none
		// of these.
		return takeType;
	}

	/**
	 * @param busLinkIndex
	 *            the busLinkIndex to set
	 */
	public void setBusLinkIndex(int busLinkIndex) {
		this.busLinkIndex = busLinkIndex;
	}

	/**
	 * @return the busLinkIndex
	 */
	public int getBusLinkIndex() {
		// Starts at -1 until set. What the index refers to depends on takeType.
		return busLinkIndex;
	}

}
