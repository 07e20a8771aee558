/*
 * Callback interface with two methods, signalling that scraping has started or stopped.
 */
package com.selnolia.poster.mvp.view;

public interface BpoViewView {

    void onScrapeStart();

    void onScrapeStop();
}
