/*
 * Forwards picture saving and deletion to LocalFileStore's static methods, reached through its
 * shared instance, and returns their results unchanged.
 */
package com.uu.engine.user.facade;

import com.uu.engine.user.db.LocalFileStore;

public final class FileFacade {
	private static LocalFileStore store = LocalFileStore.getInstance();
    public static String saveToCache(byte[] pictureData) {
    	return store.saveToCache(pictureData);
    }
    public static boolean deleteFiles(String small, String big, String bigBig) {
    	return store.deleteFiles(small, big, bigBig);
    }
    public static String saveToTemp(byte[] pictureData) {
    	return store.saveToTemp(pictureData);
    }
}
