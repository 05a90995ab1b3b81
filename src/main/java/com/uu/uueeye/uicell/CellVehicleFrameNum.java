/*
 * Screen where the user enters a vehicle frame number for the OilConfig passed in the launching
 * intent. onCreate loads the layout and then initViews, which finds the views, attaches listener
 * objects that are each given this activity, and pre-fills the field from vehicleInfo.frameNum.
 * The package-private final helpers do the shared work: updateCount shows how many of 24
 * characters remain, checkInput requires at least 6 characters, and the two hide methods close the
 * soft keyboard from different windows.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.data.OilConfig;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 输入车辆识别代码<br>
 */
public class CellVehicleFrameNum extends UIActivity {

	// 当前车辆信息
	OilConfig vehicleInfo;

	// 车辆识别代码[车架号]编辑框
	EditText frameNumEdit;

	// 清除按钮
	ImageView clearButton;

	// 提示按钮
	ImageView helpButton;

	// 剩余可输入字符数显示
	private TextView countText;

	// 触屏布局(隐藏键盘时使用其窗口)
	private LinearLayout inputLayout;

	// 可点击的输入区域布局
	private LinearLayout inputClickLayout;

	// 【字符数限制布局】
	private RelativeLayout countLayout;

	// 剩余可输入字符数
	private int remainingCount;

	/**
	 * 初始化[车辆识别代码]输入界面<br>
	 */
	private void initViews() {
		// Precondition: the launching intent must carry extras with an OilConfig under
		// "vehicleInfo", since its frameNum is read below without a null check.
		vehicleInfo = (OilConfig) getIntent().getExtras().getSerializable(
				"vehicleInfo");
		inputClickLayout = (LinearLayout) findViewById(R.id.cell_vcode_et_search_button_layout);
		inputClickLayout.setOnClickListener(new FrameNumLayoutClickListener(this));

		// Same id as inputClickLayout, so both fields hold one view, which gets the click listener
		// above and the touch listener here.
		inputLayout = (LinearLayout) findViewById(R.id.cell_vcode_et_search_button_layout);
		inputLayout.setOnTouchListener(touchListener);

		countLayout = (RelativeLayout) findViewById(R.id.cell_engine_count_layout);
		clearButton = (ImageView) findViewById(R.id.cell_vcode_search_clear_button);
		clearButton.setOnClickListener(new FrameNumClearClickListener(this));

		helpButton = (ImageView) findViewById(R.id.cell_vcode_search_what_code_btn);
		helpButton.setOnClickListener(new FrameNumHelpClickListener(this));
		countText = (TextView) findViewById(R.id.cell_vcode_input_count_text);
		TextView title = (TextView) findViewById(R.id.titleText);
		title.setText("车辆识别代码");

		TextView mTxtNext = (TextView) findViewById(R.id.cellTitleTextNext);
		mTxtNext.setVisibility(View.VISIBLE);

		ImageButton headInfoButton = (ImageButton) findViewById(R.id.head_info);
		headInfoButton.setVisibility(View.GONE);

		// 返回按钮
		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);

		// 车架号编辑框
		frameNumEdit = (EditText) findViewById(R.id.cell_vehicle_frame_num_input_et);
		// The text watcher is attached before the pre-fill at the next step, so setting the saved
		// frame number also goes through the watcher.
		frameNumEdit.setOnTouchListener(new FrameNumEditTouchListener(this));
		// 监听车架号输入框的改变
		frameNumEdit.addTextChangedListener(new FrameNumTextWatcher(this));

		if (!TextUtils.isEmpty(vehicleInfo.frameNum)) {
			frameNumEdit.setText(vehicleInfo.frameNum);
			// Puts the cursor after the last pre-filled character so typing appends.
			frameNumEdit.setSelection(vehicleInfo.frameNum.length());
		}

		mTxtNext.setOnClickListener(new FrameNumNextClickListener(this));

		backButton.setOnClickListener(new FrameNumBackClickListener(this));

		// 设置【剩余可输入字符数】
		updateCount();
	}

	/**
	 * 输入区域触屏事件
	 */
	View.OnTouchListener touchListener = new FrameNumLayoutTouchListener(this);

	/**
	 * 隐藏键盘(使用输入区域布局的窗口)
	 */
	final void hideInputLayoutKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) inputLayout
				.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; hideKeyboard below passes 0 and uses the
		// edit field's window instead.
		inputMethodManager.hideSoftInputFromWindow(inputLayout.getWindowToken(),
				2);
	}

	/**
	 * 输入合法性判断(车辆识别代码字符数)
	 * 
	 * @return 输入是否合法
	 */
	final boolean checkInput() {
		String input = frameNumEdit.getText().toString();
		// Only length counts: "ABC12" (5 chars) shows the vehicle_error toast and returns false,
		// while "ABC123" returns true.
		if (input != null && !"".equals(input) && input.length() >= 6) {
			return true;
		} else {
			String error = getResources().getString(R.string.vehicle_error);
			showToast(error);
			return false;
		}		
	}

	/**
	 * 更新【字符数限制布局】
	 */
	final void updateCount() {
		// Remaining count is 24 minus the current length, e.g. 17 typed characters show 7.
		remainingCount = 24 - frameNumEdit.getText().length();
		countText.setText("" + remainingCount);
		// An empty field leaves exactly 24, so the counter is hidden; INVISIBLE keeps its space in
		// the layout.
		if (remainingCount == 24) {
			countLayout.setVisibility(View.INVISIBLE);
		} else {
			countLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(frameNumEdit.getWindowToken(), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_vehicle_frame_num);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
