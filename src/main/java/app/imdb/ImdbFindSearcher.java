/*
 * Runs an IMDb find-page query and turns its result rows into Movie, Series and Episode beans held
 * in one SearchResult. Callers chain build(), setType and setSubType, then call find. find fetches
 * only when the type is TYPE_TITLE; for any other type it returns the result untouched.
 * parseResults downloads the page with Jsoup, walks a fixed chain of containers to the results
 * table, and classifies each row from the parenthesised labels after its title. It then replaces
 * the three lists on the shared result object, and every find call on one searcher returns that
 * same SearchResult instance.
 */
package app.imdb;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Movie;
import org.jaltetor.bean.SearchResult;
import org.jaltetor.bean.Series;
import org.jsoup.nodes.Element;

public class ImdbFindSearcher {

    /**
     * Values for the find page's s parameter, sent as the section in fetchFindPage; only
     * TYPE_TITLE leads find to parse anything.
     */
    public static final String TYPE_ALL = "all";
    public static final String TYPE_COMPANY = "co";
    public static final String TYPE_KEYWORD = "kw";
    public static final String TYPE_NAME = "nm";
    public static final String TYPE_TITLE = "tt";

    /**
     * Values for the ttype parameter, appended to the URL only when a subtype has been set.
     */
    public static final String SUBTYPE_MOVIE = "ft";
    public static final String SUBTYPE_TV = "tv";
    public static final String SUBTYPE_TV_EPISODE = "ep";
    public static final String SUBTYPE_VIDEO_GAME = "vg";

    private String type;
    private String subType;

    /**
     * Created once per searcher and filled in place, so a later find replaces the lists on the
     * object earlier callers already hold.
     */
    private SearchResult result;

    public ImdbFindSearcher() {
        result = new SearchResult();
    }

    private Element fetchFindPage(String query, String section, String type) throws IOException {
        String url = String.format("%s?q=%s&s=%s", "https://www.imdb.com/find", URLEncoder.encode(query, "UTF-8"), section);
        if (type != null) {
            url += "&ttype=" + type;
        }
        return Jsoup.connect(url).get().body();
    }

    private String firstMatch(String rest, String pattern) {
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(rest);
        // Returns the whole matched text (group 0), or null when the pattern never matches; the
        // pattern is compiled again on every call.
        return matcher.find() ? matcher.group() : null;
    }

