/*
 * Edits one mark point whose fields arrive as intent extras, and saves it either as an update of
 * an existing mark or as a new mark. onCreate copies the extras into point and fills four edit
 * boxes, cutting each value to a maximum length read from integer resources. saveMarkPoint reads
 * the boxes back into point, writes it through PoiDbAccess and requests a marker sync. A
 * successful update returns the values with RESULT_OK under the keys the mark point list reads.
 * When fromPoiDetail is set, it instead gives the point a fresh uid and inserts it.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.favorites.marker.db.PoiDbAccess;
import com.uu.engine.file.util.DeviceId;
import com.uu.model.PoiExtra;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellCollectionMarkPointEdit extends UIActivity {
	
	/**
	 * Working copy, filled from the extras in onCreate and from the edit boxes on save.
	 */
	PoiExtra  point = new PoiExtra();
	EditText nameEdit;
	EditText addressEdit;
	EditText phoneEdit;
	EditText appraiseEdit;
	ImageView iconView;
	
	/**
	 * Taken from the isFromPoiDetail extra. It decides between inserting a new mark and updating
	 * the current one.
	 */
	boolean fromPoiDetail;
	
	/**
	 * Limits loaded in onCreate. Longer incoming values are truncated to them.
	 */
	private int nameMaxLength;
	private int addressMaxLength;
	private int phoneMaxLength;
	private int appraiseMaxLength;
	
	//Save the edited point, or add it as a new mark when opened from a POI detail
	static void saveMarkPoint(CellCollectionMarkPointEdit edit) {
		// The boxes map onto PoiExtra fields: address into province, phone into districtCode,
		// appraisal into zipCode. Only the name is trimmed.
		edit.point.name = edit.nameEdit.getText().toString().trim() == null ? "" : edit.nameEdit.getText().toString().trim();
		edit.point.province = edit.addressEdit.getText().toString() == null ? "" : edit.addressEdit.getText().toString();
		edit.point.districtCode = edit.phoneEdit.getText().toString() == null ? "" : edit.phoneEdit.getText().toString();
		edit.point.zipCode = edit.appraiseEdit.getText().toString() == null ? "" : edit.appraiseEdit.getText().toString();
		// The type is set to 4 before containsMark runs, so the duplicate check sees that value.
		edit.point.type = 4;
		
		// A blank name stops the save with a toast.
		if (edit.point.name != null && !"".equals(edit.point.name)) {
			// A point that containsMark reports as present is not saved, in either mode.
			if (PoiDbAccess.containsMark(edit.point)) {
				showToast("该条记录已存在");
			}
			else if (!edit.fromPoiDetail) {
				if (PoiDbAccess.updateMark(edit.point)) {
					edit.closeInputMethod();
					showToast(edit.getResources().getString(R.string.track_rename_succeeded));
					SyncManager.getInstance().syncMarkers();
					
					// These keys match the ones read by the mark point list's onActivityResult for
					// request 0.
					Intent intent = new Intent();
					intent.putExtra("name", edit.point.getName());
					intent.putExtra("addrName", edit.point.province);
					intent.putExtra("appraise", edit.point.zipCode);
					intent.putExtra("tele", edit.point.districtCode);
					edit.setResult(Activity.RESULT_OK, intent);
					edit.finish();
				}
				else {
					showToast(edit.getResources().getString(R.string.track_rename_failed));
				}
			}
			else {
				// A new mark gets a random uid from DeviceId, the user code from LoginManager in
				// tel, type 2 and grade 1.
				edit.point.setUid(DeviceId.randomId());
				edit.point.tel = LoginManager.getInstance().getUucode();
				edit.point.setType(2);
				edit.point.grade = 1;
				
				if (PoiDbAccess.insertOrUpdateMark(edit.point)) {
					showToast("标记成功");
					SyncManager.getInstance().syncMarkers();
					edit.finish();
				}
				else {
					showToast("标记失败");
				}
			}
		}
		else {
			showToast("名称不能为空");
		}
	}
	
	/**
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_point_editor);
		
		
		((TextView)findViewById(R.id.text_header)).setText("编辑标记点");
		
		((ImageButton)findViewById(R.id.button_left)).setOnClickListener(new EditFinishClickListener(this));
		
		TextView btnSure = (TextView)findViewById(R.id.button_right);
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setText("完成");
		btnSure.setOnClickListener(new EditSaveClickListener(this));
		
		
		
		nameEdit = (EditText)findViewById(R.id.mark_name);
		addressEdit = (EditText)findViewById(R.id.mark_addr);
		phoneEdit = (EditText)findViewById(R.id.mark_phone);
		appraiseEdit = (EditText)findViewById(R.id.mark_appraise_text);
		iconView = (ImageView)findViewById(R.id.mark_appraise_icon);
		
		
		appraiseEdit.setOnFocusChangeListener(new EditFocusChangeListener(this));
		
		
		//Load para
		nameMaxLength = getResources().getInteger(R.integer.mark_item_name_max_length);
		addressMaxLength = getResources().getInteger(R.integer.mark_item_addr_max_length);
		phoneMaxLength = getResources().getInteger(R.integer.mark_item_phone_max_length);
		appraiseMaxLength = getResources().getInteger(R.integer.mark_item_appraise_max_length);
		
		
		
		Bundle extras = getIntent().getExtras();
		
		// getExtras is dereferenced without a check, so the caller must always supply extras. A
		// missing flag means edit mode.
		fromPoiDetail = extras.getBoolean("isFromPoiDetail", false);
		
		point.name  = extras.getString("name");
		point.districtCode = extras.getString("tele");
		point.province = extras.getString("addrName");
		// The grade field takes the value of the type extra.
		point.grade = extras.getInt("type", 0);
		point.zipCode = extras.getString("appraise");
		point.updateTime = extras.getLong("time");
		point.city = extras.getString("postCode");
		
		// Both coordinates default to 0, and GeoPoint takes latitude first.
		int lon = extras.getInt("lon", 0);
		int lat = extras.getInt("lat", 0);
		GeoPoint gp = new GeoPoint(lat,lon);
		point.location = gp;
		point.uid = extras.getString("infoID");
		point.tel = extras.getString("userID");  
		
		if (point.name != null) {
			// Values longer than the limit are cut. For example, a 30-character name with a limit
			// of 20 shows its first 20 characters and puts the cursor at 20. Failures of
			// setSelection are ignored.
			if (this.nameMaxLength >= point.name.length()) {
				nameEdit.setText(point.name);
				try {
					nameEdit.setSelection(point.name.length());
				}catch (Exception e) {
				}
			}
			else {
				nameEdit.setText(point.name.substring(0, nameMaxLength));
				try {
					nameEdit.setSelection(nameMaxLength);
				}catch (Exception e) {
				}
			}
		}
		
		// A null value leaves its box empty. The same cut-to-limit rule applies to address, phone
		// and appraisal, without moving the cursor.
		if (point.province != null) {
			if (this.addressMaxLength >= point.province.length()) {
				addressEdit.setText(point.province);
			}
			else {
				addressEdit.setText(point.province.substring(0, addressMaxLength));
			}
		}
		
		if (point.districtCode != null) {
			if (this.phoneMaxLength >= point.districtCode.length()) {
				phoneEdit.setText(point.districtCode);
			}
			else {
				phoneEdit.setText(point.districtCode.substring(0, phoneMaxLength));
			}
		}
		
		if (point.zipCode != null) {
			if (this.appraiseMaxLength >= point.zipCode.length()) {
				appraiseEdit.setText(point.zipCode);
			}
			else {
				appraiseEdit.setText(point.zipCode.substring(0, appraiseMaxLength));
			}
		}
	}
	
	
	/**
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();	
	}

	/**
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();	
	}
	
	/**
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {		
		super.onResume();			
		
	}

}
