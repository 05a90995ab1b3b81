/*
 * Carries out the confirmed delete of the actor's selected mistake, after first setting the item's
 * kind to 8. When no user is logged in the item is deleted from the local repository; otherwise it
 * is saved as updated. In both cases the engine is changed only if the repository call succeeds.
 * The result is shown through DeleteSuccessRunnable or DeleteFailureRunnable on the UI thread.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.uu.app.service.EngineDispatcher;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.model.RankedPoi;

final class ConfirmButtonClickListener implements View.OnClickListener {
		ConfirmButtonClickListener(ConfirmDeleteDialog dialog) {
			this.dialog = dialog;
		}

		final ConfirmDeleteDialog dialog;

		public final void onClick(View v) {
			final RankedPoi rankedPoi = dialog.actor.selectedMistake;
			rankedPoi.setKind((byte) 8);
			String uucode = LoginManager.getInstance().getUucode();
			int	loginstat = LoginManager.getInstance().getLoginState();
			boolean rslt = false;
			// An empty uucode alone counts as logged out, whatever the login state says.
			if(TextUtils.isEmpty(uucode) || LoginManager.STATE_LOGGED_OUT == loginstat) {
				rslt = UserEeyeRepository.getInstance()
						.deleteEeye(rankedPoi);
				if(rslt) {
					EngineDispatcher.removeCamera(rankedPoi);
				}
			} else {
				rslt = UserEeyeRepository.getInstance()
						.updateEeye(rankedPoi);
				if(rslt) {
					EngineDispatcher.updateCamera(rankedPoi);
				}
			}
			if(rslt) {
				((Activity)dialog.context).runOnUiThread(new DeleteSuccessRunnable(
						this));
				// Eeyes are synced only after a change succeeded.
				SyncManager.getInstance().syncEeyes();
			} else {
				((Activity)dialog.context).runOnUiThread(new DeleteFailureRunnable(
						this));
			}
			// Runs on success and failure alike, and dismiss also clears the actor's refreshing
			// flag.
			dialog.dismiss();
		}
	}
