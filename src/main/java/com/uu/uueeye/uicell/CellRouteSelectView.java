/*
 * Sets up the inherited map screen for picking a position. The title bar gets back and menu
 * listeners, the scale control moves to the bottom right, and tap and long-press pick-up are
 * enabled on the map. A picked map item, whether opened as a POI detail or set as a start or
 * destination, becomes a PoiDetail stored in SharedRefs.pickedPoint before
 * dealSelectPositionResult is called. Centering here always turns off following the user's
 * location.
 */
package com.uu.uueeye.uicell;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay2.PopupBuilder;
import com.uu.lib.media.VideoInfo;
import com.uu.model.PoiDetail;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.SharedRefs;
import com.uu.uueeye.uicell.base.CellViewBase;

/**
 * Map screen for picking a point. A picked point becomes a PoiDetail in SharedRefs.pickedPoint, which
 * the route edit screen reads in onRestart.
 */
public class CellRouteSelectView extends CellViewBase {
	private View.OnClickListener backListener = new ViewBackClickListener(this);
	private View.OnClickListener menuListener = new ViewExitClickListener(this);
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.view_direct);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showToast(getResources().getString(R.string.move_map_locate));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// Re-centers before the base class handles the change, with location following already
		// turned off by ensureCenterPoint.
		ensureCenterPoint();
		super.onConfigurationChanged(configuration);
	}
	
	@Override
	protected final void initViews() {
		
		RelativeLayout titleBar = (RelativeLayout)this.findViewById(R.id.top_title);
		ImageButton backButton = (ImageButton)titleBar.findViewById(R.id.back);
		backButton.setOnClickListener(backListener);
		TextView titleTextView = (TextView) titleBar.findViewById(R.id.title_label);
		titleTextView.setText(getResources().getString(R.string.select_pos_title));
		
		ImageButton menuButton = (ImageButton)titleBar.findViewById(R.id.showMenu);
		menuButton.setOnClickListener(menuListener);
		
		// The title bar listeners are set before super.initViews. The scale control's layout is
		// replaced afterwards, placing it 5 dp from the right edge and 30 dp from the bottom.
		super.initViews();
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		llp.rightMargin = DisplayUtil.dpToPx(this, 5);
		llp.bottomMargin = DisplayUtil.dpToPx(this, 30);
		viewScaleActor.setLayoutParams(llp);
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
	}
	
	
	@Override
	protected final PopupOverlay buildOverlay(VideoInfo videoInfo) {
		// Level 10 items keep the base popup. Other items get a popup that shows the title as icon
		// text, uses popupCallback, and is placed at a GeoPoint built from getHeight() and
		// getWidth(), in that order.
		if(videoInfo.getLevel() == 10)
			return super.buildOverlay(videoInfo);
		return PopupBuilder.create(this, new GeoPoint(videoInfo.getHeight(), videoInfo.getWidth()), videoInfo.getLevel(), popupCallback)
				.addIconText(videoInfo.getTitle())
				.build();
	}
	
	@Override
	protected final void ensureCenterPoint() {
		// Set before super.ensureCenterPoint so the base centering runs with upwordMode 0 and
		// without following the user's location.
		upwordMode = 0;
		followMyLocation = false;
		super.ensureCenterPoint();
	}


	@Override
	protected final void openPoiDetail(VideoInfo videoInfo) {
		PoiDetail poi = new PoiDetail();
		// Items with frame rate 17152 are named from their title passed through
		// DisplayUtil.stripParenthesis. Other items keep their title, and an empty title is
		// replaced by the position_select_map string.
		if(videoInfo.getFrameRate() == 17152) {//POI
			poi.setName(DisplayUtil.stripParenthesis(videoInfo.getTitle()));
		} else {
			if("".equals(videoInfo.getTitle())){
				poi.setName(getResources().getString(R.string.position_select_map));
			} else{
				poi.setName(videoInfo.getTitle());
			}
		}
		// The location is built in the same way as in buildOverlay, so the stored point matches
		// the popup's position.
		poi.location = new GeoPoint(videoInfo.getHeight(), videoInfo.getWidth());
		
		SharedRefs.pickedPoint = poi;
		dealSelectPositionResult();
	}
	
	@Override
	protected final void setStartOrDestPoint2(VideoInfo videoInfo) {
		// Choosing a start or destination on this screen stores the point exactly as opening its
		// detail does.
		openPoiDetail(videoInfo);
	}
	
}
