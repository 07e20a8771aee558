/*
 * Checks the screen that changes a film's poster. One test builds a library from a single
 * Inception file, holds the film and chooses the change-image entry, then takes the second poster
 * and the second backdrop by key and reads the stored film back from the database after BACK. The
 * other test builds an OkHttp client from SSLSocketClient's socket factory, trust manager and
 * host-name verifier and expects a call to the local stub server to fail its host-name check.
 * film() reloads the records on each call, and offered() reads an adapter's list by reflection.
 */
package com.selnolia.poster.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.dialog.Screen;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.tool.SSLSocketClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.database.DatabaseManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/** Job 28: change a film's poster from its menu (ChangePosterActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePosterJobsTest {

    /** The screen lists the web service's posters; the one chosen is the film's poster from then on. */
    @Test
    public void chosenPosterStays() throws Exception {
        AppHost host = Screen.library("Inception.2010.mkv");
        // The poster path before the change, kept so the test can show later that the choice
        // replaced it.
        String before = film().getPosterPath();
        Screen.hold(host, "Inception");
        Screen.choose(host, Screen.text(R.string.change_image));
        assertEquals("ChangePosterActivity", host.activity().getClass().getSimpleName());
        // The pause lets the screen fill its lists before the adapters are read.
        host.waitFor(1000);

        RecyclerView posters = host.activity().findViewById(R.id.posters);
        List<?> offered = offered(posters.getAdapter());
        assertTrue("posters offered", offered.size() > 1);
        // The second offered poster (index 1) is taken, so the choice differs from the first one
        // shown.
        String chosen = ((com.selnolia.poster.tool.PosterSource) offered.get(1)).getUri();
        // The view at position 1 of the list's layout manager is handed to reach, and OK on it
        // takes that poster.
        host.reach(() -> posters.getLayoutManager().findViewByPosition(1), "the second poster").press(AppHost.OK);
        host.waitFor(500);
        ImageView preview = host.activity().findViewById(R.id.poster);
        // The poster preview is compared by height, and the backdrop preview below it by width.
        assertEquals("the chosen poster fills the preview", preview.getHeight(), preview.getDrawable().getIntrinsicHeight());

        // The same for a backdrop: the large preview shows the chosen one.
        RecyclerView backdrops = host.activity().findViewById(R.id.backdrops);
        String backdrop = ((com.selnolia.poster.tool.PosterSource) offered(backdrops.getAdapter()).get(1)).getUri();
        host.reach(() -> backdrops.getLayoutManager().findViewByPosition(1), "the second backdrop").press(AppHost.OK);
        host.waitFor(500);
        ImageView large = host.activity().findViewById(R.id.backdrop);
        assertEquals("the chosen backdrop fills the preview", large.getWidth(), large.getDrawable().getIntrinsicWidth());
        // BACK leaves the screen; the choices are then checked against freshly loaded records, not
        // against the screen.
        host.press(AppHost.BACK);

        assertTrue(!chosen.equals(before));
        assertEquals(chosen, film().getPosterPath());
        assertEquals(backdrop, film().getBackdropPath());
    }

    /** The posters' client checks host names: the stand-in's certificate doesn't name localhost. */
    @Test(expected = SSLPeerUnverifiedException.class)
    public void posterClientChecksHostName() throws Exception {
        StubServer.start();
        new OkHttpClient.Builder().sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier()).build()
                .newCall(new Request.Builder().url("https://localhost/").build()).execute().close();
    }

    private static Aggregation film() {
        // Every stored aggregation is loaded and the first whose type is 1 is returned, or null
        // when none has that type.
        for (Aggregation a : DatabaseManager.getSession().getAggregationDao().loadAll()) {
            if (a.getType() == 1) {
                return a;
            }
        }
        return null;
    }

    /** The pictures a list of the screen offers (PosterAdapter2, BackdropAdapter). */
    private static List<?> offered(Object adapter) throws ReflectiveOperationException {
        // Only fields that the adapter's own class declares are searched, and the first one whose
        // type is a List is made accessible and returned. An adapter with no such field ends the
        // test with IllegalStateException.
        for (Field field : adapter.getClass().getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return (List<?>) field.get(adapter);
            }
        }
        throw new IllegalStateException("no list in " + adapter);
    }
}
