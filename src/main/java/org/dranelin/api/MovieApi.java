/*
 * Interface reached through FanartApi.movie, whose get call returns that movie's MovieImages.
 */
package org.dranelin.api;

import org.dranelin.bean.MovieImages;
import org.garrotec.api.Api;
import org.garrotec.api.Request;

@Api
public interface MovieApi {
	@Request
	MovieImages get();
}
