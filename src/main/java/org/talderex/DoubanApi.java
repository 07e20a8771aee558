/*
 * Provides one shared facade for movie, celebrity, photo and video lookups. Most methods first
 * query the Frodo API through a proxy bound to frodoRequest and convert the Frodo beans into the
 * library's own types. They fall back to the js client when it is set, or to HTML scraping
 * otherwise, and a Frodo exception is printed and treated as a miss. Because the constructor sets
 * frodoRequest, each Frodo branch is tried before any fallback.
 */
package org.talderex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talderex.frodo.FrodoRequest;
import org.talderex.frodo.api.FrodoApi;
import org.talderex.frodo.bean.FrodoCelebrity;
import org.talderex.frodo.bean.FrodoMovie;
import org.talderex.frodo.bean.FrodoPhoto;
import org.talderex.frodo.bean.FrodoPhotos;
import org.talderex.frodo.bean.FrodoVideo;
import org.talderex.image.Photo;
import org.talderex.movie.CelebrityMovie;
import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.movie.SimpleMovie;
import org.talderex.person.Celebrity;
import org.talderex.person.CelebrityCrew;
import org.talderex.video.Video;
import org.talderex.video.VideosResult;
import org.garrotec.api.ApiProxy;
import org.garrotec.tool.Toolc;

public class DoubanApi {
    /**
     * Created once at class load, and both getApi and Douban.getApi return this instance, so html
     * and frodoRequest are shared by all callers.
     */
    private static DoubanApi sApi = new DoubanApi();
    private FrodoRequest frodoRequest;
    private DoubanHtml html;
    private DoubanJsApi js = null;

    private DoubanApi() {
        html = new DoubanHtml();
        frodoRequest = new FrodoRequest();
    }

    public static DoubanApi getApi() {
        return sApi;
    }

    /**
     * Each call asks ApiProxy for a FrodoApi implementation wired to the shared frodoRequest.
     */
    private FrodoApi getFrodo() {
        return ApiProxy.getApi(FrodoApi.class, frodoRequest);
    }

    /**
     * Search never touches Frodo; it goes to js when set, else to html.
     */
    public MovieResults searchMovie(String text, String tag, int start, int count) {
        return js != null ? js.searchMovie(text, tag, start, count) : html.searchMovie(text, tag, start, count);
    }

    public Movie getMovie(String id) {
        return js != null ? js.getMovie(id) : html.getMovie(id);
    }

