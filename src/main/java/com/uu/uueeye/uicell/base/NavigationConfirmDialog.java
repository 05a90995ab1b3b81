package com.uu.uueeye.uicell.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.model.PoiDetail;
import com.uu.uueeye.state.DisplayUtil;

/**
 * Asks before an action that stops the current navigation. The start flag and point are kept for
 * the confirm listener.
 */
final class NavigationConfirmDialog extends Dialog {

	final UIActivity     activity;
	protected Context context;
	protected boolean          isStart;
	protected boolean          isDest;
	protected PoiDetail pointInfo;
	
	public NavigationConfirmDialog(UIActivity activity, Context context,
			boolean isStart, boolean isDest, PoiDetail pointInfo) {
		super(context, 2131427390);
		this.activity = activity;
		this.context = context;
		this.isStart = isStart;
		this.isDest = isDest;
		this.pointInfo = pointInfo;
		// Touching outside closes it like Cancel, with nothing changed.
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903079);
		
		TextView tvTitle   = (TextView)this.findViewById(2131492968);
		tvTitle.setText("提示");
		
		TextView tvMessage = (TextView)this.findViewById(2131492990);
		tvMessage.setText("该操作将会停止当前导航，确定继续？");
		DisplayUtil.limitTextHeight(this.context, tvMessage);
		
		Button cancelBtn = ((Button)findViewById(2131492977));
		Button okBtn = ((Button)findViewById(2131492976));
		
		okBtn.setOnClickListener(new NavigationConfirmListener(this));
		cancelBtn.setOnClickListener(new NavigationCancelListener(this));
	}
}
