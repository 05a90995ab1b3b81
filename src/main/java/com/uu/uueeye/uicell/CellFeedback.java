/*
 * Runs a feedback conversation screen: stored messages from FeedbackStore are listed through a
 * FeedbackAdapter, and new text is sent with MiscSearch. onCreate reads the user id and token,
 * wires the input, send button and list, and sends message 1546; onResume then loads the messages.
 * A listener registered for message 1570 and onDataUpdated reload the list, the latter only when
 * FeedbackState reports new messages. The options menu offers a single clean item that opens a
 * yes/no dialog.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.search.MiscSearch;
import com.solvevel.android.search.ReturnResult;
import com.uu.data.FeedbackStore;
import com.uu.uueeye.R;
import com.uu.uueeye.common.DeviceInfo;
import com.uu.uueeye.common.FeedbackState;
import com.uu.uueeye.common.UiUtils;
import com.uu.uueeye.common.UserInfo;
import com.uu.uueeye.uicell.base.FeedbackAdapter;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.base.UICell;

import java.util.List;

public class CellFeedback extends UICell {

	EditText inputEdit = null;
    ImageButton sendButton = null;
    List messages = null;
    int maxLength = 300;
    private ImageButton backButton;
	FeedbackAdapter feedbackAdapter;
	private ListView messageList;
	private String userId;
	private String userToken;
    
    /**
     * Blocks the caller until the submit call returns; true only when a result comes back with
     * code 0, false for a null result or any other code.
     */
    public final boolean submitFeedback(final String content) {
		final String appKey = UiUtils.getConfigValue("TORDAVIK_APP_KEY", this);
		
		final ReturnResult result = MiscSearch.submitFeedBackMessage(appKey, userId, content, userToken, DeviceInfo.getDeviceInfo());
		
		if(result!=null)
			return result.code==0;
		else 
			return false;
    }
    
    private View.OnLongClickListener longClickListener = new FeedbackLongClickListener(this);
    
	private View.OnClickListener sendClickListener = new FeedbackSendClickListener(this);
	
    @Override
   	protected final void registerListeners() {
       	super.registerListeners();
   		// FeedbackResponseListener is registered for message 1570 after the base listeners.
   		registerListener(1570, new FeedbackResponseListener(this));
   	}

    @Override
    public final void onDataUpdated() {
        // Reloads only when the new-message flag is set; loadMessages clears the flag.
        if (FeedbackState.hasNewMessages()) {
            loadMessages();
        }
    }
       
    /**
     * A null result leaves the list as it is but still clears the new-message flag; any exception
     * shows the server timeout toast instead.
     */
    public final void loadMessages() {
 		try {
 			messages = FeedbackStore.getMessages();
 	        
 	    	if(messages!=null) {
 	    		// The store state is reset to 0 only when messages were returned.
 	    		FeedbackStore.updateState(0);
 	        	
 				if (feedbackAdapter != null) {
 					feedbackAdapter.setMessages(messages);
 		        }
 				// The first load creates the adapter and sets stack-from-bottom; later loads swap
 				// in the new messages and notify the existing adapter.
 				if (feedbackAdapter == null) {
 					feedbackAdapter = new FeedbackAdapter(this, longClickListener, messages);
 					messageList.setAdapter(feedbackAdapter);
 					messageList.setStackFromBottom(true);
 				} else {
 					feedbackAdapter.notifyDataSetChanged();
 				}
 				// Moves the list to its end so the newest message shows.
 				messageList.setSelection(messages.size());
 	    	}
 	    	
 	    	FeedbackState.setHasNewMessages(false);
 		} catch (Exception e) {
 			e.printStackTrace();
 			showToast(getString(R.string.server_timeout));
 			
 		}
 	}
       
       private TextWatcher textWatcher = new FeedbackTextWatcher(this);

    
    @Override
    public void onCreate(Bundle savedInstanceState) {		
    	// The flag is cleared before the base onCreate; the first load comes from onResume, which
    	// calls loadMessages whatever the flag says.
    	FeedbackState.setHasNewMessages(false);
    	super.onCreate(savedInstanceState);
    	
    	userId = UserInfo.getUserId();
        userToken = UserInfo.getToken();
    	
        setContentView(R.layout.uueeye_feedback);
        
        TextView title = (TextView) findViewById(R.id.tv_bar_title);
        title.setText(R.string.feedback_title);
        
        backButton = (ImageButton) findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(new FeedbackBackClickListener(this));
        
        inputEdit = (EditText)findViewById(R.id.edit_input);
        inputEdit.addTextChangedListener(textWatcher);
        sendButton = (ImageButton) findViewById(R.id.send_btn);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(sendClickListener);
        messageList = (ListView) findViewById(R.id.messageList);
        messageList.setDrawingCacheEnabled(false);
        messageList.setScrollingCacheEnabled(false);
        // Sent after the views are bound, so responses can reach the list.
        UIActivity.sendSimpleMessage(1546);
        
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Group 0 is removed and the menu cleared before the single clean item (id 1) is added, so
    	// repeated preparation never adds it twice.
    	if (menu.size() != 0) {
    		menu.removeGroup(0);
    	}
    	menu.clear();
    	menu.add(0, 1, 1, getResources().getText(R.string.btn_clean));
    	return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        this.loadMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Item 1 builds a yes/no dialog; both buttons get the dialog through their listeners,
			// and any exception while building it is dropped without showing anything.
			try {
				final Dialog dialog = new Dialog(this, R.style.dialog);
				View v1 = View.inflate(this, R.layout.widget_yes_no_confirm_dialog, null);
				TextView label = (TextView)v1.findViewById(R.id.labelText);
				label.setText(getString(R.string.dialog_title));
				TextView labelMsg = (TextView)v1.findViewById(R.id.messageText);
				labelMsg.setText(getString(R.string.clean_confirm));
				
				Button cancelBtn = (Button) v1.findViewById(R.id.button_cancel);
				cancelBtn.setText(R.string.btn_cancel);
				cancelBtn.setOnClickListener(new FeedbackCancelClickListener(this, dialog));
	
				Button confirmBtn = (Button) v1.findViewById(R.id.button_done);
				confirmBtn.setText(R.string.btn_do_clean);
				confirmBtn.setOnClickListener(new FeedbackCleanClickListener(this, dialog));
	
				dialog.setContentView(v1);
				dialog.show();
			} catch (Exception e) {
			}
			break;
		
		default:
			
		}
		// Every item, including the clean item, is also passed to the base handler.
		return super.onOptionsItemSelected(item);
	}
}
