/*
 * Wraps the TMDb API's search endpoints for companies, collections, keywords, movies, people, TV
 * shows and a mixed multi search. Each search has a String overload that adds the text as the
 * "query" parameter to a fixed URL. A second overload takes a prepared TMDbHttp, so callers can
 * attach further parameters before it is sent. That overload performs a GET, copies the paging
 * fields into a Results object and fills a typed array by running each element of "results"
 * through a TMDbParser method, and any failure is printed and reported as null.
 */
package org.selmeza.search;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selmeza.TMDbHttp;
import org.selmeza.TMDbParser;
import org.selmeza.company.Company;
import org.selmeza.kernel.movie.Movie;
import org.selmeza.kernel.movie.collection.Collection;
import org.selmeza.kernel.person.PublicFigure;
import org.selmeza.kernel.tv.TvShow;
import org.selmeza.keyword.Keyword;
import org.selmeza.other.Results;

//all methods related to search endpoint
public class TMDbSearch {

    //get companies by name
    public static Results<Company> searchCompanies(String query){
        // No URL formatting is needed here: the endpoint is fixed and the search text travels only
        // as the "query" parameter.
        return searchCompanies(new TMDbHttp("https://api.themoviedb.org/3/search/company").addParam("query", query));
    }
    public static Results<Company> searchCompanies(TMDbHttp request){
        String httpReturn = request.get();
        if (httpReturn != null){
            try {
                JSONObject rootNode = new JSONObject(httpReturn);
                Results<Company> searchResults = new Results<>();
                // optInt gives 0 when a paging field is absent, so a reply without paging data
                // still produces a Results object. Only a missing "results" array makes
                // getJSONArray throw and the method return null.
                searchResults.setPage(rootNode.optInt("page"));
                searchResults.setTotalPages(rootNode.optInt("total_pages"));
                searchResults.setTotalResults(rootNode.optInt("total_results"));
                JSONArray jsonArray = rootNode.getJSONArray("results");
                int length = jsonArray.length();
                // The array is sized from the reply, so a page with no matches gives an empty
                // Company[] rather than null, and its order follows the JSON results.
                Company[] companies = new Company[length];
                for (int i = 0; i < length; i++){
                    JSONObject companyNode = jsonArray.getJSONObject(i);
                    companies[i] = TMDbParser.parseCompany(companyNode);
                }
                searchResults.setResults(companies);
                return searchResults;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //get collections by name
    public static Results<Collection> searchCollections(String query) {
        return searchCollections(new TMDbHttp("https://api.themoviedb.org/3/search/collection").addParam("query", query));
    }
    /**
     * Paging fields and result parsing follow searchCompanies exactly; only the element parser and
     * the array type differ.
     */
    public static Results<Collection> searchCollections(TMDbHttp request) {
        String httpReturn = request.get();
        if (httpReturn != null){
            try {
                JSONObject rootNode = new JSONObject(httpReturn);
                Results<Collection> searchResults = new Results<>();
                searchResults.setPage(rootNode.optInt("page"));
                searchResults.setTotalPages(rootNode.optInt("total_pages"));
                searchResults.setTotalResults(rootNode.optInt("total_results"));
                JSONArray jsonArray = rootNode.getJSONArray("results");
                int length = jsonArray.length();
                Collection[] collections = new Collection[length];
                for (int i = 0; i < length; i++){
                    JSONObject collectionsNode = jsonArray.getJSONObject(i);
                    collections[i] = TMDbParser.parseCollection(collectionsNode);
                }
                searchResults.setResults(collections);
                return searchResults;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //get keywords by name
    public static Results<Keyword> searchKeywords(String query){
        return searchKeywords(new TMDbHttp("https://api.themoviedb.org/3/search/keyword").addParam("query", query));
    }
    /**
     * A keyword page is built like the company one: 0 for absent paging fields, an empty Keyword[]
     * for no matches, and null for a null body or any parse exception.
     */
    public static Results<Keyword> searchKeywords(TMDbHttp request){
        String httpReturn = request.get();
        if (httpReturn != null){
            try {
                JSONObject rootNode = new JSONObject(httpReturn);
                Results<Keyword> searchResults = new Results<>();
                searchResults.setPage(rootNode.optInt("page"));
                searchResults.setTotalPages(rootNode.optInt("total_pages"));
                searchResults.setTotalResults(rootNode.optInt("total_results"));
                JSONArray jsonArray = rootNode.getJSONArray("results");
                int length = jsonArray.length();
                Keyword[] keywords = new Keyword[length];
                for (int i = 0; i < length; i++){
                    JSONObject keywordsNode = jsonArray.getJSONObject(i);
                    keywords[i] = TMDbParser.parseKeyword(keywordsNode);
                }
                searchResults.setResults(keywords);
                return searchResults;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //get movies by name
    public static Results<Movie> searchMovies(String query){
        return searchMovies(new TMDbHttp("https://api.themoviedb.org/3/search/movie").addParam("query", query));
    }
    /**
     * Movie results go through parseMovie, the same parser the multi search applies to entries
     * tagged "movie".
     */
    public static Results<Movie> searchMovies(TMDbHttp request){
        String httpReturn = request.get();
        if (httpReturn != null){
            try {
                JSONObject rootNode = new JSONObject(httpReturn);
                Results<Movie> movieResults = new Results<>();
                movieResults.setPage(rootNode.optInt("page"));
                movieResults.setTotalPages(rootNode.optInt("total_pages"));
                movieResults.setTotalResults(rootNode.optInt("total_results"));
                JSONArray jsonArray = rootNode.getJSONArray("results");
                int length = jsonArray.length();
                Movie[] movies = new Movie[length];
                for (int i = 0; i < length; i++){
                    JSONObject movieResult = jsonArray.getJSONObject(i);
                    movies[i] = TMDbParser.parseMovie(movieResult);
                }
                movieResults.setResults(movies);
                return movieResults;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //get tv series, movies and people by query
    public static Results<Object> searchMovieTvShowAndPerson(String query){
        return searchMovieTvShowAndPerson(new TMDbHttp("https://api.themoviedb.org/3/search/multi").addParam("query", query));
    }
    /**
     * Returns Results<Object> because one page mixes movies, TV shows and people, so callers must
     * check each element's type, for example with instanceof, before using it.
     */
    public static Results<Object> searchMovieTvShowAndPerson(TMDbHttp request){
        String httpReturn = request.get();
        if (httpReturn != null){
            try {
                JSONObject rootNode = new JSONObject(httpReturn);
                Results<Object> searchResults = new Results<>();
                searchResults.setPage(rootNode.optInt("page"));
                searchResults.setTotalPages(rootNode.optInt("total_pages"));
                searchResults.setTotalResults(rootNode.optInt("total_results"));
                // A single pass keeps the server's order, so index i of the result matches index i
                // of the JSON "results", whatever mix of types it holds.
                JSONArray jsonArray = rootNode.getJSONArray("results");
                int length = jsonArray.length();
                Object[] objects = new Object[length];
                for (int i = 0; i < length; i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString returns an empty string when "media_type" is absent, so equals
                    // never sees null. The tag picks the parser:
                    // [{"media_type":"tv"},{"media_type":"person"}] becomes a TvShow followed by a
                    // PublicFigure.
                    String mediaType = jsonObject.optString("media_type");
                    if (mediaType.equals("movie")){
                        objects[i] = TMDbParser.parseMovie(jsonObject);
                    }else if (mediaType.equals("tv")){
                        objects[i] = TMDbParser.parseTvShow(jsonObject);
                    }else {
                        objects[i] = TMDbParser.parsePerson(jsonObject);
                    }
                }
                searchResults.setResults(objects);
                return searchResults;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //get people by name
    public static Results<PublicFigure> searchPeople(String query){
        return searchPeople(new TMDbHttp("https://api.themoviedb.org/3/search/person").addParam("query", query));
    }
    /**
     * Elements go through parsePerson, whose result is stored as PublicFigure here; the same
     * parser serves as the fallback branch of the multi search.
     */
    public static Results<PublicFigure> searchPeople(TMDbHttp request){
        String httpReturn = request.get();
        if (httpReturn != null){
            try {
                JSONObject rootNode = new JSONObject(httpReturn);
                Results<PublicFigure> searchResults = new Results<>();
                searchResults.setPage(rootNode.optInt("page"));
                searchResults.setTotalPages(rootNode.optInt("total_pages"));
                searchResults.setTotalResults(rootNode.optInt("total_results"));
                JSONArray jsonArray = rootNode.getJSONArray("results");
                int length = jsonArray.length();
                PublicFigure[] publicFigures = new PublicFigure[length];
                for (int i = 0; i < length; i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A failing person entry aborts the loop, so the caller gets null for the
                    // whole page rather than a partial list.
                    publicFigures[i] = TMDbParser.parsePerson(jsonObject);
                }
                searchResults.setResults(publicFigures);
                return searchResults;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    //get tv series by name
    public static Results<TvShow> searchTvShows(String query){
        return searchTvShows(new TMDbHttp("https://api.themoviedb.org/3/search/tv").addParam("query", query));
    }
    /**
     * TV results use parseTvShow, the parser the multi search applies to entries tagged "tv".
     * Empty results give an empty TvShow[] and any failure gives null.
     */
    public static Results<TvShow> searchTvShows(TMDbHttp request){
        String httpReturn = request.get();
        if (httpReturn != null){
            try {
                JSONObject rootNode = new JSONObject(httpReturn);
                Results<TvShow> searchResults = new Results<>();
                searchResults.setPage(rootNode.optInt("page"));
                searchResults.setTotalPages(rootNode.optInt("total_pages"));
                searchResults.setTotalResults(rootNode.optInt("total_results"));
                JSONArray jsonArray = rootNode.getJSONArray("results");
                int length = jsonArray.length();
                TvShow[] tvShows = new TvShow[length];
                for (int i = 0; i < length; i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    tvShows[i] = TMDbParser.parseTvShow(jsonObject);
                }
                searchResults.setResults(tvShows);
                return searchResults;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

}
