package app.tv;

import java.io.Serializable;

/**
 * Miscellaneous information about a tv show's season.
 */
public class SeasonBase implements Serializable {

    /**
     * There is no serialVersionUID, so changing these fields changes the computed id and breaks
     * reading objects serialized before. Unset ints stay 0 and unset strings stay null.
     */
    private String airDate;
    private int episodeCount;
    private int tmdbId;
    private String posterPath;
    private int seasonNumber;

    /**
     * Gets the air date of the season.
     *
     * @return the air date of the season.
     */
    public String getAirDate() {
        return airDate;
    }

    /**
     * Gets the number of episodes in the season.
     *
     * @return the number of episodes in the season.
     */
    public int getEpisodeCount() {
        return episodeCount;
    }

    /**
     * Gets the path of the poster of the season.
     *
     * @return the path of the poster of the season.
     */
    public String getPosterPath() {
        return posterPath;
    }

    /**
     * Gets the season number.
     *
     * @return the season number.
     */
    public int getSeasonNumber() {
        return seasonNumber;
    }

    /**
     * Gets the TMDB id.
     *
     * @return the TMDB id.
     */
    public int getTmdbId() {
        // This is the season's own TMDB id, not the show's id.
        return tmdbId;
    }

    /**
     * Sets the air date of the season.
     *
     * @param value the air date of the season.
     */
    public void setAirDate(String value) {
        airDate = value;
    }

    /**
     * Sets the number of episodes in the season.
     *
     * @param value the number of episodes in the season.
     */
    public void setEpisodeCount(int value) {
        episodeCount = value;
    }

    /**
     * Sets the path of the poster of the season.
     *
     * @param value the path of the poster of the season.
     */
    public void setPosterPath(String value) {
        posterPath = value;
    }

    /**
     * Sets the season number.
     *
     * @param value the season number.
     */
    public void setSeasonNumber(int value) {
        seasonNumber = value;
    }

    /**
     * Sets the TMDB id.
     *
     * @param value the TMDB id.
     */
    public void setTmdbId(int value) {
        tmdbId = value;
    }

}
