/*
 * Checks the app's database through DatabaseManager under Robolectric. One test loads two SMB
 * devices whose URLs share a prefix and expects separate rows. The other writes a movie with its
 * genre, cast, video, device, source and aggregation rows through the main session, then reads
 * each back through a second session. Each test calls DatabaseManager.init before it uses
 * LoaderCache, getSession or getThreadSession, and the ids that inserts assign are what later rows
 * and lookups point to.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.db.AggregationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.scrap.loader.DeviceInfoLoader;
import app.scrap.loader.LoaderCache;

/**
 * Robolectric supplies the Application that both tests pass to DatabaseManager.init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    @Test
    public void aShareKeepsItsOwnDeviceBesideOneWhoseNameItBegins() {
        // The listener's callbacks are ignored here; init runs before any loader or session is
        // used.
        DatabaseManager.init(RuntimeEnvironment.getApplication(), new DatabaseManager.UpdateListener() {
            @Override
            public void notNeedUpdate() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }
        });
        // As the scanner loads the device of each source it scans.
        DeviceInfo moviesHd = LoaderCache.getInstance().load(new DeviceInfoLoader("smb://nas/moviesHD?user=&password=", true));
        // The second URL's path, movies, is the start of the first's, moviesHD, so loading it must
        // yield a new device rather than the moviesHD row.
        DeviceInfo movies = LoaderCache.getInstance().load(new DeviceInfoLoader("smb://nas/movies?user=&password=", true));

        assertNotEquals(moviesHd.getId(), movies.getId());
        // The moviesHD row keeps its own URL after the shorter one is loaded beside it.
        assertEquals("smb://nas/moviesHD?user=&password=",
                DatabaseManager.getSession().getDeviceInfoDao().load(moviesHd.getId()).getUrl());
    }

    @Test
    public void theaterDbStoresAndReadsBackAMovieWithItsVideoSourceGenreAndCast() {
        // Collects the listener's callbacks in call order; the assertion right after init shows
        // that init calls notNeedUpdate before it returns.
        final List<String> events = new ArrayList<>();
        DatabaseManager.init(RuntimeEnvironment.getApplication(), new DatabaseManager.UpdateListener() {
            @Override
            public void notNeedUpdate() {
                events.add("notNeedUpdate");
            }

            @Override
            public void onStart() {
                events.add("onStart");
            }

            @Override
            public void onStop() {
                events.add("onStop");
            }
        });
        // A new theater.db is created at the current schema, so no migration runs.
        assertEquals(Collections.singletonList("notNeedUpdate"), events);
        DaoSession session = DatabaseManager.getSession();

        DeviceInfo device = new DeviceInfo("smb://nas");
        // Inserting assigns the device id, which the VideoInfo below stores as its device.
        session.getDeviceInfoDao().insert(device);
        SourceInfo source = new SourceInfo("smb://nas/movies");
        source.setName("NAS");
        source.insert();
        VideoInfo video = new VideoInfo(device.getId(), "smb://nas/movies/Heat (1995).mkv", 1000L, true, false);
        session.getVideoInfoDao().insert(video);
        // The video id exists only after its insert, so the source is saved first and then updated
        // with the id list.
        source.setVideoIds(new ArrayList<>(Collections.singletonList(video.getId())));
        session.getSourceInfoDao().update(source);

        GenreInfo genre = new GenreInfo();
        genre.setName("Crime");
        genre.setTmdbId(80);
        session.getGenreInfoDao().insert(genre);
        CastInfo cast = new CastInfo();
        cast.setName("Al Pacino");
        cast.setCharacter("Vincent Hanna");
        cast.setCreditId("52fe4212c3a36847f800f1c1");
        cast.setTmdbId(1158);
        cast.setOrder(1);
        session.getCastInfoDao().insert(cast);

        MovieInfo movie = new MovieInfo();
        movie.setTitle("Heat");
        // Genres and actors are strings of row ids; with one id each, the reader turns them back
        // with Long.valueOf.
        movie.setGenres(String.valueOf(genre.getId()));
        movie.setActors(String.valueOf(cast.getId()));
        // 2923706026 is above Integer.MAX_VALUE (2147483647), so this checks that the revenue
        // column keeps a long.
        movie.setRevenue(2923706026L);
        session.getMovieInfoDao().insert(movie);
        // The first argument is the parent aggregation id, as the ParentId query below shows, and
        // -1 marks this movie row as top level; the second is the id of the MovieInfo it stands
        // for.
        Aggregation movieAggregation = new Aggregation(-1, movie.getId(), Aggregation.TYPE_MOVIE, movie);
        movieAggregation.setPosterPath("/heat.jpg");
        movieAggregation.setFavor(true);
        session.getAggregationDao().insert(movieAggregation);
        // The video row hangs under the movie row by the movie row's id and points at the
        // VideoInfo id.
        session.getAggregationDao().insert(new Aggregation(movieAggregation.getId(), video.getId(), Aggregation.TYPE_VIDEO, video));

        // A second session on its own connection reads every row from the file, not from the
        // identity scope of the first.
        DaoSession reader = DatabaseManager.getThreadSession();
        Aggregation movieRow = reader.getAggregationDao().load(movieAggregation.getId());
        assertEquals(Aggregation.TYPE_MOVIE, movieRow.getType());
        assertEquals("/heat.jpg", movieRow.getPosterPath());
        assertTrue(movieRow.getFavor());
        // Lock and collection id were never set, yet both read back as -1.
        assertEquals(-1, movieRow.getLock());
        assertEquals(-1, movieRow.getCollectionId());

        // For a TYPE_MOVIE row the aggregation id is a MovieInfo key.
        MovieInfo movieRead = reader.getMovieInfoDao().load(movieRow.getAggregationId());
        assertEquals("Heat", movieRead.getTitle());
        assertEquals(2923706026L, movieRead.getRevenue());
        GenreInfo genreRead = reader.getGenreInfoDao().load(Long.valueOf(movieRead.getGenres()));
        assertEquals("Crime", genreRead.getName());
        assertEquals(80, genreRead.getTmdbId());
        CastInfo castRead = reader.getCastInfoDao().load(Long.valueOf(movieRead.getActors()));
        assertEquals("Vincent Hanna", castRead.getCharacter());
        assertEquals("52fe4212c3a36847f800f1c1", castRead.getCreditId());
        assertEquals(1, castRead.getOrder());

        List<Aggregation> children = reader.getAggregationDao().queryBuilder()
                .where(AggregationDao.Properties.ParentId.eq(movieRow.getId())).list();
        // Only the one video row was inserted under the movie.
        assertEquals(1, children.size());
        assertEquals(Aggregation.TYPE_VIDEO, children.get(0).getType());
        VideoInfo videoRead = reader.getVideoInfoDao().load(children.get(0).getAggregationId());
        assertEquals("smb://nas/movies/Heat (1995).mkv", videoRead.getUri());

        assertEquals("smb://nas", reader.getDeviceInfoDao().load(videoRead.getDeviceId()).getUrl());
        SourceInfo sourceRead = reader.getSourceInfoDao().load(source.getId());
        assertEquals("smb://nas/movies", sourceRead.getUrl());
        // The source's id list comes back as the one-element list stored by the update.
        assertEquals(Collections.singletonList(video.getId()), sourceRead.getVideoIds());
    }
}
