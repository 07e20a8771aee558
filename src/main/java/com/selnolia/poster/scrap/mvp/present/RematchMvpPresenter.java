/*
 * Binds Views callbacks to AsyncRematchPresenter by handing both interface classes to
 * AbstractPresenter's constructor.
 */
package com.selnolia.poster.scrap.mvp.present;

import com.selnolia.poster.scrap.mvp.view.Views;

import org.garrotec.mvp.present.AbstractPresenter;

public class RematchMvpPresenter extends AbstractPresenter<Views, AsyncRematchPresenter> {
    public RematchMvpPresenter() {
        super(Views.class, AsyncRematchPresenter.class);
    }
}
