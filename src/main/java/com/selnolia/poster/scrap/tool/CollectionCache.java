/*
 * Remembers the most recently set collection id per aggregation type: TV season under key 4, movie
 * under key 1. Setting an id stamps the time and gives it two lives, and each weaken call uses
 * one. Once the lives are gone or five minutes have passed, getRecentCollectionId reports -1.
 */
package com.selnolia.poster.scrap.tool;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.HashMap;
import java.util.Map;

public class CollectionCache {
    private static Map<Integer, Long> sRecentCollectionId = new HashMap<>();
    private static long sAddLastTime = -1;
    private static int sLife = 0;

    public static long getRecentCollectionId(Aggregation aggregation) {
        Long id = null;
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            id = sRecentCollectionId.get(4);
        } else if (aggregation.getType() == Aggregation.TYPE_MOVIE) {
            id = sRecentCollectionId.get(1);
        }
        if (id == null) id = -1L;
        // 1000*60*5 is 300,000 ms. Example: set, then weaken twice, leaves sLife at 0, so a stored
        // positive id reads as -1.
        if (id > 0 && (sLife <= 0 || System.currentTimeMillis() - sAddLastTime > 1000 * 60 * 5)) {
            id = -1L;
        }
        return id;
    }

    public static void setRecentCollectionId(long id, Aggregation aggregation) {
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            sRecentCollectionId.put(4, id);
        } else if (aggregation.getType() == Aggregation.TYPE_MOVIE) {
            sRecentCollectionId.put(1, id);
        }
        sAddLastTime = System.currentTimeMillis();
        sLife = 2;
    }

    public static void weaken() {
        --sLife;
    }
}
