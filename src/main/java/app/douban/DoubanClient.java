/*
 * Fetches celebrity, movie, photo, video and search data by trying the Frodo API first for most
 * lookups, then falling back to a REST client or to WebDoubanSource. One instance is created when
 * the class loads and is returned by getApi(). The constructor creates a WebDoubanSource and a
 * FrodoRequest and leaves restSource null; getFrodoApi() passes that FrodoRequest to ApiProxy on
 * every call. Frodo-backed methods turn the string id into an int with Integer.parseInt, then
 * catch any exception and print it. In most methods, a non-numeric id, a failed call or an empty
 * list therefore continues to the next source. getMovie, getImdbMovie and searchMovie skip Frodo
 * entirely.
 */
package app.douban;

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

public class DoubanClient {

    /**
     * Last source asked when Frodo yields nothing and restSource is null; getVideos and
     * getVideoSource fall back to it even when restSource is set.
     */
    private WebDoubanSource fallbackSource;

    /**
     * When non-null, it takes priority over fallbackSource in every method that checks it; the
     * constructor leaves it null.
     */
    private DoubanRestClient restSource;

    /**
     * Request settings handed to ApiProxy on each getFrodoApi() call; every Frodo path is guarded
     * by a null check on this field.
     */
    private FrodoRequest apiConfig;

    /**
     * Created eagerly when the class loads, so every caller of getApi() shares the same sources.
     */
    private static DoubanClient instance = new DoubanClient();

    /**
     * Private, so the only instance is the one held in the static field; the FrodoRequest uses its
     * no-argument constructor.
     */
    private DoubanClient() {
        fallbackSource = new WebDoubanSource();
        restSource = null;
        apiConfig = new FrodoRequest();
    }

