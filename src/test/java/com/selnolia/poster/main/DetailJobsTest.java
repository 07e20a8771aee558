package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.TrailerDialogActivity;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.bean.ThemeStyleBean;
import com.selnolia.poster.scrap.db.VideoOfAggregationDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.util.DataSource;

import app.data.AppSettings;
import app.database.DatabaseManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Jobs 17–22: the detail pages, playing and the play record, tracks, media info, trailer and
 * backdrop, the person page; each from the program's start on a library the scan made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailJobsTest {

    private static String text(AppHost host, int id) {
        return ((TextView) host.activity().findViewById(id)).getText().toString();
    }

    private static String title(AppHost host) {
        return ((DetailActivity) host.activity()).mView.title.getText().toString();
    }

    /** Job 17: a movie's and a show's detail with their pictures, texts, ratings and people. */
    @Test
    public void movieAndShowDetailShowTheirMetadata() {
        AppHost host = LibraryHost.start("Inception.2010.1080p.mkv", "Breaking.Bad.S01E01.mkv", "Breaking.Bad.S01E02.mkv");
        LibraryHost.openPoster(host, "Inception");
        assertTrue(host.activity() instanceof MovieActivity);
        host.waitFor(1500);
        assertEquals("Inception", title(host));
        assertEquals("Your mind is the scene of the crime.", text(host, R.id.tag_line));
        assertTrue(text(host, R.id.details_overview).startsWith("A thief who steals secrets"));
        assertEquals("Action , Science Fiction , Adventure", text(host, R.id.genres));
        assertEquals("8.4", text(host, R.id.vote));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Leonardo DiCaprio") && texts.contains("Christopher Nolan"));
        ImageView poster = host.activity().findViewById(R.id.poster);
        assertEquals("the film's poster fills its frame", poster.getHeight(), poster.getDrawable().getIntrinsicHeight());

        host.press(AppHost.BACK);
        LibraryHost.openPoster(host, "Breaking Bad");
        assertTrue(host.activity() instanceof TvShowActivity);
        host.waitFor(1500);
        assertEquals("Pilot", title(host));
        assertEquals(2, ((RecyclerView) host.activity().findViewById(R.id.videoList)).getAdapter().getItemCount());
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains("Bryan Cranston") && texts.contains("Vince Gilligan"));
    }

    /** Job 17 in the collapsed style: DOWN from Play expands the page, with the film's tags. */
    @Test
    public void collapsedDetailShowsTheTagsWhenExpanded() {
        AppHost host = LibraryHost.start("Inception.2010.1080p.mkv");
        MovieInfo movie = DatabaseManager.getSession().getMovieInfoDao().loadAll().get(0);
        movie.setTags("heist|dream");
        DatabaseManager.getSession().getMovieInfoDao().update(movie);
        HomeTheater.getTheater().getConfig().setDetailUiModelStyle(ThemeStyleBean.DetailThemeStyle.COLLAPSED.ordinal());
        LibraryHost.openPoster(host, "Inception");
        host.press(AppHost.DOWN);
        TextView tags = host.activity().findViewById(R.id.tag);
        assertTrue(tags.isShown());
        assertEquals("heist , dream", tags.getText().toString());
    }

    /**
     * A film with two versions and no country, year or certification: choosing the other version
     * shows its duration in place of the first one's, not beside it.
     */
    @Test
    public void anotherVersionReplacesTheDuration() {
        AppHost host = LibraryHost.start("Inception.2010.1080p.mkv", "Inception.2010.720p.mkv");
        MovieInfo movie = DatabaseManager.getSession().getMovieInfoDao().loadAll().get(0);
        movie.setProductionCountries("");
        movie.setReleaseDate("");
        movie.setCertification("");
        DatabaseManager.getSession().getMovieInfoDao().update(movie);
        LibraryHost.openPoster(host, "Inception");
        RecyclerView versions = host.activity().findViewById(R.id.videoList);
        host.reach(() -> versions.getChildAt(1), "the 720p version");
        host.waitFor(1000);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("> 720p"));
        assertEquals(texts.toString(), 1, texts.stream().filter("148 min"::equals).count());
    }

    /**
     * Job 18: Play sends the file to the box's player with its playlist; the record the player
     * sends back is saved, the detail shows the position and the next play resumes there.
     */
    @Test
    public void playSendsTheFileAndThePlayRecordComesBack() throws Exception {
        AppHost host = LibraryHost.start("Inception.2010.1080p.mkv");
        LibraryHost.openPoster(host, "Inception");
        host.click(R.id.play);
        Intent played = LibraryHost.played(host);
        File file = new File(LibraryHost.folder(), "Inception.2010.1080p.mkv");
        assertEquals(file.getPath(), played.getData().getPath());
        assertEquals(0, played.getIntExtra("currentPosition", -1));
        String list = new String(Files.readAllBytes(new File(played.getStringExtra("list")).toPath()), "UTF-8");
        assertTrue(list, list.contains("Inception.2010.1080p.mkv") && list.contains("\"title\":\"Inception\""));

        LibraryHost.playRecord(host, played.getData().getPath(), 600000, 8880000);
        assertEquals("10:00", text(host, R.id.current_time));
        host.click(R.id.play);
        assertEquals(600000, LibraryHost.played(host).getIntExtra("currentPosition", -1));

        // A 45-minute video stopped 200 s before its end counts as watched: the next play starts over.
        LibraryHost.playRecord(host, played.getData().getPath(), 2500000, 2700000);
        host.click(R.id.play);
        assertEquals(0, LibraryHost.played(host).getIntExtra("currentPosition", -1));
    }

    /**
     * A Blu-ray folder: its Blu-ray button hands the folder to the box's Blu-ray navigator when
     * that is a system app, while Play gives the same folder to the player as it is.
     */
    @Test
    public void bluRayButtonGoesToTheNavigatorAndPlayToThePlayer() {
        PackageInfo navigator = new PackageInfo();
        navigator.packageName = "com.selnolia.bluraynavigation";
        navigator.applicationInfo = new ApplicationInfo();
        navigator.applicationInfo.packageName = navigator.packageName;
        navigator.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(navigator);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName(navigator.packageName, "com.selnolia.bluraynavigation.HomeActivity"));
        AppHost host = LibraryHost.start("Hero.2002/BDMV/index.bdmv", "Hero.2002/BDMV/STREAM/00000.m2ts");
        LibraryHost.openPoster(host, "Hero");
        File disc = new File(LibraryHost.folder(), "Hero.2002");

        host.click(R.id.bluRay);
        Intent navigation = LibraryHost.played(host);
        assertEquals("com.selnolia.bluraynavigation.HomeActivity", navigation.getComponent().getClassName());
        assertEquals(disc.getPath(), navigation.getData().getPath());

        host.click(R.id.play);
        Intent played = LibraryHost.played(host);
        assertEquals(null, played.getComponent());
        assertEquals(disc.getPath(), played.getData().getPath());
    }

    /**
     * The streams the box's media-info reader gives for the Inception file (MediaInfo JSON): what a
     * scan on the box stores on the video; the reader is a library of the box, absent here.
     */
    private static final String STREAMS = "{\"media\":{\"track\":["
            + "{\"@type\":\"General\",\"Duration\":\"8880.5\",\"FileSize\":\"2000000\"},"
            + "{\"@type\":\"Video\",\"ID\":\"1\",\"Format\":\"AVC\",\"Width\":\"1920\",\"Height\":\"800\"},"
            + "{\"@type\":\"Audio\",\"ID\":\"2\",\"Format\":\"AC-3\",\"Language\":\"en\",\"SamplingRate\":\"48000\"},"
            + "{\"@type\":\"Audio\",\"ID\":\"3\",\"Format\":\"DTS\",\"Language\":\"fr\",\"SamplingRate\":\"48000\"},"
            + "{\"@type\":\"Text\",\"ID\":\"4\",\"Format\":\"PGS\",\"Language\":\"en\"}]}}";

    /** The library of one movie whose video holds STREAMS. */
    private static AppHost movieWithStreams() {
        AppHost host = LibraryHost.start("Inception.2010.1080p.mkv");
        VideoInfo video = DatabaseManager.getSession().getVideoInfoDao().loadAll().get(0);
        video.setMediaJsonTag(app.scrap.guess.MediaInfoLoader.MediaInfoResult.TAG_MEDIA_INFO);
        video.setMediaJson(STREAMS);
        DatabaseManager.getSession().getVideoInfoDao().update(video);
        return host;
    }

    /**
     * Job 19: on a box that shows the track row, the audio and subtitle pickers list the file's
     * tracks (and the subtitle files beside it, which the box's player finds); the tracks chosen
     * go to the player with the file.
     */
    @Test
    public void audioAndSubtitleChoicesListTheTracksAndReachThePlayer() throws Exception {
        // A box of the line that shows the track row; the app reads this property once per process.
        ShadowSystemProperties.override("persist.selnolia.new.music.api", "1");
        AppSettings.is928 = null;
        try {
            AppHost host = movieWithStreams();
            new File(LibraryHost.folder(), "Inception.2010.1080p.en.srt").createNewFile();
            LibraryHost.openPoster(host, "Inception");
            host.waitFor(2000);
            host.click(R.id.tvAudio);
            List<String> tracks = host.texts();
            assertTrue(tracks.toString(), tracks.contains("English AC-3 48 KHz") && tracks.contains("French DTS 48 KHz"));
            LibraryHost.okOn(host, host.focused().getRootView(), "French DTS 48 KHz");
            assertEquals("French DTS 48 KHz", text(host, R.id.tvAudio));
            host.click(R.id.tvSubtitle);
            assertNotNull(LibraryHost.find(host.focused().getRootView(), "Inception.2010.1080p.en.srt"));
            LibraryHost.okOn(host, host.focused().getRootView(), "English PGS");
            assertEquals("English PGS", text(host, R.id.tvSubtitle));

            host.click(R.id.play);
            Intent played = LibraryHost.played(host);
            assertEquals("3", played.getStringExtra("audioPid"));
            assertEquals(1, played.getIntExtra("audio_idx", -9));
            assertEquals("4", played.getStringExtra("subtitlePid"));
            assertEquals(1, played.getIntExtra("subtitle_idx", -9));
        } finally {
            AppSettings.is928 = null;
        }
    }

    /** On a disc whose audio track has no PID, the audio picker still lists both tracks. */
    @Test
    public void discTracksWithoutAPidStillListInTheAudioPicker() throws Exception {
        ShadowSystemProperties.override("persist.selnolia.new.music.api", "1");
        AppSettings.is928 = null;
        try {
            AppHost host = LibraryHost.start("Inception.2010.1080p.mkv");
            VideoInfo video = DatabaseManager.getSession().getVideoInfoDao().loadAll().get(0);
            video.setMediaJsonTag(app.scrap.guess.MediaInfoLoader.MediaInfoResult.TAG_BD_INFO);
            video.setMediaJson("{\"Disc\":{\"Main Title\":0},\"Title\":[{\"track\":["
                    + "{\"@type\":\"Audio\",\"PID\":\"4352\",\"Codec\":\"AC-3\",\"Language\":\"en\"},"
                    + "{\"@type\":\"Audio\",\"Codec\":\"DTS\",\"Language\":\"fr\"}]}]}");
            DatabaseManager.getSession().getVideoInfoDao().update(video);
            LibraryHost.openPoster(host, "Inception");
            host.waitFor(2000);
            host.click(R.id.tvAudio);
            List<String> tracks = host.texts();
            assertTrue(tracks.toString(), tracks.contains("English AC-3") && tracks.contains("French DTS"));
        } finally {
            AppSettings.is928 = null;
        }
    }

    /**
     * Job 20: the detail's media row shows the file's streams as stored: the length the General
     * stream gives and the quality icons.
     */
    @Test
    public void mediaInfoShowsTheStreamsOfTheFile() {
        AppHost host = movieWithStreams();
        LibraryHost.openPoster(host, "Inception");
        host.waitFor(1500);
        DetailActivity detail = (DetailActivity) host.activity();
        assertNotNull(LibraryHost.poster(host, detail.mView.infoList, detail.getString(R.string.poster_duration, 148)));
        RecyclerView icons = detail.mView.mediaInfoList;
        assertEquals(View.VISIBLE, icons.getVisibility());
        assertTrue(icons.getAdapter().getItemCount() > 0);
    }

    /**
     * Job 22: a cast member's page shows the person's details, photos and works; a photo opens
     * the picture pager, the biography the full text and a work its own detail.
     */
    @Test
    public void personPageShowsDetailsPhotosAndWorks() {
        AppHost host = LibraryHost.start("Inception.2010.1080p.mkv");
        LibraryHost.openPoster(host, "Inception");
        host.waitFor(1000);
        LibraryHost.okOn(host, ((DetailActivity) host.activity()).mView.actorsList, "Leonardo DiCaprio");
        assertTrue(host.activity() instanceof PersonDetailActivity);
        host.waitFor(1000);
        android.view.View page = host.activity().getWindow().getDecorView();
        assertEquals("Leonardo DiCaprio", text(host, R.id.tv_name));
        assertNotNull(LibraryHost.find(page, "1974-11-11"));
        assertNotNull(LibraryHost.find(page, "Los Angeles, California, USA"));

        RecyclerView photos = host.activity().findViewById(R.id.rv_photo);
        assertTrue(photos.getAdapter().getItemCount() > 0);
        host.reach(() -> photos.getChildAt(0), "the first photo").press(AppHost.OK);
        assertTrue(host.activity() instanceof ImagePagerActivity);
        host.press(AppHost.BACK);

        host.click(R.id.tv_biography);
        assertTrue(host.activity() instanceof OverViewActivity);
        assertTrue(text(host, R.id.overview).startsWith("American actor and producer"));
        host.press(AppHost.BACK);

        // A work's role ends with the character's name.
        assertNotNull(LibraryHost.find(page, "  " + host.activity().getString(R.string.person_cast, "Dom Cobb")));
        LibraryHost.okOn(host, host.activity().findViewById(R.id.rv_credit), "Inception(2010)");
        assertTrue(host.activity() instanceof MovieActivity);
        host.waitFor(1000);
        assertEquals("Inception", title(host));

        // On a box whose language writes numbers in its own digits the page still finds the person.
        host.press(AppHost.BACK);
        host.press(AppHost.BACK);
        Locale boxLocale = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            LibraryHost.openPoster(host, "Inception");
            host.waitFor(1000);
            LibraryHost.okOn(host, ((DetailActivity) host.activity()).mView.actorsList, "Leonardo DiCaprio");
            host.waitFor(1000);
            assertNotNull(LibraryHost.find(host.activity().getWindow().getDecorView(), "Los Angeles, California, USA"));
        } finally {
            Locale.setDefault(boxLocale);
        }
    }

    /**
     * Job 21: with the dynamic backdrop on (kept beside the video) and theme music chosen for
     * autoplay, the detail page downloads the vendor's backdrop video and plays the film's theme;
     * the trailer button plays the trailer whose stream the YouTube page gives.
     */
    @Test
    public void trailerDynamicBackdropAndThemeMusicStart() {
        File theme = new File(LibraryHost.folder(), "Inception (2010)/theme.mp3");
        List<DataSource> sources = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(180000, 0);
        }));
        AppHost host = LibraryHost.start("Inception (2010)/Inception.2010.1080p.mkv", "Inception (2010)/theme.mp3");
        TheaterConfig config = HomeTheater.getTheater().getConfig();
        config.setDynamicPicture(true);
        config.setDynamicPicturePriorityPath(true);
        HomeTheater.getSharedPreferences(host.activity()).edit().putInt(HomeTheater.KEY_AUTO_PLAY_TRAILER_OR_AUDIO, 2).apply();

        LibraryHost.openPoster(host, "Inception");
        host.waitFor(config.getTrailerTime() + 1000);
        assertTrue(sources.contains(DataSource.toDataSource(theme.getPath())));
        File[] backdrops = theme.getParentFile().listFiles((dir, name) -> name.endsWith("-DynamicPicture"));
        assertEquals(1, backdrops.length);
        assertTrue(backdrops[0].length() > 0);
        assertEquals(View.VISIBLE, ((DetailActivity) host.activity()).mView.backdropDynamicLayout.getVisibility());

        host.click(R.id.trailer);
        assertTrue(host.activity() instanceof TrailerDialogActivity);
        host.waitFor(1000);
        assertTrue(host.texts().toString(), host.texts().contains("Official Trailer"));
        VideoOfAggregation trailer = DatabaseManager.getSession().getVideoOfAggregationDao().queryBuilder()
                .where(VideoOfAggregationDao.Properties.Type.eq("Trailer")).list().get(0);
        assertTrue(trailer.getUrl(), trailer.getUrl().startsWith("https://www.youtube.com/videoplayback?v=" + trailer.getKey()));
    }
}
