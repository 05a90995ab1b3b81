/*
 * Shows an about screen with the installed version name, three link rows whose clicks go to their
 * own listeners, and an update icon. The icon becomes visible when the update manager reports a
 * pending update, which is checked on resume and on one engine message. The title and update rows
 * get listeners built with this activity. showPasswordDialog collects tags in logText and opens a
 * password prompt that cannot be cancelled once the collected text is exactly "121212", and
 * opening the prompt clears the text again.
 */
package com.uu.uueeye.uicell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.update.UpdateManager;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellAbout extends UIActivity {
	private TextView updateLink;

	private ImageView updateIcon;
	
    /**
     * Tags collected from taps, in order, and compared as a whole against "121212".
     */
    String logText = "";
    /**
     * Makes the whole text one link span and colours it blue; LinkMovementMethod lets the TextView
     * pass taps to the span. Every caller here passes an empty URL and sets its own click
     * listener, so the real address reaches only that listener.
     */
    private static void setClickableLink(String text, String url, TextView tv) {  
        SpannableString ss = new SpannableString(text);  
        URLSpan urlSpan = new URLSpan(url);  
        ss.setSpan(urlSpan, 0, text.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, text.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        tv.setText(ss);  
        tv.setMovementMethod(LinkMovementMethod.getInstance());  
    }
    
    public final void showInputDialog() { 
    	// The prompt takes the tap sequence: whatever its answer, the next one starts afresh.
    	logText = "";
    	LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.password_dialog, null);
        final EditText passwordEdit = (EditText)textEntryView.findViewById(R.id.passwordText);
        /*-------弹出框代码----------*/ 
        Dialog dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.password)
            .setView(textEntryView)                         
            .setPositiveButton(R.string.btn_confirm, new AboutPasswordConfirmListener(this, passwordEdit))
            .setNegativeButton(R.string.btn_cancel,  new DismissDialogListener(this))
            .create();
        // With cancel turned off, the back key and touches outside the prompt do not close it, so
        // it is closed through its buttons.
        dialog.setCancelable(false);
        dialog.show(); 
    } 
	/** Adds one tap's tag to the tap sequence. */
	static void dispatchLinkAction(CellAbout about, String tag) {
		about.logText = about.logText + tag;
	}

	/** Adds the tag and opens the password prompt once the sequence reads "121212". */
	final void showPasswordDialog(String tag) {
		dispatchLinkAction(this, tag);
		// compareTo returns 0 only for equal strings, so the prompt opens on an exact match. After
		// "12121" nothing happens, and a further "2" makes "121212" and opens it.
		if (logText.compareTo("121212") == 0) {
			showInputDialog();
		}
	}

	@Override
	protected void dealOsMsg(Message msg) {
		if (msg == null){
			return;
		}
		// Only message 1575 is handled here; every message, handled or not, is then passed to the
		// base class.
		switch (msg.what) {
		case 1575:
			try {
				// updateIcon is null until onCreate has looked it up, so the check guards against
				// a message arriving before that. Exceptions from the update manager are printed
				// and ignored.
				if (UpdateManager.getInstance().hasPendingUpdate() && updateIcon!=null) {
						updateIcon.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.dealOsMsg(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_about);
		RelativeLayout title = (RelativeLayout)findViewById(R.id.title);
        ((TextView)title.findViewById(R.id.title_text)).setText("版本信息");
        ImageButton close = (ImageButton)title.findViewById(R.id.close);
        ImageButton exit = (ImageButton)title.findViewById(R.id.exit);
        close.setOnClickListener(backClickListener);
        exit.setOnClickListener(menuClickListener);
        /**
         * 版本信息
         */
        TextView version = (TextView) findViewById(R.id.version);
       	// Stays null when the package lookup fails, and is then handed to setText as it is.
       	String verName = null;
        try {
			verName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        version.setText(verName);
        Button feedback = (Button) findViewById(R.id.feedback); 
        updateIcon = (ImageView)findViewById(R.id.update_icon);
        feedback.setOnClickListener(feedbackClickListener);
        
        TextView updateRegisterText = (TextView) findViewById(R.id.updateRegister);
        String updateRegister = getResources().getString(R.string.text_update_register);
        String updateRegisterUrl = getResources().getString(R.string.url_update_register);
        // The tap goes to the listener, which receives the address read from resources.
        setClickableLink(updateRegister, "", updateRegisterText);
        updateRegisterText.setOnClickListener(new AboutLinkClickListener(this, updateRegisterUrl));
         
        TextView detailProductLink = (TextView) findViewById(R.id.detail_product);
        String detailProduct = getResources().getString(R.string.text_product_detail);
        String detailProductUrl = getResources().getString(R.string.url_product_detail);
        setClickableLink(detailProduct, "", detailProductLink);
        detailProductLink.setOnClickListener(new AboutLinkClickListener(this, detailProductUrl));
        
        TextView aboutLink = (TextView) findViewById(R.id.about_email_link);
        String aboutEmail = getResources().getString(R.string.text_email);
        String aboutEmailUrl = getResources().getString(R.string.url_email);
        setClickableLink(aboutEmail, "", aboutLink);
        aboutLink.setOnClickListener(new AboutLinkClickListener2(this, aboutEmailUrl));
        
        titleLink = (TextView) findViewById(R.id.updateTitle);
        updateLink = (TextView) findViewById(R.id.updateStop);
        	titleLink.setOnClickListener(titleClickListener);
        	updateLink.setOnClickListener(updateClickListener);
	}

	/**
	 * Listener fields are created during construction with this activity, before onCreate runs.
	 * onCreate can therefore attach them even though some are declared after it.
	 */
	private View.OnClickListener menuClickListener = new AboutExitListener(this);
	
	private View.OnClickListener backClickListener = new CellAboutCloseListener(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// No null check here, because onCreate has already assigned updateIcon by the time
		// onResume runs.
		if (UpdateManager.getInstance().hasPendingUpdate()) {
			updateIcon.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The tag values "1" and "2"; the target "121212" alternates them three times each.
	 */
	private final String tagFirst = "1";
	private final String tagSecond = "2";
	private View.OnClickListener titleClickListener = new AboutClickListener(this);
	
	private TextView titleLink;
	
	private View.OnClickListener updateClickListener= new AboutLogTapClickListener(this); 
	
	private View.OnClickListener feedbackClickListener = new AboutCheckUpdateListener(this);
	
}
