/*
 * Builds the province, city and district tree in CityData.cities from a JSON address code file,
 * then decorates those nodes from a second JSON address data file. loadAddressCode and
 * loadCodeFromTemp feed parseAddressCodes, which replaces the list only on success;
 * loadAddressData and loadDataFromTemp feed parseAddressData, which finds existing provinces and
 * cities by admin_code and sets flags and codes on them, so the code tree must be loaded first.
 * When a file on disk is missing or unreadable, the readers copy the bundled asset into the search
 * directory and record its version in the encrypted data code file before rereading. The pending
 * flags in AddressFileStore decide when a reload runs.
 */
package com.uu.engine.address;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.place.Place;
import com.uu.engine.core.JsonUtil;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 地址数据的读取，解析等操作类
 */

public final class AddressLoader {

    /**
     * Monitor serializing loadAddressCode and loadCodeFromTemp; the parse methods are additionally
     * synchronized on the class.
     */
    private static String lock = "";

    /**
     * Reloads only when a new code file is pending or no provinces are loaded yet. On a parse
     * failure the file is deleted and the method calls itself, re-entering the same lock, so
     * readAddressBytes restores the file from the bundled asset. Afterwards codePending is cleared
     * and dataPending set so loadAddressData reapplies the data to the new tree.
     */
    public static void loadAddressCode() {
        synchronized (lock) {
            if (AddressFileStore.codePending || CityData.cities.size() == 0) {
                String xmlRawData = new String();
                String path = StoragePaths.getSearchDir() + AddressFileStore.ADDRESS_CODE_FILE;
                byte[] jsonData = readAddressBytes(path);
                // Null or empty bytes leave both flags unchanged, so the next call tries again.
                if (jsonData != null && jsonData.length != 0) {
                    try {
                        xmlRawData = new String(jsonData, "UTF-8");
                        boolean result = parseAddressCodes(xmlRawData);
                        if (!result) {
                            new File(path).delete();
                            loadAddressCode();
                        }
                        AddressFileStore.codePending = false;
                        AddressFileStore.dataPending = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Matches six fixed admin codes; parseAddressCodes uses it to give such provinces with cities
     * type 2 instead of 1.
     */
    public static boolean isMunicipality(int code) {
        if ((code == 110000) || (code == 120000) || (code == 310000) || (code == 810000) || (code == 820000) || (code == 500000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A present, readable file is read directly. Otherwise the version JSON from openVersionStream
     * supplies android.adcode, which is stored into the decrypted data code JSON, the bundled
     * swap/address_code asset is copied to the search directory, and once the encrypted write
     * succeeds the method calls itself to read the fresh copy. Any exception in that branch yields
     * null.
     */
    private static byte[] readAddressBytes(String path) {
        byte[] data = null;
        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            InputStream is = null;
            try {
                is = StoragePaths.openVersionStream(UIActivity.gCurrentActivity);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                String version = new String(buffer);
                JSONObject jArray = new JSONObject(version);
                JSONObject jData = jArray.getJSONObject("android");
                String jaData = null;
                jaData = FileIo.readDecryptedFile(StoragePaths.getDataCodeFile());
                // A missing data code file, or one holding only {}, is seeded with an empty
                // android object so the getJSONObject call below finds it.
                if (jaData == null || jaData.trim().equals("{}")) {
                    jaData = "{'android':{}}";
                    FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), jaData);
                }
                JSONObject jRoot = new JSONObject(jaData);
                JSONObject jData2 = jRoot.getJSONObject("android");
                // Only adcode is overwritten; other keys already in the android object are kept.
                jData2.put("adcode", jData.getInt("adcode"));
                //copy new address code file
                InputStream atis = UIActivity.gCurrentActivity.getAssets().open("swap" + Delimiters.slash + "address_code");
                FileIo.copyStreamToFile(atis, new File(StoragePaths.getSearchDir() + AddressFileStore.ADDRESS_CODE_FILE));
                boolean ret = FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), jRoot.toString());
                // The recursive call now takes the direct read branch, because the asset copy
                // exists at path.
                if (ret) {
                    data = readAddressBytes(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // The buffer is one byte longer than the file, so the decoded string ends with a NUL
            // character after the JSON; the parsers stop at the end of the top-level array and
            // never reach it.
            data = new byte[(int) file.length() + 1];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                fis.read(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Parses the staged address_code.tmp under the loader lock, and the parse result decides
     * whether commitCodeFile promotes the temp or just deletes it. Returns false when the temp is
     * missing, empty or fails to parse; codePending is left as it is.
     */
    public static boolean loadCodeFromTemp() {
        boolean isSuccess = false;
        synchronized (lock) {
            byte[] bodyBytes = AddressFileStore.readCodeTemp();
            if (bodyBytes != null && bodyBytes.length > 0) {
                try {
                    String body = new String(bodyBytes, "UTF-8");
                    isSuccess = parseAddressCodes(body);
                    AddressFileStore.commitCodeFile(isSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * Expects a top-level JSON array of provinces, each with required name and admin_code,
     * optional first_letter, pinyin, bounds and center, and an optional cities array whose entries
     * may carry a dists array. first_letter goes into address, pinyin into tele, and each child's
     * postCode holds its parent's name. An empty array counts as failure, as does any Throwable,
     * including a top-level value that is not an array.
     */
    private synchronized static boolean parseAddressCodes(String jsonString) {
        boolean isSuccess = false;
        ArrayList province_group = new ArrayList();
        if (jsonString != null) {
            JSONTokener jsonParser = null;
            try {
                jsonParser = new JSONTokener(jsonString);
                JSONArray provinces = (JSONArray) jsonParser.nextValue();
                int provinceCnt = provinces.length();
                if (provinceCnt > 0) {
                    JSONObject province = null;
                    for (int k = 0; k < provinceCnt; k++) {
                        province = provinces.getJSONObject(k);
                        Place place = new Place();
                        place.name = province.getString("name");
                        place.id = province.getInt("admin_code");
                        if (province.has("first_letter")) {
                            place.address = province.getString("first_letter");
                        }
                        if (province.has("pinyin")) {
                            place.tele = province.getString("pinyin");
                        }
                        GeoRect bounds = new GeoRect();
                        int ptX = 0;
                        int ptY = 0;
                        // A bounds corner is set only when both its coordinates are present, and
                        // GeoPoint takes Y before X: minX 100 and minY 20 give GeoPoint(20, 100).
                        if (province.has("minX") && province.has("minY")) {
                            ptX = province.getInt("minX");
                            ptY = province.getInt("minY");
                            bounds.setPointLB(new GeoPoint(ptY, ptX));
                        }
                        ptX = 0;
                        ptY = 0;
                        if (province.has("maxX") && province.has("maxY")) {
                            ptX = province.getInt("maxX");
                            ptY = province.getInt("maxY");
                            bounds.setPointRT(new GeoPoint(ptY, ptX));
                        }
                        place.bounds = bounds;
                        // The center is built latitude first, matching the order used for the
                        // bounds corners.
                        ptX = JsonUtil.optInt(province, "center_lon");
                        ptY = JsonUtil.optInt(province, "center_lat");
                        place.location = new GeoPoint(ptY, ptX);
                        if (province.has("cities")) {
                            JSONArray cities = province.getJSONArray("cities");
                            int cityCnt = cities.length();
                            Place[] city_group = new Place[cityCnt];
                            JSONObject city = null;
                            for (int m = 0; m < cityCnt; m++) {
                                city = cities.getJSONObject(m);
                                Place city_place = new Place();
                                city_group[m] = city_place;
                                city_place.name = city.getString("name");
                                city_place.id = city.getInt("admin_code");
                                if (city.has("first_letter")) {
                                    city_place.address = city.getString("first_letter");
                                }
                                if (city.has("pinyin")) {
                                    city_place.tele = city.getString("pinyin");
                                }
                                city_place.postCode = place.name;
                                bounds = new GeoRect();
                                ptX = 0;
                                ptY = 0;
                                if (city.has("minX") && city.has("minY")) {
                                    ptX = city.getInt("minX");
                                    ptY = city.getInt("minY");
                                    bounds.setPointLB(new GeoPoint(ptY, ptX));
                                }
                                ptX = 0;
                                ptY = 0;
                                if (city.has("maxX") && city.has("maxY")) {
                                    ptX = city.getInt("maxX");
                                    ptY = city.getInt("maxY");
                                    bounds.setPointRT(new GeoPoint(ptY, ptX));
                                }
                                city_place.bounds = bounds;
                                ptX = JsonUtil.optInt(city, "center_lon");
                                ptY = JsonUtil.optInt(city, "center_lat");
                                city_place.location = new GeoPoint(ptY, ptX);
                                // A city with a dists array gets its districts as subPlaces and
                                // type 1; without one it has no subPlaces and type 0. Districts
                                // are always type 0 with no subPlaces.
                                if (city.has("dists")) {
                                    JSONArray areas = city.getJSONArray("dists");
                                    int areaCnt = areas.length();
                                    Place[] area_group = new Place[areaCnt];
                                    JSONObject area = null;
                                    for (int n = 0; n < areaCnt; n++) {
                                        area = areas.getJSONObject(n);
                                        area_group[n] = new Place();
                                        area_group[n].name = area.getString("name");
                                        area_group[n].id = area.getInt("admin_code");
                                        if (area.has("first_letter")) {
                                            area_group[n].address = area.getString("first_letter");
                                        }
                                        if (area.has("pinyin")) {
                                            area_group[n].tele = area.getString("pinyin");
                                        }
                                        // A district's postCode is its city's name, as a city's
                                        // postCode is its province's name.
                                        area_group[n].postCode = city_group[m].name;
                                        area_group[n].subPlaces = null;
                                        area_group[n].type = 0;
                                        bounds = new GeoRect();
                                        ptX = 0;
                                        ptY = 0;
                                        if (area.has("minX") && area.has("minY")) {
                                            ptX = area.getInt("minX");
                                            ptY = area.getInt("minY");
                                            bounds.setPointLB(new GeoPoint(ptY, ptX));
                                        }
                                        ptX = 0;
                                        ptY = 0;
                                        if (area.has("maxX") && area.has("maxY")) {
                                            ptX = area.getInt("maxX");
                                            ptY = area.getInt("maxY");
                                            bounds.setPointRT(new GeoPoint(ptY, ptX));
                                        }
                                        area_group[n].bounds = bounds;
                                        ptX = JsonUtil.optInt(area, "center_lon");
                                        ptY = JsonUtil.optInt(area, "center_lat");
                                        area_group[n].location = new GeoPoint(ptY, ptX);
                                    }
                                    city_group[m].subPlaces = area_group;
                                    city_group[m].type = 1;
                                } else {
                                    city_group[m].subPlaces = null;
                                    city_group[m].type = 0;
                                }
                            }
                            place.subPlaces = city_group;
                            // Provinces with cities get type 1, or 2 when isMunicipality matches
                            // their admin_code; provinces without cities get type 0.
                            if (isMunicipality(place.id)) {
                                place.type = 2;
                            } else {
                                place.type = 1;
                            }
                        } else {
                            place.subPlaces = null;
                            place.type = 0;
                        }
                        province_group.add(place);
                    }
                    // Reached only when the array was non-empty and every entry parsed without
                    // throwing.
                    isSuccess = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        // CityData.cities is replaced only when parsing succeeded, so a failed parse keeps the
        // previously loaded provinces.
        if (isSuccess) {
            CityData.cities = province_group;
        }

        return isSuccess;
    }

    /**
     * Runs only when a data refresh is pending and the province tree exists, since
     * parseAddressData decorates existing nodes. If the first parse fails the file is deleted and
     * read again, which restores it from the bundled asset, and dataPending is cleared only after
     * one of the two parses succeeds. Unlike loadAddressCode it takes no lock and retries once
     * instead of recursing.
     */
    public static void loadAddressData() {
        if (AddressFileStore.dataPending && CityData.cities.size() > 0) {
            String xmlRawData = new String();
            String path = StoragePaths.getSearchDir() + AddressFileStore.ADDRESS_DATA_FILE;
            byte[] jsonData = readAddressDataBytes(path);
            if (jsonData != null && jsonData.length != 0) {
                try {
                    xmlRawData = new String(jsonData, "UTF-8");
                    if (!parseAddressData(xmlRawData)) {
                        new File(path).delete();
                        byte[] retryData = readAddressDataBytes(path);
                        if (retryData != null && retryData.length != 0 && parseAddressData(new String(retryData, "UTF-8"))) {
                            AddressFileStore.dataPending = false;
                        }
                    } else {
                        AddressFileStore.dataPending = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors readAddressBytes for the data file: the addata version value is recorded in the data
     * code JSON and the bundled swap/address_data asset is copied before the reread.
     */
    private static byte[] readAddressDataBytes(String path) {
        byte[] data = null;
        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            InputStream is = null;
            try {
                is = StoragePaths.openVersionStream(UIActivity.gCurrentActivity);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                String version = new String(buffer);
                JSONObject jArray = new JSONObject(version);
                JSONObject jData = jArray.getJSONObject("android");
                String jaData = null;
                jaData = FileIo.readDecryptedFile(StoragePaths.getDataCodeFile());
                if (jaData == null || jaData.trim().equals("{}")) {
                    jaData = "{'android':{}}";
                    FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), jaData);
                }
                JSONObject jRoot = new JSONObject(jaData);
                JSONObject jData2 = jRoot.getJSONObject("android");
                jData2.put("addata", jData.getInt("addata"));
                //copy new address data file
                InputStream atis = UIActivity.gCurrentActivity.getAssets().open("swap" + Delimiters.slash + "address_data");
                FileIo.copyStreamToFile(atis, new File(StoragePaths.getSearchDir() + AddressFileStore.ADDRESS_DATA_FILE));
                boolean ret = FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), jRoot.toString());
                if (ret) {
                    data = readAddressDataBytes(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Same one-byte-longer buffer as in readAddressBytes.
            data = new byte[(int) file.length() + 1];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                fis.read(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Parses the staged address_data.tmp and lets the result decide whether commitDataFile
     * promotes or discards it; it takes no loader lock, relying on parseAddressData being
     * synchronized on the class, and leaves dataPending as is.
     */
    public static boolean loadDataFromTemp() {
        boolean isSuccess = false;
        byte[] bodyBytes = AddressFileStore.readDataTemp();
        if (bodyBytes != null && bodyBytes.length > 0) {
            try {
                String body = new String(bodyBytes, "UTF-8");
                isSuccess = parseAddressData(body);
                AddressFileStore.commitDataFile(isSuccess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * For each province entry, finds the loaded province with the same admin_code by linear search
     * and sets checked, expanded, extra, remark and category from violation, weather, weatherCode,
     * violationCode and violation_pinyin. Entries with no matching province are skipped, but on a
     * matched one every listed key is required; a missing key makes the whole parse return false
     * while nodes already updated keep their new values.
     */
    private synchronized static boolean parseAddressData(String jsonString) {
        boolean isSuccess = false;
        if (jsonString != null) {
            JSONTokener jsonParser = null;
            try {
                jsonParser = new JSONTokener(jsonString);
                JSONArray provinces = (JSONArray) jsonParser.nextValue();
                int provinceCnt = provinces.length();
                if (provinceCnt > 0) {
                    JSONObject province = null;
                    for (int k = 0; k < provinceCnt; k++) {
                        Place place = null;
                        province = provinces.getJSONObject(k);
                        int provinceID = province.getInt("admin_code");
                        Iterator iterator = CityData.cities.iterator();
                        while (iterator.hasNext()) {
                            Place place_current = (Place) iterator.next();
                            if (place_current.id == provinceID) {
                                place = place_current;
                                break;
                            }
                        }
                        if (place != null) {
                            place.checked = province.getBoolean("violation");
                            place.expanded = province.getBoolean("weather");
                            String violation_demand = province.getString("violation_demand");
                            // hidden is set when violation_demand contains imgcode; otherwise it
                            // keeps whatever value it already had.
                            if (violation_demand != null && !"".equals(violation_demand) && violation_demand.contains("imgcode")) {
                                place.hidden = true;
                            }
                            place.extra = province.getString("weatherCode");
                            place.remark = province.getString("violationCode");
                            place.category = province.getString("violation_pinyin");
                            if (province.has("cities")) {
                                JSONArray cities = province.getJSONArray("cities");
                                int cityCnt = cities.length();
                                JSONObject city = null;
                                // Only provinces and cities are decorated; district entries are
                                // not read.
                                for (int m = 0; m < cityCnt; m++) {
                                    city = cities.getJSONObject(m);
                                    int cityID = city.getInt("admin_code");
                                    // A matched province loaded without cities has null subPlaces,
                                    // so a cities array here raises an exception and the whole
                                    // parse returns false.
                                    for (int i = 0; i < place.subPlaces.length; i++) {
                                        Place city_place = place.subPlaces[i];
                                        if (city_place.id == cityID) {
                                            city_place.checked = city.getBoolean("violation");
                                            city_place.expanded = city.getBoolean("weather");
                                            String city_violation_demand = city.getString("violation_demand");
                                            if (city_violation_demand != null && !"".equals(city_violation_demand) && city_violation_demand.contains("imgcode")) {
                                                city_place.hidden = true;
                                            }
                                            city_place.extra = city.getString("weatherCode");
                                            city_place.remark = city.getString("violationCode");
                                            city_place.category = city.getString("violation_pinyin");
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Success means the array was non-empty and parsed without exception, even if
                    // no entry matched a loaded province.
                    isSuccess = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }
        return isSuccess;
    }

}
