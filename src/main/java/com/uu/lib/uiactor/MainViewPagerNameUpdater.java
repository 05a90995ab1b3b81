/*
 * Sets the header's vehicle text to the current vehicle's closeTime followed directly by its
 * rating, with no separator; a null field prints as "null".
 */
package com.uu.lib.uiactor;

import com.uu.uueeye.state.EngineState;

final class MainViewPagerNameUpdater implements Runnable {
    MainViewPagerNameUpdater(MainViewPagerDataLoader loader) {
        owner = loader;
    }

    @Override
    public final void run() {
        owner.owner.vehicleText.setText(EngineState.currentVehicle.poi.closeTime + EngineState.currentVehicle.poi.rating);
    }

    final MainViewPagerDataLoader owner;
}
