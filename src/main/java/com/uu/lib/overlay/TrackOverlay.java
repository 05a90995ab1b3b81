/*
 * Line overlay named "MyTrack" plus the given path, drawn without arrows. Each addLine call passes
 * longlat and hrmvs to a new line graphic and adds it with one style entry in lineColor.
 * clearLines removes every line added so far.
 */
package com.uu.lib.overlay;

import android.graphics.Color;

import com.solvevel.android.maps.LineOverlay;
import com.solvevel.android.maps.datamanage.LineGraphic;
import com.solvevel.android.maps.datamanage.LineGraphicParams;

import java.util.ArrayList;

public final class TrackOverlay extends LineOverlay {

	public int lineColor;

	public TrackOverlay(String path) {
		super("MyTrack" + path, 100);
		lineColor = Color.parseColor("#1193de");
		hideArrows();
	}

	public final void clearLines() {
		removeAllLineGraphics();
	}

	public final void addLine(int[] longlat, int[] hrmvs) {
		LineGraphic line = new LineGraphic(100);
		line.setLinePoints(longlat, hrmvs);
		ArrayList<LineGraphicParams> mParams = new ArrayList<LineGraphicParams>();
		LineGraphicParams params = new LineGraphicParams();
		params.setLineId((short) 257);
		// lineColor is read as each line is added, so changing it affects only lines added later.
		params.setLineAttr(lineColor, (char) 0, lineColor, (char) 3);
		params.setScale(10, 1000000);
		mParams.add(params);
		line.setLineGraphicParams(mParams);
		addLineGraphics(line);
	}
}
