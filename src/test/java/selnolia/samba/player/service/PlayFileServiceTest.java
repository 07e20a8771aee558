/*
 * Runs PlayFileService under Robolectric and fetches a file from it over real HTTP, comparing the
 * bytes with the same file read straight from the share directory. Each test builds the service
 * from request, either started through startCommand or bound. It then calls get, which retries
 * until the server socket accepts, and read, which drains the body. The cases cover a whole file,
 * a byte range with its Content-Range header, a bound service and a refused password; stop
 * destroys whatever service a test created.
 */
package selnolia.samba.player.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * PlayFileService streams a file of an SMB share over HTTP on 127.0.0.1:9530 for the box's player
 * (another app), which starts or binds it by its name. The share is Debian's samba, started by
 * .ci/samba.sh (share "poster", user "poster", password "poster-smb").
 */
@RunWith(RobolectricTestRunner.class)
public class PlayFileServiceTest {

    /**
     * The share directory comes from the SAMBA_DIR environment variable, falling back to
     * /tmp/poster-samba, and the sample file sits under its share folder.
     */
    private static final File SAMPLE = new File(System.getenv().getOrDefault("SAMBA_DIR", "/tmp/poster-samba"), "share/sample.mkv");

    private ServiceController<PlayFileService> service;

    @After
    public void stop() {
        // Null when a test failed before it built the service.
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * What the box's player sends: the service by its name, which the manifest lets another app
     * reach, with the share's ip, user name and password.
     */
    private static Intent request(String password) {
        Intent intent = new Intent().setComponent(new ComponentName("com.selnolia.poster", PlayFileService.class.getName()))
                .putExtra("ip", "127.0.0.1").putExtra("name", "poster").putExtra("pwd", password);
        // Fails the test unless the manifest entry this intent resolves to is exported.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.exported);
        return intent;
    }

    private void start(String password) {
        // Calls create, then startCommand with flags 0 and start id 1, which is the order a
        // started service goes through.
        service = Robolectric.buildService(PlayFileService.class, request(password)).create().startCommand(0, 1);
    }

    private static HttpURLConnection get(String range) throws Exception {
        for (int i = 0; ; i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:9530/poster/sample.mkv").openConnection();
            if (range != null) {
                connection.setRequestProperty("Range", range);
            }
            try {
                connection.getResponseCode();
                return connection;
            } catch (ConnectException e) {
                // the server thread is still opening its socket
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static byte[] read(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void streamsTheShareFileWholeAndByRange() throws Exception {
        start("poster-smb");
        byte[] file = Files.readAllBytes(SAMPLE.toPath());

        HttpURLConnection whole = get(null);
        assertEquals(200, whole.getResponseCode());
        assertArrayEquals(file, read(whole));

        HttpURLConnection part = get("bytes=1000-1999");
        assertEquals(206, part.getResponseCode());
        // The range 1000-1999 includes both ends, so the body holds 1000 bytes, which is
        // copyOfRange from 1000 to an exclusive 2000. The header ends with the file's full length
        // after the slash.
        assertEquals("bytes 1000-1999/" + file.length, part.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(file, 1000, 2000), read(part));
    }

    @Test
    public void aBoundServiceStreamsTheFileToo() throws Exception {
        // Bound instead of started, so binding alone must also bring up the HTTP server.
        service = Robolectric.buildService(PlayFileService.class, request("poster-smb")).create().bind();
        assertArrayEquals(Files.readAllBytes(SAMPLE.toPath()), read(get(null)));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        start("wrong");
        // A wrong password gets 403 on the same URL instead of the file.
        assertEquals(403, get(null).getResponseCode());
    }
}
