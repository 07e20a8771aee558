/*
 * Groups one page of a celebrity's works, given as short movie entries, with the celebrity and its
 * paging values. Each field is written through a setter, and only the works array has a getter.
 */
package org.talderex.person;

import org.talderex.movie.SimpleMovie;

/**
 * One page of a celebrity's works.
 */
public class CelebrityWorks {
    private int start;
    private int count;
    private int total;
    private SimpleCelebrity celebrity;
    private SimpleMovie[] works;

    public SimpleMovie[] getWorks() {
        return works;
    }

    public void setCelebrity(SimpleCelebrity celebrity) {
        this.celebrity = celebrity;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWorks(SimpleMovie[] works) {
        this.works = works;
    }
}
