// Stand-in for the web services the app calls, which cannot be reached from here: TMDb and its
// image host, Douban (Frodo API, movie and search pages), IMDb (pages and suggestions), TVDB v2
// and v4, TVmaze, fanart.tv, Mtime, Trakt, the OMDb-style rating API, the guessit service, the
// vendor's config, update, image-proxy, API-proxy and dynamic-backdrop servers, the image hosts and
// the YouTube watch page. One small HTTP (port 80) and HTTPS (port 443) server on 127.0.0.1 answers
// every host name the app's clients use, computing each answer from the data set in stubs/data.
// The box player's subtitle service (PlayerSubtitleService) starts with it, on the box's address.
//
// The clients keep their URLs: a run points the host names at 127.0.0.1 with
// -Djdk.net.hosts.file=stubs/hosts and trusts the server's self-signed certificate with
// -Djavax.net.ssl.trustStore=stubs/tls/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
// (see Tls for how the certificate is made).
//
// Start from Java with StubServer.start() (once per JVM; later calls return at once), or from a
// shell: java -cp <classes and gson> stubserver.StubServer
package stubserver;

import app.util.FileUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** Set (JVM-wide, so also across class loaders) once a server runs in this JVM. */
    private static final String RUNNING = "stubserver.running";

    interface Service {
        Reply handle(Req req) throws Exception;
    }

    private static final Map<String, Service> ROUTES = new HashMap<>();

    static {
        TmdbService tmdb = new TmdbService();
        ImageHosts images = new ImageHosts();
        DoubanService douban = new DoubanService();
        ImdbService imdb = new ImdbService();
        TvdbService tvdb = new TvdbService();
        VendorService vendor = new VendorService();
        TraktService trakt = new TraktService();
        route(tmdb, "api.themoviedb.org");
        route(images, "image.selmeza.org", "proxy.vendor.example", "img1.doubanio.com", "img2.doubanio.com",
                "img3.doubanio.com", "img9.doubanio.com", "vt1.doubanio.com", "m.media-amazon.com",
                "www.thetvdb.com", "thetvdb.com", "artworks.thetvdb.com", "static.tvmaze.com",
                "assets.fanart.tv", "img5.mtime.cn");
        route(douban, "movie.douban.com", "m.douban.com", "www.douban.com", "frodo.douban.com");
        route(imdb, "www.imdb.com", "v2.sg.media-imdb.com");
        route(tvdb, "api.thetvdb.com", "api4.thetvdb.com");
        route(new TvmazeService(), "api.dorreria.com");
        route(new FanartService(), "webservice.fanart.tv");
        route(new MtimeService(), "front-gateway.mtime.com", "api-m.mtime.cn");
        route(trakt, "api.trakt.tv", "trakt.tv");
        route(new OmdbService(), "movie-database-alternative.p.rapidapi.com");
        route(vendor, "config.example", "updates.example", "api.example", "api.mediaproxy.example",
                "fanartweb.example");
        route(new GuessitService(), "guessit.example");
        route(new YoutubeService(), "www.youtube.com");
    }

    private static void route(Service service, String... hosts) {
        for (String host : hosts) {
            ROUTES.put(host, service);
        }
    }

    /** Every host name served; the certificate covers them all and stubs/hosts lists them. */
    static String[] hosts() {
        return ROUTES.keySet().stream().sorted().toArray(String[]::new);
    }

    /** Answers a request as the server would, without the network (the proxies pass requests on this way). */
    static Reply dispatch(Req req) {
        Service service = ROUTES.get(req.host);
        if (service == null) {
            return Reply.notFound("host " + req.host);
        }
        try {
            return service.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.text(500, "text/plain; charset=utf-8", "stub server error: " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on 127.0.0.1:" + httpPort() + " (http) and :" + httpsPort()
                + " (https), data " + Catalog.dataDir() + "; Ctrl-C stops it");
        Thread.currentThread().join();
    }

    /**
     * Starts the HTTP and HTTPS servers once per JVM. When a port is already taken (a server started
     * from the shell, say), that one is assumed to serve and nothing is started.
     */
    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        try {
            Catalog.get();
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort()), 64);
            http.createContext("/", exchange -> serve(exchange, false, StubServer::dispatch));
            http.setExecutor(pool);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort()), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext(hosts())));
            https.createContext("/", exchange -> serve(exchange, true, StubServer::dispatch));
            https.setExecutor(pool);
            http.start();
            https.start();
            InetAddress box = FileUtils.getLocalInetAddress();
            if (box != null) {
                HttpServer player = HttpServer.create(new InetSocketAddress(box, PlayerSubtitleService.PORT), 16);
                Service subtitles = new PlayerSubtitleService();
                player.createContext("/", exchange -> serve(exchange, false, subtitles));
                player.setExecutor(pool);
                player.start();
            }
            System.setProperty(RUNNING, "started");
        } catch (BindException e) {
            System.err.println("stubserver: port in use, assuming a stub server already runs: " + e.getMessage());
            System.setProperty(RUNNING, "external");
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: cannot start", e);
        }
    }

    static int httpPort() {
        return Integer.getInteger("stubserver.httpPort", 80);
    }

    static int httpsPort() {
        return Integer.getInteger("stubserver.httpsPort", 443);
    }

    private static void serve(HttpExchange exchange, boolean secure, Service service) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase(Locale.ROOT);
            int colon = host.lastIndexOf(':');
            if (colon != -1) {
                host = host.substring(0, colon);
            }
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            byte[] body = Req.readAll(exchange.getRequestBody());
            Req req = new Req(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), headers, body);
            Reply reply = service.handle(req);
            if (Boolean.getBoolean("stubserver.log")) {
                System.err.println("stubserver: " + (secure ? "https " : "http ") + req + " -> " + reply.status);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            boolean noBody = reply.status == 204 || exchange.getRequestMethod().equalsIgnoreCase("HEAD");
            exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }
}
