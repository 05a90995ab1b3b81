/*
 * Runs one POI request. It builds the URI from the request, fetches bytes through NetManager,
 * decodes them as UTF-8, parses them with the request's own parser and reports to the listener.
 * The listener is called once, from the finally block, with the request, the result and a status
 * code, whatever happened.
 */
package com.solvevel.android.search.poi;

import android.text.TextUtils;
import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.PoiResult;

import org.json.JSONException;

/**
 * 进行POI搜索的具体类
 *
 */
public class PoiSearch {
	
	private PoiSearchRequire request;
	private Search.ISearchListener listener;
	
	public PoiSearch(PoiSearchRequire require, Search.ISearchListener listener){
		this.request = require;
		this.listener = listener;
	}
	
	public void search(){
		// Codes: 0 parsed, 1 null response or unexpected error, 2 empty body, 3 bad JSON, 65535 no
		// URI. result stays null unless the code is 0.
		int code = 1;
		PoiResult result = null;
		try{
			byte [] data;
			String uri = request.buildUri();
			if(!TextUtils.isEmpty(uri)){
				data = NetManager.getInstance().requestBytes(uri);
				if(data == null){
					code = 1;
				}else if(data.length == 0){
					code = 2;
				}else{
					String raw = new String(data, "UTF-8");
					result = request.getResultParser().parse(raw);
					code = 0;
				}
			}else{
				//无法取到url是说明参数异常
				code = 65535;
			}
		}catch (JSONException e) {
			//json解析异常
			code = 3;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}catch(Throwable e){
			//其它未知异常
			code = 1;
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		}finally{
			//无论结果如何都通知监听者
			if(listener != null){
				listener.onGetPoiResult(request, result, code);
			}
		}
	}
}
