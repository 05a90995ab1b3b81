package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.PoiInfo2;
import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.message.MessageManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * "My UU" page. The header reflects the login state, the page shows unread-message and correction
 * counts, and background threads load the avatar and page data.
 */
public class CellUserMyUU extends UIActivity {
	int pendingCount;
	private RelativeLayout headerRow;
	ImageView avatarImage;
	private TextView offlineHint;
	private TextView nicknameView;
	private TextView guestHint;
	private TextView phoneView;
	/**
	 * Static and reassigned on each onCreate, so it always refers to the latest instance's row.
	 */
	public static RelativeLayout loginRow;
	private RelativeLayout accountRow;

	TextView messageCountView;
	private RelativeLayout orderRow;

	private RelativeLayout settingsRow;
	TextView vipBadge;
	private RelativeLayout hiddenRow;
	TextView carBadge;
	private RelativeLayout feedbackRow;
	TextView ugcCountView;
	boolean dirty = false;
	Bitmap avatarBitmap = null;
	private String nickname = "";
	String uuCodeText = "";
	private PoiInfo2 userInfo;
	private Thread dataThread;
	private Thread pollThread;
	MessageManager messageManager = MessageManager.getInstance();
	PoiCorrectionManager ugcManager = PoiCorrectionManager.getInstance();
	LoginManager userManager; 

	private View.OnClickListener profileListener = new MyUUClickListener(this);

