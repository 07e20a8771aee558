/*
 * Builds a watch-history summary for an aggregation. Among the video aggregations that
 * ScrapTool.getVideoAggregations returns for it, the one with the latest last-watch time supplies
 * the video, play point and duration, and the watched flag is true if any of them is watched. The
 * chosen video's parent and higher ancestors then decide which labels are filled: either a movie
 * name, or an episode number with an optional season number and TV name. Instances come only from
 * newHistory because the constructor is private, and the public setters can adjust the result
 * afterwards.
 */
package com.selnolia.poster.scrap.bean;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.Serializable;
import java.util.List;

public class AggWatchHistory implements Serializable {

    private VideoInfo video;
    private int position = 0;
    private boolean isWatched = false;
    private String movie = null;
    /**
     * Episode and season numbers stay -1, and movie and tvName stay null, whenever newHistory
     * finds no value for them.
     */
    private int episodeNumber = -1;
    private int seasonNumber = -1;
    private String tvName = null;
    private int duration = 0;

    private AggWatchHistory() {
    }

    public int getDuration() {
        return duration;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getMovie() {
        return movie;
    }

    public int getPosition() {
        return position;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getTvName() {
        return tvName;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public void setWatched(boolean watched) {
        isWatched = watched;
    }

    public static AggWatchHistory newHistory(Aggregation aggregation) {
        AggWatchHistory history = new AggWatchHistory();
        boolean isWatched = false;
        Aggregation parentAgg = null;
        List<Aggregation> aggregations;
        // Starting at -2 means any video whose last-watch time is -1 or more can be chosen. With
        // an empty list, or with only times of -2 or less, none is chosen, so video stays null and
        // position and duration stay 0.
        long lastWatchTime = -2L;
        int playPoint = 0;
        int duration = 0;
        VideoInfo videoInfo;
        aggregations = ScrapTool.getVideoAggregations(aggregation);
        for (Aggregation aggregation1 : aggregations) {
            // This cast sits outside the try block, so a non-video element throws out of the
            // method. The strict comparison below keeps the earlier video on ties: times 100, 250,
            // 250 choose the second.
            videoInfo = (VideoInfo) aggregation1.getAggregation();
            isWatched = isWatched | aggregation1.isWatched();
            if (videoInfo.getLastWatchTime() > lastWatchTime) {
                lastWatchTime = videoInfo.getLastWatchTime();
                playPoint = videoInfo.getPlayPoint();
                duration = videoInfo.getDuration();
                history.setVideo(videoInfo);
                parentAgg = aggregation1;
            }
        }
        history.setWatched(isWatched);
        history.setPosition(playPoint);
        history.setDuration(duration);
        EpisodeInfo episodeInfo;
        // The parent's type picks the labeling branch; any type other than movie or episode leaves
        // every label unset.
        if (parentAgg != null) {
            Aggregation filePaAggregation = parentAgg.getParent();
            if (filePaAggregation != null) {
                try {
                    int type = filePaAggregation.getType();
                    // 1: movie, 5: episode
                    if (type == Aggregation.TYPE_MOVIE) {
                        Aggregation moviePaAggregation = filePaAggregation.getParent();
                        if (moviePaAggregation != null) {
                            List<Aggregation> movies = moviePaAggregation.getAggregations();
                            // A movie name is set only when the movie's parent holds more than one
                            // child, so a lone movie keeps movie null.
                            if (movies != null && movies.size() > 1) {
                                history.setMovie(filePaAggregation.getName());
                            }
                        }
                    } else if (type == Aggregation.TYPE_TV_EPISODE) {
                        Aggregation spPaAggregation = filePaAggregation.getParent();
                        // Every path in this branch sets the episode number. Season number and TV
                        // name also need the aggregation three levels above the video to exist and
                        // to hold more than one child.
                        episodeInfo = (EpisodeInfo) filePaAggregation.getAggregation();
                        if (spPaAggregation != null) {
                            Aggregation tvPaAggregation = spPaAggregation.getParent();
                            if (tvPaAggregation != null) {
                                List<Aggregation> tvs = tvPaAggregation.getAggregations();
                                if (tvs != null && tvs.size() > 1) {
                                    int tdyType = tvPaAggregation.getType();
                                    // Under a TYPE_TV_SHOW ancestor only the season and episode
                                    // numbers are set. Any other type also takes the TV name from
                                    // the SeasonInfo of the aggregation between the episode and
                                    // that ancestor.
                                    if (tdyType == Aggregation.TYPE_TV_SHOW) {
                                        history.setEpisodeNumber(episodeInfo.getEpisodeNumber());
                                        history.setSeasonNumber(episodeInfo.getSeasonNumber());
                                    } else {
                                        SeasonInfo seasonInfo = (SeasonInfo) spPaAggregation.getAggregation();
                                        history.setEpisodeNumber(episodeInfo.getEpisodeNumber());
                                        history.setSeasonNumber(episodeInfo.getSeasonNumber());
                                        history.setTvName(seasonInfo.getTvName());
                                    }
                                } else {
                                    history.setEpisodeNumber(episodeInfo.getEpisodeNumber());
                                }
                            } else {
                                history.setEpisodeNumber(episodeInfo.getEpisodeNumber());
                            }
                        } else {
                            history.setEpisodeNumber(episodeInfo.getEpisodeNumber());
                        }
                    }
                } catch (Exception e) {
                    // A failed cast or a null in the labeling step is printed and swallowed. The
                    // history is still returned with whatever fields were set before the failure,
                    // for example episode and season numbers without a TV name.
                    e.printStackTrace();
                }
            }
        }
        return history;
    }
}
