/*
 * Binds the shared Views callbacks to the AsyncAggregationPresenter operations by passing both
 * interface classes to AbstractPresenter.
 */
package com.selnolia.poster.scrap.mvp.present;

import com.selnolia.poster.scrap.mvp.view.Views;

import org.garrotec.mvp.present.AbstractPresenter;

public class AggregationMvpPresenter extends AbstractPresenter<Views, AsyncAggregationPresenter> {
    public AggregationMvpPresenter() {
        super(Views.class, AsyncAggregationPresenter.class);
    }
}
