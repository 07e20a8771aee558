/*
 * Keeps an overview change's new and original text as String fields, and its language from the
 * record's iso_639_1, which is an empty string when absent.
 */
package org.selmeza.change;

import org.json.JSONObject;

public class OverviewChange extends ChangeItem {

	@Override protected void parse(JSONObject jobj){
		super.parse(jobj);
		language=jobj.optString("iso_639_1");
	}

	public OverviewChange(JSONObject jobj){super(jobj);}
	public String getLanguage() {return language;}
	public String getOriginalOverview() {return originalOverview;}
	public String getOverview() {return overview;}
	/**
	 * The value is cast with no catch, so a value that is not a String throws ClassCastException.
	 */
	@Override protected void onParseOriginalValue(Object value){
		originalOverview=(String)value;}
	@Override protected void onParseValue(Object value){
		overview=(String)value;}
	public void setLanguage(String language) {this.language = language;}
	public void setOriginalOverview(String originalOverview) {
		this.originalOverview = originalOverview;}
	public void setOverview(String overview) {this.overview = overview;}

	private String language;
	private String originalOverview;
	private String overview;
}
