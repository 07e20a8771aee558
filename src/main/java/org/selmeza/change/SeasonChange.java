/*
 * Reads a season's id and number from the new and original value maps, with null for any absent
 * key.
 */
package org.selmeza.change;

import org.json.JSONObject;

public class SeasonChange extends SimpleChange {
	public SeasonChange(JSONObject obj){super(obj);}
	public Integer getOriginalSeasonId() {return getOriginalValue("season_id");}
	public Integer getOriginalSeasonNumber(){
			return getOriginalValue("season_number");}
	public Integer getSeasonId(){return getValue("season_id");}
	public Integer getSeasonNumber(){return getValue("season_number");}
}
