/*
 * Fetches a URL body as a string for ApiProxy, and may also supply the Gson used for parsing.
 */
package org.garrotec.api;

import com.google.gson.Gson;

/**
 * get the web content
 * 
 */
public interface ApiRequest {
	public String httpGet(String url);
	
	public static interface GsonApiRequest extends ApiRequest{
		public Gson buildGson();
	}
}
