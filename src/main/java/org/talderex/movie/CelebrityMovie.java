/*
 * Flattens one film entry from either of two source shapes into a single mutable record of display
 * fields: poster, titles, year, director and actor names, rating and release flag. The constructor
 * taking a SimpleMovie fills the identifier and a rating average. The constructor taking a
 * FrodoMovie fills a link, the name arrays, the vote count and the release flag. Fields that a
 * constructor does not fill stay at their defaults (null, 0 or false). The vote-average setter is
 * the only member that normalises its input.
 */
package org.talderex.movie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.talderex.frodo.bean.FrodoCelebrity;
import org.talderex.frodo.bean.FrodoMovie;
import org.talderex.frodo.bean.FrodoRate;
import org.talderex.frodo.bean.ImageUrls;
import org.garrotec.tool.Toolc;

public class CelebrityMovie {

    /**
     * Neither converting constructor fills this; it stays null until setWorks is called.
     */
    private ArrayList<String> works;
    //FrodoMovie
    private String celebrityUrl;
    private String posterPath;
    private String title;
    private String originalTitle;
    private String year;
    private String[] directors;
    private String[] actors;
    /**
     * Stays 0 when the source has no rating. The setter turns NaN into 0, but the constructors
     * assign the cast value directly.
     */
    private float voteAverage;
    private int voteCount;
    private boolean isReleased;
    //SimpleMovie
    private String celebrityId;

    /**
     * Leaves every field at its default, for callers that fill the record through setters.
     */
    public CelebrityMovie() {
    }

    @Override
    public String toString() {
        // Arrays go through Arrays.toString so their contents are printed, not identity hashes; a
        // null array prints as "null".
        return "CelebrityMovie{" +
                "celebrityId='" + celebrityId + '\'' +
                ", celebrityUrl='" + celebrityUrl + '\'' +
                ", posterPath='" + posterPath + '\'' +
                ", title='" + title + '\'' +
                ", originalTitle='" + originalTitle + '\'' +
                ", year=" + year +
                ", works=" + works +
                ", directors=" + Arrays.toString(directors) +
                ", actors=" + Arrays.toString(actors) +
                ", voteAverage=" + voteAverage +
                ", voteCount=" + voteCount +
                ", isReleased=" + isReleased +
                '}';
    }

    /**
     * The poster is the first entry of the image array, taken only when the array is non-empty, so
     * an empty or absent array leaves posterPath null instead of throwing. Directors, actors, vote
     * count and release flag are not filled on this path.
     */
    public CelebrityMovie(SimpleMovie data) {
        this.celebrityId = data.getId();
        if (!Toolc.isEmpty(data.getImages())) {
            this.posterPath = data.getImages()[0];
        }
        this.title = data.getTitle();
        this.originalTitle = data.getOriginalTitle();
        this.year = data.getYear();
        // Only the average is copied, so voteCount stays 0 when built from this source.
        Rate rate = data.getRating();
        if (rate != null)
            this.voteAverage = (float) rate.getAverage();
    }

    /**
     * The poster prefers the large image URL and falls back to the normal one only when large is
     * null; an empty string is kept as it is. For example, large null and normal set gives normal,
     * and both null leaves posterPath null.
     */
    public CelebrityMovie(FrodoMovie data) {
        this.celebrityUrl = data.getUrl();
        ImageUrls image = data.getPic();
        if (image != null) {
            this.posterPath = image.getLarge();
            if (this.posterPath == null) {
                this.posterPath = image.getNormal();
            }
        }
        this.title = data.getTitle();
        this.originalTitle = data.getOriginal_title();
        this.year = data.getYear();
        // Names are copied in source order. An empty or missing list leaves the array null rather
        // than zero-length, so readers must check for null.
        if (!Toolc.isEmpty(data.getDirectors())) {
            List<String> directors = new ArrayList<>();
            for (FrodoCelebrity celebrity : data.getDirectors()) {
                directors.add(celebrity.getName());
            }
            this.directors = directors.toArray(new String[0]);
        }
        if (!Toolc.isEmpty(data.getActors())) {
            List<String> actors = new ArrayList<>();
            for (FrodoCelebrity celebrity : data.getActors()) {
                actors.add(celebrity.getName());
            }
            this.actors = actors.toArray(new String[0]);
        }
        // Without a rating object, both average and count stay 0, which reads the same as a real
        // zero rating.
        FrodoRate rate = data.getRating();
        if (rate != null) {
            this.voteAverage = (float) rate.getValue();
            this.voteCount = rate.getCount();
        }
        this.isReleased = data.isIs_released();
    }

    public String[] getActors() {
        return actors;
    }

    public String getCelebrityId() {
        return celebrityId;
    }

    public String getCelebrityUrl() {
        return celebrityUrl;
    }

    public String[] getDirectors() {
        return directors;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getTitle() {
        return title;
    }

    public float getVoteAverage() {
        return voteAverage;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public ArrayList<String> getWorks() {
        return works;
    }

    public String getYear() {
        return year;
    }

    public boolean isReleased() {
        return isReleased;
    }

    public void setActors(String[] actors) {
        this.actors = actors;
    }

    public void setCelebrityId(String celebrityId) {
        this.celebrityId = celebrityId;
    }

    public void setCelebrityUrl(String celebrityUrl) {
        this.celebrityUrl = celebrityUrl;
    }

    public void setDirectors(String[] directors) {
        this.directors = directors;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setReleased(boolean released) {
        isReleased = released;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * NaN is stored as 0. Every other value, including negatives and infinities, is stored
     * unchanged.
     */
    public void setVoteAverage(float voteAverage) {
        this.voteAverage = Float.isNaN(voteAverage) ? 0 : voteAverage;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setWorks(ArrayList<String> works) {
        this.works = works;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
