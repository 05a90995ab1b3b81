/*
 * Singleton that reads an incoming map URI. It chooses MapsUriParser for Google Maps web addresses
 * or GeoUriParser for geo: URIs, then fills a RouteHolder with the start, end and via NaviPoints.
 * parseUri drops the previous holder and runs the chosen parser once for each attribute key. It
 * files each result by the key's role byte and returns a type code. The getters read the holder
 * filled by the last parseUri call; before any call they return null because getParser supplies an
 * empty holder.
 */
package com.uu.uueeye.state;

import android.content.UriMatcher;
import android.net.Uri;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;

import java.util.Iterator;
import java.util.Map;

public class NaviUriParser {
	// 解析geo标准地址和google maps标准地址
	// 判断URI的类型
    public final byte TYPE_UNKNOWN = -1;

    public final byte TYPE_NONE = 0;

    public final byte TYPE_HAVESTART = 1;

    public final byte TYPE_HAVEEND = 2;


    public final String NAVI_TYPE = "naviType";

    public final String NAVI_SEARCH = "Search";

    /**
     * Holds the points from the latest parseUri. It is set to null at the start of each parse and
     * created again lazily by getParser.
     */
    protected RouteHolder parser; 

    private UriParser uriParser;
 
    private static NaviUriParser m_parser;
    
    public static NaviUriParser getInstance() {
        if (m_parser == null)  {
            synchronized (NaviUriParser.class) {
                if (m_parser == null) {
                    m_parser = new NaviUriParser();
                }
            }
        }
        return m_parser;
    }
    
    private NaviUriParser() {
        super();
    }
    
