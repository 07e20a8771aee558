/*
 * Pairs an untyped credit object with an Aggregation, and adds optional name and role strings.
 */
package com.selnolia.poster.bean;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public class CreditAggregation {
    /**
     * Stored as Object, so callers must cast it to whatever credit type they placed here.
     */
    private Object credit;
    private Aggregation aggregation;
    private String name;
    private String role;


    /**
     * Name and role stay null with this constructor as well and can only be filled through their
     * setters.
     */
    public CreditAggregation(Object credit, Aggregation aggregation) {
        this.credit = credit;
        this.aggregation = aggregation;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public CreditAggregation() {
    }

    public Aggregation getAggregation() {
        return aggregation;
    }

    public Object getCredit() {
        return credit;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public void setAggregation(Aggregation aggregation) {
        this.aggregation = aggregation;
    }

    public void setCredit(Object credit) {
        this.credit = credit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
