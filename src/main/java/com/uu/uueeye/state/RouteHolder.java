/*
 * Per-parse container for the start, end and via NaviPoints. NaviUriParser.parseUri fills it by
 * role bytes 1, 2 and 3, and the NaviUriParser getters read it. All three start null, and each
 * setter replaces the reference, so a later point with the same role overwrites an earlier one.
 */
package com.uu.uueeye.state;

// 存放路线的起点与终点
final class RouteHolder {
    private NaviPoint start;

    private NaviPoint end;
    
    private NaviPoint via;

    final NaviUriParser owner; 

    RouteHolder(NaviUriParser parser) {
        super();
        owner = parser; 
    }

    public final NaviPoint getStart() {
        return start;
    }

    /**
     * @param start
     *            the start to set
     */
    public final void setStart(NaviPoint start) {
        this.start = start;
    }

    public final NaviPoint getEnd() {
        return end;
    }

    /**
     * @param end
     *            the end to set
     */
    public final void setEnd(NaviPoint end) {
        this.end = end;
    }
    
    public final NaviPoint getVia() {
        return via;
    }

    public final void setVia(NaviPoint m) {
        this.via = m;
    }
}
