/*
 * Drives TheaterService through its binder the way the control center does. Setup resolves the
 * service by its action, creates and binds it, then waits for its init flag. Each request is a
 * string written after an interface token and sent as the first call transaction from a separate
 * thread. Meanwhile the test thread keeps idling the main looper, so work the service posts there
 * can run. Replies are JSON carried in the returned info's mJson, which the tests use to add and
 * scan sources, then browse, play, file into albums, edit, and check error statuses.
 */
package com.selnolia.poster.scrap.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.selnolia.control.center.tool.SelnoliaControlInfo;
import com.selnolia.poster.scrap.theater.TheaterService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The remote-control API: the control center binds TheaterService with the control action and
 * sends its requests as transactions on the binder it gets, from a binder thread.
 */
@RunWith(RobolectricTestRunner.class)
public class TheaterServerTest {

    /**
     * The binder below is set once per test in setUp and is the only way requests reach the
     * service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<TheaterService> service;
    private IBinder binder;

    @Before
    public void bindAsTheControlCenter() throws Exception {
        // The stub server is started before the service is created, so it is already up when the
        // service initialises.
        StubServer.start();
        Intent intent = new Intent(TheaterService.SERVICE_ACTION).setPackage(app.getPackageName());
        // Checks that the manifest routes this action to TheaterService, so binding by action, as
        // a client does, reaches this class.
        assertEquals(TheaterService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // create() runs onCreate, and onBind with the same intent then hands back the binder that
        // call transacts on.
        service = Robolectric.buildService(TheaterService.class, intent).create();
        binder = service.get().onBind(intent);
        // Initialisation finishes asynchronously; requests sent before isInitFinish is set would
        // race it.
        until(() -> TheaterService.isInitFinish);
    }

    @After
    public void unbind() {
        service.destroy();
    }

    /** Runs the main looper while waiting, as a device does, for up to 30 s. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of 100 ms, about 30 s: the assertion fails when i reaches 300, and the
        // condition is checked before each idle, so a condition already true costs nothing.
        for (int i = 0; !condition.call(); i++) {
            assertTrue(i < 300);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private SelnoliaControlInfo call(String request) throws Exception {
        // A one-slot array lets the lambda hand back either the reply or the exception it caught,
        // since it can neither assign a local nor throw a checked exception.
        Object[] result = new Object[1];
        Thread binderThread = new Thread(() -> {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token must come first, since the service's stub checks it before
                // reading the request string.
                data.writeInterfaceToken("com.selnolia.control.center.tool.IElementService");
                data.writeString(request);
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows on this thread any exception the service wrote into the reply; the
                // catch below passes it to the test thread.
                reply.readException();
                // A nonzero int means a parcelled object follows, and zero stands for a null
                // result.
                result[0] = reply.readInt() != 0 ? SelnoliaControlInfo.CREATOR.createFromParcel(reply) : null;
            } catch (Exception e) {
                result[0] = e;
            } finally {
                // Recycling in finally returns both parcels to the pool even when the transaction
                // fails.
                data.recycle();
                reply.recycle();
            }
        });
        binderThread.start();
        // The thread is polled rather than joined so the main looper keeps running, in case the
        // reply depends on work posted there.
        until(() -> !binderThread.isAlive());
        if (result[0] instanceof Exception) {
            throw (Exception) result[0];
        }
        return (SelnoliaControlInfo) result[0];
    }

    private JSONObject json(String request) throws Exception {
        // Assumes the reply is non-null; a null result would fail here with a
        // NullPointerException.
        return new JSONObject(call(request).mJson);
    }

    /** A client adds a folder holding one video as a source and scans it to the end. */
    private void addAndScan(String folderName, String videoName) throws Exception {
        // Each video is 64 zero bytes, so the file exists and is non-empty without real media in
        // it.
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, videoName))) {
            out.write(new byte[64]);
        }
        // The data field of addSource's answer is itself a JSON string, so it is parsed a second
        // time to read the new source's id.
        long sourceId = new JSONObject(json("v2/addSource?url=flash:///" + folderName + "&name=" + folderName).getString("data")).getLong("id");
        json("v2/scanSource?id=" + sourceId);
        // The scan runs asynchronously and isScrapping stays true until it ends.
        until(() -> !json("v2/getSourcesStatus").getBoolean("isScrapping"));
    }

    @Test
    public void aClientAddsAndScansASourceThenBrowsesPlaysAndFilesTheLibrary() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "videos");
        folder.mkdirs();
        // Three files: one film and two episodes of the same show.
        for (String name : new String[]{"Inception.2010.1080p.mkv", "Breaking.Bad.S01E01.mkv", "Breaking.Bad.S01E02.mkv"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[64]);
            }
        }
        JSONObject added = json("v2/addSource?url=flash:///videos&name=Videos");
        assertEquals(0, added.getInt("code"));
        long sourceId = new JSONObject(added.getString("data")).getLong("id");
        json("v2/scanSource?id=" + sourceId);
        until(() -> !json("v2/getSourcesStatus").getBoolean("isScrapping"));
        // A count of 3 means every file was matched.
        assertEquals(3, new JSONArray(call("v2/getSources").mJson).getJSONObject(0).getInt("matchedCount"));

        JSONArray wall = json("v2/getAggregations?type=0&start=0&count=20").getJSONArray("array");
        // The two episodes share one entry, so the film and the show make two.
        assertEquals(2, wall.length());
        // The order of the two entries is not fixed, so the film is picked by its name.
        JSONObject movie = wall.getJSONObject(wall.getJSONObject(0).getString("name").equals("Inception") ? 0 : 1);
        assertEquals("Inception", movie.getString("name"));
        assertEquals(2, json("getVideoCount").getInt("size"));

        JSONObject detail = json("v2/getDetail?id=" + movie.getLong("id"));
        assertEquals(2010, detail.getJSONObject("aggregation").getInt("year"));
        // The detail's first inner aggregation gives the id of the video file to play.
        long videoId = detail.getJSONObject("aggregation").getJSONArray("aggregations").getJSONObject(0).getLong("aggregationId");
        json("v2/playVideo?id=" + videoId);
        Intent[] player = new Intent[1];
        // The assignment inside the condition keeps the started intent once one appears, since
        // playback is started asynchronously.
        until(() -> (player[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, player[0].getAction());
        assertEquals(new File(folder, "Inception.2010.1080p.mkv").getPath(), player[0].getData().getPath());

        json("v2/addAlbum?albumName=Favourites");
        JSONObject album = json("v2/getAlbums?start=0").getJSONArray("array").getJSONObject(0);
        assertEquals("Favourites", album.getString("name"));
        json("v2/addToAlbum?albumId=" + album.getLong("id") + "&aggregationId=" + movie.getLong("id"));
        // Adding to an album completes asynchronously, so the test polls until the album holds
        // exactly one entry.
        until(() -> json("v2/getAlbumAggregations?start=0&albumId=" + album.getLong("id")).getInt("total") == 1);

        // The config is URL-encoded because it travels in the query string, and it must come back
        // byte for byte.
        json("v2/saveWebConfig?data=" + URLEncoder.encode("{\"theme\":1}", "UTF-8"));
        assertEquals("{\"theme\":1}", call("v2/getWebConfig").mJson);
    }

    /** A season's edit page saved from a client stores the episode count typed on it, not the show's run times. */
    @Test
    public void aSeasonSavedFromItsEditPageKeepsTheEpisodeCountTyped() throws Exception {
        addAndScan("shows", "Breaking.Bad.S01E01.mkv");
        // The single file gives a single entry, whose id serves as the season id for the edit
        // page.
        long seasonId = json("v2/getAggregations?type=0&start=0&count=20").getJSONArray("array").getJSONObject(0).getLong("id");

        JSONObject page = json("edit?id=" + seasonId);
        // 13 episodes against a run time of "47": the check below proves the count stored is the
        // one typed.
        JSONObject detail = new JSONObject().put("title", page.getJSONObject("aggregation").getString("name"))
                .put("episodeCount", 13).put("episodeRunTimes", "47");
        assertEquals(200, json("update/detail?id=" + seasonId + "&detail=" + URLEncoder.encode(detail.toString(), "UTF-8")).getInt("status"));
        assertEquals(13, json("edit?id=" + seasonId).getJSONObject("aggregation").getInt("episodeCount"));
    }

    /** A video that no service knows is listed under its own name, and a file asked for as a folder gets the error answer. */
    @Test
    public void anUnknownVideoKeepsItsNameAndAFileIsNoFolder() throws Exception {
        addAndScan("clips", "Qzxv Garden Party.mkv");

        // The type-11 list's only entry is the unknown clip, whose listed name must equal its
        // video info's name.
        JSONObject video = json("v2/getAggregations?type=11&start=0&count=20").getJSONArray("array").getJSONObject(0);
        assertEquals(video.getString("name"), video.getJSONObject("videoinfo").getString("name"));
        // Status 804 is the same error answer used for unknown methods below.
        assertEquals(804, json("v2/getSourceDirs?url=" + URLEncoder.encode("flash:///clips/Qzxv Garden Party.mkv", "UTF-8")).getInt("status"));
    }

    @Test
    public void unknownMethodsGetTheErrorAnswerAndAFailingOneAThrownError() throws Exception {
        // Both the v2 form and the plain form answer an unknown method with status 804 rather than
        // throwing.
        assertEquals(804, json("v2/noSuchMethod?id=1").getInt("status"));
        assertEquals(804, json("noSuchMethod?id=1").getInt("status"));
        try {
            // No aggregation has id 999, so the service fails and readException rethrows that
            // failure on the caller's side.
            call("v2/getDetail?id=999");
            fail();
        } catch (RemoteException expected) {
        }
    }
}
