/*
 * Binds Views callbacks to AsyncDataPresenter by handing both interface classes to
 * AbstractPresenter's constructor.
 */
package com.selnolia.poster.scrap.mvp.present;

import com.selnolia.poster.scrap.mvp.view.Views;

import org.garrotec.mvp.present.AbstractPresenter;

public class DataMvpPresenter extends AbstractPresenter<Views, AsyncDataPresenter> {
    public DataMvpPresenter() {
        super(Views.class, AsyncDataPresenter.class);
    }
}
