package com.selnolia.poster.fragment.setting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.dormebex.TraktApi;

/**
 * What a user does on the web-service stand-in outside the app, for the settings tests: a form
 * sent from a browser (Trakt's activation page), and a look at the user's Trakt data.
 */
final class Stand {

    private Stand() {
    }

    /** A form posted from a browser; the page that comes back. */
    static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    /** The user's Trakt data at this path of the API, with the app's key and the user's token. */
    static String trakt(String path, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.trakt.tv/" + path).openConnection();
        connection.setRequestProperty("trakt-api-key", TraktApi.CLIENT_ID);
        connection.setRequestProperty("trakt-api-version", "2");
        connection.setRequestProperty("Authorization", "Bearer " + token);
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(bytes);
            }
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
