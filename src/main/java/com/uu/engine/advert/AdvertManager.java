/*
 * Fetches the current advert from the server and keeps its settings and per-advert display counts
 * in one encrypted JSON config file. Its icon is cached in an image directory. fetchAdvert creates
 * the directories and asks the server only when a non-zero saved location exists; it then stores
 * or clears the advert entry, trims the image cache and starts an AdvertImageDownloader.
 * reportShowCounts adds one display for the current advert, pushes every pending count and keeps
 * only those the server rejects. resetConfigFile rewrites the file as an empty version-1 skeleton
 * when it is unreadable or has another version, and several methods fall back to it on error.
 */
package com.uu.engine.advert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvevel.android.search.MiscSearch;
import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;
import com.uu.engine.download.model.DownloadItem;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.uueeye.state.SelectionState;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告管理类<br>
 * 更新、回显、获取展示图片等操作
 */
public final class AdvertManager {

	/**
	 * 配置文件版本
	 */
	private final int configVersion = 1;
	/**
	 * 最大缓存的个数
	 */
	private final int maxCachedFiles = 5;
	/**
	 * 在配置文件中保存版本号的节点
	 */
	private final String versionKey = "verCode";
	/**
	 * 默认展示次数
	 */
	private final int defaultCount = 1;
	/**
	 * 保留广告配置信息的节点名称
	 */
	private final String advConfigKey = "advConfig_type";
	/**
	 * 保留广告展示次数的节点名称
	 */
	private final String advCountKey = "advCount_type";

