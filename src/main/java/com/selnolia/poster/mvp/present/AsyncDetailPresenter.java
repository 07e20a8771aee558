/*
 * Declares the asynchronous side of the detail screen's presenter. Each operation takes the
 * aggregation data it works on, plus a Context where one is needed, and returns a MethodTask
 * instead of a direct result. The interface passes itself as the type argument to AsyncPresenter,
 * which binds that base type to these operations.
 */
package com.selnolia.poster.mvp.present;

import android.content.Context;

import com.selnolia.poster.present.DetailPresenter;
import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.List;

import org.garrotec.mvp.async.MethodTask;
import org.garrotec.mvp.present.AsyncPresenter;

public interface AsyncDetailPresenter extends AsyncPresenter<AsyncDetailPresenter> {

    MethodTask loadDetail(Context context, Aggregation aggregation);

    MethodTask loadVideoInfo(Context context, Aggregation aggregation);

    MethodTask loadEpisodes(Aggregation aggregation);

    MethodTask loadCharacterNavigation(List<Aggregation> movies);

    MethodTask loadDirectorAndActors(Aggregation[] aggregations);

    MethodTask loadAggregationEpisodes(Aggregation aggregation);

    MethodTask play(Context context, Aggregation aggregation);

    MethodTask playVideo(Context context, Aggregation aggregation);

    /**
     * The listener type comes from DetailPresenter. This method and playMovieListWithoutPoster
     * take the same list and listener and differ only in name.
     */
    MethodTask playMovieList(Context context, List<Aggregation> movies, DetailPresenter.OnPlayMovieListListener onPlayMovieListListener);

    MethodTask playMovieListWithoutPoster(Context context, List<Aggregation> movies, DetailPresenter.OnPlayMovieListListener onPlayMovieListListener);

    MethodTask loadDirectorAndActorsNotRefresh(Aggregation[] aggregations);

    /**
     * This overload takes forRefresh explicitly, alongside the one-argument form and the
     * NotRefresh variant declared above.
     */
    MethodTask loadDirectorAndActors(Aggregation[] aggregations, boolean forRefresh);
}
