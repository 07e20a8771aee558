/*
 * Binds the shared Views callbacks to AsyncSourceObserveManager by handing both interface classes
 * to AbstractPresenter's constructor.
 */
package com.selnolia.poster.scrap.mvp.present;

import com.selnolia.poster.scrap.mvp.view.Views;

import org.garrotec.mvp.present.AbstractPresenter;

public class SourceObserveManagerMvpPresenter extends AbstractPresenter<Views, AsyncSourceObserveManager> {
    public SourceObserveManagerMvpPresenter() {
        super(Views.class, AsyncSourceObserveManager.class);
    }
}
