/*
 * Mutable pairing of a candidate name with an integer score that callers can raise step by step.
 */
package com.selnolia.poster.scrap.scrape.guess;

public class LikelyName {
    private int probability;
    private String name;

    public LikelyName(int probability, String name) {
        this.probability = probability;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getProbability() {
        return probability;
    }

    /**
     * Adds the given amount to the current score; a negative amount lowers it.
     */
    public void increaseProbability(int probability) {
        this.probability += probability;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "LikelyName{" +
                "probability=" + probability +
                ", name='" + name + '\'' +
                '}';
    }
}
