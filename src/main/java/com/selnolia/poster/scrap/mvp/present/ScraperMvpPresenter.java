/*
 * Binds Views callbacks to AsyncScraper by handing both interface classes to AbstractPresenter's
 * constructor.
 */
package com.selnolia.poster.scrap.mvp.present;

import com.selnolia.poster.scrap.mvp.view.Views;

import org.garrotec.mvp.present.AbstractPresenter;

public class ScraperMvpPresenter extends AbstractPresenter<Views, AsyncScraper> {
    public ScraperMvpPresenter() {
        super(Views.class, AsyncScraper.class);
    }
}
