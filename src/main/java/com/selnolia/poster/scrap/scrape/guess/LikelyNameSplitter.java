/*
 * Splits a name into candidate fragments using a configurable regex. Each trimmed, non-empty match
 * becomes a LikelyName that carries this splitter's probability. The pattern is compiled again on
 * every split call, so a change made with setRegex applies from the next call.
 */
package com.selnolia.poster.scrap.scrape.guess;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LikelyNameSplitter {
    private int probability;
    private String regex;

    public LikelyNameSplitter(int probability, String regex) {
        this.probability = probability;
        this.regex = regex;
    }

    public List<LikelyName> split(String name) {
        ArrayList likelyNames = new ArrayList();
        Matcher matcher = Pattern.compile(this.regex).matcher(name);
        while (matcher.find()) {
            String match = matcher.group().trim();
            if (!match.isEmpty()) {
                // Every occurrence of "ii" is removed from the match, so "aiib" becomes "ab". A
                // match of just "ii" becomes empty but is still added, because the empty check
                // runs before the removal.
                if (match.contains("ii")) {
                    match = match.replace("ii", "");
                }
                likelyNames.add(new LikelyName(this.probability, match));
            }
        }
        return likelyNames;
    }

    public int getProbability() {
        return probability;
    }

    public String getRegex() {
        return regex;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }
}
