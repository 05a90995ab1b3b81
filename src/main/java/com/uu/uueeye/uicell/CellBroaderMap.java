/*
 * Shows a full map of the current route through a BroaderMapActor, plus a label with the distance
 * to the route's entrance or exit. Rendering starts on the first onResume with the rcType extra
 * and stops in onDestroy. The screen closes itself on messages 16650 and 17160, or whenever a
 * resume finds no route summary.
 */
package com.uu.uueeye.uicell;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.uu.engine.alert.RouteFacade;
import com.uu.engine.model.MapGeometry;
import com.uu.lib.uiactor.BroaderMapActor;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellBroaderMap extends UIActivity {
	private ImageButton backButton;
	private int rcType = 0;

	private Button distanceLabel;
	private boolean initialized = false;
	private BroaderMapActor mapActor = null;
	private boolean fromDemoGuide = false;

	private boolean firstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fromDemoGuide = getIntent().getBooleanExtra("isFromDemoGuide", false);
		// The portrait lock applies only when the screen is opened from the demo guide.
		if (fromDemoGuide)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.broader_map);

		backButton = (ImageButton) this.findViewById(R.id.icon_back);
		backButton.setOnClickListener(backClickListener);

		// A missing extra yields -1, replacing the field's initial 0.
		rcType = this.getIntent().getIntExtra("rcType", -1);

		this.mapActor = (BroaderMapActor) this.findViewById(R.id.broader_map);

		this.distanceLabel = (Button) this.findViewById(R.id.dis_num);
	}

	private View.OnClickListener backClickListener = new BroaderMapBackListener(
			this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.mapActor != null) {
			this.mapActor.stopRendering();
			this.mapActor = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void dealOsMsg(final android.os.Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 16650:
			case 17160:
				// 关闭当前界面
				this.finish();
				this.overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.fade_out);
				break;

			// The label is changed only when a route summary exists. On a closed route, arg1 5
			// selects the exit title, while arg1 4 or any other value keeps the entrance title. On
			// an open route the title is the plain distance one.
			case 17158:
				// 更新距入口/出口的距离
				String title = "  距入口：";
				int dis = RouteFacade.getWaypointIndex();
				MapGeometry summary = RouteFacade.getRouteSummary();
				String ruis = DisplayUtil.formatDistance(dis);
				if (summary != null) {
					if (summary.isClosed()) {
						if (msg.arg1 == 5) {
							title = " 距出口：";
						} else if (msg.arg1 == 4) {
							title = " 距入口：";
						}
					} else
						title = " 距 离 ：";
					this.distanceLabel.setVisibility(View.VISIBLE);
					this.distanceLabel.setText(title + ruis);
				}
				break;

			default:
				super.dealOsMsg(msg);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		final MapGeometry summary = RouteFacade.getRouteSummary();
		// initialized makes rendering start once, although onResume runs on every return to the
		// screen; the 4 matches the entrance case of message 17158.
		if (!this.initialized) {
			this.initialized = true;
			this.mapActor.startRendering(this.rcType);
			if (this.firstResume) {
				if (summary != null && summary.isClosed()) {
					UIPostMe(17158, 4);
				}
				this.firstResume = false;
			}
		}
		// This check runs on every resume, so a route that disappears while the screen is away
		// closes it on return.
		if (summary == null) {
			this.finish();
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.fade_out);
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
