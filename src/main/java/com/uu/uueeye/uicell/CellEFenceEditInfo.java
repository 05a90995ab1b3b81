/*
 * Form for naming a fence and choosing its enter and leave alert rule; the fence itself arrives as
 * the "fence_info" serializable extra. With the "isEdit" extra the form is filled from that fence
 * and saving updates it; otherwise saving adds a new fence. Both the header confirm button and the
 * save button call validateInput and then saveFence. That order is required, because saveFence
 * writes the fenceName and rule fields that validateInput computes. After saving, the screen
 * navigates to the fence point screen or to a previous screen, depending on mode and CurrentPage.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.electronicFence.FenceManager;
import com.uu.engine.user.electronicFence.entity.FenceInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.common.CurrentPage;
import com.uu.uueeye.common.PendingUpdateFlag;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 电子围栏的修改页
 * 
 * 
 */
public class CellEFenceEditInfo  extends UIActivity{
	// 标识规则：进入提醒
	private static final int ENTER_ALARM_TYPE = 1;
	// 标识规则：离开提醒
	private static final int LEAVE_ALARM_TYPE = 2;
	// 标识规则：进入/离开提醒
	private static final int ENTER_AND_LEAVE_ALARM_TYPE = 3;

	private ImageButton backButton;
	private TextView titleView;
	private ImageButton confirmButton;
	private EditText nameEdit;
	CheckBox enterCheck, exitCheck;
	private RelativeLayout ruleLayoutEnter, ruleLayoutExit;
	private Button saveButton;
	/**
	 * Set by validateInput: 1 for enter only, 2 for leave only, 3 for both, and -1 when neither
	 * box is checked.
	 */
	private int rule;
	private String fenceName;

	/**
	 * Replaced in loadFenceInfo by the fence passed in the intent.
	 */
	private FenceInfo fenceInfo = new FenceInfo();
	private FenceManager fenceManager = FenceManager.getInstance();
	
