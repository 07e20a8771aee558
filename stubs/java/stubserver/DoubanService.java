// Part of the stand-in web server for the services the app calls (see StubServer): Douban. The
// Frodo API (frodo.douban.com/api/v2: movie, photos, trailers, celebrity, trailer), the movie pages
// of movie.douban.com (subject page, its celebrities, photos and trailers, a trailer, a celebrity
// with photos and films, the desktop search page with its window.__DATA__, the subject
// suggestions), the mobile search page of m.douban.com and the personage pages of
// www.douban.com, with the elements the app's page parsers select. A movie of the data set is one
// subject; a TV show has one subject per season ("绝命毒师 第一季"). Unknown ids get 404.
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
import static stubserver.Reply.esc;
import static stubserver.Reply.obj;

/**
 * Answers Douban requests from the Catalog's fixed data set rather than from a live database.
 * handle routes each request by host and path segments, either to an HTML page or to Frodo JSON,
 * and every subject is built as a Subject that wraps a movie or one season of a show.
 */
final class DoubanService implements StubServer.Service {

    private static final String MOVIE = "https://movie.douban.com";
    private static final String IMG = "https://img3.doubanio.com/view/";
    private final Catalog c = Catalog.get();

    /** One Douban subject: a movie, or one season of a show. */
    private final class Subject {
        final JsonObject item;
        final JsonObject season;

        Subject(JsonObject item, JsonObject season) {
            this.item = item;
            this.season = season;
        }

        boolean tv() {
            return season != null;
        }

        String id() {
            return s(tv() ? season : item, "douban");
        }

        String url() {
            return MOVIE + "/subject/" + id() + "/";
        }

        String title() {
            return tv() ? s(item, "zh") + " 第" + chinese(i(season, "number")) + "季" : s(item, "zh");
        }

        String original() {
            return tv() ? s(item, "originalName") + " Season " + i(season, "number") : s(item, "originalTitle");
        }

        String date() {
            return tv() ? s(season, "airDate") : s(item, "releaseDate");
        }

        String year() {
            return Catalog.year(date());
        }

        String poster() {
            return tv() ? s(season, "poster") : s(item, "poster");
        }

        String summary() {
            return s(tv() ? season : item, "overviewZh");
        }

        List<String> stills() {
            List<String> list = new ArrayList<>();
            if (tv()) {
                for (JsonObject e : objs(season, "episodes")) {
                    list.add(s(e, "still"));
                }
            } else {
                list.addAll(strings(item, "stills"));
            }
            list.add(s(item, "backdrop"));
            return list;
        }

        List<String> posters() {
            List<String> list = new ArrayList<>();
            list.add(poster());
            if (tv()) {
                list.add(s(item, "poster"));
            }
            return list;
        }

        List<JsonObject> directors() {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject crew : objs(item, "crew")) {
                if ("Director".equals(s(crew, "job")) && !list.contains(c.person(s(crew, "person")))) {
                    list.add(c.person(s(crew, "person")));
                }
            }
            if (tv()) {
                for (JsonObject e : objs(season, "episodes")) {
                    JsonObject p = c.person(s(e, "director"));
                    if (p != null && !list.contains(p)) {
                        list.add(p);
                    }
                }
            }
            return list;
        }

