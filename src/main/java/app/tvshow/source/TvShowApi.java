/*
 * Fetches TV show data from the TMDB v3 web API and turns each JSON reply into the project's model
 * objects. Most endpoints come as a pair of methods. One takes a show id, formats the endpoint
 * URL, builds an HttpRequest and hands it to an overload that takes the HttpRequest. That overload
 * reads the body, parses it with TmdbParser, Gson or a local loop, and returns the result. No
 * state is kept between calls, and failures print a stack trace and give null, so callers must
 * null-check each result.
 */
package app.tvshow.source;

import java.util.HashMap;
import java.util.Locale;

import api.net.HttpRequest;
import api.net.TmdbParser;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.selmeza.account.AccountStates;
import org.selmeza.bean.EpisodeGroupsBean;
import org.selmeza.bean.EpisodeGroupsDetailBean;
import org.selmeza.change.Change;
import org.selmeza.credit.Credits;
import org.selmeza.kernel.AlternativeTitles;
import org.selmeza.kernel.ExternalIds;
import org.selmeza.kernel.Image;
import org.selmeza.kernel.Video;
import org.selmeza.keyword.Keyword;
import org.selmeza.other.PostResult;
import org.selmeza.other.RegionName;
import org.selmeza.other.Results;
import org.selmeza.other.Translation;
import org.selmeza.kernel.tv.TvShow;

/**
 * Has only static methods and no fields, so it needs no instance, no setup and no particular call
 * order.
 */
public class TvShowApi {