	/**
	 * 保存新添加或者修改的围栏
	 */
	final void saveFence() {
		// 设置围栏信息
		fenceInfo.setName(fenceName);
		// The name and rule come from the last successful validateInput; the time field is stamped
		// with the current milliseconds.
		fenceInfo.setRule(rule);
		fenceInfo.setTime(System.currentTimeMillis());

		// The waiting dialog opened here is closed on each success and failure path below.
		UIActivity.showDialog(this, getResources().getString(
				R.string.dialog_waiting_title), getResources().getString(
				R.string.dialog_waiting_msg), true, true, null);
		// In edit mode, success starts CellEFencePoint with FLAG_ACTIVITY_CLEAR_TOP. If that
		// screen is already in the task, the activities above it are closed and it comes to the
		// front.
		if (this.getIntent().getBooleanExtra("isEdit", false)) {
			if (FenceManager.getInstance().updateFence(fenceInfo)) {

				Intent intent=new Intent();
				intent.setClass(CellEFenceEditInfo.this,
						CellEFencePoint.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
				UIActivity.closeDialog();
			} else {
				UIActivity.closeDialog();
				showToast("保存电子围栏失败");
			}
		} else {
			// On a failed add the user gets a toast and stays on the form. On success the
			// pending-update flag is set only when the "isFirst" extra is true, and then the
			// screen exits.
			boolean addFence = FenceManager.getInstance().addFence(fenceInfo);
			if (!addFence) {
				UIActivity.closeDialog();
				showToast("保存电子围栏失败");
			}
			if (addFence) {
				if(this.getIntent().getBooleanExtra("isFirst", false))
					PendingUpdateFlag.set(true);
				exitToPrevious();
				UIActivity.closeDialog();

			}
		}
	}

	/**
	 * The name is trimmed, so a name of only spaces counts as empty. When the name is empty, the
	 * rule is not recalculated and keeps its old value. The checkbox combination picks the rule;
	 * with neither box checked the rule becomes -1 and a toast asks for a rule.
	 */
	final Boolean validateInput() {
		boolean success=true;
		fenceName = nameEdit.getText().toString().trim();

		if (TextUtils.isEmpty(fenceName)) {
			showToast("请添加电子围栏名称");
			success=false;
		} else if (enterCheck.isChecked() && !exitCheck.isChecked()) {
			rule = ENTER_ALARM_TYPE;
		} else if (!enterCheck.isChecked() && exitCheck.isChecked()) {
			rule = LEAVE_ALARM_TYPE;
		} else if (enterCheck.isChecked() && exitCheck.isChecked()
				) {
			rule = ENTER_AND_LEAVE_ALARM_TYPE;
		} else {
			rule=-1;
			showToast("请选择围栏规则");
			success=false;
		}
		
		return success;
	}

	/**
	 * In edit mode, rule 1 checks only enter and rule 2 only leave; any other value, including 3,
	 * checks both. In add mode the checkboxes keep their layout defaults.
	 */
	private void loadFenceInfo() {
		Bundle bundle=getIntent().getExtras();
		fenceInfo=(FenceInfo) bundle.getSerializable("fence_info");
		if (this.getIntent().getBooleanExtra("isEdit", false)) {
			// 修改界面使用
			nameEdit.setText(fenceInfo.getName());
			if (fenceInfo.getRule() == 1) {
				enterCheck.setChecked(true);
			} else if (fenceInfo.getRule() == 2) {
				exitCheck.setChecked(true);
			} else {
				enterCheck.setChecked(true);
				exitCheck.setChecked(true);
			}
		}
	}
	
	/**
	 * The keyboard is closed first. An empty or null current page returns to the main activity.
	 * "CellEFencePoint" unwinds to CellEFence and then starts a fresh CellEFencePoint; any other
	 * page returns to the main activity.
	 */
	private void exitToPrevious(){
		this.closeInputMethod();
		
		String vClassName=CurrentPage.name();
		if(vClassName == null || "".equals(vClassName)){
			UIActivity.ExitToActivity(CellMainActivity.class);
			return;
		}
		if("CellEFencePoint".equals(vClassName)){
			UIActivity.ExitToActivity(CellEFence.class);
			Intent intent=new Intent();
			intent.setClass(CellEFenceEditInfo.this, CellEFencePoint.class);
			startActivity(intent);
			return;
		}
		UIActivity.ExitToActivity(CellMainActivity.class);
	}

	protected void initViews() {
		backButton=(ImageButton)findViewById(R.id.left_btn);
		backButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				CellEFenceEditInfo.this.exitToPrevious();
			}
		});
		titleView=(TextView)findViewById(R.id.tv_head);
		titleView.setText("完善围栏");
		confirmButton=(ImageButton)findViewById(R.id.ib_right1);
		confirmButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(CellEFenceEditInfo.this.validateInput()){
					CellEFenceEditInfo.this.saveFence();
				}
			}
		});
		nameEdit = (EditText) findViewById(R.id.fence_edt);
		enterCheck = (CheckBox) findViewById(R.id.is_all_cbox);
		exitCheck = (CheckBox) findViewById(R.id.route_plan_is_fast_way_checkbox);
		ruleLayoutEnter = (RelativeLayout) findViewById(R.id.route_plan_rule2);
		// Tapping anywhere on a rule row flips its checkbox, the same as tapping the box itself.
		ruleLayoutEnter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(enterCheck.isChecked())
					enterCheck.setChecked(false);
				else
					enterCheck.setChecked(true);
			}
		});

		ruleLayoutExit = (RelativeLayout) findViewById(R.id.route_plan_rule3);
		ruleLayoutExit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(exitCheck.isChecked())
					exitCheck.setChecked(false);
				else
					exitCheck.setChecked(true);
			}
		});
		
		saveButton=(Button)findViewById(R.id.ef_save_bt);
		saveButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(CellEFenceEditInfo.this.validateInput()){
					CellEFenceEditInfo.this.saveFence();
				}
			}
		});
	}

	/**
	 * initViews must run before loadFenceInfo, because loading writes into the name field and
	 * checkboxes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ef_editinfo);

		initViews();
		loadFenceInfo();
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
	protected void onResume() {
		super.onResume();
	}
	
}
