/*
 * Fetches an advanced title search results page with Jsoup and turns each listed item into a
 * Movie, Series or Episode inside a SearchResult. Callers chain build and setTitleType, then call
 * searchTitle, which uses connect to load the page, walks a fixed chain of divs down to the result
 * list and hands each item to a fresh TitleParser. On each parser, parse must run before mineType
 * and the to* converters, because they only read the fields parse fills. findElement returns the
 * shared NULL_ELEMENT sentinel instead of null so that lookups can be chained.
 */
package org.jaltetor.html;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Movie;
import org.jaltetor.bean.NullElement;
import org.jaltetor.bean.SearchResult;
import org.jaltetor.bean.Series;
import org.jaltetor.bean.person.Cast;
import org.jaltetor.bean.person.Crew;
import org.jaltetor.tool.ParseTool;
import org.jsoup.Jsoup;
import org.jsoup.UncheckedIOException;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.garrotec.tool.Toolc;

public class AdvancedSearcher {

    /**
     * Sentinel shared by all instances; findElement compares it by identity, so a lookup rooted at
     * it returns it again without searching.
     */
    private static final Element NULL_ELEMENT = new NullElement();

    /**
     * Codes accepted as searchTitle's searchType and returned by mineType; TYPE_ALL lets each item
     * pick its own list.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_MOVIE = 1;
    public static final int TYPE_SERIES = 2;
    public static final int TYPE_EPISODE = 3;
    /**
     * Values meant for setTitleType, e.g. setTitleType(TITLE_TYPE_FILM, TITLE_TYPE_SERIES).
     */
    public static final String TITLE_TYPE_FILM = "feature";
    public static final String TITLE_TYPE_SERIES = "tv_series";
    public static final String TITLE_TYPE_EPISODE = "tv_episode";
    /**
     * Null means connect adds no title_type parameter; once set, it applies to every later request
     * from this instance.
     */
    private String titleType = null;
    private String releaseDate = null;
    private String userRating = null;
    private String numberofVotes = null;
    private String genres = null;
    private String titleGroups = null;
    private String companies = null;
    private String instantWatchOptions = null;
    private String certificatesOfUS = null;
    private String colorInfo = null;
    private String countries = null;
    private String keywords = null;
    private String languages = null;
    private String filmingLocations = null;
    private String popularity = null;
    private String plot = null;
    private String castOrCrew = null;
    private String runtime = null;
    private String soundMix = null;
    private String yourRatings = null;
    private String inTheaters = null;
    private String adultTitles = null;
    private String displayOptions = null;

    public static AdvancedSearcher build() {
        return new AdvancedSearcher();
    }

    public AdvancedSearcher setTitleType(String... titleType) {
        // The values go through Toolc.toString with "," and the result is appended to each request
        // as title_type without URL encoding.
        this.titleType = Toolc.toString(",", titleType);
        return this;
    }

