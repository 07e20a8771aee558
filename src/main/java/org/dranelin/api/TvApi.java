package org.dranelin.api;

import org.dranelin.bean.TvImages;
import org.garrotec.api.Api;
import org.garrotec.api.Request;

/**
 * Returned by FanartApi.tv(id); get() performs the lookup for that TVDB id.
 */
@Api
public interface TvApi {
	@Request
	TvImages get();
}
