/*
 * Asks ApiProxy for a FanartApi on each call to fetch movie or TV images by id, passing
 * FANART_REQUEST, whose httpGet appends the current sApiKey as an api_key query parameter and then
 * calls Toolc.httpGet.
 */
package org.dranelin;

import org.dranelin.api.FanartApi;
import org.dranelin.bean.MovieImages;
import org.dranelin.bean.TvImages;
import org.garrotec.api.ApiProxy;
import org.garrotec.api.ApiRequest;
import org.garrotec.tool.Toolc;

public class Fanart {
	public static String sApiKey = "YOUR_FANART_API_KEY";

	private static final ApiRequest FANART_REQUEST = new ApiRequest() {
		@Override
		public String httpGet(String url) {
			url += "?api_key=" + sApiKey;
			return Toolc.httpGet(url);
		}
	};

	private static FanartApi getApi() {
		return ApiProxy.getApi(FanartApi.class, FANART_REQUEST);
	}

	public static MovieImages getMoviePhotos(String id) {
		return getApi().movie(id).get();
	}

	public static TvImages getTvPhotos(String id) {
		return getApi().tv(id).get();
	}
}
