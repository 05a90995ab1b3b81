/*
 * Confirmation dialog shown before an action that stops the current navigation. onCreate fills in
 * the title and warning text, wires the OK button to NavigationConfirmListener and wires the
 * cancel button to NavigationCancelListener. The OK listener reads the stored activity, isStart
 * and pointInfo to set the start or destination point.
 */
package com.uu.uueeye.uicell.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.model.PoiDetail;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class NavigationConfirmDialog extends Dialog {

	final UIActivity     activity;
	protected Context context;
	protected boolean          isStart;
	protected boolean          isDest;
	protected PoiDetail pointInfo;
	
	public NavigationConfirmDialog(UIActivity activity, Context context,
			boolean isStart, boolean isDest, PoiDetail pointInfo) {
		super(context, R.style.Dialog);
		this.activity = activity;
		this.context = context;
		this.isStart = isStart;
		this.isDest = isDest;
		this.pointInfo = pointInfo;
		// A tap outside the dialog dismisses it, with the same effect as cancel.
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog);
		
		TextView tvTitle   = (TextView)this.findViewById(R.id.title);
		tvTitle.setText("提示");
		
		TextView tvMessage = (TextView)this.findViewById(R.id.contentTip);
		tvMessage.setText("该操作将会停止当前导航，确定继续？");
		DisplayUtil.limitTextHeight(this.context, tvMessage);
		
		Button cancelBtn = ((Button)findViewById(R.id.cancelBtn));
		Button okBtn = ((Button)findViewById(R.id.sureBtn));
		
		okBtn.setOnClickListener(new NavigationConfirmListener(this));
		cancelBtn.setOnClickListener(new NavigationCancelListener(this));
	}
}
