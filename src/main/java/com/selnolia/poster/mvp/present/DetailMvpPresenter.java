/*
 * Ties the IDetailView view interface to the AsyncDetailPresenter interface by handing both class
 * objects to AbstractPresenter.
 */
package com.selnolia.poster.mvp.present;

import com.selnolia.poster.present.IDetailView;

import org.garrotec.mvp.present.AbstractPresenter;

public class DetailMvpPresenter extends AbstractPresenter<IDetailView, AsyncDetailPresenter> {
    public DetailMvpPresenter() {
        super(IDetailView.class, AsyncDetailPresenter.class);
    }
}
