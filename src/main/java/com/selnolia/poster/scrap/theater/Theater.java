/*
 * Contract for the host object that HomeTheater registers and TheaterReceiver calls, exposing
 * presenters, configuration, image and Trakt managers, the context, and pausing or resuming source
 * watching.
 */
package com.selnolia.poster.scrap.theater;

import android.content.Context;

import com.selnolia.poster.scrap.data.DataPresenter;

import app.data.AppSettings;

import app.localimage.ImageManager;

import app.scrape.ScrapePresenter;

import trakt.sync.TraktSyncManager;

public interface Theater {
    DataPresenter getDataPresenter();
    TheaterConfig getConfig();
    ScrapePresenter getScraper();
    ImageManager getImageManager();
    TraktSyncManager getSyncTraktManager();

    void resetImageManager();

    AppSettings getAppConfig();

    Context getContext();

    void resumeSourceWatching();

    boolean suspendSourceWatching(long timeOut);

}
