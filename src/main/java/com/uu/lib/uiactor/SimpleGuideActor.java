/*
 * A small guidance view that shows an icon for the route's first segment and the distance to it as
 * a number plus a unit, all read from RouteFacade. The AttributeSet constructor inflates the
 * layout, blanks the texts and attaches a click listener that holds this view. refresh maps the
 * segment id to an image level and changes the icon only when that level differs from the last one
 * set, then rewrites the distance label.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.alert.RouteFacade;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ProfileSettings;

public class SimpleGuideActor extends RelativeLayout {

	private ImageButton iconButton;
	private TextView titleView;
	private TextView subtitleView;
	private RelativeLayout rootLayout;

	/**
	 * Does not inflate the layout, so every child view field stays null with this constructor.
	 */
	public SimpleGuideActor(Context context) {
		super(context);
	}

	public SimpleGuideActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.simple_guide_view, this,
				true);
		iconButton = (ImageButton) this.findViewById(R.id.simple_dt_icon);
		titleView = (TextView) this.findViewById(R.id.simple_dt_title);

		subtitleView = (TextView) this.findViewById(R.id.simple_dt_subtitle);
		rootLayout = (RelativeLayout) this.findViewById(R.id.simple_guide);
		rootLayout.setOnClickListener(onRowClick);
		iconButton.setImageLevel(0);
		titleView.setText(Delimiters.EMPTY);
		subtitleView.setText(Delimiters.EMPTY);
	}

	private View.OnClickListener onRowClick = new GuideClickListener2(this);

	/**
	 * Fixed lookup from segment id to drawable level: e.g. 46 gives 1, 45 and 53 both give 8, and
	 * any unlisted id gives 0.
	 */
	private static int iconLevelFor(final int segmentID) {
		int level = 0;
		switch (segmentID) {
		case 24:
			level = 3;
			break;
		case 25:
			level = 4;
			break;
		case 34:
			level = 3;
			break;
		case 35:
			level = 4;
			break;
		case 37:
			level = 3;
			break;
		case 38:
			level = 4;
			break;
		case 39:
		case 41:
		case 46:
			level = 1;
			break;
		case 40:
		case 42:
		case 47:
			level = 2;
			break;
		case 43:
			level = 5;
			break;
		case 44:
			level = 6;
			break;
		case 45:
			level = 8;
			break;
		case 52:
			level = 7;
			break;
		case 53:
			level = 8;
			break;
		case 249:
			level = 16;
			break;
		case 250:
			level = 15;
			break;
		case 252:
			level = 17;
			break;
		case 255:
			level = 14;
			break;
		default:
			break;
		}
		return level;
	}

	/**
	 * -1 matches no level that iconLevelFor returns (all are 0 or more), so the first refresh
	 * always sets the image level.
	 */
	private int lastIconLevel = -1;

	public final void refresh() {
		int iconLevel = iconLevelFor(RouteFacade.getFirstSegmentId());
		if (this.lastIconLevel != iconLevel) {
			iconButton.setImageLevel(iconLevel);
			this.lastIconLevel = iconLevel;
		}

		// Distance of segment 0, the segment whose id drives the icon above.
		int currDis = RouteFacade.getSegmentDistance(0);
		// A distance of 0 or less shows "0" with unit "m" without calling buildDistanceLabel.
		if (currDis > 0) {
			// The label object's status text goes to the title and its mode text becomes the unit
			// in the subtitle.
			ProfileSettings profileSettings = DisplayUtil.buildDistanceLabel(currDis);

			String dis = profileSettings.getStatus();
			String unit = profileSettings.getMode();
			titleView.setText(dis);
			subtitleView.setText(unit);
		} else {
			titleView.setText("0");
			subtitleView.setText("m");

		}
	}

}
