/*
 * Holds the full detail record of one movie on top of the basic Movie fields, as a plain mutable
 * bean with a getter and a setter for each detail. A MovieDetails is either built empty and filled
 * through the setters, or built from a basic Movie whose fields are copied in before the detail
 * setters add the rest. Setters store exactly what they receive, so any array passed in is shared
 * with the caller rather than copied.
 */
package api.movie;

import org.selmeza.company.Company;
import org.selmeza.genre.Genre;
import org.selmeza.other.LanguageName;
import org.selmeza.other.RegionName;
import org.selmeza.other.Translation;
import org.selmeza.kernel.movie.collection.Collection;
import org.selmeza.kernel.movie.Movie;

/**
 * Adds detail fields to the basic Movie fields; any detail left unset stays null or 0.
 */
public class MovieDetails extends Movie{

	/**
	 * Actors are kept as one String rather than an array like genres or companies; directors are
	 * stored the same way.
	 */
	private String actors;
	
	private RegionName[] alternativeTitles;

	private Collection belongsToCollection; 

	/**
	 * Budget is a String while revenue is a long, so the two cannot be compared or summed without
	 * parsing budget first.
	 */
	private String budget;

	private String certification;

	private String directors;
	
	private Genre[] genres;

	private String homepage;

	private String imdbId;
	
	private int order;

	private Company[] productionCompanies; 

	private RegionName[] productionCountries;
	
	/**
	 * Setting null here only matches the default; both constructors leave release dates null until
	 * setReleaseDates is called.
	 */
	private RegionReleases[] releaseDates = null;

	private long revenue; 

	private int runtime;

	private LanguageName[] spokenLanguages; 

	private String status;

	private String tagLine;

	private Translation[] translations;

	/**
	 * Leaves each detail field at its default, for callers that fill the object through setters
	 * alone.
	 */
	public MovieDetails(){

	}
	
	/**
	 * Copies fourteen basic fields one at a time through the inherited getters and setters, and
	 * sets no detail field. A null basicMovie throws NullPointerException on the first getter
	 * call. Any Movie field not named in these lines is not carried over.
	 */
	public MovieDetails(Movie basicMovie){
		setPosterPath(basicMovie.getPosterPath());
		setAdult(basicMovie.isAdult());
		setOverview(basicMovie.getOverview());
		setReleaseDate(basicMovie.getReleaseDate());
		setGenreIds(basicMovie.getGenreIds());
		setTmdbId(basicMovie.getTmdbId());
		setOriginalTitle(basicMovie.getOriginalTitle());
		setOriginalLanguage(basicMovie.getOriginalLanguage());
		setTitle(basicMovie.getTitle());
		setBackdropPath(basicMovie.getBackdropPath());
		setPopularity(basicMovie.getPopularity());
		setVoteCount(basicMovie.getVoteCount());
		setVideo(basicMovie.isVideo());
		setVoteAverage(basicMovie.getVoteAverage());
	}
	
	public String getActors(){
		return actors;
	}
	
	public RegionName[] getAlternativeTitles(){
		return alternativeTitles;
	}
	
	public Collection getBelongsToCollection(){
		return belongsToCollection;
	}

	public String getBudget(){
		return budget;
	}

	public String getCertification(){
		return certification;
	}

	public String getDirectors(){
		return directors;
	}
	
	public Genre[] getGenres(){
		return genres;
	}
	
	public String getHomepage(){
		return homepage;
	}
	
	public String getImdbId(){
		return imdbId;
	}

	public int getOrder(){
		return order;
	}

	public Company[] getProductionCompanies(){
		return productionCompanies;
	}

	public RegionName[] getProductionCountries(){
		return productionCountries;
	}
	
	public RegionReleases[] getReleaseDates(){
		return releaseDates;
	}
	
	public long getRevenue(){
		return revenue;
	}

	public int getRuntime(){
		return runtime;
	}

	public LanguageName[] getSpokenLanguages(){
		return spokenLanguages;
	}

	public String getStatus(){
		return status;
	}

	public String getTagLine(){
		return tagLine;
	}

	public Translation[] getTranslations(){
		return translations;
	}

	public void setActors(String actorsList){
		actors = actorsList;
	}
	
	/**
	 * Stores the caller's array itself, so later changes to that array show through
	 * getAlternativeTitles.
	 */
	public void setAlternativeTitles(RegionName[] arrayAltTitles){
		alternativeTitles = arrayAltTitles;
	}
	
	public void setBelongsToCollection(Collection objCollection){
		belongsToCollection = objCollection;
	}
	
	public void setBudget(String strBudget){
		budget = strBudget;
	}
	
	public void setCertification(String strCert){
		certification = strCert;
	}
	
	public void setDirectors(String arrayDirectors){
		directors = arrayDirectors;
	}
	
	public void setGenres(Genre[] arrayGenres){
		genres = arrayGenres;
	}
	
	public void setHomepage(String strHomepage){
		homepage = strHomepage;
	}
	
	public void setImdbId(String imdbId){
		this.imdbId = imdbId;
	}
	
	public void setOrder(int movieOrder){
		order = movieOrder;
	}

	public void setProductionCompanies(Company[] arrayCompanies){
		productionCompanies = arrayCompanies;
	}

	public void setProductionCountries(RegionName[] arrayCountries){
		productionCountries = arrayCountries;
	}

	public void setReleaseDates(RegionReleases[] objReleaseDates){
		releaseDates = objReleaseDates;
	}
	
	/**
	 * Revenue is a long, so totals beyond the int range still fit.
	 */
	public void setRevenue(long movieRevenue){
		revenue = movieRevenue;
	}
	
	public void setRuntime(int movieRuntime){
		runtime = movieRuntime;
	}

	public void setSpokenLanguages(LanguageName[] arrayLanguages){
		spokenLanguages = arrayLanguages;
	}
	
	public void setStatus(String strStatus){
		status = strStatus;
	}
	
	public void setTagLine(String strTagline){
		tagLine = strTagline;
	}
	
	public void setTranslations(Translation[] arrayTranslations){
		translations = arrayTranslations;
	}
	
}
