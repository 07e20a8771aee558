/*
 * Turns a trailer entry into a playable address according to its api code. For code 1 it passes a
 * YouTube watch URL built from the entry's key to the get_video_url function of the Python module
 * yt_info through Chaquopy. For code 2 it asks the Douban config API for the video source of the
 * entry's mid, and for code 4 it returns the stored url.
 */
package com.selnolia.poster.scrap.tool;

import android.util.Log;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;

import app.douban.DoubanConfig;

import java.net.URLDecoder;
import java.util.HashMap;

@Deprecated
public class TrailerTool {

    /**
     * Any failure in the Python call is printed and turned into null, which
     * TrailerApiTool.getVideoUrl reports as an empty string.
     */
    private static String getTmdbTrailer(VideoOfAggregation video) {
        try {
            Python py = Python.getInstance();
            PyObject pyObject = py.getModule("yt_info");
            String uri = "https://www.youtube.com/watch?v=" + video.getKey();
            String url = pyObject.callAttr("get_video_url",uri).toString();
            Log.d("YT_URL", "视频地址: " + url);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getDoubanTrailer(VideoOfAggregation video) {
        return DoubanConfig.getApi().getVideoSource(video.getMid());
    }

    /**
     * Every other code, including the 10000 used for local files, gives null.
     */
    public static String getTrailer(VideoOfAggregation video) {
        switch (video.getApi()) {
            case 1:
                return getTmdbTrailer(video);
            case 2:
                return getDoubanTrailer(video);
            case 4:
                return video.getUrl();
        }
        return null;
    }

    /**
     * Splits a query on '&' and then '=' and URL-decodes each value as UTF-8. A pair without '='
     * throws on kv[1]; that throw is printed and the pair skipped. A repeated key keeps its last
     * value.
     */
    private static HashMap<String, String> toJson(String query) {
        HashMap<String, String> json = new HashMap<>();
        String[] list = query.split("&");
        for (String value : list) {
            try {
                String[] kv = value.split("=");
                json.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
