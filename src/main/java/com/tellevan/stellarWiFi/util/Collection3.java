package com.tellevan.stellarWiFi.util;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class Collection3 {

    public static boolean isEmptyOrNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Adds to out, in order, each item of from that no item of exclude matches; the comparator
     * returns 0 for a match.
     */
    public static <T> void difference(List<T> from, List<T> exclude, List<T> out, Comparator<T> comparator) {
        for (T item : from) {
            boolean found = false;
            for (T other : exclude) {
                if (comparator.compare(item, other) == 0) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                out.add(item);
            }
        }
    }
}
