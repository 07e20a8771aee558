/*
 * Async data presenter declaring initialization, aggregation data update and clear-all operations,
 * each returning MethodTask.
 */
package com.selnolia.poster.scrap.mvp.present;

import org.garrotec.mvp.async.MethodTask;
import org.garrotec.mvp.present.AsyncPresenter;

public interface AsyncDataPresenter extends AsyncPresenter<AsyncDataPresenter> {
    MethodTask init();

    MethodTask updateAggregationsData();

    MethodTask clearAll();
}
