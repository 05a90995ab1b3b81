/*
 * Static entry points for electronic-eye data. Each call builds a fresh BlockRequestClient or
 * RequestSender, forwards its arguments unchanged and returns the delegate's result, so calls
 * share no state.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.request.RequestSender;
import com.solvevel.android.search.request.BlockRequestClient;

/**
 * 电子眼搜索核心类
 *
 */
public class EEyeSearch {
	
	/**
	 * 返回区域范围电子眼数据
	 * @param x x坐标
	 * @param y y坐标
	 * @return 电子眼数据信息
	 * */
	
	public static ReturnResult GetGuideEEye(int[] x,int[] y){
		BlockRequestClient client=new BlockRequestClient();
		// x and y are passed on unchecked, so null or unequal-length arrays reach queryBlocks as
		// they are.
		return client.queryBlocks(x, y);
	}
	
	public static int tipOffEEyeToServer(byte Type,
			int resLon, int resLat,
			int citycode){
		RequestSender sender = new RequestSender();
		return sender.queryPointCode(Type, resLon, resLat, citycode);
	}
	
	public static int updateEEyeToServer(String id ,byte Type,
			int resLon, int resLat,
			int citycode){
		RequestSender sender = new RequestSender();
		return sender.queryIdPointCode(id, Type, resLon, resLat, citycode);
	}
	
	public static int deleteEEyeToServer(String id){
		RequestSender sender = new RequestSender();
		// Only the id is forwarded here; unlike the add and update calls, no type, position or
		// city code goes to queryId.
		return sender.queryId(id);
	}

	public static int addEEyeToServer(String id ,byte Type,
			int resLon, int resLat,
			int citycode){
		RequestSender sender = new RequestSender();
		return sender.queryIdCode(id, Type, resLon, resLat, citycode);
	}
}
