/*
 * Single view type that every MvpPresenter here targets, joining TheaterView and
 * TheaterServiceView.
 */
package com.selnolia.poster.scrap.mvp.view;

import com.selnolia.poster.scrap.theater.TheaterView;

public interface Views extends TheaterView, TheaterServiceView {
}
