/*
 * An ArrayList that keeps at most the size given to its constructor, dropping elements from the
 * front, the oldest by insertion, and passing each one to a no-op eviction callback. Only add and
 * the two addAll methods enforce the cap.
 */
package com.solvevel.android.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 容量有限的集合
 *
 * @param <E> 元素类型
 */
public class CappedList<E> extends java.util.ArrayList<E> {
    private final int maxSize;
    private final Callback<E> evictionListener;

    public CappedList(int size) {
        super();
        if (size <= 0) {
            throw new RuntimeException("size must be great than 0");
        }
        // Stored as one less than the capacity, so "size() > maxSize" below means the list is
        // full; e.g. size 3 gives maxSize 2.
        this.maxSize = size - 1;
        this.evictionListener = new NoopReleaser<E>();  // 空操作回调
    }

    @Override
    public boolean add(E element) {
        // With capacity 3 and three elements, the first is removed before the new one is appended,
        // keeping the size at 3.
        if (this.size() > maxSize) {
            evictionListener.handle(super.remove(0));
        }
        return super.add(element);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        try{
            return super.addAll(collection);
        }finally {
            if (this.size() > maxSize) {
                // excess = size() - capacity; e.g. capacity 3 holding 2, adding 4 gives 6 and
                // removes 3 from the front. The trim runs in finally, and for the indexed addAll
                // it can evict the newly inserted elements when they sit at the front.
                for (int i = 0, excess = this.size() - maxSize - 1; i < excess; ++i) {
                    evictionListener.handle(this.remove(0));
                }
            }
        }
    }

    @Override
    public boolean addAll(int i, Collection<? extends E> collection) {
        try{
            return super.addAll(i, collection);
        }finally {
            if (this.size() > maxSize) {
                for (int j = 0, excess = this.size() - maxSize - 1; j < excess; ++j) {
                    evictionListener.handle(this.remove(0));
                }
            }
        }
    }
}
