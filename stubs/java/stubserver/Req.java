// Part of the stand-in web server for the services the app calls (see StubServer): one HTTP
// request as the handlers read it.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Req {
    final String method;
    final String host;
    /** Decoded path, e.g. "/3/search/movie". */
    final String path;
    /** The raw query without '?', or "". */
    final String rawQuery;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    /** Header names in lower case. */
    final Map<String, String> headers;
    final byte[] body;

    Req(String method, String host, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method.toUpperCase(Locale.ROOT);
        this.host = host.toLowerCase(Locale.ROOT);
        this.path = path == null || path.isEmpty() ? "/" : path;
        this.rawQuery = rawQuery == null ? "" : rawQuery;
        this.headers = headers;
        this.body = body == null ? new byte[0] : body;
        for (String pair : this.rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq == -1 ? pair : pair.substring(0, eq));
            String value = eq == -1 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** A request for an absolute URL, as the proxies pass one on. */
    static Req forUrl(String method, String url, Map<String, String> headers, byte[] body) {
        URI uri = URI.create(url.replace(" ", "%20"));
        return new Req(method, uri.getHost(), uri.getPath(), uri.getRawQuery(), headers, body);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    String param(String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    String param(String key, String def) {
        String value = param(key);
        return value == null ? def : value;
    }

    int intParam(String key, int def) {
        try {
            return Integer.parseInt(param(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    List<String> params(String key) {
        List<String> values = params.get(key);
        return values == null ? Collections.emptyList() : values;
    }

    String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The path split at '/', without empty parts: "/3/movie/27205" gives [3, movie, 27205]. */
    String[] parts() {
        List<String> list = new ArrayList<>();
        for (String p : path.split("/")) {
            if (!p.isEmpty()) {
                list.add(p);
            }
        }
        return list.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return method + " " + host + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
    }
}
