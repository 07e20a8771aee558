/*
 * Callback contract that a theater screen implements so that other code can push changes to it.
 * The calls cover loading state, source and aggregation updates, scraping start and stop, search
 * and rematch results, and album, genre, rating and Trakt changes. They also cover video deletion,
 * connection state and display settings. Every member is abstract, so an implementer must provide
 * each one, even if only as an empty body.
 */
package com.selnolia.poster.scrap.theater;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.TheaterMessage;
import com.selnolia.poster.scrap.bean.UpdateDataMsgBean;
import com.selnolia.poster.scrap.rematch.MatchSaver;
import com.selnolia.poster.scrap.rematch.MatchCandidate;
import com.selnolia.poster.scrap.rematch.AdjustmentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface TheaterView {
    /**
     * Paired with hideLoading, but the interface itself does not make callers follow each show
     * with a hide.
     */
    void showLoading();
    void hideLoading();
    void updateSources();
    /**
     * The singular form carries the one source that changed. updateSources takes no argument, so
     * the implementer works from whatever source list it already holds.
     */
    void updateSource(SourceInfo source);
    void updateAggregations();
    void updateAggregation(Aggregation aggregation);
    void updateAggregationLock(Aggregation aggregation);

    void updatePoster(Aggregation aggregation);

    void updateBackdrop(Aggregation aggregation);

    void refreshAggregations();
    void updateRatingTomatoes();
    void onRefreshData(boolean clearCache);
    void onScrapeStart();
    void onScrapeStop();
    void onAutoScan(boolean ok);
    void onSourceDataChanged();
    void invalidToken();
    void onMessage(int message);
    /**
     * Every setting arrives boxed. An implementer must check each one for null before use, because
     * unboxing a null Integer or Boolean throws NullPointerException.
     */
    void onPosterView(final Integer displayMode,
                      final Boolean action,
                      final Boolean trakt,
                      final Boolean ratings,
                      final Boolean preference,
                      final Boolean originals,
                      final Boolean directorsActors,
                      final Boolean presence,
                      final Boolean protection);
    void updateTraktDone();
    void showRecommend(boolean show);
    void onSearch(List<MatchCandidate>  candidateList);
    void onHandleVideoInfoProgress(UpdateDataMsgBean info);
    void onInitComplete();
    void onAlbumsChanged();
    void onAlbumChanged(AlbumInfo album);
    void onAlbumChanged(AlbumInfo2 album);
    void updateDisconnectCustomCategorySource();
    void onRemoveFrom(long id, Aggregation aggregation);
    void onCleanMatchInfo(Map<Long, Aggregation> map);
    void onUpdateFavor(List<Aggregation> aggregation);
    void onAutoAdjust(List<AdjustmentItem> adjustmentItems, MatchSaver matchSaver);
    void useClearLogo(boolean use);
    void onRatingChanged(Aggregation aggregation);
    void onRatingChanged();
    /**
     * The arguments come in the order old, old episode, new, new episode. Each aggregation before
     * and after the rematch has its own episode-level counterpart.
     */
    void onRematchInfo(Aggregation originAggregation, Aggregation episodeOriginAggregation, Aggregation newAggregation, Aggregation newEpisodeAggregation);
    void onAggregationScanned(Aggregation aggregation);
    /**
     * The ids parameter is declared as ArrayList rather than List, so callers must pass that
     * concrete type.
     */
    void onSourceScanned(SourceInfo info, ArrayList<Long> ids);
    void onStartDeletingVideos();
    void onCompleteDeleteVideos();
    void onSourceConnectionState(SourceInfo info);
    void onSourceVideoChanged(SourceInfo info);
    void updateVideoInfo(VideoInfo info);
    /**
     * This is a varargs method, so callers may pass any number of aggregations, including none.
     * Passing none arrives as an empty array.
     */
    void updateAggregationDirectorsAndActors(Aggregation... aggregations);
    void updatePlayInfo(Aggregation aggregation);
    void onCloneSource(SourceInfo info, int vertical);
    void onAddSource(SourceInfo info, int vertical);
    void onSourceCloned(SourceInfo info);
    void updateTheaterMessage(TheaterMessage message);
    void onChildrenLockReset();
    void onDynamicBackground();
    void showAssociation(List<String> association, boolean isEmptyKeyword);
    void updateTrakt(int position, int size);
    void onGenresChange(GenreInfo genre, boolean add);
    void onWallPaperChanged();
    void onProtection(boolean enable);
    void onReset(boolean initLibrary);
}