	private View.OnClickListener loginListener = new SettingsClickListener(this);
	private View.OnClickListener accountListener = new MyUUMessageClickListener(this);
	private View.OnClickListener settingsListener = new MyUUVehicleClickListener(this);
	private View.OnClickListener helpListener = new MyUUCollectionClickListener(this);
	private View.OnClickListener extraListener = new MyUULoginClickListener(this);
	private View.OnClickListener feedbackListener = new PlaceErrorHistoryClickListener(this);
	private View.OnClickListener orderListener = new MarkPointClickListener(this); 
	private View.OnClickListener vipListener = new MyTrackClickListener(this); 
	private RelativeLayout helpRow;
	private RelativeLayout extraRow;
	private String overrideNickname = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_page_my_uu);
		userManager = LoginManager.getInstance();

		RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.topbar);
		TextView text = (TextView) titleLayout.findViewById(R.id.title);
		text.setText(getResources().getString(R.string.cell_user_page_title_myuu));

		View backButton = this.findViewById(R.id.ImageButtonBack);
		backButton.setOnClickListener(new MyUUFinishClickListener(this));

		headerRow = ((RelativeLayout) findViewById(R.id.cell_user_page_header));
		headerRow.setOnClickListener(profileListener);
		avatarImage = (ImageView) findViewById(R.id.cell_user_page_avatar);
		offlineHint = ((TextView) findViewById(R.id.cell_user_page_offline));
		offlineHint.setOnClickListener(profileListener);

		nicknameView = ((TextView) findViewById(R.id.cell_user_page_nickname));
		guestHint = (TextView) findViewById(R.id.cell_user_page_guest_hint);
		phoneView = (TextView) findViewById(R.id.cell_user_page_phone);

		accountRow = (RelativeLayout) findViewById((R.id.mymessages_center_row));

		accountRow.setOnClickListener(accountListener);
		messageCountView = (TextView) findViewById(R.id.cell_user_page_messages_count);

		orderRow =  (RelativeLayout) findViewById((R.id.mymessages_center_order_row));
		orderRow.setOnClickListener(orderListener);

		settingsRow = (RelativeLayout) findViewById((R.id.cell_user_page_settings_row));
		settingsRow.setOnClickListener(vipListener);

		helpRow = (RelativeLayout) findViewById((R.id.cell_user_page_settings_live_row));
		helpRow.setOnClickListener(settingsListener);
		vipBadge = ((TextView) findViewById(R.id.cell_user_page_settings_tts_info));
		
		extraRow = (RelativeLayout) findViewById((R.id.cell_user_page_extra_row));
		extraRow.setOnClickListener(helpListener);

		carBadge = ((TextView) findViewById(R.id.cell_user_page_vihicle));

		feedbackRow = (RelativeLayout) findViewById((R.id.cell_user_page_feedback_row));
		feedbackRow.setOnClickListener(feedbackListener);

		ugcCountView = ((TextView) findViewById(R.id.cell_user_page_place_udc_count));

		// This row is hidden, but its click listener is still attached.
		hiddenRow = (RelativeLayout) findViewById(R.id.ptt_layout);
		hiddenRow.setVisibility(View.GONE);
		hiddenRow.setOnClickListener(extraListener);

		RelativeLayout myUUVIPLiveRow = (RelativeLayout) findViewById((R.id.cell_user_page_viplive_row));
		myUUVIPLiveRow.setVisibility(View.GONE);

		 
		loginRow = (RelativeLayout) findViewById((R.id.cell_user_page_login_row));
		loginRow.setOnClickListener(loginListener);

	}

	@Override
	protected void onResume() {
		// Logged in or offline reloads the account, and that reload also redraws the header.
		// Logged out only redraws the header.
		if (userManager.getLoginState() != LoginManager.STATE_LOGGED_OUT) {
			refreshUserInfo();

		} else {
			updateLoginView();
		}
		// Polling restarts on every resume. The module name lets CellUserLogin's back navigation
		// return here.
		restartPolling();
		ModuleHolder.setName("CellUserMyUU");
		super.onResume();
	}

	/**
	 * Results from started activities are ignored.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.finish();

			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {

		// interrupt only requests a stop. The threads must check their interrupt flag to actually
		// end.
		super.onDestroy();
		try {
			if (dataThread != null && !dataThread.isInterrupted()) {
				dataThread.interrupt();
			}

			dataThread = null;
			
			if (pollThread != null && !pollThread.isInterrupted()) {
				pollThread.interrupt();
			}

			pollThread = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any exception is printed, reported once and swallowed. If loadAccount returns null, the
	 * header is not redrawn and no avatar thread starts.
	 */
	private void refreshUserInfo() {
		try {
			String uucode = userManager.getUucode();
			userInfo =  userManager.loadAccount(uucode);
			nickname = userInfo.getSubtitle();
			uuCodeText = userInfo.getCode();

			// A non-empty overrideNickname replaces the server subtitle.
			if ((overrideNickname != null) && !"".equals(overrideNickname)) {
				nickname = overrideNickname;
			}
			updateLoginView();

			// The previous avatar thread is interrupted before it is replaced, but it is not
			// awaited.
			if (dataThread != null && !dataThread.isInterrupted()) {
				dataThread.interrupt();
			}

			dataThread = null;

			dataThread = new AvatarLoadThread(this);
			dataThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			 LogLibrary.sendOnlyOnceTimeDebug(e);
		}

	}

	/**
	 * There are three cases. Logged in with a code shows the nickname and code. Offline with a
	 * code also shows a clickable login row. Every other case, including an empty code in any
	 * state, calls logout() and shows the guest view with the default avatar.
	 */
	private void updateLoginView() {
		int loginState = userManager.getLoginState();

		String uucode = userManager.getUucode();

		if (loginState == LoginManager.STATE_LOGGED_IN && uucode != null && !"".equals(uucode)) {
			loginRow.setVisibility(View.GONE);
			

			offlineHint.setVisibility(View.GONE);

			guestHint.setVisibility(View.GONE);
			 
			
			nicknameView.setVisibility(View.VISIBLE);
			// An empty nickname becomes the fixed prefix followed by the code, for example the
			// prefix plus "12345678".
			if (nickname == null || "".equals(nickname)) {
				nickname = "悠悠" + userManager.getUucode();
			}
			nicknameView.setText(nickname);
			String text = String.format(getResources().getString(R.string.cell_user_page_code), userManager.getUucode());

			phoneView.setVisibility(View.VISIBLE);
			phoneView.setText(text);

		} else if (LoginManager.STATE_OFFLINE == loginState && uucode != null && !"".equals(uucode)) {
			loginRow.setVisibility(View.VISIBLE);
			loginRow.setClickable(true);

			offlineHint.setVisibility(View.GONE);
			
			
			guestHint.setVisibility(View.GONE);
			nicknameView.setVisibility(View.VISIBLE);
			
			nicknameView.setText(nickname);
			String text = String.format(getResources().getString(R.string.cell_user_page_code), userManager.getUucode());

			phoneView.setVisibility(View.VISIBLE);
			phoneView.setText(text);

		} else {
			userManager.logout();
			loginRow.setVisibility(View.GONE);
			offlineHint.setVisibility(View.VISIBLE);
			nicknameView.setVisibility(View.GONE);
		
			guestHint.setVisibility(View.VISIBLE);
			phoneView.setVisibility(View.GONE);
			avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.uueye_user_avatar_default));

		}
	}

	@Override
	protected void updateSystemMesageCount() {
		super.updateSystemMesageCount();
		int count = messageManager.getUnreadCount();
		// A count of zero or less hides the badge instead of showing "0".
		if (count > 0) {
			messageCountView.setVisibility(View.VISIBLE);
			messageCountView.setText("" + count);
		} else {

			messageCountView.setVisibility(View.GONE);

		}

	}
	
	@Override
	protected void dealGetUGCFinish(int loadingIndex) {
		super.dealGetUGCFinish(loadingIndex);
		int count = ugcManager.getCount();
		if (count > 0) {
			ugcCountView.setVisibility(View.VISIBLE);
			ugcCountView.setText("" + count);
		} else {
			ugcCountView.setVisibility(View.GONE);

		}
	}

	@Override
	protected void dealLoginStatusDisplay(int state) {
		// Posted to the UI thread because this callback may arrive on another thread.
		runOnUiThread(new MyUUVisibilityRunnable(this, state));
	}

	/**
	 * The old poll thread is interrupted but not joined, so old and new threads may run briefly
	 * side by side.
	 */
	private void restartPolling() {
		if (pollThread != null && !pollThread.isInterrupted()) {
			pollThread.interrupt();
		}

		pollThread = null;
		pollThread = new Thread(new MyUUDataLoadRunnable(this));
		pollThread.start();
	}

	@Override
	public void updateUserInfo() {
		super.updateUserInfo();
		refreshUserInfo();
	}
	
	@Override
	public void updateCloudVehicle() {

		super.updateCloudVehicle();
		// A failure to restart polling is printed and otherwise ignored, so the cloud update
		// callback never throws.
		try{
			restartPolling();
		}catch(Exception e){
			e.printStackTrace();
		}
		 
		 
	}

	@Override
	public void updateCloudEeye(int reason) {
		super.updateCloudEeye(reason);
		try{
			restartPolling();
				
		}catch(Exception e){
			e.printStackTrace();
		}
		
		 
	}
	  
	@Override
	public void onPushPTTMessage() {
	}


}
