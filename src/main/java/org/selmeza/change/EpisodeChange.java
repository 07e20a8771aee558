/*
 * Reads an episode's id and number from the new and original value maps, with null for any absent
 * key.
 */
package org.selmeza.change;

import org.json.JSONObject;

public class EpisodeChange extends SimpleChange {
	public EpisodeChange(JSONObject jobj){super(jobj);}
	public Integer getEpisodeId(){return getValue("episode_id");}
	public Integer getEpisodeNumber(){return getValue("episode_number");}
	public Integer getOriginalEpisodeId(){return getOriginalValue("episode_id");}
	public Integer getOriginalEpisodeNumber(){return getOriginalValue("episode_number");}
}
