/*
 * Binds Views callbacks to AsyncImageManager by handing both interface classes to
 * AbstractPresenter's constructor.
 */
package com.selnolia.poster.scrap.mvp.present;

import com.selnolia.poster.scrap.mvp.view.Views;

import org.garrotec.mvp.present.AbstractPresenter;

public class ImageManagerMvpPresenter extends AbstractPresenter<Views, AsyncImageManager> {
    public ImageManagerMvpPresenter() {
        super(Views.class, AsyncImageManager.class);
    }
}
