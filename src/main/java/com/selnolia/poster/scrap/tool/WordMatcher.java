/*
 * Finds which keywords of a search phrase appear, in the same order, in a name. Both texts are
 * split into tokens, each a single common CJK ideograph or a run of word characters. Tokens keep
 * their start offsets, so a result can report where each match is in the name and how many tokens
 * the name has.
 */
package com.selnolia.poster.scrap.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordMatcher {

    public static class MatchWords {

        private String name;
        private int total;
        private List<Word> words;
        private MatchWords(String name, List<Word> words, int total) {
            this.name = name;
            this.words = words;
            this.total = total;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return words.size();
        }

        /**
         * Gives -1 when nothing matched, else the character offset of the first matched token.
         */
        public int getStart() {
            return words.isEmpty() ? -1 : words.get(0).index;
        }

        int getTotal() {
            return total;
        }

        public List<Word> getWords() {
            return words;
        }
    }

    public static class Word {

        private String word;
        private int index;

        private Word(String word, int index) {
            this.word = word;
            this.index = index;
        }

        public int start() {
            return index;
        }

        public int count() {
            return word.length();
        }
    }

    private List<Word> keyWords;

    public WordMatcher(String keywords) {
        this.keyWords = toWords(keywords);
    }

    /**
     * Greedy and in order: each keyword takes the first token equal to it, ignoring case, after
     * the previous match. A keyword with no match is skipped, and the next keyword searches from
     * the same place. Keywords "the matrix" against "The Matrix Reloaded" match two of three
     * tokens, starting at offset 0.
     */
    public MatchWords match(String name) {
        List<Word> words = toWords(name);
        List<Word> match = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < keyWords.size(); i++) {
            Word key = keyWords.get(i);
            for (int j = index; j < words.size(); j++) {
                Word word = words.get(j);
                if (word.word.equalsIgnoreCase(key.word)) {
                    match.add(word);
                    index = j + 1;
                    break;
                }
            }
        }
        return new MatchWords(name, match, words.size());
    }

    private List<Word> toWords(String name) {
        List<Word> words = new ArrayList<>();
        // The CJK range is matched one character at a time, so each Chinese character is its own
        // word.
        Matcher m = Pattern.compile("[\u4e00-\u9fa5]|\\w+").matcher(name);
        while (m.find()) {
            words.add(new Word(m.group(), m.start()));
        }
        return words;
    }
}
