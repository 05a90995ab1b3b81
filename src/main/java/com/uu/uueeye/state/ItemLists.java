/*
 * Keeps two private static lists, each returned directly by its getter without copying.
 */
package com.uu.uueeye.state;

import java.util.List;

/**
 * Shared static lists.
 */
public final class ItemLists {

    private static List pendingItems;
    private static List cachedItems;
    private static int count = 0;

    public static List getPendingItems() {
        return pendingItems;
    }

    public static List getCachedItems() {
        return cachedItems;
    }
}
