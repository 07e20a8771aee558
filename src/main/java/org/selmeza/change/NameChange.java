package org.selmeza.change;

import org.json.JSONObject;

/**
 * The value is the plain name string, not a JSON map.
 */
public class NameChange extends ChangeItem {

	public NameChange(JSONObject jobj){super(jobj);}
	public String getName() {return name;}
	public String getOriginalName() {return originalName;}
	@Override protected void onParseOriginalValue(Object value){
		originalName=(String)value;}
	@Override protected void onParseValue(Object value){
		name=(String)value;}

	private String name;
	private String originalName;
}
