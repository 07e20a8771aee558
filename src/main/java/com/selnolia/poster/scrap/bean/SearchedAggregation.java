/*
 * Pairs a search key with the Aggregation it matched, and orders such pairs by aggregation name
 * through PinyinCompareTool.
 */
package com.selnolia.poster.scrap.bean;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import org.garrotec.tool.compare.PinyinCompareTool;

public class SearchedAggregation implements Comparable<SearchedAggregation>{

    private String key;
    private Aggregation aggregation;

    public SearchedAggregation(String key,Aggregation aggregation) {
        this.key = key;
        this.aggregation = aggregation;
    }

    @Override
    public int compareTo(SearchedAggregation o) {
        // The key takes no part in ordering, so two results with different keys but equal names
        // compare as equal.
        return PinyinCompareTool.compareCharSequence(aggregation.getName(),o.getAggregation().getName());
    }

    public Aggregation getAggregation() {
        return aggregation;
    }

    public String getKey() {
        return key;
    }

}
