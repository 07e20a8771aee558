package com.selnolia.poster.scrap.scrape.recognize;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class USARecognizer extends Recognizer {

    /**
     * Gets titles from the cleaned string by splitting it with each of the regular expressions
     */
    @Override
    protected List<LikelyName> guessLikelyNames(String leaveFilename) {
        List<LikelyName> list = new ArrayList<>();

        // Each pattern splits the cleaned name in its own way; both contribute candidates.
        String[] regexes = {"[^#]+", "[a-z']+(:?\\s[a-z']+)?"};

        for (String regex : regexes) {
            List<String> names = split(regex, leaveFilename);

            if (names.size() > 0) {
                // assume the first group is the primary title
                list.add(new LikelyName(0, names.get(0)));

                // got a list, find the longest title and add as an alternative
                int longest = findLongest(names);

                // Index 0 means the first group is already the longest, so it is not added twice.
                if (longest != 0) {
                    list.add(new LikelyName(0, names.get(longest)));
                }
            }
        }

        return removeDuplicate(list);
    }

}
