/*
 * Estimates the device's position from the serving and neighbouring cell towers and a fresh Wi-Fi
 * scan by posting them as JSON to the configured geolocation server, then publishes any result
 * through ProviderHub. startLocating schedules locate on a Timer thread, and stopLocating cancels
 * it. Each pass chains collectCells and scanWifi, the JSON builders, requestLocation (which calls
 * postLocateRequest), attachCellWifiInfo and applyLocation. The static flags ProviderHub.gpsFixed
 * and networkFixed decide whether a pass starts and whether its result is dispatched. The
 * signalStrength field is filled by a PhoneStateListener registered in the constructor and read
 * when the serving cell is built.
 */
package com.solvevel.android.location;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.config.Configure;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.util.LogLibrary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基站定位和wifi定位
 * */
public class CellWifiLocator {

	//Timer
	private Timer timer;
	/**
	 * Both timer and timerTask are replaced together by startLocating and cleared together by
	 * stopLocating.
	 */
	private TimerTask timerTask;
	
	//cid等信息由此对象提供
	private TelephonyManager telephonyManager;
	//信号强度
	private int signalStrength;
	
	//wifi定位
	private WifiManager wifiManager;

	/**
	 * Any failure while getting the system services or registering the listener is only printed,
	 * so either manager may be left null. scanWifi checks for a null wifiManager, while
	 * collectCells relies on its own catch.
	 */
	public CellWifiLocator(Context context) {
		try {
			telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			listenSignalStrength();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动定位
	 * @param interval 定位间隔
	 * */
	public void startLocating(int interval){
		// A network fix or a GPS fix already held by ProviderHub blocks the start, so calling
		// again while networkFixed is set does nothing until stopLocating clears it.
		boolean needNetLocator = true;
		if(ProviderHub.networkFixed){
			needNetLocator = false;
		}else if(ProviderHub.gpsFixed){
			needNetLocator = false;
		}
		
		//如果已有网络定位结果或gps在运行，就不启动网络定位
		if(needNetLocator){
			// Any earlier timer is cancelled first so that repeated starts never leave two
			// schedules calling locate at the same time.
			if (timer != null) {
				// 取消Timer
				try {
					timer.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (timerTask != null) {
				try {
					timerTask.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			timer = new Timer();
			// locate runs on the Timer's background thread, which is needed because scanWifi
			// sleeps and the HTTP request blocks there.
			timerTask = new TimerTask() {

				@Override
				public void run() {
					try {
						locate();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
			// Runs the first pass at once and then repeats it every interval milliseconds,
			// measured from the start of the previous run.
			timer.schedule(timerTask, 0, interval);
		}
	}
	
	/**
	 * 结束定位
	 * */
	public void stopLocating(){
		if (timer != null) {
			// 取消Timer
			try {
				timer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			timer = null;
		}
		if (timerTask != null) {
			try {
				timerTask.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			timerTask = null;
		}
		
		// Clearing networkFixed is what lets a later startLocating schedule passes again.
		if(ProviderHub.networkFixed){
			ProviderHub.networkFixed = false;
		}
	}
	

	/**
	 * 网络定位，尝试基站和wifi定位，如果不成功，尝试百度定位
	 * */
	public void locate(){
		// The fallback provider on the location manager is started only when this pass got no
		// server fix and no GPS fix is held.
		boolean bLocateWithCellWifiSucess = false;
		//基站wifi定位
		bLocateWithCellWifiSucess = locateWithCellWifi();
		//百度定位
		if( (!bLocateWithCellWifiSucess) && (!ProviderHub.gpsFixed) ){
			SolvevelManager.getSolvevelLocationManager().startBaidu();
		}
	}
	
	/**
	 * 收集基站和wifi信息，请求服务器定位
	 * 
	 * */
	private boolean locateWithCellWifi(){
		Location l = null;
		boolean bLocateSucess = false;
		
		try 
		{
			JSONObject requestJSON = new JSONObject();
			List<CellInfo> cells = collectCells();
			List<ScanResult> wifisRX = scanWifi();
			JSONArray cell_towers = toCellTowersJson(cells);
			JSONArray wifi_access_points = toWifiAccessPointsJson(wifisRX);
			
			// The request goes out only if at least one array has entries, so a pass with no
			// SIM-backed cells and no Wi-Fi results makes no network call and returns false.
			if(!bothEmpty(cell_towers,wifi_access_points)){
				//构造消息
				if( null != cell_towers && cell_towers.length() > 0 )
					requestJSON.put("cell_towers", cell_towers);
				if( null != wifi_access_points && wifi_access_points.length() > 0 )
					requestJSON.put("wifi_access_points", wifi_access_points);

				//发送定位请求
				l = requestLocation(requestJSON);
				
				//结果位置信息中插入cid、lac等信息
				l = attachCellWifiInfo(l, cells, wifisRX);
				
				//应用定位结果
				bLocateSucess = applyLocation(l);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return bLocateSucess;
	}
	
	/**
	 * 结果位置信息中插入cid、lac等信息
	 * */
	private Location attachCellWifiInfo(Location l,List<CellInfo>cells,List<ScanResult>wifisRX){
		// A null location, for example after both request attempts fail, passes straight through,
		// so applyLocation then reports failure.
		if( (null == cells && null == wifisRX) || null == l){
			return l;
		}
		
		int m_php_cellid = 0;
		int m_php_lac = 0;
		int m_systemid = 0;
		String m_php_others = "";
		
		String m_wifimac = "";
		
		try {
			// The serving cell supplies cid, lac and systemid, and the other cells are joined as
			// "lac:cid;". For example, neighbours (lac 10, cid 5) and (lac 10, cid 7) give
			// "10:5;10:7" once the trailing separator is removed.
			if(null == cells || cells.size() <= 0 ){
				//什么都不做
			}else{
				for(int i = 0 ; i < cells.size(); i ++){
					try{
						CellInfo cell = cells.get(i);
						if(cell.isServing()){
							//处理服务小区
							m_php_cellid = cell.getCid2();
							m_php_lac = cell.getLac2();
							String imsi = cell.getMnc();
							// An empty or non-numeric mnc makes this call throw. The per-cell
							// catch keeps the cid and lac already set, and systemid stays 0.
							m_systemid = Integer.valueOf(imsi);
						}else{
							m_php_others += cell.getLac2() + ":" + cell.getCid2() + ";";
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if(null != m_php_others && (!m_php_others.equals("")) ){
					//去掉最后的";"
					m_php_others = m_php_others.substring(0,m_php_others.length()-1);
				}
			}
			if(null != wifisRX && wifisRX.size() > 0 ){
				for(int i=0;i<wifisRX.size();i++){
					try{
						ScanResult wifiRX = wifisRX.get(i);
						m_wifimac += wifiRX.BSSID + ";";
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if(null != m_wifimac && (!m_wifimac.equals("")) ){
					//去掉最后的";"
					m_wifimac = m_wifimac.substring(0,m_wifimac.length()-1);
				}
			}
			
			// requestLocation already set a Bundle holding decrypted and frequency, so these keys
			// are added to it rather than replacing it.
			Bundle extras = l.getExtras();
			if( null == extras ){
				extras = new Bundle();
			}
			extras.putInt("cid", m_php_cellid);
			extras.putInt("lac", m_php_lac);
			extras.putString("otherCids", m_php_others);
			extras.putString("mac", m_wifimac);
			extras.putInt("systemid", m_systemid);
			l.setExtras(extras);
		}catch(Exception e){
			LogLibrary.sendOnlyOnceTimeDebug(e);
			e.printStackTrace();
		}
		return l;
	}
	
	private boolean bothEmpty(JSONArray cell_towers,JSONArray wifi_access_points){
		return ((null == cell_towers || cell_towers.length() == 0 ) && ( (null == wifi_access_points) || (wifi_access_points.length() == 0)));
	}
	
	/**
	 * 代表一个基站
	 * */
	public class CellInfo {  
		  /**
		   * cid and lac have the values 0 and -1 treated as invalid by collectCells. The rssi unit
		   * depends on the source: the listener's GSM or CDMA reading for the serving cell, or
		   * NeighboringCellInfo for neighbours.
		   */
		  private int cid;  
		  private String imsi;  
		  private int lac;  
		  private int rssi;
		  private String mcc;
		  private String mnc;
		  private boolean serving;
		 
		  public CellInfo(){    
			  cid = 0;   
			  imsi = "";   
			  lac = 0;   
			  rssi = 0;   
			  mcc = "";
			  mnc = "";
			  serving = false;
		  }       
		  
		  public int getCid2() { return cid; }   
		  public String getImsi() { return imsi; }   
		  public int getLac2() { return lac; }   
		  public int getRssi2() { return rssi; }    
		  public String getMcc() { return mcc; }  
		  public String getMnc() { return mnc; }    
		  
		  public void setCid(int c) { cid = c; }   
		  public void setImsi(String i) { imsi = i; }    
		  public void setLac(int l) { lac = l; }    
		  public void setRssi(int r) { rssi = r; }  
		  public boolean isServing(){ return serving; }
		  
		  public void setMcc(String s) { mcc = s; }    
		  public void setMnc(String s) { mnc = s; }
		  public void setServing(boolean s){serving = s;}
	}  
	
	/**
	 * 收集基站信息
	 * */
	private List<CellInfo> collectCells(){
		// The serving cell, when valid, is always added first, so index 0 holds it. Neighbours
		// follow in the order the telephony service lists them.
		List<CellInfo> listCells = new ArrayList<CellInfo>();
		 try{   
			 //当前的cell
			 CellInfo sc = new CellInfo();
			 
			 //网络类型，1为GSM网,2为CDMA网
			 int nNetType = telephonyManager.getPhoneType(); 

			 int nCellID = 0;
			 int nLac = 0;
			 String imsi = telephonyManager.getSubscriberId();
			 String mcc = "";
			 String mnc = "";
			 // mcc and mnc are cut from the subscriber id as its first three digits and the next
			 // two. For example, "123456789012345" gives mcc "123" and mnc "45". A subscriber id
			 // shorter than five characters throws, and the catch then returns the list built so
			 // far.
			 if( null != imsi && (!imsi.trim().equals("")) ){
				 mcc = imsi.substring(0,3);
				 mnc = imsi.substring(3,5);
			 }
			 
			 if(TelephonyManager.PHONE_TYPE_GSM == nNetType){
				 GsmCellLocation location = (GsmCellLocation)telephonyManager.getCellLocation();
				 if(location != null){
					 nCellID = location.getCid();
					 nLac = location.getLac();
				 }
			 }else if(TelephonyManager.PHONE_TYPE_CDMA == nNetType){
				 CdmaCellLocation location = (CdmaCellLocation) telephonyManager.getCellLocation();
				 if(location != null){
					 nCellID = location.getBaseStationId();
					 nLac = location.getNetworkId();
					 // On CDMA, the system id replaces the mnc and the network id is used in the
					 // lac position.
					 mnc = String.valueOf(location.getSystemId());
				 }
			 }
			 
			 // The serving cell is kept only when both ids are non-zero.
			 if( nLac != 0 && nCellID != 0 ){
				 sc.setCid(nCellID);
				 sc.setLac(nLac);
				 sc.setImsi(imsi);
				 sc.setRssi(signalStrength);
				 sc.setMcc(mcc);
				 sc.setMnc(mnc);
				 sc.setServing(true);
				 listCells.add(sc);
			 }
			 
			 List<NeighboringCellInfo> neighboringCellInfo = telephonyManager.getNeighboringCellInfo();
			 if( neighboringCellInfo != null ){
				 int size = neighboringCellInfo.size();
				 for( int i = 0 ; i < size ; i ++ ){
					 int nCID = neighboringCellInfo.get(i).getCid();
					 if( nCID != 0 && nCID != -1 ){//当非GSM网络到2G时，会返回CID=-1,此处直接过滤掉这种情况
						 int nLAC = neighboringCellInfo.get(i).getLac();
						 //LAC无效时取服务小区的LAC
						 if( nLAC == -1 || nLAC ==0 ){
							 nLAC = nLac;
						 }
						 
						 CellInfo c = new CellInfo();
						 c.setCid(nCID);
						 c.setLac(nLAC);
						 c.setImsi(imsi);
						 
						 c.setRssi(neighboringCellInfo.get(i).getRssi());
						 
						 // When the loop runs to the end, j equals the list size, meaning no entry
						 // has the same cid and lac, so the neighbour is added. On a match it is
						 // dropped, and if the match is the first entry, that entry takes the
						 // neighbour's rssi.
						 int j = 0 ;
						 for( ; j < listCells.size(); j ++ ){
							 CellInfo cellInfo = listCells.get(j);
							 if( cellInfo.getCid2() == c.getCid2() && cellInfo.getLac2() == c.getLac2() ){
								 //服务小区去RSSI直接取rssi
								 if( j == 0 ){
									 listCells.get(0).setRssi(c.getRssi2());
								 }
								 break;
							 }
						 }
						 if( j == listCells.size() ){
							 listCells.add(c);
						 }
					 }
				 }
			 }
		 }catch( Exception e ){
			 e.printStackTrace();
		 }
		 return listCells;
	}
	
	/**
	 * 监听信号强度
	 * */
	private void listenSignalStrength(){
		SignalStrengthListener mSignalStrengthListener = new SignalStrengthListener();
		// The listener stays registered for the object's whole life, since nothing here
		// unregisters it.
		telephonyManager.listen(mSignalStrengthListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	
	/**
	 * 对信号强度的监听器
	 */
	private class SignalStrengthListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			//网络类型，1为GSM网,2为CDMA网
			int nNetType = telephonyManager.getPhoneType();
			if( TelephonyManager.PHONE_TYPE_GSM == nNetType ){
				// On GSM this stores the GSM signal strength value, and on CDMA it stores dBm, so
				// the stored number's scale depends on the phone type.
				CellWifiLocator.this.signalStrength = signalStrength.getGsmSignalStrength();
			}else if( TelephonyManager.PHONE_TYPE_CDMA == nNetType ){
				CellWifiLocator.this.signalStrength = signalStrength.getCdmaDbm();
			}
		}
	}  
	
	
	
	
	/**
	 * 触发wifi扫描，并返回扫描结果
	 * */
	public List<ScanResult> scanWifi() {
		List <ScanResult> wifisRX = null;
		
		if(null == wifiManager){
			return wifisRX ;
		}
		
		//触发扫描，等待4秒
		wifiManager.startScan();
		try{
			Thread.sleep(4000) ;
		}catch(Exception e){
			e.printStackTrace() ;
		}

		//获取扫描结果
		wifisRX = wifiManager.getScanResults();
        return wifisRX ;
	}

	
	/**
	 * 定位请求的http结果
	 */
	static class HttpResult{
		/**
		 * statusCode stays 0 when no HTTP response was received. body is set only for a 200
		 * response.
		 */
		int statusCode = 0 ;
		byte[] body ;
		
		public HttpResult(int statusCode, byte[] body) {
			super();
			this.statusCode = statusCode;
			this.body = body;
		}
		/**
		 * 返回http状态码
		 * @return http状态码
		 * */
		public int getStatusCode(){
			return statusCode;
		}
		
		/**
		 * 返回http包体
		 * */
		public byte[] getBody(){
			return this.body ;
		}
	}

	/**
	 * 解析请求得到的消息，并生成location
	 * @param json 网络定位请求消息
	 * */
	private Location requestLocation(JSONObject json) {
		
		if( null == json ){
			return null;
		}
		
		Location l = null ;
		// At most two attempts are made. Only a 504 or 408 status gives a second try. Any other
		// status without a body, a missing loc_type, or a parse error ends the loop with a null
		// result.
		for( int i =  0 ; i < 2; i ++  ){
			try{
				HttpResult response = postLocateRequest(json);
				if( response.getStatusCode() == 504 || response.getStatusCode() == 408 ){//超时处理
					continue;
				}
				if(null == response.getBody()){
					break;
				}
				JSONObject jsonout = new JSONObject(new String(response.getBody(),"UTF-8"));
				PrintLog.i("solvevel", jsonout.toString()) ;
				if( !jsonout.has("loc_type")  )
					break ;
				// The server's loc_type string becomes the provider name. Accuracy defaults to
				// 1000 when it is missing or unreadable.
				l = new Location(jsonout.getString("loc_type")) ;
				if( jsonout.has("lat") )
					l.setLatitude(jsonout.getDouble("lat")) ;
				if( jsonout.has("lon") )
					l.setLongitude(jsonout.getDouble("lon")) ;
				if( jsonout.has("accuracy") )
				{
					try{
						l.setAccuracy((float) jsonout.getDouble("accuracy")) ;
					}catch(Exception e)
					{
						l.setAccuracy(1000) ;
					}
				}
				else
					l.setAccuracy(1000) ;
				Bundle extra = new Bundle();
				extra.putBoolean("decrypted", true) ;
				extra.putInt("frequency", 1) ;
				l.setExtras(extra) ;
				return l ;
			}catch(Exception e){
				e.printStackTrace();
				break;
			}
		}
		return l ;
	}
	
	static public HttpResult postLocateRequest(JSONObject json) {
		// The server base comes from Configure, and the path "/location/geolocate" is appended to
		// it.
		String server =  Configure.getConfigure().getDirectConURL() + "/location/geolocate" ;

		
		URL url;
		
		int rer_code_ = 0;
		InputStream res_body_ = null;
		OutputStream os_ = null;
		HttpURLConnection urlConn = null;
		
		try {
			url = new URL(server);
			// getBytes uses the platform default charset, and Content-Length is that byte count.
			byte[] conBytes = json.toString().getBytes();

			Map<String,String> properties = new HashMap<String,String>();
			properties.put("Content-Type", "application/json");
			properties.put("Content-Length", String.valueOf(conBytes.length));
			
			urlConn = openConnection(url, "POST", properties);

			os_ = urlConn.getOutputStream();
			try {
				os_.write(conBytes);
				os_.flush();
			} finally {
				os_.close();
			}
			
			rer_code_ = urlConn.getResponseCode();
			// The response stream is read only for status 200. Any other code comes back with a
			// null body, so requestLocation can tell a timeout (504 or 408) from other failures.
			if (rer_code_ == 200) {
				res_body_ = urlConn.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (res_body_ != null)
		{
			try {
				// The body is read in 512-byte chunks until read returns -1.
				ByteArrayBuffer bab = new ByteArrayBuffer(512);
				byte[] temp = new byte[512];
				for (;;) {
					int cnt = res_body_.read(temp);
					if (-1 == cnt) {
						break;
					}
					bab.append(temp, 0, cnt);
				}
				return new HttpResult(rer_code_, bab.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					res_body_.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				urlConn.disconnect();
			}
		}

		if (urlConn != null) {
			urlConn.disconnect();
		}
		return new HttpResult(rer_code_, null) ;
	}
	public static HttpURLConnection openConnection(URL url, String method, Map<String, String> properties) throws IOException, ProtocolException{
		HttpURLConnection conn;
		conn = (HttpURLConnection)url.openConnection();
		// Connect and read timeouts are each 10 seconds. connect is called here, so the caller
		// gets a live connection ready for writing.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod(method);

		conn.setUseCaches(false);

		Iterator<Entry<String, String>> iterator = properties.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			conn.setRequestProperty(entry.getKey(), entry.getValue());
		}

		conn.connect();
		return conn;
	}

	/**
	 * 将无线信息转为json格式，转为tower格式
	 * */
	private JSONArray toCellTowersJson(List<CellInfo> cells){
		JSONArray cell_towers = new JSONArray();
		try{
			if(null == cells ||cells.size() == 0 ){
				return cell_towers;
			}
			for( int i = 0 ; i < cells.size(); i++ ){
				CellInfo cell = cells.get(i);
				try {
					JSONObject ci = new JSONObject();
					// A cell whose subscriber id is empty is skipped. Without a SIM id, no tower
					// entries are sent.
					if(null != cell.getImsi() && (!cell.getImsi().trim().equals("")) ){
						ci.put("cid", cell.getCid2());
						ci.put("lac", cell.getLac2());
						ci.put("mcc", cell.getMcc());
						ci.put("mnc", cell.getMnc());
						ci.put("rssi", cell.getRssi2());
					}else{
						continue;
					}
					cell_towers.put(ci);
				} catch (Exception e) {
					e.printStackTrace();
					LogLibrary.sendOnlyOnceTimeDebug(e);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
		return cell_towers;
	}
	/**
	 * 将扫描到的wifi信息转换成json
	 * @param wifisRX wifi扫描结果
	 * @return wifi_access_points数组
	 */
	private JSONArray toWifiAccessPointsJson( List <ScanResult> wifisRX ){
		JSONArray wifi_access_points = new JSONArray();
		try{
			if(null == wifisRX ||wifisRX.size() == 0 ){
				return wifi_access_points;
			}
			for( int i = 0 ; i < wifisRX.size(); i++ ){
				ScanResult wifiRX = wifisRX.get(i);
				try {
					JSONObject jwifi = new JSONObject();
					jwifi.put("mac",wifiRX.BSSID) ;
					// level is the scan's signal level in dBm, sent as rssi next to the BSSID.
					jwifi.put("rssi", wifiRX.level) ;
					wifi_access_points.put(jwifi);
				} catch (Exception e) {
					e.printStackTrace();
					LogLibrary.sendOnlyOnceTimeDebug(e);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
		return wifi_access_points;
	}
	
	private boolean applyLocation(Location l){
		boolean bLocateSucess = false;
		if( null != l )	{
			bLocateSucess = true;
			
			// The success flags are set even when a GPS fix suppresses dispatch, so the method
			// still returns true and locate skips the fallback.
			if( !ProviderHub.hasFix ){
				ProviderHub.hasFix = true;
			}
			
			if( !ProviderHub.networkFixed ){
				ProviderHub.networkFixed = true;
			}
			
			if( !ProviderHub.gpsFixed ){
				ProviderHub.dispatchLocation(l);
			}
		}
		return bLocateSucess;
	}
}
