/*
 * Builds dynamic proxies for interfaces annotated with Api and turns each interface method call
 * into an HTTP GET whose response is parsed as JSON into the method's return type. A method whose
 * return type also carries Api does not send a request. Instead it returns a nested proxy whose
 * base URL extends the parent's with more path segments. Any other method is terminal: it builds
 * the query string, fetches the body, optionally trims it with a regex, and deserializes it. The
 * same ApiRequest fetcher passes from parent to child proxies, so one fetcher serves a whole
 * chain.
 */
package org.garrotec.api;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garrotec.tool.Toolc;

public class ApiProxy implements InvocationHandler, ApiRequest {
	private ApiRequest apiRequest;

	private String url;

	public ApiProxy(String url) {
		this(url, null);
	}

	public ApiProxy(String url, ApiRequest apiRequest) {
		// With no fetcher given, the proxy itself is the fetcher, so requests go through
		// Toolc.httpGet.
		this.apiRequest = apiRequest == null ? this : apiRequest;
		this.url = url;
	}

	@Override
	public String httpGet(String url) {
		return Toolc.httpGet(url);
	}

	public static <A> A getApi(Class<A> apiClass) {
		return getApi(apiClass, null);
	}

	public static <A> A getApi(Class<A> apiClass, ApiRequest apiRequest) {
		Api api = apiClass.getAnnotation(Api.class);
		if (api == null) {
			throw new RuntimeException("Only support classes annotated with Api");
		}
		// The Api value becomes the root base URL, and every call on the returned object lands in
		// invoke.
		return apiClass.cast(Proxy.newProxyInstance(ApiProxy.class.getClassLoader(), new Class[] { apiClass }, new ApiProxy(api.value(), apiRequest)));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {
			Request request = method.getAnnotation(Request.class);
			String url = "";
			String defaultParams = "";
			String filter = "";
			// Without a Request annotation these defaults hold: empty path, no default params, no
			// filter and no cover.
			boolean cover = false;
			if (request != null) {
				url = request.value();
				cover = request.cover();
				defaultParams = request.defaultParams();
				filter = request.filter();
			}
			Class<?> returnType = method.getReturnType();
			// A return type carrying Api marks a navigation step rather than a request.
			Api api = returnType.getAnnotation(Api.class);
			if (api == null){
				// params only for end method
				if(!cover){
					// With cover set, the Request value is used as the full URL; otherwise it is
					// glued to the base with no separator added.
					url = this.url+url;
				}
				StringBuilder sb = new StringBuilder(defaultParams);
				if (args != null && args.length > 0){
					Class<?>[] paramTypes = method.getParameterTypes();
					Annotation[][] annotations = method.getParameterAnnotations();
					for (int i = 0; i < paramTypes.length; i++) {
						Param param = null;
						// Only the first Param annotation on a parameter counts, and parameters
						// without one are left out of the query.
						for (Annotation anno : annotations[i]) {
							if (anno instanceof Param) {
								param = (Param) anno;
								break;
							}
						}
						if (param != null){
							if(sb.length() > 0){
								sb.append("&");
							}
							String key = param.value();
							// A null argument becomes the text "null".
							String value = String.valueOf(args[i]);
							// A key such as "q,UTF-8" splits at its last comma into key "q" and
							// charset "UTF-8", and the value is URL-encoded with that charset.
							// Without a comma the value is appended raw.
							int index = key.lastIndexOf(',');
							if (index != -1){
								String encode = key.substring(index+1);
								key = key.substring(0, index);
								value = URLEncoder.encode(value, encode);
							}
							sb.append(key).append("=").append(value);
						}
					}
				}
				if(sb.length() > 0){
					url += "?"+sb.toString();
				}
				String resultString = apiRequest.httpGet(url);
				// A null body returns null without attempting to parse it.
				if (resultString == null){
					return null;
				}
				
				// filter
				if (!TextUtils.isEmpty(filter)){
					Matcher matcher = Pattern.compile(filter).matcher(resultString);
					// The first regex match replaces the body; when nothing matches, the whole
					// body is parsed.
					if (matcher.find()){
						resultString = matcher.group();
					}
				}
				// A GsonApiRequest can supply its own configured Gson; otherwise a default Gson is
				// used.
				if(apiRequest instanceof GsonApiRequest){
					return ((GsonApiRequest) apiRequest).buildGson().fromJson(resultString, returnType);
				}
				return new Gson().fromJson(resultString, returnType);
			}else{
				// check parent url
				String childUrl;
				if(cover){
					childUrl = url;
				}else{
					if(TextUtils.isEmpty(url)){
						url = method.getName();
					}
					childUrl = this.url+"/"+url;
				}
				if (args != null && args.length > 0){
					childUrl += "/"+args[0];	
				}
				return returnType.cast(Proxy.newProxyInstance(ApiProxy.class.getClassLoader(), new Class[] { returnType }, new ApiProxy(childUrl, apiRequest)));
			}
		} catch (Exception e) {
			// Any exception (encoding, regex, parsing or network) is printed and the call returns
			// null.
			e.printStackTrace();
		}
		return null;
	}

}
