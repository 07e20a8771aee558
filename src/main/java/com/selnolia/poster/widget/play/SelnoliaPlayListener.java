/*
 * Callbacks a SelnoliaMusicPlay fires on preparation, completion and error.
 */
package com.selnolia.poster.widget.play;

public interface SelnoliaPlayListener {

    void playCompletion(SelnoliaMusicPlay play);
    void playPrepared(SelnoliaMusicPlay play);
    void playError(SelnoliaMusicPlay play);
}
