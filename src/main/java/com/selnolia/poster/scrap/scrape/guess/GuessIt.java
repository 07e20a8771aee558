package com.selnolia.poster.scrap.scrape.guess;

/**
 * What the guessit service (or the local FilenameParser) reads from a file name. The fields have
 * the service's JSON names; a value the service sends as an array yields its first element.
 */
public class GuessIt {
    private GuessClient.StringValue title;
    private GuessClient.StringValue series;
    private GuessClient.IntValue season;
    private GuessClient.IntValue episodeNumber;
    private GuessClient.IntValue year;
    private GuessClient.StringValue type;

    private static GuessClient.StringValue string(String value) {
        GuessClient.StringValue v = new GuessClient.StringValue();
        v.value = value;
        return v;
    }

    private static GuessClient.IntValue number(int value) {
        GuessClient.IntValue v = new GuessClient.IntValue();
        v.value = value;
        return v;
    }

    /**
     * Null when none was guessed.
     */
    public String getTitle() {
        return title == null ? null : title.value;
    }

    public void setTitle(String title) {
        this.title = string(title);
    }

    public String getSeries() {
        return series == null ? null : series.value;
    }

    public void setSeries(String series) {
        this.series = string(series);
    }

    public void setSeason(int season) {
        this.season = number(season);
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = number(episodeNumber);
    }

    /**
     * -1 when none was guessed.
     */
    public int getYear() {
        return year == null ? -1 : year.value;
    }

    public void setYear(int year) {
        this.year = number(year);
    }

    /**
     * "movie" or "episode".
     */
    public void setType(String type) {
        this.type = string(type);
    }
}
