/*
 * Holds the parameters of a POI search and turns them into a request string. Subclasses pick which
 * accessors to make public, set defaults in their constructors, and supply the function code and
 * parser. buildUri asks each get...Uri hook for a fragment, treats an empty string as "omit", and
 * joins the rest with &. PoiSearch calls buildUri and getResultParser, then hands the object back
 * to its listener.
 */
package com.solvevel.android.search.poi;

import android.text.TextUtils;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

import java.net.URLEncoder;

/**
 * POI搜索的参数实体
 *
 */
public abstract class PoiSearchRequire {

	/**
	 * Read once when the class is initialized, so the configuration must be loadable by then, and
	 * later changes do not reach these flags.
	 */
	protected final static boolean HAS_GROUPBUY_INFO = ConfigLoader.getInstance().getServiceConfig().hasGroupBuyInfo();//判断是否有团购信息
	protected final static boolean HAS_HOTEL_INFO = ConfigLoader.getInstance().getServiceConfig().hasHotelInfo();//判断是否有酒店信息
	protected static final String EMPTY_URI = "";
	
	/**
	 * Not part of the URI; it travels with the request object that PoiSearch passes back to the
	 * listener.
	 */
	private int identification;

	private String keyword;
	private GeoPoint position;
	private String region;
	private int radius;
	private GeoRect rect;
	private int pageIndex;
	private int countPerPage;
	private SortFilter sortFilter;
	private int scope;
	private int sourceId;

	final String buildUri() {
		// Fragments go in a fixed order: keyword, region, radius, rect, position, page, sort,
		// scope, id. For example, keyword cafe, radius 500 and page 1 of size 10 on function
		// 10030010, with scope 0 and no sort, yields
		// 10030010q=cafe&radius=500&page_num=1&page_size=10.
		StringBuffer params = new StringBuffer();
		
		//开始放置参数
		appendParam(params, getKeywordUri());
		appendParam(params, getRegionUri());
		appendParam(params, getRadiusUri());
		appendParam(params, getRectUri());
		appendParam(params, getPositionUri());
		appendParam(params, getPageUri());
		appendParam(params, getSortFilterUri());
		appendParam(params, getScopeUri());
		appendParam(params, getSourceIDUri());

		//开始拼接参数
		String uri = getFunctionUri();
		// A null function code yields the empty string, which PoiSearch reports as 65535; with no
		// parameters the function code alone is returned.
		if(uri == null){
			uri = EMPTY_URI;
		}else if(params.length()>1){
			uri = uri+params.substring(1);//第一个字符是"&",去掉就可以了
		}
		return uri;
	}
	
	//外部传入的参数
	public void setIdentification(int identification){
		this.identification = identification;
	}
	
	protected void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	protected void setPosition(GeoPoint position) {
		this.position = position;
	}

	protected void setRegion(String region) {
		this.region = region;
	}

	protected void setRadius(int radius) {
		this.radius = radius;
	}

	protected void setRect(GeoRect rect) {
		this.rect = rect;
	}

	protected void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	protected void setCountPerPage(int countPerPage) {
		this.countPerPage = countPerPage;
	}

	protected void setSortFilter(SortFilter sortFilter) {
		this.sortFilter = sortFilter;
	}
	
	protected void setScope(int scope){
		this.scope = scope;
	}

	protected void setSourceID(int sourceID) {
		this.sourceId = sourceID;
	}
	
	public int getIdentification(){
		return identification;
	}
	
	protected String getKeyword() {
		return keyword;
	}

	protected String getRegion() {
		return region;
	}

	protected int getRadius() {
		return radius;
	}

	protected GeoRect getRect() {
		return rect;
	}

	protected GeoPoint getPosition() {
		return position;
	}

	protected int getPageIndex() {
		return pageIndex;
	}

	protected int getCountPerPage() {
		return countPerPage;
	}

	protected SortFilter getSortFilter() {
		return sortFilter;
	}
	
	protected int getScope(){
		return scope;
	}

	protected int getSourceID() {
		return sourceId;
	}

	//判断是否需要添加对应的参数，如果需要则拼出参数文本，否则返回空串
	protected String getKeywordUri(){
		// A null or empty keyword sends nothing; the Category subclasses override this to send
		// keyword= instead.
		String uri = EMPTY_URI;
		if(!TextUtils.isEmpty(keyword)){
			uri = "q=" + URLEncoder.encode(keyword);
		}
		return uri;
	}
	
