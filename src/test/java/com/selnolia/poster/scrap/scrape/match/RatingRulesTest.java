package com.selnolia.poster.scrap.scrape.match;

import static org.junit.Assert.assertEquals;


import com.selnolia.poster.fragment.setting.Screens;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.OnUpdateRatingListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-rating the library (job 47): while an update runs, the presenter says so, which keeps the
 * preferences page from starting a second one (and lets it show the progress when reopened).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatingRulesTest {

    /** Tests share one JVM: the storage starts empty, as on a new box (no settings copy on it). */
    @Before
    public void emptyStorage() {
        Screens.emptyStorage();
    }

    @Test
    public void updateIsReportedAsRunningUntilItEnds() {
        AppHost host = AppHost.launch();
        host.completeFirstRun();
        RatingPresenter presenter = RatingPresenter.getInstance();
        List<String> seen = new ArrayList<>();
        OnUpdateRatingListener listener = new OnUpdateRatingListener() {
            @Override
            public void onUpdateStart() {
                seen.add("start " + presenter.isRating());
            }

            @Override
            public void onUpdateProgress(float progress) {
                seen.add("progress " + presenter.isRating());
            }

            @Override
            public void onUpdateComplete() {
                seen.add("complete " + presenter.isRating());
            }
        };
        presenter.registerListener(listener);
        try {
            presenter.updateRating(HomeTheater.getTheater());
            host.waitFor(300);
        } finally {
            presenter.unregisterListener(listener);
        }
        assertEquals(List.of("start true", "complete false"), seen);
    }
}
