/*
 * A compound view that shows a verify-code image beside an input box, with refresh and submit
 * buttons. ViolationActor calls showCode with the code part of a query result; the image arrives
 * as a Base64 string and is decoded to a bitmap here. requestCode first posts a
 * RequestStartRunnable to the UI thread, then asks ViolationRequester for a new code, and the
 * answer comes back through responseCallback. cityInfo and codeInfo hold the city and the current
 * code between these calls, so the package's listener classes can read them.
 */
package com.uu.uueeye.uicell.violations.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.uu.engine.city.model.CityEntry;
import com.uu.engine.violation.ViolationRequester;
import com.uu.engine.violation.model.ViolationRequest;
import com.uu.engine.violation.model.VerifycodeResponse;
import com.uu.uueeye.R;
import com.uu.uueeye.common.ConfigHolder;

public class ViolationVerifycodeItem extends RelativeLayout
{
	private ViolationRequester requestManager = ViolationRequester.getInstance();
	private ResponseCallback responseCallback;
	
	ImageView codeImage;		
	private Button refreshButton;		
	private ProgressBar loadingBar;		
	EditText codeInput;		
	private Button submitButton;
	
	VerifycodeItemListener itemListener;
	
	CityEntry cityInfo;
	VerifycodeResponse codeInfo;

	public ViolationVerifycodeItem(Context context) {
		super(context);
		this.responseCallback = new ResponseCallback(this);
		initViews(context);
	}
	
	public ViolationVerifycodeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.responseCallback = new ResponseCallback(this);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.ui_violation_actor_verifycode, this, true);
    	
    	codeImage = (ImageView)findViewById(R.id.verify_code_image);
    	
    	loadingBar = (ProgressBar)findViewById(R.id.image_loading);
    	
    	refreshButton = (Button)findViewById(R.id.refresh_btn);
    	refreshButton.setOnClickListener(new RefreshClickListener(this));
    	
    	codeInput = (EditText)findViewById(R.id.verify_code_txt);
    	
    	submitButton = (Button)findViewById(R.id.commit_btn);
    	submitButton.setOnClickListener(new SubmitClickListener(this));
	}
	
	/**
	 * Returns null when any Throwable occurs, such as bad Base64, and also when BitmapFactory
	 * cannot decode the bytes. showCode then sets a null bitmap on the image.
	 */
	static Bitmap decodeBase64Image(String base64String) {
		Bitmap bitmap = null;
		try {
			byte[] imageData = Base64.decode(base64String, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		} catch(Throwable e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	final void showLoadingState() {
		// INVISIBLE keeps the refresh button's space while the spinner shows, so the row does not
		// shift. hideLoadingState removes the bar with GONE.
		refreshButton.setVisibility(INVISIBLE);
		
		loadingBar.setVisibility(VISIBLE);
	}
	
	final void hideLoadingState() {
		refreshButton.setVisibility(VISIBLE);
		
		loadingBar.setVisibility(GONE);
	}
	
	public void hideKeyboard() {
		//隐藏输入法
    	InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Uses this view's window token, so it acts on the window the view is attached to.
    	imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void requestCode(CityEntry city) {
		cityInfo = city;
		
		post(new RequestStartRunnable(this));
			
		ViolationRequest request = new ViolationRequest();
		// City code and name come from ConfigHolder, not from the city argument. The argument is
		// only kept in cityInfo for later use.
		request.setCityCode(String.valueOf(ConfigHolder.instance.info.cityCode));
		request.setCityName(ConfigHolder.instance.info.cityName);
		request.setDeviceId(ConfigHolder.instance.info.deviceId);
		request.setUserId(ConfigHolder.instance.info.userId);
		request.setAppVersion(ConfigHolder.instance.info.appVersion);
		request.setOsVersion(ConfigHolder.instance.info.osVersion);
		request.setChannel(ConfigHolder.instance.info.channel);
		request.setDeviceModel(ConfigHolder.instance.info.deviceModel);
		requestManager.requestVerifycode(request, responseCallback);
	}
	
	public void showCode(CityEntry city, VerifycodeResponse verifyCode) {
		// Restores the refresh button first, which ends any loading state started by requestCode.
		hideLoadingState();
		
		cityInfo = city;
		codeInfo = verifyCode;
		
		codeImage.setImageBitmap(decodeBase64Image(verifyCode.getImage()));
	}
	
	/**
	 * Only the submit button and the input box change. The refresh button and this layout's own
	 * enabled flag stay as they are, because super is not called. ViolationActor uses this to lock
	 * entry in delete mode.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		submitButton.setEnabled(enabled);
		
		codeInput.setEnabled(enabled);
	}
	
	public void setItemListener(VerifycodeItemListener listener) {
		this.itemListener = listener;
	}
}
