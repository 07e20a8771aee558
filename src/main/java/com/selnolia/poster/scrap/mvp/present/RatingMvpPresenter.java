/*
 * Binds Views callbacks to AsyncRatingPresenter by handing both interface classes to
 * AbstractPresenter's constructor.
 */
package com.selnolia.poster.scrap.mvp.present;

import com.selnolia.poster.scrap.mvp.view.Views;

import org.garrotec.mvp.present.AbstractPresenter;

public class RatingMvpPresenter extends AbstractPresenter<Views, AsyncRatingPresenter> {
    public RatingMvpPresenter() {
        super(Views.class, AsyncRatingPresenter.class);
    }
}
