package com.uu.engine.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.uu.engine.core.SystemServices;

import java.util.ArrayList;

/**
 * Monitors orientation (azimuth) via the device's orientation sensor
 * and notifies registered listeners when the heading changes.
 */
public final class OrientationSensor {

    /** Listeners notified on orientation changes. */
    ArrayList<AngleListener> listeners = new ArrayList<>();

    /** Current azimuth in degrees. */
    int azimuth = 0;

    /** Previously observed roll angle. */
    int angle;

    /** Consecutive samples with a stable roll angle. */
    int stableCount;

    /** Operating mode — 2 enables roll-based azimuth correction. */
    static int mode = 1;

    /**
     * The same listener object is used to register and unregister, so stop() removes exactly the
     * registration that start() made.
     */
    private SensorEventListener listener;
    private SensorManager sensorManager;
    private Sensor sensor;

    public OrientationSensor() {
        listener = new OrientationListener(this);
        sensorManager = SystemServices.getSensorManager();
    }

    /**
     * Static, so the mode applies to every instance at once; only mode 2 turns on the roll-based
     * azimuth correction in OrientationListener.
     */
    public static void setMode(int mode) {
        OrientationSensor.mode = mode;
    }

    /** Registers the sensor listener to begin receiving orientation updates. */
    public final void start() {
        // A non-null sensor means "registered", so repeated start() calls register only once. If
        // the device has no orientation sensor, sensor stays null and nothing is registered.
        if (sensor == null && sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /** Adds a listener to be notified on orientation changes. */
    public final void addListener(AngleListener listener) {
        // OrientationListener holds this same lock while notifying, so adding a listener never
        // overlaps an iteration on another thread.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** Unregisters the sensor listener. */
    public final void stop() {
        // Clearing sensor lets a later start() register again.
        if (sensor != null && sensorManager != null) {
            sensorManager.unregisterListener(listener, sensor);
            sensor = null;
        }
    }
}
