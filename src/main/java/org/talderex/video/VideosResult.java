/*
 * Groups videos into four separate lists by kind: highlights, others, parts and trailers. Each
 * list is null until its setter is called, and nothing here sorts videos into the lists or checks
 * that an entry's type matches the list that holds it.
 */
package org.talderex.video;

import java.util.List;

public class VideosResult {

    private List<Video> highlights, others, parts, trailers;

    public List<Video> getHighlights() {
        return highlights;
    }

    public List<Video> getOthers() {
        return others;
    }

    public List<Video> getParts() {
        return parts;
    }

    public List<Video> getTrailers() {
        return trailers;
    }

    public void setHighlights(List<Video> highlights) {
        this.highlights = highlights;
    }

    public void setOthers(List<Video> others) {
        this.others = others;
    }

    public void setParts(List<Video> parts) {
        this.parts = parts;
    }

    public void setTrailers(List<Video> trailers) {
        this.trailers = trailers;
    }
}
