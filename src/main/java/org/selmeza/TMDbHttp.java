/*
 * Builds TMDb request URLs step by step and sends them with HttpURLConnection. An instance keeps a
 * base url, a query string seeded with the api key, headers and a body. The chained setters and
 * addParam calls fill these, and get, post or delete send url plus query using the charset,
 * timeouts, language and auth token held statically in TMDb. The static http methods return the
 * body lines joined together, or null on an unaccepted status or any exception, which is printed.
 * GET and POST pause 200 ms first; DELETE does not.
 */
package org.selmeza;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TMDbHttp {
    private String url;
    /**
     * Request body for post and delete; null or empty means nothing is written.
     */
    private String data;
    /**
     * Query string that always starts with "?api_key=", so every added parameter is joined with
     * '&'.
     */
    private String params;
    /**
     * Headers used only by post and delete; get does not send them.
     */
    private HashMap<String, String> requestProperties;
    private boolean autoLanguage = true;

    public TMDbHttp(String url) {
        // The api key is copied into the query when the object is built, so later changes to
        // TMDb.sApiKey do not affect this instance.
        this.params = "?api_key=" + TMDb.sApiKey;
        this.requestProperties = new HashMap<>();
        this.url = url;
    }

    public TMDbHttp setData(String data) {
        this.data = data;
        return this;
    }

    public TMDbHttp setAutoLanguage(boolean autoLanguage) {
        this.autoLanguage = autoLanguage;
        return this;
    }

    public TMDbHttp addParam(String key, int value) {
        // Numeric overloads append the value's string form unencoded, so addParam("page", 2) adds
        // "&page=2"; keys are never encoded.
        this.params += "&" + key + "=" + value;
        return this;
    }

    public TMDbHttp addParam(String key, float value) {
        this.params += "&" + key + "=" + value;
        return this;
    }

    public TMDbHttp addParam(String key, double value) {
        this.params += "&" + key + "=" + value;
        return this;
    }

    public TMDbHttp addParam(String key, String value) {
        try {
            // Only the value is URL-encoded, so "a b" becomes "a+b". If the charset is unsupported
            // the parameter is left out entirely, and a null value throws an uncaught
            // NullPointerException.
            this.params += "&" + key + "=" + URLEncoder.encode(value, TMDb.sCharsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TMDbHttp addParam(String key, long value) {
        this.params += "&" + key + "=" + value;
        return this;
    }

    public TMDbHttp addParam(String key, short value) {
        this.params += "&" + key + "=" + value;
        return this;
    }

    public TMDbHttp setRequestProperty(String key, String value) {
        // A repeated key replaces the earlier header value.
        this.requestProperties.put(key, value);
        return this;
    }

    /**
     * Each call sends language once, without keeping it in params. post() and delete() never add
     * it.
     */
    public String get() {
        String savedParams = params;
        if (autoLanguage && (TMDb.sLanguage != null)) {
            addParam("language", TMDb.sLanguage);
        }
        // Example: params "?api_key=K&page=1" with language "en-US" sends
        // "...&page=1&language=en-US", then params is reset so a second get does not add language
        // twice.
        String spec = url + params;
        params = savedParams;
        return httpGet(spec, TMDb.sCharsetName, TMDb.sConnectTimeout, TMDb.sReadTimeout);
    }

    public String post() {
        // The query is sent as is, with no language added and no Authorization header unless one
        // was put in requestProperties.
        return httpPost(url + params, this.requestProperties, data, TMDb.sCharsetName, TMDb.sConnectTimeout, TMDb.sReadTimeout);
    }

    public String delete() {
        return httpDelete(url + params, this.requestProperties, data, TMDb.sCharsetName, TMDb.sConnectTimeout, TMDb.sReadTimeout);
    }

    public static String httpGet(String spec, String charsetName, int connectTimeOut, int readTimeOut) {
        try {
            // A fixed 200 ms pause comes before every GET. An interrupt restores the interrupt
            // flag and the request is skipped, returning null.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        String result = null;
        InputStream inputstream = null;
        HttpURLConnection connection = null;
        try {
            String url = spec;
            // Chinese and Russian requests go through a caching proxy
            if (TMDb.sLanguage != null && (TMDb.sLanguage.matches("zh(-CN)?") || TMDb.sLanguage.startsWith("ru"))) {
                // The whole original URL, api key included, is encoded as UTF-8 into one link
                // parameter regardless of charsetName.
                url = "https://api.mediaproxy.example/v.php?v=tmdb&cachetime=43200&link=" + URLEncoder.encode(spec, "UTF-8");
            }
            URL urlGet = new URL(url);
            connection = (HttpURLConnection) urlGet.openConnection();
            connection.setConnectTimeout(connectTimeOut);
            connection.setReadTimeout(readTimeOut);
            // The bearer token goes with both direct and routed requests, alongside the api key in
            // the query.
            connection.addRequestProperty("Authorization", "Bearer " + TMDb.sApiAuth);
            // Asking for the response code sends the request; any status other than 200, 201
            // included, leaves result null.
            if (connection.getResponseCode() == 200) {
                inputstream = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputstream, charsetName));
                String line = "";
                StringBuilder sb = new StringBuilder();
                // readLine strips line terminators, so a multi-line body comes back joined with no
                // separators.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not reading succeeded, closing the stream first and then
            // disconnecting.
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Like httpGet, but the body also on 201 Created. Language routing and the Authorization
     * header are not applied here.
     */
    public static String httpPost(String spec, Map<String, String> requestProperties, String data, String charsetName, int connectTimeOut, int readTimeOut) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        String result = null;
        InputStream inputstream = null;
        HttpURLConnection connection = null;
        try {
            URL urlGet = new URL(spec);
            connection = (HttpURLConnection) urlGet.openConnection();
            connection.setDoOutput(true);
            //指定提交方式为POST
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(connectTimeOut);
            connection.setReadTimeout(readTimeOut);
            // Headers must be set before getOutputStream, since opening the body stream connects
            // and fixes the request headers.
            if (requestProperties != null && requestProperties.size() > 0) {
                for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if (!TextUtils.isEmpty(data)) {
                // The writer uses the platform default charset, not charsetName, and no
                // Content-Type is added unless one is in requestProperties.
                OutputStreamWriter pw = new OutputStreamWriter(connection.getOutputStream());
                pw.write(data);
                pw.flush();
                pw.close();
            }
            if (connection.getResponseCode() == 200 || connection.getResponseCode() == 201) {
                inputstream = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputstream, charsetName));
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            }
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
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Same flow as httpPost but with no 200 ms pause, method DELETE, and a body read only on
     * status 200.
     */
    public static String httpDelete(String spec, Map<String, String> requestProperties, String data, String charsetName, int connectTimeOut, int readTimeOut) {
        String result = null;
        InputStream inputstream = null;
        HttpURLConnection connection = null;
        try {
            URL urlGet = new URL(spec);
            connection = (HttpURLConnection) urlGet.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("DELETE");
            connection.setConnectTimeout(connectTimeOut);
            connection.setReadTimeout(readTimeOut);
            if (requestProperties != null && requestProperties.size() > 0) {
                for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            if (!TextUtils.isEmpty(data)) {
                OutputStreamWriter pw = new OutputStreamWriter(connection.getOutputStream());
                pw.write(data);
                pw.flush();
                pw.close();
            }
            if (connection.getResponseCode() == 200) {
                inputstream = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputstream, charsetName));
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            }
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
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