	/**
	 * Asks for an advert sized to the screen at the given position and returns the body as UTF-8
	 * text. A non-zero code, empty data or any thrown error yields null, which parseAdvertInfo
	 * turns into "no advert".
	 */
	private static String requestAdvert(final String appKey, final int shortSide, final int longSide,
			final float longitude, final float latitude) {
		try {
			final ReturnResult result = MiscSearch.updateAdvertInfo(appKey, shortSide, longSide, 1, longitude,
					latitude);
			if (null != result && 0 == result.code && null != result.data && 0 < result.data.length) {
				return new String(result.data, "UTF-8");
			}
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only a return code of 0 counts as success; a thrown error leaves the -1 default, so the
	 * caller keeps the count for a later try.
	 */
	private static boolean reportAdvert(final String advertId, final int count) {
		int result = -1;
		try {
			result = MiscSearch.pushAdvertInfo(advertId, count);

		} catch (final Throwable e) {
			e.printStackTrace();
		}
		return 0 == result;
	}

	/**
	 * <p>
	 * 获取广告图标图片的Bitmap <br>
	 * </p>
	 */
	public static Bitmap loadAdvertBitmap() {
		// Decodes the cached icon named by the id saved in the config. Returns null when there is
		// no id, the config can't be read, the path leaves the image directory or decoding fails.
		Bitmap image = null;
		String id = null;
		try {
			final String temp = FileIo.readDecryptedFile(StoragePaths.getAdvFile());
			final JSONObject jsonObj = new JSONObject(temp).getJSONObject("android").getJSONObject("advConfig_type");
			if (!jsonObj.has("id")) {
				return image;
			}
			id = jsonObj.getString("id");

		} catch (final Exception e) {
			e.printStackTrace();
		}

		if (null != id) {
			final String path = StoragePaths.getAdvImageDir().getPath() + Delimiters.slash + id;
			// The id comes from the stored config, so an id such as one beginning with "../" that
			// resolves outside the image directory is refused before decoding.
			if (!isInsideDir(StoragePaths.getAdvImageDir(), new File(path))) {
				return image;
			}
			try {
				image = BitmapFactory.decodeFile(path);
			} catch (final Exception e) {

			}
		}
		return image;
	}

	/**
	 * The trailing separator keeps a sibling directory whose name only starts with the image
	 * directory's name from matching; an IOException counts as outside.
	 */
	private static boolean isInsideDir(final File dir, final File file) {
		try {
			final String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (final IOException e) {
			return false;
		}
	}

	/**
	 * Compares the id with file names in the image directory; a null listing (missing or
	 * unreadable directory) means not cached.
	 */
	private static boolean hasCachedImage(final String id) {
		boolean result = false;
		final File[] files = StoragePaths.getAdvImageDir().listFiles();
		if (null != files) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().equals(id)) {
					result = true;
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Counts one more display of the current advert and tries to flush all stored counts. Example:
	 * stored {A:2, B:1} with current advert A reports A as 3 and B as 1. Each accepted key is
	 * removed; a rejected A is stored as 3 and a rejected B stays 1.
	 */
	public static void reportShowCounts() {

		try {
			// getAdvertInfo runs resetConfigFile first, so the later read finds the expected
			// layout unless that rewrite failed.
			final String currentId = getAdvertInfo().getTitle();

			final File root = StoragePaths.getAdvDir();
			if (!root.exists()) {
				root.mkdir();
			}
			final File file = StoragePaths.getAdvFile();
			try {
				if (!file.exists()) {

					// 未创建文件===创建配置文件
					resetConfigFile();
				}
				final String temp = FileIo.readDecryptedFile(file);
				final JSONObject root_obj = new JSONObject(temp);
				final JSONObject advCountJsonObj = root_obj.getJSONObject("android").getJSONObject("advCount_type");
				boolean find = false;
				// 先取出所有键，循环中会删除已上报的键
				final List<String> keys = new ArrayList<String>();
				final Iterator<?> keyIterator = advCountJsonObj.keys();
				while (keyIterator.hasNext()) {
					keys.add((String) keyIterator.next());
				}
				for (final String key : keys) {

					if (key.equals(currentId)) {
						find = true;
						// The current advert is reported with this display already added, and on
						// failure that incremented count is kept.
						if (!reportAdvert(key, advCountJsonObj.getInt(key) + 1)) {
							advCountJsonObj.put(key, advCountJsonObj.getInt(key) + 1);
						} else {
							advCountJsonObj.remove(key);
						}
					} else {
						if (reportAdvert(key, advCountJsonObj.getInt(key))) {
							advCountJsonObj.remove(key);
						}
					}
				}
				// 回显
				if (!find) {
					// A current advert with no stored count is reported as 1 and stored only if
					// that report fails; a null title (no advert configured) is skipped.
					if (null != currentId && !reportAdvert(currentId, 1)) {
						advCountJsonObj.put(currentId, 1);
					}
				}

				// The file is rewritten only when the serialized JSON differs from what was read,
				// e.g. not when every report failed for keys other than the current one and
				// nothing changed.
				if (!temp.equals(root_obj.toString())) {

					final String content = root_obj.toString();
					final File src = StoragePaths.getAdvFile();
					if (!src.exists()) {
						try {
							src.createNewFile();
						} catch (final IOException e) {
							e.printStackTrace();
							return;
						}
					}
					FileIo.writeFileEncrypted(src, content);
				}
			} catch (final Exception e) {
				// Falls back to resetConfigFile, which rewrites the file only if it can't be
				// parsed or has another version.
				resetConfigFile();
			}
		} catch (final Exception e2) {
			e2.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e2);
		}
	}

	/**
	 * 下载广告图标并转为PNG字节数组
	 * 
	 * @param path
	 */
	static byte[] downloadImage(final String path) {
		// Uses a 5 s connect and a 10 s read timeout. It decodes the body as a bitmap and
		// re-encodes it as PNG at quality 100, so cached icons are PNG. A non-200 status or any
		// error, including a body that can't be decoded, gives null, and the client is shut down
		// either way.
		final DefaultHttpClient newClient = new DefaultHttpClient();
		try {
			final HttpGet newRequest = new HttpGet(path);
			final BasicHttpParams newParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(newParams, 5 * 1000);
			HttpConnectionParams.setSoTimeout(newParams, 10 * 1000);
			newRequest.setParams(newParams);
			final HttpResponse newResponse = newClient.execute(newRequest);
			if (200 == newResponse.getStatusLine().getStatusCode()) {
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final Bitmap bm = BitmapFactory.decodeStream(newResponse.getEntity().getContent());
				bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
				try {
					// Once compressed, the bitmap is recycled, because only its PNG bytes are
					// kept.
					if (!bm.isRecycled()) {
						bm.recycle();
					}

				} catch (final Exception e) {
					e.printStackTrace();
				}

				return bos.toByteArray();
			}

		} catch (final Throwable e1) {
			e1.printStackTrace();
		} finally {
			newClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Returns only id (as title) and show_time from the stored config; icon and name are not read
	 * back.
	 */
	public static DownloadItem getAdvertInfo() {

		// 查看是否需要更新文件
		resetConfigFile();

		// 读取第一行
		final String temp = readConfigLine();

		// 解析文件返回内容，返回模块对象
		return readAdvertConfig();
	}

	/**
	 * Builds an item from the first element of the server's JSON array: id becomes title, icon
	 * becomes path, name becomes url and show_time becomes timestamp. Null, blank or empty-array
	 * input gives null.
	 */
	private static DownloadItem parseAdvertInfo(final String temp) {
		DownloadItem advert = null;
		final DownloadItem parsed = new DownloadItem();

		if (null != temp) {
			try {
				if ("".equals(temp.trim())) {
					return advert;
				}
				final JSONArray array = new JSONArray(temp);
				if (0 == array.length()) {
					return advert;
				}
				final JSONObject advertJsonObject = array.getJSONObject(0);
				if (advertJsonObject.has("id")) {
					parsed.setTitle(advertJsonObject.getString("id"));
				}
				if (advertJsonObject.has("icon")) {
					parsed.setPath(advertJsonObject.getString("icon"));
				}
				if (advertJsonObject.has("name")) {
					parsed.setUrl(advertJsonObject.getString("name"));
				}
				if (advertJsonObject.has("show_time")) {
					parsed.setTimestamp(advertJsonObject.getInt("show_time"));
				}

			} catch (final Exception e) {
				e.printStackTrace();
			}
			// 解析出错时仍返回已解析的部分
			advert = parsed;
		}

		return advert;
	}

	/**
	 * Writes {android:{verCode:1, advConfig_type:{}, advCount_type:{}}} when the stored version is
	 * not 1. The catch writes the same skeleton when the file can't be read or parsed. A valid
	 * version-1 file is left unchanged.
	 */
	public static void resetConfigFile() {

		// 读配置文件
		final File file = StoragePaths.getAdvFile();
		final String content = FileIo.readDecryptedFile(file);
		try {
			final JSONObject jsonObj = new JSONObject(content);

			final int versionCode = jsonObj.getJSONObject("android").getInt("verCode");// 配置文件版本作为程序版本升级后配置文件变更的依据
			if (1 != versionCode) {
				// 删除
				file.delete();
				// 创建
				final JSONObject stuff = new JSONObject("{'android':{}}");
				final JSONObject oj = stuff.getJSONObject("android");
				oj.put("verCode", 1);
				oj.put("advConfig_type", new JSONObject());
				oj.put("advCount_type", new JSONObject());
				final String newContent = stuff.toString();
				FileIo.writeFileEncrypted(StoragePaths.getAdvFile(), newContent);

			}
		} catch (final Exception e) {
			try {
				final JSONObject stuff = new JSONObject("{'android':{}}");
				final JSONObject jsonObject = (JSONObject) stuff.get("android");
				jsonObject.put("verCode", 1);
				jsonObject.put("advConfig_type", new JSONObject());
				jsonObject.put("advCount_type", new JSONObject());
				final String newContent = stuff.toString();
				FileIo.writeFileEncrypted(StoragePaths.getAdvFile(), newContent);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Picks the file with the smallest lastModified time, keeping the earlier index on ties, and
	 * deletes it. Example: times 30, 10, 20 select index 1.
	 */
	private static void deleteOldestFile() {
		final File[] imageFiles = StoragePaths.getAdvImageDir().listFiles();
		long minTime = 0;
		int minIndex = 0;
		for (int i = 0; i < imageFiles.length; i++) {
			if (0 == i) {
				minTime = imageFiles[i].lastModified();
				minIndex = i;
			}
			final long timeMillis = imageFiles[i].lastModified();
			if (minTime > timeMillis) {
				minTime = timeMillis;
				minIndex = i;
			}
		}

		if (imageFiles[minIndex].exists()) {
			imageFiles[minIndex].delete();
		}

	}

	/**
	 * Returns the first raw line of the config file without decrypting it, after ensureFiles has
	 * made the directory and file exist. An I/O error gives null.
	 */
	private static String readConfigLine() {
		String result = null;
		try {
			if (ensureFiles()) {
				final File file = StoragePaths.getAdvFile();
				if (!file.exists()) {
					file.createNewFile();
				}
				try {
					final BufferedReader br = new BufferedReader(new FileReader(file));
					try {
						result = br.readLine();
					} finally {
						br.close();
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}

			}

		} catch (final IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads id and show_time from the decrypted config. On any failure it returns the item with
	 * whatever was set and calls resetConfigFile.
	 */
	private static DownloadItem readAdvertConfig() {
		final DownloadItem advert = new DownloadItem();
		try {
			final String temp = FileIo.readDecryptedFile(StoragePaths.getAdvFile());
			final JSONObject jsonObj = new JSONObject(temp).getJSONObject("android").getJSONObject("advConfig_type");
			if (jsonObj.has("id")) {
				advert.setTitle(jsonObj.getString("id"));
			}
			if (jsonObj.has("show_time")) {
				advert.setTimestamp(jsonObj.getLong("show_time"));
			}
		} catch (final Exception e) {
			e.printStackTrace();
			resetConfigFile();
		}

		return advert;
	}

	/**
	 * Creates the advert directory and lets resetConfigFile create a missing config. Returns false
	 * only when one of these steps throws.
	 */
	private static boolean ensureFiles() {
		boolean result = false;
		try {

			final File root = StoragePaths.getAdvDir();

			final File file = StoragePaths.getAdvFile();
			if (!root.exists()) {
				root.mkdir();
			}
			if (!file.exists()) {
				// 未创建文件===创建配置文件
				resetConfigFile();
			}
			result = true;
		} catch (final Exception e) {
			resetConfigFile();
		}
		return result;
	}

	/**
	 * 
	 * 请求服务器更新广告信息并解析；结果为空时清除配置文件中的广告信息，否则保存新的广告信息并在后台下载广告图标
	 * <p>
	 * <b>更新广告</b>
	 * </p>
	 */
	public final void fetchAdvert() {

		// Each directory is made with mkdir, which creates only one missing level, so they are
		// created in this order.
		File dir = new File(StoragePaths.getResourceDir());
		if (!dir.exists()) {
			dir.mkdir();
		}

		dir = StoragePaths.getAdvDir();
		if (!dir.exists()) {
			dir.mkdir();
		}

		final File res = StoragePaths.getAdvImageDir();
		if (!res.exists()) {
			res.mkdir();
		}
		// 更新
		String advertResponseBody = null;
		String key;
		int shortSide;
		int longSide;
		GeoPoint userLoc;

		key = GlobalApplication.appKey;
		shortSide = SelectionState.getScreenShortSide();
		longSide = SelectionState.getScreenLongSide();
		userLoc = SavedInfoReader.loadUserLocation();
		// The server is asked only when both stored coordinates are non-zero; otherwise the
		// response stays null and the advert entry is cleared below. Each coordinate is divided by
		// 2560 and then by 3600, so a stored 9216000 becomes 1.0.
		if (userLoc != null && userLoc.getLatitude() != 0 && userLoc.getLongitude() != 0) {
			final float latitude = (float) userLoc.getLatitude() / 2560 / 3600;
			final float longitude = (float) userLoc.getLongitude() / 2560 / 3600;
			advertResponseBody = requestAdvert(key, shortSide, longSide, longitude, latitude);
		}

		final DownloadItem displayAdvert = parseAdvertInfo(advertResponseBody);
		// With no advert, the four advert keys are removed, but pending counts in advCount_type
		// stay for reportShowCounts.
		if (null == displayAdvert) {
			try {
				final File file = StoragePaths.getAdvFile();
				final String temp = FileIo.readDecryptedFile(file);
				final JSONObject root_obj = new JSONObject(temp);
				final JSONObject configJsonObj = root_obj.getJSONObject("android").getJSONObject("advConfig_type");

				configJsonObj.remove("icon");
				configJsonObj.remove("id");
				configJsonObj.remove("name");
				configJsonObj.remove("show_time");

				FileIo.writeFileEncrypted(file, root_obj.toString());
			} catch (final Exception e) {
				e.printStackTrace();
				resetConfigFile();
			}

		} else {
			// 保存服务器返回的新广告信息
			try {
				final String temp = FileIo.readDecryptedFile(StoragePaths.getAdvFile());
				final JSONObject root_obj = new JSONObject(temp);
				final JSONObject jsonObj = root_obj.getJSONObject("android").getJSONObject("advConfig_type");

				jsonObj.put("id", displayAdvert.getTitle());
				jsonObj.put("icon", displayAdvert.getPath());
				jsonObj.put("name", displayAdvert.getUrl());
				jsonObj.put("show_time", displayAdvert.getTimestamp());

				FileIo.writeFileEncrypted(StoragePaths.getAdvFile(), root_obj.toString());
			} catch (final Exception e) {
				e.printStackTrace();
				resetConfigFile();
			}
			// Makes room only for an icon that is not yet cached. Example: with 5 images cached,
			// one is deleted, leaving 4 before the new icon is saved.
			if (!hasCachedImage(displayAdvert.getTitle())) {
				final File[] imageFiles = StoragePaths.getAdvImageDir().listFiles();
				if (null != imageFiles && imageFiles.length >= maxCachedFiles) {
					deleteOldestFile();
				}

			}

			// The downloader starts in both cases and itself skips the fetch when the icon file
			// already exists.
			final AdvertImageDownloader downloader = new AdvertImageDownloader(this, displayAdvert);
			downloader.start();
		}
	}

}
