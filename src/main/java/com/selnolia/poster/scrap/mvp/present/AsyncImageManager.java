/*
 * Empty async image-manager interface; adds no methods to AsyncPresenter's contract.
 */
package com.selnolia.poster.scrap.mvp.present;

import org.garrotec.mvp.present.AsyncPresenter;

public interface AsyncImageManager extends AsyncPresenter<AsyncImageManager> {
}
