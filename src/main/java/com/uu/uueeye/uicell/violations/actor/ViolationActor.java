/*
 * A compound view that shows the violation query state for one city. updateCity switches the city
 * and then renders a cached ViolationResult, or hands a QueryTask to TaskExecutor when nothing is
 * cached. queryViolation builds a ViolationRequest from a CityEntry and the device fields in
 * ConfigHolder, and sends it through the shared ViolationRequester with resultCallback.
 * dealViolationResult then chooses which one of three sub-items to show: the verify-code input,
 * the violation summary or a single tip line. It also stores most results in
 * ViolationCache.results, keyed by city name.
 */
package com.uu.uueeye.uicell.violations.actor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.city.CityRepository;
import com.uu.engine.city.model.CityEntry;
import com.uu.engine.user.TaskExecutor;
import com.uu.engine.violation.ViolationRequester;
import com.uu.engine.violation.model.ViolationItem;
import com.uu.engine.violation.model.ViolationRequest;
import com.uu.engine.violation.model.ViolationResult;
import com.uu.uueeye.R;
import com.uu.uueeye.common.ConfigHolder;
import com.uu.uueeye.common.NetworkUtil;
import com.uu.uueeye.common.ViolationCache;

public class ViolationActor extends RelativeLayout
{
	/**
	 * Obtained once per view. Every query from queryViolation goes through this singleton, with
	 * resultCallback as the receiver.
	 */
	private ViolationRequester requestManager = ViolationRequester.getInstance();
	private ResultCallback resultCallback;
	private RelativeLayout resultLayout;
	private ImageView statusIcon;
	private TextView cityText;
	ViolationSingleTipItem singleTipItem;
	private ViolationInfomationItem infomationItem;
	ViolationVerifycodeItem verifycodeItem;
	private ImageButton deleteButton;
	
	ActorListener actorListener;
	
	String violationCity;
	
	/**
	 * Cached CityEntry for violationCity. getCityInfo replaces it whenever its name stops
	 * matching, and queryViolation overwrites it with whatever city it is given, including null.
	 */
	CityEntry cityInfo;
	/**
	 * Both flags are reset to false each time updateCity moves to a different city. dataRequested
	 * decides whether the loading spinner is shown.
	 */
	boolean dataRequested;
	boolean dataLoaded;

