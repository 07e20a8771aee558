package trakt.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selnolia.poster.R;
import com.selnolia.poster.fragment.setting.Screens;
import com.selnolia.poster.host.AppHost;
import com.selnolia.poster.host.ServiceHost;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import org.dormebex.TraktApi;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Trakt sync (job 51) with a login that Trakt no longer takes: an expired access token is renewed
 * with the refresh token and the new pair is stored; without a way to renew it, the automatic
 * sync logs the box out and the open Trakt page offers the login again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TraktSyncRulesTest {

    /** Tests share one JVM: the storage starts empty, as on a new box (no settings copy on it). */
    @Before
    public void emptyStorage() {
        Screens.emptyStorage();
    }

    @Test
    public void expiredTokenRenewedRevokedLoginLogsOut() throws Exception {
        AppHost host = AppHost.launch();
        host.completeFirstRun();
        host.press(AppHost.BACK);
        TheaterConfig config = TheaterConfig.getInstance();

        // A login made earlier (on the stand-in, as the app's device-code login does).
        JSONObject code = new JSONObject(post("https://api.trakt.tv/oauth/device/code",
                new JSONObject().put("client_id", TraktApi.CLIENT_ID).toString(), "application/json"));
        post("https://trakt.tv/activate", "code=" + code.getString("user_code"), "application/x-www-form-urlencoded");
        JSONObject tokens = new JSONObject(post("https://api.trakt.tv/oauth/device/token", new JSONObject()
                .put("code", code.getString("device_code")).put("client_id", TraktApi.CLIENT_ID)
                .put("client_secret", TraktApi.CLIENT_SECRET).toString(), "application/json"));

        login(config, "expired-token", tokens.getString("refresh_token"));
        TraktSyncManager manager = HomeTheater.getTheater().getSyncTraktManager();
        manager.update();
        host.waitFor(1000);
        assertNotEquals("expired-token", config.getTraktToken());
        assertNotEquals(tokens.getString("refresh_token"), config.getTraktRefreshToken());
        assertEquals(config.getTraktToken(), TraktApi.token);

        host.click(R.id.bnHomeMenuSettings).okOn("Trakt");
        View login = host.activity().findViewById(R.id.ll_trakt_login);
        assertEquals(View.GONE, login.getVisibility());
        login(config, "revoked-token", "");
        manager.update();
        host.waitFor(1000);
        assertEquals("", config.getTraktToken());
        assertEquals(View.VISIBLE, login.getVisibility());
        // Home, under the settings screen, tells of it too: the Trakt page's own message is among them.
        assertTrue(ShadowToast.showedToast(host.activity().getString(R.string.trakt_invalid_token)));
    }

    private static void login(TheaterConfig config, String token, String refreshToken) {
        config.setTraktToken(token);
        config.setTraktRefreshToken(refreshToken);
        TraktApi.setTokens(token, refreshToken);
    }

    private static String post(String url, String body, String type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