	protected String getRegionUri(){
		String uri = EMPTY_URI;
		if(!TextUtils.isEmpty(region)){
			uri = "region=" + URLEncoder.encode(region);
		}
		return uri;
	}
	
	protected String getRadiusUri(){
		String uri = EMPTY_URI;
		// A radius of zero (the field default) or below is left out.
		if(radius > 0){
			uri = "radius="+radius;
		}
		return uri;
	}
	
	protected String getRectUri(){
		String uri = EMPTY_URI;
		// Needs the rectangle and both its corners. It sends pointLB and then pointRT, each as
		// latitude then longitude, joined by encoded commas (%2C).
		if(rect != null){
			GeoPoint pointLB = rect.getPointLB();
			GeoPoint pointRT = rect.getPointRT();
			if(pointLB!=null && pointRT!=null){
			    // Each coordinate is divided by 2560 and then by 3600, that is by 9216000, so a
			    // stored 276480000 becomes 30.0.
			    float latfLB = pointLB.latitude / 2560.0F / 3600.0F;
			    float lontfLB = pointLB.longitude / 2560.0F / 3600.0F;
			    
			    float latfUR = pointRT.latitude / 2560.0F / 3600.0F;
			    float lontfUR = pointRT.longitude / 2560.0F / 3600.0F;
			    
			    StringBuffer buffer = new StringBuffer();
			    buffer.append("bounds=");
			    buffer.append(latfLB);
		        buffer.append(URLEncoder.encode(","));
		        buffer.append(lontfLB);
		        buffer.append(URLEncoder.encode(","));
		        buffer.append(latfUR);
		        buffer.append(URLEncoder.encode(","));
		        buffer.append(lontfUR);
			    
			    uri = buffer.toString();
			}
		}
		return uri;
	}
	
	protected String getPositionUri(){
		String uri = EMPTY_URI;
		if(position != null){
		    // Same scaling as the rectangle: latitude 276480000 and longitude 1105920000 give
		    // location=30.0%2C120.0.
		    float latitude = position.latitude / 2560.0F / 3600.0F;
		    float longitude = position.longitude / 2560.0F / 3600.0F;
		    StringBuffer buffer = new StringBuffer();
		    buffer.append("location=");
		    buffer.append(latitude);
	        buffer.append(URLEncoder.encode(","));
	        buffer.append(longitude);
	        uri = buffer.toString();
		}
		return uri;
	}
	
	protected String getPageUri(){
		String uri = EMPTY_URI;
		// If either the index or the size is 0, neither page parameter is sent.
		if(pageIndex > 0 && countPerPage > 0){
            StringBuffer buffer = new StringBuffer();
    		buffer.append("page_num=");
    		buffer.append(pageIndex);
    		buffer.append("&page_size=");
    		buffer.append(countPerPage);
			uri = buffer.toString();
		}
		return uri;
	}
	
	protected String getSortFilterUri(){
		String uri = EMPTY_URI;
		// The enum's text is appended as it is, without URL encoding.
		if(sortFilter != null){
			uri = sortFilter.filterUri;
		}
		return uri;
	}
	
	protected String getScopeUri(){
		String uri = EMPTY_URI;
		// Scope is the 1 + 2 flag sum set by subclasses; 0 sends no scope parameter.
		if(scope > 0){
			uri = "scope="+scope;
		}
		return uri;
	}
	
	protected String getSourceIDUri(){
		String uri = EMPTY_URI;
		if(sourceId > 0){
			uri = "id="+sourceId;
		}
		return uri;
	}
	
	//抽象函数
	abstract PoiResultParser getResultParser();
	/**
	 * Subclasses return a fixed numeric code, which buildUri puts directly in front of the
	 * parameters.
	 */
	protected abstract String getFunctionUri();
	
	// 参数枚举
	/**
	 * 对搜索结果的filter
	 *
	 */
	protected static enum SortFilter{
		/**
		 * The single constant carries the whole filter=sort_name:distance fragment, so
		 * getSortFilterUri needs no formatting.
		 */
		DISTANCE("filter=sort_name:distance");
		
		private String filterUri;
		private SortFilter(String uri){
			this.filterUri = uri;
		}
	}
	
	// 工具函数
	private void appendParam(StringBuffer params, String uri){
		// Each non-empty fragment gets a leading &, so a non-empty buffer starts with &, and
		// buildUri strips that first character.
		if(!EMPTY_URI.equals(uri)){
			params.append("&");
			params.append(uri);
		}
	}
}
