/*
 * Groups poster and backdrop images, keeping each list along with one chosen path for each kind.
 * The list constructor takes that path from the first entry, and the setters change a path or a
 * list on its own without keeping the two in step.
 */
package com.selnolia.poster.scrap.image;

import java.util.List;

import app.douban.parse.StringUtil;

import org.garrotec.tool.Toolc;

public class LocalImages {
    private String poster;
    private String backdrop;

    private List<LocalImage> posters;
    private List<LocalImage> backdrops;

    public LocalImages(){}

    public LocalImages(List<LocalImage> posters,List<LocalImage> backdrops){
        this.posters = posters;
        this.backdrops = backdrops;
        // A list that Toolc.isEmpty rejects leaves the matching path null; with two posters, the
        // first one's path is used.
        if(!Toolc.isEmpty(posters)){
            poster = posters.get(0).getPath();
        }
        if(!Toolc.isEmpty(backdrops)){
            backdrop = backdrops.get(0).getPath();
        }
    }

    public String getBackdrop() {
        return backdrop;
    }

    public List<LocalImage> getBackdrops() {
        return backdrops;
    }

    public String getPoster() {
        return poster;
    }

    public List<LocalImage> getPosters() {
        return posters;
    }

    /**
     * Counts any single path or list with content, so an object built with empty lists that later
     * gets a path from a setter is not empty.
     */
    public boolean isNotEmpty(){
        return !StringUtil.isEmpty(poster) || !StringUtil.isEmpty(backdrop)
                || !Toolc.isEmpty(posters) || !Toolc.isEmpty(backdrops);
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public void setBackdrops(List<LocalImage> backdrops) {
        this.backdrops = backdrops;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setPosters(List<LocalImage> posters) {
        this.posters = posters;
    }
}
