package com.selnolia.poster.scrap.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.main.MovieActivity;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.selmeza.TMDb;

import java.io.File;

import app.douban.DoubanConfig;

/**
 * The vendor's config (job 5): at start the service fetches the API keys and proxy paths, and the
 * clients then work with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiUtilsTest {

    @Test
    public void theVendorConfigGivesTheKeysAndPathsThatTheClientsUse() throws Exception {
        // What a new process holds before the config comes (tests share these statics).
        ApiUtils.loaded = false;
        TMDb.sApiKey = "YOUR_TMDB_API_KEY";
        TMDb.sMobileDomain = null;
        DoubanConfig.sApiKey = "YOUR_DOUBAN_API_KEY";
        HomeTheater.selnoliaPosterPath = null;
        TMDb.selnoliaApiPath = null;
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File file = new File(dir, "Inception.2010.mkv");
        file.createNewFile();

        AppHost host = AppHost.launch();
        assertTrue(ApiUtils.loaded);
        assertEquals("stub-tmdb-apikey", TMDb.sApiKey);
        assertEquals("proxy.vendor.example", TMDb.sMobileDomain);
        assertEquals("stub-douban-apikey", DoubanConfig.sApiKey);
        assertEquals("http://api.example/v.php?v=image&cachetime=31536000&link=", HomeTheater.selnoliaPosterPath);
        assertEquals("https://api.mediaproxy.example/v.php?v=tmdb&cachetime=43200&link=", TMDb.selnoliaApiPath);

        // In Chinese the TMDb client goes through the vendor's API proxy.
        host.moveTo("language", AppHost.UP).press(AppHost.OK, AppHost.OK).completeFirstRun();
        host.open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/x-matroska"));
        assertTrue(host.activity() instanceof MovieActivity);
        assertTrue(host.texts().contains("盗梦空间"));
    }
}
