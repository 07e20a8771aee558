/*
 * Empty async configuration presenter interface; adds no methods to AsyncPresenter.
 */
package com.selnolia.poster.scrap.mvp.present;

import org.garrotec.mvp.present.AsyncPresenter;

public interface AsyncConfigPresenter extends AsyncPresenter<AsyncConfigPresenter> {
}
