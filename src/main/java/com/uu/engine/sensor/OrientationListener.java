/*
 * Sensor callback for OrientationSensor that reads azimuth and roll from orientation events and,
 * in mode 2, may turn the azimuth by a quarter turn based on the owner's roll history. It stores
 * the result in the owner and notifies the owner's listeners only when the azimuth moved by more
 * than 5 degrees.
 */
package com.uu.engine.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;

final class OrientationListener implements SensorEventListener {

    final OrientationSensor owner;

    OrientationListener(OrientationSensor owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                int azimuth = (int) event.values[0];
                int roll = (int) event.values[2];
                // in mode 2, a roll held beyond ±20 degrees for more than 10 samples turns the azimuth by 90 degrees
                if (OrientationSensor.mode == 2) {
                    // A roll past 20 degrees on the same side as before counts up; a sign flip
                    // past 20 resets the count; a roll within ±20 changes nothing, so an earlier
                    // correction stays on.
                    if ((roll > 20 && owner.angle > 20) || (roll < -20 && owner.angle < -20)) {
                        owner.angle = roll;
                        owner.stableCount++;
                    } else if (roll <= -20 || roll >= 20){
                        owner.angle = roll;
                        owner.stableCount = 0;
                    }
                    if (owner.stableCount > 10) {
                        if (owner.angle > 0) {
                            // Example: azimuth 300 with positive roll gives 390 % 360 = 30.
                            azimuth += 90;
                            azimuth = azimuth % 360;
                        } else if (owner.angle < 0){
                            azimuth = 360 + azimuth;
                            // Adding 360 first keeps the result non-negative; e.g. azimuth 30
                            // gives 390 - 90 = 300.
                            azimuth = (azimuth - 90) % 360;
                        }
                        // Held at 11 so the count can't overflow while the correction stays
                        // active.
                        owner.stableCount = 11;
                    }
                }
                // No wrap-around handling: 359 against 2 differs by 357 and does notify.
                if (Math.abs(owner.azimuth - azimuth) > 5) {
                    owner.azimuth = azimuth;
                    // Same lock as addListener, so adding a listener cannot collide with this
                    // loop.
                    synchronized (owner.listeners) {
                        for (AngleListener eachlistener : owner.listeners) {
                            eachlistener.onAngleChanged(owner.azimuth);
                        }
                    }
                }
                break;
        }
    }
}
