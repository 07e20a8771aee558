/*
 * Handles an image change whose value strings are JSON objects holding a "poster" object. Each of
 * the poster's entries is copied into the SimpleChange maps, so the file_path and iso_639_1
 * getters read the poster's fields. The record's own iso_639_1 is stored separately as launguage.
 */
package org.selmeza.change;

import java.util.Iterator;

import org.json.JSONObject;

public class ImageChange extends SimpleChange {

	@Override
	protected void onParseOriginalValue(Object value){
		try{
			// A value that is not a String, or that has no "poster" object, is printed and adds
			// nothing to the map.
			JSONObject jobj=new JSONObject((String)value)
			.getJSONObject("poster");
			for(Iterator<?>it=jobj.keys();it.hasNext();){
				String key=(String)(it.next());
				saveOriginalValue(key, jobj.opt(key));
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	protected void onParseValue(Object value){
		try{
			JSONObject jobj=new JSONObject((String)value)
			.getJSONObject("poster");
			for(Iterator<?>it=jobj.keys();it.hasNext();){
				String key=(String)(it.next());
				saveValue(key, jobj.opt(key));
			}
		}catch(Exception e){e.printStackTrace();}
	}

	@Override protected void parse(JSONObject jobj){
		super.parse(jobj);
		// optString gives an empty string when the record has no iso_639_1.
		launguage=jobj.optString("iso_639_1");
	}
	
	public ImageChange(JSONObject jobj){super(jobj);}
	public String getLaunguage() {return launguage;}	
	public String getOriginalPosterLanguage() {return getOriginalValue("iso_639_1");}
	public String getOriginalPosterPath() {return getOriginalValue("file_path");}	
	public String getPosterLanguage() {return getValue("iso_639_1");}
	public String getPosterPath() {return getValue("file_path");}

	private String launguage;

}
