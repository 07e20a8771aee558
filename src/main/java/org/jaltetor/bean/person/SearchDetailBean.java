/*
 * Gson fills the fields straight from the JSON keys, and the text getters return the values
 * unchanged, "N/A" included. Only the three numeric getters convert anything, each catching every
 * exception, so a null field also yields 0.
 */
package org.jaltetor.bean.person;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * The detail record of one title from the movie database service, read by Gson. The service sends
 * every value as text ("8.8", "1,234,567", "142 min", "N/A"); the numeric getters parse it and give
 * 0 for text that is not a number.
 */
public class SearchDetailBean {

    @SerializedName("Title")
    private String title;
    @SerializedName("Year")
    private String year;
    @SerializedName("Rated")
    private String rated;
    @SerializedName("Released")
    private String released;
    @SerializedName("Runtime")
    private String runtime;
    @SerializedName("Genre")
    private String genre;
    @SerializedName("Language")
    private String language;
    @SerializedName("Country")
    private String country;
    @SerializedName("Poster")
    private String poster;
    @SerializedName("Plot")
    private String plot;
    /**
     * The outside ratings come from the "Ratings" array; the list is null when the key is absent.
     */
    @SerializedName("Ratings")
    private List<RatingsBean> ratings;
    private String imdbRating;
    private String imdbVotes;
    private String imdbID;

    public String getCountry() {
        return country;
    }

    public String getGenre() {
        return genre;
    }

    public String getImdbID() {
        return imdbID;
    }

    public double getImdbRating() {
        // parseDouble throws on null and on "N/A"; both end in 0, so 0 also means no rating.
        try {
            return Double.parseDouble(imdbRating);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "1,234,567" gives 1234567.
     */
    public int getIntegerImdbVotes() {
        try {
            // The commas are thousands separators and must go first or parseInt fails. Counts
            // above Integer.MAX_VALUE also fail and give 0.
            return Integer.parseInt(imdbVotes.replace(",", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "142 min" gives 142.
     */
    public int getIntegerRuntime() {
        try {
            // Only the "min" text is removed, so "N/A" or any other form of runtime does not parse
            // and gives 0.
            return Integer.parseInt(runtime.replace("min", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getLanguage() {
        return language;
    }

    public String getPlot() {
        return plot;
    }

    public String getPoster() {
        return poster;
    }

    public String getRated() {
        return rated;
    }

    public List<RatingsBean> getRatings() {
        return ratings;
    }

    public String getReleased() {
        return released;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    /**
     * The only setter, so the genre text can be replaced after Gson has read it.
     */
    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * One outside rating, such as source "Rotten Tomatoes" with value "91%".
     */
    public static class RatingsBean {

        @SerializedName("Source")
        private String source;
        @SerializedName("Value")
        private String value;

        public String getSource() {
            return source;
        }

        public String getValue() {
            return value;
        }
    }
}
