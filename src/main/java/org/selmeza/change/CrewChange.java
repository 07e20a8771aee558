/*
 * Reads a crew credit's id, department, job, person id and season id from the new and original
 * value maps that SimpleChange fills.
 */
package org.selmeza.change;

import org.json.JSONObject;

public class CrewChange extends SimpleChange {

	public CrewChange(JSONObject jobj){super(jobj);}
	private String getCreditId(){return getValue("credit_id");}
	private String getDepartment(){return getValue("department");}
	private String getJob(){return getValue("job");}
	private String getOriginalCreditId(){return getOriginalValue("credit_id");}
	private String getOriginalDepartment(){return getOriginalValue("department");}
	private String getOriginalJob(){return getOriginalValue("job");}
	/**
	 * A missing key yields null; a stored value that is not an Integer throws ClassCastException
	 * where the result is returned.
	 */
	private Integer getOriginalPersonId(){return getOriginalValue("person_id");}
	private Integer getOriginalSeasonId(){return getOriginalValue("season_id");}
	private Integer getPersonId() {return getValue("person_id");}	
	private Integer getSeasonId() {return getValue("season_id");}

}
