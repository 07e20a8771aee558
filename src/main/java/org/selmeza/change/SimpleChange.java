/*
 * A change record that parses the value and original_value JSON strings into key maps. Its typed
 * getters cast on read, and subclasses may fill the maps entry by entry instead.
 */
package org.selmeza.change;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class SimpleChange extends ChangeItem {

	/**
	 * Malformed JSON is printed and an empty map is returned.
	 */
	HashMap<String,Object> jsonToMap(String json){
		HashMap<String,Object> map=new HashMap<String,Object>();
		try{
			JSONObject jobj=new JSONObject(json);
			for(Iterator<?> it=jobj.keys();it.hasNext();){
				String key=(String)(it.next());
				map.put(key, jobj.opt(key));
			}
		}catch(Exception e){e.printStackTrace();}
		return map;
	}
	/**
	 * The cast is unchecked, so a mismatched type throws ClassCastException at the caller's
	 * assignment rather than here.
	 */
	public final <E> E getOriginalValue(final String key){
		Object o=originalValue.get(key);
		return o==null?null:(E)o;
	}
	public final <E> E getValue(final String key){
		Object o=value.get(key);
		return o==null?null:(E)o;
	}
	@Override protected void onParseOriginalValue(Object value){
		// This replaces the whole map, dropping any entries saved before it.
		originalValue=jsonToMap((String)value);
	}
	@Override protected void onParseValue(Object value){
		this.value=jsonToMap((String)value);}
	/**
	 * Adds to the current map, letting a subclass such as ImageChange build it from nested JSON.
	 */
	protected final void saveOriginalValue(String key,Object value){
		originalValue.put(key, value);}
	protected final void saveValue(String key,Object v){value.put(key, v);}
	public SimpleChange(JSONObject jobj){super(jobj);}
	

	private HashMap<String,Object> value=new HashMap<String,Object>();
	private HashMap<String,Object> originalValue=new HashMap<String,Object>();
}
