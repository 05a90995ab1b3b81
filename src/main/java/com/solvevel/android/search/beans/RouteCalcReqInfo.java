package com.solvevel.android.search.beans;

/**
 * 发起单次驾车规划 请求接口
 * 
 */
public class RouteCalcReqInfo {
	/**
	 * 发起规划所需要的详细信息
	 */
	private RouteCalcInfo routeCalcInfo;
	
	/**
	 * 标识是否是重新规划请求
	 */
	private boolean reRoute;
	
	/**用户行驶方向，方向角。
	 * 
	 */
	private int ufoDir;
	
	/**是否返回目的地名称
	 * 
	 */
	private boolean requestDestName;
	

	/**
	 * reRoute and requestDestName start false and ufoDir starts at 0 until set.
	 */
	public RouteCalcReqInfo(RouteCalcInfo routeCalcInfo) {
		this.routeCalcInfo = routeCalcInfo;
	}

	/**
	 * 获取规划信息
	 * @return 发起规划所需要的详细信息
	 */
	public RouteCalcInfo getRouteCalcInfo() {
		return routeCalcInfo;
	}
	

	/**
	 * 设置规划信息
	 * @param routeCalcInfo
	 *            发起规划所需要的详细信息
	 */
	public void setRouteCalcInfo(RouteCalcInfo routeCalcInfo) {
		this.routeCalcInfo = routeCalcInfo;
	}

	/**
	 * 获取是否是重新规划请求
	 * @return  是否是重新规划请求
	 */
	public boolean isReRoute() {
		return reRoute;
	}

	/**
	 * 设置是否是重新规划请求
	 * @param reRoute
	 * 是否是重新规划请求
	 */
	public void setReRoute(boolean reRoute) {
		this.reRoute = reRoute;
	}

	/**
	 * 获取用户行驶方向，方向角。
	 * @return 用户行驶方向，方向角。
	 */
	public int getUfoDir() {
		return ufoDir;
	}

	/**
	 * 设置用户行驶方向，方向角。
	 * @param ufoDir
	 * 用户行驶方向，方向角。
	 */
	public void setUfoDir(int ufoDir) {
		// A heading angle, stored without a range check.
		this.ufoDir = ufoDir;
	}

	/**
	 * 获取是否返回目的地名称
	 * @return 是否返回目的地名称
	 */
	public boolean isRequestDestName() {
		return requestDestName;
	}

	/**
	 * 设置是否返回目的地名称
	 * @param requestDestName
	 * 是否返回目的地名称
	 */
	public void setRequireDestName(boolean requestDestName) {
		// The setter says Require while the field and getter say request. Both act on
		// requestDestName.
		this.requestDestName = requestDestName;
	}
	
	

}
