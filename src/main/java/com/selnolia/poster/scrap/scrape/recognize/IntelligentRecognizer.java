/*
 * Collects candidate names from a name string by running groups of patterns for Chinese, Korean,
 * Japanese, English and selected numbers, plus one catch-all word pattern. Every match from every
 * pattern is gathered into one list. Duplicates are removed from that list, and then invalid names
 * are removed.
 */
package com.selnolia.poster.scrap.scrape.recognize;

import com.selnolia.poster.scrap.scrape.guess.LikelyName;
import com.selnolia.poster.scrap.scrape.guess.NameRegular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 智能识别
 */
public class IntelligentRecognizer extends Recognizer {

    /**
     * Catch-all pattern for runs of words joined by single spaces. It is applied last and only to
     * names with no CJK, Hangul or kana characters.
     */
    private static final NameRegular OTHER_REGULAR = new NameRegular(600,"\\b[\\w']+(\\s[\\w']+)*\\b"){

        @Override
        public List<LikelyName> split(String leave) {
            // The class excludes CJK ideographs, Hangul jamo and syllables, Hiragana, Katakana and
            // CJK compatibility ideographs. An empty name also fails this match because of the
            // '+', so it yields no candidates here.
            if (leave.matches("[^\u4e00-\u9fa5\u3130-\u318f\uAC00-\uD7A3\u3040-\u30ff\uf900-\ufaff]+")){
                return super.split(leave);
            } else {
                return Collections.emptyList();
            }
        }
    };

    @Override
    protected List<LikelyName> guessLikelyNames(String leave) {
        // The order of the groups decides the order of candidates before removeDuplicate runs.
        // Within each group, entries are listed from the highest first argument to the lowest.
        ArrayList<NameRegular> nameRegulars = new ArrayList<>();
        Collections.addAll(nameRegulars,chineseRegulars());
        Collections.addAll(nameRegulars,koreaRegulars());
        Collections.addAll(nameRegulars,japanRegulars());
        Collections.addAll(nameRegulars,englishRegulars());
        Collections.addAll(nameRegulars,numberRegulars());

        List<LikelyName> likelyNames = new ArrayList<>();
        for (NameRegular regular : nameRegulars){
            likelyNames.addAll(regular.split(leave));
        }
        likelyNames.addAll(OTHER_REGULAR.split(leave));
        likelyNames = removeDuplicate(likelyNames);
        return removeInvalidNames(likelyNames);
    }

    /**
     * Matches a title and subtitle joined by a full-width colon, a name followed by one digit or a
     * full-width (上/中/下) part marker, or a name followed by a Roman numeral from U+2160 to U+2169.
     * It also matches Chinese runs joined by a full-width comma and Chinese or mixed runs. The
     * lookaheads reject words made only of ASCII letters and digits, and the lookbehinds skip text
     * just after a full-width colon.
     */
    private static NameRegular[] chineseRegulars(){
        return new NameRegular[]{
                new NameRegular(442,"\\b[\u4e00-\u9fa5a-z0-9·]+(\\s?(\\d|（[上中下]）))?\\s?：\\s?[\u4e00-\u9fa5a-z0-9·]+\\b"),
                new NameRegular(441,"\\b((?!\\b[a-z0-9]+\\b)[\u4e00-\u9fa5a-z0-9·]*[\u4e00-\u9fa5a-z])\\s?\\d\\b"),
                new NameRegular(440,"\\b[\u4e00-\u9fa5a-z0-9·]+\\s?（[上中下]）"),
                new NameRegular(342,"\\b[\u4e00-\u9fa5a-z0-9·]+\\s?[\u2160-\u2169]\\b"),
                new NameRegular(341,"\\b[\u4e00-\u9fa5]+，[\u4e00-\u9fa5]+\\b"),
                new NameRegular(340,"\\b(?<!：)[\u4e00-\u9fa5]+\\b"),
                new NameRegular(240,"\\b(?!\\b[a-z0-9]+\\b)((?<!：)[\u4e00-\u9fa5a-z0-9·]+)\\b"),
        };
    }

