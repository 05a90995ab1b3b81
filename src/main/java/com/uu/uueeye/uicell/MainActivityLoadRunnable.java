package com.uu.uueeye.uicell;

import com.uu.engine.address.CityData;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.state.EngineCache;
import com.uu.uueeye.state.MapEngineRef;
import com.uu.uueeye.state.ServiceHolder;

import java.util.ArrayList;

final class MainActivityLoadRunnable implements Runnable {

	final CellMainActivity activity;

	MainActivityLoadRunnable(CellMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// loadLock serialises runs, so two loads never interleave their state changes.
		synchronized (CellMainActivity.lock) {
			// Any exception ends the run, and then the failure runnable is posted instead of the
			// refresh runnable.
			try {

				activity.checkCityChanged();
				// A missing or empty city code returns early without posting any UI runnable.
				if (null == activity.currentPoi || null == activity.currentPoi.name
						|| "".equals(activity.currentPoi.name)) {
					return;
				}
				// An unverified city is looked up again by its code, the stored area's, only when the
				// city data reloads.
				if (!activity.currentPoi.marked) {
					if (CityData.reload()) {
						activity.currentPoi = CityData
								.findCityByCode(activity.currentPoi.id);
						// A city that the city data lacks is null here: the failure runnable below.
						if (activity.currentPoi != null)
							activity.currentPoi.marked = true;
						CityData.clearCities();
					}
				}
				if (activity.currentPoi != null) {
					EngineCache.setCity(0,
							activity.currentPoi);
					EngineCache.setCity(1,
							activity.currentPoi);
					activity.loadCityInfo();

					// mapState is reset on every load and stays null unless a vehicle is chosen
					// below.
					activity.mapState = null;
					// A vehicle is chosen only when user status or map engine value is 0.
					if ((null != ServiceHolder.fuelPrices && (ServiceHolder.fuelPrices.code == 0))
							|| (null != MapEngineRef.trafficLimits && (MapEngineRef.trafficLimits.code == 0))) {
						ArrayList<PoiFullInfo> arrayList = VehicleRepository
								.getInstance().queryByStatus(55);
						String vehicleUid = VehicleRepository.getInstance()
								.loadDefaultVehicle();
						if (arrayList.size() > 0) {
							// The default vehicle uid is matched in the list. With no uid, or no
							// match, the first entry is used.
							if (null != vehicleUid && !"".equals(vehicleUid)) {
								for (int i = 0; i < arrayList.size(); i++) {
									if (vehicleUid.equals(arrayList.get(i).uid)) {
										activity.mapState = arrayList.get(i);
										break;
									}
								}
							} else {
								activity.mapState = arrayList.get(0);
							}

							if (null == activity.mapState) {
								activity.mapState = arrayList.get(0);
							}
						}
					}

					activity.scheduleRefreshTimers();
					activity.runOnUiThread(new MainActivityRefreshDataRunnable(this));

				} else {
					activity.runOnUiThread(new MainActivityLoadFailRunnable(this));
				}

			} catch (Exception e) {
				activity.runOnUiThread(new MainActivityLoadFailRunnable(this));
			}
		}
	}
}
