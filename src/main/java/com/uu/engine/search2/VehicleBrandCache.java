/*
 * Loads the vehicle brand list from a bundled JSON asset into CategoryGroup objects, each holding
 * CityCode entries that pair a name with a code. It also filters that list by keyword and caches
 * brand icons as PNG files in the vehicle directory. enqueueIconDownload starts IconDownloadThread
 * on its first call and puts codes on iconQueue; the thread takes them and calls
 * downloadVehicleIcon. bitmapLock makes loadBitmap and downloadVehicleIcon mutually exclusive, so
 * a cached file is never decoded while it is being written.
 */
package com.uu.engine.search2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.model.CategoryGroup;
import com.uu.model.CityCode;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class VehicleBrandCache {
    /**
     * Held across the whole decode in loadBitmap and the whole download-and-write in
     * downloadVehicleIcon.
     */
    private static ReentrantLock bitmapLock = new ReentrantLock();
    /**
     * Holds at most 10 pending codes; it is package-visible so IconDownloadThread can take from
     * it.
     */
    static ArrayBlockingQueue iconQueue = new ArrayBlockingQueue(10);
    /**
     * Started lazily, exactly once, by enqueueIconDownload.
     */
    private static Thread downloadThread = new IconDownloadThread("download_vehicle_icon");
    private static boolean started = false;

    /**
     * Returns null when decoding fails; the lock keeps this from reading a file that
     * downloadVehicleIcon is still writing.
     */
    public static Bitmap loadBitmap(String fn) {
        bitmapLock.lock();

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(fn);
        } catch (Throwable ex) {
            ex.printStackTrace();
            bitmap = null;
            return bitmap;
        } finally {
            bitmapLock.unlock();
        }

        return bitmap;
    }

    /**
     * Returns an empty list when the asset yields no data or when decoding or parsing throws.
     */
    public static ArrayList loadVehicleBrands() {
        ArrayList resp = new ArrayList();
        byte[] data = readBrandCodeAsset();
        if (data != null && data.length != 0) {
            try {
                String s = new String(data, "UTF-8");
                resp = parseVehicleBrands(s);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return resp;
    }

    /**
     * Matches case-insensitively against the title or the first-letter subtitle; the else-if adds
     * each group at most once. A null or empty keyword returns an empty list, not the full list.
     */
    public static ArrayList filterVehicleBrands(String keyword, ArrayList brands) {
        ArrayList ret = new ArrayList();
        if (keyword != null && !"".equals(keyword) && brands != null && brands.size() > 0) {
            String k = keyword.toLowerCase();
            Iterator iterator = brands.iterator();

            while(iterator.hasNext()) {
                CategoryGroup temp = (CategoryGroup)iterator.next();
                if (temp.title.toLowerCase().contains(k)) {
                    ret.add(temp);
                } else if (temp.subtitle.toLowerCase().contains(k)) {
                    ret.add(temp);
                }
            }
        }

        return ret;
    }

    /**
     * Returns the cache path whether or not a file now exists there, so callers must check the
     * file. An existing file skips the network entirely.
     */
    public static String downloadVehicleIcon(String brandCode) {
        bitmapLock.lock();

        String fullPath;
        try {
            Bitmap bitmap = null;
            InputStream in = null;
            ByteArrayOutputStream baos = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            // The cache file is always named code plus .png, although the source is fetched as a
            // .jpg.
            fullPath = StoragePaths.getVehicleDir().getPath() + Delimiters.FILE_SEPARATOR + brandCode + ".png";
            String urlString = "http://car-images.tordavik.com/carimg/" + brandCode + ".jpg";

            try {
                File file = new File(fullPath);
                if (!file.exists() || !file.isFile()) {
                    // With no network the method returns at once, leaving no file, so a later call
                    // will try the download again.
                    if (!DisplayUtil.isNetworkAvailable()) {
                        return fullPath;
                    }

                    URL url = new URL(urlString);
                    conn = (HttpURLConnection)url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return fullPath;
                    }

                    in = conn.getInputStream();
                    if (in == null) {
                        return fullPath;
                    }

                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        return fullPath;
                    }

                    // re-encode the downloaded image as PNG into the cache file
                    baos = new ByteArrayOutputStream();
                    // The image is decoded and re-encoded as lossless PNG, so the quality argument
                    // has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] buf = baos.toByteArray();
                    fos = new FileOutputStream(file);
                    fos.write(buf);
                    fos.flush();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (fos != null) {
                    // Deletes the file once the output stream exists, so a partly written PNG is
                    // not taken for a cached icon by the exists check next time.
                    new File(fullPath).delete();
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                // The bitmap is needed only for encoding, so its pixel memory is released here.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            }
        } finally {
            // This outer finally releases the lock on every path, including the early returns
            // above.
            bitmapLock.unlock();
        }

        return fullPath;
    }

    /**
     * Synchronized so the thread is started once even with concurrent callers. Duplicates are
     * skipped only while a code is still queued; once the thread has taken it, the code can be
     * queued again. When all 10 slots are full, add throws, the exception is printed, and the
     * request is dropped.
     */
    public static synchronized void enqueueIconDownload(String brandCode) {
        if (!started) {
            downloadThread.start();
            started = true;
        }

        try {
            if (!iconQueue.contains(brandCode)) {
                iconQueue.add(brandCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the brand asset through the current activity, which must be set. The 100 KB buffer
     * serves only as the chunk size for the read loop, and the full content replaces it on
     * success.
     */
    private static byte[] readBrandCodeAsset() {
        InputStream in = null;
        byte[] data = new byte[102400];

        try {
            in = UIActivity.gCurrentActivity.getAssets().open("uueeye" + Delimiters.FILE_SEPARATOR + "car_img_code");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int n;
            while ((n = in.read(data)) != -1) {
                out.write(data, 0, n);
            }
            data = out.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }

        return data;
    }

    /**
     * Expects a top-level JSON array of brands. Name goes to title and first_letter to subtitle,
     * and each types entry goes to a CityCode. An entry lacking either name or code is dropped,
     * and a brand left with no entries is dropped too. For example, a brand whose only type has a
     * name but no code yields nothing. An exception stops parsing but keeps the groups already
     * added.
     */
    private static ArrayList parseVehicleBrands(String s) {
        ArrayList resp = new ArrayList();
        if (s != null) {
            JSONTokener jt = new JSONTokener(s);

            try {
                JSONArray items = (JSONArray)jt.nextValue();
                if (items != null && items.length() > 0) {
                    int size = items.length();

                    for(int i = 0; i < size; ++i) {
                        CategoryGroup group = new CategoryGroup();
                        JSONObject itemObj = items.getJSONObject(i);
                        if (itemObj.has("name")) {
                            group.title = itemObj.getString("name");
                        }

                        if (itemObj.has("first_letter")) {
                            group.subtitle = itemObj.getString("first_letter");
                        }

                        if (itemObj.has("types")) {
                            JSONArray entries = itemObj.getJSONArray("types");
                            if (entries != null) {
                                for(int j = 0; j < entries.length(); ++j) {
                                    CityCode code = new CityCode();
                                    JSONObject entryObj = entries.getJSONObject(j);
                                    if (entryObj.has("name")) {
                                        code.city = entryObj.getString("name");
                                    }

                                    if (entryObj.has("code")) {
                                        code.cityCode = entryObj.getString("code");
                                    }

                                    if (code.city != null && !"".equals(code.city) && code.cityCode != null && !"".equals(code.cityCode)) {
                                        group.entries.add(code);
                                    }
                                }
                            }
                        }

                        if (group.entries != null && group.entries.size() > 0) {
                            resp.add(group);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return resp;
    }
}
