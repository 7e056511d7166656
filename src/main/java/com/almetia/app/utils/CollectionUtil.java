package com.almetia.app.utils;

import java.util.List;

/**
 * Paging cursor helper.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * The n-th element from the end: n = 1 gives the last one.
     */
    public static <T> T getFromEnd(List<T> list, int n) {
        return list.get(list.size() - n);
    }
}
