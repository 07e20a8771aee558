package com.selnolia.poster.present;

import com.selnolia.poster.bean.CharacterNavigation;
import com.selnolia.poster.bean.DetailInfoItemBean;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.bean.NameVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks through which the detail screen receives loaded data.
 */
public interface IDetailView {

    void onMovieInfo(Aggregation aggregation, String unid, List<DetailInfoItemBean> infoItems, String title, String vote,
                     String genres, String overview, boolean isPlay);

    /**
     * Same as the other onMovieInfo, with an extra still image added before isPlay.
     */
    void onMovieInfo(Aggregation aggregation, String unid, List<DetailInfoItemBean> infoItems, String title, String vote,
                     String genres, String overview, String extraStill, boolean isPlay);

    /**
     * Takes both a display vote string and the numeric voteAverage.
     */
    void onSeasonInfo(Aggregation aggregation, String image, String title, List<DetailInfoItemBean> infoItems, String vote,
                      double voteAverage, int size, boolean isPlay);
    /**
     * size is a long and duration an int.
     */
    void onVideoInfo(Aggregation aggregation, ArrayList<MediaInfoIcon> videoInfo, String title, long size,
                     int duration);

    void onEpisodes(List<NameVideo> episodes);

    void onCharacters(List<CharacterNavigation> characters);

    /**
     * Directors, actors and guest stars arrive together in one call.
     */
    void onDirectorsAndActors(ArrayList<CrewInfo> directors, ArrayList<CastInfo> actors, ArrayList<GuestStarInfo> guestStars);

    void onVideo(boolean isVideoFile);

    void onAggregationEpisodes(List<Aggregation> aggregationEpisodes);
}
