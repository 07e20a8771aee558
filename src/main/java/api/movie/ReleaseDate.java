/*
 * Holds one release entry: a certification, a language, a note, a release date and an int type,
 * all stored as given with no parsing or checks. The date is kept as a String, and every field is
 * a String or an int, so instances serialize inside a RegionReleases array.
 */
package api.movie;

import java.io.Serializable;

public class ReleaseDate implements Serializable{

	private String certification;
	
	private String language;
	
	private String note;
	
	private String releaseDate;
	
	private int type;
	
	public String getCertification(){
		return certification;
	}
	
	public String getLanguage(){
		return language;
	}
	
	public String getNote(){
		return note;
	}
	
	public String getReleaseDate(){
		return releaseDate;
	}
	
	public int getType(){
		return type;
	}
	
	public void setCertification(String strCert){
		certification = strCert;
	}
	
	public void setLanguage(String strLang){
		language = strLang;
	}
	
	public void setNote(String strNote){
		note = strNote;
	}
	
	public void setReleaseDate(String strRelDate){
		releaseDate = strRelDate;
	}
	
	public void setType(int intType){
		type = intType;
	}
	
}
