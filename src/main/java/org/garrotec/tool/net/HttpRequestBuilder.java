/*
 * Fluent wrapper that builds and runs one OkHttp request and returns the body as text. Query
 * params are appended to the base URL, form data or an explicit body feed POST, and headers
 * collect on one shared Request.Builder. get and post read these fields when called, so setters
 * must come first. Nothing is thrown: a non-2xx status, a missing body or an IOException each give
 * null, which the Json wrappers turn into empty readers.
 */
package org.garrotec.tool.net;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequestBuilder {

	private String baseUrl;
	private Request.Builder builder = new Request.Builder();
	/**
	 * params go to the query string; datas become form fields only when no explicit body is set.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private Map<String, String> datas = new HashMap<String, String>();
	private RequestBody body = null;
	/**
	 * With responseCharset null, OkHttp decodes the text using the response's Content-Type
	 * charset.
	 */
	private String requestCharset = "UTF-8", responseCharset = null;
	/**
	 * All three timeouts are in seconds.
	 */
	private long readTimeout = 20, writeTimeout = 20, connectTimeout = 20;

	
	private HttpRequestBuilder(String baseUrl) {
		super();
		this.baseUrl = baseUrl;
	}

	/**
	 * Keys are appended as given and values are URL-encoded with requestCharset. HashMap order
	 * leaves parameter order unfixed. If encoding fails, the exception is printed and the params
	 * after the failing one are left off.
	 */
	private String buildUrl() {
		StringBuilder sb = new StringBuilder(baseUrl);
		if(!params.isEmpty()) {
			sb.append("?");
			boolean start=true;
			try {
				for(Entry<String, String> entry:params.entrySet()) {
					if(start) {
						start = false;
					} else {
						sb.append("&");
					}
					sb.append(entry.getKey())
					.append("=").append(URLEncoder.encode(entry.getValue(), requestCharset));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	/**
	 * A new client is built for each call, with a pool that keeps at most 5 idle connections for
	 * one second.
	 */
	private String request(Request request) throws IOException {
		OkHttpClient client = new OkHttpClient.
				Builder().
				readTimeout(readTimeout, TimeUnit.SECONDS).
				writeTimeout(writeTimeout, TimeUnit.SECONDS).
				connectTimeout(connectTimeout, TimeUnit.SECONDS).
				connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS)).
				build();
		Response response = client.newCall(request).execute();
		if(response.isSuccessful()) {
			ResponseBody body = response.body();
			if(body != null) {
				String s = null;
				byte[] bytes  = new byte[0];
				try {
					// the body can only be read once
					if(responseCharset != null) {
						bytes = body.bytes();
					} else {
						s = body.string();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					body.close();
				}
				// If bytes() failed, bytes is still empty and the result is an empty string; an
				// unknown charset name throws, and get or post then returns null.
				if(responseCharset != null) {
					return new String(bytes, responseCharset);
				}
				return s;
			}
		}
		response.close();
		return null;
	}

	public String get() {
		try {
			return request(builder.url(buildUrl()).build());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * A body from setBody or setJsonBody wins; otherwise datas form a URL-encoded form, which is
	 * empty if none were added.
	 */
	public String post() {
		try {
			RequestBody body = this.body;
			if(body == null) {
				FormBody.Builder builder = new FormBody.Builder();
				if(!datas.isEmpty()) {
					for(Entry<String, String>entry:datas.entrySet()) {
						builder.add(entry.getKey(), entry.getValue());
					}
				}
				body = builder.build();
			}
			return request(this.builder.
					url(buildUrl()).
					post(body).
					build());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static HttpRequestBuilder builder(String baseUrl) {
		return new HttpRequestBuilder(baseUrl);
	}
	public HttpRequestBuilder addData(String key,Object obj) {
		datas.put(key, String.valueOf(obj));
		return this;
	}
	public HttpRequestBuilder addHeader(String key,Object val) {
		builder.addHeader(key, String.valueOf(val));
		return this;
	}
	public HttpRequestBuilder addParam(String key,Object obj) {
		params.put(key, String.valueOf(obj));
		return this;
	}
	/**
	 * A null result from get gives a reader whose getters all return defaults.
	 */
	public JsonArrayResponse getArrayRespose() {
		return new JsonArrayResponse(get());
	}
	public JsonHttpResponse getRespose() {
		return new JsonHttpResponse(get());
	}
	public JsonArrayResponse postArrayRespose() {
		return new JsonArrayResponse(post());
	}
	public JsonHttpResponse postRespose() {
		return new JsonHttpResponse(post());
	}
	public HttpRequestBuilder setBody(RequestBody body) {
		this.body = body;
		return this;
	}
	
	public HttpRequestBuilder setConnectTimeout(long connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}
	public HttpRequestBuilder setJsonBody(String body) {
		// Replaces any earlier body, so post then ignores datas.
		this.body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), body);
		return this;
	}
	public HttpRequestBuilder setReadTimeout(long readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}
	public HttpRequestBuilder setRequestCharset(String requestCharset) {
		this.requestCharset = requestCharset;
		return this;
	}
	public HttpRequestBuilder setResponseCharset(String responseCharset) {
		this.responseCharset = responseCharset;
		return this;
	}
	public HttpRequestBuilder setWriteTimeout(long writeTimeout) {
		this.writeTimeout = writeTimeout;
		return this;
	}
}
