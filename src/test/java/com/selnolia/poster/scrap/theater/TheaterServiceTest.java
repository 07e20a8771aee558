package com.selnolia.poster.scrap.theater;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.selmeza.TMDb;

/**
 * The image-host probe (job 6): in Chinese (and Thai) the service checks whether TMDb's image host
 * answers with an image and, when it does not, has the images go through the vendor's image proxy
 * or, with the proxy on, through the proxy host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TheaterServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inChineseAnImageHostWithoutImagesIsReplaced() {
        AppHost host = AppHost.launch();
        host.moveTo("language", AppHost.UP).press(AppHost.OK, AppHost.OK).completeFirstRun();
        // The probe runs when the app starts and when the network comes back.
        host.restart();

        TheaterConfig config = TheaterConfig.getInstance();
        assertEquals("zh-CN", config.getLanguage());
        assertEquals("needReplace", config.getTmdbHostIp());
        assertEquals("", config.getTmdbProxyHostIp());
    }

    @Test
    public void theProxyHostIsProbedOnlyWhenOnAndOtherLanguagesAreNotProbed() {
        AppHost host = AppHost.launch();
        host.moveTo("language", AppHost.UP).press(AppHost.OK, AppHost.OK).completeFirstRun();
        TheaterConfig config = TheaterConfig.getInstance();

        TMDb.sUseProxy = true;
        try {
            TheaterService.checkTmdbAndFanartIp(context);
            host.settle();
            assertEquals(TMDb.sMobileDomain, config.getTmdbProxyHostIp());
            assertEquals("needReplace", config.getTmdbHostIp());

            config.setLanguage("en-US", "English");
            config.setTmdbHostIpNeedReplace("");
            TheaterService.checkTmdbAndFanartIp(context);
            host.settle();
            assertEquals("", config.getTmdbProxyHostIp());
            assertEquals("", config.getTmdbHostIp());
        } finally {
            TMDb.sUseProxy = false;
        }
    }
}
