/*
 * Keeps cache files in one directory, created on construction if absent, and maps each id to a
 * file by dividing its second and third dot-separated numbers by 1000.
 */
package com.solvevel.android.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存文件夹，该文件夹下面包含多个缓存文件
 */
public class DirectoryCacheLayout implements CacheLayout {

	final String directory;
	
	public DirectoryCacheLayout(String directory) {
		this.directory = directory;
		File file = new File(directory);
		if(!file.exists()) {
			file.mkdirs();
		}
	}
	
	@Override
	public String getFilePath(String dataId) {
		// Example: id "t.2500.7999" gives directory + "t.2.7", so ids with the same quotients
		// share one file; the directory is joined as is, so it must end with a separator, and ids
		// need three parts with numeric second and third ones.
		String[] parts = dataId.split("\\.");
	    final Integer x = Integer.parseInt(parts[1]);
	    final Integer y = Integer.parseInt(parts[2]);
	    return directory + parts[0]
	        + '.' + Integer.toString(x/1000)
	        + '.' + Integer.toString(y/1000);
	}

	@Override
	public List<String> listFileNames() {
		File parentFile = new File(directory);
		List<String> filePaths = new ArrayList<String>();
		
		String[] fileNames = parentFile.list();
		for (String fileName : fileNames) {
			filePaths.add(fileName);
		}
		return filePaths;
	}
}
