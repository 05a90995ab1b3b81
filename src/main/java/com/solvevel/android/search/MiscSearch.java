/*
 * Groups static wrappers over the request2 classes. Every method creates a new request or client
 * object, hands its arguments straight to one method on it and returns that method's value. There
 * are no fields, so calls share no state and need no order. Return types follow the delegate:
 * pushAdvertInfo gives an int, getProductSetting a String and the rest ReturnResult. Several
 * public names differ from the delegate they reach (updateAdvertInfo calls queryNearby,
 * updatePOITypeResource uses VersionRequest), so trace by the call, not the name.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.beans.FeedBackLoc;
import com.solvevel.android.search.request2.StaticInfoRequest;
import com.solvevel.android.search.request2.NearbySearchRequest;
import com.solvevel.android.search.request2.FeedbackRequest;
import com.solvevel.android.search.request2.RegionQueryRequest;
import com.solvevel.android.search.request2.VersionRequest;
import com.solvevel.android.search.request2.KeywordRequest;
import com.solvevel.android.search.request2.UpdatedPoiRequest;
import com.solvevel.android.search.request2.DetailRequest;
import com.solvevel.android.search.request2.SettingsClient;
import com.solvevel.android.search.request2.ModuleRequest;
import com.solvevel.android.search.request2.LookupRequest;

/**
 * 其他搜索功能核心类
 *
 */
public class MiscSearch {

	/**
	 * 判断是否有更新
	 * @param advertId
	 * @param count
	 * */
	
	public static int pushAdvertInfo(String advertId,int count){
		NearbySearchRequest request=new NearbySearchRequest();
		// advertId and count are forwarded unchanged; no null or range check happens at this
		// level.
		return request.checkCount(advertId,count);
	}
	
	/**
	 * 获取广告信息
	 * @param GpsX
	 * @param GpsY
	 * */
	
	public static ReturnResult updateAdvertInfo(String appKey,
			int shortSide,
			int longSide,
			int limit,
			float GpsX,
			float GpsY){
		NearbySearchRequest request=new NearbySearchRequest();
		// The argument order must match queryNearby: the two int sides, then limit, then GpsX
		// before GpsY. Swapping the float pair would still compile.
		return request.queryNearby(appKey,shortSide,longSide,limit,GpsX,GpsY);
	}
	
	public static ReturnResult getProductMessage(String appKey, String version, double lastTime, int maxResult){
		UpdatedPoiRequest request=new UpdatedPoiRequest();
		// lastTime is a double, so a long timestamp passed by a caller is widened implicitly, and
		// long values above 2^53 lose precision in that conversion.
		return request.queryUpdated(appKey, version, lastTime, maxResult);
	}

	/**
	 * Overload taking two strings and a double start time; it calls queryStatus, the four-argument
	 * updateFeedBackMessage below calls queryStartTime.
	 */
	public static ReturnResult updateFeedBackMessage(String appId, String userId,
					double since) {
		FeedbackRequest request=new FeedbackRequest();
		return request.queryStatus(appId, userId, since);
	}
	
	public static ReturnResult updateProductVersion(String appKey, String version) {
		LookupRequest request=new LookupRequest();
		return request.query(appKey, version);
	}
	
	public static ReturnResult updateProductRecommend(String appKey, String version) {
		DetailRequest request=new DetailRequest();
		return request.queryDetail(appKey, version);
	}
	
	public static ReturnResult updateProductContactInfo(String appKey) {
		KeywordRequest request=new KeywordRequest();
		return request.queryKeyword(appKey);
	}
	
	public static ReturnResult getUULock(String appVersion, String md5Id, String func, String productStatement){
		ModuleRequest request=new ModuleRequest();
		// getUULock and getModulesLock share ModuleRequest but reach different methods, queryPath
		// and queryModule, each on its own new instance.
		return request.queryPath(appVersion,md5Id,func,productStatement);
	}
	
	public static ReturnResult getModulesLock(String appVersion,String  virtualModuleId,  String appName, String locale){
        ModuleRequest request=new ModuleRequest();
		return request.queryModule(appVersion, virtualModuleId, appName, locale);
    }
	
	public static String getProductSetting(String appKey){
		SettingsClient client=new SettingsClient();
		// This is the only method here that returns a plain String; whatever fetchSetting yields
		// reaches the caller unwrapped.
		return client.fetchSetting(appKey);
	}
	
	public static ReturnResult updateLogoResource(String appKey, int shortSide, int longSide){
		RegionQueryRequest request=new RegionQueryRequest();
        // Goes through RegionQueryRequest with only the key and the two sides; unlike
        // updateAdvertInfo, it sends no limit or GPS position.
        return request.queryRegion(appKey, shortSide, longSide);
	}
	
	/**
	 * This and updateAdminFunctionCodeResource both use StaticInfoRequest. Here it is
	 * requestPrimary; there it is requestSecondaryInfo.
	 */
	public static ReturnResult updateAdminCodeResource(){
		StaticInfoRequest request=new StaticInfoRequest();
		return request.requestPrimary();
	}
	
	public static ReturnResult updateAdminFunctionCodeResource(){
		StaticInfoRequest request=new StaticInfoRequest();
		return request.requestSecondaryInfo();
	}
	
	public static ReturnResult updatePOITypeResource(){
		VersionRequest request=new VersionRequest();
		// Takes no arguments, so nothing from the caller shapes this request at this level.
		return request.requestVersion();
	}
	
	/**
	 * Overload chosen by its four arguments, the last a double named since.
	 */
	public static ReturnResult updateFeedBackMessage(String appId, String userId,
			String types, double since){
		FeedbackRequest request=new FeedbackRequest();
		return  request.queryStartTime(appId,userId, types, since);
	}
	
    /**
     * The seven-argument form carries contextType and a FeedBackLoc and calls queryContext. The
     * five-argument form below has neither and calls submitFeedback.
     */
    public static ReturnResult submitFeedBackMessage(String appId,
													 String userId,
													 String channel,
													 String uucode,
													 int contextType,
													 String content,
													FeedBackLoc loc) {
		FeedbackRequest request=new FeedbackRequest();
		return request.queryContext(appId,userId,channel, uucode, contextType, content, loc);
    }
	public static ReturnResult submitFeedBackMessage(String appKey,
			String userId,
			String content,
			String userToken,
			String deviceInfo) {
		FeedbackRequest request=new FeedbackRequest();
		// All five arguments are Strings, so a call with userToken and deviceInfo swapped still
		// compiles; keep the order appKey, userId, content, userToken, deviceInfo.
		return request.submitFeedback(appKey,userId,content,userToken,deviceInfo);
	}
	public static ReturnResult putPicture(byte[] data, String url){
		FeedbackRequest request=new FeedbackRequest();
		// putPicture and putAudio differ only in the delegate method, uploadImage versus
		// uploadVoice; the byte array and url are passed on unchanged.
		return request.uploadImage(data,url);
	}
	public static ReturnResult putAudio(byte[] data, String url){
		FeedbackRequest request=new FeedbackRequest();
		return request.uploadVoice(data,url);
	}
}