    /**
     * Returns a SearchResult whose lists are never set when the list container is missing or any
     * exception escapes. If searchType is not TYPE_ALL, every parsed item goes into that one list;
     * a value matching no case drops every item, since the switch has no default.
     */
    public SearchResult searchTitle(String title, int searchType) {
        SearchResult result = new SearchResult();
        try {
            // selectFirst returns null on a miss, so a missing div anywhere before the last step
            // throws NullPointerException, which the outer catch turns into an empty result.
            Element node = connect(title, "title")
                    .selectFirst("div#wrapper")
                    .selectFirst("div#root.redesign")
                    .selectFirst("div#pagecontent.pagecontent")
                    .selectFirst("div#content-2-wide")
                    .selectFirst("div#main")
                    .selectFirst("div.article")
                    .selectFirst("div.lister.list.detail.sub-list");
            // Only the final selectFirst can yield null here; earlier misses have already thrown.
            if (node == null) {
                return result;
            }
            Element resultNode = node.selectFirst("div.lister-list");
            Elements children = resultNode.children();
            List<Movie> movies = new ArrayList<>();
            List<Series> series = new ArrayList<>();
            List<Episode> episodes = new ArrayList<>();
            for (Element item : children) {
                TitleParser parser = new TitleParser(item);
                try {
                    parser.parse();
                } catch (Exception e) {
                    // An item without a readable header is left out; the others are kept.
                    e.printStackTrace();
                    continue;
                }
                // E.g. with TYPE_ALL, an item whose header holds a small tag gets TYPE_EPISODE
                // from mineType and lands in episodes.
                int type = searchType;
                if (type == TYPE_ALL) {
                    type = parser.mineType();
                }
                switch (type) {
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    void searchPeople(String name) {
        try {
            Element body = connect(name, "name");
            System.out.println("body = " + body);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void searchCollaborations(String collaborations) {

    }

    /**
     * The text is URL-encoded into the title parameter ("dark knight" becomes "dark+knight") and
     * qType becomes the path segment after the search base. Jsoup's get throws IOException on
     * network errors or error HTTP statuses.
     */
    private Element connect(String text, String qType) throws IOException, UncheckedIOException {
        String url = String.format("%s/%s?title=%s", "https://www.imdb.com/search", qType, URLEncoder.encode(text, "UTF-8"));
        if (titleType != null) {
            url += ("&title_type=" + titleType);
        }
        Document doc = Jsoup.connect(url).get();
        return doc.body();
    }

    /**
     * Turns every miss into NULL_ELEMENT: a null root, the sentinel itself, or no match.
     * parseRating relies on this when the ratings bar is absent.
     */
    private Element findElement(Element root, String cssQuery) {
        if (root == null || root == NULL_ELEMENT) {
            return NULL_ELEMENT;
        }
        Element e = root.selectFirst(cssQuery);
        if (e == null) {
            return NULL_ELEMENT;
        }
        return e;
    }

    /**
     * One parser per result item. Fields start at null, 0 or empty lists, and any part that fails
     * to parse leaves its fields at those defaults.
     */
    private class TitleParser {
        private String posterPath;
        private String title;
        private String id;
        private String year;
        private String certification;
        private int duration;
        private String genres;
        private String storyLine;
        private double rating;
        private int ratingCount;
        private List<Crew> directors = new ArrayList<>();
        private List<Cast> actors = new ArrayList<>();
        private Element item;

        /**
         * Set only by parseHeader, and read first by mineType.
         */
        private boolean isEpisode = false;

        TitleParser(Element parentElement) {
            item = parentElement;
        }

        /**
         * Each part is parsed in its own try so one missing node leaves only its fields at their
         * defaults. parseHeader is not wrapped, so its failure leaves the item out of searchTitle's
         * lists. It must run before mineType because it sets isEpisode.
         */
        void parse() {
            try {
                parseImage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Element elContent = item.selectFirst("div.lister-item-content");
            parseHeader(elContent);
            try {
                parseInfo(elContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parseRating(elContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parseDirectorsAndActors(elContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void parseImage() {
            // The poster path comes from the loadlate attribute of the lazy-loaded image. A
            // missing div or img throws NullPointerException, which parse catches, leaving
            // posterPath null.
            Element elImg = item.selectFirst("div.lister-item-image.float-left")
                    .selectFirst("img.loadlate");
            posterPath = elImg.attr("loadlate");
        }

        /**
         * A plain header has children such as [index span, title link, year span], giving offset
         * 0, title at child 1 and year at child 2. If a small tag sits at index 2, the title is
         * child 3 and the year child 4. Too few children make child() throw, and because parse
         * does not catch it, the item is dropped.
         */
        private void parseHeader(Element elContent) {
            Element elHeader = elContent.selectFirst("h3.lister-item-header");
            Elements children = elHeader.children();
            int offset = 0;
            for (int i = 0; i < children.size(); i++) {
                Element child = children.get(i);
                if (child.nodeName().equals("small")) {
                    offset = i;
                    isEpisode = true;
                    break;
                }
            }

            Element elTitle = elHeader.child(offset + 1);  // skip the leading element before the title link
            title = elTitle.text();
            String href = elTitle.attr("href");
            id = ParseTool.parseTitleId(href);
            Element elYear = elHeader.child(offset + 2);
            String _year = elYear.text();
            // E.g. "(2008)" becomes "2008" and "(2011–2019)" becomes "2011–2019"; text without
            // surrounding parentheses leaves year null.
            if (_year.matches("\\(.+\\)")) {
                year = _year.substring(1, _year.length() - 1);
                year = year.trim();
            }
        }

        private void parseInfo(Element elContent) {
            Element elP = elContent.selectFirst("p.text-muted");
            // Without the first muted paragraph, certification stays null, which later makes
            // mineType fall through to its year test.
            if (elP != null) {
                Element elCertificate = findElement(elP, "span.certificate");
                certification = elCertificate.text();
                Element elRuntime = findElement(elP, "span.runtime");
                String strRuntime = elRuntime.text();
                // E.g. "152 min" has length 7, so substring(0, 3) gives "152" and duration 152;
                // other formats leave duration 0.
                if (strRuntime != null && strRuntime.matches("\\d+\\smin")) {
                    strRuntime = strRuntime.substring(0, strRuntime.length() - 4);
                    duration = Integer.parseInt(strRuntime);
                }
                Element elGenres = findElement(elP, "span.genre");
                genres = elGenres.text();
                // The last muted paragraph is read as the storyline; if there is only one, the
                // storyline is that same info line.
                Elements children = elContent.select("p.text-muted");
                Element elStoryline = children.last();
                storyLine = elStoryline.text().trim();
            }
        }

        /**
         * Rating text such as "8.5" becomes 8.5; empty or null text keeps 0. TextUtils.isEmpty
         * treats null and "" alike.
         */
        private void parseRating(Element elContent) {
            Element elStrong = elContent.selectFirst("div.ratings-bar");
            Element elRating = findElement(elStrong, "div.inline-block.ratings-imdb-rating");
            String strRating = elRating.text();
            if (!TextUtils.isEmpty(strRating)) {
                rating = Double.parseDouble(strRating);
            }
            // The second child of the content's last child is read as the vote count, e.g.
            // "2,345,678" becomes 2345678. A value above Integer.MAX_VALUE throws
            // NumberFormatException, which parse catches after rating is already set.
            Element elDirectorsAndStars = elContent.children().last();
            Elements children = elDirectorsAndStars.children();
            if (children.size() > 1) {
                Element elVotes = children.get(1);
                String votesText = elVotes.text();
                votesText = votesText.trim();
                if (!TextUtils.isEmpty(votesText)) {
                    ratingCount = Integer.parseInt(votesText.replaceAll(",", ""));
                }
            }
        }

        /**
         * Reads the second-to-last content child. Names before a "|" child are directors, and
         * names after it are cast. E.g. [Dir, "|", A1, A2] gives one director and two actors.
         * Fewer than two content children make get(-1) throw, which parse catches.
         */
        private void parseDirectorsAndActors(Element elContent) {
            Elements children = elContent.children();
            Element elLast = children.get(children.size() - 2);
            Elements DASElements = elLast.children();
            boolean isActor = false;
            for (Element elName : DASElements) {
                String text = elName.text();
                if (text.equals("|")) {
                    isActor = true;
                    continue;
                }
                String name = elName.text();
                String nmId = elName.attr("href");
                nmId = ParseTool.parseNameId(nmId);
                if (isActor) {
                    Cast actor = new Cast();
                    actor.setId(nmId);
                    actor.setName(name);
                    actors.add(actor);
                    continue;
                }
                Crew director = new Crew();
                director.setJob("director");
                director.setId(nmId);
                director.setName(name);
                directors.add(director);
            }
        }

        /**
         * The order of tests matters: the episode flag wins, then a non-null certification means
         * movie, then a year like "2011–" or "2011–2019" (with an en dash) means series, and
         * anything else is a movie.
         */
        int mineType() {
            if (isEpisode) {
                return TYPE_EPISODE;
            }
            if (certification != null) {
                return TYPE_MOVIE;
            }
            if (year != null && year.matches("\\d{4}–(\\d{4})?")) {
                return TYPE_SERIES;
            }
            return TYPE_MOVIE;
        }

        Movie toMovie() {
            Movie movie = new Movie();
            movie.setPosterPath(posterPath);
            movie.setTitle(title);
            movie.setId(id);
            movie.setYear(year);
            movie.setCertification(certification);
            movie.setDuration(duration);
            movie.setGenres(genres);
            movie.setStoryline(storyLine);
            movie.setRating(rating);
            movie.setRatingCount(ratingCount);
            movie.setDirectors(directors);
            movie.setActors(actors);
            return movie;
        }

        /**
         * Same as toMovie except that certification is not carried over.
         */
        Series toSeries() {
            Series movie = new Series();
            movie.setPosterPath(posterPath);
            movie.setTitle(title);
            movie.setId(id);
            movie.setYear(year);
            movie.setDuration(duration);
            movie.setGenres(genres);
            movie.setStoryline(storyLine);
            movie.setRating(rating);
            movie.setRatingCount(ratingCount);
            movie.setDirectors(directors);
            movie.setActors(actors);
            return movie;
        }

        /**
         * The parsed year goes into the publish date; there is no certification.
         */
        Episode toEpisode() {
            Episode movie = new Episode();
            movie.setPosterPath(posterPath);
            movie.setTitle(title);
            movie.setId(id);
            movie.setPublishDate(year);
            movie.setDuration(duration);
            movie.setGenres(genres);
            movie.setStoryline(storyLine);
            movie.setRating(rating);
            movie.setRatingCount(ratingCount);
            movie.setDirectors(directors);
            movie.setActors(actors);
            return movie;
        }
    }
}
