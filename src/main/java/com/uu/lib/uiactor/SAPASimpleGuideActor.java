/*
 * Shows a distance value and unit taken from RouteFacade.getSegmentDistance(3). refreshDistance
 * formats a positive distance with buildDistanceLabel, splitting it into value and unit labels.
 * showNoData writes a fixed placeholder character with no unit.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.alert.RouteFacade;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ProfileSettings;

public class SAPASimpleGuideActor extends RelativeLayout {

    View.OnClickListener clickListener;
    RelativeLayout guideLayout;
    TextView valueText;
    private TextView unitText;

    /**
     * Creates only the listener; without inflation the labels are null, and refreshDistance or
     * showNoData would throw NullPointerException.
     */
    public SAPASimpleGuideActor(Context context) {
        super(context);
        clickListener = new GuideClickListener(this);
    }

    public SAPASimpleGuideActor(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickListener = new GuideClickListener(this);
        LayoutInflater.from(context).inflate(R.layout.sapasimpleguide, this, true);
        valueText = (TextView) findViewById(R.id.sapaguidevalue);
        unitText = (TextView) findViewById(R.id.sapaguideunit);
        guideLayout = (RelativeLayout) findViewById(R.id.sapaguidemodelayout);
        guideLayout.setOnClickListener(clickListener);
        valueText.setText(Delimiters.EMPTY);
        unitText.setText(Delimiters.EMPTY);
    }

    public final void refreshDistance() {
        int dist = RouteFacade.getSegmentDistance(3);
        // Zero or negative distances, for example -1, show 0 with the unit m instead of going
        // through the formatter.
        if (dist > 0) {
            ProfileSettings format = DisplayUtil.buildDistanceLabel(dist);
            valueText.setText(format.getStatus());
            unitText.setText(format.getMode());
        } else {
            valueText.setText("0");
            unitText.setText("m");
        }
    }

    public final void showNoData() {
        valueText.setText("\u65e0");
        unitText.setText(Delimiters.EMPTY);
    }
}
