/*
 * Runs forever, taking brand codes from VehicleBrandCache's shared queue one at a time and
 * downloading each icon; a thrown exception is printed and the loop waits for the next code.
 */
package com.uu.engine.search2;

final class IconDownloadThread extends Thread {
    IconDownloadThread(String name) {
        super(name);
    }

    @Override
    public final void run() {
        while(true) {
            try {
                String brandTemp;
                while(true) {
                    brandTemp = (String)VehicleBrandCache.iconQueue.take();
                    VehicleBrandCache.downloadVehicleIcon(brandTemp);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
