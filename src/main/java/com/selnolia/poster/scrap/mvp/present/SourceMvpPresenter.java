/*
 * Binds Views callbacks to AsyncSourcePresenter by handing both interface classes to
 * AbstractPresenter's constructor.
 */
package com.selnolia.poster.scrap.mvp.present;

import com.selnolia.poster.scrap.mvp.view.Views;

import org.garrotec.mvp.present.AbstractPresenter;

public class SourceMvpPresenter extends AbstractPresenter<Views, AsyncSourcePresenter> {
    public SourceMvpPresenter() {
        super(Views.class, AsyncSourcePresenter.class);
    }
}
