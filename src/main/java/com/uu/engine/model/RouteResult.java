/*
 * Result of a route computation: an int status, an origin point, a RouteInfo summary and four raw
 * lists for legs, alternatives, warnings and hints, all created non-null by the constructor. clear
 * empties the lists in place, zeroes status and sets origin to null. It then calls reset on the
 * current route, so the same RouteInfo object survives with its points and figures cleared.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;

public final class RouteResult {

    private int status = 0;
    private GeoPoint origin;
    private RouteInfo route;
    private ArrayList legs;
    private ArrayList alternatives;
    private ArrayList warnings;
    private ArrayList hints;

    public RouteResult() {
        super();
        status = 0;
        route = new RouteInfo();
        origin = new GeoPoint(0, 0);
        legs = new ArrayList();
        alternatives = new ArrayList();
        warnings = new ArrayList();
        hints = new ArrayList();
    }

    public final void clear() {
        status = 0;
        // Empties the existing list objects rather than replacing them, so lists handed out
        // earlier by the getters also appear empty.
        legs.clear();
        alternatives.clear();
        warnings.clear();
        hints.clear();
        origin = null;
        route.reset();
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setOrigin(GeoPoint arg) {
        origin = arg;
    }

    public final void setRoute(RouteInfo arg) {
        // Locks on the RouteInfo held before the swap, so this waits for any code holding that
        // object's monitor before replacing it with arg.
        synchronized (route) {
            route = arg;
        }
    }

    public final void setLegs(ArrayList arg) {
        legs = arg;
    }

    public final ArrayList getLegs() {
        return legs;
    }

    public final void setAlternatives(ArrayList arg) {
        alternatives = arg;
    }

    public final ArrayList getAlternatives() {
        return alternatives;
    }

    public final void setWarnings(ArrayList warnings) {
        this.warnings = warnings;
    }

    public final ArrayList getWarnings() {
        return warnings;
    }

    public final void setHints(ArrayList hints) {
        this.hints = hints;
    }

    public final RouteInfo getRoute() {
        return route;
    }

    public final int getStatus() {
        return status;
    }

    public final ArrayList getHints() {
        return hints;
    }

}