    /**
     * A non-null Frodo celebrity is wrapped in Celebrity. A null result, a non-numeric id
     * (NumberFormatException) or any other exception falls through to restSource or
     * fallbackSource.
     */
    public Celebrity getCelebrity(String id) {
        if (apiConfig != null) {
            try {
                FrodoCelebrity celebrity = getFrodoApi().celebrity(Integer.parseInt(id)).get();
                if (celebrity != null) {
                    return new Celebrity(celebrity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (restSource != null) {
            return restSource.getCelebrity(id);
        } else {
            return fallbackSource.getCelebrity(id);
        }
    }

    /**
     * No Frodo lookup here; the movie comes from restSource or, when that is null, from
     * fallbackSource.
     */
    public Movie getMovie(String id) {
        if (restSource != null) {
            return restSource.getMovie(id);
        } else {
            return fallbackSource.getMovie(id);
        }
    }

    /**
     * Without restSource, the IMDb id is used as a plain search query against fallbackSource and
     * the first hit is converted; for example, a search returning three movies gives a Movie built
     * from index 0. No hits, a null result or an exception give null.
     */
    public Movie getImdbMovie(String id) {
        if (restSource != null) {
            return restSource.getMovieByImdb(id);
        } else {
            try {
                // The empty tag, start 0 and count 10 are passed along, but
                // WebDoubanSource.searchMovie reads only the query.
                MovieResults results = fallbackSource.searchMovie(id, "", 0, 10);
                if (results != null) {
                    SimpleMovie[] searchResult = results.getMovies();
                    if (searchResult != null && searchResult.length > 0) {
                        SimpleMovie sourceMovie = searchResult[0];
                        return new Movie(sourceMovie);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Each FrodoPhoto becomes a Photo and the array is returned only when non-empty; otherwise
     * restSource or fallbackSource is asked.
     */
    public Photo[] getCelebrityImages(String id) {
        if (apiConfig != null) {
            try {
                FrodoPhotos frodoPhotos = getFrodoApi().celebrity(Integer.parseInt(id)).getPhotos();
                if (frodoPhotos != null && !Toolc.isEmpty(frodoPhotos.getPhotos())) {
                    List<Photo> photoList = new ArrayList<>();
                    for (FrodoPhoto p : frodoPhotos.getPhotos()) {
                        photoList.add(new Photo(p));
                    }
                    if (photoList.size() > 0) {
                        return photoList.toArray(new Photo[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (restSource != null) {
            return restSource.getCelebrityImages(id);
        } else {
            return fallbackSource.getCelebrityImages(id);
        }
    }

    /**
     * When apiConfig is set, an empty list or any failure returns null without asking another
     * source. fallbackSource is used only when apiConfig is null, and restSource is not consulted
     * here.
     */
    public Photo[] getPosterImages(String movieId) {
        if (apiConfig != null) {
            try {
                FrodoPhotos frodoPhotos = getFrodoApi().movie(Integer.parseInt(movieId)).getPosters();
                if (frodoPhotos != null && !Toolc.isEmpty(frodoPhotos.getPhotos())) {
                    List<Photo> photoList = new ArrayList<>();
                    for (FrodoPhoto p : frodoPhotos.getPhotos()) {
                        photoList.add(new Photo(p));
                    }
                    if (photoList.size() > 0) {
                        return photoList.toArray(new Photo[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return fallbackSource.getPosterImages(movieId);
        }
    }

    /**
     * When apiConfig is set, the method returns at the Frodo step: the converted stills, or null
     * on an empty list or a failure. The restSource and fallbackSource branches run only when
     * apiConfig is null.
     */
    public Photo[] getStillImages(String movieId) {
        if (apiConfig != null) {
            try {
                FrodoPhotos frodoPhotos = getFrodoApi().movie(Integer.parseInt(movieId)).getStills();
                if (frodoPhotos != null && !Toolc.isEmpty(frodoPhotos.getPhotos())) {
                    List<Photo> photoList = new ArrayList<>();
                    for (FrodoPhoto p : frodoPhotos.getPhotos()) {
                        photoList.add(new Photo(p));
                    }
                    if (photoList.size() > 0) {
                        return photoList.toArray(new Photo[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        if (restSource != null) {
            return restSource.getStillImages(movieId);
        } else {
            return fallbackSource.getStillImages(movieId);
        }
    }

    /**
     * Trailers go into a fresh VideosResult only when at least one exists. Zero trailers, a null
     * trailer list (the chained call or the loop then throws and is caught) or any other failure
     * go to fallbackSource; restSource is not consulted.
     */
    public VideosResult getVideos(String id) {
        if (apiConfig != null) {
            VideosResult result = new VideosResult();

            try {
                List<FrodoVideo> trailers = getFrodoApi().movie(Integer.parseInt(id)).getTrailers().getTrailers();
                List<Video> videos = new ArrayList<>();
                for (FrodoVideo tmpVideo : trailers) {
                    videos.add(new Video(tmpVideo));
                }
                if (videos.size() > 0) {
                    result.setTrailers(videos);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return fallbackSource.getVideos(id);

    }

    /**
     * A proxy for the FrodoApi interface is requested from ApiProxy on every call, built with
     * apiConfig; this class keeps no reference to it.
     */
    private FrodoApi getFrodoApi() {
        return ApiProxy.getApi(FrodoApi.class, apiConfig);
    }

    /**
     * Delegates unchanged to restSource when set, otherwise to fallbackSource with the same paging
     * arguments.
     */
    public MovieResults searchMovie(String query, String tags, int start, int count) {
        if (restSource != null) {
            return restSource.searchMovie(query, tags, start, count);
        } else {
            return fallbackSource.searchMovie(query, tags, start, count);
        }
    }

    /**
     * Reads the known_for list from the same Frodo celebrity lookup that getCelebrity uses and
     * converts each FrodoMovie. A missing or empty list falls through to the other sources.
     */
    public CelebrityMovie[] getCelebrityMovies(String id) {
        if (apiConfig != null) {
            try {
                FrodoCelebrity celebrity = getFrodoApi().celebrity(Integer.parseInt(id)).get();
                if (celebrity != null && !Toolc.isEmpty(celebrity.getKnown_for())) {
                    List<CelebrityMovie> movies = new ArrayList<>();
                    for (FrodoMovie m : celebrity.getKnown_for()) {
                        movies.add(new CelebrityMovie(m));
                    }
                    if (movies.size() > 0) {
                        return movies.toArray(new CelebrityMovie[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (restSource != null) {
            return restSource.getCelebrityMovies(id);
        } else {
            return fallbackSource.getCelebrityMovies(id);
        }
    }

    /**
     * Builds a map with up to two keys, "director" and "actor", each present only when Frodo
     * returned a non-empty list. For example, two directors and no actors give a map holding only
     * "director" with two entries. An exception after the director entry was added keeps that
     * partial map, because the size check runs after the catch.
     */
    public HashMap<String, CelebrityCrew[]> getCelebrities(String id) {
        if (apiConfig != null) {
            HashMap<String, CelebrityCrew[]> result = new HashMap<>();
            try {
                FrodoMovie frodoMovie = getFrodoApi().movie(Integer.parseInt(id)).get();
                if (frodoMovie != null) {
                    if (!Toolc.isEmpty(frodoMovie.getDirectors())) {
                        List<CelebrityCrew> directors = new ArrayList<>();
                        for (FrodoCelebrity c : frodoMovie.getDirectors()) {
                            directors.add(new CelebrityCrew(c, "director"));
                        }
                        result.put("director", directors.toArray(new CelebrityCrew[0]));
                    }
                    if (!Toolc.isEmpty(frodoMovie.getActors())) {
                        List<CelebrityCrew> actors = new ArrayList<>();
                        for (FrodoCelebrity c : frodoMovie.getActors()) {
                            actors.add(new CelebrityCrew(c, "actor"));
                        }
                        result.put("actor", actors.toArray(new CelebrityCrew[0]));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty map comes from a null movie, a movie with no crew, or a failure before any
            // put; in each case another source is asked.
            if (result.size() > 0) {
                return result;
            }
        }
        if (restSource != null) {
            return restSource.getCelebrities(id);
        }
        return fallbackSource.getCelebrities(id);
    }

    /**
     * Returns the trailer's video URL when Frodo finds it; otherwise the web source is used,
     * whatever restSource holds.
     */
    public String getVideoSource(String videoId) {
        if (apiConfig != null) {
            try {
                FrodoVideo video = getFrodoApi().trailer(Integer.parseInt(videoId)).get();
                if (video != null) {
                    return video.getVideo_url();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fallbackSource.getVideoSource(videoId);
    }

    /**
     * Returns the shared instance created when the class loads.
     */
    public static DoubanClient getApi() {
        return instance;
    }

}
