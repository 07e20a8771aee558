/*
 * ApiProxy.getApi builds an object for an annotated interface: @Api gives the base URL, @Request
 * the path, default parameters and a regex that picks the body to parse, and @Param names the
 * query parameters and their encoding. A method that returns another @Api interface gives a nested
 * object whose calls add that method's path and argument. The ApiRequest used as transport swaps
 * the api.test host for a local HttpServer, which records the request's path and query and always
 * answers with the JSON wrapped in a callback.
 */
package org.garrotec.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.garrotec.tool.Toolc;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiProxyTest {

    @Api("http://api.test/v3")
    public interface TestApi {
        /**
         * The filter regex \{.*\} cuts the JSON object out of the callback wrapper; defaultParams
         * page=2 comes first, then the parameters in declared order, and "q,UTF-8" encodes the
         * query in UTF-8, so "张 san" becomes %E5%BC%A0+san.
         */
        @Request(value = "/search", defaultParams = "page=2", filter = "\\{.*\\}")
        Named search(@Param("q,UTF-8") String query, @Param("id") int id);

        @Request("movies")
        MovieApi movie(String id);
    }

    @Api
    public interface MovieApi {
        @Request
        Named get();
    }

    public static class Named {
        String name;
    }

    private HttpServer server;
    private volatile String received;
    private ApiRequest request;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port, which is read back when the local URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Written on the server's thread and read on the test thread, which is why the field
            // is volatile.
            received = exchange.getRequestURI().toString();
            byte[] body = "callback({\"name\":\"found\"});".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The transport sends to the local server in place of the api host.
        final String local = "http://127.0.0.1:" + server.getAddress().getPort();
        // Only the host is replaced, so the /v3 base path and everything after it reach the server
        // unchanged.
        request = url -> Toolc.httpGet(url.replace("http://api.test", local));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void endCallSendsPathAndParamsAndParsesTheFilteredBody() {
        Named result = ApiProxy.getApi(TestApi.class, request).search("张 san", 7);
        assertEquals("/v3/search?page=2&q=%E5%BC%A0+san&id=7", received);
        assertEquals("found", result.name);
    }

    @Test
    public void nestedApiAppendsMethodPathAndArgument() {
        ApiProxy.getApi(TestApi.class, request).movie("42").get();
        assertEquals("/v3/movies/42", received);
    }
}
