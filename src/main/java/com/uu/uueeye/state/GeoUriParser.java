/*
 * Reads a location from a geo: URI such as the one in the class comment. parseLocation takes the
 * part after the scheme, passes it to normalizeCoordinateText and splits it at '?'. It passes the
 * part before the '?' to findCoordinatePair and takes the value for the given key from the query
 * part. It then hands both results to buildPlace from the base class. initialize registers q as
 * the only attribute, with role byte 1, so NaviUriParser stores any result from this parser as the
 * start.
 */
package com.uu.uueeye.state;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * android URI 的解析类 geo:39.789857,82.569921?z=10&q=北京
 * 
 */
final class GeoUriParser extends UriParser {

    public GeoUriParser(NaviUriParser parser, Uri uri) {
        super(parser, uri); 
        owner = parser; 
    }

    final NaviUriParser owner; 

    @Override
    public final NaviPoint parseLocation(String key) {
        NaviPoint point = null;
        try {
            // For geo:39.789857,82.569921?z=10&q=北京 this is everything after "geo:", in decoded
            // form.
            String googMap = uri.getSchemeSpecificPart();
            if (googMap != null) {
                String str = normalizeCoordinateText(googMap);
                // The '?' is escaped because split takes a regex. Without any '?', strs has one
                // element and only the coordinate part is used.
                String[] strs = str.split("\\?");
                String rawPoint = strs[0];
                String coordString = findCoordinatePair(rawPoint);
                String params = null;
                // When there is more than one '?', the array is longer than two and the whole
                // query is ignored.
                if (strs.length == 2) {
                    String rawParams = strs[1];
                    String[] pieces = rawParams.split("\\&");
                    // Every parameter containing key + "=" is read, and the last one wins; "xq=1"
                    // also matches key "q". Pieces with nothing after the '=' are skipped. For
                    // "z=10&q=北京", only "q=北京" matches, yielding "北京".
                    for (int i = 0; i < pieces.length; i++) {
                        // 判断参数中是否含有key+"="
                        if (pieces[i].contains(key + "=")) {
                            // 分割后等号两边都有内容
                            if (pieces[i].split(key + "=").length == 2) {
                                // "="右边为坐标或名称
                                String value = pieces[i]
                                        .split(key + "=")[1];
                                // 判断是要素还是坐标
                                String coords = findCoordinatePair(value);
                                // If the value contains a coordinate pair, the length of that pair
                                // is passed to extractArguments; otherwise 0 is passed.
                                if (coords != null) {
                                    params = extractArguments(value,
                                            coords.length());
                                } else {
                                    params = extractArguments(value, 0);
                                }
                            }
                        }
                    }
                }
                // coordString is null when findCoordinatePair found nothing, and params stays null
                // when no query piece matched the key.
                point = buildPlace(coordString, params);
            }
        } catch (Exception e) {
            // On any exception the error is logged and null is returned, so NaviUriParser skips
            // this key.
            logError(e);
        }
        return point;
    }

    @Override
    public final Map getAttributes() {
        return attributes;
    }

    @Override
    public final void initialize() {
        attributes = new HashMap();
        // q is the only key and it has role 1, so a geo URI can supply only the start point.
        attributes.put("q", Byte.valueOf((byte) 1));
    }
}
