package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

/**
 * Confirmation dialog for deleting the actor's current track, built on confirm_dialog with the
 * track_delete_confirm text. onCreate sets the actor's refreshing flag to true and dismiss sets it
 * back to false, so the flag stays set while the dialog is open. Confirm and cancel get listeners
 * that hold this dialog.
 */
final class TrackDialog extends Dialog
{
	final TrackLineActor actor;

	protected Context context;

	public TrackDialog(TrackLineActor actor, Context context)
	{
		super(context, R.style.Dialog);
		this.actor = actor;
		this.context = context;
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public final void dismiss()
	{
		super.dismiss();
		// A tap outside or the back key cancels the dialog, which also ends in dismiss, so the
		// flag is cleared on those paths too.
		this.actor.refreshing = false;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.confirm_dialog);

		// Set in onCreate, which runs when the dialog is first shown, rather than in the
		// constructor.
		this.actor.refreshing = true;
		TextView text = (TextView) this.findViewById(R.id.description);
		text.setText(R.string.track_delete_confirm);
		DisplayUtil.limitTextHeight(context, text);
		Button confirm = (Button) this.findViewById(R.id.confirm);
		Button cancel = (Button) this.findViewById(R.id.cancel);
		confirm.setOnClickListener(new TrackDialogConfirmListener(this));
		cancel.setOnClickListener(new TrackDialogCancelListener(this));
	}
}
