package com.selnolia.poster.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selnolia.poster.R;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.database.DatabaseManager;

/** Job 26: rematch from a poster's menu (RematchDialog, RematchPresenter, MatchSaver). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RematchJobsTest {

    /** The user types a title, searches, picks a film and saves: the file now is that film. */
    @Test
    public void rematchSearchesPicksAndReScrapes() throws Exception {
        AppHost host = Screen.library("Inception.2010.1080p.mkv");
        Screen.hold(host, "Inception");
        Screen.choose(host, Screen.text(R.string.re_match));
        search(host, "Hero");
        Screen.choose(host, "Hero");
        assertNotNull("the file is offered for the new match", Screen.find(host, "Inception.2010.1080p.mkv"));
        host.click(R.id.button_save);

        assertEquals("Hero", Screen.movieOf("Inception.2010.1080p.mkv"));
        assertNotNull(Screen.reveal(host, "Hero"));
    }

    /** A search with no title, one that finds nothing, and saving with no pick each say so. */
    @Test
    public void emptySearchesAndSavesSaySo() throws Exception {
        AppHost host = Screen.library("Inception.2010.1080p.mkv");
        Screen.hold(host, "Inception");
        Screen.choose(host, Screen.text(R.string.re_match));
        host.click(R.id.button_change_api);
        assertEquals(Screen.text(R.string.query_empty), host.toast());
        search(host, "Zyzzyva");
        assertEquals(Screen.text(R.string.search_noresults), host.toast());
        host.click(R.id.button_save);
        assertEquals(Screen.text(R.string.search_select_first), host.toast());
        search(host, "Hero");
        host.click(R.id.button_save);
        assertEquals(Screen.text(R.string.match_not_selected), host.toast());
        assertEquals("Inception", Screen.movieOf("Inception.2010.1080p.mkv"));
    }

    /**
     * The match rule decides which files a film takes: by title none of two Inception files goes
     * to The Matrix, "all files" takes both.
     */
    @Test
    public void matchRuleDecidesWhichFilesMatch() throws Exception {
        AppHost host = Screen.library("Inception.2010.cd1.mkv", "Inception.2010.cd2.mkv");
        Screen.hold(host, "Inception");
        Screen.choose(host, Screen.text(R.string.re_match));
        search(host, "The Matrix");
        Screen.choose(host, "The Matrix");
        assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.movie_match_rule)[0], ((android.widget.TextView) Screen.view(host, R.id.title)).getText().toString());
        host.click(R.id.button_match_rule);
        Screen.choose(host, "Match all files");
        host.click(R.id.button_save);

        assertEquals("The Matrix", Screen.movieOf("Inception.2010.cd1.mkv"));
        assertEquals("The Matrix", Screen.movieOf("Inception.2010.cd2.mkv"));
    }

    /** A show rematched on TVDB: its season row takes TVDB's season poster, as the show row takes the show's. */
    @Test
    public void rematchOnTvdbGivesTheSeasonItsPoster() throws Exception {
        AppHost host = Screen.library("Breaking.Bad.S01E01.mkv");
        Screen.hold(host, "Breaking Bad");
        Screen.choose(host, Screen.text(R.string.re_match));
        host.click(R.id.button_api);
        host.click(R.id.button_tvdb);
        search(host, "Breaking Bad");
        Screen.choose(host, "Breaking Bad");
        host.click(R.id.button_save);

        SeasonInfo season = null;
        for (int i = 0; i < 100 && season == null; i++) {
            host.waitFor(100);
            season = ScrapTool.query(DatabaseManager.getSession().getSeasonInfoDao().queryBuilder()
                    .where(SeasonInfoDao.Properties.DataType.eq(13)));
        }
        assertNotNull("a TVDB season", season);
        assertTrue(season.getPosterPath(), String.valueOf(season.getPosterPath()).endsWith("seasons/s-breakingbad-s1-poster.png"));
    }

    /** A show's file is set aside: DOWN reaches the season list's last row, "ignore", and OK takes it. */
    @Test
    public void aShowsFileIsSetAside() throws Exception {
        AppHost host = Screen.library("Breaking.Bad.S01E01.mkv");
        Screen.hold(host, "Breaking Bad");
        Screen.choose(host, Screen.text(R.string.re_match));
        search(host, "Breaking Bad");
        Screen.choose(host, "Breaking Bad");
        Screen.choose(host, "Breaking.Bad.S01E01.mkv");
        Screen.choose(host, Screen.text(R.string.operate_ignore));
        assertNotNull(Screen.find(host, Screen.text(R.string.operate_not_paired)));
    }

    static void search(AppHost host, String query) {
        host.reach(() -> Screen.view(host, R.id.edit_query), "the query field");
        Screen.type(host, query);
        host.click(R.id.button_change_api);
    }
}
