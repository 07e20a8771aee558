// Stand-in for the app's Python module yt_info, run through Chaquopy, which finds a playable URL
// for a YouTube watch page. It reads the page (GET <watch url>) and takes, from the player
// response the page embeds ("ytInitialPlayerResponse = {...}"), the URL of the tallest format
// that holds both picture and sound (streamingData.formats[].url).
package com.chaquo.python;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

class YtInfo {

    static String getVideoUrl(String watchUrl) {
        String page;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(watchUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                page = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            throw new RuntimeException("yt_info: cannot read " + watchUrl, e);
        }
        int start = page.indexOf("ytInitialPlayerResponse");
        start = start == -1 ? -1 : page.indexOf('{', start);
        if (start == -1) {
            throw new RuntimeException("yt_info: no player response in " + watchUrl);
        }
        JsonObject response = JsonParser.parseReader(new JsonReader(new StringReader(page.substring(start)))).getAsJsonObject();
        String url = null;
        int height = -1;
        JsonObject streamingData = response.getAsJsonObject("streamingData");
        JsonArray formats = streamingData == null ? null : streamingData.getAsJsonArray("formats");
        if (formats != null) {
            for (JsonElement element : formats) {
                JsonObject format = element.getAsJsonObject();
                int h = format.has("height") ? format.get("height").getAsInt() : 0;
                if (format.has("url") && h > height) {
                    url = format.get("url").getAsString();
                    height = h;
                }
            }
        }
        if (url == null) {
            throw new RuntimeException("yt_info: no playable format in " + watchUrl);
        }
        return url;
    }
}
