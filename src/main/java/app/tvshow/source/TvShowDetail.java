/*
 * Extends the TvShow list model with the fields of a full show record, such as creators, networks,
 * seasons, episode counts, content ratings and translations. It only holds data: TvShowApi gets
 * instances from TmdbParser.parseTvShowDetail, and the copy constructor promotes a TvShow that is
 * already loaded. Nothing is computed here; the *Text strings hold only what a caller stored.
 */
package app.tvshow.source;

import org.selmeza.company.Company;
import org.selmeza.genre.Genre;
import org.selmeza.network.Network;
import org.selmeza.other.RegionName;
import org.selmeza.other.Translation;

import org.selmeza.kernel.person.Person;
import app.tv.SeasonBase;
import org.selmeza.kernel.tv.TvShow;

public class TvShowDetail extends TvShow {

    /**
     * Arrays are stored and returned by reference and never copied, so a caller that changes an
     * array changes this object.
     */
    private Person[] createdBy;
    private int[] episodeRunTimes;
    private Genre[] genres;
    private String homepage;
    private boolean inProduction;
    private String[] languages;
    private String lastAirDate;
    private Network[] networks;
    /**
     * Both counts stay 0 after the no-arg constructor but start at -1 after the copy constructor,
     * until a setter runs.
     */
    private int numberOfEpisodes;
    private int numberOfSeasons;
    private String status;
    private String type;
    private RegionName[] contentRatings;
    private RegionName[] alternativeTitles;

    /**
     * These strings are separate from the arrays above. Setting networks does not update
     * networksText, so a caller must set each one itself.
     */
    private String createdByText;
    private String languagesText;
    private String networksText;
    private String productionCompaniesText;
    private String seasonsText;

    private Company[] productionCompanies;
    private SeasonBase[] seasons;
    private Translation[] translations;

    private String certification;
    private int order;
    private String directors;
    private String actors;

    /**
     * Leaves each field at its Java default: null references, false for inProduction, and 0 for
     * the counts and order.
     */
    public TvShowDetail() {}

    /**
     * Copies the base fields from tvShow through the inherited setters. No detail field is filled
     * in, so the arrays and text fields stay null. A null tvShow throws NullPointerException at
     * the first getter call.
     */
    public TvShowDetail(TvShow tvShow) {
        setPosterPath(tvShow.getPosterPath());
        setPopularity(tvShow.getPopularity());
        setTmdbId(tvShow.getTmdbId());
        setBackdropPath(tvShow.getBackdropPath());
        setVoteAverage(tvShow.getVoteAverage());
        setOverview(tvShow.getOverview());
        setFirstAirDate(tvShow.getFirstAirDate());
        setOriginCountries(tvShow.getOriginCountries());
        setGenreIds(tvShow.getGenreIds());
        setOriginalLanguage(tvShow.getOriginalLanguage());
        setVoteCount(tvShow.getVoteCount());
        setName(tvShow.getName());
        setOriginalName(tvShow.getOriginalName());
        // Both counts start at -1 instead of 0, so code that reads them can tell a copied list
        // item from a record that reports zero.
        numberOfEpisodes = -1;
        numberOfSeasons = -1;
    }

    public String getActors() {
        return actors;
    }

    public RegionName[] getAlternativeTitles() {
        return alternativeTitles;
    }

    public String getCertification() {
        return certification;
    }

    public RegionName[] getContentRatings() {
        return contentRatings;
    }

    public Person[] getCreatedBy() {
        return createdBy;
    }

    public String getCreatedByText() {
        return createdByText;
    }

    public String getDirectors() {
        return directors;
    }

    public int[] getEpisodeRunTimes() {
        return episodeRunTimes;
    }

    public Genre[] getGenres() {
        return genres;
    }

    public String getHomepage() {
        return homepage;
    }

    public String[] getLanguages() {
        return languages;
    }

    public String getLanguagesText() {
        return languagesText;
    }

    public String getLastAirDate() {
        return lastAirDate;
    }

    public Network[] getNetworks() {
        return networks;
    }

    public String getNetworksText() {
        return networksText;
    }

    /**
     * Returns -1 for an object made by the copy constructor until setNumberOfEpisodes is called.
     */
    public int getNumberOfEpisodes() {
        return numberOfEpisodes;
    }

    public int getNumberOfSeasons() {
        return numberOfSeasons;
    }

    public int getOrder() {
        return order;
    }

    public Company[] getProductionCompanies() {
        return productionCompanies;
    }

    public String getProductionCompaniesText() {
        return productionCompaniesText;
    }

    public SeasonBase[] getSeasons() {
        return seasons;
    }

    public String getSeasonsText() {
        return seasonsText;
    }

    public String getStatus() {
        return status;
    }

    public Translation[] getTranslations() {
        return translations;
    }

    public String getType() {
        return type;
    }

    /**
     * Stays false until setInProduction runs; nothing in this class sets it from status or type.
     */
    public boolean isInProduction() {
        return inProduction;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setAlternativeTitles(RegionName[] alternativeTitles) {
        this.alternativeTitles = alternativeTitles;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setContentRatings(RegionName[] contentRatings) {
        this.contentRatings = contentRatings;
    }

    public void setCreatedBy(Person[] createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedByText(String createdByText) {
        this.createdByText = createdByText;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public void setEpisodeRunTimes(int[] episodeRunTimes) {
        this.episodeRunTimes = episodeRunTimes;
    }

    public void setGenres(Genre[] genres) {
        this.genres = genres;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setInProduction(boolean inProduction) {
        this.inProduction = inProduction;
    }

    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public void setLanguagesText(String languagesText) {
        this.languagesText = languagesText;
    }

    public void setLastAirDate(String lastAirDate) {
        this.lastAirDate = lastAirDate;
    }

    public void setNetworks(Network[] networks) {
        this.networks = networks;
    }

    public void setNetworksText(String networksText) {
        this.networksText = networksText;
    }

    public void setNumberOfEpisodes(int numberOfEpisodes) {
        this.numberOfEpisodes = numberOfEpisodes;
    }

    public void setNumberOfSeasons(int numberOfSeasons) {
        this.numberOfSeasons = numberOfSeasons;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setProductionCompanies(Company[] productionCompanies) {
        this.productionCompanies = productionCompanies;
    }

    public void setProductionCompaniesText(String productionCompaniesText) {
        this.productionCompaniesText = productionCompaniesText;
    }

    /**
     * Stores the given array as it is and leaves seasonsText and numberOfSeasons unchanged.
     */
    public void setSeasons(SeasonBase[] seasons) {
        this.seasons = seasons;
    }

    public void setSeasonsText(String seasonsText) {
        this.seasonsText = seasonsText;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTranslations(Translation[] translations) {
        this.translations = translations;
    }

    public void setType(String type) {
        this.type = type;
    }

}
