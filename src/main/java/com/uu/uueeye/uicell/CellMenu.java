/*
 * Menu screen showing the user's account panel, counts of two categories of stored points, message
 * and account badges, and entries that lead to other screens. onCreate connects each entry to its
 * click listener. When there is no network or configStatus is already 1, it applies the
 * feature-driven visibility straight away; otherwise it shows a progress dialog and starts
 * MenuConfigLoadTask on a new thread. refreshCounts reads the point counts from PointDatabase and
 * sets the panel, icon, action button and main button for each of four user modes. onResume,
 * onRefresh and refreshOnShow all run refreshCounts. onResume may also log a remembered user back
 * in and posts a message to CellFU.handler.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.data.MessageStore;
import com.uu.data.PointDatabase;
import com.uu.data.SessionState;
import com.uu.engine.account.AccountStore;
import com.uu.engine.account.ServerRecords;
import com.uu.uueeye.common.AccountState;
import com.uu.uueeye.common.AppState2;
import com.uu.uueeye.common.UiUtils;
import com.uu.uueeye.common.UserMode;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.base.UICell;

public class CellMenu extends UICell {

	private RelativeLayout userPanel;
	private TextView userName;
	private TextView violationCountText;
	private TextView favCountText;
	private TextView messageCount;
	private ImageView favIcon;
	private TextView accountStatus;

	private LinearLayout violationLayout;
	private LinearLayout favLayout;
	private View weizhangDivider;
	private LinearLayout weizhangLayout;
	private LinearLayout settingsLayout;
	private LinearLayout helpLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout aboutLayout;
	private LinearLayout updateLayout;
	private ImageButton mainButton;

	private View storeDivider;
	private LinearLayout storeLayout;
	
	private ImageView userArrow;
	private ImageView iconView;

	private ImageButton backButton;

	boolean pendingRefresh = false;
	private RelativeLayout messageLayout;
	private RelativeLayout shareLayout;
	private LinearLayout upgradeLayout;
	private Button actionButton;
	private LinearLayout exitLayout;

	/**
	 * 各种消息
	 */
	int favCount = 0;
	/**
	 * Filled by refreshCounts from PointDatabase.countPoints(2); favCount comes from
	 * countPoints(4).
	 */
	private int violationCount = 0;

	/**
	 * Created once and attached in onCreate; refreshCounts makes the panel clickable only in
	 * logged-in mode.
	 */
	private View.OnClickListener userClickListener = new MenuUserPanelClickListener(this);

	/**
	 * 条件判断功能显示隐藏
	 */
	final void updateMenuVisibility() {
		// hiden is true when featureUrls has no such key; the entry shows only when the key is
		// absent and configStatus is 1, and every other combination hides it.
		boolean hiden  = AppState2.featureUrls.containsKey("weizhang")  ? false: true;
		if(hiden && (1 == AppState2.configStatus)){
			weizhangLayout.setVisibility(0);
			weizhangDivider.setVisibility(0);	
		}else{
			weizhangLayout.setVisibility(8);
			weizhangDivider.setVisibility(8);	
		}
		
		// The store entry and its divider follow the same rule for their own key.
		hiden  = AppState2.featureUrls.containsKey("uustore")  ? false: true;
		if(hiden && (1 == AppState2.configStatus)){
			storeLayout.setVisibility(0);
			storeDivider.setVisibility(0);			
		}
		else{ 
			storeLayout.setVisibility(8);
			storeDivider.setVisibility(8);
		}
	}

	final void refreshCounts() {
		// The main button is looked up again on every refresh.
		mainButton = (ImageButton)findViewById(2131493131);
		violationCount = PointDatabase.countPoints(2);
		favCount = PointDatabase.countPoints(4);

		// A mode that matches none of the four branches leaves the panel, icon and main button as
		// they were; only the count texts and favIcon update.
		if (UserMode.getMode() == UserMode.GUEST) {
			userPanel.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			iconView.setBackgroundResource(2130837587);
			mainButton.setBackgroundResource(2130837836);			

			// Each refresh attaches a new listener, which replaces the one set by the previous
			// mode.
			mainButton.setOnClickListener(new MenuGuestMainClickListener(this));
		} else if (UserMode.getMode() == UserMode.REGISTERED) {

			userPanel.setVisibility(View.GONE);
			iconView.setBackgroundResource(2130837588);
			mainButton.setBackgroundResource(2130837700);			

			// The action button appears only in registered mode when there are stored points; the
			// format argument is the sum, so 3 and 2 are shown as 5.
			if (violationCount + favCount > 0) {
				String msg = getResources().getString(2131296357);
				actionButton.setVisibility(View.VISIBLE);
				msg = String.format(msg, violationCount + favCount);
				actionButton.setText(msg);
			} else {
				actionButton.setVisibility(View.GONE);
			}
			
			mainButton.setOnClickListener(new MenuRegisteredMainClickListener(this));

		} else if (UserMode.getMode() == UserMode.LOGGED_IN) {
			userPanel.setVisibility(View.VISIBLE);
			userName.setText(getResources().getString(2131296355));
			userArrow.setVisibility(View.VISIBLE);
			userPanel.setClickable(true);
			actionButton.setVisibility(View.GONE);
			iconView.setBackgroundResource(2130837587);
			mainButton.setBackgroundResource(2130837836);
	
			mainButton.setOnClickListener(new MenuLoggedInMainClickListener(this));
			
		} else if (UserMode.getMode() == UserMode.LOGGED_OUT) {
			userPanel.setVisibility(View.VISIBLE);
			// Logged-out mode shows the same panel as logged-in mode, but without the arrow and
			// not clickable.
			userName.setText(getResources().getString(2131296356));
			userArrow.setVisibility(View.GONE);
			userPanel.setClickable(false);
			actionButton.setVisibility(View.GONE);
			iconView.setBackgroundResource(2130837587);
			mainButton.setBackgroundResource(2130837836);

			mainButton.setOnClickListener(new MenuLoggedOutMainClickListener(this));

		}
		// The counts are shown in brackets, for example "( 3 )".
		violationCountText.setText("( " + violationCount + " )");
		favCountText.setText("( " + favCount + " )");

		if (favCount > 0) {
			favIcon.setVisibility(View.VISIBLE);
		} else {
			favIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void registerHandlers() {
		super.registerHandlers();
		registerListener(1594, new MenuLoginStateListener(this));
	}

	@Override
	public final void updateMessageCount(int count) {
		// Zero or negative counts hide the badge.
		if (count > 0) {
			messageCount.setVisibility(View.VISIBLE);
		} else {
			messageCount.setVisibility(View.GONE);
		}
	}

	@Override
	public final void refreshOnShow() {
		super.refreshOnShow();
		
		// Any progress dialog shown through UIActivity is dismissed before the counts are read
		// again.
		UIActivity.dismissProgressDialog();
		refreshCounts();
	}

	@Override
	public final void updateAccountVisibility() {
		if (AccountState.hasNewStatus()) {
			accountStatus.setVisibility(View.VISIBLE);
		} else {
			accountStatus.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		refreshCounts();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(2130903057);

		SessionState.setGuideShown(false);
				
		// Only guest mode starts MenuCityUpdateTask; the thread runs without being joined.
		if(UserMode.getMode() == UserMode.GUEST){
			new Thread(new MenuCityUpdateTask(this)).start();
		}
		
		userPanel = (RelativeLayout) findViewById(2131492990);

		userName = (TextView) userPanel.findViewById(2131492992);
		userArrow = (ImageView) userPanel.findViewById(2131492993);
		userPanel.setOnClickListener(userClickListener);

		actionButton = (Button) findViewById(2131492994);
		actionButton.setOnClickListener(new MenuActionButtonClickListener(this));

		violationCountText = (TextView) findViewById(2131492997);
		favCountText = (TextView) findViewById(2131492999);
		accountStatus = (TextView) findViewById(2131493009);
		messageCount = (TextView) findViewById(2131493015);
		iconView = (ImageView) findViewById(2131492995);
		favIcon = (ImageView) findViewById(2131493000);

		TextView labelText = (TextView)findViewById(2131493130);
		labelText.setText(2131296336);
	    
		backButton = (ImageButton)findViewById(2131493129);
		backButton.setOnClickListener(new MenuBackClickListener(this));
		
		mainButton = (ImageButton) findViewById(2131493131);
		violationLayout = (LinearLayout) findViewById(2131492996);
		violationLayout.setOnClickListener(new MenuViolationClickListener(this));

		favLayout = (LinearLayout) findViewById(2131492998);
		favLayout.setOnClickListener(new MenuFavClickListener(this));

		// 违章
		weizhangDivider = findViewById(2131493001);
		// The weizhang and store entries start hidden; updateMenuVisibility decides whether they
		// appear.
		weizhangDivider.setVisibility(8);
		weizhangLayout = (LinearLayout)findViewById(2131493002);
		weizhangLayout.setVisibility(8);
		weizhangLayout.setOnClickListener(new MenuWeizhangClickListener(this));
		
		settingsLayout = (LinearLayout) findViewById(2131493003);
		settingsLayout.setOnClickListener(new MenuSettingsClickListener(this));

		helpLayout = (LinearLayout) findViewById(2131493004);
		helpLayout.setOnClickListener(new MenuHelpClickListener(this));

		feedbackLayout = (LinearLayout) findViewById(2131493005);
		feedbackLayout.setOnClickListener(new MenuFeedbackClickListener(this));

		aboutLayout = (LinearLayout) findViewById(2131493006);
		aboutLayout.setOnClickListener(new MenuAboutClickListener(this));

		updateLayout = (LinearLayout) findViewById(2131493010);
		updateLayout.setOnClickListener(new MenuUpdateClickListener(this));

		storeLayout = (LinearLayout)findViewById(2131493011);
		storeLayout.setVisibility(8);
		storeDivider = findViewById(2131493012); 
		storeDivider.setVisibility(8);
		storeLayout.setOnClickListener(new MenuStoreClickListener(this));
		
		// 消息
		messageLayout = (RelativeLayout) findViewById(2131493013);
		messageLayout.setOnClickListener(new MenuMessageClickListener(this));

		shareLayout = (RelativeLayout)findViewById(2131493007);
		shareLayout.setOnClickListener(new MenuShareClickListener(this));		

		exitLayout = (LinearLayout) findViewById(2131493016);
		exitLayout.setOnClickListener(new MenuExitClickListener(this));

		upgradeLayout = (LinearLayout) findViewById(2131493017);
		upgradeLayout.setOnClickListener(new MenuUpgradeClickListener(this));

		// Without a network, or with configStatus already at 1, visibility is applied at once;
		// otherwise a progress dialog is shown and the configuration loads on a separate thread.
		if (!UiUtils.isNetworkAvailable(getApplicationContext()) || AppState2.configStatus == 1) {
			updateMenuVisibility();
		} else {
			showProgressDialog(CellMenu.this,
					this.getString(2131296266),
					this.getString(2131296287), false);
			
			new Thread(new MenuConfigLoadTask(this)).start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 判断用户登陆设置界面是否需要重新登陆
		if(AccountStore.isLoggedIn() && AccountStore.currentUser.getPassword() != null && AccountStore.getSetting("isRememberPassword").equals(String.valueOf(1))){
			if (UserMode.getMode() != UserMode.GUEST) {

				// 添加服务器记录
				ServerRecords.getInstance().add(SessionState.getServerRecord());
				if (UiUtils.isNetworkAvailable(getApplicationContext())) {
					CellStartUp.onlineLogin();
				} else {
					// 自动登陆
					CellStartUp.autoLogin();
				}
			}
		}
	
		pendingRefresh = false;
		// The account badge is set by the same rule as updateAccountVisibility.
		if (AccountState.hasNewStatus()) {
			accountStatus.setVisibility(View.VISIBLE);
		} else {
			accountStatus.setVisibility(View.GONE);
		}

		refreshCounts();
		// The message badge shows whenever MessageStore reports more than zero unread messages.
		if (MessageStore.getUnreadCount() > 0) {
			messageCount.setVisibility(View.VISIBLE);
		} else {
			messageCount.setVisibility(View.GONE);
		}
				
		// Posts what 0 and arg1 0 to CellFU.handler; any exception, such as a NullPointerException
		// while the handler is null, is ignored so that the resume still completes.
		try {
			Message msg = CellFU.handler.obtainMessage();
			msg.what = 0;
			msg.arg1 = 0;
			msg.sendToTarget();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
