/*
 * Empty async source-observer interface; adds nothing to AsyncPresenter's own methods.
 */
package com.selnolia.poster.scrap.mvp.present;

import org.garrotec.mvp.present.AsyncPresenter;

public interface AsyncSourceObserveManager extends AsyncPresenter<AsyncSourceObserveManager> {
}
