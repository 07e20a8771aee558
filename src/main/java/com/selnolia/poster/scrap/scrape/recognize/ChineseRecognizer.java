/*
 * Builds candidate names from a name string by trying four patterns, from any run without '#' down
 * to pure Chinese and Roman-numeral runs. For each pattern it keeps the first piece split returns
 * and the piece findLongest picks, then removes duplicates.
 */
package com.selnolia.poster.scrap.scrape.recognize;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别中文
 */
@Deprecated
public class ChineseRecognizer extends Recognizer{

    @Override
    protected List<LikelyName> guessLikelyNames(String leave) {
        List<LikelyName> likelyNames = new ArrayList<>();
        String[] regularExpressions = new String[]{"[^#]+","[\u4e00-\u9fa5\u2160-\u2169\\d\\s:：·]+",
                "[\u4e00-\u9fa5\u2160-\u2169a-z\\d:：·]+","[\u4e00-\u9fa5\u2160-\u2169]+"};
        for (String s : regularExpressions){
            List<String> list = split(s,leave);
            if (list.size()>0){
                likelyNames.add(new LikelyName(0,list.get(0)));
                int i = findLongest(list);
                // Skipped when the longest piece is also the first one, so that piece is not added
                // twice.
                if (i!=0) likelyNames.add(new LikelyName(0,list.get(i)));
            }
        }
        return removeDuplicate(likelyNames);
    }

}
