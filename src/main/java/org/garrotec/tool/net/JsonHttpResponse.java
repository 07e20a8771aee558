/*
 * Reads a JSON object without throwing, in the same way as JsonArrayResponse. A null or
 * unparseable response leaves it empty, and the getters then return defaults. getObject narrows
 * this reader in place, while getArray returns a new JsonArrayResponse, so a chain such as
 * getObject("data").getArray("items") reads nested values.
 */
package org.garrotec.tool.net;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpResponse {

	private JSONObject js = null;
	public JsonHttpResponse(String response) {
		if(response != null) {
			try {
				js = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public JsonHttpResponse(JSONObject response) {
		js = response;
	}
	public JsonArrayResponse getArray(String key) {
		if(js != null) {
			return new JsonArrayResponse(js.optJSONArray(key));
		} 
		return new JsonArrayResponse((JSONArray)null);
	}
	public boolean getBoolean(String key) {
		if(js != null) {
			return js.optBoolean(key);
		} 
		return false;
	}
	public double getDouble(String key) {
		if(js != null) {
			// 0 is passed as the default, so a missing key reads as 0 like the other numeric
			// getters.
			return js.optDouble(key,0);
		} 
		return 0;
	}
	public int getInt(String key) {
		if(js != null) {
			return js.optInt(key);
		} 
		return 0;
	}
	public long getLong(String key) {
		if(js != null) {
			return js.optLong(key);
		} 
		return 0;
	}
	/**
	 * Mutates this reader and returns it; keep a separate reader if the outer object is still
	 * needed.
	 */
	public JsonHttpResponse getObject(String key) {
		if(js != null) {
			js = js.optJSONObject(key);
		}
		return this;
	}
	public String getString(String key) {
		if(js != null) {
			return js.optString(key);
		} 
		return null;
	}
	
	/**
	 * optString returns the value's JSON text, or the string itself if the value is a string, and
	 * Gson parses that into the array type clazz.
	 */
	public <E>E[] toArray(String key,Class<E[]> clazz) {
		if(js != null) {
			return new Gson().fromJson(js.optString(key), clazz);
		} 
		return null;
	}
	public <E>List<E> toList(String key,Class<E[]> clazz) {
		if(js != null) {
			return Arrays.asList(new Gson().fromJson(js.optString(key), clazz));
		} 
		return null;
	}
	/**
	 * Converts the current object, which after getObject calls is the nested one.
	 */
	public <T>T toObject(Class<T> clazz) {
		if(js != null) {
			return new Gson().fromJson(js.toString(), clazz);
		} 
		return null;
	}
	public boolean getBoolean(String key,boolean nvl) {
		if(js != null) {
			return js.optBoolean(key,nvl);
		} 
		return nvl;
	}
	public double getDouble(String key,double nvl) {
		if(js != null) {
			return js.optDouble(key, nvl);
		} 
		return nvl;
	}
	public int getInt(String key,int nvl) {
		if(js != null) {
			return js.optInt(key,nvl);
		} 
		return nvl;
	}
	public long getLong(String key,long nvl) {
		if(js != null) {
			return js.optLong(key,nvl);
		} 
		return nvl;
	}
	public <T>T getObject(String key,Class<T> clazz) {
		if(js != null) {
			return new Gson().fromJson(js.optString(key), clazz);
		} 
		return null;
	}
	public String getString(String key,String nvl) {
		if(js != null) {
			return js.optString(key, nvl);
		} 
		return nvl;
	}
}
