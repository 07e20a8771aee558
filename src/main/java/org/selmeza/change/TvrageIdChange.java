/*
 * Keeps a TVRage id change as int fields unboxed from the parsed values, plus the record's time
 * string, which is empty when absent.
 */
package org.selmeza.change;

import org.json.JSONObject;

public class TvrageIdChange extends ChangeItem {
	
	@Override protected void parse(JSONObject jobj){
		super.parse(jobj);
		time=jobj.optString("time");
	}

	public TvrageIdChange(JSONObject jobj){super(jobj);}
	public int getOriginalTvrageId() {return originalTvrageId;}
	@Override public String getTime() {return time;}
	public int getTvrageId() {return tvrageId;}
	/**
	 * A null value throws NullPointerException on unboxing, and a value that is not an Integer
	 * throws ClassCastException.
	 */
	@Override protected void onParseOriginalValue(Object value){
		originalTvrageId=(Integer)value;}
	@Override protected void onParseValue(Object value){
		tvrageId=(Integer)value;}
	public void setOriginalTvrageId(int originalTvrageId) {
		this.originalTvrageId = originalTvrageId;}
	@Override public void setTime(String time) {this.time = time;}
	public void setTvrageId(int tvrageId) {this.tvrageId = tvrageId;}
	private int originalTvrageId;
	private String time;
	private int tvrageId;
}
