/*
 * Keeps a production code change as int fields unboxed from the parsed values, plus the record's
 * time string.
 */
package org.selmeza.change;

import org.json.JSONObject;

public class ProductionCodeChange extends ChangeItem {
	
	@Override protected void parse(JSONObject jobj){
		super.parse(jobj);
		time=jobj.optString("time");
	}

	public ProductionCodeChange(JSONObject jobj){super(jobj);}
	public int getCode() {return code;}
	public int getOriginalCode() {return originalCode;}
	@Override public String getTime() {return time;}
	/**
	 * A null value throws NullPointerException on unboxing, and a value that is not an Integer
	 * throws ClassCastException.
	 */
	@Override protected void onParseOriginalValue(Object value){
		originalCode=(Integer)value;}
	@Override protected void onParseValue(Object value){code=(Integer)value;}
	public void setCode(int code) {this.code = code;}
	public void setOriginalCode(int originalCode) {
		this.originalCode = originalCode;}
	@Override public void setTime(String time) {this.time = time;}

	private int code;
	private int originalCode;
	private String time;

}