    /**
     * Without js, the IMDB id is used as plain search text on the HTML side and the first hit is
     * wrapped into a Movie. No hits, a null result or any exception yields null.
     */
    public Movie getImdbMovie(String imdb) {
        if (js != null) {
            return js.getMovieByImdb(imdb);
        } else {
            try {
                MovieResults movies = html.searchMovie(imdb, "", 0, 10);
                if (movies != null) {
                    SimpleMovie[] results = movies.getMovies();
                    if (results != null && results.length > 0) {
                        SimpleMovie sm = results[0];
                        return new Movie(sm);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Builds a map keyed "director" and "actor", adding a key only when that list is non-empty. An
     * empty map, whether from a missing movie, no crew or an exception, sends the call to the js
     * or html fallback.
     */
    public HashMap<String, CelebrityCrew[]> getCelebrities(String id) {
        if (frodoRequest != null) {
            HashMap<String, CelebrityCrew[]> results = new HashMap<>();
            try {
                FrodoApi frodo = getFrodo();
                // A non-numeric id throws NumberFormatException here; it is caught below and the
                // fallback is used.
                FrodoMovie f = frodo.movie(Integer.parseInt(id)).get();
                if (f != null) {
                    if (!Toolc.isEmpty(f.getDirectors())) {
                        List<CelebrityCrew> directors = new ArrayList<>();
                        for (FrodoCelebrity c : f.getDirectors()) {
                            directors.add(new CelebrityCrew(c, "director"));
                        }
                        CelebrityCrew[] ds = directors.toArray(new CelebrityCrew[0]);
                        results.put("director", ds);
                    }
                    if (!Toolc.isEmpty(f.getActors())) {
                        List<CelebrityCrew> actors = new ArrayList<>();
                        for (FrodoCelebrity c : f.getActors()) {
                            actors.add(new CelebrityCrew(c, "actor"));
                        }
                        CelebrityCrew[] as = actors.toArray(new CelebrityCrew[0]);
                        results.put("actor", as);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (results.size() > 0) {
                return results;
            }
        }
        return js != null ? js.getCelebrities(id) : html.getCelebrities(id);
    }

    /**
     * Returns the Frodo celebrity when one is found; a null result or an exception falls through
     * to js or html.
     */
    public Celebrity getCelebrity(String id) {
        if (frodoRequest != null) {
            try {
                FrodoApi frodo = getFrodo();
                FrodoCelebrity f = frodo.celebrity(Integer.parseInt(id)).get();
                if (f != null) {
                    return new Celebrity(f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return js != null ? js.getCelebrity(id) : html.getCelebrity(id);
    }

    /**
     * Each Frodo photo becomes a Photo. A missing or empty list, or an error, falls back to js or
     * html.
     */
    public Photo[] getCelebrityImages(String id) {
        if (frodoRequest != null) {
            try {
                FrodoApi frodo = getFrodo();
                FrodoPhotos fps = frodo.celebrity(Integer.parseInt(id)).getPhotos();
                if (fps != null && !Toolc.isEmpty(fps.getPhotos())) {
                    List<Photo> results = new ArrayList<>();
                    for (FrodoPhoto p : fps.getPhotos()) {
                        results.add(new Photo(p));
                    }
                    if (results.size() > 0) {
                        return results.toArray(new Photo[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return js != null ? js.getCelebrityImages(id) : html.getCelebrityImages(id);
    }

    /**
     * Once frodoRequest is set, a Frodo miss or failure returns null directly. html is reached
     * only when frodoRequest is null, and js is not consulted.
     */
    public Photo[] getPosterImages(String id) {
        if (frodoRequest != null) {
            try {
                FrodoApi frodo = getFrodo();
                FrodoPhotos fps = frodo.movie(Integer.parseInt(id)).getPosters();
                if (fps != null && !Toolc.isEmpty(fps.getPhotos())) {
                    List<Photo> results = new ArrayList<>();
                    for (FrodoPhoto p : fps.getPhotos()) {
                        results.add(new Photo(p));
                    }
                    if (results.size() > 0) {
                        return results.toArray(new Photo[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return html.getPosterImages(id);
    }

    /**
     * As with posters, a miss returns null while frodoRequest is set; the js or html fallback runs
     * only when it is null.
     */
    public Photo[] getStillImages(String id) {
        if (frodoRequest != null) {
            try {
                FrodoApi frodo = getFrodo();
                FrodoPhotos fps = frodo.movie(Integer.parseInt(id)).getStills();
                if (fps != null && !Toolc.isEmpty(fps.getPhotos())) {
                    List<Photo> results = new ArrayList<>();
                    for (FrodoPhoto p : fps.getPhotos()) {
                        results.add(new Photo(p));
                    }
                    if (results.size() > 0) {
                        return results.toArray(new Photo[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return js != null ? js.getStillImages(id) : html.getStillImages(id);
    }

    /**
     * Uses the celebrity's known_for list from Frodo and builds one CelebrityMovie per entry, in
     * the same order.
     */
    public CelebrityMovie[] getCelebrityMovies(String id) {
        if (frodoRequest != null) {
            try {
                FrodoApi frodo = getFrodo();
                FrodoCelebrity result = frodo.celebrity(Integer.parseInt(id)).get();
                if (result != null && !Toolc.isEmpty(result.getKnown_for())) {
                    List<CelebrityMovie> results = new ArrayList<>();
                    List<FrodoMovie> fmovies = result.getKnown_for();
                    for (FrodoMovie m : fmovies) {
                        results.add(new CelebrityMovie(m));
                    }
                    if (results.size() > 0) {
                        return results.toArray(new CelebrityMovie[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return js != null ? js.getCelebrityMovies(id) : html.getCelebrityMovies(id);
    }

    /**
     * A null trailer container or list makes the chained calls throw, which is caught. An empty
     * list also falls through, and the fallback here is html even when js is set.
     */
    public VideosResult getVideos(String id) {
        if (frodoRequest != null) {
            VideosResult result = new VideosResult();
            try {
                FrodoApi frodo = getFrodo();
                List<FrodoVideo> videos = frodo.movie(Integer.parseInt(id)).getTrailers().getTrailers();
                List<Video> trailers = new ArrayList<>();
                for (FrodoVideo v : videos) {
                    trailers.add(new Video(v));
                }
                if (trailers.size() > 0) {
                    result.setTrailers(trailers);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return html.getVideos(id);
    }

    /**
     * The id is a trailer id. Once Frodo returns a video, its URL is returned as is, even if null,
     * without trying html.
     */
    public String getVideoSource(String id) {
        if (frodoRequest != null) {
            try {
                FrodoApi frodo = getFrodo();
                FrodoVideo video = frodo.trailer(Integer.parseInt(id)).get();
                if (video != null) {
                    return video.getVideo_url();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return html.getVideoSource(id);
    }
}
