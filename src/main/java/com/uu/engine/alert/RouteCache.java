/*
 * Singleton that holds one route result and one guide task for each route profile, in four fixed
 * slots, plus a key list of the slots that have received a route. toSlot maps profiles to slots.
 * setMode makes a slot current and pushes its guide task and the route's count and duration into
 * RouteManager. setMode dereferences currentRoute(), so a route must already be stored for the
 * chosen profile.
 */
package com.uu.engine.alert;

import com.uu.engine.model.CounterState;
import com.uu.engine.model.RouteInfo;
import com.uu.engine.model.RouteResult;

import java.util.ArrayList;

public final class RouteCache {
    private static final RouteCache instance = new RouteCache();
    
    private int mode;
    private int index;
    private RouteResult[] routeSlots;
    private GuideActionTask[] guideSlots;
    private ArrayList keys;

    private RouteCache() {
        mode = 1;
        index = 0;
        routeSlots = new RouteResult[4];
        guideSlots = new GuideActionTask[4];
        keys = new ArrayList();
    }

    public static RouteCache getInstance() {
        return instance;
    }

    /**
     * Profiles 2, 3 and 4 map to slots 1, 2 and 3. Every other value, including 0 and 1, maps to
     * slot 0, so profiles 0 and 1 share a slot.
     */
    private static int toSlot(int routeProfile) {
        int slot = 0;
        switch (routeProfile) {
            case 2:
                slot = 1;
                break;
            case 3:
                slot = 2;
                break;
            case 4:
                slot = 3;
                break;
        }
        return slot;
    }

    public final void setMode(int routeProfile) {
        // A profile outside 0..4 is ignored and leaves mode and index unchanged.
        if (routeProfile < 0 || routeProfile >= 5) return;

        this.mode = routeProfile;
        this.index = toSlot(routeProfile);

        // The start offset is zeroed before the slot's guide task is set as the segment, starting
        // at position 0.
        RouteManager.getInstance().setStartOffset(0);
        RouteManager.getInstance().setSegment(guideSlots[index], 0);

        RouteInfo routeInfo = currentRoute().getRoute();
        CounterState counter = new CounterState();
        // The route's count becomes the counter's count, and its duration becomes the counter's
        // index.
        counter.setCount(routeInfo.getCount());
        counter.setIndex(routeInfo.getDuration());
        RouteManager.getInstance().setDestinationInfo(counter);
    }

    public final void putRoute(RouteResult routeResult, int routeProfile) {
        int slot = toSlot(routeProfile);
        // Each slot appears in keys at most once. Storing again for the same profile only replaces
        // the result.
        if (!keys.contains(slot)) {
            keys.add(Integer.valueOf(slot));
        }
        routeSlots[slot] = routeResult;
    }

    public final void putGuide(GuideActionTask guideTask, int routeProfile) {
        int slot = toSlot(routeProfile);
        guideSlots[slot] = guideTask;
    }

    public final RouteResult currentRoute() {
        return routeSlots[index];
    }

    public final boolean hasRoute(int routeProfile) {
        int slot = toSlot(routeProfile);
        // The answer comes from keys, not from the slot array. After clearAll this returns false
        // even though getRoute still returns the cleared object.
        return keys.contains(slot);
    }

    public final RouteResult getRoute(int routeProfile) {
        int slot = toSlot(routeProfile);
        return routeSlots[slot];
    }

    /**
     * Each stored result is cleared in place and keys is emptied. Slot entries and guide tasks are
     * kept, so getRoute and getGuide still return the old objects.
     */
    public final void clearAll() {
        for (RouteResult routeResult : routeSlots) {
            if (routeResult != null) {
                routeResult.clear();
            }
        }
        GuideActionTask[] guides = guideSlots;
        keys.clear();
    }

    public final int getMode() {
        return mode;
    }

    public final GuideActionTask getGuide(int routeProfile) {
        int slot = toSlot(routeProfile);
        return guideSlots[slot];
    }
}