    /**
     * Accepts only the listed numeric tokens and t-34 as whole words, so other bare numbers get no
     * candidate from this group.
     */
    private static NameRegular[] numberRegulars(){
        return new NameRegular[]{new NameRegular(210,
                "\\b(2012)\\b|\\b(7)\\b|\\b(9)\\b|\\b(300)\\b|\\b(881)\\b|\\b(2046)\\b|" +
                        "\\b(1917)\\b|\\b(24)\\b|\\b(20)\\b|\\b(12)\\b|\\b(t-34)\\b")};
    }

    /**
     * Matches Hangul names joined by a hyphen or middle dot, Hangul names ending in a single
     * digit, and any Hangul or mixed run that is not purely ASCII letters and digits.
     */
    private static NameRegular[] koreaRegulars(){
        return new NameRegular[]{
                new NameRegular(431,"\\b[\u3130-\u318f\uAC00-\uD7A3a-z0-9]+(\\s?\\d)?\\s?[-·]\\s?[\u3130-\u318f\uAC00-\uD7A3a-z0-9]+\\b"),
                new NameRegular(430,"\\b(?!\\b[a-z0-9]+\\b)[\u3130-\u318f\uAC00-\uD7A3a-z0-9]*[\u3130-\u318f\uAC00-\uD7A3a-z]\\s?\\d\\b"),
                new NameRegular(330,"\\b(?!\\b[a-z0-9]+\\b)[\u3130-\u318f\uAC00-\uD7A3a-z0-9]+\\b"),
        };
    }

    /**
     * The negative lookahead rejects runs made only of ASCII letters, digits and Chinese
     * ideographs. A candidate therefore needs kana, a compatibility ideograph or a middle dot. 320
     * joins two such runs with a full-width slash or colon.
     */
    private static NameRegular[] japanRegulars(){
        return new NameRegular[]{
                new NameRegular(421,"\\b(?!\\b[a-z0-9\u4e00-\u9fa5]+\\b)[\u3040-\u30ff\u4e00-\u9fa5\uf900-\ufaffa-z0-9・·]+(\\s?\\d)\\b"),
                new NameRegular(420,"\\b(?!\\b[a-z0-9\u4e00-\u9fa5]+\\b)[\u3040-\u30ff\u4e00-\u9fa5\uf900-\ufaffa-z0-9・·]+\\b"),
                new NameRegular(320,"\\b[\u3040-\u30ff\u4e00-\u9fa5\uf900-\ufaffa-z0-9・·]+(\\s?\\d)?\\s?[／：]\\s?[\u3040-\u30ff\u4e00-\u9fa5\uf900-\ufaffa-z0-9・·]+\\b"),
        };
    }

    /**
     * Example for "the walking dead 2": 310 takes the whole string because it ends in a one- or
     * two-digit number, 211 takes "the walking dead", and 210 and 110 again take the whole string.
     */
    private static NameRegular[] englishRegulars(){
        return new NameRegular[]{
                new NameRegular(411,"\\b([a-z']+|\\d+)\\s[a-z]+( & [a-z]+)+(\\s\\d)?\\b"),
                new NameRegular(410,"\\b[a-z']+( & [a-z']+)+(\\s\\d{1,3})?\\b"),
                new NameRegular(310,"\\b[a-z']+(\\s[a-z']+)*\\s\\d{1,2}\\b"),
                new NameRegular(211,"\\b[a-z']+(\\s[a-z']+)*\\b"),
                new NameRegular(210,"\\b([a-z']+|\\d+)(\\s([a-z']+|\\d+))*\\b"),
                new NameRegular(110,"\\b[a-z'0-9]+([\\s·][a-z'0-9]+)*\\b"),
        };
    }

}
