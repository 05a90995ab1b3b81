/*
 * Turns the meta data JSON into an OfflineManageInfo. The JSON is a top-level array of provinces,
 * each with an optional pro_city array of cities, and the result holds one OfflineAreaInfo per
 * province with nested ones for its cities. Missing names become empty strings and missing sizes
 * become zero, and array entries that are not objects are skipped.
 */
package com.solvevel.android.maps.offline;

import java.util.ArrayList;
import java.util.List;

import com.solvevel.android.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线信息解析类，可以从json文件中解析出OfflineManageInfo对象
 *
 */
public class OfflineInfoParser {

    public OfflineManageInfo parse(String json) {
        JSONArray array = JsonUtils.parseArray(json);
        // When JsonUtils gives no array the result is null, while an empty array gives an info
        // whose province list is empty.
        if (array != null) {
            OfflineManageInfo infos = new OfflineManageInfo();

            int size = array.length();
            List<OfflineAreaInfo> provinces = new ArrayList<OfflineAreaInfo>(size);
            for (int i = 0; i < size; i++) {
                JSONObject proObj = JsonUtils.getJsonObjectAt(array, i, null);
                if (proObj != null) {
                    OfflineAreaInfo proInfo = new OfflineAreaInfo();
                    proInfo.setAreaName(JsonUtils.optString(proObj, "province_name", ""));
                    proInfo.setAreaTotalSize(JsonUtils.optInt(proObj, "size", 0));

                    // Provinces without a pro_city array are added without setSubAreaInfos being
                    // called.
                    JSONArray subArray = JsonUtils.optJSONArray(proObj, "pro_city", (JSONArray) null);
                    if (subArray != null) {
                        int subSize = subArray.length();
                        List<OfflineAreaInfo> subs = new ArrayList<OfflineAreaInfo>(subSize);
                        for (int j = 0; j < subSize; j++) {
                            JSONObject subObj = JsonUtils.getJsonObjectAt(subArray, j, null);
                            if (subObj != null) {
                                OfflineAreaInfo info = new OfflineAreaInfo();

                                // Each city stores its province's name as its extra value, which
                                // links it back to its parent area.
                                info.setAreaExtra(proInfo.getAreaName());
                                info.setAreaName(JsonUtils.optString(subObj, "city_name", ""));
                                info.setAreaTotalSize(JsonUtils.optInt(subObj, "size", 0));

                                subs.add(info);
                            }
                        }

                        proInfo.setSubAreaInfos(subs);
                    }

                    provinces.add(proInfo);
                }
            }
            infos.setAreaInfos(provinces);

            return infos;
        }

        return null;
    }
}
