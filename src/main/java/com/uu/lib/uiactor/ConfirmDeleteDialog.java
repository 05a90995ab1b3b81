/*
 * Yes/no dialog for deleting the actor's selected mistake. The confirm button runs
 * ConfirmButtonClickListener and the other button only closes it. While the dialog is up, the
 * actor's refreshing flag stays true, and ActionListItemClickListener checks that flag before
 * opening another one.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

final class ConfirmDeleteDialog extends Dialog {
	protected Context context;
	final MistakeEeyeActor actor;

	public ConfirmDeleteDialog(MistakeEeyeActor actor, Context context) {
		super(context, R.style.QuickTipsDialog);
		this.actor = actor;
		this.context = context;
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the flag here covers every way the dialog closes: both buttons, an outside tap
		// and the confirm handler's own dismiss.
		actor.refreshing = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_confirm);
		// Set once the content is being built, and cleared again in dismiss.
		actor.refreshing = true;
		TextView text = (TextView) findViewById(R.id.id_confirm_text);
		text.setText(R.string.str_confirm_delete);
		DisplayUtil.limitTextHeight(context, text);

		Button confirm = (Button) findViewById(R.id.id_confirm);
		Button dismiss = (Button) findViewById(R.id.id_dismiss);

		confirm.setOnClickListener(new ConfirmButtonClickListener(this));

		dismiss.setOnClickListener(new DismissClickListener2(this));
	}

}
