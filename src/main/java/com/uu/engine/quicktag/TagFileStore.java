/*
 * Reads a tag type's file from the search storage directory, and restores that file from the app's
 * bundled assets under "swap/". Both paths end in TagType.fileName.
 */
package com.uu.engine.quicktag;

import android.content.Context;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class TagFileStore {

	TagFileStore() {
		super();
	}

	public static String readTagFile(TagType type) {
		String content = null;
		// Locking on the enum constant makes reads of the same type's file from different threads
		// run one at a time.
		synchronized (type) {
			String uri = StoragePaths.getSearchDir() + type.fileName;
			File file = new File(uri);
			try {
				if (file.exists()) {
					// A missing file or a read error leaves content null, which the parser then
					// also turns into null.
					content = FileIo.readText(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	public static void copyFromAssets(Context context, TagType type) {
		try {
			String src = "swap" + Delimiters.slash + type.fileName;
			InputStream input = context.getAssets().open(src);
			String des = StoragePaths.getSearchDir() + type.fileName;
	       	FileIo.copyStreamToFile(input, new File(des));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
