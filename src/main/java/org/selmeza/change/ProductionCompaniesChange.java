/*
 * Reads a production company's id and name from the new and original value maps, with null for any
 * absent key.
 */
package org.selmeza.change;

import org.json.JSONObject;

public class ProductionCompaniesChange extends SimpleChange {
	public ProductionCompaniesChange(JSONObject jobj){super(jobj);}
	public Integer getCompanyId(){return getValue("id");}
	public String getCompanyName(){return getValue("name");}
	public Integer getOriginalCompanyId(){return getOriginalValue("id");}
	public String getOriginalCompanyName(){return getOriginalValue("name");}
}
