package org.melvirex.apple.bean;

import java.util.List;

/**
 * Answer of the trailer site's quick-find search: the matching movies, each with its
 * site-relative page location.
 */
public class AppleMovieBean
{

    private List<ResultsBean> results;

    public List<ResultsBean> getResults()
    {
        return results;
    }

    public static class ResultsBean
    {

        private String location;

        public String getLocation()
        {
            return location;
        }
    }
}
