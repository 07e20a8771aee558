package org.selmeza.change;

import org.json.JSONObject;

/**
 * The value is a plain date string, not a JSON map.
 */
public class AirDateChange extends ChangeItem {

	public AirDateChange(JSONObject jobj){super(jobj);}
	public String getAirDate() {return airDate;}
	public String getOriginalAirDate() {return originalAirDate;}
	@Override protected void onParseOriginalValue(Object value){
		originalAirDate=(String)value;}
	@Override protected void onParseValue(Object value){
		airDate=(String)value;}

	private String airDate;
	private String originalAirDate;
}
