/*
 * Caches a splash image and an encrypted JSON config that says when to show it, with both files
 * located through StoragePaths. applyConfig fetches a config from MiscSearchClient, downloads the
 * named image when it differs from the cached name, and writes the image file and the config.
 * loadIcon and getShowTime use the stored config only while the default flag is 0 and the current
 * time falls between begin and finish. resetConfig writes a bare verCode record unless the stored
 * verCode already matches. All methods are static and share these two files.
 */
package com.uu.uueeye.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.recommend.MiscSearchClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SplashCache {

    /**
     * 读取运营广告对应的图标
     */
    public static Bitmap loadIcon() {
        // 检查是否有有效的缓存广告图标
        boolean valid = hasValidCache();
        Bitmap iconBitmap = null;
        // decodeFile returns null when the file is missing or can't be decoded, so a valid config
        // can still give a null bitmap. An invalid config calls resetConfig, which rewrites the
        // file only when its verCode is not 1.
        if (valid) {
            iconBitmap = BitmapFactory.decodeFile(StoragePaths.getStartPageImageDir());
        } else {
            // 还原至初始状态
            resetConfig();
        }
        return iconBitmap;

    }

    /**
     * 拉取广告图片
     */
    private static Bitmap fetchBitmap(String url) {
        // A new client is created per call, and the finally shuts it down whether the request
        // succeeds, fails or throws.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet getIconReq = new HttpGet(url);
            HttpParams httpParams = new BasicHttpParams();
            // Allows 5 s to connect and 10 s of read inactivity; a timeout lands in the catch, and
            // the method returns null.
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            getIconReq.setParams(httpParams);
            HttpResponse response = httpClient.execute(getIconReq);
            // Any status other than 200 returns null without reading the body.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Retrieve the image from the response
                InputStream content = response.getEntity().getContent();
                try {
                    // The inner finally closes the stream even if decoding throws; the decoded
                    // bitmap is still returned.
                    return BitmapFactory.decodeStream(content);
                } finally {
                    content.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * 保存广告图片至文件目录
     */
    private static boolean saveBitmap(Bitmap bitmap) {
        // The old file is deleted and recreated so the new PNG replaces it completely; any IO
        // failure returns false.
        String filepath = StoragePaths.getStartPageImageDir();
        File imageFile = new File(filepath);
        boolean flag = true;
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            FileOutputStream fw = new FileOutputStream(imageFile);
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fw);
                fw.flush();
            } finally {
                fw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 拉取广告信息并持久化到本地
     */
    public static boolean applyConfig(String appKey, int shortSide, int longSide) {
        // Returns true only when a new image was downloaded and both the image and the config were
        // saved; the default and same-name paths leave it false.
        boolean flag = false;
        // A null or empty key returns false without contacting the server.
        if (appKey != null && appKey.length() > 0) {
            // 拉取广告配置
            String config = MiscSearchClient.getInstance().fetchLogoResource(appKey,
                    shortSide, longSide);
            if (config != null && config.length() > 0) {
                try {
                    // A reply that isn't a JSON object, or that has no icon key, throws here and
                    // the method returns false.
                    JSONObject json = (JSONObject) new JSONTokener(config).nextValue();
                    String iconName = json.getString("icon");
                    // The start-page directory is created before any write so the image and config
                    // files have a parent.
                    File file = new File(StoragePaths.getStartPageDir());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // 服务器端使用"default"关键字区分是否还原
                    if (iconName.equals("default")) {
                        // 在本地将配置标记为默认配置
                        saveConfig(null, 0, 0, 0, 1);
                    } else {
                        // 获取现有的缓存图片名
                        String oldName = getIconName();
                        // If the name matches the cached one, the image is not fetched again, only
                        // the config is rewritten, and the method returns false.
                        boolean needSavePic = true;
                        if (oldName != null && oldName.length() > 0 && oldName.equals(iconName)) {
                            needSavePic = false;
                            // On this path the server's begin, finish and show_time still
                            // overwrite the stored ones.
                            SplashCache.saveConfig(iconName, json.getInt("begin"), json.getInt("finish"),
                                    json.getInt("show_time"), 0);
                        }
                        if (needSavePic) {
                            // iconName is used as the download URL; a failed download leaves both
                            // files untouched.
                            Bitmap bmp = fetchBitmap(iconName);
                            if (bmp != null) {
                                // A missing begin, finish or show_time key throws here, and
                                // nothing is saved.
                                int begin = json.getInt("begin");
                                int finish = json.getInt("finish");
                                int showTime = json.getInt("show_time");
                                // Because && short-circuits, the config is not updated when the
                                // image fails to save.
                                if (SplashCache.saveBitmap(bmp)
                                        && SplashCache.saveConfig(iconName, begin, finish, showTime, 0)) {
                                    flag = true;
                                }
                                // The bitmap was only needed to write the file, so its pixel
                                // memory is freed right away.
                                if (!bmp.isRecycled()) {
                                    bmp.recycle();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 保存图标配置信息
     * 
     * @param effectiveStartDate
     *            有效期开始日期
     * @param effectiveEndDate
     *            有效期截至日期
     * @param isDefault
     *            是否是默认配置(值为1代表是)
     */
    private static boolean saveConfig(String logoUrl, int effectiveStartDate, int effectiveEndDate,
            int showTheTime, int isDefault) {
        // Merges into the existing decrypted JSON, so keys not set here survive; a default save
        // changes only the default flag and leaves the old icon and times in place.
        boolean flag = true;
        String filepath = StoragePaths.getStartPageFile();
        File file = new File(filepath);
        try {
            JSONObject json = null;
            // 配置文件不存在时先写入初始版本号
            if (!file.exists()) {
                resetConfig();
                json = new JSONObject();
            } else {
                String decryptedInfo = FileIo.readDecryptedFile(file);
                json = new JSONObject(decryptedInfo);
            }
            // Example: saveConfig(null, 0, 0, 0, 1) sets default to 1 and nothing else, so
            // isWithinPeriod rejects the config even if begin and finish still cover the current
            // time.
            if (isDefault != 1) {
                json.put("verCode", 1);
                json.put("icon", logoUrl);
                json.put("begin", effectiveStartDate);
                json.put("finish", effectiveEndDate);
                json.put("show_time", showTheTime);
            }
            json.put("default", isDefault);
            FileIo.writeFileEncrypted(file, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 判断缓存图标是否是有效期内的
     */
    private static boolean isWithinPeriod(byte[] decryptedInfo) {
        boolean valid = false;
        if (decryptedInfo != null && decryptedInfo.length > 0) {
            try {
                JSONObject json = (JSONObject) new JSONTokener(new String(decryptedInfo)).nextValue();
                // A missing default key, or any value other than 0, returns false before any time
                // check.
                if (!json.has("default") || json.getInt("default") != 0) {
                    return false;
                }
                // Without both bounds the config counts as invalid.
                if (json.has("begin") && json.has("finish")) {
                    // begin and finish are seconds, scaled to milliseconds to compare with
                    // currentTimeMillis, and both ends are inclusive. Example: begin 100 and
                    // finish 200 make the config valid from 100000 ms through 200000 ms.
                    long sDate = json.getLong("begin") * 1000L;
                    long eDate = json.getLong("finish") * 1000L;
                    long currTime = System.currentTimeMillis();
                    if (currTime >= sDate && currTime <= eDate) {
                        valid = true;
                    }
                }
            } catch (Exception e) {
                // Parse errors are logged and give false.
                e.printStackTrace();
            }
        }
        return valid;
    }

    /**
     * 是否有有效的缓存图标
     */
    private static boolean hasValidCache() {
        String filepath = StoragePaths.getStartPageFile();
        File iconCfgFile = new File(filepath);
        boolean hasValid = false;
        try {
            if (iconCfgFile.exists()) {
                String decryptedInfo = FileIo.readDecryptedFile(iconCfgFile);
                // The string goes through bytes only to pass isWithinPeriod's length check, which
                // turns it back into a string.
                hasValid = isWithinPeriod(decryptedInfo.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasValid;
    }

    /**
     * 获取运营广告中广告节目展示时间(秒)
     */
    public static int getShowTime() {
        String filepath = StoragePaths.getStartPageFile();
        File iconCfgFile = new File(filepath);
        int result = 0;
        try {
            if (iconCfgFile.exists()) {
                String decryptedInfo = FileIo.readDecryptedFile(iconCfgFile);
                // show_time is returned only while the config is valid; in every other case the
                // result is 0.
                if (SplashCache.isWithinPeriod(decryptedInfo.getBytes())) {
                    JSONObject json = (JSONObject) new JSONTokener(new String(decryptedInfo)).nextValue();
                    if (json.has("show_time")) {
                        result = json.getInt("show_time");
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse error resets the config and returns 0, whereas the other readers
            // only log the error.
            SplashCache.resetConfig();
        }
        return result;
    }

    /**
     * Reads the stored icon value, which applyConfig compares with the server's name; it does so
     * even for an expired or default config.
     */
    private static String getIconName() {
        String filepath = StoragePaths.getStartPageFile();
        File iconCfgFile = new File(filepath);
        String iconName = null;
        try {
            if (iconCfgFile.exists()) {
                String decryptedInfo = FileIo.readDecryptedFile(iconCfgFile);
                JSONObject json = (JSONObject) new JSONTokener(new String(decryptedInfo)).nextValue();
                if (json.has("icon")) {
                    iconName = json.getString("icon");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconName;
    }

    /**
     * 恢复出厂配置
     */
    public static void resetConfig() {
        // 还原出厂配置
        String filepath = StoragePaths.getStartPageFile();
        File iconCfgFile = new File(filepath);
        // A file whose verCode is already 1 is left untouched, ad fields included; any other
        // verCode is replaced by a verCode-only record.
        int verCode = 1;
        String decryptedCfg = FileIo.readDecryptedFile(iconCfgFile);
        try {
            JSONObject json = new JSONObject(decryptedCfg);
            int oldVerCode = json.getInt("verCode");
            if (verCode != oldVerCode) {
                json = new JSONObject();
                json.put("verCode", verCode);
                FileIo.writeFileEncrypted(iconCfgFile, json.toString());
            }
        } catch (Exception e1) {
            // A config that doesn't parse or lacks verCode ends up here and is overwritten with a
            // fresh verCode-only record.
            try {
                JSONObject json = new JSONObject();
                json.put("verCode", verCode);
                FileIo.writeFileEncrypted(iconCfgFile, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
