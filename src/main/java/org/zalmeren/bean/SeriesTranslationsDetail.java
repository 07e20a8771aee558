package org.zalmeren.bean;

import java.io.Serializable;

/**
 * A translation of a series (/series/{id}/translations/{language}); the API sends it under
 * "data".
 */
public class SeriesTranslationsDetail implements Serializable {

    private DataBean data;

    public static class DataBean implements Serializable {
        private String language;
        private String name;
        private String overview;

        public String getName() {
            return name;
        }

        public String getOverview() {
            return overview;
        }
    }
}
