/*
 * Non-cancelable update prompt whose title and description come from the UpdateConfig's updater.
 * Its confirm and cancel buttons use ConfirmClickListener and CancelClickListener, which read this
 * dialog's package-private fields. Confirm fills resolvedUris and then calls showResultDialog to
 * open an AppChooserDialog, or calls showError on failure. The updater type steers the behavior:
 * type 7 hides cancel and exits on error, and type 2 delays the error toast by two seconds.
 */
package com.uu.uueeye.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.engine.update.model.UpdateConfig;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.AppChooserDialog;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class ResultDialog extends Dialog {
	private View.OnClickListener okListener = new ConfirmClickListener(this);
	private View.OnClickListener cancelListener = new CancelClickListener(this);
	
	
	/**
	 * Empty until ConfirmClickListener appends one Uri or null for each uriStrings entry;
	 * showResultDialog hands this same list to the chooser.
	 */
	List resolvedUris = new ArrayList();
	UpdateConfig statusProvider;
	List names;
	List extras;
	List uriStrings;
	private Context context;
	private Button okButton, cancelButton;
	private AppChooserDialog resultDialog = null;

	
	
	public ResultDialog(final Context context, final UpdateConfig updateWorker, final List names, final List extras, final List uriStrings) {
		super(context, R.style.theme_dialog_translucent);
		this.names = names;
		this.extras = extras;
		this.uriStrings = uriStrings;
		this.setCancelable(false);
		this.context = context;
		this.statusProvider = updateWorker;
	}

	final void showResultDialog() {
		this.resultDialog = new AppChooserDialog(this.context);
		this.resultDialog.setPackageNames(this.names);
		this.resultDialog.setUris(this.resolvedUris);
		this.resultDialog.enableExit();
		this.resultDialog.setMode(this.statusProvider.getUpdater().getUpdaterType());
		this.resultDialog.setActions(this.extras);
		this.resultDialog.getWindow().setType(2003);
		this.resultDialog.show();
	}

	/**
	 * Replaces a showing chooser with a freshly built one made from the current fields; when no
	 * chooser is showing, nothing happens.
	 */
	public final void dismissResultDialog() {
		if((this.resultDialog != null) && this.resultDialog.isShowing()){
			this.resultDialog.dismiss();
			this.resultDialog = null;
			this.showResultDialog();
		}
	}

	public final void showError(final String message) {
		// Updater types other than 2 and 7 show no message.
		if(this.statusProvider.getUpdater().getUpdaterType() == 2) {
			// One-shot Timer: the wrapper task cancels the timer in finally, so its thread stops
			// after the single run even if the toast throws.
			final Timer timer = new Timer();
			final TimerTask task = new DelayedMessageTask(this, message);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						task.run();
					}
					finally {
						timer.cancel();
					}
				}
			}, 2000L);
		}
		else if(this.statusProvider.getUpdater().getUpdaterType() == 7) {
			UIActivity.showToast(message);
			UIActivity.ExitProgram();
		}
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure while building the views, such as a null updater, prints the stack trace and
		// dismisses the dialog.
		try {
			this.setContentView(R.layout.dialog_update_message);
			((TextView)this.findViewById(R.id.tvStates_update)).setText(this.statusProvider.getUpdater().getTitle());
			final TextView info = (TextView)this.findViewById(R.id.tvSubStates_update);
			info.setTextSize(16f);
			info.setText(this.statusProvider.getUpdater().getDescription());
			DisplayUtil.limitTextHeight(this.context, info);
			this.okButton = (Button)this.findViewById(R.id.btnOk_update);
			this.okButton.setText(this.context.getResources().getString(R.string.ok_update));
			this.okButton.setOnClickListener(this.okListener);
			this.cancelButton = (Button)this.findViewById(R.id.btnCancel_update);
			this.cancelButton.setText(this.context.getResources().getString(R.string.cancel));
			// For type 7 the cancel button and divider are hidden, which leaves confirm as the
			// only button, and setCancelable(false) also blocks the back key.
			if(this.statusProvider.getUpdater().getUpdaterType() != 7) {
				this.findViewById(R.id.line_update).setVisibility(View.VISIBLE);
				this.cancelButton.setVisibility(View.VISIBLE);
				this.cancelButton.setOnClickListener(this.cancelListener);
			}
			else {
				this.findViewById(R.id.line_update).setVisibility(View.GONE);
				this.cancelButton.setVisibility(View.GONE);
			}
		}
		catch(final Exception exception) {
			exception.printStackTrace();
			this.dismiss();
		}
	}
}
