/*
 * Turns a sync response body into a SearchResult. parseSync reads the top-level object; parseItems
 * builds one model object for each element of the array named for the type string, and
 * parseDeleted collects the ids listed under "deleted". The type string chooses both the array key
 * and the model class: POI editors for markers, POI viewers for destinations, EeyeExtras for both
 * eeye types, TrackPointView for tracks and VehicleSettings for cars.
 */
package com.uu.engine.user.sync2;

import com.uu.engine.user.eeye.EeyeJsonParser;
import com.uu.engine.user.eeye.model.EeyeExtras;
import com.uu.engine.user.track.model.TrackPoint;
import com.uu.engine.user.track.model.TrackPointView;
import com.uu.engine.user.vehicle.VehicleJsonParser;
import com.uu.engine.user.sync.data.vehicle.model.VehicleSettings;
import com.uu.engine.user.poi.PoiBase;
import com.uu.engine.user.poi.PoiDetailEditor;
import com.uu.engine.user.poi.PoiDetailViewer;
import com.uu.engine.user.poi.PoiParser;
import com.uu.engine.user.poi.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SyncParser {
    /**
     * The top-level JSON value must be an object, otherwise the cast fails with ClassCastException
     * rather than JSONException. The items go into the suggestions slot, the deleted ids into the
     * results slot and "timestamp" into the timestamp slot.
     */
    public static SearchResult parseSync(String type, String responseData) throws JSONException {
        SearchResult result = new SearchResult();
        JSONObject jsonObject = (JSONObject) new JSONTokener(responseData).nextValue();
        // parseItems throws JSONException when the expected array is missing, and that propagates
        // out of parseSync, while parseDeleted swallows its own errors. A body without "deleted"
        // therefore still parses, but one without the type's array does not.
        result.setSuggestions(parseItems(type, jsonObject));
        result.setResults(parseDeleted(jsonObject));
        result.setTimestamp(com.uu.engine.user.JsonGetter.getDouble("timestamp", jsonObject));
        return result;
    }

    /**
     * Returns an empty list without reading the JSON when type is null or is not one of the six
     * known strings. Otherwise every array element must be an object, or getJSONObject throws.
     * Each object's "infoid" becomes the item's source tag before the type-specific parser fills
     * in the rest.
     */
    private static List parseItems(String type, JSONObject jsonObject) throws JSONException {
        List items = new ArrayList();
        if (type != null) {
            // Maps the type to its plural array key, for example "eeye_bug" to "eeyebugs". An
            // unknown type leaves the key empty, and the check below then reads no array.
            String lowerCase = "";
            if ("marker".equals(type)) {
                lowerCase = "markers";
            } else if ("dest".equals(type)) {
                lowerCase = "dests";
            } else if ("eeye_bug".equals(type)) {
                lowerCase = "eeyebugs";
            } else if ("eeye".equals(type)) {
                lowerCase = "eeyes";
            } else if ("track".equals(type)) {
                lowerCase = "tracks";
            } else if ("car".equals(type)) {
                lowerCase = "cars";
            }
            if (!"".equals(lowerCase)) {
                JSONArray array = jsonObject.getJSONArray(lowerCase);
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if ("marker".equals(type)) {
                        // Markers become editable POI objects and destinations become viewer
                        // objects, and the same PoiParser.parsePoi fills both.
                        PoiDetailEditor poiEditor = PoiBase.createEditor();
                        poiEditor.setSourceTag(com.uu.engine.user.JsonGetter.getString("infoid", obj));
                        PoiParser.parsePoi(poiEditor, obj);
                        items.add(poiEditor);
                    } else if ("dest".equals(type)) {
                        PoiDetailViewer poiViewer = PoiBase.createViewer();
                        poiViewer.setSourceTag(com.uu.engine.user.JsonGetter.getString("infoid", obj));
                        PoiParser.parsePoi(poiViewer, obj);
                        items.add(poiViewer);
                    } else if ("eeye_bug".equals(type)) {
                        EeyeExtras eeyeBug = new EeyeExtras();
                        eeyeBug.setSourceTag(com.uu.engine.user.JsonGetter.getString("infoid", obj));
                        EeyeJsonParser.fillFromJson(eeyeBug, obj);
                        items.add(eeyeBug);
                    } else if ("eeye".equals(type)) {
                        EeyeExtras eeyeExtras = new EeyeExtras();
                        eeyeExtras.setSourceTag(com.uu.engine.user.JsonGetter.getString("infoid", obj));
                        EeyeJsonParser.fillFromJson(eeyeExtras, obj);
                        items.add(eeyeExtras);
                    } else if ("track".equals(type)) {
                        // Tracks are read field by field here: infotype, name, travel_time as a
                        // long, start_time as a double and the length from the "distince" key,
                        // cast from long to int, so a value above 2147483647 wraps.
                        TrackPointView trackItem = new TrackPointView(new TrackPoint());
                        trackItem.setSourceTag(com.uu.engine.user.JsonGetter.getString("infoid", obj));
                        trackItem.setInfoType(com.uu.engine.user.JsonGetter.getString("infotype", obj));
                        trackItem.setName(com.uu.engine.user.JsonGetter.getString("name", obj));
                        trackItem.setTime(com.uu.engine.user.JsonGetter.getLong("travel_time", obj));
                        trackItem.setStartTime(com.uu.engine.user.JsonGetter.getDouble("start_time", obj));
                        trackItem.setDistance((int) com.uu.engine.user.JsonGetter.getLong("distince", obj));
                        JSONArray pointsArray = new JSONArray();
                        ArrayList trackItems = new ArrayList();
                        // setPointsUrl is called only when the key is present and not JSON null.
                        if (obj.has("points_url") && !obj.isNull("points_url")) {
                            trackItem.setPointsUrl(obj.getString("points_url"));
                        }
                        // When points is absent, setPages is not called on this item.
                        if (obj.has("points") && !obj.isNull("points") && (pointsArray = obj.getJSONArray("points")) != null) {
                            com.uu.engine.user.favorites.track.TrackPointParser.appendSegments(pointsArray, trackItems);
                            trackItem.setPages(trackItems);
                        }
                        items.add(trackItem);
                    } else if ("car".equals(type)) {
                        VehicleSettings settings = new VehicleSettings();
                        settings.setSourceTag(com.uu.engine.user.JsonGetter.getString("infoid", obj));
                        VehicleJsonParser.fillFromJson(settings, obj);
                        items.add(settings);
                    }
                }
            }
        }
        return items;
    }


    /**
     * Returns the "deleted" ids as strings in response order. Any failure, such as a missing key,
     * a value that is not an array or a null jsonObject, is printed and swallowed. Ids read before
     * the failure stay in the list, so the result can be partial but is never null.
     */
    public static List parseDeleted(JSONObject jsonObject) {
        List deleted = new ArrayList();
        try {
            JSONArray array = jsonObject.getJSONArray("deleted");
            int len = array.length();
            for (int i = 0; i < len; i++) {
                String deletedId = array.getString(i);
                if (deletedId != null) {
                    deleted.add(deletedId);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
        return deleted;
    }

}
