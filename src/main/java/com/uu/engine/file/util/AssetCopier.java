/*
 * Copies the "uueeye" asset tree into StoragePaths.rootPath. copyAssetsToStorage finds that
 * top-level asset directory and hands it to copyAssetEntry, which walks the tree recursively.
 * Every path it passes along ends with a separator, and each step strips that last character
 * before using the path. A directory whose path contains splitToken is joined from its numbered
 * parts into one output file. A leaf file is copied through copyAssetFile only when its path
 * contains "tts". Any existing target is deleted and rewritten, and IOExceptions are printed
 * rather than thrown.
 */
package com.uu.engine.file.util;

import android.content.Context;

import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 处理复制 Asset 文件的一个工具类
 * 
 */
public final class AssetCopier {

	/**
	 * Any asset path containing this substring is treated as a directory of numbered volumes to
	 * concatenate rather than recurse into; being public and mutable, changing it changes which
	 * directories are merged.
	 */
	static public String splitToken = "split";

	/**
	 * 将Asset中 uueeye 目录的文件 复制到 存储根目录
	 */
	public static void copyAssetsToStorage() {
		// Listing failures are printed and swallowed, so the caller gets no signal that nothing
		// was copied.
		try {
			Context context = GlobalApplication.appContext;
			// 找出assets的所有子目录和文件
			String[] files = context.getAssets().list(Delimiters.empty);

			for (int i = 0; i < files.length; i++) {
				// Only the top-level entry named "uueeye" is copied; the appended separator sets
				// up the trailing-separator convention copyAssetEntry relies on.
				if (files[i].equals("uueeye")) {
					String assetspath = files[i] + File.separator;
					copyAssetEntry(context, assetspath, StoragePaths.rootPath);
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 1. 合并复制 Asset 中的分卷文件
	 * 2. 复制Asset中的 tts 文件（单独复制）
	 * 3. 递归处理 Asset 中的子目录
	 * 
	 * @param Context context
	 * @param String assetPath --- asset目录中的相对路径
	 * @param String storageRoot --- 存储目录绝对路径根目录
	 */
	private static void copyAssetEntry(Context context, String assetPath, String storageRoot) {
		if (assetPath.contains(splitToken)) {
			try {
				// The piece after the first Delimiters.semicolon, minus its trailing separator
				// character, becomes the merged output file name.
				String[] assetName_split = assetPath.split(Delimiters.semicolon);
				// All segments except the last form the parent directory of the merged file under
				// storageRoot.
				String[] assetNames_split = assetPath.split(Delimiters.slash);
				StringBuffer assetResultsPath = new StringBuffer(Delimiters.empty);
				for (int i = 0; i < assetNames_split.length - 1; i++) {
					assetResultsPath.append(assetNames_split[i] + File.separator);
				}
				File resultFile = new File(storageRoot + File.separator + assetResultsPath.toString()+ assetName_split[1].substring(0, assetName_split[1].length() - 1));
				// 获取 asset中分卷文件的对应目录
				String[] assetFileNames = context.getAssets().list(assetPath.substring(0, assetPath.length() - 1));
				// 判断分卷文件个数
				String[] splitNames = new String[assetFileNames.length];
				// Each part name must carry a 1-based index after Delimiters.semicolon, so part n
				// lands in slot n-1 and parts are joined in index order whatever order the listing
				// returns; an index outside 1..count or a non-numeric one throws an unchecked
				// exception that is not caught here.
				for (int i = 0; i < assetFileNames.length; i++) {
					String[] dd = assetFileNames[i].split(Delimiters.semicolon);
					splitNames[Integer.parseInt(dd[1]) - 1] = assetFileNames[i];

				}
				// 如果资源文件 存在与SD卡上，删除文件
				if (resultFile.exists()) {
					// Removing the old output forces the merged file to be rebuilt from the assets
					// on every call.
					FileDeleter.deletePath(resultFile.getPath());
				}
				// 如果存在有效文件，直接返回
				if (resultFile.exists()) {
					return;
				} else {
					// 如果文件不存在，创建目录
					File unsplitpath = new File(storageRoot + File.separator + assetResultsPath.toString());
					unsplitpath.mkdirs();
					// 创建 资源文件
					boolean ret = resultFile.createNewFile();
					// If the file cannot be created, nothing is written.
					if (!ret) {
						return;
					}
				}
				// 打开资源文件流
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(resultFile);
					// 匹配文件字节流
					for (int i = 0; i < splitNames.length; i++) {
						InputStream is = null;
						try {
							is = context.getAssets().open(assetPath + splitNames[i]);
							// The loop reads until -1, so the whole part is written even if
							// available() underreports its size.
							byte[] buffin = new byte[is.available() + 1];
							int length;
							while ((length = is.read(buffin)) != -1) {
								fos.write(buffin, 0, length);
							}
						} finally {
							// Each part's stream is closed before the next opens; an IOException
							// in one part skips the remaining parts, leaving only the bytes
							// written so far.
							StreamUtils.closeQuietly(is);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// 关闭资源文件流
					StreamUtils.closeQuietly(fos);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// 复制不分卷文件
		} else {
			// 判断传入的路径是否为文件
			try {
				// An empty path lists the asset root; otherwise the trailing separator is removed
				// before listing.
				String path = Delimiters.empty;
				if (assetPath.equals(Delimiters.empty)) {
					path = assetPath;
				} else {
					path = assetPath.substring(0, assetPath.length() - 1);
				}
				// 得到Asset中的文件列表
				String[] files = context.getAssets().list(path);
				// 如果文件列表为空复制文件， 否则递归处理子目录
				if (files.length == 0) {

					// 如果资源文件 是 TTS，需要复制
					if (assetPath.contains("tts")) {
						// An entry that lists no children is taken to be a file, and only paths
						// containing "tts" are copied; other leaf files are skipped.
						copyAssetFile(context, assetPath, storageRoot);
					}
				} else {
					for (int i = 0; i < files.length; i++) {
						// Appending the separator keeps the trailing-separator convention for the
						// recursive call.
						copyAssetEntry(context, assetPath + files[i] + File.separator, storageRoot);
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 复制 Asset 中的单个文件
	 * 
	 * @param context
	 * @param assetPath
	 * @param storageRoot
	 */
	private static void copyAssetFile(Context context, String assetPath, String storageRoot) {
		// 获取assets目录下文件的输入流
		InputStream is = null;
		// Writes the asset to the same relative path under storageRoot, deleting any existing copy
		// first.
		FileOutputStream os = null;
		try {
			is = context.getAssets().open(assetPath.substring(0, assetPath.length() - 1));
			// 创建文件
			File file = new File(storageRoot + File.separator + assetPath.substring(0, assetPath.length() - 1));
			// 如果资源文件 存在与SD卡上，删除文件
			if (file.exists()) {
				FileDeleter.deletePath(file.getPath());
			}
			// 如果文件存在 直接返回
			if (file.exists()) {
				return;
			} else {
				// 如果文件不存在，创建目录
				String[] paths = assetPath.split(Delimiters.slash);
				StringBuffer path = new StringBuffer(Delimiters.empty);
				// All segments except the file name make up the directory that mkdirs creates.
				for (int i = 0; i < paths.length - 1; i++) {
					path.append(paths[i] + File.separator);
				}
				String resultPath = storageRoot + File.separator + path.toString();
				File resultFile = new File(resultPath);
				if (!resultFile.exists()) {
					resultFile.mkdirs();
				}
				if (file.exists()) {
					file.delete();
				}
				boolean ret = file.createNewFile();
				if (!ret) {
					return;
				}

				os = new FileOutputStream(file);
				// Reading continues until -1, so the buffer size from available() only affects how
				// many reads are needed.
				byte[] buffer = new byte[is.available() + 1];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.flush();
			}
		} catch (Exception e) {
			// Catching Exception here also swallows unchecked failures, such as a bad path.
			e.printStackTrace();
		} finally {
			// 关闭输入输出流
			StreamUtils.closeQuietly(os);
			// Either stream may still be null after an early return; both are closed here.
			StreamUtils.closeQuietly(is);
		}
	}

}
