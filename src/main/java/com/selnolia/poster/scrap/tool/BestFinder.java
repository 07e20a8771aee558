/*
 * Picks the highest-scoring element of a list against a chain of scorers, which are set up through
 * build, addScorer and setMinimumScore before find is called. An element's score is the sum of the
 * weights of the scorers that accept it. A requisite scorer that rejects the element disqualifies
 * it, and elements below the minimum score are dropped.
 */
package com.selnolia.poster.scrap.tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BestFinder<T> {
    private List<Scorer<T>> scorers = new ArrayList<>();
    private List<T> list;
    private int minimumScore = 0;

    private BestFinder(List<T> list) {
        this.list = list;
    }

    /**
     * Returns null for a null or empty list, or when no element qualifies. Scorers run in the
     * order they were added, and the loop stops at the first requisite scorer that rejects.
     * Example: with weights 10 and 5 (requisite), an element both accept scores 15, while an
     * element the requisite scorer rejects is discarded.
     */
    public T find() {
        if (list == null || list.isEmpty()) return null;
        List<ScoredItem<T>> targets = new ArrayList<>();
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T minfo = iterator.next();
            int score = 0;
            boolean requisiteFailed = false;
            for (Scorer<T> s : scorers) {
                if (s.accept(minfo)) {
                    score += s.score;
                } else if (s.requisite) {
                    requisiteFailed = true;
                    break;
                }
            }
            if (!requisiteFailed && score >= minimumScore) {
                targets.add(new ScoredItem<>(score, minfo));
            }
        }
        if (targets.isEmpty()) {
            return null;
        }
        // The sort puts the highest score first, and it is stable, so among equal top scores the
        // element earliest in the list wins.
        Collections.sort(targets);
        return targets.get(0).getObj();
    }

    public static <T> BestFinder<T> build(List<T> list) {
        return new BestFinder<>(list);
    }

    public BestFinder<T> addScorer(Scorer<T> scorer) {
        this.scorers.add(scorer);
        return this;
    }

    public BestFinder<T> setMinimumScore(int minimumScore) {
        this.minimumScore = minimumScore;
        return this;
    }

    private static class ScoredItem<T> implements Comparable<ScoredItem<T>> {
        private int score;
        private T obj;

        private ScoredItem(int score, T item) {
            this.score = score;
            this.obj = item;
        }

        @Override
        public int compareTo(ScoredItem<T> o) {
            // Reversed operands give descending score order.
            return o.score - score;
        }

        public T getObj() {
            return obj;
        }
    }

    public static abstract class Scorer<T> {
        private int score;
        /**
         * When requisite is false, a rejection simply adds nothing.
         */
        private boolean requisite;

        public Scorer(int score) {
            this.score = score;
        }

        public Scorer(int score, boolean requisite) {
            this.score = score;
            this.requisite = requisite;
        }

        protected abstract boolean accept(T obj);
    }

}
