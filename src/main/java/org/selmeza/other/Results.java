/*
 * Carries one page of typed results with its page number and totals. The array comes back through
 * getResults exactly as it was set.
 */
package org.selmeza.other;

/**
 * One page of a paged TMDb list.
 */
public class Results<T> {

    private int page;
    /**
     * The class never creates this array, so it reads null until setResults runs, and it is the
     * setter's own array, not a copy.
     */
    private T[] results;
    private int totalPages;
    private int totalResults;

    public T[] getResults() {
        return results;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setResults(T[] results) {
        this.results = results;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }
}
