package org.talderex.movie;

/**
 * One page of movies. start, count and total are the paging values as the source reports them;
 * movies may be null when the list could not be read.
 */
public class MovieResults {
    private int start;
    private int count;
    private int total;
    private String title;
    private String date;
    private SimpleMovie[] movies;

    public SimpleMovie[] getMovies() {
        return movies;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMovies(SimpleMovie[] movies) {
        this.movies = movies;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
