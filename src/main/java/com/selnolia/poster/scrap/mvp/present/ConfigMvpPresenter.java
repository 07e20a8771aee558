/*
 * Binds Views callbacks to AsyncConfigPresenter by handing both interface classes to
 * AbstractPresenter's constructor.
 */
package com.selnolia.poster.scrap.mvp.present;

import com.selnolia.poster.scrap.mvp.view.Views;

import org.garrotec.mvp.present.AbstractPresenter;

public class ConfigMvpPresenter extends AbstractPresenter<Views, AsyncConfigPresenter> {
    public ConfigMvpPresenter() {
        super(Views.class, AsyncConfigPresenter.class);
    }
}
