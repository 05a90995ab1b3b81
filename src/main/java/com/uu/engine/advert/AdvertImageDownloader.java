/*
 * Fetches one advert icon on its own thread and caches it in the advert image directory, named by
 * the advert title. It skips the fetch when that file already exists or when its canonical path
 * falls outside the directory. The PNG bytes come from AdvertManager.downloadImage.
 */
package com.uu.engine.advert;

import com.uu.engine.download.model.DownloadItem;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <b>广告图标下载缓存线程</b>
 * 
 */
final class AdvertImageDownloader extends Thread {
	final AdvertManager owner;
	final DownloadItem advert;

	/**
	 * <b>广告图片文件</b>
	 */
	File imageFile;

	AdvertImageDownloader(final AdvertManager owner, final DownloadItem displayAdvert) {
		this.owner = owner;
		this.advert = displayAdvert;
		this.imageFile = new File(StoragePaths.getAdvImageDir().getPath() + Delimiters.slash + advert.getTitle());
	}

	@Override
	public final void run() {
		super.run();
		// 判断是否为第一次下载
		if (!imageFile.exists() && isInsideDir(StoragePaths.getAdvImageDir(), imageFile)) {
			// 使用httpclient下载广告图标
			final byte[] bmpData = AdvertManager.downloadImage(advert.getPath());
			// A null or empty result means the fetch or decode failed, so nothing is written.
			if (bmpData != null && bmpData.length != 0) {
				// 缓存广告图标
				final File file = new File(StoragePaths.getAdvImageDir().getPath() + Delimiters.slash
						+ advert.getTitle());
				try {
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					final FileOutputStream fos = new FileOutputStream(file);
					try {
						fos.write(bmpData);
						fos.flush();
					} finally {
						fos.close();
					}
				} catch (final Exception e) {
					e.printStackTrace();
					// Removes a partly written file, because a later download only runs while the
					// file is missing.
					file.delete();
				}
			}
		}
	}

	/**
	 * Appending the separator stops a sibling whose name merely starts with the directory name
	 * from matching; an IOException counts as outside.
	 */
	private static boolean isInsideDir(final File dir, final File file) {
		try {
			final String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (final IOException e) {
			return false;
		}
	}
}
