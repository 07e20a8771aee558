// Part of the stand-in web server for the services the app calls (see StubServer): the OMDb-style
// movie database on RapidAPI (movie-database-alternative.p.rapidapi.com) that
// app/movies/MovieDatabaseApi asks for a title by IMDb id (?i=) and for a search (?s=); its
// Ratings carry the Rotten Tomatoes score the app shows. A request without x-rapidapi-key is
// refused as RapidAPI refuses it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubserver.Catalog.d;
import static stubserver.Catalog.i;
import static stubserver.Catalog.objs;
import static stubserver.Catalog.s;
import static stubserver.Catalog.strings;
import static stubserver.Reply.arr;
import static stubserver.Reply.obj;

final class OmdbService implements StubServer.Service {

    private final Catalog c = Catalog.get();

    @Override
    public Reply handle(Req req) {
        String key = req.header("x-rapidapi-key");
        if (key == null || key.isEmpty()) {
            return Reply.json(401, obj("message", "Invalid API key. Go to https://docs.rapidapi.com/docs/keys for more info."));
        }
        if (!req.path.equals("/")) {
            return Reply.json(404, obj("message", "Endpoint '" + req.path + "' does not exist"));
        }
        String id = req.param("i");
        if (id != null) {
            return Reply.json(byId(id.trim()));
        }
        String query = req.param("s");
        if (query != null) {
            return Reply.json(search(query, req.param("type"), req.param("y")));
        }
        return Reply.json(obj("Response", "False", "Error", "Incorrect IMDb ID."));
    }

    private static String poster(String image) {
        return image == null ? "N/A" : "https://m.media-amazon.com/images/M/" + image.replace(".png", "") + "@._V1_SX300.png";
    }

    private String names(JsonObject item, String kind, String job) {
        List<String> names = new ArrayList<>();
        for (JsonObject credit : objs(item, kind)) {
            if (job == null || job.equals(s(credit, "department"))) {
                names.add(s(c.person(s(credit, "person")), "name"));
            }
        }
        if (kind.equals("crew") && "Writing".equals(job)) {
            for (String p : strings(item, "createdBy")) {
                names.add(s(c.person(p), "name"));
            }
        }
        return names.isEmpty() ? "N/A" : String.join(", ", names);
    }

    private String list(JsonObject item, String field, String table, String nameField) {
        List<String> names = new ArrayList<>();
        for (String code : strings(item, field)) {
            JsonObject row = Catalog.find(objs(c.root, table), table.equals("genres") ? "name" : "code", code);
            names.add(row == null ? code : s(row, nameField));
        }
        return String.join(", ", names);
    }

    private static String date(String iso) {
        try {
            java.time.LocalDate d = java.time.LocalDate.parse(iso);
            return String.format(Locale.ROOT, "%02d %s %d", d.getDayOfMonth(),
                    d.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH), d.getYear());
        } catch (Exception e) {
            return "N/A";
        }
    }

    private JsonObject byId(String id) {
        JsonObject m = Catalog.find(c.movies, "imdb", id);
        JsonObject t = Catalog.find(c.shows, "imdb", id);
        JsonObject[] e = c.episodeBy("imdb", id);
        if (m == null && t == null && e == null) {
            return obj("Response", "False", "Error", id.matches("tt\\d+") ? "Incorrect IMDb ID." : "Error getting data.");
        }
        JsonObject item = m != null ? m : t != null ? t : e[0];
        JsonArray ratings = new JsonArray();
        double imdbRating = e != null ? d(e[2], "imdbRating") : d(item, "imdbRating");
        ratings.add(obj("Source", "Internet Movie Database", "Value", imdbRating + "/10"));
        if (m != null) {
            ratings.add(obj("Source", "Rotten Tomatoes", "Value", s(m, "rottenTomatoes")));
            ratings.add(obj("Source", "Metacritic", "Value", s(m, "metacritic")));
        }
        String released = m != null ? s(m, "releaseDate") : e != null ? s(e[2], "airDate") : s(t, "firstAirDate");
        JsonObject cert = m != null ? m.getAsJsonObject("certification") : null;
        // Awards is always "N/A" here, while OMDb fills it with an awards summary for titles that
        // won or were nominated for awards.
        JsonObject o = obj("Title", e != null ? s(e[2], "name") : m != null ? s(m, "title") : s(t, "name"),
                "Year", m != null ? Catalog.year(released) : e != null ? Catalog.year(released)
                        : Catalog.year(s(t, "firstAirDate")) + "\u2013" + ("Ended".equals(s(t, "status")) ? Catalog.year(s(t, "lastAirDate")) : ""),
                "Rated", cert != null && cert.has("US") ? cert.get("US").getAsString() : t != null || e != null ? s(item, "contentRating") : "N/A",
                "Released", date(released),
                "Runtime", (e != null ? i(e[2], "runtime") : i(item, "runtime")) + " min",
                "Genre", String.join(", ", strings(item, "genres")),
                "Director", e != null ? s(c.person(s(e[2], "director")), "name") : names(item, "crew", "Directing"),
                "Writer", names(item, "crew", "Writing"),
                "Actors", names(item, "cast", null),
                "Plot", e != null ? s(e[2], "overview") : s(item, "overview"),
                "Language", list(item, "languages", "languages", "name"),
                "Country", list(item, "countries", "countries", "imdbName"),
                "Awards", "N/A",
                "Poster", poster(e != null ? s(e[2], "still") : s(item, "poster")),
                "Ratings", ratings,
                "Metascore", m != null ? s(m, "metacritic").replace("/100", "") : "N/A",
                "imdbRating", String.valueOf(imdbRating),
                "imdbVotes", String.format(Locale.US, "%,d", e != null ? i(e[2], "imdbVotes") : i(item, "imdbVotes")),
                "imdbID", id,
                "Type", m != null ? "movie" : t != null ? "series" : "episode");
        if (t != null) {
            o.addProperty("totalSeasons", String.valueOf(objs(t, "seasons").size()));
        }
        if (e != null) {
            o.addProperty("Season", String.valueOf(i(e[1], "number")));
            o.addProperty("Episode", String.valueOf(i(e[2], "number")));
            o.addProperty("seriesID", s(e[0], "imdb"));
        }
        if (m != null) {
            o.addProperty("DVD", "N/A");
            o.addProperty("BoxOffice", String.format(Locale.US, "$%,d", i(m, "revenue")));
            o.addProperty("Production", "N/A");
            o.addProperty("Website", "N/A");
        }
        o.addProperty("Response", "True");
        return o;
    }

    private JsonObject search(String query, String type, String year) {
        JsonArray results = new JsonArray();
        boolean movies = type == null || type.equals("movie");
        boolean series = type == null || type.equals("series");
        for (JsonObject item : c.search(query, year, movies, series)) {
            boolean tv = Catalog.isShow(item);
            results.add(obj("Title", tv ? s(item, "name") : s(item, "title"),
                    "Year", tv ? Catalog.year(s(item, "firstAirDate")) + "\u2013" + Catalog.year(s(item, "lastAirDate"))
                            : Catalog.year(s(item, "releaseDate")),
                    "imdbID", s(item, "imdb"), "Type", tv ? "series" : "movie", "Poster", poster(s(item, "poster"))));
        }
        if (results.size() == 0) {
            return obj("Response", "False", "Error", "Movie not found!");
        }
        // Every match comes back in this one answer, and totalResults counts only those matches; a
        // page parameter is never read. OMDb instead returns at most ten results per page, and its
        // totalResults counts all matches.
        return obj("Search", results, "totalResults", String.valueOf(results.size()), "Response", "True");
    }
}
