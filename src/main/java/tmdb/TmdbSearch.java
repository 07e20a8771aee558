/*
 * Searches The Movie Database through its v3 search endpoints and turns the JSON replies into
 * Results pages. Each overload taking a String builds an HttpRequest for one endpoint with a
 * "query" parameter and hands it to the matching overload taking an HttpRequest. That overload
 * performs the GET, copies the paging counters and parses every element of "results" with
 * TmdbParser. The movie and multi searches first consult isNumberCanSearch, which uses
 * numTitleSet, and skip the request when it refuses. A search yields null when the request returns
 * nothing, the JSON is malformed or a parser throws, so callers must check for null.
 */
package tmdb;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.selmeza.kernel.movie.collection.Collection;
import org.selmeza.kernel.movie.Movie;
import api.net.HttpRequest;
import api.net.TmdbParser;
import org.selmeza.kernel.person.PublicFigure;

import org.selmeza.kernel.tv.TvShow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selmeza.company.Company;
import org.selmeza.keyword.Keyword;
import org.selmeza.other.Results;

public class TmdbSearch
{
    /**
     * Allow-list of digit-only queries consulted by isNumberCanSearch. Lookups compare whole
     * strings, so "007" does not match "7".
     */
    public static Set<String> numTitleSet = new HashSet<>(Arrays.asList("7", "9", "12", "13", 
                                                               "17", "20", "21", "22", 
                                                               "23", "24", "96", "100", 
                                                               "127", "300", "302", "500", 
                                                               "800", "881", "1000", "1408", 
                                                               "1883", "1899", "1917", "1923", 
                                                               "1942", "2009", "2012", "2046"));

    // in Chinese locales a purely numeric query is only searched when it is a known title
    public static boolean isNumberCanSearch(String query)
    {
        boolean ok = true;
        
        // In locales whose language does not start with "zh", every query passes. In such a locale
        // "300" passes because it is in the set, while "301" is refused. Queries containing any
        // non-digit character pass in every locale.
        if(Locale.getDefault().getLanguage().startsWith("zh") && TextUtils.isDigitsOnly(query))
            ok = numTitleSet.contains(query);
        
        return ok;
    }

    public static Results<Collection> searchCollections(String query)
    {
        // Only the query is set here. Callers needing more parameters can build the HttpRequest
        // themselves and call the overload that takes it.
        return searchCollections(new HttpRequest("https://api.themoviedb.org/3/search/collection").addParam("query", query));
    }

    public static Results<Company> searchCompanies(String query)
    {
        return searchCompanies(new HttpRequest("https://api.themoviedb.org/3/search/company").addParam("query", query));
    }

    public static Results<Keyword> searchKeywords(String query)
    {
        return searchKeywords(new HttpRequest("https://api.themoviedb.org/3/search/keyword").addParam("query", query));
    }

    public static Results<Object> searchMovieTvShowAndPerson(String query)
    {
        // A refused query yields null, the same value as a failed request, so callers cannot tell
        // the two apart.
        if(!isNumberCanSearch(query))
            return null;
        
        return searchMovieTvShowAndPerson(new HttpRequest("https://api.themoviedb.org/3/search/multi").addParam("query", query));
    }

    public static Results<Movie> searchMovies(String query)
    {
        if(!isNumberCanSearch(query))
            return null;
        
        return searchMovies(new HttpRequest("https://api.themoviedb.org/3/search/movie").addParam("query", query));
    }

    public static Results<PublicFigure> searchPeople(String query)
    {
        return searchPeople(new HttpRequest("https://api.themoviedb.org/3/search/person").addParam("query", query));
    }

    public static Results<TvShow> searchTvShows(String query)
    {
        return searchTvShows(new HttpRequest("https://api.themoviedb.org/3/search/tv").addParam("query", query));
    }

