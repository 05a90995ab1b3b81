/*
 * Builds each message type's value-change filter on first lookup and keeps it, so the filter and
 * its accumulated state are reused for every later lookup.
 */
package com.solvevel.android.maps;

import android.util.SparseArray;

import com.solvevel.android.maps.InvokeManager.InvokeMessage;
import com.solvevel.android.maps.InvokeManager.InvokeMessage.ValueChangeFilter;

class FilterCache extends SparseArray<ValueChangeFilter> {
    
    /**
     * returns the cached filter, creating it on first use
     */
    @Override
    public ValueChangeFilter get(int what) {
        ValueChangeFilter filter = super.get(what);
        if (null == filter) {
            filter = InvokeMessage.createFilter(what);
            // createFilter returns null for types it does not handle; nothing is stored then, so
            // each later lookup tries again and gets null again.
            if (null != filter) {
                put(what, filter);
            }
        }
        return filter;
    }
}