    private void parseResults(String query) {
        try {
            // Each selectFirst returns null when its element is absent, so a changed layout throws
            // NullPointerException in this chain, and the IOException handler below does not catch
            // it.
            Element target = fetchFindPage(query, type, subType).selectFirst("div#wrapper")
                    .selectFirst("div#root.redesign")
                    .selectFirst("div#pagecontent.pagecontent")
                    .selectFirst("div#content-2-wide")
                    .selectFirst("div#main")
                    .selectFirst("div.article")
                    .selectFirst("div.findSection")
                    .selectFirst("table.findList")
                    .selectFirst("tbody");
            ArrayList<Element> children = target.children();

            List<Movie> movies = new ArrayList<>();
            List<Series> series = new ArrayList<>();
            List<Episode> episodes = new ArrayList<>();

            for (Element child : children) {
                Element resultTextContainer = child.selectFirst("td.result_text");
                Element titleLink = resultTextContainer.selectFirst("a");
                String title = titleLink.text();
                // Assumes the cell text begins with the link text; for "Heat (1995) (TV Movie)"
                // with title "Heat" the tail is " (1995) (TV Movie)".
                String tail = resultTextContainer.text().trim().substring(title.length());
                String year = null;
                // Each parenthesised group is examined in order; the first kind label is the
                // row's own (an episode's row goes on to name its series), and the listed labels
                // skip the row.
                Matcher matcher = Pattern.compile("\\(.*?\\)").matcher(tail);

                // 0 = movie, 1 = series, 2 = episode
                int type = 0;
                boolean skip = false;
                MainLoop:
                while (matcher.find()) {
                    String extra = matcher.group();
                    extra = extra.substring(1, extra.length() - 1);
                    switch (extra) {
                        case "Video":
                        case "Video Game":
                        case "Short":
                        case "TV Movie":
                        case "TV Mini-Series":
                        case "in development":
                            skip = true;
                            break MainLoop;
                        case "TV Episode":
                            type = 2;
                            break MainLoop;
                        case "TV Series":
                            type = 1;
                            break MainLoop;
                        default:
                            // A four-digit group seen before the kind label becomes the year, a
                            // later one overwrites an earlier one, and groups after the label are
                            // never read.
                            if (extra.matches("\\d{4}")) {
                                year = extra;
                            }
                            break;
                    }
                }

                if (!skip) {
                    String hrefValue = titleLink.attr("href");
                    // Drops the first seven characters and cuts at the next slash, so
                    // "/title/tt0000001/" yields "tt0000001".
                    String id = hrefValue.substring(7);
                    id = id.substring(0, id.indexOf('/'));
                    String alsoKnownAs = firstMatch(tail, "aka \".+\"");
                    if (alsoKnownAs != null) {
                        // Strips the five-character prefix (aka, space, opening quote) and the
                        // closing quote, so aka "Foo" becomes Foo.
                        alsoKnownAs = alsoKnownAs.substring(5, alsoKnownAs.length() - 1);
                    }

                    Element primaryPhotoContainer = child.selectFirst("td.primary_photo");
                    String posterPath = primaryPhotoContainer.selectFirst("img").attr("src");

                    switch (type) {
                        case 0:
                            Movie movie = new Movie();
                            movie.setId(id);
                            movie.setTitle(title);
                            movie.setYear(year);
                            movie.setPosterPath(posterPath);
                            if (alsoKnownAs != null) {
                                movie.setAlsoKnownAs(new String[]{alsoKnownAs});
                            }
                            movies.add(movie);
                            break;
                        case 1: {
                            Series sr = new Series();
                            sr.setId(id);
                            sr.setTitle(title);
                            sr.setYear(year);
                            sr.setPosterPath(posterPath);
                            if (alsoKnownAs != null) {
                                sr.setAlsoKnownAs(new String[]{alsoKnownAs});
                            }
                            series.add(sr);
                            break;
                        }
                        case 2: {
                            Episode episode = new Episode();
                            episode.setId(id);
                            episode.setTitle(title);
                            // Episodes keep the four-digit year as their publish date.
                            episode.setPublishDate(year);
                            episode.setPosterPath(posterPath);

                            String season = firstMatch(tail, "Season \\d+");
                            if (season != null) {
                                // Removes "Season " (seven characters), so "Season 3" parses to 3.
                                season = season.substring(7);
                                episode.setSeasonNumber(Integer.parseInt(season));
                            }

                            String episodeNumber = firstMatch(tail, "Episode \\d+");
                            if (episodeNumber != null) {
                                // Removes "Episode " (eight characters), so "Episode 12" parses to
                                // 12.
                                episodeNumber = episodeNumber.substring(8);
                                episode.setEpisodeNumber(Integer.parseInt(episodeNumber));
                            }

                            episodes.add(episode);
                            break;
                        }
                        default:
                    }

                }

            }

            // Reached only when the page was fetched and every row parsed; on IOException the
            // lists from any previous call stay in place.
            result.setMovies(movies);
            result.setSeries(series);
            result.setEpisodes(episodes);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SearchResult find(String query) {
        // For any type other than TYPE_TITLE parsing is skipped and the result is returned
        // unchanged.
        switch (type) {
            case TYPE_TITLE: {
                parseResults(query);
                break;
            }
        }
        return result;
    }

    /**
     * Same as the constructor; lets a call chain start with build().setType(TYPE_TITLE).
     */
    public static ImdbFindSearcher build() {
        return new ImdbFindSearcher();
    }

    public ImdbFindSearcher setSubType(String subType) {
        this.subType = subType;
        return this;
    }

    public ImdbFindSearcher setType(String type) {
        this.type = type;
        return this;
    }
}
