/*
 * Screen for deleting stored data: three rows, each holding a checkbox, share one row click
 * listener, and a confirm button triggers the deletion through DataDeleteConfirmListener. The
 * outcome comes back as message 1569 to DataDeleteResultHandler, which reports it through
 * showCleanResult.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uueeye.uicell.base.UICell;

public class CellDataDelete extends UICell {
	
	CheckBox cacheCheck;
	CheckBox historyCheck;
	CheckBox trafficCheck;
	private LinearLayout cacheRow;
	private LinearLayout historyRow;
	private LinearLayout trafficRow;
	private ImageButton backButton;
	private ImageButton confirmButton;
	
	/**
	 * One listener instance serves all three rows, so it must tell them apart by the clicked view.
	 */
	private View.OnClickListener rowClickListener=new DataDeleteRowClickListener(this);
	
	/**
	 * Result 0 shows one message and leaves the checkboxes as they are; result 1 shows another
	 * message and clears all three checkboxes; any other value does nothing.
	 */
	static void showCleanResult(CellDataDelete delete, int result){
		switch(result){
		case 0:
			showToast(delete.getString(2131296368));
			break;
		case 1:
			showToast(delete.getString(2131296369));
			delete.cacheCheck.setChecked(false);
			delete.historyCheck.setChecked(false);
			delete.trafficCheck.setChecked(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903109);
		
		cacheRow=(LinearLayout)findViewById(2131493213);
		cacheRow.setOnClickListener(rowClickListener);
		historyRow=(LinearLayout)findViewById(2131493215);
		historyRow.setOnClickListener(rowClickListener);
		trafficRow=(LinearLayout)findViewById(2131493217);
		trafficRow.setOnClickListener(rowClickListener);
		
		cacheCheck=(CheckBox)findViewById(2131493214);
		historyCheck=(CheckBox)findViewById(2131493216);
		trafficCheck=(CheckBox)findViewById(2131493218);
		
		((TextView)findViewById(2131493130)).setText(2131296351);
		backButton=(ImageButton)findViewById(2131493129);
		backButton.setBackgroundResource(2130837555);
		backButton.setOnClickListener(new DataDeleteBackListener(this));
		confirmButton=(ImageButton)findViewById(2131493131);
		confirmButton.setBackgroundResource(2130837593);
		confirmButton.setOnClickListener(new DataDeleteConfirmListener(this));
	}
	
	@Override
	protected final void registerHandlers(){
		super.registerHandlers();
		
    	registerListener(1569, new DataDeleteResultHandler(this));
	}
}
