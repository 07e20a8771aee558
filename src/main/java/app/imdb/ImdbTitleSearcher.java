/*
 * Queries IMDb's advanced title search for a keyword and converts each listed item into a Movie,
 * Series or Episode inside a new SearchResult. searchTitle fetches the page through
 * fetchSearchPage, walks a fixed path of containers to the item list, and hands every item to a
 * SearchItemParser. parseItem fills the parser's fields in a set order (poster, header, metadata,
 * ratings, credits). It must run before getResultType or any toX conversion, since those only read
 * the fields. selectFirstOrNull lets the optional lookups chain through a shared placeholder
 * element instead of null, and the title_type filter from setTitleType applies to every later
 * search.
 */
package app.imdb;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.UncheckedIOException;
import image.ImdbParser;
import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Movie;
import org.jaltetor.bean.NullElement;
import org.jaltetor.bean.SearchResult;
import org.jaltetor.bean.Series;
import org.jaltetor.bean.person.Cast;
import org.jaltetor.bean.person.Crew;
import org.jaltetor.bean.person.Person;
import org.jsoup.nodes.Element;
import org.garrotec.tool.Toolc;

public class ImdbTitleSearcher {

    /**
     * Kinds accepted by searchTitle: TYPE_ALL lets each item's own markers decide, while the
     * others force every parsed item into one list.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_MOVIE = 1;
    public static final int TYPE_SERIES = 2;
    public static final int TYPE_EPISODE = 3;

    /**
     * Values meant for setTitleType, which sends them as the title_type query parameter.
     */
    public static final String TITLE_TYPE_FILM = "feature";
    public static final String TITLE_TYPE_SERIES = "tv_series";
    public static final String TITLE_TYPE_EPISODE = "tv_episode";


    // Placeholder returned instead of null when a lookup finds nothing
    private static final Element NULL_ELEMENT = new NullElement();

    private String titleType = null;
    private String spareText1 = null;
    private String spareText2 = null;
    private String spareText3 = null;
    private String spareText4 = null;
    private String spareText5 = null;
    private String spareText6 = null;
    private String spareText7 = null;
    private String spareText8 = null;
    private String spareText9 = null;
    private String spareText10 = null;
    private String spareText11 = null;
    private String spareText12 = null;
    private String spareText13 = null;
    private String spareText14 = null;
    private String spareText15 = null;
    private String spareText16 = null;
    private String spareText17 = null;
    private String spareText18 = null;
    private String spareText19 = null;
    private String spareText20 = null;
    private String spareText21 = null;
    private String spareText22 = null;

    public static ImdbTitleSearcher build() {
        return new ImdbTitleSearcher();
    }

    /**
     * Stores the combined value for every later search; until this is called, title_type is left
     * out of the URL.
     */
    public ImdbTitleSearcher setTitleType(String... types) {
        titleType = Toolc.toString(",", types);
        return this;
    }

    private Element selectFirstOrNull(Element root, String query) {
        // Never returns null: a null root, the placeholder itself or a missing match all yield
        // NULL_ELEMENT, so lookups can be chained without checks.
        if (root != null && root != NULL_ELEMENT) {
            Element selected = root.selectFirst(query);
            return selected != null ? selected : NULL_ELEMENT;
        } else {
            return NULL_ELEMENT;
        }
    }

    private Element fetchSearchPage(String keywords, String subPath) throws IOException, UncheckedIOException {
        String url = String.format("%s/%s?title=%s", "https://www.imdb.com/search", subPath, URLEncoder.encode(keywords, "UTF-8"));
        if (titleType != null) {
            url += "&title_type=" + titleType;
        }
        return Jsoup.connect(url).get().body();
    }

