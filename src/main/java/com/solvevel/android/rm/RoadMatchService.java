/*
 * Bound Android service whose onBind always returns the same LocalBinder instance, a Binder that
 * adds no methods of its own.
 */
package com.solvevel.android.rm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RoadMatchService extends Service {

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
