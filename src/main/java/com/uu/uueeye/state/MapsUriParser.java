/*
 * Reads locations from the Google Maps web URIs that NaviUriParser matches. For a given key it
 * reads the query parameter and passes it to normalizeCoordinateText and findCoordinatePair. It
 * then gives the pair and the result of extractArguments to buildPlace. initialize maps q, saddr
 * and daddr to role bytes 1, 2 and 3, which NaviUriParser uses for start, end and via.
 */
package com.uu.uueeye.state;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * google URI的解析类 http://ditu.google.com/maps?q=email+After+Encoding
 * 
 */
final class MapsUriParser extends UriParser {

    public MapsUriParser(NaviUriParser parser, Uri uri) {
        super(parser, uri);
        owner = parser;
    }

    final NaviUriParser owner; 

    @Override
    public final NaviPoint parseLocation(String key) {
        NaviPoint point = null;
        try {
            // 截取关键字
            String s0 = uri.getQueryParameter(key);
            if (s0 != null) {
                // 将参数解码为string类型
                String s1 = normalizeCoordinateText(s0);
                String s2 = findCoordinatePair(s1);
                String params = null;
                if (s2 != null) {
                    // The length of the coordinate pair found is the offset passed to
                    // extractArguments; when no pair is found the offset is 0.
                    params = extractArguments(s1, s2.length());
                } else {
                    params = extractArguments(s1, 0);
                }
                // s2 may be null here, so buildPlace receives only the argument text for such a
                // value.
                point = buildPlace(s2, params);
            }
        } catch (Exception e) {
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
        attributes.put("q", Byte.valueOf((byte) 1));
        attributes.put("saddr", Byte.valueOf((byte) 2));
        attributes.put("daddr", Byte.valueOf((byte) 3));
    }
}