    public SearchResult searchTitle(String keywords, int type) {
        SearchResult result = new SearchResult();
        Element body = null;
        try {
            body = fetchSearchPage(keywords, "title");
            // A missing container earlier in this chain throws NullPointerException, which the
            // outer catch absorbs; only a missing final list container reaches the null check
            // below.
            Element target = body.selectFirst("div#wrapper")
                .selectFirst("div#root.redesign")
                .selectFirst("div#pagecontent.pagecontent")
                .selectFirst("div#content-2-wide")
                .selectFirst("div#main")
                .selectFirst("div.article")
                .selectFirst("div.lister.list.detail.sub-list");
            // Returns a SearchResult whose lists were never set when the list container is absent.
            if (target == null) {
                return result;
            }
            ArrayList<Element> children = target.selectFirst("div.lister-list").children();

            List<Movie> movies = new ArrayList<>();
            List<Series> series = new ArrayList<>();
            List<Episode> episodes = new ArrayList<>();
            for (Element item : children) {
                SearchItemParser parser = new SearchItemParser(item);
                try {
                    parser.parseItem();
                } catch (Exception e) {
                    // An item without a readable header is left out; the others are kept.
                    e.printStackTrace();
                    continue;
                }
                // With TYPE_ALL each item picks its own list, e.g. an item whose header held a
                // small element goes to episodes; a nonzero value outside 1 to 3 matches no case
                // and drops every item.
                int resultType = type == TYPE_ALL ? parser.getResultType() : type;
                switch (resultType) {
                    case TYPE_MOVIE:
                        movies.add(parser.toMovie());
                        break;
                    case TYPE_SERIES:
                        series.add(parser.toSeries());
                        break;
                    case TYPE_EPISODE:
                        episodes.add(parser.toEpisode());
                        break;
                }
            }
            result.setMovies(movies);
            result.setSeries(series);
            result.setEpisodes(episodes);
        } catch (Exception exception) {
            // Network and layout failures end here, and the result is returned without its lists
            // set, since the setters run only after the whole loop.
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Holds one item's parsed values; each instance serves a single list item and keeps its
     * defaults (null, 0, empty lists) for any step that failed.
     */
    private class SearchItemParser {

        private Element item;
        private String posterPath;
        private String title;
        private String id;
        private String releaseDate;
        private String certification;
        private int duration;
        private String genres;
        private String storyline;
        private double rating;
        private int ratingCount;
        private List<Crew> directors = new ArrayList<>();
        private List<Cast> actors = new ArrayList<>();

        /**
         * Set by parseHeader when the header holds a small element; getResultType then reports an
         * episode whatever the other fields hold.
         */
        private boolean episodeMarker = false;

        SearchItemParser(Element item) {
            this.item = item;
        }

        private void parsePoster() {
            Element posterContainer = item.selectFirst("div.lister-item-image.float-left");
            // The image URL is read from the loadlate attribute rather than src; a missing
            // container or image throws, which parseItem catches, leaving posterPath null.
            String src = posterContainer.selectFirst("img.loadlate").attr("loadlate");
            this.posterPath = src;
        }

        private void parseHeader(Element item) {
            Element header = item.selectFirst("h3.lister-item-header");
            ArrayList<Element> headerChildren = header.children();
            // Position of the first small child. It stays 0 when there is none, so the title comes
            // from child 1 and the date from child 2; a small at position 2 moves them to children
            // 3 and 4.
            int index = 0;
            for (int i = 0; i < headerChildren.size(); i++) {
                Element child = headerChildren.get(i);
                if (child.nodeName().equals("small")) {
                    episodeMarker = true;
                    index = i;
                    break;
                }
            }

            Element titleLink = header.child(index + 1);
            this.title = titleLink.text();
            this.id = ImdbParser.parseTitleId(titleLink.attr("href"));

            Element releaseDateContainer = header.child(index + 2);
            String raw = releaseDateContainer.text();
            // Only a fully parenthesised text is kept, so "(2010–)" becomes "2010–"; text without
            // parentheses leaves releaseDate null.
            if (raw.matches("\\(.+\\)")) {
                releaseDate = raw.substring(1, raw.length() - 1).trim();
            }
        }

        private void parseMetadata(Element item) {
            Element metatdata = item.selectFirst("p.text-muted");

            // Without a metadata paragraph certification stays null, so getResultType falls
            // through to the year-range check.
            if (metatdata == null) {
                return;
            }

            this.certification = selectFirstOrNull(metatdata, "span.certificate").text();
            String runtime = selectFirstOrNull(metatdata, "span.runtime").text();
            if (runtime != null && runtime.matches("\\d+\\smin")) {
                // Drops the four-character " min" suffix, so "142 min" gives 142; any other format
                // leaves duration at 0.
                this.duration = Integer.parseInt(runtime.substring(0, runtime.length() - 4));
            }
            this.genres = selectFirstOrNull(metatdata, "span.genre").text();
            // Takes the last muted paragraph of the item; when only one exists, this is the
            // metadata paragraph itself.
            this.storyline = item.select("p.text-muted").last().text().trim();
        }

        private void parseRatings(Element item) {
            Element ratingContainer = item.selectFirst("div.ratings-bar");
            // ratingContainer may be null, which selectFirstOrNull absorbs; an empty text leaves
            // rating at 0.
            String ratingText = selectFirstOrNull(ratingContainer, "div.inline-block.ratings-imdb-rating").text();
            if (!TextUtils.isEmpty(ratingText)) {
                this.rating = Double.parseDouble(ratingText);
            }

            Element tail = item.children().last();
            ArrayList<Element> actionRibbonChildren = tail.children();
            if (actionRibbonChildren.size() > 1) {
                String ratingCountText = actionRibbonChildren.get(1).text().trim();
                if (!TextUtils.isEmpty(ratingCountText)) {
                    // The count sits in the second child of the item's last child, and commas are
                    // removed before parsing, so "1,234,567" becomes 1234567.
                    this.ratingCount = Integer.parseInt(ratingCountText.replaceAll(",", ""));
                }
            }
        }

        private void parseCredits(Element item) {
            ArrayList<Element> children = item.children();
            // Credits are read from the second-to-last child of the content container.
            Element creditsContainer = children.get(children.size() - 2);
            ArrayList<Element> creditsChildren = creditsContainer.children();
            // Directors come first; a "|" separator marks the start of the cast
            boolean cast = false;
            for (Element child : creditsChildren) {
                String name = child.text();
                // Every link before the separator becomes a Crew with job director and every one
                // after it a Cast; a row without a separator yields directors only.
                if (name.equals("|")) {
                    cast = true;
                    continue;
                }
                String id = ImdbParser.parseNameId(child.attr("href"));
                if (cast) {
                    Person person = new Cast();
                    person.setId(id);
                    person.setName(name);
                    actors.add((Cast) person);
                } else {
                    Crew person = new Crew();
                    person.setJob("director");
                    person.setId(id);
                    person.setName(name);
                    directors.add(person);
                }
            }
        }

        int getResultType() {
            // Checks in this order: episode marker, then certification, then a release date shaped
            // as a year range such as "2010–" or "2010–2015" (series). Anything else, including a
            // plain "2010", counts as a movie.
            if (episodeMarker) {
                return TYPE_EPISODE;
            } else if (certification != null) {
                return TYPE_MOVIE;
            } else {
                if (releaseDate != null && releaseDate.matches("\\d{4}\u2013(\\d{4})?")) {
                    return TYPE_SERIES;
                }
            }
            return TYPE_MOVIE;
        }

        /**
         * Each optional step is isolated so that its failure just leaves defaults. Locating
         * mainContainer and parseHeader are not wrapped, so their failures escape to searchTitle,
         * which leaves that item out.
         */
        void parseItem() {
            try {
                parsePoster();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Element mainContainer = item.selectFirst("div.lister-item-content");
            parseHeader(mainContainer);
            try {
                parseMetadata(mainContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parseRatings(mainContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parseCredits(mainContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Movie toMovie() {
            // Only the movie conversion copies the certification field; toSeries and toEpisode
            // leave it out.
            Movie movie = new Movie();
            movie.setPosterPath(posterPath);
            movie.setTitle(title);
            movie.setId(id);
            movie.setYear(releaseDate);
            movie.setCertification(certification);
            movie.setDuration(duration);
            movie.setGenres(genres);
            movie.setStoryline(storyline);
            movie.setRating(rating);
            movie.setRatingCount(ratingCount);
            movie.setDirectors(directors);
            movie.setActors(actors);
            return movie;
        }

        Series toSeries() {
            Series series = new Series();
            series.setPosterPath(posterPath);
            series.setTitle(title);
            series.setId(id);
            series.setYear(releaseDate);
            series.setDuration(duration);
            series.setGenres(genres);
            series.setStoryline(storyline);
            series.setRating(rating);
            series.setRatingCount(ratingCount);
            series.setDirectors(directors);
            series.setActors(actors);
            return series;
        }

        Episode toEpisode() {
            Episode episode = new Episode();
            episode.setPosterPath(posterPath);
            episode.setTitle(title);
            episode.setId(id);
            // Episodes store the header's date text as their publish date.
            episode.setPublishDate(releaseDate);
            episode.setDuration(duration);
            episode.setGenres(genres);
            episode.setStoryline(storyline);
            episode.setRating(rating);
            episode.setRatingCount(ratingCount);
            episode.setDirectors(directors);
            episode.setActors(actors);
            return episode;
        }

    }

}
