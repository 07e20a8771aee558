/*
 * Progress callbacks with a current count against a maximum, plus completion and token rejection.
 */
package com.selnolia.poster.mvp.view;

public interface TraktFragmentView {
    void updateTrakt(int progress,int max);

    void updateTraktDone();

    void invalidToken();
}
