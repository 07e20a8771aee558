/*
 * Async rematch operations returning MethodTask; RematchPresenter declares same-signature @Async
 * methods that post their results through onAutoAdjust and onSearch.
 */
package com.selnolia.poster.scrap.mvp.present;

import android.content.Context;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.rematch.MatchCandidate;

import org.garrotec.mvp.async.MethodTask;
import org.garrotec.mvp.present.AsyncPresenter;

public interface AsyncRematchPresenter extends AsyncPresenter<AsyncRematchPresenter> {
    MethodTask autoAdjust(Context context, Aggregation aggregation, MatchCandidate match, int type);

    /**
     * In RematchPresenter the type value selects which service is searched.
     */
    MethodTask search(String keyword, int type);
}
