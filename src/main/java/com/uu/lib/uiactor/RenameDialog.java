/*
 * Dialog for renaming the track in TrackLineActor.trackTemplate. onCreate fills the input with the
 * current name, cut to the max_track_name_length resource, selects the text and wires the confirm
 * and cancel listeners. show asks for the keyboard after a delay, and dismiss hides it before
 * closing.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import com.uu.uueeye.R;

final class RenameDialog extends Dialog
{
	Context context;

	public EditText nameInput;

	final TrackLineActor actor;

	public RenameDialog(TrackLineActor actor, Context context)
	{
		super(context, R.style.Dialog);
		this.actor = actor;
		this.context = context;
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public final void dismiss()
	{
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// nameInput is assigned in onCreate, so this assumes the dialog has been created before
		// dismiss is called.
		manager.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		super.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rename_dialog);

		nameInput = (EditText) this.findViewById(R.id.rename_input);

		// With no template or no name the input starts empty and nothing is selected.
		if (actor.trackTemplate != null
				&& actor.trackTemplate.getName() != null)
		{
			int maxTrackName = actor.getResources().getInteger(
					R.integer.max_track_name_length);
			// Example: a limit of 20 and a 25-character name keep its first 20 characters; a name
			// of 20 or fewer characters is used whole.
			if (maxTrackName >= actor.trackTemplate.getName().length())
			{
				nameInput.setText(actor.trackTemplate.getName());
			}
			else
			{
				String name = actor.trackTemplate.getName().substring(0,
						maxTrackName);
				nameInput.setText(name);
			}
			// Selecting the prefilled text lets typing replace the old name at once.
			nameInput.selectAll();
		}

		Button confirm = (Button) this.findViewById(R.id.confirm);
		Button cancel = (Button) this.findViewById(R.id.cancel);
		confirm.setOnClickListener(new RenameConfirmListener(this));
		cancel.setOnClickListener(new RenameCancelListener(this));
	}

	@Override
	public final void show()
	{
		super.show();
		long delay = 100L;
		// Runs ShowKeyboardRunnable 100 ms after the dialog is shown, through the actor's
		// postDelayed.
		actor.postDelayed(new ShowKeyboardRunnable(this), delay);
	}
}
