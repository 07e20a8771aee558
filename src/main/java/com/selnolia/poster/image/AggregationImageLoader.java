/*
 * A Glide model loader that turns a ScrapRequest into an image InputStream. buildLoadData first
 * refreshes the request's aggregation from the database when a main video info is attached, and
 * writes it back into the request. It then keys the load on the aggregation's id, image path, uri
 * and type, or on the request path alone when there is no aggregation. The inner fetcher later
 * reads that same request and resolves a local path or a remote url. It rewrites the known image
 * hosts from the current configuration and downloads through an OkHttp client cloned from one
 * shared static builder.
 */
package com.selnolia.poster.image;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.SSLSocketClient;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.selmeza.TMDb;
import app.database.DatabaseManager;
import app.localimage.ImageManager;
import app.poster.ScrapRequest;
import app.douban.parse.StringUtil;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

class AggregationImageLoader implements ModelLoader<ScrapRequest, InputStream> {

    Pattern credentialUrlPattern = Pattern.compile("^(http|https)://([^:]+):([^@]+)@([^:/]+)(:\\d+)?(/.*)?$");

    /**
     * Shared by every loader instance and created on first use by getBuilder. Fetches clone it
     * instead of changing it.
     */
    public static OkHttpClient.Builder builder;


    /**
     * Lazily creates the builder with the socket factory, trust manager and hostname verifier from
     * SSLSocketClient. Every later call returns that same builder.
     */
    public static OkHttpClient.Builder getBuilder() {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(
                    SSLSocketClient.getSSLSocketFactory(),
                    SSLSocketClient.getTrustManager()
            );
            builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        }
        return builder;
    }

    @Override
    public LoadData<InputStream> buildLoadData(final ScrapRequest scrapRequest, int width, int height, Options options) {
        Aggregation aggregation = scrapRequest.getAggregation();
        MainVideoInfo mainVideoInfo = scrapRequest.getMainVideoInfo();
        if (mainVideoInfo != null) {
            // With a main video info, the request's own aggregation is replaced by the row loaded
            // by id. If no row is found, aggregation becomes null and the path-only key below is
            // used.
            aggregation = DatabaseManager.getSession().getAggregationDao().load(mainVideoInfo.getAggregationId());
            if (aggregation != null) {
                HomeTheater.getTheater().getDataPresenter().setAggregationData(aggregation);
                // A season without a backdrop of its own shows its show's, as the collection screens do.
                if (scrapRequest.getType() == 2 && aggregation.getBackdropPath() == null && aggregation.getAggregation() instanceof SeasonInfo
                        && ((SeasonInfo) aggregation.getAggregation()).getBackdropPath() == null) {
                    Aggregation show = HomeTheater.getTheater().getDataPresenter().getAggregation(aggregation.getParentId());
                    // Keeps the season when the parent lookup returns nothing.
                    aggregation = show == null ? aggregation : show;
                }
                // The fetcher runs later on this same request, so the request must carry the
                // resolved aggregation and its image video info id.
                aggregation.setVideoInfoId(mainVideoInfo.getImgVideoInfoId());
                scrapRequest.setAggregation(aggregation);
            }
        }

        if (aggregation == null) {
            // Without an aggregation, the disk cache key is only the bytes of the request path.
            return new LoadData<>(new Key() {
                @Override
                public void updateDiskCacheKey(MessageDigest md) {
                    md.update(scrapRequest.getPath().getBytes());
                }
            }, new ImageDataFetcher(scrapRequest));
        }

        String uri = null;
        String path = null;
        // Type 1 keys on the poster and type 2 on the backdrop. Type 3 keys on the backdrop uri
        // with no path. Any other type leaves both null, so the key rests on id, type and temp.
        switch (scrapRequest.getType()) {
            case 2:
                path = aggregation.getBackdropPath();
                uri = ScrapTool.getAggregationBackdropUri(aggregation);
                break;
            case 1:
                path = aggregation.getPosterPath();
                uri = ScrapTool.getAggregationPosterUri(aggregation);
                break;
            case 3:
                uri = ScrapTool.getAggregationBackdropUri(aggregation);
                break;
        }
        return new LoadData<>(new ImageCacheKey(aggregation.getId(), path, uri, scrapRequest.getType(), scrapRequest.isTemp(),
                aggregation.getVideoInfoId()), new ImageDataFetcher(scrapRequest));
    }

    @Override
    public boolean handles(ScrapRequest model) {
        // Accepts every request, so this loader is tried for all ScrapRequest models.
        return true;
    }

    private class ImageDataFetcher implements DataFetcher<InputStream> {

        private ScrapRequest model;
        private InputStream stream = null;
        /**
         * Checked only once, right after the path is resolved, so a cancel that arrives during a
         * download does not stop it.
         */
        private boolean isCancel = false;

        ImageDataFetcher(ScrapRequest model) {
            this.model = model;
        }

        private InputStream fetchStream() throws Exception {
            ImageManager imageManager = HomeTheater.getTheater().getImageManager();
            // A path already on the request wins. Otherwise ImageManager picks one by type (1
            // poster, 3 logo, 2 backdrop), and the result is stored on the request so later calls
            // reuse it.
            String path = model.getPath();
            if (path == null) {
                switch (model.getType()) {
                    case 1:
                        path = imageManager.getPosterPath(model.getAggregation());
                        break;
                    case 3:
                        path = imageManager.getLogoPath(model.getAggregation());
                        break;
                    case 2:
                        path = imageManager.getBackdropPath(model.getAggregation(), true);
                        break;
                }
                model.setPath(path);
            }

            Log.i("AggregationFetcher", "loadDataWithRedirects: path = " + path);
            // A cancel seen here returns the current stream, normally null, which loadData then
            // reports as a failure.
            if (isCancel) {
                return stream;
            }
            if (path != null && !path.startsWith("http")) {//本地文件
                stream = new FileInputStream(path);
                return stream;
            }
            stream = null;
            String imgUrl;
            // Without an aggregation the path itself is the url. Type 3 never gets a url, so a
            // logo that is not a local file yields no stream. Other types ask ImageManager, for
            // the poster only when type is 1.
            if (model.getAggregation() == null) {
                imgUrl = model.getPath();
            } else {
                if (model.getType() == 3) {
                    imgUrl = null;
                } else {
                    imgUrl = imageManager.getImageUrl(model.getAggregation(), model.getType() == 1);
                }
            }
            Log.i("AggregationFetcher", "AggregationFetcher - loadDataWithRedirects: url = " + imgUrl);
            if (imgUrl != null) {
                if (path != null && !path.startsWith("http")) {//本地文件
                    stream = new FileInputStream(path);
                } else {
                    if (!imgUrl.startsWith("http")) {
                        if (imgUrl.startsWith("file://")){
                            try {
                                imgUrl = URLDecoder.decode(imgUrl.replace("file://", ""), "utf-8");
                            }catch (Exception e){

                            }
                        }
                        stream = new FileInputStream(imgUrl);
                    } else {
                        try {
                            String tmdbHost = HomeTheater.getTheater().getConfig().getTmdbHostIp();
                            String fanartHost = HomeTheater.getTheater().getConfig().getFanartHostIp();
                            String loadUrl = imgUrl;
                            // For the first image host, with its host ip configured: if the proxy
                            // is on and a proxy ip is set, the host name is swapped for that ip;
                            // if the proxy is off, the whole url is prefixed with
                            // selnoliaPosterPath. The second host is prefixed when its host ip is
                            // set. Any other url is left as is.
                            if (loadUrl.contains("http")) {
                                if (!StringUtil.isEmpty(tmdbHost) && loadUrl.contains("image.selmeza.org")) {
                                    if (TMDb.sUseProxy) {
                                        String tmdbProxyIp = HomeTheater.getTheater().getConfig().getTmdbProxyHostIp();
                                        if (!StringUtil.isEmpty(tmdbProxyIp)) {
                                            loadUrl = loadUrl.replace("image.selmeza.org", tmdbProxyIp);
                                        }
                                    } else {
                                        loadUrl = HomeTheater.selnoliaPosterPath + loadUrl;
                                    }
                                } else if (!StringUtil.isEmpty(fanartHost) && loadUrl.contains("assets.fanart.tv")) {
                                    loadUrl = HomeTheater.selnoliaPosterPath + loadUrl;
                                }
                            }
                            Log.i("AggregationFetcher", "AggregationFetcher - loadDataWithRedirects: loadUrl = " + loadUrl);
                            // build().newBuilder() yields a separate builder. The authenticator
                            // added below therefore stays with this request's client and never
                            // reaches the shared static builder.
                            OkHttpClient.Builder builder = AggregationImageLoader.this.getBuilder().build().newBuilder();
                            try {
                                // user:password embedded in the url is sent as basic auth
                                Matcher matcher = credentialUrlPattern.matcher(loadUrl);
                                if (matcher.find()){
                                    String username = matcher.group(2);
                                    String password = matcher.group(3);
                                    builder.authenticator(new Authenticator() {
                                        @Override
                                        public Request authenticate(Route route, Response response) throws IOException {
                                            String credential = Credentials.basic(username, password);
                                            return response.request().newBuilder()
                                                    .header("Authorization", credential)
                                                    .build();
                                        }
                                    });
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            OkHttpClient httpClient = builder.build();
                            Request request = new Request.Builder()
                                    .url(new URL(loadUrl))
                                    .get()
                                    .build();
                            // Blocks the calling thread. The body's stream is kept in the field so
                            // cleanup can close it later.
                            ResponseBody body = httpClient.newCall(request).execute().body();
                            if (body != null) {
                                stream = body.byteStream();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rethrown so that loadData can pass the error to Glide's callback.
                            throw e;
                        }
                    }
                }
            }
            return stream;
        }

        @Override
        public void cleanup() {
            // Nulling the field after closing makes a second cleanup call a no-op.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                stream = null;
            }
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            // Runs fetchStream synchronously. A thrown exception, or a null stream, is reported
            // through onLoadFailed, the null case as an IOException naming the path.
            InputStream result;
            try {
                result = fetchStream();
            } catch (Exception e) {
                callback.onLoadFailed(e);
                return;
            }
            if (result != null) {
                callback.onDataReady(result);
            } else {
                callback.onLoadFailed(new IOException("No image stream for " + model.getPath()));
            }
        }

        @Override
        public void cancel() {
            isCancel = true;
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    /**
     * Equality uses id, path, uri, type, temp and a lenient video info id check. The disk key
     * string leaves the video info id out.
     */
    private class ImageCacheKey implements Key {
        private Long aggregationId;
        private String imagePath;
        private String imageUri;
        private int type;
        private boolean temp;

        private Long videoInfoId;

        private ImageCacheKey(Long aggregationId, String imagePath, String imageUri, int type, boolean temp, Long videoInfoId) {
            this.aggregationId = aggregationId;
            this.imagePath = imagePath;
            this.imageUri = imageUri;
            this.type = type;
            this.temp = temp;
            this.videoInfoId = videoInfoId;

            // Rewrites path and uri with the host rules fetchStream uses, except that in proxy
            // mode the host name is removed rather than replaced. As a result, the key does not
            // depend on the proxy address.
            String tmdbHost = HomeTheater.getTheater().getConfig().getTmdbHostIp();
            String fanartHost = HomeTheater.getTheater().getConfig().getFanartHostIp();
            if (imagePath != null && imagePath.contains("http")) {
                if (!StringUtil.isEmpty(tmdbHost) && imagePath.contains("image.selmeza.org")) {
                    if (TMDb.sUseProxy) {
                        String tmdbProxyIp = HomeTheater.getTheater().getConfig().getTmdbProxyHostIp();
                        if (!StringUtil.isEmpty(tmdbProxyIp)) {
                            this.imagePath = imagePath.replace("image.selmeza.org", "");
                        }
                    } else {
                        this.imagePath = HomeTheater.selnoliaPosterPath + imagePath;
                    }
                } else if (!StringUtil.isEmpty(fanartHost) && imagePath.contains("assets.fanart.tv")) {
                    this.imagePath = HomeTheater.selnoliaPosterPath + imagePath;
                }
            }

            if (imageUri != null && imageUri.contains("http")) {
                if (!StringUtil.isEmpty(tmdbHost) && imageUri.contains("image.selmeza.org")) {
                    if (TMDb.sUseProxy) {
                        String tmdbProxyIp = HomeTheater.getTheater().getConfig().getTmdbProxyHostIp();
                        if (!StringUtil.isEmpty(tmdbProxyIp)) {
                            this.imageUri = imageUri.replace("image.selmeza.org", "");
                        }
                    } else {
                        this.imageUri = HomeTheater.selnoliaPosterPath + imageUri;
                    }
                } else if (!StringUtil.isEmpty(fanartHost) && imageUri.contains("assets.fanart.tv")) {
                    this.imageUri = HomeTheater.selnoliaPosterPath + imageUri;
                }
            }

        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Builds a space-separated string and skips null parts. For example, id 42, path
            // "/p.jpg", no uri, type 1 and temp false give "42 /p.jpg 1 false". A null id appends
            // "null".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(aggregationId);
            if (imagePath != null) {
                stringBuilder.append(" ").append(imagePath);
            }
            if (imageUri != null) {
                stringBuilder.append(" ").append(imageUri);
            }
            stringBuilder.append(" ").append(type).append(" ").append(temp);
            messageDigest.update(stringBuilder.toString().getBytes());
        }

        private String getImageUri() {
            return imageUri;
        }

        private String getImagePath() {
            return imagePath;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ImageCacheKey) {
                ImageCacheKey key = (ImageCacheKey) o;
                // Video info ids count as different only when both are non-null and unequal, so a
                // null on either side matches anything.
                boolean videoInfoIdEq = true;
                if (videoInfoId != null && key.getImgVideoInfoId() != null && !key.getImgVideoInfoId().equals(videoInfoId)) {
                    videoInfoIdEq = false;
                }
                // A key with a null aggregation id is never equal to anything, itself included.
                return aggregationId != null && aggregationId.equals(key.getId()) && type == key.type && temp == key.temp
                        && sameString(imagePath, key.getImagePath()) && sameString(imageUri, key.getImageUri()) && videoInfoIdEq;
            }
            return false;
        }

        private boolean sameString(String string1, String string2) {
            if (string1 == null) {
                return string2 == null;
            } else {
                return string1.equals(string2);
            }
        }

        public Long getId() {
            return aggregationId;
        }

        public Long getImgVideoInfoId() {
            return videoInfoId;
        }

        public int getType() {
            return type;
        }

        @Override
        public int hashCode() {
            // Leaves videoInfoId out because equals can treat keys with different or null video
            // info ids as equal, and equal keys must hash alike.
            return Objects.hash(aggregationId, imagePath, imageUri, type, temp);
        }
    }
}