	public ViolationActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.resultCallback = new ResultCallback(this);
		initViews(context);
	}

	public ViolationActor(Context context, String city) {
		super(context);
		this.resultCallback = new ResultCallback(this);
		initViews(context);
		setViolationCity(city);
	}
	
	/**
	 * Reuses cityInfo unless it is null or belongs to another city name. It loads CityRepository
	 * on first need before looking the name up, so the result may still be null for an unknown
	 * city.
	 */
	private CityEntry getCityInfo() {
		if(cityInfo == null || !cityInfo.name.equals(violationCity)) {
			if(!CityRepository.isLoaded()) {
				CityRepository.load();
			}
			cityInfo = CityRepository.findByName(violationCity);
		}
		return cityInfo;
	}
	
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.ui_violation_actor, this, true);

		resultLayout = (RelativeLayout) findViewById(R.id.violation_actor_result);
		statusIcon = (ImageView) findViewById(R.id.violation_state);
		cityText = (TextView) findViewById(R.id.violation_actor_title);

		singleTipItem = (ViolationSingleTipItem) findViewById(R.id.violation_actor_tip);
		singleTipItem.setItemListener(new ActorTipListener(this));

		infomationItem = (ViolationInfomationItem) findViewById(R.id.violation_actor_info);
		infomationItem.setItemListener(new ActorInfomationListener(this));

		verifycodeItem = (ViolationVerifycodeItem) findViewById(R.id.violation_actor_verifycode);
		verifycodeItem.setItemListener(new ActorVerifycodeListener(this));
		
		deleteButton = (ImageButton) findViewById(R.id.delete_city_button);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
	}

	private void dealViolationResult(CityEntry cityEntry, ViolationResult result) {
		Log.e("---", violationCity + ":dealViolationResult");

		// A verify code takes precedence over the status. The code input becomes the only visible
		// panel, and the result is not cached.
		if (result.getVerifycode() != null) {
			Log.e("---", violationCity + ":dealViolationResult 111");
			verifycodeItem.showCode(cityEntry, result.getVerifycode());

			verifycodeItem.setVisibility(VISIBLE);

			singleTipItem.setVisibility(GONE);

			statusIcon.setVisibility(GONE);

			infomationItem.setVisibility(GONE);
			

		} else {
			Log.e("---", violationCity + ":dealViolationResult 222");
			verifycodeItem.setVisibility(GONE);

			if (result.getStatus() == 0) {
				Log.e("---", violationCity + ":dealViolationResult 333");
				// Points and fines are summed over every item. For example, two items with 3 and 6
				// points and fines of 200 and 100 give setSummary(2, 9, 300).
				if (result.getViolations().size() > 0) {

					resultLayout.setOnClickListener(new ResultClickListener(this));

					int points = 0;
					int fine = 0;

					for (int i = 0; i < result.getViolations().size(); i++) {
						points += ((ViolationItem) result.getViolations().get(i)).getPoints();
						fine += ((ViolationItem) result.getViolations().get(i)).getFine();
					}

					singleTipItem.setVisibility(GONE);
					
					// The status icon stays hidden while the delete button is showing, so delete
					// mode is not undone by a late result.
					if(deleteButton.getVisibility() == VISIBLE) {
						statusIcon.setVisibility(GONE);
					} else {
						statusIcon.setVisibility(VISIBLE);
					}

					infomationItem.setVisibility(VISIBLE);
					infomationItem.setSummary(result.getViolations().size(),
							points, fine);

				} else {

					// Status 0 with an empty list shows the fixed congratulation text.
					// ViolationSingleTipItem colours that text differently.
					statusIcon.setVisibility(GONE);

					infomationItem.setVisibility(GONE);
					singleTipItem.setVisibility(VISIBLE);
					singleTipItem.setSingleTip("恭喜你,没有违章记录！");
				}
			} else {
				// A non-zero status with an empty message shows the generic request_failed text
				// with a retry button. Statuses -1 and 2 show the message with retry, and any
				// other status shows the message without retry.
				Log.e("---", violationCity + ":dealViolationResult 444");
				statusIcon.setVisibility(GONE);

				infomationItem.setVisibility(GONE);

				singleTipItem.setVisibility(VISIBLE);
				if (TextUtils.isEmpty(result.getMessage())) {
					singleTipItem.setRefreshTip(getResources().getString(
							R.string.request_failed));
				} else {
					if (result.getStatus() == -1 || result.getStatus() == 2) {
						singleTipItem.setRefreshTip(result.getMessage());
					} else {
						singleTipItem.setSingleTip(result.getMessage());
					}
					ViolationCache.results.put(cityEntry.name, result);
				}
			}
			// Caching every non-verify-code result means a later updateCity for this city
			// re-renders from cache and sends no new request.
			ViolationCache.results.put(cityEntry.name, result);
		}
	}

	private void queryViolation(CityEntry city, String... code) {
		cityInfo = city;

		// post defers both notices to the view's UI thread, so this method can be reached from the
		// background task.
		if (city == null) {

			post(new NoCityRunnable(this));

		} else {
			if (city.queryParams == null || "".equals(city.queryParams)) {

				post(new MissingParamsRunnable(this));

			} else {
				String verifycode = "";
				String captchaId = "";
				// The first two strings are used as verify code and captcha id only when exactly
				// three strings are passed. Otherwise both are sent as empty strings.
				if (code != null && code.length == 3) {
					verifycode = code[0];
					captchaId = code[1];
				}
				ViolationRequest violationRequest = new ViolationRequest();
				violationRequest.setCityCode(city.code);
				violationRequest.setCityName(city.name);
				violationRequest.setDeviceId(ConfigHolder.instance.info.deviceId);
				violationRequest.setUserId(ConfigHolder.instance.info.userId);
				violationRequest.setAppVersion(ConfigHolder.instance.info.appVersion);
				violationRequest.setOsVersion(ConfigHolder.instance.info.osVersion);
				violationRequest.setChannel(ConfigHolder.instance.info.channel);
				violationRequest.setDeviceModel(ConfigHolder.instance.info.deviceModel);
				violationRequest.setCaptchaId(captchaId);
				violationRequest.setVerifycode(verifycode);

				requestManager.queryViolation(violationRequest, resultCallback);

			}
		}
	}

	private void setViolationCity(String city) {
		this.violationCity = city;
		cityText.setText(violationCity);
	}

	public void updateCity(String city) {
		if (violationCity == null || !violationCity.equals(city)) {
			setViolationCity(city);

			dataRequested = false;
			dataLoaded = false;

			// This may be null. getCityInfo then falls back to a repository lookup by name.
			cityInfo = (CityEntry) ViolationCache.cities.get(violationCity);
		}

		// The cache lookup runs even when the city is unchanged, so calling this again re-renders
		// the stored result.
		ViolationResult cache = (ViolationResult) ViolationCache.results.get(violationCity);

		if (cache == null) {
			statusIcon.setVisibility(GONE);

			verifycodeItem.setVisibility(GONE);

			infomationItem.setVisibility(GONE);

			singleTipItem.setVisibility(VISIBLE);

			if (NetworkUtil.isNetworkAvailable()) {
				// 表示此时为第一次加载数据,需要显示loading进度条
				if (!dataRequested) {
					singleTipItem.showLoading();
				}
				// The query runs on TaskExecutor rather than the calling thread.
				TaskExecutor.getInstance().execute(new QueryTask(this));
			} else {
				singleTipItem.setSingleTip(getResources().getString(
						R.string.no_network));
			}
		} else {
			dealViolationResult(getCityInfo(), cache);
		}
	}
	
	public void setActorListener(ActorListener listener) {
		this.actorListener = listener;
	}

	/**
	 * Entering delete mode hides the status icon and disables code entry. Leaving it does not
	 * bring the icon back; only the next dealViolationResult does.
	 */
	public void setDeleteStatus(boolean deleteable) {
		if(deleteable) {
			statusIcon.setVisibility(GONE);
			deleteButton.setVisibility(VISIBLE);
			verifycodeItem.setEnabled(false);
		}
		else {
			deleteButton.setVisibility(GONE);
			verifycodeItem.setEnabled(true);
		}
	}
}