    /**
     * Formats the id with Locale.ROOT so the digits stay ASCII whatever the default locale is; for
     * example, id 1399 gives the path tv/1399/account_states.
     */
    public static AccountStates getAccountStates(final int id) {
        return getAccountStates(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/account_states", id)));
    }

    public static Results<TvShow> getAiringToday() {
        return getAiringToday(new HttpRequest("https://api.themoviedb.org/3/tv/airing_today"));
    }

    /**
     * This is the only request in the class built with the two-argument HttpRequest constructor.
     */
    public static AlternativeTitles getAlternativeTitles(final int id) {
        return getAlternativeTitles(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/alternative_titles", id), 3000));
    }

    public static Change[] getChanges(final int id) {
        return getChanges(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/changes", id)));
    }

    public static RegionName[] getContentRatings(final int id) {
        return getContentRatings(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/content_ratings", id)));
    }

    /**
     * Has no HttpRequest overload and parses inline. Because get() is inside the try, an exception
     * from the request or from TmdbParser.parseCredits gives null, as does a null body.
     */
    public static Credits getCredits(final int id) {
        try {
            String content = new HttpRequest(String.format(Locale.ROOT,
                    "https://api.themoviedb.org/3/tv/%d/credits", id)).get();
            if (content != null)
                return TmdbParser.parseCredits(new JSONObject(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TvShowDetail getDetail(final int id) {
        return getDetail(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d", id)));
    }



    /**
     * Maps the whole body onto EpisodeGroupsBean with Gson rather than TmdbParser, and a body that
     * Gson rejects is printed and turned into null. get() runs outside the try, so an unchecked
     * exception it throws reaches the caller.
     */
    public static EpisodeGroupsBean getEpisodeGroups(final int id) {
        String content = new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/episode_groups", id)).get();
        if (content != null) {
            try {
                return new Gson().fromJson(content, EpisodeGroupsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The episode-group id is a String inserted with %s, and the path has no show id.
     * String.format writes a null id as the text null.
     */
    public static EpisodeGroupsDetailBean getEpisodeGroupsDetail(String id) {
        String content = new HttpRequest(String.format(Locale.getDefault(),
                "https://api.themoviedb.org/3/tv/episode_group/%s", id)).get();
        if (content != null) {
            try {
                return new Gson().fromJson(content, EpisodeGroupsDetailBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static ExternalIds getExternalIds(final int id) {
        return getExternalIds(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/external_ids", id)));
    }

    /**
     * This is the only request in the class that calls setAutoLanguage(false) before it is sent.
     */
    public static HashMap<String, Image[]> getImages(final int id) {
        return getImages(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/images", id)).setAutoLanguage(false));
    }

    /**
     * Parses each element of the keywords array with TmdbParser.parseKeyword, in order; a body
     * with two keyword objects gives an array of length 2. A missing keywords array, an element
     * that is not an object, or a failing request is caught and gives null, never a partly filled
     * array.
     */
    public static Keyword[] getKeywords(final int id) {
        try {
            String uri = String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d/keywords", id);
            String content = new HttpRequest(uri).get();
            if (content != null) {
                JSONArray jr = new JSONObject(content).getJSONArray("keywords");
                Keyword[] keywords = new Keyword[jr.length()];
                for (int i = 0; i < keywords.length; i++)
                    keywords[i] = TmdbParser.parseKeyword(jr.getJSONObject(i));
                return keywords;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same TmdbParser.parseTvShowDetail call as getDetail, so both return a TvShowDetail
     * of the same shape.
     */
    public static TvShowDetail getLatest() {
        return getLatest(new HttpRequest("https://api.themoviedb.org/3/tv/latest"));
    }

    public static Results<TvShow> getOnTheAir() {
        // Parses the on_the_air reply with getAiringToday(HttpRequest), which reads the same page,
        // total_pages, total_results and results fields as getOnTheAir(HttpRequest).
        return getAiringToday(new HttpRequest("https://api.themoviedb.org/3/tv/on_the_air"));
    }

    public static Results<TvShow> getPopular() {
        return getPopular(new HttpRequest("https://api.themoviedb.org/3/tv/popular"));
    }

    public static Results<TvShow> getRecommendations(final int id) {
        return getRecommendations(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/recommendations", id)));
    }

    public static Results<TvShow> getSimilarTvShows(final int id) {
        return getSimilarTvShows(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/similar", id)));
    }

    public static Results<TvShow> getTopRated() {
        return getTopRated(new HttpRequest("https://api.themoviedb.org/3/tv/top_rated"));
    }

    public static Translation[] getTranslations(final int id) {
        return getTranslations(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/translations", id)));
    }

    public static Video[] getVideos(final int id) {
        return getVideos(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/videos", id)));
    }

    /**
     * Posts a JSON body such as {"value":8.5} for value 8.5, with a UTF-8 JSON content type.
     * JSONObject.put throws JSONException for a NaN or infinite value. That exception is caught
     * here, so the method returns null before any request is made.
     */
    public static PostResult rating(final int id, final double value) {
        try {
            return rating(new HttpRequest(String.format(Locale.ROOT,
                    "https://api.themoviedb.org/3/tv/%d/rating", id))
                    .setRequestProperty("Content-Type", "application/json;charset=utf-8")
                    .setData(new JSONObject().put("value", value).toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The overloads that take an HttpRequest let a caller send a request it has set up itself.
     * Each returns null when get() returns null or when parsing throws. Here get() is outside the
     * try, so an unchecked exception from it is not caught.
     */
    public static AccountStates getAccountStates(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                return TmdbParser.parseAccountStates(new JSONObject(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds a paged Results object. optInt gives 0 for a missing page, total_pages or
     * total_results, but a missing results array throws, so the whole call gives null. Elements
     * are parsed in order, so an empty array gives a zero-length TvShow array, and a single
     * element that is not an object discards the whole page.
     */
    public static Results<TvShow> getAiringToday(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                JSONObject jr = new JSONObject(content);
                Results<TvShow> tvShowResult = new Results<TvShow>();
                tvShowResult.setPage(jr.optInt("page"));
                tvShowResult.setTotalPages(jr.optInt("total_pages"));
                tvShowResult.setTotalResults(jr.optInt("total_results"));
                JSONArray jo = jr.getJSONArray("results");
                TvShow[] tvShowArray = new TvShow[jo.length()];
                for (int i = 0; i < tvShowArray.length; i++)
                    tvShowArray[i] = TmdbParser.parseTvShow(jo.getJSONObject(i));
                tvShowResult.setResults(tvShowArray);
                return tvShowResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static AlternativeTitles getAlternativeTitles(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                return TmdbParser.parseAlternativeTitles(new JSONObject(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Lets TmdbParser.parseChanges read the whole reply object, so this method needs no key names
     * of its own.
     */
    public static Change[] getChanges(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                return TmdbParser.parseChanges(new JSONObject(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Passes each element of the results array to TmdbParser.parseRegion with the key name rating.
     * The output keeps the reply's order, one RegionName per element.
     */
    public static RegionName[] getContentRatings(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                JSONArray jr = new JSONObject(content).getJSONArray("results");
                RegionName[] results = new RegionName[jr.length()];
                for (int i = 0; i < jr.length(); i++)
                    results[i] = TmdbParser.parseRegion(jr.getJSONObject(i), "rating");
                return results;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A reply whose JSON does not parse, or that TmdbParser rejects, is printed and gives null,
     * the same result as no reply at all.
     */
    public static TvShowDetail getDetail(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                return TmdbParser.parseTvShowDetail(new JSONObject(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static ExternalIds getExternalIds(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                return TmdbParser.parseExternalIds(new JSONObject(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Passes the array names backdrops and posters to TmdbParser.parseImages, whose map is
     * returned unchanged.
     */
    public static HashMap<String, Image[]> getImages(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                return TmdbParser.parseImages(new JSONObject(content), "backdrops", "posters");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static TvShowDetail getLatest(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                return TmdbParser.parseTvShowDetail(new JSONObject(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same page parsing as getAiringToday(HttpRequest): zero defaults for the counters,
     * and null if the results array is missing or malformed.
     */
    public static Results<TvShow> getOnTheAir(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                JSONObject jr = new JSONObject(content);
                Results<TvShow> tvShowResult = new Results<TvShow>();
                tvShowResult.setPage(jr.optInt("page"));
                tvShowResult.setTotalPages(jr.optInt("total_pages"));
                tvShowResult.setTotalResults(jr.optInt("total_results"));
                JSONArray jo = jr.getJSONArray("results");
                TvShow[] tvShowArray = new TvShow[jo.length()];
                for (int i = 0; i < tvShowArray.length; i++)
                    tvShowArray[i] = TmdbParser.parseTvShow(jo.getJSONObject(i));
                tvShowResult.setResults(tvShowArray);
                return tvShowResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same page parsing as the other Results methods, so the popular list fails or
     * succeeds as a whole.
     */
    public static Results<TvShow> getPopular(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                JSONObject jr = new JSONObject(content);
                Results<TvShow> tvShowResult = new Results<TvShow>();
                tvShowResult.setPage(jr.optInt("page"));
                tvShowResult.setTotalPages(jr.optInt("total_pages"));
                tvShowResult.setTotalResults(jr.optInt("total_results"));
                JSONArray jo = jr.getJSONArray("results");
                TvShow[] tvShowArray = new TvShow[jo.length()];
                for (int i = 0; i < tvShowArray.length; i++)
                    tvShowArray[i] = TmdbParser.parseTvShow(jo.getJSONObject(i));
                tvShowResult.setResults(tvShowArray);
                return tvShowResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same page parsing as the other Results methods; the request carries whatever show
     * id the caller put in the URL.
     */
    public static Results<TvShow> getRecommendations(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                JSONObject jr = new JSONObject(content);
                Results<TvShow> tvShowResult = new Results<TvShow>();
                tvShowResult.setPage(jr.optInt("page"));
                tvShowResult.setTotalPages(jr.optInt("total_pages"));
                tvShowResult.setTotalResults(jr.optInt("total_results"));
                JSONArray jo = jr.getJSONArray("results");
                TvShow[] tvShowArray = new TvShow[jo.length()];
                for (int i = 0; i < tvShowArray.length; i++)
                    tvShowArray[i] = TmdbParser.parseTvShow(jo.getJSONObject(i));
                tvShowResult.setResults(tvShowArray);
                return tvShowResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same page parsing as the other Results methods; an empty similar list gives a
     * Results whose array has length zero.
     */
    public static Results<TvShow> getSimilarTvShows(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                JSONObject jr = new JSONObject(content);
                Results<TvShow> tvShowResult = new Results<TvShow>();
                tvShowResult.setPage(jr.optInt("page"));
                tvShowResult.setTotalPages(jr.optInt("total_pages"));
                tvShowResult.setTotalResults(jr.optInt("total_results"));
                JSONArray jo = jr.getJSONArray("results");
                TvShow[] tvShowArray = new TvShow[jo.length()];
                for (int i = 0; i < tvShowArray.length; i++)
                    tvShowArray[i] = TmdbParser.parseTvShow(jo.getJSONObject(i));
                tvShowResult.setResults(tvShowArray);
                return tvShowResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same page parsing as the other Results methods, keeping the order of the reply's
     * results array.
     */
    public static Results<TvShow> getTopRated(final HttpRequest httpRequest) {
        String content = httpRequest.get();
        if (content != null) {
            try {
                JSONObject jr = new JSONObject(content);
                Results<TvShow> tvShowResult = new Results<TvShow>();
                tvShowResult.setPage(jr.optInt("page"));
                tvShowResult.setTotalPages(jr.optInt("total_pages"));
                tvShowResult.setTotalResults(jr.optInt("total_results"));
                JSONArray jo = jr.getJSONArray("results");
                TvShow[] tvShowArray = new TvShow[jo.length()];
                for (int i = 0; i < tvShowArray.length; i++)
                    tvShowArray[i] = TmdbParser.parseTvShow(jo.getJSONObject(i));
                tvShowResult.setResults(tvShowArray);
                return tvShowResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * get() is inside the try here, so an exception from the request is caught as well and gives
     * null. Elements of the translations array are parsed in order.
     */
    public static Translation[] getTranslations(final HttpRequest httpRequest) {
        try {
            String content = httpRequest.get();
            if (content != null) {
                JSONArray jo = new JSONObject(content).getJSONArray("translations");
                Translation[] crews = new Translation[jo.length()];
                for (int i = 0; i < crews.length; i++)
                    crews[i] = TmdbParser.parseTranslation(jo.getJSONObject(i));
                return crews;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the results array, one Video per element. Any failure, including one from get(), gives
     * null rather than a partly filled array.
     */
    public static Video[] getVideos(final HttpRequest httpRequest) {
        try {
            String content = httpRequest.get();
            if (content != null) {
                JSONArray jo = new JSONObject(content).getJSONArray("results");
                Video[] videos = new Video[jo.length()];
                for (int i = 0; i < videos.length; i++)
                    videos[i] = TmdbParser.parseVideo(jo.getJSONObject(i));
                return videos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the request with delete() instead of get(). The reply's status_code and status_message
     * are copied into a PostResult, and the optInt and optString defaults are used when either key
     * is absent.
     */
    public static PostResult deleteRating(final HttpRequest httpRequest) {
        String content = httpRequest.delete();
        if (content != null) {
            try {
                JSONObject jobj = new JSONObject(content);
                PostResult result = new PostResult();
                result.setStatusCode(jobj.optInt("status_code"));
                result.setStatusMessage(jobj.optString("status_message"));
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends the request with post(). Any body must already be set on the request, as rating(int,
     * double) does before calling this.
     */
    public static PostResult rating(final HttpRequest httpRequest) {
        String content = httpRequest.post();
        if (content != null) {
            try {
                JSONObject jobj = new JSONObject(content);
                PostResult result = new PostResult();
                result.setStatusCode(jobj.optInt("status_code"));
                result.setStatusMessage(jobj.optString("status_message"));
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Targets the same rating path as rating(int, double) but sends it through
     * deleteRating(HttpRequest). The data attached is an empty JSON object, with the JSON content
     * type.
     */
    public static PostResult deleteRating(final int id) {
        return deleteRating(new HttpRequest(String.format(Locale.ROOT,
                "https://api.themoviedb.org/3/tv/%d/rating", id))
                .setRequestProperty("Content-Type", "application/json;charset=utf-8")
                .setData(new JSONObject().toString()));
    }
}
