/*
 * The answer nests value, then objs, then one ResultInfo per hit. Nothing here fills value or
 * objs, so a caller must check both for null before walking the hits.
 */
package org.dravenix.wrap;

import java.io.Serializable;
import java.util.List;

/**
 * The Mtime search answer: value.objs holds the hits. type 0 is a movie and 1 a series; year is
 * kept as text.
 */
public class SearchResult implements Serializable {

    private ValueInfo value;

    public ValueInfo getValue() {
        return value;
    }

    public static class ValueInfo implements Serializable {

        private List<ResultInfo> objs;

        public List<ResultInfo> getObjs() {
            return objs;
        }

        public static class ResultInfo implements Serializable {

            private int id;
            private String titlecn;
            private String titleen;
            private String year;
            /**
             * Only 0 and 1 are given a meaning above; any other value is left unexplained, so
             * check it before treating a hit as a movie or a series.
             */
            private int type;

            public int getId() {
                return id;
            }

            public String getTitlecn() {
                return titlecn;
            }

            public String getTitleen() {
                return titleen;
            }

            public int getType() {
                return type;
            }

            public String getYear() {
                return year;
            }
        }
    }
}
