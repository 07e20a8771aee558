/*
 * Pairs a credit of any type with an aggregation; because the credit is held as Object, readers
 * must cast it back to whatever type was stored.
 */
package com.selnolia.poster.scrap.bean;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.io.Serializable;

public class CreditAggregation implements Serializable {

    private Object credit;
    private Aggregation aggregation;

    public CreditAggregation(Object credit, Aggregation aggregation) {
        this.credit = credit;
        this.aggregation = aggregation;
    }

    public Aggregation getAggregation() {
        return aggregation;
    }

    public Object getCredit() {
        return credit;
    }

    public void setAggregation(Aggregation aggregation) {
        this.aggregation = aggregation;
    }

    public void setCredit(Object credit) {
        this.credit = credit;
    }
}
