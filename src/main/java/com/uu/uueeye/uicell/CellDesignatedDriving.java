/*
 * Activity that opens a fixed web page in a WebView with JavaScript on and caching off, and adds
 * the device's last known position to the query string. onCreate runs initViews first so webView
 * exists, then appendLocation, then loads homeUrl. appendLocation converts the location service's
 * last fix with the map SDK converter and appends it as lng and lat. Web callbacks and button
 * clicks go to helper objects built with this activity, and the back key steps through the WebView
 * history before closing. The WebView is paused, resumed, stopped and destroyed in step with the
 * activity lifecycle.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.uu.engine.location.LocationService;
import com.uu.uueeye.R;

public class CellDesignatedDriving extends Activity {
	
	/**
	 * appendLocation adds its parameters with &, relying on the query string already present here.
	 */
	private String homeUrl = "http://h5.edaijia.cn/app/index.html?from=YOUR_CHANNEL_ID";
	
	private void appendLocation()
	{
		// With no last fix, the page is loaded without position parameters.
		Location geo = LocationService.getInstance().getLastLocation();
		if(geo != null)
		{
			double lng = geo.getLongitude();
			double lat = geo.getLatitude();

			CoordinateConverter converter = new CoordinateConverter();
			LatLng sourceLatLng = new LatLng(lat, lng);
			// The point is passed in as COMMON-type coordinates, and convert returns it in the map
			// SDK's own coordinate system, which is what gets appended.
			converter.from(CoordType.COMMON);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();

			double longitudeBaidu = desLatLng.longitude;
			double latitudeBaidu = desLatLng.latitude;

			// For example, a converted point at 116.40, 39.91 appends &lng=116.4&lat=39.91, since
			// doubles print without trailing zeros.
			homeUrl = homeUrl + "&lng=" + longitudeBaidu + "&lat="+ latitudeBaidu;
		}
	}
	
	public void initViews() {
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		// A maximum of 100 matches the 0 to 100 progress scale that WebView reports.
		progressBar.setMax(100);
		
		webView = (WebView)findViewById(R.id.webView);
		
		ImageButton actionButton = (ImageButton)findViewById(R.id.actionButton);
		actionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.refresh));
		actionButton.setVisibility(View.VISIBLE);
		
		
		ImageButton backButton = (ImageButton)findViewById(R.id.backButton);
		
		TextView headTitle = (TextView)findViewById(R.id.headerText);
		headTitle.setText("代驾");
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE sends every load to the network instead of serving it from the WebView
		// cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 

		//滚动条叠加在内容内侧
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		webView.setWebViewClient(new DesignatedDrivingWebViewClient(this));
		webView.setWebChromeClient(new DesignatedDrivingChromeClient(this));
		
		actionButton.setOnClickListener(new DesignatedDrivingRefreshClickListener(this));
		backButton.setOnClickListener(new DesignatedDrivingBackClickListener(this));
	}
	
	@Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.activity_designated_driving);
	        
	        initViews();
	        
	        //要添加定位位置
	        appendLocation();
			if(homeUrl == null || "".equals(homeUrl))
			{
				finish();
			}
			
			webView.loadUrl(homeUrl);
	 }
	
	 @Override
	 public void onDestroy()
	 {
			super.onDestroy();
			
			try
			{
				// Cleanup is wrapped so that an exception from the WebView does not escape
				// onDestroy.
				webView.freeMemory();
				webView.destroy();
			}catch (Exception ex)
			{
				ex.printStackTrace();
			}
	 }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		boolean bHandle = false;
		
		// The back key walks back through the WebView history and closes the activity only when
		// there is no history left; either way the key counts as handled.
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			bHandle = true;
			
			if(webView != null && webView.canGoBack())
			{
				webView.goBack();
			}
			else
			{
				finish();
			}

		}
		
		// Keys other than back fall through to the default Activity handling.
		if(bHandle == false)
			bHandle = super.onKeyDown(keyCode, event);
		
		return bHandle;
	 }
	 
	 @Override
	 public void onPause()
	 {
		 super.onPause();
		 
		 try
		 {
			 webView.onPause();
			 // pauseTimers affects all WebViews in the process, so onResume pairs it with
			 // resumeTimers.
			 webView.pauseTimers();
		 }catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
	 }
	 
	 @Override
	 public void onResume()
	 {
		 super.onResume();
		 
		 try
		 {
			 webView.onResume();
			 webView.resumeTimers();
		 }catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
	 }
	 
	 WebView webView;
		ProgressBar progressBar;
		
		@Override
		protected void onStop()
		{
			super.onStop();
			
			// Stops any page that is still loading once the activity is no longer visible.
			webView.stopLoading();
		}
}
