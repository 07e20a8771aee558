/*
 * Lists the callbacks through which detail results reach the screen: movie and season info, video
 * file info, episodes, character navigation, cast and crew, playback support and aggregated
 * episodes. An implementation receives all of its data through these calls.
 */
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

public interface IDetailView {

    /**
     * The two onMovieInfo overloads differ in arity and in string order. This one takes five
     * strings, with unid right after the aggregation, and ends with isPlay rather than a Blu-ray
     * flag.
     */
    void onMovieInfo(Aggregation aggregation, String unid, List<DetailInfoItemBean> infoItems, String title, String vote,
                     String genres, String overview, boolean isPlay);

    /**
     * Same as the other onMovieInfo, with one more string before the flag.
     */
    void onMovieInfo(Aggregation aggregation, String title, List<DetailInfoItemBean> infoItems, String genres, String voteAverage,
                     String voteCount, String tagLine, String overview, boolean isSupportBluRay);

    /**
     * Takes the numeric voteAverage and voteCount.
     */
    void onSeasonInfo(Aggregation aggregation, String title, String genres, List<DetailInfoItemBean> infoItems, String overview,
                      double voteAverage, int voteCount, boolean isSupportBluRay);
    /**
     * size is a long and playPoint an int.
     */
    void onVideoInfo(Aggregation aggregation, ArrayList<MediaInfoIcon> icons, String path, long size,
                     int playPoint);

    /**
     * Episodes arrive as NameVideo entries rather than as Aggregation objects, unlike
     * onAggregationEpisodes.
     */
    void onEpisodes(List<NameVideo> episodes);

    void onCharacters(List<CharacterNavigation> characters);

    /**
     * Directors, actors and guest stars arrive as three separate ArrayLists, so the view receives
     * each group on its own.
     */
    void onDirectorsAndActors(ArrayList<CrewInfo> directors, ArrayList<CastInfo> actors, ArrayList<GuestStarInfo> guestStars);

    /**
     * Carries only the Blu-ray support flag, with no aggregation attached.
     */
    void onVideo(boolean isSupportBluRay);

    void onAggregationEpisodes(List<Aggregation> aggregationEpisodes);
}
