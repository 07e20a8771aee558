/*
 * Looks up movies, people, TV shows, episodes and seasons by an identifier from another source,
 * and sorts the response into a FindResults. The string form builds the find request and delegates
 * to the TMDbHttp form, which performs one GET and parses the body once. It then fills five
 * categories in separate try blocks, so the categories are independent: a missing or malformed
 * array skips only its own setter, and the caller still receives the others. Null comes back when
 * there is no body or the body is not a JSON object.
 */
package org.selmeza.find;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selmeza.TMDbHttp;
import org.selmeza.TMDbParser;
import org.selmeza.kernel.movie.Movie;
import org.selmeza.kernel.person.PublicFigure;
import org.selmeza.kernel.tv.TvShow;
import app.tv.SeasonBase;
import episode.Episode2;

public class TMDbFind {
    public static FindResults findById(String externalId, String externalSource) {
        // externalId is inserted into the path with String.format; externalSource travels as the
        // external_source query parameter.
        return findById(
                new TMDbHttp(String.format(Locale.getDefault(), "https://api.themoviedb.org/3/find/%s", externalId))
                        .addParam("external_source", externalSource));
    }

    public static FindResults findById(TMDbHttp request) {
        // request.get() sits outside the try, so anything it throws reaches the caller rather than
        // producing null.
        String jsonData = request.get();
        if (jsonData != null) {
            try {
                FindResults findResults = new FindResults();
                JSONObject result = new JSONObject(jsonData);

                // getJSONArray throws when movie_results is absent or is not an array. The catch
                // then leaves the movies unset and moves on to the next category.
                try {
                    JSONArray movieResults = result.getJSONArray("movie_results");
                    int length = movieResults.length();
                    Movie[] movies = new Movie[length];
                    // Arrays keep response order: element i of the JSON array becomes index i. An
                    // empty JSON array yields a zero-length result rather than an unset field.
                    for (int i = 0; i < length; i++)
                        movies[i] = TMDbParser.parseMovie(movieResults.getJSONObject(i));

                    findResults.setMovies(movies);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONArray personResults = result.getJSONArray("person_results");
                    int length = personResults.length();
                    PublicFigure[] persons = new PublicFigure[length];
                    for (int i = 0; i < length; i++)
                        persons[i] = TMDbParser.parsePerson(personResults.getJSONObject(i));

                    findResults.setPeople(persons);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONArray tvResults = result.getJSONArray("tv_results");
                    int length = tvResults.length();
                    TvShow[] tvShows = new TvShow[length];
                    for (int i = 0; i < length; i++)
                        tvShows[i] = TMDbParser.parseTvShow(tvResults.getJSONObject(i));

                    findResults.setTvShows(tvShows);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONArray personResults = result.getJSONArray("tv_episode_results");
                    int length = personResults.length();
                    Episode2[] episodes = new Episode2[length];
                    for (int i = 0; i < length; i++)
                        episodes[i] = TMDbParser.parseEpisode(personResults.getJSONObject(i));

                    findResults.setEpisodes(episodes);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONArray seasonResults = result.getJSONArray("tv_season_results");
                    int length = seasonResults.length();
                    SeasonBase[] seasons = new SeasonBase[length];
                    for (int i = 0; i < length; i++)
                        seasons[i] = TMDbParser.parseSeason(seasonResults.getJSONObject(i));

                    findResults.setSeasons(seasons);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return findResults;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
