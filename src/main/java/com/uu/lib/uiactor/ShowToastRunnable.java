package com.uu.lib.uiactor;

import android.widget.Toast;
import com.uu.uueeye.R;

final class ShowToastRunnable implements Runnable {

	final LoginClickListener owner;

	ShowToastRunnable(LoginClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Removes the current eeye from the actor's list before showing the eeid_input_empty toast.
		AddEeyeActor.removeCurrentEeye(owner.owner.actor);
		Toast.makeText(owner.owner.context, R.string.eeid_input_empty,
				Toast.LENGTH_SHORT).show();
	}
}
