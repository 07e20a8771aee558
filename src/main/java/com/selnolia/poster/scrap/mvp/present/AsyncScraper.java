/*
 * Empty async scraper interface; declares nothing beyond AsyncPresenter's own methods.
 */
package com.selnolia.poster.scrap.mvp.present;

import org.garrotec.mvp.present.AsyncPresenter;

public interface AsyncScraper extends AsyncPresenter<AsyncScraper> {
}
