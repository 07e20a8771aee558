/*
 * Queries a find page with Jsoup and sorts the result rows into movies, series and episodes held
 * in one SearchResult per finder. Callers chain build, setType and setSubType before find; only
 * TYPE_TITLE fetches anything, and the other types return the result untouched. For each row, the
 * parenthesised labels after the title decide its kind, the id comes from the link path, and the
 * aka, season and episode values come from regexes over the row text. Because the result field is
 * shared, a second find on the same instance replaces its lists.
 */
package org.jaltetor.html;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Movie;
import org.jaltetor.bean.SearchResult;
import org.jaltetor.bean.Series;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CategoryFinder {

    /**
     * 影片标题
     */
    public static final String TYPE_TITLE = "tt";
    /**
     * 人物姓名
     */
    public static final String TYPE_NAME = "nm";
    /**
     * 影视公司
     */
    public static final String TYPE_COMPANY = "co";
    /**
     * 影片关键词
     */
    public static final String TYPE_KEYWORD = "kw";
    public static final String TYPE_ALL = "all";

    /**
     * 电影，包括网络电影
     */
    public static final String SUBTYPE_MOVIE = "ft";
    /**
     * 电视节目
     */
    public static final String SUBTYPE_TV = "tv";
    /**
     * 电视剧集
     */
    public static final String SUBTYPE_TV_EPISODE = "ep";
    /**
     * 电子游戏
     */
    public static final String SUBTYPE_VIDEO_GAME = "vg";

    /**
     * Must be set before find: a switch on a null String throws NullPointerException.
     */
    private String type;
    /**
     * Null means connect adds no ttype parameter.
     */
    private String subType;
    /**
     * Created once per finder and returned by every find call; only findTitle fills it.
     */
    private SearchResult result = new SearchResult();

    public static CategoryFinder build() {
        return new CategoryFinder();
    }

    public CategoryFinder setType(String type) {
        this.type = type;
        return this;
    }

    public CategoryFinder setSubType(String subType) {
        this.subType = subType;
        return this;
    }

    /**
     * 查找相关影视名称列表
     *
     * @param query 查询关键字
     */
    public SearchResult find(String query) {
        // Values matching no case, and TYPE_ALL, TYPE_NAME, TYPE_COMPANY and TYPE_KEYWORD, return
        // the result unchanged.
        switch (type) {
            case TYPE_ALL:
                break;
            case TYPE_TITLE:
                findTitle(query);
                break;
            case TYPE_NAME:
                break;
            case TYPE_COMPANY:
                break;
            case TYPE_KEYWORD:
                break;
        }
        return result;
    }

    /**
     * Only IOException is caught here. A missing container, or a row without its result cell,
     * link, photo cell or img, throws NullPointerException out to find's caller.
     */
    private void findTitle(String query) {
        try {
            Element node = connect(query, type, subType)
                    .selectFirst("div#wrapper")
                    .selectFirst("div#root.redesign")
                    .selectFirst("div#pagecontent.pagecontent")
                    .selectFirst("div#content-2-wide")
                    .selectFirst("div#main")
                    .selectFirst("div.article")
                    .selectFirst("div.findSection")
                    .selectFirst("table.findList")
                    .selectFirst("tbody");
            Elements children = node.children();
            List<Movie> movies = new ArrayList<>();
            List<Series> tv = new ArrayList<>();
            List<Episode> episodes = new ArrayList<>();
            for (Element item : children) {
                Element elResultText = item.selectFirst("td.result_text");
                Element elInfo = elResultText.selectFirst("a");
                String title = elInfo.text();
                String text = elResultText.text().trim();
                // E.g. row text "Heat (1995)" with link text "Heat" gives tail " (1995)".
                String tail = text.substring(title.length());
                String year = null;
                String aka;
                // The first kind label decides the row's one entry (an episode's row goes on to
                // name its series); year holds only a four-digit group seen before it.
                Pattern pattern = Pattern.compile("\\(.*?\\)");
                Matcher matcher = pattern.matcher(tail);
                int contentType = 0;
                // E.g. tail " (2005) (TV Episode) - Season 1 | Episode 3 - Show (2005) (TV
                // Series)" sets year to "2005", then "TV Episode" sets 2 and ends the loop, so the
                // later "(TV Series)" is never read.
                while (matcher.find()) {
                    String buffer = matcher.group();
                    buffer = buffer.substring(1, buffer.length() - 1);
                    switch (buffer) {
                        case "TV Episode":
                            contentType = 2;
                            break;
                        case "TV Series":
                            contentType = 1;
                            break;
                        case "TV Mini-Series":
                        case "TV Movie":
                        case "Video":
                        case "Video Game":
                        case "in development":
                        case "Short":
                            // A row with one of these labels is skipped entirely by the check
                            // below.
                            contentType = -1;
                            break;
                        default:
                            // Any other group, including a year, leaves the row a movie.
                            if (buffer.matches("\\d{4}")) {
                                year = buffer;
                            }
                    }
                    if (contentType != 0) {
                        break;
                    }
                }
                if (contentType != -1) {
                    // An href such as "/title/tt1234567/" loses its 7-character prefix, giving
                    // "tt1234567/", and is then cut at the slash to "tt1234567".
                    String id = elInfo.attr("href").substring(7);
                    id = id.substring(0, id.indexOf('/'));
                    // E.g. a tail containing aka "Le Film" yields the match aka "Le Film", which
                    // is trimmed to Le Film. Because .+ is greedy, the match runs to the last
                    // quote in the tail.
                    aka = find(tail, "aka \".+\"");
                    if (aka != null) {
                        aka = aka.substring(5, aka.length() - 1);
                    }
                    Element elPrimaryPhoto = item.selectFirst("td.primary_photo");
                    Element elImg = elPrimaryPhoto.selectFirst("img");
                    String posterPath = elImg.attr("src");
                    if(contentType == 0){
                        Movie movie = new Movie();
                        movie.setId(id);
                        movie.setTitle(title);
                        movie.setYear(year);
                        movie.setPosterPath(posterPath);
                        if(aka != null){
                            movie.setAlsoKnownAs(new String[]{aka});
                        }
                        movies.add(movie);
                    }else if(contentType == 1){
                        Series series = new Series();
                        series.setId(id);
                        series.setTitle(title);
                        series.setYear(year);
                        series.setPosterPath(posterPath);
                        if(aka != null){
                            series.setAlsoKnownAs(new String[]{aka});
                        }
                        tv.add(series);
                    }else if(contentType == 2){
                        Episode episode = new Episode();
                        episode.setId(id);
                        episode.setTitle(title);
                        episode.setPublishDate(year);
                        episode.setPosterPath(posterPath);
                        episodes.add(episode);
                        String series = find(tail, "Season \\d+");
                        if(series != null){
                            // "Season 1" minus its 7-character prefix gives 1; the later "Episode
                            // 3" minus its 8-character prefix gives 3.
                            episode.setSeasonNumber(Integer.parseInt(series.substring(7)));
                        }
                        String episode_ = find(tail, "Episode \\d+");
                        if(episode_ != null){
                            episode.setEpisodeNumber(Integer.parseInt(episode_.substring(8)));
                        }
                    }
                }
            }
            result.setMovies(movies);
            result.setSeries(tv);
            result.setEpisodes(episodes);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the first match of reg anywhere in content, or null when there is none; the pattern
     * is compiled on every call.
     */
    private String find(String content, String reg) {
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(content);
        if(matcher.find()){
            return matcher.group();
        }
        return null;
    }

    private Element connect(String query, String searchType, String mediaType) throws IOException {
        // The query is URL-encoded into q, searchType goes into s, and mediaType is appended as
        // ttype without encoding. Jsoup's get throws IOException on network errors or error HTTP
        // statuses.
        String url = String.format("%s?q=%s&s=%s", "https://www.imdb.com/find", URLEncoder.encode(query, "UTF-8"), searchType);
        if (mediaType != null) {
            url += ("&ttype=" + mediaType);
        }
        Document doc = Jsoup.connect(url).get();
        return doc.body();
    }
}
