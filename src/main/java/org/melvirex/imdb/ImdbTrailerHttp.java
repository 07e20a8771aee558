/*
 * Collects MP4 trailer URLs for an IMDb title id. The trailer gallery page is fetched with Jsoup,
 * not httpGet, so the custom headers and timeouts do not apply to it; each gallery item becomes a
 * MovieVideo with link, video id, image and title. For each video id the video page is fetched
 * through get, the embedded playback JSON is cut out of the raw text, and the first "video/mp4"
 * encoding's URL is wrapped in the Apple clip structure under the 1080 size slot with the gallery
 * title. This lets callers handle both sources with one type. Failures for a single item or video
 * are logged and skipped.
 */
package org.melvirex.imdb;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jaltetor.bean.MovieVideo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.melvirex.apple.bean.AppleTrailersBean;
import org.melvirex.imdb.bean.ImdbTrailerBean;

/**
 * Imdb Trailer
 */
public class ImdbTrailerHttp {

    /**
     * Timeouts in milliseconds, static and shared by all instances; they apply only to requests
     * made through get or httpGet.
     */
    public static int sConnectTimeout = 20000;
    public static int sReadTimeout =  20000;

    private String data;
    private String name;
    private boolean autoLanguage = true;
    private HashMap<String, String> requestProperties = new HashMap<>();

    public ImdbTrailerHttp setData(String data) {
        this.data = data;
        return this;
    }

    public ImdbTrailerHttp setAutoLanguage(boolean autoLanguage) {
        this.autoLanguage = autoLanguage;
        return this;
    }

    public ImdbTrailerHttp setRequestProperty(String key, String value) {
        requestProperties.put(key, value);
        return this;
    }

    public String get(String url) {
        return httpGet(url, sConnectTimeout, sReadTimeout, requestProperties);
    }


    private List<MovieVideo> getImdbInfo(String imdbId) {
        try {
            String url = String.format("https://www.imdb.com/title/%s/videogallery/content_type-trailer/?ref_=ttvi_ref_typ", imdbId);
            Document doc = Jsoup.connect(url).get();
            // If there is no "div#wrapper", selectFirst returns null, the chain throws, and null
            // is returned. An empty selection passes on to parseVideos, which then fails on
            // first() and returns null.
            Elements flatland = doc.body().selectFirst("div#wrapper").select("div#root.redesign")
                    .select("div#pagecontent.pagecontent").select("div#content-2-wide.redesign")
                    .select("div#main").select("div.article").select("div#video_gallery_content.header");
            if (flatland != null) {
                return parseVideos(flatland);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private List<MovieVideo> parseVideos(Elements videoElements) {
        try {
            // Items are the children of the first child of the first "div.search-results" block.
            Elements items = videoElements.select("div.search-results").first().children().first().children();
            List<MovieVideo> videos = new ArrayList<>();
            for (Element item : items) {
                // Each item has its own try, so an item without a link or an h2 heading is skipped
                // while the rest are kept.
                try {
                    MovieVideo mv = new MovieVideo();
                    Element a = item.selectFirst("a");
                    mv.setUri(a.attr("href"));
                    mv.setVideoId(a.attr("data-video"));
                    // Reads the "loadlate" attribute of the gallery image; Jsoup returns an empty
                    // string when no such image matches.
                    mv.setImage(a.select("img.loadlate.video").attr("loadlate"));
                    Element h2 = item.selectFirst("h2");
                    mv.setTitle(h2.selectFirst("a").text());
                    videos.add(mv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return videos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<AppleTrailersBean.ClipsBean> getTrailers(String imdbId) {
        List<AppleTrailersBean.ClipsBean> clipsBeanList = new ArrayList<>();
        List<MovieVideo> videos = getImdbInfo(imdbId);
        if (videos != null) {
            for (MovieVideo video : videos) {
                try {
                    String videoId = video.getVideoId();
                    // Videos without a data-video id are skipped without a request.
                    if (!TextUtils.isEmpty(videoId)) {
                        String searchUrl = "https://www.imdb.com/video/" + videoId + "?ref_=ttvi_vi_imdb_1";
                        String json = get(searchUrl);
                        if (json != null) {
                            // The start offset skips the 15-character "playbackData": marker plus
                            // 3 more characters, and the end stops 3 characters before the
                            // ,"videoInfoKey" marker. Removing every backslash unescapes the
                            // embedded JSON. If either marker is missing, the indices go wrong
                            // (start 17, end -4), substring throws, and this video is skipped.
                            String format = json.substring(json.lastIndexOf("\"playbackData\":") + 18, json.indexOf(",\"videoInfoKey\"") - 3).replace("\\", "");
                            Gson gson = new Gson();
                            ImdbTrailerBean imdbTrailerBean = gson.fromJson(format, ImdbTrailerBean.class);
                            // Only the first MP4 encoding is kept, because of the break below. A
                            // null MIME type throws and skips this video.
                            for (ImdbTrailerBean.VideoLegacyEncodingsBean videoLegacyEncoding : imdbTrailerBean.getVideoLegacyEncodings()) {
                                if (videoLegacyEncoding.getMimeType().equals("video/mp4")) {
                                    String url = videoLegacyEncoding.getUrl();
                                    AppleTrailersBean.ClipsBean clipsBean = new AppleTrailersBean.ClipsBean(
                                            new AppleTrailersBean.ClipsBean.VersionsBean(
                                                    new AppleTrailersBean.ClipsBean.VersionsBean.EnusBean(
                                                            new AppleTrailersBean.ClipsBean.VersionsBean.EnusBean.SizesBean(
                                                                    new AppleTrailersBean.ClipsBean.VersionsBean.EnusBean.SizesBean.Hd1080Bean(url)))));
                                    clipsBean.setTitle(video.getTitle());
                                    clipsBeanList.add(clipsBean);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Never null; it is empty when the gallery could not be read or no video produced an MP4
        // URL.
        return clipsBeanList;
    }

    public static String httpGet(String spec, int connectTimeOut, int  readTimeOut) {
        // Passes null headers, which the overload checks before use.
        return httpGet(spec, connectTimeOut, readTimeOut, null);
    }

    /**
     * Unlike the Apple client, there is no delay before the request. Non-200 responses return
     * null, and body lines are joined without separators.
     */
    private static String httpGet(String spec, int connectTimeOut, int readTimeOut, HashMap<String, String> headers) {
        String result = null;
        InputStream inputstream = null;
        try {
            URL url = new URL(spec);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(connectTimeOut);
            connection.setReadTimeout(readTimeOut);
            connection.addRequestProperty("User-Agent",
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.1.3 Safari/605.1.15");
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputstream = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputstream));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
