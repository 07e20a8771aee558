/*
 * Reads a JSON array without throwing. The wrapped array stays null when the text is null or fails
 * to parse, and every getter then returns null, false, zero or the given default. Element access
 * uses org.json opt methods. Typed conversion turns the array or element back into JSON text and
 * parses it with a new Gson.
 */
package org.garrotec.tool.net;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayResponse {
	private JSONArray js = null;
	public JsonArrayResponse(String response) {
		if(response != null) {
			try {
				js = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public JsonArrayResponse(JSONArray arrray) {
		js = arrray;
	}

	/**
	 * Navigates in place: the wrapped array becomes its nested array at index, or null if there is
	 * none, so later calls on this object no longer see the outer array.
	 */
	public JsonArrayResponse getArray(int index) {
		if(js != null) {
			js = js.optJSONArray(index);
		}
		return this;
	}
	public boolean getBoolean(int index) {
		if(js != null) {
			return js.optBoolean(index);
		}
		return false;
	}
	public double getDouble(int index) {
		if(js != null) {
			return js.optDouble(index);
		}
		return 0;
	}
	public int getInt(int index) {
		if(js != null) {
			return js.optInt(index);
		}
		return 0;
	}
	public long getLong(int index) {
		if(js != null) {
			return js.optLong(index);
		}
		return 0;
	}
	/**
	 * Unlike getArray, this returns a new reader and leaves this one unchanged.
	 */
	public JsonHttpResponse getObject(int index) {
		if(js != null) {
			return new JsonHttpResponse(js.optJSONObject(index));
		}
		return new JsonHttpResponse((JSONObject)null);
	}
	public String getString(int index) {
		if(js != null) {
			return js.optString(index);
		}
		return null;
	}
	/**
	 * clazz is an array type, e.g. User[].class; the whole current array is converted.
	 */
	public <E>E[] toArray(Class<E[]> clazz) {
		if(js != null) {
			return new Gson().fromJson(js.toString(), clazz);
		}
		return null;
	}
	public <E>List<E> toList(Class<E[]> clazz) {
		if(js == null) {
			return null;
		}
		// Arrays.asList gives a fixed-size list backed by the parsed array.
		return Arrays.asList(new Gson().fromJson(js.toString(), clazz));
	}
	public boolean getBoolean(int index,boolean nvl) {
		if(js != null) {
			return js.optBoolean(index,nvl);
		}
		return nvl;
	}
	public double getDouble(int index,double nvl) {
		if(js != null) {
			return js.optDouble(index,nvl);
		}
		return nvl;
	}
	public int getInt(int index,int nvl) {
		if(js != null) {
			return js.optInt(index,nvl);
		}
		return nvl;
	}
	public long getLong(int index,long nvl) {
		if(js != null) {
			return js.optLong(index,nvl);
		}
		return nvl;
	}
	public String getString(int index,String nvl) {
		if(js != null) {
			return js.optString(index,nvl);
		}
		return nvl;
	}
	/**
	 * optString yields the element's JSON text for Gson to parse; a missing element yields an
	 * empty string.
	 */
	public <E>E[] toArray(int index,Class<E[]> clazz) {
		if(js != null) {
			return new Gson().fromJson(js.optString(index), clazz);
		}
		return null;
	}
	public <T>T getObject(int index,Class<T> clazz) {
		if(js != null) {
			return new Gson().fromJson(js.optString(index), clazz);
		}
		return null;
	}
	public <E>List<E> toList(int index,Class<E[]> clazz) {
		if(js != null) {
			return Arrays.asList(new Gson().fromJson(js.optString(index), clazz));
		}
		return null;
	}
}
