package com.uu.engine.photo;

import android.database.Cursor;
import android.provider.MediaStore;

import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos on the device, as the media store lists them, newest first.
 */
public final class PhotoManager {
	private static PhotoManager instance;

	public static synchronized PhotoManager getInstance() {
		if (instance == null) {
			instance = new PhotoManager();
		}
		return instance;
	}

	/**
	 * File paths of all photos; empty when the media store gives none.
	 */
	public List getAllPhotoPaths() {
		List paths = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = GlobalApplication.appContext.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile()) {
					paths.add(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return paths;
	}

	/**
	 * The folders that hold photos, in the order of their newest photo.
	 */
	public List getFolderPaths() {
		List folders = new ArrayList();
		List paths = getAllPhotoPaths();
		for (int i = 0; i < paths.size(); i++) {
			String folder = new File((String) paths.get(i)).getParent();
			if (folder != null && !folders.contains(folder)) {
				folders.add(folder);
			}
		}
		return folders;
	}

	/**
	 * The photos directly in one folder.
	 */
	public List getPhotoPaths(String folder) {
		List result = new ArrayList();
		List paths = getAllPhotoPaths();
		for (int i = 0; i < paths.size(); i++) {
			String path = (String) paths.get(i);
			if (folder != null && folder.equals(new File(path).getParent())) {
				result.add(path);
			}
		}
		return result;
	}
}
