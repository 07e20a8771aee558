package app.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test support: answers the web services' requests on this machine while the clients keep their
 * own addresses. Every connection goes through a proxy on 127.0.0.1 (the default ProxySelector):
 * plain http requests are answered directly, https ones are tunnelled to a local TLS server whose
 * certificate names the given hosts and is made the trust store. Answers are looked up by
 * "host/path?query", the longest registered prefix winning; anything else gets 404.
 * Tests that use https run with Robolectric's Conscrypt off, so that the JDK's TLS is used.
 */
public final class LocalWeb {

    private static final String PASS = "localweb";

    /** The JVM's TLS settings before any LocalWeb, given back on stop for the tests that follow. */
    private static final String TRUST_STORE = System.getProperty("javax.net.ssl.trustStore");
    private static final String TRUST_STORE_TYPE = System.getProperty("javax.net.ssl.trustStoreType");
    private static final String TRUST_STORE_PASSWORD = System.getProperty("javax.net.ssl.trustStorePassword");
    private static final SSLSocketFactory DEFAULT_FACTORY = HttpsURLConnection.getDefaultSSLSocketFactory();

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket proxy;

    /**
     * Clients may keep the selector they were built with across tests, so one selector is set
     * once and always answers with the proxy of the LocalWeb running now.
     */
    private static volatile Proxy current = Proxy.NO_PROXY;
    private static final ProxySelector SELECTOR = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            return Collections.singletonList(current);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    public static LocalWeb start(String... httpsHosts) throws Exception {
        LocalWeb web = new LocalWeb();
        web.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.http.createContext("/", web::answer);
        web.http.start();
        if (httpsHosts.length > 0) {
            SSLContext tls = tls(httpsHosts);
            web.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            web.https.setHttpsConfigurator(new HttpsConfigurator(tls));
            web.https.createContext("/", web::answer);
            web.https.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        }
        web.proxy = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(web::accept);
        accept.setDaemon(true);
        accept.start();
        current = new Proxy(Proxy.Type.HTTP, web.proxy.getLocalSocketAddress());
        ProxySelector.setDefault(SELECTOR);
        return web;
    }

    /**
     * Registers the answer for requests starting with hostAndPath, e.g. "api.tvmaze.com/search".
     */
    public LocalWeb answer(String hostAndPath, int code, String body) {
        answers.put(hostAndPath, new Object[]{code, body});
        return this;
    }

    public LocalWeb answer(String hostAndPath, String body) {
        return answer(hostAndPath, 200, body);
    }

    public void stop() throws IOException {
        current = Proxy.NO_PROXY;
        restore("javax.net.ssl.trustStore", TRUST_STORE);
        restore("javax.net.ssl.trustStoreType", TRUST_STORE_TYPE);
        restore("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        HttpsURLConnection.setDefaultSSLSocketFactory(DEFAULT_FACTORY);
        proxy.close();
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String key = host + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        requests.add(exchange.getRequestMethod() + " " + key);
        Object[] found = null;
        int length = -1;
        for (Map.Entry<String, Object[]> entry : answers.entrySet()) {
            if (key.startsWith(entry.getKey()) && entry.getKey().length() > length) {
                found = entry.getValue();
                length = entry.getKey().length();
            }
        }
        byte[] body = (found != null ? (String) found[1] : "{\"status\":404}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(found != null ? (Integer) found[0] : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A CONNECT opens a tunnel to the TLS server; any other request is handed to the http server
     * as it came.
     */
    private void accept() {
        while (!proxy.isClosed()) {
            try {
                final Socket client = proxy.accept();
                new Thread(() -> tunnel(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            boolean connect = head.toString().startsWith("CONNECT ");
            try (Socket server = new Socket("127.0.0.1", (connect ? https : http).getAddress().getPort())) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } else {
                    server.getOutputStream().write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                }
                Thread up = new Thread(() -> pipe(in, server));
                up.start();
                pipe(server.getInputStream(), c);
            }
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /**
     * A self-signed certificate for the hosts (made with the JDK's keytool), used as key store of
     * the TLS server and as the JVM's trust store.
     */
    private static SSLContext tls(String... hosts) throws Exception {
        File store = File.createTempFile("localweb", ".p12");
        store.delete();
        store.deleteOnExit();
        StringBuilder names = new StringBuilder();
        for (String host : hosts) {
            names.append(names.length() > 0 ? "," : "").append("dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localweb", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + hosts[0],
                "-ext", "SAN=" + names, "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }
}