        List<JsonObject> writers() {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject crew : objs(item, "crew")) {
                if ("Writing".equals(s(crew, "department")) && !list.contains(c.person(s(crew, "person")))) {
                    list.add(c.person(s(crew, "person")));
                }
            }
            for (String key : strings(item, "createdBy")) {
                list.add(c.person(key));
            }
            return list;
        }

        List<JsonObject> cast() {
            return objs(item, "cast");
        }

        List<String> genres() {
            List<String> list = new ArrayList<>();
            for (String g : strings(item, "genres")) {
                list.add(s(c.genre(g), "zh"));
            }
            return list;
        }

        List<String> countries() {
            List<String> list = new ArrayList<>();
            for (String code : strings(item, "countries")) {
                list.add(s(c.country(code), "zh"));
            }
            return list;
        }

        List<String> languages() {
            List<String> list = new ArrayList<>();
            for (String code : strings(item, "languages")) {
                list.add(s(c.language(code), "zh"));
            }
            return list;
        }

        String releaseText() {
            String country = strings(item, "countries").isEmpty() ? "" : s(c.country(strings(item, "countries").get(0)), "zh");
            return date() + "(" + country + ")";
        }

        List<String> aka() {
            List<String> list = new ArrayList<>();
            for (JsonObject a : objs(item, "aka")) {
                if (!s(a, "title").equals(title())) {
                    list.add(s(a, "title"));
                }
            }
            if (!list.contains(tv() ? s(item, "name") : s(item, "title")) && !(tv() ? s(item, "name") : s(item, "title")).equals(original())) {
                list.add(tv() ? s(item, "name") : s(item, "title"));
            }
            return list;
        }

        double rating() {
            return d(item, "doubanRating");
        }

        int votes() {
            return i(item, "doubanVotes");
        }

        List<JsonObject> videos() {
            return objs(item, "videos");
        }
    }

    private static String chinese(int n) {
        String digits = "零一二三四五六七八九";
        if (n <= 10) {
            return n == 10 ? "十" : String.valueOf(digits.charAt(n));
        }
        return n < 20 ? "十" + digits.charAt(n % 10) : String.valueOf(digits.charAt(n / 10)) + "十" + (n % 10 == 0 ? "" : String.valueOf(digits.charAt(n % 10)));
    }

    private Subject subject(String id) {
        JsonObject m = Catalog.find(c.movies, "douban", id);
        if (m != null) {
            return new Subject(m, null);
        }
        JsonObject[] season = c.seasonBy("douban", id);
        return season == null ? null : new Subject(season[0], season[1]);
    }

    private List<Subject> subjects() {
        List<Subject> list = new ArrayList<>();
        for (JsonObject m : c.movies) {
            list.add(new Subject(m, null));
        }
        for (JsonObject t : c.shows) {
            for (JsonObject season : objs(t, "seasons")) {
                list.add(new Subject(t, season));
            }
        }
        return list;
    }

    /** Subjects whose names match the query, or which carry the IMDb id the query is. */
    private List<Subject> search(String query) {
        List<Subject> list = new ArrayList<>();
        String q = query.trim();
        for (Subject subject : subjects()) {
            boolean imdb = q.equalsIgnoreCase(s(subject.item, "imdb"));
            if (!imdb && subject.tv()) {
                for (JsonObject e : objs(subject.season, "episodes")) {
                    imdb |= q.equalsIgnoreCase(s(e, "imdb"));
                }
            }
            if (imdb || Catalog.matches(q, subject.title(), subject.original()) || Catalog.matches(q, Catalog.names(subject.item))) {
                list.add(subject);
            }
        }
        return list;
    }

    private String photo(String size, String image) {
        return IMG + "photo/" + size + "/public/p" + Catalog.photoId(image) + ".png";
    }

    private String avatar(JsonObject person) {
        return IMG + "celebrity/raw/public/p" + Catalog.photoId(s(person, "profile")) + ".png";
    }

    private static String celebrityUrl(JsonObject person) {
        return MOVIE + "/celebrity/" + s(person, "douban") + "/";
    }

    private static String trailerUrl(JsonObject video) {
        return MOVIE + "/trailer/" + i(video, "douban") + "/#content";
    }

    private static String duration(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public Reply handle(Req req) {
        String[] p = req.parts();
        switch (req.host) {
            case "frodo.douban.com":
                return frodo(p, req);
            case "m.douban.com":
                return p.length == 1 && p[0].equals("search") ? mobileSearch(req.param("query", "")) : Reply.notFound(req.path);
            case "www.douban.com":
                if (p.length >= 2 && p[0].equals("personage")) {
                    JsonObject person = Catalog.find(c.people, "douban", p[1]);
                    if (person == null) {
                        return Reply.notFound(req.path);
                    }
                    String sub = p.length == 3 ? p[2] : "";
                    return sub.isEmpty() ? personage(person) : sub.equals("photos") ? personagePhotos(person)
                            : sub.equals("creations") ? personageCreations(person) : Reply.notFound(req.path);
                }
                return Reply.notFound(req.path);
            default:
        }
        if (p.length == 1 && p[0].equals("subject_search")) {
            return desktopSearch(req.param("search_text", ""));
        }
        if (p.length == 2 && p[0].equals("j") && p[1].equals("subject_suggest")) {
            return suggest(req.param("q", ""));
        }
        if (p.length >= 2 && p[0].equals("subject")) {
            Subject subject = subject(p[1]);
            if (subject == null) {
                return Reply.notFound(req.path);
            }
            switch (p.length == 3 ? p[2] : "") {
                case "":
                    return subjectPage(subject);
                case "celebrities":
                    return celebritiesPage(subject);
                case "photos":
                    return photosPage(subject, "S".equals(req.param("type")) ? subject.stills() : subject.posters(), "S".equals(req.param("type")));
                case "trailer":
                    return trailersPage(subject);
                default:
                    return Reply.notFound(req.path);
            }
        }
        if (p.length == 2 && p[0].equals("trailer")) {
            return trailerPage(p[1]);
        }
        if (p.length >= 2 && p[0].equals("celebrity")) {
            JsonObject person = Catalog.find(c.people, "douban", p[1]);
            if (person == null) {
                return Reply.notFound(req.path);
            }
            String sub = p.length == 3 ? p[2] : "";
            return sub.isEmpty() ? celebrityPage(person) : sub.equals("photos") ? celebrityPhotos(person)
                    : sub.equals("movies") ? celebrityMovies(person) : Reply.notFound(req.path);
        }
        return Reply.notFound(req.path);
    }

    // ---- pages of movie.douban.com ----

    private static String wrap(String title, String h1, String article) {
        return Reply.page(title, "<div id=\"wrapper\">\n<div id=\"content\">\n" + h1 + "\n<div class=\"grid-16-8 clearfix\">\n<div class=\"article\">\n"
                + article + "\n</div>\n<div class=\"aside\"></div>\n</div>\n</div>\n</div>");
    }

    private static String links(List<JsonObject> people, String rel) {
        List<String> list = new ArrayList<>();
        for (JsonObject p : people) {
            list.add("<a href=\"/celebrity/" + s(p, "douban") + "/\"" + (rel == null ? "" : " rel=\"" + rel + "\"") + ">" + esc(s(p, "zh")) + "</a>");
        }
        return String.join(" / ", list);
    }

    private Reply subjectPage(Subject sub) {
        List<JsonObject> castPeople = new ArrayList<>();
        for (JsonObject cast : sub.cast()) {
            castPeople.add(c.person(s(cast, "person")));
        }
        StringBuilder info = new StringBuilder();
        info.append("<span><span class=\"pl\">导演</span>: <span class=\"attrs\">").append(links(sub.directors(), "v:directedBy")).append("</span></span><br/>\n");
        info.append("<span><span class=\"pl\">编剧</span>: <span class=\"attrs\">").append(links(sub.writers(), null)).append("</span></span><br/>\n");
        info.append("<span class=\"actor\"><span class=\"pl\">主演</span>: <span class=\"attrs\">").append(links(castPeople, "v:starring")).append("</span></span><br/>\n");
        List<String> genres = new ArrayList<>();
        for (String g : sub.genres()) {
            genres.add("<span property=\"v:genre\">" + esc(g) + "</span>");
        }
        info.append("<span class=\"pl\">类型:</span> ").append(String.join(" / ", genres)).append("<br/>\n");
        info.append("<span class=\"pl\">制片国家/地区:</span> ").append(esc(String.join(" / ", sub.countries()))).append("<br/>\n");
        info.append("<span class=\"pl\">语言:</span> ").append(esc(String.join(" / ", sub.languages()))).append("<br/>\n");
        if (sub.tv()) {
            info.append("<span class=\"pl\">首播:</span> <span property=\"v:initialReleaseDate\" content=\"").append(esc(sub.releaseText())).append("\">")
                    .append(esc(sub.releaseText())).append("</span><br/>\n");
            info.append("<span class=\"pl\">季数:</span> <select id=\"season\" name=\"season\">");
            for (JsonObject season : objs(sub.item, "seasons")) {
                info.append("<option value=\"").append(s(season, "douban")).append("\"").append(season == sub.season ? " selected" : "")
                        .append(">").append(i(season, "number")).append("</option>");
            }
            info.append("</select><br/>\n");
            info.append("<span class=\"pl\">集数:</span> ").append(objs(sub.season, "episodes").size()).append("<br/>\n");
            info.append("<span class=\"pl\">单集片长:</span> ").append(i(sub.item, "runtime")).append("分钟<br/>\n");
        } else {
            info.append("<span class=\"pl\">上映日期:</span> <span property=\"v:initialReleaseDate\" content=\"").append(esc(sub.releaseText())).append("\">")
                    .append(esc(sub.releaseText())).append("</span><br/>\n");
            info.append("<span class=\"pl\">片长:</span> <span property=\"v:runtime\" content=\"").append(i(sub.item, "runtime")).append("\">")
                    .append(i(sub.item, "runtime")).append("分钟</span><br/>\n");
        }
        info.append("<span class=\"pl\">又名:</span> ").append(esc(String.join(" / ", sub.aka()))).append("<br/>\n");
        info.append("<span class=\"pl\">IMDb:</span> ").append(s(sub.item, "imdb")).append("<br/>\n");

        StringBuilder celebrities = new StringBuilder();
        for (JsonObject p : sub.directors()) {
            celebrities.append(relatedCelebrity(p, "导演"));
        }
        for (JsonObject cast : sub.cast()) {
            celebrities.append(relatedCelebrity(c.person(s(cast, "person")), "饰 " + s(cast, "characterZh")));
        }
        StringBuilder pics = new StringBuilder();
        for (JsonObject v : sub.videos()) {
            pics.append("<li class=\"label-trailer\"><a class=\"related-pic-video\" href=\"").append(trailerUrl(v)).append("\" title=\"预告片\" style=\"background-image:url(")
                    .append(photo("photo", s(sub.item, "backdrop"))).append("?)\"></a></li>\n");
        }
        for (String still : sub.stills()) {
            long id = Catalog.photoId(still);
            pics.append("<li><a href=\"").append(MOVIE).append("/photos/photo/").append(id).append("/\"><img src=\"").append(photo("sqxs", still))
                    .append("\" alt=\"图片\" /></a></li>\n");
        }
        String h1 = "<h1><span property=\"v:itemreviewed\">" + esc(sub.title() + " " + sub.original()) + "</span> <span class=\"year\">(" + sub.year() + ")</span></h1>";
        String article = "<div class=\"indent clearfix\">\n<div class=\"subjectwrap clearfix\">\n<div class=\"subject clearfix\">\n"
                + "<div id=\"mainpic\" class=\"\"><a class=\"nbgnbg\" href=\"" + sub.url() + "photos?type=R\" title=\"点击看更多海报\"><img src=\""
                + photo("s_ratio_poster", sub.poster()) + "\" title=\"点击看更多海报\" alt=\"" + esc(sub.original()) + "\" rel=\"v:image\" /></a></div>\n"
                + "<div id=\"info\">\n" + info + "</div>\n</div>\n"
                + "<div id=\"interest_sectl\"><div class=\"rating_wrap clearbox\" rel=\"v:rating\"><div class=\"rating_logo\">豆瓣评分</div>"
                + "<div class=\"rating_self clearfix\" typeof=\"v:Rating\"><strong class=\"ll rating_num\" property=\"v:average\">" + sub.rating() + "</strong>"
                + "<div class=\"rating_right \"><div class=\"ll bigstar\"></div><div class=\"rating_sum\"><a href=\"comments\" class=\"rating_people\">"
                + "<span property=\"v:votes\">" + sub.votes() + "</span>人评价</a></div></div></div></div></div>\n"
                + "</div>\n</div>\n"
                + "<div class=\"related-info\"><h2>" + esc(sub.title()) + "的剧情简介</h2><div class=\"indent\" id=\"link-report\">"
                + "<div class=\"indent\" id=\"link-report-intra\"><span property=\"v:summary\" class=\"\">" + esc(sub.summary()) + "</span></div></div></div>\n"
                + "<div id=\"celebrities\" class=\"celebrities related-celebrities\"><h2>演职员</h2>\n<ul class=\"celebrities-list from-subject __oneline\">\n"
                + celebrities + "</ul></div>\n"
                + "<div id=\"related-pic\" class=\"related-pic\"><h2>图片</h2>\n<ul class=\"related-pic-bd \">\n" + pics + "</ul></div>";
        return Reply.html(wrap(sub.title() + " (豆瓣)", h1, article));
    }

    private String relatedCelebrity(JsonObject person, String role) {
        return "<li class=\"celebrity\"><a href=\"" + celebrityUrl(person) + "\" title=\"" + esc(s(person, "zh")) + "\" class=\"\">"
                + "<div class=\"avatar\" style=\"background-image: url(" + avatar(person) + ")\"></div></a>"
                + "<div class=\"info\"><span class=\"name\"><a href=\"" + celebrityUrl(person) + "\" class=\"name\">" + esc(s(person, "zh")) + "</a></span>"
                + "<span class=\"role\" title=\"" + esc(role) + "\">" + esc(role) + "</span></div></li>\n";
    }

    private Reply celebritiesPage(Subject sub) {
        StringBuilder sections = new StringBuilder();
        List<JsonObject> castPeople = new ArrayList<>();
        List<String> roles = new ArrayList<>();
        for (JsonObject cast : sub.cast()) {
            castPeople.add(c.person(s(cast, "person")));
            roles.add("饰 " + s(cast, "characterZh"));
        }
        sections.append(celebritySection("导演 Director", sub.directors(), null, "导演"));
        sections.append(celebritySection("演员 Actor/Actress", castPeople, roles, "演员"));
        sections.append(celebritySection("编剧 Writer", sub.writers(), null, "编剧"));
        return Reply.html(wrap(sub.title() + " 演职员", "<h1>" + esc(sub.title()) + " 演职员</h1>",
                "<div id=\"celebrities\" class=\"mod-bd celebrities\">\n" + sections + "</div>"));
    }

    private String celebritySection(String heading, List<JsonObject> people, List<String> roles, String job) {
        if (people.isEmpty()) {
            return "";
        }
        StringBuilder items = new StringBuilder();
        for (int n = 0; n < people.size(); n++) {
            JsonObject person = people.get(n);
            String role = roles == null ? job : roles.get(n);
            StringBuilder works = new StringBuilder();
            for (Subject work : worksOf(person)) {
                works.append("<a href=\"").append(work.url()).append("\" title=\"").append(esc(work.title())).append("\" target=\"_blank\">")
                        .append(esc(work.title())).append("</a>");
            }
            items.append("<li class=\"celebrity\"><a href=\"").append(celebrityUrl(person)).append("\" title=\"")
                    .append(esc(s(person, "zh") + " " + s(person, "name"))).append("\" class=\"\">")
                    .append("<div class=\"avatar\" style=\"background-image: url(").append(avatar(person)).append(")\"></div></a>")
                    .append("<div class=\"info\"><span class=\"name\"><a href=\"").append(celebrityUrl(person)).append("\" class=\"name\">")
                    .append(esc(s(person, "zh") + " " + s(person, "name"))).append("</a></span>")
                    .append("<span class=\"role\" title=\"").append(esc(role)).append("\">").append(esc(role)).append("</span>")
                    .append("<span class=\"works\">").append(works).append("</span></div></li>\n");
        }
        // The list is given twice: once right after the heading and once as the fourth child,
        // the two places the app's two page parsers read it from.
        String list = "<ul class=\"celebrities-list from-subject\">\n" + items + "</ul>";
        return "<div class=\"list-wrapper\"><h2>" + esc(heading) + "</h2>" + list + "<span class=\"count\">(" + people.size() + ")</span>" + list + "</div>\n";
    }

    /** The subjects a person worked on, as cast or crew. */
    private List<Subject> worksOf(JsonObject person) {
        List<Subject> list = new ArrayList<>();
        for (Subject sub : subjects()) {
            boolean in = false;
            for (JsonObject cast : sub.cast()) {
                in |= s(person, "id").equals(s(cast, "person"));
            }
            in |= sub.directors().contains(person) || sub.writers().contains(person);
            if (in) {
                list.add(sub);
            }
        }
        return list;
    }

    private Reply photosPage(Subject sub, List<String> images, boolean stills) {
        StringBuilder items = new StringBuilder();
        for (String image : images) {
            long id = Catalog.photoId(image);
            int[] wh = c.size(image);
            // Every photo gets the same fixed reply count of 12, whereas Douban shows each photo's
            // own count.
            items.append("<li data-id=\"").append(id).append("\"><div class=\"cover\"><a href=\"").append(MOVIE).append("/photos/photo/").append(id)
                    .append("/\"><img src=\"").append(photo("m", image)).append("\" /></a></div><div class=\"prop\">").append(wh[0]).append("x").append(wh[1])
                    .append("</div><div class=\"name\">").append(stills ? "剧照" : "海报").append(" <a href=\"").append(MOVIE).append("/photos/photo/").append(id)
                    .append("/#comments\">12回应</a></div></li>\n");
        }
        String title = sub.title() + (stills ? "的剧照" : "的海报");
        return Reply.html(wrap(title, "<h1>" + esc(title) + "</h1>", "<div class=\"opt-bar\"></div>\n<ul class=\"poster-col3 clearfix\">\n" + items + "</ul>"));
    }

    private Reply trailersPage(Subject sub) {
        StringBuilder items = new StringBuilder();
        for (JsonObject v : sub.videos()) {
            items.append("<li><a class=\"pr-video\" href=\"").append(trailerUrl(v)).append("\"><img src=\"").append(photo("photo", s(sub.item, "backdrop")))
                    .append("\" alt=\"").append(esc(s(v, "name"))).append("\" /><strong>").append(duration(i(v, "seconds"))).append("</strong><em>预告片</em></a>")
                    .append("<p><a href=\"").append(trailerUrl(v)).append("\">").append(esc(s(v, "name"))).append("</a></p>")
                    .append("<p class=\"trail-meta\"><span>").append(s(v, "date")).append("</span></p></li>\n");
        }
        String article = items.length() == 0 ? "" : "<div class=\"mod\"><h2>预告片 · · · · · ·</h2><ul class=\"video-list\">\n" + items + "</ul></div>";
        return Reply.html(wrap(sub.title() + "的预告片", "<h1>" + esc(sub.title()) + "的预告片、片段、花絮</h1>", article));
    }

    private Reply trailerPage(String videoId) {
        for (Subject sub : subjects()) {
            for (JsonObject v : sub.videos()) {
                if (String.valueOf(i(v, "douban")).equals(videoId)) {
                    String article = "<div id=\"player\"><div id=\"movie_player\"><video controls><source src=\"https://vt1.doubanio.com/trailer/"
                            + s(v, "key") + ".mp4\" type=\"video/mp4\"></video></div></div>";
                    return Reply.html(wrap(s(v, "name"), "<h1>" + esc(sub.title() + " " + s(v, "name")) + "</h1>", article));
                }
            }
        }
        return Reply.notFound("trailer " + videoId);
    }

    private static String constellation(String birthday) {
        if (birthday == null) {
            return "";
        }
        int md = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10));
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        String sign = "摩羯座";
        for (int n = 0; n < starts.length; n++) {
            if (md >= starts[n]) {
                sign = names[n];
            }
        }
        return sign;
    }

    private static String profession(JsonObject person) {
        switch (String.valueOf(s(person, "department"))) {
            case "Directing":
                return "导演 / 编剧";
            case "Writing":
                return "编剧 / 制片人";
            default:
                return "演员";
        }
    }

    private Reply celebrityPage(JsonObject person) {
        String gender = i(person, "gender") == 1 ? "女" : "男";
        String info = "<li><span>性别</span>: " + gender + "</li>\n<li><span>星座</span>: " + constellation(s(person, "birthday")) + "</li>\n"
                + "<li><span>出生日期</span>: " + s(person, "birthday") + "</li>\n<li><span>出生地</span>: " + esc(s(person, "birthplaceZh")) + "</li>\n"
                + "<li><span>职业</span>: " + profession(person) + "</li>\n<li><span>更多外文名</span>: " + esc(s(person, "name")) + "</li>\n"
                + "<li><span>imdb编号</span>: <a href=\"https://www.imdb.com/name/" + s(person, "imdb") + "\" target=\"_blank\">" + s(person, "imdb") + "</a></li>\n";
        String article = "<div id=\"headline\" class=\"item\"><div class=\"pic\"><a class=\"nbg\" href=\"" + celebrityUrl(person) + "photos/\"><img src=\""
                + avatar(person) + "\" alt=\"" + esc(s(person, "zh")) + "\" /></a></div>\n<div class=\"info\"><ul>\n" + info + "</ul></div></div>\n"
                + "<div id=\"intro\" class=\"mod\"><div class=\"hd\"><h2>影人简介</h2></div><div class=\"bd\"><span class=\"short\">"
                + esc(s(person, "biographyZh")) + "</span><span class=\"all hidden\">" + esc(s(person, "biographyZh")) + "</span></div></div>";
        return Reply.html(wrap(s(person, "zh") + " (豆瓣)", "<h1>" + esc(s(person, "zh") + " " + s(person, "name")) + "</h1>", article));
    }

    private Reply celebrityPhotos(JsonObject person) {
        String image = s(person, "profile");
        long id = Catalog.photoId(image);
        int[] wh = c.size(image);
        String items = "<li><div class=\"cover\"><a href=\"" + celebrityUrl(person) + "photo/" + id + "/\"><img src=\"" + IMG + "photo/m/public/p" + id
                + ".png\" /></a></div><div class=\"prop\">" + wh[0] + "x" + wh[1] + "</div><div class=\"name\">" + esc(s(person, "zh"))
                + " <a href=\"" + celebrityUrl(person) + "photo/" + id + "/#comments\">12回应</a></div></li>\n";
        return Reply.html(wrap(s(person, "zh") + "的图片", "<h1>" + esc(s(person, "zh")) + "的图片</h1>",
                "<div class=\"opt-bar\"></div>\n<ul class=\"poster-col3 clearfix\">\n" + items + "</ul>"));
    }

    private String rolesOf(JsonObject person, Subject sub) {
        List<String> roles = new ArrayList<>();
        if (sub.directors().contains(person)) {
            roles.add("导演");
        }
        if (sub.writers().contains(person)) {
            roles.add("编剧");
        }
        for (JsonObject cast : sub.cast()) {
            if (s(person, "id").equals(s(cast, "person"))) {
                roles.add("演员 (饰 " + s(cast, "characterZh") + ")");
            }
        }
        return "[" + String.join(" ", roles) + "]";
    }

    private String names(List<JsonObject> people) {
        List<String> list = new ArrayList<>();
        for (JsonObject p : people) {
            list.add(s(p, "zh"));
        }
        return String.join(" / ", list);
    }

    private List<JsonObject> castPeople(Subject sub) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cast : sub.cast()) {
            list.add(c.person(s(cast, "person")));
        }
        return list;
    }

    private Reply celebrityMovies(JsonObject person) {
        StringBuilder items = new StringBuilder();
        for (Subject sub : worksOf(person)) {
            items.append("<li><dl><dt><a href=\"").append(sub.url()).append("\"><img src=\"").append(photo("s_ratio_poster", sub.poster()))
                    .append("\" alt=\"").append(esc(sub.title())).append("\" title=\"").append(esc(sub.original())).append("\" /></a></dt>")
                    .append("<dd><h6><a href=\"").append(sub.url()).append("\">").append(esc(sub.title())).append("</a><span>(").append(sub.year())
                    .append(")</span><span>").append(esc(rolesOf(person, sub))).append("</span></h6>")
                    .append("<dl><dt>导演:</dt><dd>").append(esc(names(sub.directors()))).append("</dd><dt>主演:</dt><dd>")
                    .append(esc(names(castPeople(sub)))).append("</dd></dl>")
                    .append("<div class=\"star clearfix\"><span class=\"allstar45\"></span><span class=\"rating_nums\">").append(sub.rating())
                    .append("</span><span>").append(sub.votes()).append("人评价</span></div></dd></dl></li>\n");
        }
        return Reply.html(wrap(s(person, "zh") + "的全部作品", "<h1>" + esc(s(person, "zh")) + "的全部作品</h1>",
                "<div class=\"grid_view\"><div class=\"paginator\"></div><ul>\n" + items + "</ul></div>"));
    }

    // ---- www.douban.com/personage ----

    private Reply personage(JsonObject person) {
        String[][] rows = {{"性别", i(person, "gender") == 1 ? "女" : "男"}, {"星座", constellation(s(person, "birthday"))},
                {"出生日期", s(person, "birthday")}, {"出生地", s(person, "birthplaceZh")}, {"职业", profession(person)},
                {"更多外文名", s(person, "name")}, {"IMDb编号", s(person, "imdb")}};
        StringBuilder list = new StringBuilder();
        for (String[] row : rows) {
            list.append("<li><span class=\"label\">").append(row[0]).append(":</span><span class=\"value\">").append(esc(row[1])).append("</span></li>\n");
        }
        String body = "<div id=\"wrapper\"><div id=\"content\"><h1>" + esc(s(person, "zh") + " " + s(person, "name")) + "</h1>\n<div class=\"article\">\n"
                + "<div class=\"left\"><img src=\"" + avatar(person) + "\" /></div>\n<div class=\"right\"><ul class=\"subject-property\">\n" + list + "</ul></div>\n"
                + "<section class=\"subject-mod subject-intro\"><div class=\"desc\"><div class=\"content\"><p>" + esc(s(person, "biographyZh"))
                + "</p></div></div></section>\n</div></div></div>";
        return Reply.html(Reply.page(s(person, "zh") + " (豆瓣)", body));
    }

    private Reply personagePhotos(JsonObject person) {
        String image = s(person, "profile");
        long id = Catalog.photoId(image);
        int[] wh = c.size(image);
        String href = "https://www.douban.com/personage/" + s(person, "douban") + "/photo/" + id + "/";
        String body = "<div id=\"wrapper\"><div id=\"content\"><div class=\"article\"><div class=\"opt-bar\"></div>\n<ul class=\"poster-col3 clearfix\">\n"
                + "<li><div class=\"cover\"><a class=\"photo\" href=\"" + href + "\" src=\"" + IMG + "photo/m/public/p" + id + ".png\"><img src=\""
                + IMG + "photo/m/public/p" + id + ".png\" /></a></div><div class=\"prop\">" + wh[0] + "x" + wh[1] + "</div><div class=\"name\">"
                + esc(s(person, "zh")) + " <a href=\"" + href + "#comments\">12回应</a></div></li>\n</ul></div></div></div>";
        return Reply.html(Reply.page(s(person, "zh") + "的图片", body));
    }

    private Reply personageCreations(JsonObject person) {
        StringBuilder items = new StringBuilder();
        for (Subject sub : worksOf(person)) {
            items.append("<li class=\"creation\"><a class=\"cover\" href=\"").append(sub.url()).append("\"><img src=\"").append(photo("s_ratio_poster", sub.poster()))
                    .append("\" /></a><h6><a href=\"").append(sub.url()).append("\">").append(esc(sub.title())).append("</a><span>(").append(sub.year())
                    .append(")</span><span>").append(esc(rolesOf(person, sub))).append("</span></h6>")
                    .append("<div class=\"roles\"><div>").append(esc(names(sub.directors()))).append("</div><div>").append(esc(names(castPeople(sub))))
                    .append("</div></div><div class=\"rating\"><span class=\"allstar45\"></span><span>").append(sub.rating()).append(" / ")
                    .append(sub.votes()).append("人评价</span></div></li>\n");
        }
        String body = "<div id=\"wrapper\"><div id=\"content\"><h1>" + esc(s(person, "zh")) + "的作品</h1><div class=\"article\"><ul>\n" + items
                + "</ul></div></div></div>";
        return Reply.html(Reply.page(s(person, "zh") + "的作品", body));
    }

    // ---- search ----

    private static String moreUrl(int index, String query, Subject sub) {
        return "onclick=\"moreurl(this,{i: '" + index + "', query: '" + query.replace("'", "") + "', subject_id: '" + sub.id()
                + "', from: 'mv_subject_search', is_tv: '" + (sub.tv() ? 1 : 0) + "'})\"";
    }

    private Reply desktopSearch(String query) {
        List<Subject> found = search(query);
        JsonArray items = new JsonArray();
        for (int n = 0; n < found.size(); n++) {
            Subject sub = found.get(n);
            items.add(obj("id", Long.parseLong(sub.id()), "title", sub.title() + " " + sub.original() + "\u200e (" + sub.year() + ")",
                    "abstract", String.join(" / ", sub.countries()) + " / " + String.join(" / ", sub.genres()),
                    "cover_url", photo("s_ratio_poster", sub.poster()), "url", sub.url(), "more_url", moreUrl(n, query, sub),
                    "tpl_name", "search_subject", "rating", obj("value", sub.rating(), "count", sub.votes(), "star_count", sub.rating() / 2, "rating_info", "")));
        }
        // start is always 0 and count is always 15, while every match goes into items and no start
        // parameter is read; Douban's search pages through its results instead.
        JsonObject data = obj("payload", obj("start", 0, "count", 15, "total", found.size(), "text", query, "items", items));
        String body = "<div id=\"wrapper\"><div id=\"root\" class=\"root\"></div></div>\n<script type=\"text/javascript\">window.__DATA__ = "
                + Reply.GSON.toJson(data).replace("</", "<\\/") + ";</script>";
        return Reply.html(Reply.page("搜索 " + query, body));
    }

    private Reply mobileSearch(String query) {
        StringBuilder items = new StringBuilder();
        for (Subject sub : search(query)) {
            items.append("<li><a href=\"/movie/subject/").append(sub.id()).append("/\"><img src=\"").append(photo("s_ratio_poster", sub.poster()))
                    .append("\" alt=\"").append(esc(sub.title())).append("\" /><div class=\"subject-info\"><span class=\"subject-title\">").append(esc(sub.title()))
                    .append("</span><p class=\"rating\"><span class=\"rating-stars\" data-rating=\"").append(sub.rating() / 2).append("\"></span><span>")
                    .append(sub.rating()).append("</span></p></div></a></li>\n");
        }
        String module = items.length() == 0 ? "" : "<li class=\"search-module\"><div class=\"search-results-modules-name\"><span class=\"search-results-modules-name\">电影</span></div>"
                + "<ul class=\"search_results_subjects\">\n" + items + "</ul></li>";
        return Reply.html(Reply.page("搜索: " + query, "<div class=\"page\"><ul class=\"search-results\">" + module + "</ul></div>"));
    }

    private Reply suggest(String query) {
        JsonArray out = new JsonArray();
        for (Subject sub : search(query)) {
            out.add(obj("episode", sub.tv() ? String.valueOf(objs(sub.season, "episodes").size()) : "", "img", photo("s_ratio_poster", sub.poster()),
                    "title", sub.title(), "url", sub.url() + "?suggest=" + query, "type", sub.tv() ? "tv" : "movie", "year", sub.year(),
                    "sub_title", sub.original(), "id", sub.id()));
        }
        return Reply.json(out);
    }

    // ---- Frodo API ----

    private Reply frodo(String[] p, Req req) {
        // Any non-empty apikey is accepted here, whereas the real Frodo API also answers keys it
        // does not know with this invalid_apikey error.
        String key = req.param("apikey");
        if (key == null || key.isEmpty()) {
            return Reply.json(400, obj("msg", "invalid_apikey", "code", 104, "request", req.path, "localized_message", ""));
        }
        if (p.length < 4 || !p[0].equals("api") || !p[1].equals("v2")) {
            return frodoNotFound(req);
        }
        String sub = p.length == 5 ? p[4] : "";
        switch (p[2]) {
            case "movie":
            case "tv": {
                Subject subject = subject(p[3]);
                if (subject == null || p.length > 5) {
                    return frodoNotFound(req);
                }
                switch (sub) {
                    case "":
                        return Reply.json(frodoMovie(subject, true));
                    case "photos": {
                        boolean stills = "S".equals(req.param("type"));
                        return Reply.json(photos(stills ? subject.stills() : subject.posters(), stills ? "剧照" : "海报"));
                    }
                    case "trailers": {
                        JsonArray trailers = new JsonArray();
                        for (JsonObject v : subject.videos()) {
                            trailers.add(frodoVideo(subject, v));
                        }
                        return Reply.json(obj("trailers", trailers));
                    }
                    default:
                        return frodoNotFound(req);
                }
            }
            case "celebrity": {
                JsonObject person = Catalog.find(c.people, "douban", p[3]);
                if (person == null || p.length > 5) {
                    return frodoNotFound(req);
                }
                if (sub.isEmpty()) {
                    return Reply.json(frodoCelebrity(person, true));
                }
                return sub.equals("photos") ? Reply.json(photos(List.of(s(person, "profile")), s(person, "zh"))) : frodoNotFound(req);
            }
            case "trailer":
                for (Subject subject : subjects()) {
                    for (JsonObject v : subject.videos()) {
                        if (String.valueOf(i(v, "douban")).equals(p[3]) && sub.isEmpty()) {
                            return Reply.json(frodoVideo(subject, v));
                        }
                    }
                }
                return frodoNotFound(req);
            default:
                return frodoNotFound(req);
        }
    }

    private static Reply frodoNotFound(Req req) {
        return Reply.json(404, obj("msg", "not_found", "code", 1001, "request", req.method + " " + req.path, "localized_message", "资源不存在"));
    }

    private JsonObject pic(String image) {
        return obj("large", photo("l", image), "normal", photo("m", image));
    }

    private JsonObject frodoVideo(Subject subject, JsonObject v) {
        return obj("id", String.valueOf(i(v, "douban")), "title", s(v, "name"), "type", "A", "runtime", duration(i(v, "seconds")),
                "cover_url", photo("photo", s(subject.item, "backdrop")), "video_url", "https://vt1.doubanio.com/trailer/" + s(v, "key") + ".mp4",
                "create_time", s(v, "date") + " 00:00:00", "subject_id", subject.id(), "uri", "douban://douban.com/movie/trailer/" + i(v, "douban"));
    }

    private JsonObject photos(List<String> images, String description) {
        JsonArray list = new JsonArray();
        for (String image : images) {
            int[] wh = c.size(image);
            // create_time is the same fixed value for every photo, where Douban gives each photo
            // its own upload time.
            list.add(obj("id", String.valueOf(Catalog.photoId(image)), "description", description, "create_time", "2020-01-01 00:00:00",
                    "image", obj("large", obj("url", photo("l", image), "width", wh[0], "height", wh[1]),
                            "normal", obj("url", photo("m", image), "width", wh[0], "height", wh[1]))));
        }
        return obj("count", list.size(), "start", 0, "total", list.size(), "photos", list);
    }

    private JsonObject frodoMovie(Subject sub, boolean full) {
        JsonObject o = obj("id", sub.id(), "type", sub.tv() ? "tv" : "movie", "subtype", sub.tv() ? "tv" : "movie", "is_tv", sub.tv(),
                "title", sub.title(), "original_title", sub.original(), "year", sub.year(), "url", sub.url(), "sharing_url", sub.url(),
                "uri", "douban://douban.com/" + (sub.tv() ? "tv/" : "movie/") + sub.id(),
                "rating", obj("count", sub.votes(), "max", 10, "star_count", sub.rating() / 2, "value", sub.rating()),
                "pic", pic(sub.poster()), "genres", arr(sub.genres()), "card_subtitle",
                sub.year() + " / " + String.join(" ", sub.countries()) + " / " + String.join(" ", sub.genres()));
        if (full) {
            JsonArray directors = new JsonArray();
            for (JsonObject person : sub.directors()) {
                directors.add(frodoCelebrity(person, false));
            }
            JsonArray actors = new JsonArray();
            for (JsonObject cast : sub.cast()) {
                JsonObject a = frodoCelebrity(c.person(s(cast, "person")), false);
                a.addProperty("character", "饰 " + s(cast, "characterZh"));
                actors.add(a);
            }
            o.add("directors", directors);
            o.add("actors", actors);
            o.addProperty("intro", sub.summary());
            o.add("countries", arr(sub.countries()));
            o.add("languages", arr(sub.languages()));
            o.add("durations", arr(i(sub.item, "runtime") + "分钟"));
            o.add("pubdate", arr(sub.releaseText()));
            o.add("aka", arr(sub.aka()));
            o.addProperty("episodes_count", sub.tv() ? objs(sub.season, "episodes").size() : 0);
            o.addProperty("is_released", true);
            JsonArray videos = new JsonArray();
            for (JsonObject v : sub.videos()) {
                videos.add(frodoVideo(sub, v));
            }
            o.add("trailer", videos.size() == 0 ? null : videos.get(0));
            o.add("cover", photos(List.of(sub.poster()), "海报").getAsJsonArray("photos").get(0));
        }
        return o;
    }

    private JsonObject frodoCelebrity(JsonObject person, boolean full) {
        JsonObject o = obj("id", s(person, "douban"), "name", s(person, "zh"), "latin_name", s(person, "name"),
                "title", s(person, "zh") + " " + s(person, "name"), "url", celebrityUrl(person), "sharing_url", celebrityUrl(person),
                "uri", "douban://douban.com/celebrity/" + s(person, "douban"), "type", "celebrity",
                "avatar", obj("large", avatar(person), "normal", avatar(person)), "roles", arr((Object[]) profession(person).split(" / ")));
        if (full) {
            JsonArray works = new JsonArray();
            for (Subject sub : worksOf(person)) {
                JsonObject m = frodoMovie(sub, false);
                JsonArray directors = new JsonArray();
                for (JsonObject d : sub.directors()) {
                    directors.add(obj("id", s(d, "douban"), "name", s(d, "zh")));
                }
                JsonArray actors = new JsonArray();
                for (JsonObject a : castPeople(sub)) {
                    actors.add(obj("id", s(a, "douban"), "name", s(a, "zh")));
                }
                m.add("directors", directors);
                m.add("actors", actors);
                works.add(m);
            }
            o.addProperty("intro", s(person, "biographyZh"));
            o.addProperty("abstract", s(person, "biographyZh"));
            o.addProperty("info", "性别: " + (i(person, "gender") == 1 ? "女" : "男") + "\n出生日期: " + s(person, "birthday") + "\n出生地: " + s(person, "birthplaceZh"));
            o.add("known_for", works);
            o.add("latest_works", works.deepCopy());
            o.addProperty("works_count", works.size());
            o.add("album", obj("photos", photos(List.of(s(person, "profile")), s(person, "zh")).getAsJsonArray("photos"), "total", 1));
        }
        return o;
    }
}
