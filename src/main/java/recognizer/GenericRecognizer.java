package recognizer;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;

import java.util.ArrayList;
import java.util.List;

/**
 * Recognizer for languages other than Chinese: titles are the parts of the cleaned name between
 * "#" marks, and runs of Latin words.
 */
@Deprecated
public class GenericRecognizer extends Recognizer {

    @Override
    protected List<LikelyName> likelyNamesFor(String fileName) {
        List<LikelyName> names = new ArrayList<>();
        String[] regexs = {"[^#]+", "[a-z']+(:?\\s[a-z']+)?"};
        for (String regex : regexs) {
            List<String> matches = findAllMatches(regex, fileName);
            if (matches.size() > 0) {
                // The first part is taken as the title and the longer one as an alternative.
                names.add(new LikelyName(0, matches.get(0)));
                int longest = indexOfLongerItem(matches);
                if (longest != 0) {
                    names.add(new LikelyName(0, matches.get(longest)));
                }
            }
        }
        return removeDuplicates(names);
    }
}
