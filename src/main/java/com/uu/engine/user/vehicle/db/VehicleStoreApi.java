/*
 * The common contract VehicleRepository calls through its store field, letting it switch between
 * VehicleStore and VehicleDb. Callers open the store, make their calls, then close it.
 */
package com.uu.engine.user.vehicle.db;

import com.uu.model.PoiFullInfo;

import java.util.ArrayList;

public interface VehicleStoreApi {
    int saveVehicle(PoiFullInfo poiFullInfo);

    ArrayList queryByStatus(int inStatus);

    boolean saveUpdateTime(double time);

    boolean updateStatus(String uuid, int status);

    int updateVehicle(PoiFullInfo poiFullInfo);

    String openDatabase();

    void close();

    int countActive();

    double getUpdateTime();
}
