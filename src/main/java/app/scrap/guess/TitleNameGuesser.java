package app.scrap.guess;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;

import java.util.ArrayList;
import java.util.List;

import recognizer.Recognizer;

@Deprecated
public class TitleNameGuesser extends Recognizer {

    @Override
    protected List<LikelyName> likelyNamesFor(String fileName) {
        List<LikelyName> matches = new ArrayList<>();

        // Patterns run from loosest to narrowest. Each one adds its first match, plus the item at
        // the index indexOfLongerItem returns when that is not the first. removeDuplicates then drops
        // repeats across patterns.
        String[] regexs = {"[^#]+",
                "[\u4e00-\u9fa5\u2160-\u2169\\d\\s:\uff1a\u00b7]+",
                "[\u4e00-\u9fa5\u2160-\u2169a-z\\d:\uff1a\u00b7]+",
                "[\u4e00-\u9fa5\u2160-\u2169]+",

        };
        for (String regex : regexs) {
            List<String> rawMatches = findAllMatches(regex, fileName);
            if (rawMatches.size()>0) {
                matches.add(new LikelyName(0, rawMatches.get(0)));
                int longest = indexOfLongerItem(rawMatches);
                if (longest != 0) {
                    matches.add(new LikelyName(0, rawMatches.get(longest)));
                }
            }
        }
        return removeDuplicates(matches);
    }
}
