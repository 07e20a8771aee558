/*
 * Splits a string into candidate names by running one regular expression over it and tagging every
 * match with a fixed probability.
 */
package com.selnolia.poster.scrap.scrape.guess;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameRegular {

    private String regex;
    private int probability;

    public NameRegular(int probability, String regex) {
        this.probability = probability;
        this.regex = regex;
    }

    public List<LikelyName> split(String leave) {
        List<LikelyName> names = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(leave);
        while (matcher.find()) {
            final String name = matcher.group().trim();
            // Matches that are empty or whitespace only after trimming are dropped, so the list
            // can be shorter than the match count.
            if (!name.isEmpty()) {
                names.add(new LikelyName(probability, name));
            }
        }
        return names;
    }

}
