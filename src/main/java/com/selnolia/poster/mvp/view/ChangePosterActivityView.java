/*
 * Callbacks that hand over an aggregation whose poster or backdrop needs updating.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.aggregation.Aggregation;

public interface ChangePosterActivityView {
    void updatePoster(Aggregation aggregation);

    void updateBackdrop(Aggregation aggregation);
}
