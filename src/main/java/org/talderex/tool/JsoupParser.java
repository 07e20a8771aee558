/*
 * Scrapes Douban movie pages with Jsoup and turns their HTML into the app's movie, celebrity,
 * photo and video model objects. Each public static method builds a URL from an id or a query,
 * fetches a Document, walks a fixed chain of CSS selectors and copies text and attributes into
 * setters. Most fetches go through connect, which hands the URL and the shared REQUEST fetcher to
 * DouBanLock.httpGet; the two search methods call Jsoup directly. Failures are caught inside each
 * method, printed, and turned into null or a partly filled result rather than thrown. Full movie
 * pages are handled by the nested MovieParser, whose steps fill one Movie in a set order.
 */
package org.talderex.tool;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talderex.image.Image;
import org.talderex.image.Photo;
import org.talderex.movie.CelebrityMovie;
import org.talderex.movie.Movie;
import org.talderex.movie.MovieResults;
import org.talderex.movie.Rate;
import org.talderex.movie.SimpleMovie;
import org.talderex.person.Celebrity;
import org.talderex.person.CelebrityCrew;
import org.talderex.person.Person;
import org.talderex.video.Video;
import org.talderex.video.VideosResult;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JsoupParser {

    /**
     * Shared fetcher that connect passes to DouBanLock.httpGet. It sends a fixed Douban referrer
     * and a desktop browser user agent. On any exception it prints the error and returns null, so
     * a caller that then calls body() throws and ends in its own catch.
     */
    private static DoubanRequest<Document> REQUEST = new DoubanRequest<Document>() {

        @Override
        public Document request(String url) {
            try {
                Document document = Jsoup.connect(url)
                        .referrer("https://movie.douban.com/")
                        .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31")
                        .get();
                return document;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    /**
     * Each call builds a fresh MovieParser because the parser keeps the Movie it is filling in a
     * field, so nothing from an earlier id can carry over.
     */
    public static Movie parseMovie(final String id) {
        return new MovieParser().parse(id);
    }

    /**
     * parse movie search on phone web
     */
    public static MovieResults parsePhoneWebMovieSearch(String text) {
        try {
            // The query is URL-encoded as UTF-8 and sent to the mobile search page with a phone
            // user agent. Redirects are followed and the response is parsed here directly, without
            // going through connect.
            String uri = String.format("https://m.douban.com/search/?query=%s&type=movie", URLEncoder.encode(text, "UTF-8"));
            Connection.Response response = Jsoup.connect(uri)
                    .userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 13_3_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/15E148 MicroMessenger/7.0.11(0x17000b21) NetType/WIFI Language/zh_CN")
                    .followRedirects(true)
                    .execute();

            Document document = response.parse();
            Elements body = document.body().select("div.page");
            Elements self = body.select("ul.search-results");
            Elements modules = self.select("li.search-module");
            Element mm = null;

            // Search results are grouped into modules by their heading, and only the module headed
            // 电影 is used. If no module has that heading, the method returns null. A module without
            // the name span makes selectFirst return null, and the whole search then falls to the
            // outer catch.
            for (Element module : modules) {
                String name = module.selectFirst("span.search-results-modules-name").text().trim();
                if ("电影".equals(name)) {
                    mm = module;
                    break;
                }
            }
            if (mm == null) return null;
            // Jsoup's select can match the element it starts from, so selecting li.search-module
            // again on mm keeps mm itself before going down to the subject list items.
            Elements items = mm.select("li.search-module")
                    .select("ul.search_results_subjects")
                    .select("li");

            // The array is sized to the item count, so every slot is filled unless an item throws
            // and the whole search returns null.
            SimpleMovie[] sms = new SimpleMovie[items.size()];
            for (int i = 0; i < items.size(); i++) {
                Element me = items.get(i);
                SimpleMovie movie = new SimpleMovie();
                String href = me.select("a").attr("href");
                // parseId gives null here when the link does not end in a numeric path segment, so
                // such items keep a null id.
                movie.setId(parseId(href, null));
                String title = me.selectFirst("span.subject-title").text().trim();
                movie.setTitle(title);
                String img = me.select("img").attr("src");
                movie.setImages(new String[]{img});

                // A missing or non-numeric rating is caught for that item alone. The movie's
                // rating stays null while the item itself is still kept.
                try {
                    String rating = me.select("p.rating").text().trim();
                    double r = Double.parseDouble(rating);
                    Rate rate = new Rate();
                    rate.setAverage(r);
                    movie.setRating(rate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sms[i] = movie;
            }

            // The results describe one page only: start is 0, count and total both equal the
            // number of items found, and the query text is the title.
            MovieResults results = new MovieResults();
            results.setCount(sms.length);
            results.setMovies(sms);
            results.setStart(0);
            results.setTitle(text);
            results.setTotal(sms.length);

            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * parse movie search
     */
    @Deprecated
    public static MovieResults parseMovieSearch(String text) {
        try {
            // Reads the desktop search page, where each hit sits in a div picked by fixed
            // generated class names. If those class names are absent, mes is empty and the result
            // holds zero movies rather than failing.
            String uri = "https://movie.douban.com/subject_search?search_text=" + URLEncoder.encode(text, "UTF-8");
            Connection.Response response = Jsoup.connect(uri)
                    .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31")
                    .followRedirects(true)
                    .execute();

            Document document = response.parse();
            Elements body = document.body().select("div.wrapper");
            Elements self = body.select("div#root.root");

            Elements mes = self.select("div.sc-dnqmqq.eXEXeG");

            SimpleMovie[] sms = new SimpleMovie[mes.size()];
            for (int i = 0; i < mes.size(); i++) {
                Element me = mes.get(i);
                Elements root = me.select("div.item-root");

                SimpleMovie movie = new SimpleMovie();
                // first() returns null when no cover image exists, so img.attr then throws and the
                // whole search returns null. The same holds for the detail, title and title-text
                // lookups below.
                Element img = root.select("div.cover-link").select("img.cover").first();
                movie.setImages(new String[]{img.attr("src")});

                Element detail = me.select("div.detail").first();
                Element title = detail.select("div.title").first();
                Element titleText = title.select("a.title-text").first();
                String titleHref = titleText.attr("href");
                movie.setId(parseId(titleHref, null));

                // data-moreurl carries quoted key/value pairs that toParams reads. is_tv sets the
                // subtype, with '1' giving tv and any other value giving movie. subject_id stands
                // in for the id when the href gives none.
                String dm = titleText.attr("data-moreurl");
                HashMap<String, String> params = toParams(dm);
                String isTv = params.get("is_tv");
                if (isTv != null) {
                    if (isTv.equals("1")) {
                        movie.setSubtype("tv");
                    } else {
                        movie.setSubtype("movie");
                    }
                }

                if (movie.getId() == null) {
                    movie.setId(params.get("subject_id"));
                }

                String tt = titleText.text().trim();
                // A title that ends in a space and a four-digit year in parentheses is split. For
                // "Alien (1979)", which has length 12, the first 5 characters give the title and
                // characters 7 to 10 give "1979". Any other title is kept whole with no year.
                if (!TextUtils.isEmpty(tt) && tt.matches(".+\\s\\(\\d{4}\\)")) {
                    movie.setTitle(tt.substring(0, tt.length() - 7));
                    movie.setYear(tt.substring(tt.length() - 5, tt.length() - 1));
                } else {
                    movie.setTitle(tt);
                }

                Elements rating = detail.select("div.rating.sc-bwzfXH.hxNRHc");
                // The Rate is attached even when the average fails to parse, so a result can carry
                // a Rate with only the vote count filled.
                Rate rate = new Rate();
                try {
                    String s = rating.select("span.rating_nums").first().text();
                    double a = Double.parseDouble(s);
                    rate.setAverage(a);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the average, a missing span.pl is not caught here, so it ends the whole
                // search with null.
                String rateCountText = rating.select("span.pl").first().text().trim();
                // "(123人评价)" is cut to "123" by dropping the opening parenthesis and the last four
                // characters "人评价)". Stars holds this vote count, as in the other Douban readers.
                if (rateCountText.matches("\\(\\d+人评价\\)")) {
                    int count = Integer.parseInt(rateCountText.substring(1, rateCountText.length() - 4));
                    rate.setStars(count);
                }
                movie.setRating(rate);
                sms[i] = movie;
            }

            MovieResults results = new MovieResults();
            results.setCount(sms.length);
            results.setMovies(sms);
            results.setStart(0);
            results.setTitle(text);
            results.setTotal(sms.length);

            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each match is split at its first colon. The key is the text before the colon, and the value
     * is what lies between the quote after it and the closing quote. For example, "is_tv:'1'" or
     * "is_tv: '1'" gives is_tv -> "1". Input with no match gives an empty map, and null input
     * throws.
     */
    private static HashMap<String, String> toParams(String input) {
        HashMap<String, String> params = new HashMap<>();
        Pattern pattern = Pattern.compile("\\w+:\\s*'[^']*'");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            String s = matcher.group();
            int p = s.indexOf(":");
            params.put(s.substring(0, p), s.substring(s.indexOf('\'') + 1, s.length() - 1));
        }
        return params;
    }

    /**
     * parse all celebrities with job
     *
     * @param id movie id
     */
    public static HashMap<String, CelebrityCrew[]> parseCelebrities(String id) {
        // Entries are added as each job section finishes. An exception part-way through returns
        // the map with the sections read before it, not null.
        HashMap<String, CelebrityCrew[]> celebrityMap = new HashMap<>();
        try {
            Document document = connect(String.format("https://movie.douban.com/subject/%s/celebrities", id));
            Elements body = document.body().select("div#wrapper").select("div#content").select("div.grid-16-8.clearfix").select("div.article");
            // Each child of the celebrities block is one job section: its first child holds the
            // heading and its second the list of people.
            Elements celebrities = body.select("div#celebrities.mod-bd.celebrities").first().children();
            for (Element e : celebrities) {
                Elements els = e.children();

                Element jobElement = els.get(0);
                String job = jobElement.text();
                // Known bilingual headings become short keys, and any other heading is used
                // unchanged as the map key. Both actor headings map to "actor", so when a page has
                // both, the later section replaces the earlier one in the map.
                switch (job) {
                    case "导演 Director":
                        job = "director";
                        break;
                    case "演员 Actor/Actress":
                    case "演员 Cast":
                        job = "actor";
                        break;
                    case "编剧 Writer":
                        job = "writer";
                        break;
                    case "制片 Producer":
                        job = "Producer";
                        break;
                    case "动作指导 Action Choreographer":
                        job = "Action Choreographer";
                        break;
                    case "副导演 Second Unit Director":
                        job = "Second Unit Director";
                        break;
                }

                Elements celebrityList = els.get(1).children();
                CelebrityCrew[] celebrityArray = new CelebrityCrew[celebrityList.size()];
                for (int i = 0; i < celebrityList.size(); i++) {
                    Elements es = celebrityList.get(i).children();
                    CelebrityCrew cc = new CelebrityCrew();
                    Element pt = es.get(0);
                    // The title attribute is split at its first space: "A B C" gives the name "A"
                    // and the alternate name "B C". A name with no space is kept whole and gets no
                    // alternate name.
                    String name = pt.attr("title").trim();
                    int p = name.indexOf(' ');
                    if (p != -1) {
                        cc.setAlternateName(name.substring(p + 1));
                        name = name.substring(0, p);
                    }
                    cc.setName(name);
                    String href = pt.attr("href");
                    // A link without a trailing numeric segment gets the id "-2". The raw href is
                    // also kept as alt.
                    cc.setId(parseId(href, "-2"));
                    cc.setAlt(href);
                    Element ae = pt.child(0);
                    String style = ae.attr("style");

                    // The avatar URL is read out of an inline style: "background-image:
                    // url(x.jpg)" keeps "x.jpg". A style in any other form leaves avatars unset.
                    if (style.matches("background-image: url\\(.+\\)")) {
                        String url = style.substring("background-image: url(".length(), style.length() - 1);
                        cc.setAvatars(new String[]{url});
                    }
                    Element info = es.get(1);
                    Element role = info.select("span.role").first();
                    if (role != null) {
                        String act = role.text().trim();
                        // Role text of the form "饰 X" names the character played. substring(2)
                        // drops the marker and the space after it.
                        if (act.matches("饰\\s.+")) {
                            cc.setCharacter(act.substring(2));
                        }
                    }
                    // A person without a span.works element makes first() null and stops all
                    // further parsing, leaving only the sections already in the map.
                    Elements worksElements = info.select("span.works").first().children();
                    SimpleMovie[] works = new SimpleMovie[worksElements.size()];
                    for (int j = 0; j < worksElements.size(); j++) {
                        Element we = worksElements.get(j);
                        SimpleMovie smv = new SimpleMovie();
                        String url = we.attr("href");
                        smv.setId(parseId(url, null));
                        smv.setTitle(we.attr("title"));
                        works[j] = smv;
                    }
                    cc.setWorks(works);
                    // Each member gets the same job string that later becomes the map key, so the
                    // key and every member's job agree.
                    cc.setJob(job);
                    celebrityArray[i] = cc;
                }
                celebrityMap.put(job, celebrityArray);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return celebrityMap;
    }

    /**
     * parse celebrity
     *
     * @param id celebrity id
     */
    public static Celebrity parseCelebrity(String id) {
        try {
            Document document = connect("https://movie.douban.com/celebrity/" + id);
            Elements wrapper = document.body().select("div#wrapper");
            Elements headline = wrapper.select("div#headline.item");
            // Each li of the headline info holds one fact. The HTML of its first span is the
            // label, and the li's own text is the value, which still starts with the separator
            // after the label. An li without a span throws and the method returns null.
            Elements infos = headline.select("div.info").select("li");
            Celebrity celebrity = new Celebrity();
            for (Element element : infos) {
                String title = element.select("span").first().html();
                String text = element.ownText().trim();
                // Labels not listed here are ignored. Single values go through toValue and
                // slash-separated lists through toArray, and both drop the leading separator
                // character. The IMDb number is read from the link text instead.
                switch (title) {
                    case "性别":
                        celebrity.setGender(toValue(text));
                        break;
                    case "星座":
                        celebrity.setConstellation(toValue(text));
                        break;
                    case "出生日期":
                        celebrity.setBirthday(toValue(text));
                        break;
                    case "出生地":
                        celebrity.setBornPlace(toValue(text));
                        break;
                    case "职业":
                        celebrity.setProfessions(toArray(text));
                        break;
                    case "更多中文名":
                        celebrity.setAka(toArray(text));
                        break;
                    case "更多外文名":
                        celebrity.setAkaEn(toArray(text));
                        break;
                    case "家庭成员":
                        celebrity.setMembersOfFamily(toArray(text));
                        break;
                    case "imdb编号":
                        celebrity.setImdbId(element.select("a").first().text().trim());
                        break;
                }
            }
            // The intro body may hold several child elements. The text of the last one becomes the
            // summary, and only when there are no children is the block's own text used. A missing
            // intro block makes element null, and the method returns null.
            Elements summary = wrapper.select("div.article").select("div#intro.mod").select("div.bd");
            Element element = summary.first();
            Elements summaries = element.children();
            if (summaries != null && summaries.size() > 0) {
                celebrity.setSummary(summaries.get(summaries.size() - 1).text());
            } else {
                celebrity.setSummary(element.ownText());
            }
            return celebrity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops the first character, the separator left after the label, then trims: ": abc" gives
     * "abc". Null gives null, and a string of one character or none comes back unchanged.
     */
    private static String toValue(String text) {
        if (text == null) return null;
        if (text.length() > 1) {
            return text.substring(1).trim();
        }
        return text;
    }

    /**
     * Drops the first character, splits on "/" and keeps the non-blank parts, trimmed: ": a / b /
     * / c" gives ["a", "b", "c"]. Null or empty input gives an empty array, never null.
     */
    private static String[] toArray(String text) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            String[] ss = text.substring(1).trim().split("/");
            for (String s : ss) {
                s = s.trim();
                if (!TextUtils.isEmpty(s)) {
                    list.add(s.trim());
                }
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * parse poster images
     *
     * @param id movie id
     */
    public static Photo[] parsePosterImages(String id) {
        // Poster and still galleries share one page layout and differ only in the type query
        // value, so both go through parseImages.
        return parseImages("https://movie.douban.com/subject/" + id + "/photos?type=R");
    }

    /**
     * parse still images
     *
     * @param id movie id
     */
    public static Photo[] parseStillImages(String id) {
        return parseImages("https://movie.douban.com/subject/" + id + "/photos?type=S");
    }

    /**
     * Reads one gallery page. Each li of the poster-col3 list is one photo. Its first child nests
     * a cover div, a link and an img, its second child holds the pixel size, and its third holds
     * the description and an optional comment count. A missing child element throws and the whole
     * call returns null, because only the size and count steps are guarded for each photo.
     */
    private static Photo[] parseImages(String url) {
        try {
            Document document = connect(url);
            Element body = document.body();
            Elements wrapper = body.select("div#wrapper");
            Elements content = wrapper.select("div#content");
            Elements gc = content.select("div.grid-16-8.clearfix");
            Elements article = gc.select("div.article");

            Elements posters = article.select("ul.poster-col3.clearfix").first().children();
            Photo[] photos = new Photo[posters.size()];
            for (int i = 0; i < photos.length; i++) {
                Element element = posters.get(i);
                Photo photo = new Photo();
                photo.setId(element.attr("data-id"));

                Element cover = element.child(0);
                Element href = cover.child(0);
                Element src = href.child(0);

                photo.setAlt(href.attr("href"));
                photo.setImage(src.attr("src"));

                Element prop = element.child(1);
                String size = prop.text().trim();
                if (!TextUtils.isEmpty(size)) {
                    try {
                        // The size text is split at "x": "1200x800" sets width 1200 and height
                        // 800. Any other shape leaves both unset, and a non-number is caught here.
                        String[] ss = size.split("x");
                        if (ss.length == 2) {
                            int w = Integer.parseInt(ss[0]);
                            int h = Integer.parseInt(ss[1]);
                            photo.setWidth(w);
                            photo.setHeight(h);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Element name = element.child(2);
                photo.setDesc(name.ownText());

                try {
                    Element ce = name.children().first();
                    if (ce != null) {
                        String cc = ce.text().trim();
                        // The count comes from the inner element's text with its last two
                        // characters dropped, and only when that text is longer than three
                        // characters. "12ab" gives 12, while a three-character text such as "3ab"
                        // is skipped and the count stays unset.
                        if (cc.length() > 3) {
                            int count = Integer.parseInt(cc.substring(0, cc.length() - 2));
                            photo.setCommentsCount(count);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                photos[i] = photo;
            }
            return photos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * parse celebrity images
     *
     * @param id celebrity id
     */
    public static Photo[] parseCelebrityImages(int id) {
        // Uses the same per-photo layout as parseImages, but the photo id comes from the link's
        // numeric path segment rather than a data-id attribute. The list is the second child of
        // the first article element.
        try {
            String spec = "https://movie.douban.com/celebrity/" + id + "/photos/";
            Document document = connect(spec);
            Element body = document.body();
            // attr with two arguments sets the id on every div and returns them all. wrapper is
            // therefore every div of the body, and the article lookup searches the whole page.
            Elements wrapper = body.select("div").attr("id", "wrapper");
            Elements article = wrapper.select("div.article");

            Elements posters = article.first().children().get(1).children();
            Photo[] photos = new Photo[posters.size()];
            for (int i = 0; i < photos.length; i++) {
                Element element = posters.get(i);
                Photo photo = new Photo();
                Element cover = element.child(0);
                Element href = cover.child(0);
                Element src = href.child(0);

                photo.setAlt(href.attr("href"));
                photo.setId(parseId(photo.getAlt(), null));
                photo.setImage(src.attr("src"));

                Element prop = element.child(1);
                String size = prop.text().trim();
                if (!TextUtils.isEmpty(size)) {
                    try {
                        String[] ss = size.split("x");
                        if (ss.length == 2) {
                            int w = Integer.parseInt(ss[0]);
                            int h = Integer.parseInt(ss[1]);
                            photo.setWidth(w);
                            photo.setHeight(h);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Element name = element.child(2);
                photo.setDesc(name.ownText());

                try {
                    Element ce = name.children().first();
                    if (ce != null) {
                        String cc = ce.text().trim();
                        if (cc.length() > 3) {
                            int count = Integer.parseInt(cc.substring(0, cc.length() - 2));
                            photo.setCommentsCount(count);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                photos[i] = photo;
            }
            return photos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * parse movies from a celebrity
     *
     * @param id celebrity id
     */
    public static CelebrityMovie[] parseCelebrityMovies(String id) {
        try {
            // The filmography is requested sorted by time in picture format. Each entry's dl has a
            // dt with the poster link and dd elements holding the title line, the people and the
            // votes.
            String spec = "https://movie.douban.com/celebrity/" + id + "/movies?sortby=time&format=pic";
            Document document = connect(spec);
            Element body = document.body();
            Elements wrapper = body.select("div").attr("id", "wrapper");
            Elements article = wrapper.select("div.article");

            Elements view = article.select("div.grid_view");
            Elements movieElements = view.get(0).children().get(1).children();
            CelebrityMovie[] movies = new CelebrityMovie[movieElements.size()];
            // Each field group below has its own try, so a missing piece leaves only those fields
            // unset and the entry is still returned.
            for (int i = 0; i < movies.length; i++) {
                Element element = movieElements.get(i);
                Element dl = element.child(0);
                CelebrityMovie movie = new CelebrityMovie();
                movie.setCelebrityId(id);
                Element dt = dl.child(0);
                Elements dd = dl.child(1).children();

                try {
                    Element a = dt.child(0);
                    // These values come from the poster link and image. The title-line block below
                    // sets the celebrity URL and the title again from the title link, so its
                    // values win when both exist.
                    movie.setCelebrityUrl(a.attr("href"));
                    Element img = a.child(0);
                    movie.setPosterPath(img.attr("src"));
                    movie.setTitle(img.attr("alt").trim());
                    movie.setOriginalTitle(img.attr("title").trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Elements h6 = dd.get(0).children();
                    Element a = h6.get(0);
                    movie.setCelebrityUrl(a.attr("href"));
                    movie.setTitle(a.text());

                    // The title line holds the link, the year span, then the works span. A line
                    // with more than three children has an extra element before the works, and the
                    // entry is marked unreleased; a line with three children is marked released.
                    Element s = h6.get(1);
                    String year = s.text().trim();
                    // "(1999)" becomes "1999"; any other text leaves the year unset.
                    if (year.matches("\\(\\d{4}\\)")) {
                        movie.setYear(year.substring(1, year.length() - 1));
                    }
                    Element sp;
                    if (h6.size() > 3) {
                        sp = h6.get(3);
                        movie.setReleased(false);
                    } else {
                        sp = h6.get(2);
                        movie.setReleased(true);
                    }
                    ArrayList<String> works = new ArrayList<>();
                    // Each match is a run without brackets or spaces, plus an optional space and
                    // parenthesised note after it: "[A B (x)]" yields "A" and "B (x)".
                    Pattern p = Pattern.compile("[^\\[\\]\\s]+(\\s\\(.+\\))?");
                    Matcher matcher = p.matcher(sp.text().trim());
                    while (matcher.find()) {
                        works.add(matcher.group());
                    }
                    movie.setWorks(works);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Elements peopleElement = dd.get(1).children();
                    // In the people block the second child holds the directors and the fourth,
                    // when present, the actors. Both are split on "/" without trimming the parts.
                    String directors = peopleElement.get(1).text().trim();
                    if (!TextUtils.isEmpty(directors)) {
                        movie.setDirectors(directors.split("/"));
                    }
                    if (peopleElement.size() >= 4) {
                        String actors = peopleElement.get(3).text().trim();
                        if (!TextUtils.isEmpty(actors)) {
                            movie.setActors(actors.split("/"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (dd.size() >= 3) {
                        Element voteElement = dd.get(2);
                        try {
                            // The vote block's second child is the average and its third the
                            // count, which is taken only when it is digits followed by 人评价.
                            // Dropping the last three characters of "123人评价" gives 123.
                            String voteAverage = voteElement.child(1).text();
                            if (!TextUtils.isEmpty(voteAverage)) {
                                movie.setVoteAverage(Float.parseFloat(voteAverage));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String count = voteElement.child(2).text();
                            if (count.matches("\\d+人评价")) {
                                movie.setVoteCount(Integer.parseInt(count.substring(0, count.length() - 3)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                movies[i] = movie;
            }
            return movies;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static VideosResult parseVideos(String id) {
        try {
            VideosResult result = new VideosResult();
            // Reads the trailer page, where each div.mod is one section whose first child is its
            // heading.
            String spec = "https://movie.douban.com/subject/" + id + "/trailer";
            Document document = connect(spec);
            Element body = document.body();
            Elements wrapper = body.select("div").attr("id", "wrapper");
            Elements article = wrapper.select("div.article");
            Elements mods = article.select("div.mod");
            for (Element me : mods) {
                // Spaces and middle dots are removed from the heading before it is compared, so
                // spaced or dotted forms of a label still match a case.
                String hd = me.child(0).text().trim().replaceAll("[ ·]", "");
                Element list;
                // The video-comment section lists its items in a ul.video-col3, and every other
                // section uses ul.video-list. If a section that matches a case has no such list,
                // list is null, parsing it throws, and the whole result is null.
                if (hd.equals("视频评论")) {
                    list = me.selectFirst("ul.video-col3");
                } else {
                    list = me.selectFirst("ul.video-list");
                }
                // each known section fills its own list
                switch (hd) {
                    // Headers that match no case set nothing.
                    case "预告片":
                        // Each section passes its own type code to the list parser, which sets
                        // that code on every Video it builds.
                        result.setTrailers(parseVideos(list, 1));
                        break;
                    case "片段":
                        result.setParts(parseVideos(list, 3));
                        break;
                    case "花絮":
                        result.setHighlights(parseVideos(list, 2));
                        break;
                    case "视频评论":
                        result.setOthers(parseVideos(list, 0));
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String parseVideoSource(String id) {
        try {
            // Follows wrapper, article, player and movie_player down to the first source element
            // and returns its src. If any step is missing, selectFirst returns null, the next call
            // throws, and the result is null.
            String spec = "https://movie.douban.com/trailer/" + id + "/#content";
            Document document = connect(spec);
            Element wrapper = document.body()
                    .selectFirst("div#wrapper");
            Element article = wrapper.selectFirst("div.article");
            Element player = article.selectFirst("div#player");
            Element source = player.selectFirst("div#movie_player")
                    .selectFirst("source");
            return source.attr("src");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one Video for each li in the list. Every item needs an a.pr-video with an img and a
     * strong duration, a p, and a p.trail-meta. A missing one throws out of this method into the
     * caller's catch.
     */
    private static List<Video> parseVideos(Element list, int type) {
        List<Video> videos = new ArrayList<>();
        Elements items = list.select("li");
        for (Element item : items) {
            Video video = new Video();
            video.setType(type);
            Element a = item.selectFirst("a.pr-video");
            String url = a.attr("href");
            // An href such as ".../trailer/12345/#content" is cut to ".../trailer/12345", and the
            // text after the last slash, "12345", becomes the id. Any other href leaves the id
            // unset.
            if (url.endsWith("/#content")) {
                String preRegex = "/#content";
                url = url.substring(0, url.length() - preRegex.length());
                int e = url.lastIndexOf("/");
                String id = url.substring(e + 1);
                video.setId(id);
            }
            video.setImage(a.selectFirst("img").attr("src"));
            String time = a.selectFirst("strong").text().trim();
            video.setDuration(toTime(time));
            // The item's first p gives the name, and the spans in p.trail-meta give the date text.
            video.setName(item.selectFirst("p").text().trim());
            video.setDate(item.selectFirst("p.trail-meta").select("span").text().trim());
            videos.add(video);
        }
        return videos;
    }

    /**
     * Turns a colon-separated duration into seconds, reading the parts from the right with weights
     * 1, 60, 3600 and so on. "1:02:03" gives 3 + 120 + 3600 = 3723, and "4:05" gives 245. Null or
     * empty input gives 0. If a part is not a number, the sum of the parts to its right is
     * returned.
     */
    private static int toTime(String s) {
        int time = 0;
        try {
            if (!TextUtils.isEmpty(s)) {
                String[] ss = s.split(":");
                int n = 1;
                for (int i = ss.length - 1; i >= 0; i--) {
                    int number = Integer.parseInt(ss[i]);
                    time += number * n;
                    n *= 60;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    private static String parseId(String href, String def) {
        if (href != null && href.matches(".+/\\d+/")) {
            String temp = href.substring(0, href.length() - 1);
            return temp.substring(temp.lastIndexOf('/') + 1);
        }
        return def;
    }

    /**
     * Every fetch in this class other than the two searches goes through here, so
     * DouBanLock.httpGet receives each of those URLs together with REQUEST.
     */
    private static Document connect(String url) {
        return DouBanLock.httpGet(url, REQUEST);
    }

    /**
     * Fills the single Movie held in its field across the parse steps. An instance serves one id
     * only, which is why parseMovie creates a new one each time.
     */
    private static final class MovieParser {

        private Movie movie = new Movie();

        private Movie parse(final String id) {
            try {
                // The id is stored before fetching so that parseSeason can fall back to it for a
                // title with a single season.
                movie.setId(String.valueOf(id));
                Document document = connect("https://movie.douban.com/subject/" + id);
                return parse(document);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The steps run in a fixed order over shared state. The title is read first,
         * parsePosterImage then trims it against the original title, and parseSeason splits the
         * trimmed title. parseDirectors and parseActors come before parseCelebrities, which merges
         * crew data into their arrays. Only the selector chain below and parseTitleAndYear can
         * make the whole parse return null, because the other steps catch their own errors.
         */
        private Movie parse(Document document) {
            try {
                Element body = document.body();
                Elements wrapper = body.select("div#wrapper");
                Elements content = wrapper.select("div#content");
                Elements md = content.select("div.grid-16-8.clearfix");
                Elements article = md.select("div.article");
                Elements sc = article.select("div.indent.clearfix").select("div.subjectwrap.clearfix");
                Element info = sc.select("div#info").first();
                parseTitleAndYear(content);
                parsePosterImage(sc);
                parseSeason(info);
                parseDirectors(info);
                parseActors(info);
                parseInfo(info);
                parseRate(sc);
                parseSummary(article);
                parseCelebrities(article);
                parseStills(article);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return movie;
        }

        private void parseTitleAndYear(Elements content) throws Exception {
            // The h1's first child is the title and its second child, when present, the year.
            // "(2010)" gives "2010", and any other non-empty text is stored as it stands.
            Elements topEmc = content.select("h1").first().children();
            Element titleEmt = topEmc.get(0);
            movie.setTitle(titleEmt.text().trim());

            Element yearEmt = topEmc.size() > 1 ? topEmc.get(1) : null;
            String year = yearEmt == null ? null : yearEmt.text().trim();
            if (!TextUtils.isEmpty(year)) {
                if (year.matches("\\(\\d{4}\\)")) {
                    movie.setYear(year.substring(1, year.length() - 1));
                } else {
                    movie.setYear(year);
                }
            }

            if (movie.getTitle() == null) {
                throw new Exception("Parse title error!");
            }
        }

        /**
         * Reads the main poster, replacing "s_ratio_poster" with "l" in its URL, and takes the
         * image's alt text as the original title. When the page title contains that alt text but
         * is not equal to it, the title is cut to the text before it: "Foo Bar" with alt "Bar"
         * becomes "Foo".
         */
        private void parsePosterImage(Elements elements) {

            try {
                Elements pic = elements.select("div#mainpic");
                Elements a = pic.select("a.nbgnbg");
                Element img = a.select("img").first();
                String posterPath = img.attr("src");
                if (posterPath != null) {
                    posterPath = posterPath.replace("s_ratio_poster", "l");
                    movie.setImages(new String[]{posterPath});
                }
                String alt = img.attr("alt");
                movie.setOriginalTitle(alt);

                if (!movie.getTitle().equals(alt)) {
                    int p = movie.getTitle().indexOf(alt);
                    if (p != -1) {
                        String title = movie.getTitle();
                        movie.setTitle(title.substring(0, p).trim());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Splits the title through DoubanUtils.parseSeasonTitle, whose result is read by position
         * as show name, season name and season number, and stores the show name as the new title.
         * The option values of the season select become the season ids. With no select, the title
         * counts as one season whose only id is this movie's own.
         */
        private void parseSeason(Element info) {
            try {
                String title = movie.getTitle();
                Object[] objects = DoubanUtils.parseSeasonTitle(title);
                String tvName = (String) objects[0];
                String seasonName = (String) objects[1];
                int seasonNumber = (Integer) objects[2];
                movie.setTitle(tvName);
                movie.setSeasonName(seasonName);
                movie.setCurrentSeason(seasonNumber);
                Elements seasons = info.select("select#season").select("option");
                int count = seasons.size();
                if (count > 0) {
                    movie.setSeasonsCount(count);
                    String[] ids = new String[count];
                    for (int i = 0; i < count; i++) {
                        ids[i] = seasons.get(i).attr("value");
                    }
                    movie.setSeasonIds(ids);
                } else {
                    movie.setSeasonsCount(1);
                    movie.setSeasonIds(new String[]{movie.getId()});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Directors are the children of the first span.attrs in the info block, each turned into a
         * Person by parsePerson. Errors are only logged, leaving directors unset for
         * parseCelebrities to fill.
         */
        private void parseDirectors(Element info) {

            try {
                Elements directorElements = info.select("span.attrs").first().children();
                int size = directorElements == null ? 0 : directorElements.size();
                if (size > 0) {
                    Person[] directors = new Person[size];
                    for (int i = 0; i < size; i++) {
                        directors[i] = parsePerson(directorElements.get(i));
                    }
                    movie.setDirectors(directors);
                }
            } catch (Exception e) {
                Log.i("zxs", "parseDirectors: error");
            }

        }

        /**
         * Actors are the children of the span.attrs inside span.actor. If there is none, get(0)
         * throws, the error is logged, and casts stay unset.
         */
        private void parseActors(Element info) {
            try {
                Elements actorElements = info.select("span.actor").select("span.attrs").get(0).children();
                Person[] actors = new Person[actorElements.size()];
                for (int i = 0; i < actorElements.size(); i++) {
                    actors[i] = parsePerson(actorElements.get(i));
                }
                movie.setCasts(actors);
            } catch (Exception e) {
                Log.i("zxs", "parseActors: error");
            }

        }

        /**
         * Accepts only a relative link of the form "/celebrity/123/", which gives the id "123".
         * Any other href, including a full URL, gives "-2". The name is the link text.
         */
        private Person parsePerson(Element e) {
            Person person = new Person();
            String temp = e.attr("href");
            if (temp.matches("/celebrity/\\d+/")) {
                temp = temp.substring(0, temp.length() - 1);
                person.setId(temp.substring(temp.lastIndexOf('/') + 1));
            } else {
                person.setId("-2");
            }
            person.setName(e.text());
            return person;
        }

        /**
         * The info block is flattened to text and cut at each whitespace-free token ending in a
         * colon that no "//" follows (so a website keeps its scheme). Each value runs up to the next
         * such label. For example, "类型: 剧情 / 爱情 语言: 汉语"
         * gives "类型:" -> "剧情 / 爱情" and "语言:" -> "汉语". If a label repeats, its last value wins.
         */
        private void parseInfo(Element info) {
            try {
                String text = info.text();
                Pattern pattern = Pattern.compile("[^\\s]+:(?!//)");
                Matcher matcher = pattern.matcher(text);
                HashMap<String, String> map = new HashMap<>();
                int index = 0;
                String tempTitle = null;
                while (matcher.find()) {
                    if (tempTitle != null) {
                        map.put(tempTitle, text.substring(index, matcher.start()));
                    }
                    index = matcher.end();
                    tempTitle = matcher.group();
                }
                // A value is stored only when the next label is found, so the value of the final
                // label is added here, running from its end to the end of the text.
                if (tempTitle != null) {
                    map.put(tempTitle, text.substring(index));
                }
                // Labels are matched together with their trailing colon, and unknown labels are
                // skipped.
                for (String title : map.keySet()) {
                    String value = map.get(title);
                    if (value == null) continue;
                    value = value.trim();
                    switch (title) {
                        case "类型:":
                            movie.setGenres(toInfoArray(value));
                            break;
                        case "制片国家/地区:":
                            movie.setCountries(toInfoArray(value));
                            break;
                        case "语言:":
                            movie.setLanguages(toInfoArray(value));
                            break;
                        case "上映日期:":
                        case "首播:":
                            movie.setPubdate(value);
                            break;
                        case "集数:":
                            try {
                                movie.setEpisodesCount(Integer.parseInt(value));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "单集片长:":
                        case "片长:":
                            try {
                                ArrayList<String> durations = new ArrayList<>();
                                String[] times = toInfoArray(value);
                                // A null list, which comes from an empty value, moves on to the
                                // next label through continue.
                                if (times == null) continue;
                                for (String time : times) {
                                    // Each entry is turned into minutes, and p + 2 steps past the
                                    // two-character hour marker. "2小时10分钟" gives 2 * 60 + 10 =
                                    // 130, and "95分钟(x)" gives 95. Entries that do not start in
                                    // that form are dropped, and the totals are stored as strings.
                                    if (time.matches("(\\d+小时)?\\d+分钟.*")) {
                                        int duration = 0;
                                        int p = time.indexOf("小时");
                                        if (p != -1) {
                                            String substring = time.substring(0, p);
                                            int h = Integer.parseInt(substring);
                                            duration = h * 60;
                                            substring = time.substring(p + 2);
                                            time = substring;
                                        }
                                        p = time.indexOf("分钟");
                                        durations.add(String.valueOf(duration + Integer.parseInt(time.substring(0, p))));
                                    }
                                }
                                movie.setDurations(durations.toArray(new String[0]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "IMDb链接:":
                            movie.setImdbId(value);
                            break;
                        case "IMDb:":
                            // The IMDb value has its spaces removed, while the value under the
                            // link label is stored as found.
                            movie.setImdbId(value.replace(" ", ""));
                            break;
                        case "又名:":
                            movie.setAlternateNames(toInfoArray(value));
                            break;
                        case "官方网站:":
                            movie.setWebsite(value);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Splits on "/" and trims each part: "a / b" gives ["a", "b"]. Null or empty input gives
         * null, not an empty array, so callers have to allow a null list.
         */
        private String[] toInfoArray(String input) {
            if (TextUtils.isEmpty(input)) {
                return null;
            }
            String[] temp = input.split("/");
            String[] result = new String[temp.length];
            for (int i = 0; i < temp.length; ++i) {
                result[i] = temp[i].trim();
            }
            return result;
        }

        private void parseRate(Elements sc) {
            try {
                // The average is parsed from the strong.rating_num text. An empty or non-numeric
                // value leaves rate unset.
                Elements cfElement = sc.select("div.rating_wrap.clearbox").select("div.rating_self.clearfix");
                Element ratingElement = cfElement.select("strong.ll.rating_num").first();
                String rating = ratingElement.text().trim();
                if (!TextUtils.isEmpty(rating)) {
                    try {
                        float fr = Float.parseFloat(ratingElement.text());
                        Rate rate = new Rate();
                        rate.setAverage(fr);
                        movie.setRate(rate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The vote count is the first span inside the rating_people link. The two-argument
                // attr call sets the property on all those spans and returns them. A missing or
                // non-numeric count leaves ratingsCount unset.
                Element rateCountElement = cfElement.select("div.rating_right").select("div.rating_sum").select("a.rating_people").select("span").attr("property", "v:votes").first();

                try {
                    String vc = rateCountElement.text().trim();
                    movie.setRatingsCount(Integer.parseInt(vc));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void parseSummary(Elements article) {
            try {
                Element summaryElement = article.select("div.related-info").select("div#link-report.indent").select("span[property=v:summary]").first();
                String summary = summaryElement.text().trim();
                // Runs of three or more whitespace characters become a newline followed by two
                // full-width spaces. "a   b" becomes "a", a newline, two full-width spaces, then
                // "b".
                char space = '　';
                String nextLine = "\n" + space + space;
                summary = summary.replaceAll("\\s{3,}", nextLine);
                movie.setSummary(summary);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Reads the short crew list on the main page. A role of exactly 导演 marks a director. A
         * role starting with "饰 " marks an actor, whose character follows the marker and the
         * space. A missing role span also counts as an actor, and any other role is dropped. The
         * results then replace matching entries in the lists that parseDirectors and parseActors
         * built.
         */
        private void parseCelebrities(Elements article) {
            try {
                ArrayList<CelebrityCrew> ds = new ArrayList<>();
                ArrayList<CelebrityCrew> as = new ArrayList<>();
                Elements celebritiesElements = article.select("div#celebrities.celebrities.related-celebrities").select("ul.celebrities-list.from-subject.__oneline").first().children();
                for (int i = 0; i < celebritiesElements.size(); i++) {
                    Element ce = celebritiesElements.get(i);
                    CelebrityCrew p = new CelebrityCrew();
                    Element pt = ce.child(0);
                    p.setName(pt.attr("title").trim());
                    String href = pt.attr("href");
                    p.setId(JsoupParser.parseId(href, "-2"));
                    p.setAlt(href);
                    String style = pt.child(0).attr("style");
                    if (style.matches("background-image: url\\(.+\\)")) {
                        String url = style.substring("background-image: url(".length(), style.length() - 1);
                        p.setAvatars(new String[]{url});
                    }
                    Element roleElement = ce.child(1).select("span.role").first();
                    if (roleElement != null) {
                        String role = roleElement.text().trim();
                        if (role.equals("导演")) {
                            p.setJob("director");
                            ds.add(p);
                        } else if (role.startsWith("饰 ")) {
                            p.setJob("actor");
                            p.setCharacter(role.substring(2));
                            as.add(p);
                        }
                    } else {
                        as.add(p);
                    }
                }
                // When parseDirectors or parseActors left its array null, the crew found here
                // becomes that whole list.
                movie.setDirectors(merge(movie.getDirectors(), ds));
                movie.setCasts(merge(movie.getCasts(), as));
            } catch (Exception e) {
                Log.i("zxs", "parseCelebrities: error");
            }

        }

        /**
         * Replaces each entry of ap with the crew member of the same id or, failing that, the same
         * name, and returns ap itself, changed in place. Order and length follow ap, and crew with
         * no match are not added. If two crew members share an id or a name, the later one is
         * used. For example, ap [1 "A", 2 "B"] with crew [2 "B2"] gives [1 "A", 2 "B2"].
         */
        private Person[] merge(Person[] ap, List<CelebrityCrew> bp) {
            if (ap == null) {
                return bp.toArray(new Person[0]);
            }
            if (bp == null) {
                return ap;
            }
            HashMap<String, CelebrityCrew> ihm = new HashMap<>();
            HashMap<String, CelebrityCrew> nhm = new HashMap<>();
            for (CelebrityCrew p : bp) {
                ihm.put(p.getId(), p);
                nhm.put(p.getName(), p);
            }

            for (int i = 0; i < ap.length; i++) {
                Person p = ap[i];
                CelebrityCrew cc = ihm.get(p.getId());
                if (cc == null) {
                    cc = nhm.get(p.getName());
                }
                if (cc != null) {
                    ap[i] = cc;
                }
            }

            return ap;
        }

        private void parseStills(Elements article) {
            try {
                Elements res = article.select("div#related-pic.related-pic").select("ul.related-pic-bd").first().children();
                ArrayList<String> trailerUrls = new ArrayList<>();
                ArrayList<Image> stills = new ArrayList<>();
                for (int i = 0; i < res.size(); i++) {
                    Element ex = res.get(i);
                    Element hrefElement = ex.child(0);
                    // className has to equal related-pic-video exactly, so an element that has
                    // further classes is treated as a still.
                    if (hrefElement.className().equals("related-pic-video")) {
                        Element ie = hrefElement.select("img").first();
                        if (ie == null) {
                            String style = hrefElement.attr("style");
                            Pattern pattern = Pattern.compile("http[s]?://.*\\?");
                            Matcher matcher = pattern.matcher(style);
                            if (matcher.find()) {
                                String url = matcher.group();
                                url = url.substring(0, url.length() - 1);
                                trailerUrls.add(url);
                            }
                        } else {
                            trailerUrls.add(ie.attr("src"));
                        }
                    } else {
                        Image image = new Image();
                        String url = hrefElement.attr("href");
                        image.setAlt(url);
                        image.setId(JsoupParser.parseId(url, "-2"));
                        Element imgElement = hrefElement.child(0);
                        image.setImage(imgElement.attr("src").replace("sqxs", "l"));
                        stills.add(image);
                    }
                }
                // Both arrays are stored even when empty, so a strip with no entries gives empty
                // arrays rather than null.
                movie.setTrailerUrls(trailerUrls.toArray(new String[0]));
                movie.setPhotos(stills.toArray(new Image[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
