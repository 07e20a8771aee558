/*
 * Extends a collection with its overview text and its member movies, and renders those movies as
 * one string of TMDb ids joined by single spaces. That string is built on first read and then
 * kept.
 */
package org.selmeza.kernel.movie.collection;

import org.selmeza.kernel.movie.Movie;

public class CollectionDetail extends Collection {

    private String overview;
    private Movie[] parts;
    private String partsText = null;

    public CollectionDetail(){
    }

    /**
     * Takes only the four base fields from the given collection; overview and parts stay unset.
     */
    public CollectionDetail(Collection collection){
        setBackdropPath(collection.getBackdropPath());
        setTmdbId(collection.getTmdbId());
        setName(collection.getName());
        setPosterPath(collection.getPosterPath());
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public Movie[] getParts() {
        return parts;
    }

    public void setParts(Movie[] parts) {
        this.parts = parts;
    }

    public void setPartsText(String partsText){
        this.partsText = partsText;
    }

    public String getPartsText(){
        // A cached value is returned as is, so calling setParts after the first read changes
        // nothing until setPartsText(null) clears it. Ids 10, 20, 30 give "10 20 30"; null or
        // empty parts give "".
        if (partsText == null){
            partsText = "";
            if (parts != null && parts.length > 0){
                partsText += parts[0].getTmdbId();
                for (int i = 1; i < parts.length; i++){
                    partsText += " " + parts[i].getTmdbId();
                }
            }
        }
        return partsText;
    }
}