    public static Results<Collection> searchCollections(HttpRequest request)
    {
        // A null body skips parsing and falls through to the null return.
        String json = request.get();
        if(json != null)
        {
            try
            {
                JSONObject jObj = new JSONObject(json);
                Results<Collection> b = new Results<>();
                // optInt gives 0 for a missing or non-numeric field, so absent paging counters do
                // not fail the parse.
                b.setPage(jObj.optInt("page"));
                b.setTotalPages(jObj.optInt("total_pages"));
                b.setTotalResults(jObj.optInt("total_results"));
                // Unlike the counters, "results" is mandatory. getJSONArray throws when it is
                // absent, and the catch turns that into a null return, as it does for any
                // exception from a parser.
                JSONArray array = jObj.getJSONArray("results");
                int size = array.length();
                // The array is sized from the JSON, so the order of the reply is kept. An empty
                // "results" gives a zero-length array, not null.
                Collection[] a = new Collection[size];
                for(int i=0;i<size;i++)
                    a[i] = TmdbParser.parseCollection(array.getJSONObject(i));
                b.setResults(a);
                return b;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<Company> searchCompanies(HttpRequest request)
    {
        // Follows the same flow as searchCollections and differs only in the element parser. An
        // exception in any single element discards the whole page.
        String json = request.get();
        if(json != null)
        {
            try
            {
                JSONObject jObj = new JSONObject(json);
                Results<Company> b = new Results<>();
                b.setPage(jObj.optInt("page"));
                b.setTotalPages(jObj.optInt("total_pages"));
                b.setTotalResults(jObj.optInt("total_results"));
                JSONArray array = jObj.getJSONArray("results");
                int size = array.length();
                Company[] a = new Company[size];
                for(int i=0;i<size;i++)
                    a[i] = TmdbParser.parseCompany(array.getJSONObject(i));
                b.setResults(a);
                return b;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<Keyword> searchKeywords(HttpRequest request)
    {
        // Same flow with parseKeyword. Paging values are copied as sent, so page stays 0 when the
        // reply omits it.
        String json = request.get();
        if(json != null)
        {
            try
            {
                JSONObject jObj = new JSONObject(json);
                Results<Keyword> b = new Results<>();
                b.setPage(jObj.optInt("page"));
                b.setTotalPages(jObj.optInt("total_pages"));
                b.setTotalResults(jObj.optInt("total_results"));
                JSONArray array = jObj.getJSONArray("results");
                int size = array.length();
                Keyword[] a = new Keyword[size];
                for(int i=0;i<size;i++)
                    a[i] = TmdbParser.parseKeyword(array.getJSONObject(i));
                b.setResults(a);
                return b;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<PublicFigure> searchPeople(HttpRequest request)
    {
        // Same flow with parsePerson, the parser the multi search also uses for every element that
        // is neither a movie nor a show.
        String json = request.get();
        if(json != null)
        {
            try
            {
                JSONObject jObj = new JSONObject(json);
                Results<PublicFigure> b = new Results<>();
                b.setPage(jObj.optInt("page"));
                b.setTotalPages(jObj.optInt("total_pages"));
                b.setTotalResults(jObj.optInt("total_results"));
                JSONArray array = jObj.getJSONArray("results");
                int size = array.length();
                PublicFigure[] a = new PublicFigure[size];
                for(int i=0;i<size;i++)
                    a[i] = TmdbParser.parsePerson(array.getJSONObject(i));
                b.setResults(a);
                return b;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<TvShow> searchTvShows(HttpRequest request)
    {
        // Same flow with parseTvShow, which the multi search reuses for its "tv" elements.
        String json = request.get();
        if(json != null)
        {
            try
            {
                JSONObject jObj = new JSONObject(json);
                Results<TvShow> b = new Results<>();
                b.setPage(jObj.optInt("page"));
                b.setTotalPages(jObj.optInt("total_pages"));
                b.setTotalResults(jObj.optInt("total_results"));
                JSONArray array = jObj.getJSONArray("results");
                int size = array.length();
                TvShow[] a = new TvShow[size];
                for(int i=0;i<size;i++)
                    a[i] = TmdbParser.parseTvShow(array.getJSONObject(i));
                b.setResults(a);
                return b;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<Object> searchMovieTvShowAndPerson(HttpRequest request)
    {
        String json = request.get();
        if(json != null)
        {
            try
            {
                JSONObject jObj = new JSONObject(json);
                Results<Object> b = new Results<>();
                b.setPage(jObj.optInt("page"));
                b.setTotalPages(jObj.optInt("total_pages"));
                b.setTotalResults(jObj.optInt("total_results"));
                JSONArray array = jObj.getJSONArray("results");
                int size = array.length();
                Object[] a = new Object[size];
                for(int i=0;i<size;i++)
                {
                    // Reassigning jObj does no harm here because the paging counters were already
                    // read from the top-level object.
                    jObj = array.getJSONObject(i);
                    String type = jObj.optString("media_type");
                    // optString returns "" when "media_type" is missing, so such elements go to
                    // parsePerson, as does any type other than "movie" or "tv".
                    if(type.equals("movie"))
                        a[i] = TmdbParser.parseMovie(jObj);
                    else if(type.equals("tv"))
                        a[i] = TmdbParser.parseTvShow(jObj);
                    else
                        a[i] = TmdbParser.parsePerson(jObj);
                }
                // The mixed array holds objects from three different parsers, so callers must
                // check each element's type before using it.
                b.setResults(a);
                return b;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Results<Movie> searchMovies(HttpRequest request)
    {
        // Reached from searchMovies(String) only after isNumberCanSearch has passed. A request
        // built directly by the caller bypasses that check.
        String json = request.get();
        if(json != null)
        {
            try
            {
                JSONObject jObj = new JSONObject(json);
                Results<Movie> b = new Results<>();
                b.setPage(jObj.optInt("page"));
                b.setTotalPages(jObj.optInt("total_pages"));
                b.setTotalResults(jObj.optInt("total_results"));
                JSONArray array = jObj.getJSONArray("results");
                int size = array.length();
                Movie[] a = new Movie[size];
                for(int i=0;i<size;i++)
                    a[i] = TmdbParser.parseMovie(array.getJSONObject(i));
                b.setResults(a);
                return b;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
}
