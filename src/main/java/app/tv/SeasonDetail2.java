package app.tv;

import episode.Episode2;

/**
 * Full information about a TV show's season.
 */

public class SeasonDetail2 extends SeasonBase {

    private String detailId;
    private Episode2[] episodes;
    private String name;
    private String overview;

    public SeasonDetail2() {
    }

    /**
     * Copies the base data of a season; the name defaults to the season number.
     */
    public SeasonDetail2(SeasonBase season_data) {
        // Five base fields are copied one by one, so a field added to SeasonBase must also be
        // copied here.
        this();
        setAirDate(season_data.getAirDate());
        setEpisodeCount(season_data.getEpisodeCount());
        setTmdbId(season_data.getTmdbId());
        setPosterPath(season_data.getPosterPath());
        setSeasonNumber(season_data.getSeasonNumber());
        // The name is the season number as text, so season 3 gives "3". detailId, episodes and
        // overview stay null.
        name = String.valueOf(season_data.getSeasonNumber());
    }

    /**
     * Gets the detail id of the season.
     *
     * @return the detail id of the season.
     */
    public String getDetailId() {
        return detailId;
    }

    /**
     * Gets the episodes of the season.
     *
     * @return the episodes of the season.
     */
    public Episode2[] getEpisodes() {
        // The stored array itself is returned, so callers share and can change it.
        return episodes;
    }

    /**
     * Gets the name of the season.
     *
     * @return the name of the season.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the overview of the season.
     *
     * @return the overview of the season.
     */
    public String getOverview() {
        return overview;
    }

    /**
     * Sets the detail id of the season.
     *
     * @param value the detail id of the season.
     */
    public void setDetailId(String value) {
        detailId = value;
    }

    /**
     * Sets the episodes of the season.
     *
     * @param value the episodes of the season.
     */
    public void setEpisodes(Episode2[] value) {
        // The caller's array is kept as is, not copied.
        episodes = value;
    }

    /**
     * Sets the name of the season.
     *
     * @param value the name of the season.
     */
    public void setName(String value) {
        name = value;
    }

    /**
     * Sets the overview of the season.
     *
     * @param value the overview of the season.
     */
    public void setOverview(String value) {
        overview = value;
    }
}
