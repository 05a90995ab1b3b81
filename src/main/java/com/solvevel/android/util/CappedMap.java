/*
 * A HashMap capped at the constructor's size that evicts the least recently put key once the cap
 * is passed, handing removed or replaced values to an eviction callback. keyOrder mirrors the
 * keys, oldest first: put and putAll move a re-put key to the end, and remove drops it. The list
 * is scanned linearly on each of these calls.
 */
package com.solvevel.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 容量有限的集合
 */
public class CappedMap<K, V> extends java.util.HashMap<K, V> {
    private final int maxSize;
    private final Callback<V> evictionListener;

    /**
     * Must hold exactly the map's keys in put order, because eviction always takes index 0.
     */
    private final List<K> keyOrder = new ArrayList<K>();//记录所有的key值
    TreeSet<K> sortedKeys = new TreeSet<K>();

    public CappedMap(int size) {
        super();
        // A size of 0 is accepted, in which case each put is evicted straight after it is stored.
        if (size < 0) {
            throw new RuntimeException("size must be great than 0");
        }
        this.maxSize = size;
        this.evictionListener = new NoopReleaser<V>();  // 空操作回调
    }

    public CappedMap(int size, Callback<V> releaser) {
        super();
        if (size < 0) {
            throw new RuntimeException("size must be great than 0");
        }
        this.maxSize = size;
        this.evictionListener = releaser;
    }

    @Override
    public V put(K k, V v) {
        try {
            // A re-put key moves to the end, and its old value goes to the callback only when it
            // is non-null and differs from the new one.
            if (!keyOrder.contains(k)) {
                keyOrder.add(k);
            } else {
                V oldV = super.get(k);
                if (oldV != null && !oldV.equals(v)) {
                    evictionListener.handle(oldV);
                }
                keyOrder.remove(k);
                keyOrder.add(k);
            }

            return super.put(k, v);
        } finally {
            // Runs even when put throws; e.g. maxSize 2 with keys a and b, putting c removes a and
            // hands its value to the callback.
            if (this.size() > maxSize) {
                evictionListener.handle(super.remove(keyOrder.remove(0)));
            }
        }
    }

    @Override
    public V remove(Object key) {
        // Explicit removal also reports the value to the callback, unless it is null.
        V targetV = super.get(key);
        if (targetV != null) {
            evictionListener.handle(targetV);
        }
        keyOrder.remove(key);
        return super.remove(key);
    }

    /**
     * 重载方法，以便可以按照顺序删除当前map中的元素
     */
    @Override
    public void putAll(Map<? extends K, ? extends V> mapmapValue) {
        try {
            for (Entry<? extends K, ? extends V> entry : mapmapValue.entrySet()) {
                if (!keyOrder.contains(entry.getKey())) {
                    keyOrder.add(entry.getKey());
                } else {
                    V targetV = super.get(entry.getKey());
                    // Unlike put, a null new value does not report the replaced value here.
                    if (targetV != null && entry.getValue() != null &&!targetV.equals(entry.getValue())) {
                        evictionListener.handle(targetV);
                    }
                    keyOrder.remove(entry.getKey());
                    keyOrder.add(entry.getKey());
                }
            }

            super.putAll(mapmapValue);
        } finally {
            if (this.size() > maxSize) {
                // Trims excess = size() - maxSize oldest keys after the whole batch is stored.
                for (int i = 0, excess = this.size() - maxSize; i < excess; ++i) {
                    K firstKey = keyOrder.remove(0);
                    V firstValue = super.remove(firstKey);
                    evictionListener.handle(firstValue);
                }
            }
        }
    }
}
