/*
 * Declares the asynchronous operations on Aggregation objects that AggregationMvpPresenter is
 * typed against: removal, clearing, locking, refreshing, episode info, disbanding, images,
 * history, watched and favourite state, collections and privacy. Each method returns a MethodTask
 * from the garrotec MVP async library instead of a result. Several names are overloaded to accept
 * either one aggregation or a list.
 */
package com.selnolia.poster.scrap.mvp.present;

import android.content.Context;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;

import java.util.List;
import java.util.Map;

import org.garrotec.mvp.async.MethodTask;
import org.garrotec.mvp.present.AsyncPresenter;

import selnolia.browse.FileIdentifier;

public interface AsyncAggregationPresenter extends AsyncPresenter<AsyncAggregationPresenter> {
    MethodTask remove(List<Aggregation> list);

    /**
     * Overloaded: this form takes one aggregation, the next takes a list.
     */
    MethodTask clearAggregations(Aggregation aggregation);

    MethodTask clearAggregations(List<Aggregation> list);

    MethodTask lock(Aggregation aggregation, boolean lock);

    MethodTask resetChildrenLock(Context context);

    MethodTask refreshData(Context context, Aggregation aggregation);

    MethodTask updateVideoInfoAllEp(Aggregation aggregation, VideoInfo videoInfo, int eviode_number);

    MethodTask disband(Aggregation aggregation);

    MethodTask loadDirectorsAndActors(Aggregation aggregation, boolean isMore);

    /**
     * changeImage takes either a FileIdentifier with an isPoster flag or a path string with favor,
     * lock and sync flags.
     */
    MethodTask changeImage(Aggregation aggregation, FileIdentifier identifier, boolean isPoster);

    MethodTask changeImage(Aggregation aggregation, String path, boolean is_favor_poster, boolean isLock, boolean is_synced);

    MethodTask deleteHistory(List<Aggregation> list);

    /**
     * Three markAsWatched overloads exist: a list, a list plus a List<Long> of ids, or one
     * aggregation with the flag given second.
     */
    MethodTask markAsWatched(boolean watched, List<Aggregation> list);

    MethodTask markAsWatched(boolean watched, List<Aggregation> list, List<Long> ids);

    MethodTask markAsWatched(Aggregation aggregation, boolean watched);

    MethodTask favor(List<Aggregation> list, boolean favor);

    MethodTask sortCollection(List<Aggregation> list, Aggregation aggregation, boolean async);

    MethodTask addToCollection(Aggregation aggregation, Aggregation source, Map<NavigationInfo.Type, String> map);

    MethodTask addToNewCollection(String name, Aggregation source, Map<NavigationInfo.Type, String> map);

    MethodTask removeFromCollection(Aggregation aggregation);

    MethodTask addOrRemovePrivate(Aggregation aggregation, boolean add, boolean needSync);
}
