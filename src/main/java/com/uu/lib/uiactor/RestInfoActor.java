/*
 * Shows the remaining time and distance to the destination. refreshRestInfo reads
 * RouteFacade.getDestinationInfo and formats its index as a time and its count as a distance, with
 * the value and unit going to separate labels. Only the constructor taking an AttributeSet
 * inflates the layout.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.alert.RouteFacade;
import com.uu.engine.model.CounterState;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ProfileSettings;

public class RestInfoActor extends RelativeLayout {

    private View.OnClickListener clickListener;
    private TextView remainingText;
    private TextView valueText;
    private TextView unitText;
    private RelativeLayout layout;

    /**
     * Creates only the listener; no layout is inflated, so the text fields stay null and
     * refreshRestInfo would throw NullPointerException.
     */
    public RestInfoActor(Context context) {
        super(context);
        clickListener = new RestInfoClickListener(this);
    }

    public RestInfoActor(Context context, AttributeSet attrs) {
        super(context, attrs);
        clickListener = new RestInfoClickListener(this);
        LayoutInflater.from(context).inflate(R.layout.restinfo, this, true);

        remainingText = (TextView) findViewById(R.id.remaining);
        valueText = (TextView) findViewById(R.id.restvalue);
        unitText = (TextView) findViewById(R.id.restunit);
        layout = (RelativeLayout) findViewById(R.id.restinfolayout);
        layout.setOnClickListener(clickListener);
    }

    public final void refreshRestInfo() {
        // Locking on remainingText keeps two concurrent refreshes from interleaving their label
        // updates.
        synchronized (remainingText) {
            CounterState info = RouteFacade.getDestinationInfo();
            remainingText.setText(DisplayUtil.formatTime(info.getIndex()));
            ProfileSettings format = DisplayUtil.buildDistanceLabel(info.getCount());
            valueText.setText(format.getStatus());
            unitText.setText(format.getMode());
        }
    }
}
