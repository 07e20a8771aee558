/*
 * Callbacks for a rematch dialog, delivering automatic adjustment results, search results and
 * keyword suggestions.
 */
package com.selnolia.poster.mvp.view;

import com.selnolia.poster.scrap.rematch.PosterAdjust;
import com.selnolia.poster.scrap.rematch.PosterSearchResult;
import com.selnolia.poster.scrap.rematch.VideoAdjustment;

import java.util.List;

public interface RematchDialogView {
    void onAutoAdjust(List<VideoAdjustment> videoAdjustments, PosterAdjust posterAdjust);

    void onSearch(List<PosterSearchResult> posterSearchResults);

    /**
     * The flag tells the view whether the suggestions answer an empty keyword.
     */
    void showAssociation(List<String> association, boolean isEmptyKeyword);
}
