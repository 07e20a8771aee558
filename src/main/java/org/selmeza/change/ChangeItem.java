package org.selmeza.change;

import org.json.JSONObject;

/**
 * One entry of a change list. The constructor parses the entry at once and hands each side of the
 * change to the subclass; a side missing from the entry, as for an added or deleted item, is not
 * handed on. A JSON object value is handed on as its text.
 */
public abstract class ChangeItem {

	public ChangeItem(JSONObject jobj){parse(jobj);}

	protected void parse(JSONObject jobj){
		time=jobj.optString("time");
		if(jobj.has("original_value"))
			onParseOriginalValue(plain(jobj.opt("original_value")));
		if(jobj.has("value"))
			onParseValue(plain(jobj.opt("value")));
	}

	private static Object plain(Object value){
		return value instanceof JSONObject?value.toString():value;
	}

	protected abstract void onParseOriginalValue(Object value);
	protected abstract void onParseValue(Object value);
	public String getTime() {return time;}
	public void setTime(String time) {this.time = time;}

	private String time;
}
