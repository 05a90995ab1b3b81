/*
 * Shows the account page. The "uucode" intent extra goes into the code field, and the back button,
 * the proc view, the bind-mobile row and the change-password row are wired to listeners built with
 * this activity. On each onResume it records "CellUserMyAccount" in ModuleHolder and starts a new
 * thread that runs LoadAccountTask with this activity. The package-private views and loadStatus
 * can be reached from the task and listener classes in this package.
 */
package com.uu.uueeye.uicell.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.state.ProgramName;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellUserMyAccount extends UIActivity {
	private TextView uuCodeView;
	private RelativeLayout clickableRow;
	private String uuCode;
	RelativeLayout uuCodeRow;
	TextView nameView;
	TextView statusView;
	ImageView avatarImage;
	int loadStatus;
	 
	private View.OnClickListener uuCodeListener = new BindPhoneClickListener(this);
	private View.OnClickListener clickListener = new ModifyPasswordOpenClickListener(this);

	int mode = 0x01;
	int  state = 0;
	String 	subtitle = "";
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_subpage_my_account);
		// A missing extra gives null, which leaves the code field empty.
		uuCode = getIntent().getStringExtra("uucode");
		RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.topbar);
		TextView text = (TextView) titleLayout.findViewById(R.id.title);
		text.setText(getResources().getString(R.string.cell_user_subpage_my_account));

		View backButton = this.findViewById(R.id.ImageButtonBack);
		backButton.setOnClickListener(new MyAccountFinishClickListener(this));
		
		View clearHistory = this.findViewById(R.id.proc);
		clearHistory.setOnClickListener(new MyAccountBackClickListener(this));

		uuCodeView = ((TextView) findViewById(R.id.cell_user_myaccount_uucode));

		uuCodeRow = (RelativeLayout) findViewById(R.id.cell_user_bindmobile_row);

		uuCodeRow.setOnClickListener(uuCodeListener);
		
		nameView = (TextView) findViewById(R.id.cell_user_myaccount_profile_label) ;
		statusView = (TextView) findViewById(R.id.cell_user_myaccount_profile_sublabel) ;
		avatarImage =   (ImageView) findViewById(R.id.cell_user_myaccount_photo) ;

		clickableRow = (RelativeLayout) findViewById(R.id.cell_user_changepassword_row);

		clickableRow.setOnClickListener(clickListener);
		uuCodeView.setText(this.uuCode);
		// Only ProgramName is set here; the ModuleHolder name is set in onResume.
		ProgramName.setName("CellUserMyAccount");
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CellUserLogin routes by this name. "CellUserMyAccount" matches none of its cases, so
		// leaving login after coming from here goes to CellMainActivity.
		ModuleHolder.setName("CellUserMyAccount");
		 
   
        // A fresh thread starts on every resume, so returning to the page several times starts
        // several tasks.
        new Thread(new LoadAccountTask(this)).start() ;
	}
}
