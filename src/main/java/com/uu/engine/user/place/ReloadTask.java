/*
 * Synchronises home and company places with PlaceService on a worker thread. Under the manager's
 * lock it reads the oldest record of each type with status bit 2, 4 and 8, then releases the lock
 * before any service call. It then uploads the bit 2 and bit 4 records, sends deletes for the bit
 * 8 records, and finally fetches both types from the service into local rows.
 */
package com.uu.engine.user.place;

import com.uu.engine.user.UserTask;
import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.places.model.TripRecord;

final class ReloadTask implements UserTask {

	public String userId = "";
	final PlaceManager manager;
	ReloadTask(final PlaceManager manager, final String userId) {
		this.manager = manager;
		this.userId = userId;
	}
	
	@Override
	public final void onRejected() {
		
	}

	@Override
	public final void run() {
		try {
			TripRecord homeTrip = null, companyTrip = null, homeTrip1 = null, companyTrip1 = null,
					homeTrip2 = null, companyTrip2 = null,
					homeTrip3 = null, companyTrip3 = null;
			this.manager.lock.lock();
			try {
				// Every read happens in one locked window. readPlace builds new TripRecord
				// objects, so the later service calls work without the database.
				this.manager.store.reopen();
				// status bits: 2 = synced, 4 = edited, 8 = deleted
				homeTrip = this.manager.store.findFirstByTypeAndStatus(PlaceManager.TYPE_HOME, 2);
				companyTrip = this.manager.store.findFirstByTypeAndStatus(PlaceManager.TYPE_COMPANY, 2);
				homeTrip1 = this.manager.store.findFirstByTypeAndStatus(PlaceManager.TYPE_HOME, 4);
				companyTrip1 = this.manager.store.findFirstByTypeAndStatus(PlaceManager.TYPE_COMPANY, 4);
				homeTrip2 = this.manager.store.findFirstByTypeAndStatus(PlaceManager.TYPE_HOME, 8);
				companyTrip2 = this.manager.store.findFirstByTypeAndStatus(PlaceManager.TYPE_COMPANY, 8);	
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				this.manager.store.close();
				this.manager.lock.unlock();
			}
			final PlaceService service = new PlaceService();
			
			// Each step returns on a null or failed result, leaving later steps for the next
			// reload. A saved record is set to status 1, which keeps it out of the next upload.
			if (homeTrip != null) {
				final ApiResult result = service.savePlace(homeTrip);
				if (result == null || !result.isSuccess()) return;
				this.manager.markPending(homeTrip);
			}
			
			if (companyTrip != null) {
				final ApiResult result = service.savePlace(companyTrip);
				if (result == null || !result.isSuccess()) return;
				this.manager.markPending(companyTrip);
			}
			
			if (homeTrip1 != null) {
				final ApiResult result = service.savePlace(homeTrip1);
				if (result == null || !result.isSuccess()) return;
				this.manager.markPending(homeTrip1);
			}
			
			if (companyTrip1 != null) {
				final ApiResult result = service.savePlace(companyTrip1);
				if (result == null || !result.isSuccess()) return;
				this.manager.markPending(companyTrip1);
			}
			
			if (homeTrip2 != null) {
				// Local rows of the type are removed only after the remote delete succeeds, so a
				// failure keeps the status 8 row for a retry.
				final ApiResult result = service.deletePlace(homeTrip2);
				if (result == null || !result.isSuccess()) return;
				this.manager.deletePlace(homeTrip2);
			}
			
			if (companyTrip2 != null) {
				final ApiResult result = service.deletePlace(companyTrip2);
				if (result == null || !result.isSuccess()) return;
				this.manager.deletePlace(companyTrip2);
			}
			
			homeTrip3 = new TripRecord();
			homeTrip3.setType(PlaceManager.TYPE_HOME);
			// The record is checked after the call; a missing or empty name leaves local data
			// unchanged. savePlace stores the record with status 1, so it is not uploaded back.
			ApiResult result = service.fetchPlace(homeTrip3);
			if (result != null && result.isSuccess()) {
				if (homeTrip3.getName() != null && !"".equals(homeTrip3.getName()))
					this.manager.savePlace(homeTrip3);
			}
			companyTrip3 = new TripRecord();
			companyTrip3.setType(PlaceManager.TYPE_COMPANY);
			result = service.fetchPlace(companyTrip3);
			if (result != null && result.isSuccess()) {
				if (companyTrip3.getName() != null && !"".equals(companyTrip3.getName()))
					this.manager.savePlace(companyTrip3);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