    /**
     * Creates an empty RouteHolder on first use, so callers always get a holder, even before any
     * parse.
     */
    private RouteHolder getParser() {
        if (null == parser)  {
            synchronized (NaviUriParser.class) {
                if (null == parser) {
                    parser = new RouteHolder(this);
                }
            }
        }
        return parser;
    }
	// 检验URI的正确性，并解析URI
	public final Byte parseUri(Uri uri) {
	    byte naviType;
	    try {
	        // Dropping the old holder stops points from an earlier URI from carrying into this
	        // result.
	        parser = null;
	        
	        // Each of the four hosts is registered with the paths "", "maps", "/" and "/maps", all
	        // with code 1. A match of 1 therefore means a Maps web address on one of these hosts.
	        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	        uriMatcher.addURI("maps.google.cn", "", 1);
	        uriMatcher.addURI("ditu.google.cn", "", 1);
	        uriMatcher.addURI("ditu.google.com", "", 1);
	        uriMatcher.addURI("maps.google.com", "", 1);
	        uriMatcher.addURI("maps.google.cn", "maps", 1);
	        uriMatcher.addURI("ditu.google.cn", "maps", 1);
	        uriMatcher.addURI("ditu.google.com", "maps", 1);
	        uriMatcher.addURI("maps.google.com", "maps", 1);
	        uriMatcher.addURI("maps.google.cn", "/", 1);
	        uriMatcher.addURI("ditu.google.cn", "/", 1);
	        uriMatcher.addURI("ditu.google.com", "/", 1);
	        uriMatcher.addURI("maps.google.com", "/", 1);
	        uriMatcher.addURI("maps.google.cn", "/maps", 1);
	        uriMatcher.addURI("ditu.google.cn", "/maps", 1);
	        uriMatcher.addURI("ditu.google.com", "/maps", 1);
	        uriMatcher.addURI("maps.google.com", "/maps", 1);
	        boolean match = uriMatcher.match(uri) == 1;
	        
	        UriParser parsed = null;
	        if (match) {
	            parsed = new MapsUriParser(this, uri);
	        } else {
	            // A URI that does not match is parsed only if its scheme is exactly "geo".
	            boolean andruid = uri.getScheme().equals("geo");
	            if (andruid) {
	                parsed = new GeoUriParser(this, uri);
	            }
	        }
	        
	        // A URI that no parser accepts is logged once through LogLibrary.
	        if (parsed == null) {
	            if (uri != null) {
	                String tag = getClass().getName();
	                LogLibrary.sendOnlyOnceTimeDebug(tag, "uri = " + uri.toString());
	            }
	        }
	        uriParser = parsed;
	        
	        if (uriParser != null) {
	            // Loops over each attribute key in HashMap order. For MapsUriParser the keys are
	            // q, saddr and daddr; for GeoUriParser the only key is q.
	            Map maps = uriParser.getAttributes();
	            Iterator it = maps.keySet().iterator();
	            while (it.hasNext()) {
	                String key = (String) it.next();
	                NaviPoint np = uriParser.parseLocation(key);
	                if (np != null) {
	                    // Role byte 1 sets the start, 2 sets the end and 3 sets the via point; any
	                    // other value is ignored. A key that yields null leaves its slot as it
	                    // was.
	                    Byte b = (Byte) maps.get(key);
	                    RouteHolder rh = getParser();
	                    byte role = b.byteValue();
	                    byte expected = 1;
	                    if (role == expected) {
	                        rh.setStart(np);
	                    } else {
	                        role = b.byteValue();
	                        expected = 2;
	                        if (role == expected) {
	                            rh.setEnd(np);
	                        } else {
	                            role = b.byteValue();
	                            expected = 3;
	                            if (role == expected) {
	                                rh.setVia(np);
	                            }
	                        }
	                    }
	                }
	            }
	        }
	    } catch (Exception e) { 
	        // After the error is logged, the checks below still run on any points stored before
	        // the failure.
	        e.printStackTrace();
	        LogLibrary.sendOnlyOnceTimeDebug(e);
	    }
	    NaviPoint start, end, via;
	    RouteHolder rh = getParser();
	    end = rh.getEnd();
	    via = rh.getVia();
	    // An end or a via point takes priority over the start.
	    GeoPoint endPoint = end != null ? end.point : null;
	    GeoPoint viaPoint = via != null ? via.point : null;
	    // Example: for maps?saddr=A&daddr=B, if daddr produced a valid GeoPoint the result is
	    // TYPE_HAVEEND even though a start also exists.
	    if (endPoint != null && endPoint.isValid() 
	            || viaPoint != null && viaPoint.isValid()) {
	        naviType = TYPE_HAVEEND;
	    } else {
	        // A start counts if its point is valid or its name is not blank. A name made only of
	        // spaces does not count.
	        start= rh.getStart();
	        if (start != null){
	            GeoPoint startPoint = start.point;
	            String startName = start.name;
	            if (startPoint != null && startPoint.isValid() 
	                    || startName != null 
	                    && !startName.trim().equals("")) {
	                // This returns at once and skips the log below.
	                return TYPE_HAVESTART;
	            }
	        }
	        // When neither an end nor a start is usable, the URI is logged once and TYPE_NONE is
	        // returned.
	        if (uriParser != null && uriParser.uri != null) {
	            String tag = getClass().getName();
	            LogLibrary.sendOnlyOnceTimeDebug(tag, "uri = " 
	                    + uriParser.uri.toString());
	        }
	        naviType = TYPE_NONE;
	    }
	    return naviType;
	}

    // 获得起点
    public final GeoPoint getStartPoint() {
    	// Returns null when the last parse stored no start.
    	return getParser().getStart() != null ? getParser().getStart().point
                : null;
    }

    public final String getStartName() {
        return getParser().getStart() != null ? getParser().getStart().name
                : null;
    }

    // 获得终点
    public final GeoPoint getEndPoint() {
    	return getParser().getEnd() != null ? getParser().getEnd().point : null;
    }

    public final String getEndName() {
        return getParser().getEnd() != null ? getParser().getEnd().name : null;
    }
    
  //获得途经点
    public final GeoPoint getViaPoint() {
        return getParser().getVia() != null ? getParser().getVia().point : null;
    }

    public final String getViaName() {
        return getParser().getVia() != null ? getParser().getVia().name : null;
    }

}
