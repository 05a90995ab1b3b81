/*
 * Notices from the offline area manager: changes, download starts and completions.
 */
package com.uu.engine.download;

//for download manager
public interface OfflineCallback {
    public abstract void onChanged();

    public abstract void onStarted();

    public abstract void onCompleted();
}
