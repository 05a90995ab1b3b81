/*
 * Reacts to user changes for PlaceManager and holds its lock for the whole callback. When the
 * manager had no user and a user is now logged in, rows from the user-less file move into that
 * user's file with status 2 and a fresh time. The manager then switches to that store, and a
 * reload uploads the moved rows. The same user only triggers a reload; any other change reopens
 * the store for the current user through openStore.
 */
package com.uu.engine.user.place;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.account.LoginListener;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.places.model.TripRecord;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.Iterator;

final class ReloadListener implements LoginListener {
	final PlaceManager manager;
	ReloadListener(final PlaceManager manager) {
		this.manager = manager;
	}
		
	@Override
	public final void onLogout(final int code) {
		
	}

	@Override
	public final void onStateChanged(final int code) {
		
	}

	@Override
	public final void onUserChanged(final String oldValue, final String newValue) {
		this.manager.lock.lock();
		try {
			if (this.manager.userId != null && !"".equals(this.manager.userId)) {
				if (this.manager.userId.equals(LoginManager.getInstance().getUucode())) {
					this.manager.scheduleReload();
					return;
				}
			} else {
				final String uucode = LoginManager.getInstance().getUucode();
				if (uucode != null && !"".equals(uucode)) {
					// 同步当前用户的本地位置数据(借用户名)到当前用户名下的数据库.
					String userDir = StoragePaths.getEdbfDir().getPath() + Delimiters.slash + uucode;
					final PlaceStore store = new PlaceStore(GlobalApplication.appContext, userDir + Delimiters.slash + "ncplaces");
					try {
						this.manager.store.reopen();
						store.reopen();
						final Iterator it = this.manager.store.getAll().iterator();
						while (it.hasNext()) {
							final TripRecord trip = (TripRecord) it.next();
							if (store.countByType(trip.getType()) > 0) {
								// only home and company entries replace the existing ones
								if (trip.getType() != PlaceManager.TYPE_HOME && trip.getType() != PlaceManager.TYPE_COMPANY)
									continue;
								store.deleteByType(trip.getType());
							}
							trip.setTime(((double) System.currentTimeMillis()) / 1000.0);
							// status 2: synced
							trip.setStatus(2);
							store.insertPlace(trip);
							// Removing the type from the source after copying keeps the user-less
							// file from holding the moved place.
							this.manager.store.deleteByType(trip.getType());
						}
					} finally {
						this.manager.store.close();
						store.close();
					}
					// The new store is closed at this point; later callers reopen it as usual.
					this.manager.userId = uucode;
					this.manager.store = store;
					this.manager.scheduleReload();
					return;
				}
			}
			this.manager.openStore();
		} catch (final Exception ex) {
			ex.printStackTrace();
		} finally {
			this.manager.lock.unlock();
		}
	}
}
