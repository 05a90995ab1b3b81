/*
 * Fills a form for saving a marked point from the popup item held in SharedSession. A non-empty
 * name extra overrides the item's title, and the item's fields go into the name, address,
 * description and category edits, with missing values shown as empty. Saving, going back and going
 * home are handled by listeners that get this activity, and the category edit has its own focus
 * listener.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.media.VideoInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellStoreMarkPoint extends UIActivity {

	private TextView titleView;
	/**
	 * Empty defaults, so a null field on the item shows as an empty edit.
	 */
	private String pointName = "";
	private String description = "";
	private String address = "";
	private String category = "";

	EditText nameEdit;
	EditText descriptionEdit;
	EditText addressEdit;
	EditText categoryEdit;
	ImageView iconView;
	GeoPoint location;
	VideoInfo markPoint;

	private View.OnClickListener titleClickListener = new CellStoreMarkPointSaveClickListener(
			this);

	private View.OnClickListener backListener = new CellStoreMarkPointFinishClickListener(
			this);

	private View.OnClickListener homeListener = new CellStoreMarkPointExitClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.storemark);

		// markPoint is used without a null check, so a popup item must already be stored in
		// SharedSession, as updateBearing in the road map screen does.
		markPoint = SharedSession.getPopupInfo();
		String name = getIntent().getStringExtra("name");
		if (name != null && !"".equals(name)) {
			// A non-empty name is written onto markPoint via setTitle; otherwise the item's title
			// is used.
			markPoint.setTitle(name);
		} else {
			name = markPoint.getTitle();
		}

		// Here genre holds the address, lyrics the description, and width and height the longitude
		// and latitude.
		String address = markPoint.getGenre();
		String description = markPoint.getLyrics();
		int lon = markPoint.getWidth(), lat = markPoint.getHeight();
		String category = markPoint.getCategory();

		if (name != null) {
			pointName = name;
		}
		if (address != null) {
			this.address = address;
		}
		if (description != null) {
			this.description = description;
		}
		// GeoPoint takes latitude first.
		location = new GeoPoint(lat, lon);
		if (category != null) {
			this.category = category;
		}

		nameEdit = (EditText) findViewById(R.id.storemark_edit_pointname);
		addressEdit = (EditText) findViewById(R.id.storemark_edit_address);
		descriptionEdit = (EditText) findViewById(R.id.storemark_edit_description);
		categoryEdit = (EditText) findViewById(R.id.storemark_edit_classify);
		iconView = (ImageView) findViewById(R.id.storemark_view_pointicon);
		RelativeLayout parent;
		parent = (RelativeLayout) findViewById(R.id.storemark_layout_top);
		titleView = ((TextView) parent.findViewById(R.id.view_title_text));
		titleView.setText(getResources().getString(
				R.string.storemark_title_default));

		ImageButton backBtn, homeBtn;
		backBtn = (ImageButton) parent.findViewById(R.id.view_title_backbutton);
		homeBtn = (ImageButton) parent.findViewById(R.id.image_home);

		TextView txt = (TextView) parent.findViewById(R.id.view_title_action);
		txt.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(backListener);
		homeBtn.setOnClickListener(homeListener);
		txt.setOnClickListener(titleClickListener);

		categoryEdit.setOnFocusChangeListener(new CellStoreMarkPointFocusChangeListener(this));

		nameEdit.setText(pointName);
		try {
			// Puts the cursor after the text; any exception is ignored.
			nameEdit.setSelection(nameEdit.length());
		} catch (Exception ex) {
		}
		addressEdit.setText(this.address);
		try {
			addressEdit.setSelection(addressEdit.length());
		} catch (Exception ex) {
		}
		descriptionEdit.setText(this.description);
		try {
			descriptionEdit.setSelection(descriptionEdit.length());
		} catch (Exception ex) {
		}
		// The category edit gets no cursor move.
		categoryEdit.setText(this.category);

		titleView.setText(getResources().getString(
				R.string.storemark_title_default));
	}
}
