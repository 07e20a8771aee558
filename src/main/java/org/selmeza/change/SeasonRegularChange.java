/*
 * Reads a season regular's character, credit id, order, person id, season id and
 * add-to-every-season flag from the new and original value maps.
 */
package org.selmeza.change;

import org.json.JSONObject;

public class SeasonRegularChange extends SimpleChange {
	public SeasonRegularChange(JSONObject jobj){super(jobj);}
	public String getCharacter(){return getValue("character");}
	public String getCreditId(){return getValue("credit_id");}
	public Integer getOrder(){return getValue("order");}
	public String getOriginalCharacter(){return getOriginalValue("character");}
	public String getOriginalCreditId(){return getOriginalValue("credit_id");}
	public Integer getOriginalOrder(){return getOriginalValue("order");}
	public Integer getOriginalPersonId(){return getOriginalValue("person_id");}
	public Integer getOriginalSeasonId(){return getOriginalValue("season_id");}
	public Integer getPersonId(){return getValue("person_id");}
	public Integer getSeasonId(){return getValue("season_id");}
	/**
	 * Returns null when the key is absent, so a caller unboxing to boolean must check first.
	 */
	public Boolean isAddToEverySeason(){return getValue("add_to_every_season");}
	public Boolean isOriginalAddToEverySeason(){
		return getOriginalValue("add_to_every_season");}
}
