/*
 * Groups the release entries of one region: a region string plus its ReleaseDate array, which is
 * serializable along with the entries.
 */
package api.movie;

import java.io.Serializable;

public class RegionReleases implements Serializable{

	private String region;
	
	private ReleaseDate[] dates;
	
	public ReleaseDate[] getDates(){
		return dates;
	}
	
	public String getRegion(){
		return region;
	}
	
	public void setDates(ReleaseDate[] arrayReleaseDates){
		dates = arrayReleaseDates;
	}
	
	public void setRegion(String strRegion){
		region = strRegion;
	}
}
