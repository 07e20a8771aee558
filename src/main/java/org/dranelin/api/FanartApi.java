/*
 * Root interface for ApiProxy: movie and tv each take an id and return a further API interface.
 */
package org.dranelin.api;

import org.garrotec.api.Api;
import org.garrotec.api.Request;

@Api("https://webservice.fanart.tv/v3")
public interface FanartApi {
	@Request("movies")
	MovieApi movie(String id);

	@Request("tv")
	TvApi tv(String id);
}
