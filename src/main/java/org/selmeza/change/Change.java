/*
 * Holds the change records for one named field, parsed from a JSON array. The key chooses a
 * ChangeItem subclass, and each element of the array is passed to that subclass's JSONObject
 * constructor through reflection.
 */
package org.selmeza.change;

import java.lang.reflect.Constructor;

import org.json.JSONArray;
import org.json.JSONObject;

public class Change {

	private ChangeItem[] items;
	private String key;

	public Change(String key,JSONArray jarr){
		this.key=key;
		parseItems(key,jarr);
	}
	
	private void parseItems(String key,JSONArray jarr){
		try{
			Constructor<?> c=null;
			// A key matching none of these leaves c null, so items stays null and getItems returns
			// null.
			if("season".equals(key))
				c=SeasonChange.class.getConstructor(JSONObject.class);
			else if("overview".equals(key))
				c=OverviewChange.class.getConstructor(JSONObject.class);
			else if("production_companies".equals(key))
				c=ProductionCompaniesChange.class.getConstructor(JSONObject.class);
			else if("season_regular".equals(key))
				c=SeasonRegularChange.class.getConstructor(JSONObject.class);
			else if("images".equals(key))
				c=ImageChange.class.getConstructor(JSONObject.class);
			else if("crew".equals(key))
				c=CrewChange.class.getConstructor(JSONObject.class);
			else if("episode".equals(key))
				c=EpisodeChange.class.getConstructor(JSONObject.class);
			else if("air_date".equals(key))
				c=AirDateChange.class.getConstructor(JSONObject.class);
			else if("name".equals(key))
				c=NameChange.class.getConstructor(JSONObject.class);
			else if("production_code".equals(key))
				c=ProductionCodeChange.class.getConstructor(JSONObject.class);
			if(c!=null){
				int len=jarr.length();
				// The array is assigned before the loop, so an exception at element i is printed
				// and leaves entries i onward null.
				items=new ChangeItem[len];
				for(int i=0;i<len;i++)
					items[i]=(ChangeItem) (c.newInstance(jarr.getJSONObject(i)));
			}
		}catch(Exception e){e.printStackTrace();}
	}

	public ChangeItem[] getItems() {
		return items;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Neither setter re-parses anything, so the key and items can be made to disagree.
	 */
	public void setItems(ChangeItem[] items) {
		this.items = items;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
