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
		// Runs access$3900 on the owner's listView before showing the eeid_input_empty toast.
		AddEeyeActor.access$3900(owner.owner.listView);
		Toast.makeText(owner.owner.context, R.string.eeid_input_empty,
				Toast.LENGTH_SHORT).show();
	}
}
