// Part of the stand-in web server for the services the app calls (see StubServer): IMDb. The title
// page of a movie, series or episode (/title/<id>/), a season's episode list
// (/title/<id>/episodes?season=N), the advanced title search (/search/title?title=&title_type=),
// the find page (/find?q=&s=tt&ttype=), an episode's media viewer and media index, and the title
// suggestions of v2.sg.media-imdb.com (/suggests/<c>/<name>.json, JSONP), laid out with the
// elements the app's IMDb page parsers select. Unknown ids get 404.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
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

final class ImdbService implements StubServer.Service {

    private static final String IMG = "https://m.media-amazon.com/images/M/";
    private final Catalog c = Catalog.get();

    /** A title: a movie, a series, or an episode of a series. */
    private static final class Title {
        final JsonObject movie;
        final JsonObject show;
        final JsonObject season;
        final JsonObject episode;

        Title(JsonObject movie, JsonObject show, JsonObject season, JsonObject episode) {
            this.movie = movie;
            this.show = show;
            this.season = season;
            this.episode = episode;
        }

        boolean isEpisode() {
            return episode != null;
        }

        boolean isSeries() {
            return show != null && episode == null;
        }

        JsonObject main() {
            return movie != null ? movie : episode != null ? episode : show;
        }

        String id() {
            return s(main(), "imdb");
        }

        String name() {
            return movie != null ? s(movie, "title") : s(main(), "name");
        }

        String date() {
            return movie != null ? s(movie, "releaseDate") : episode != null ? s(episode, "airDate") : s(show, "firstAirDate");
        }

        String image() {
            return episode != null ? s(episode, "still") : s(main(), "poster");
        }

        int runtime() {
            return i(main(), "runtime");
        }

        JsonObject item() {
            return movie != null ? movie : show;
        }
    }

    private Title title(String id) {
        JsonObject m = Catalog.find(c.movies, "imdb", id);
        if (m != null) {
            return new Title(m, null, null, null);
        }
        JsonObject t = Catalog.find(c.shows, "imdb", id);
        if (t != null) {
            return new Title(null, t, null, null);
        }
        JsonObject[] e = c.episodeBy("imdb", id);
        return e == null ? null : new Title(null, e[0], e[1], e[2]);
    }

    private List<Title> titles() {
        List<Title> list = new ArrayList<>();
        for (JsonObject m : c.movies) {
            list.add(new Title(m, null, null, null));
        }
        for (JsonObject t : c.shows) {
            list.add(new Title(null, t, null, null));
            for (JsonObject season : objs(t, "seasons")) {
                for (JsonObject e : objs(season, "episodes")) {
                    list.add(new Title(null, t, season, e));
                }
            }
        }
        return list;
    }

    private static String image(String name, String resize) {
        return IMG + name.replace(".png", "") + "@._V1_" + resize + "_.png";
    }

    private static String longDate(String iso) {
        LocalDate d = LocalDate.parse(iso);
        return d.getDayOfMonth() + " " + d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + d.getYear();
    }

    private static String shortDate(String iso) {
        LocalDate d = LocalDate.parse(iso);
        return d.getDayOfMonth() + " " + d.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + ". " + d.getYear();
    }

    private static String hoursMinutes(int minutes) {
        return minutes >= 60 ? minutes / 60 + "h " + minutes % 60 + "min" : minutes + "min";
    }

    private static String count(int n) {
        return String.format(Locale.US, "%,d", n);
    }

    private String certification(Title t) {
        if (t.movie != null) {
            JsonObject cert = t.movie.getAsJsonObject("certification");
            return cert.has("US") ? cert.get("US").getAsString() : "";
        }
        return s(t.show, "contentRating");
    }

    private String yearText(Title t) {
        if (t.isSeries()) {
            return Catalog.year(s(t.show, "firstAirDate")) + "\u2013" + ("Ended".equals(s(t.show, "status")) ? Catalog.year(s(t.show, "lastAirDate")) : "");
        }
        return Catalog.year(t.date());
    }

    private List<JsonObject> directors(Title t) {
        List<JsonObject> list = new ArrayList<>();
        if (t.isEpisode()) {
            list.add(c.person(s(t.episode, "director")));
        } else {
            for (JsonObject crew : objs(t.item(), "crew")) {
                JsonObject p = c.person(s(crew, "person"));
                if ("Director".equals(s(crew, "job")) && !list.contains(p)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    private List<JsonObject> cast(Title t) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cast : objs(t.item(), "cast")) {
            list.add(c.person(s(cast, "person")));
        }
        return list;
    }

    @Override
    public Reply handle(Req req) {
        if (req.host.equals("v2.sg.media-imdb.com")) {
            return suggest(req);
        }
        String[] p = req.parts();
        if (p.length == 2 && p[0].equals("search") && p[1].equals("title")) {
            return search(req.param("title", ""), req.param("title_type"));
        }
        if (p.length == 1 && p[0].equals("find")) {
            return find(req.param("q", ""), req.param("s", "all"), req.param("ttype"));
        }
        if (p.length >= 2 && p[0].equals("title")) {
            Title t = title(p[1]);
            if (t == null) {
                return notFound(req);
            }
            String sub = p.length >= 3 ? p[2] : "";
            switch (sub) {
                case "":
                    return titlePage(t);
                case "episodes": {
                    JsonObject season = t.isSeries() ? Catalog.season(t.show, req.intParam("season", 1)) : null;
                    return season == null ? notFound(req) : episodesPage(t, season);
                }
                case "mediaviewer":
                    return mediaViewer(t);
                case "mediaindex":
                    return mediaIndex(t);
                // Sub-pages that the title page links to get a 404 here, whereas IMDb serves each
                // of them. These include releaseinfo, ratings, fullcredits, keywords and
                // characters.
                default:
                    return notFound(req);
            }
        }
        // Links that the pages emit under /name/, /company/, /keyword/ and /video/ end here with a
        // 404, whereas IMDb serves those pages.
        return notFound(req);
    }

    private static Reply notFound(Req req) {
        return new Reply(404, "text/html; charset=utf-8", Reply.page("404 Error - IMDb",
                "<div id=\"error\"><h1>404 Error</h1><p>The requested URL " + esc(req.path) + " was not found on our server.</p></div>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String frame(String contentClass, String inner) {
        return "<div id=\"wrapper\"><div id=\"root\" class=\"redesign\"><div id=\"pagecontent\" class=\"pagecontent\">\n<div id=\"content-2-wide\" class=\""
                + contentClass + "\">\n" + inner + "\n</div></div></div></div>";
    }

    private static String nameLink(JsonObject person, String ref) {
        return "<a href=\"/name/" + s(person, "imdb") + "/?ref_=" + ref + "\">" + esc(s(person, "name")) + "</a>";
    }

    // ---- title page ----

    private Reply titlePage(Title t) {
        JsonObject item = t.item();
        StringBuilder vital = new StringBuilder();
        if (t.isSeries()) {
            vital.append("<div class=\"button_panel navigation_panel\"><a href=\"/title/").append(t.id())
                    .append("/episodes\" class=\"bp_item np_episode_guide np_right_arrow\"><div class=\"bp_content\"><div class=\"bp_description\">")
                    .append("<span class=\"bp_heading\">Episode Guide</span><span class=\"bp_sub_heading\">").append(Catalog.episodeCount(t.show))
                    .append(" episodes</span></div></div></a></div>\n");
        } else if (t.isEpisode()) {
            vital.append("<div class=\"button_panel navigation_panel\"><div class=\"bp_item bp_text_only\"><div class=\"bp_heading\">Season ")
                    .append(i(t.season, "number")).append(" <span class=\"ghost\">|</span> Episode ").append(i(t.episode, "number"))
                    .append("</div></div></div>\n");
        }
        // subtext: certificate, runtime, genres and the release link
        List<String> genres = new ArrayList<>();
        for (String g : strings(item, "genres")) {
            genres.add("<a href=\"/search/title?genres=" + Catalog.norm(g).replace(' ', '-') + "\">" + esc(g) + "</a>");
        }
        String release;
        if (t.isSeries()) {
            release = "TV Series (" + yearText(t) + ")";
        } else if (t.isEpisode()) {
            release = "aired " + longDate(t.date());
        } else {
            release = longDate(t.date()) + " (" + s(c.country(strings(item, "countries").get(0)), "imdbName") + ")";
        }
        String subtext = esc(certification(t)) + " <span class=\"ghost\">|</span> <time datetime=\"PT" + t.runtime() + "M\">" + hoursMinutes(t.runtime())
                + "</time> <span class=\"ghost\">|</span> " + String.join(", ", genres) + " <span class=\"ghost\">|</span> <a href=\"/title/" + t.id()
                + "/releaseinfo\" title=\"See more release dates\">" + esc(release) + "</a>";
        String h1 = t.movie != null ? "<h1 class=\"\">" + esc(t.name()) + " <span id=\"titleYear\">(<a href=\"/year/" + yearText(t) + "/\">" + yearText(t)
                + "</a>)</span></h1>" : "<h1 class=\"\">" + esc(t.name()) + "</h1>";
        String parent = t.isEpisode() ? "<div class=\"titleParent\"><a href=\"/title/" + s(t.show, "imdb") + "/\" title=\"" + esc(s(t.show, "name")) + "\">"
                + esc(s(t.show, "name")) + "</a></div>" : "";
        double rating = d(t.main(), "imdbRating");
        int votes = i(t.main(), "imdbVotes");
        vital.append("<div class=\"title_block\"><div class=\"title_bar_wrapper\">\n")
                .append("<div class=\"ratings_wrapper\"><div class=\"imdbRating\"><div class=\"ratingValue\"><strong title=\"").append(rating)
                .append(" based on ").append(count(votes)).append(" user ratings\"><span itemprop=\"ratingValue\">").append(rating)
                .append("</span></strong><span class=\"grey\">/</span><span class=\"grey\" itemprop=\"bestRating\">10</span></div>")
                .append("<a href=\"/title/").append(t.id()).append("/ratings\"><span class=\"small\" itemprop=\"ratingCount\">").append(count(votes))
                .append("</span></a></div></div>\n")
                .append("<div class=\"titleBar\"><div class=\"title_wrapper\">").append(h1).append(parent)
                .append("<div class=\"subtext\">").append(subtext).append("</div></div></div>\n</div></div>\n");
        // poster and trailer
        List<JsonObject> videos = t.isEpisode() ? new ArrayList<>() : objs(item, "videos");
        vital.append("<div class=\"slate_wrapper\"><div class=\"poster\"><a href=\"/title/").append(t.id()).append("/mediaviewer/rm").append(Catalog.photoId(t.image()))
                .append("\"><img alt=\"").append(esc(t.name())).append(" Poster\" title=\"").append(esc(t.name())).append(" Poster\" src=\"")
                .append(image(t.image(), "UX182_CR0,0,182,268_AL")).append("\" /></a></div>");
        if (!videos.isEmpty()) {
            JsonObject v = videos.get(0);
            vital.append("<div class=\"slate\"><a href=\"/video/").append(s(v, "imdb")).append("?playlistId=").append(t.id())
                    .append("&amp;ref_=tt_ov_vi\" data-type=\"recommends\" data-video=\"").append(s(v, "imdb")).append("\"><img alt=\"Trailer\" src=\"")
                    .append(image(s(item, "backdrop"), "SY268_CR0,0,477,268_AL")).append("\" /></a></div>");
        }
        vital.append("</div>\n");
        // plot summary with directors / creators and stars
        StringBuilder credits = new StringBuilder();
        List<JsonObject> directors = directors(t);
        if (t.isSeries()) {
            List<String> creators = strings(t.show, "createdBy");
            credits.append("<div class=\"credit_summary_item\"><h4 class=\"inline\">").append(creators.size() > 1 ? "Creators:" : "Creator:").append("</h4>");
            for (String key : creators) {
                credits.append(nameLink(c.person(key), "tt_ov_wr"));
            }
            credits.append("</div>\n");
        } else if (!directors.isEmpty()) {
            credits.append("<div class=\"credit_summary_item\"><h4 class=\"inline\">").append(directors.size() > 1 ? "Directors:" : "Director:").append("</h4>");
            for (JsonObject person : directors) {
                credits.append(nameLink(person, "tt_ov_dr"));
            }
            credits.append("</div>\n");
        }
        List<String> stars = new ArrayList<>();
        for (JsonObject person : cast(t)) {
            stars.add(nameLink(person, "tt_ov_st"));
        }
        credits.append("<div class=\"credit_summary_item\"><h4 class=\"inline\">Stars:</h4>").append(String.join(", ", stars))
                .append("<span class=\"ghost\">|</span><a href=\"fullcredits/\">See full cast &amp; crew</a></div>\n");
        String plot = "<div class=\"plot_summary_wrapper\"><div class=\"plot_summary\"><div class=\"summary_text\">" + esc(s(t.main(), "overview"))
                + "</div>\n" + credits + "</div></div>\n";
        String top = "<div id=\"main_top\" class=\"main\"><div class=\"title-overview\"><div id=\"title-overview-widget\" class=\"heroic-overview\">\n"
                + "<div class=\"vital\">\n" + vital + "</div>\n" + plot + "</div></div></div>\n";
        return Reply.html(Reply.page(t.name() + " (" + yearText(t) + ") - IMDb", frame("flatland", top + mainBottom(t, videos))));
    }

    private String mainBottom(Title t, List<JsonObject> videos) {
        JsonObject item = t.item();
        StringBuilder out = new StringBuilder("<div id=\"main_bottom\" class=\"main\">\n");
        if (t.isSeries()) {
            StringBuilder seasons = new StringBuilder();
            for (JsonObject season : objs(t.show, "seasons")) {
                seasons.append("<a href=\"/title/").append(t.id()).append("/episodes?season=").append(i(season, "number")).append("\">")
                        .append(i(season, "number")).append("</a> ");
            }
            out.append("<div class=\"article\"><div id=\"title-episode-widget\" class=\"table full-width\"><div class=\"seasons-and-year-nav\">")
                    .append("<div class=\"clear\"></div><h4>Seasons:</h4><span class=\"see-more inline\"></span><div>").append(seasons)
                    .append("</div></div></div></div>\n");
        }
        if (!videos.isEmpty()) {
            out.append("<div id=\"titleVideoStrip\" class=\"article\"><h2>Videos</h2><div class=\"mediastrip_big\">");
            for (JsonObject v : videos) {
                out.append("<span class=\"video_slate\"><a href=\"/video/").append(s(v, "imdb")).append("?playlistId=").append(t.id())
                        .append("\" data-video=\"").append(s(v, "imdb")).append("\"><img class=\"loadlate video\" loadlate=\"")
                        .append(image(s(item, "backdrop"), "SY151_CR0,0,268,151_AL")).append("\" src=\"").append(image(s(item, "backdrop"), "SY151_CR0,0,268,151_AL"))
                        .append("\" height=\"151\" width=\"268\" /></a></span>");
            }
            out.append("</div></div>\n");
        }
        List<String> photos = new ArrayList<>();
        if (t.isEpisode()) {
            photos.add(s(t.episode, "still"));
        } else {
            photos.add(s(item, "backdrop"));
            photos.addAll(strings(item, "stills"));
        }
        out.append("<div id=\"titleImageStrip\" class=\"article\"><h2>Photos</h2><div class=\"mediastrip\">");
        for (String photo : photos) {
            int[] wh = c.size(photo);
            out.append("<a href=\"/title/").append(t.id()).append("/mediaviewer/rm").append(Catalog.photoId(photo)).append("\"><img height=\"")
                    .append(wh[1]).append("\" width=\"").append(wh[0]).append("\" alt=\"").append(esc(t.name())).append("\" class=\"loadlate\" loadlate=\"")
                    .append(image(photo, "UY99_CR0,0,99,99_AL")).append("\" src=\"").append(image(photo, "UY99_CR0,0,99,99_AL")).append("\" /></a>");
        }
        out.append("</div></div>\n");
        out.append("<div id=\"titleCast\" class=\"article\"><h2>Cast</h2><table class=\"cast_list\"><tr><td colspan=\"4\" class=\"castlist_label\">Cast overview:</td></tr>\n");
        int n = 1;
        for (JsonObject cast : objs(item, "cast")) {
            JsonObject person = c.person(s(cast, "person"));
            int[] wh = {32, 44};
            out.append("<tr class=\"").append(n % 2 == 1 ? "odd" : "even").append("\"><td class=\"primary_photo\"><a href=\"/name/").append(s(person, "imdb"))
                    .append("/?ref_=tt_cl_i").append(n).append("\"><img height=\"").append(wh[1]).append("\" width=\"").append(wh[0]).append("\" alt=\"")
                    .append(esc(s(person, "name"))).append("\" title=\"").append(esc(s(person, "name"))).append("\" src=\"")
                    .append(image(s(person, "profile"), "UY44_CR0,0,32,44_AL")).append("\" class=\"loadlate\" loadlate=\"")
                    .append(image(s(person, "profile"), "UY44_CR0,0,32,44_AL")).append("\" /></a></td><td class=\"itemprop\"><a href=\"/name/")
                    .append(s(person, "imdb")).append("/?ref_=tt_cl_t").append(n).append("\"><span class=\"itemprop\">").append(esc(s(person, "name")))
                    .append("</span></a></td><td class=\"ellipsis\">...</td><td class=\"character\"><a href=\"/title/").append(t.id()).append("/characters/")
                    .append(s(person, "imdb")).append("?ref_=tt_cl_t").append(n).append("\">").append(esc(s(cast, "character"))).append("</a></td></tr>\n");
            n++;
        }
        out.append("</table></div>\n");
        List<String> genreLinks = new ArrayList<>();
        for (String g : strings(item, "genres")) {
            genreLinks.add("<a href=\"/search/title?genres=" + Catalog.norm(g).replace(' ', '-') + "\">" + esc(g) + "</a>");
        }
        List<String> keywordLinks = new ArrayList<>();
        for (String k : strings(item, "keywords")) {
            keywordLinks.add("<a href=\"/keyword/" + k.replace(' ', '-') + "\"><span class=\"itemprop\">" + esc(k) + "</span></a>");
        }
        out.append("<div id=\"titleStoryLine\" class=\"article\"><h2>Storyline</h2><div class=\"inline canwrap\"><p><span>")
                .append(esc(s(t.main(), "overview"))).append("</span></p></div>\n")
                .append("<div class=\"see-more inline canwrap\"><h4 class=\"inline\">Plot Keywords:</h4>").append(String.join(" <span>|</span> ", keywordLinks))
                .append(" <span>|</span> <a href=\"/title/").append(t.id()).append("/keywords\">See All (").append(keywordLinks.size()).append(") &raquo;</a></div>\n")
                .append("<div class=\"see-more inline canwrap\"><h4 class=\"inline\">Genres:</h4>").append(String.join(" <span>|</span> ", genreLinks)).append("</div>\n")
                .append("</div>\n");
        out.append("<div id=\"titleDetails\" class=\"article\"><h2>Details</h2>\n");
        List<String> countries = new ArrayList<>();
        for (String code : strings(item, "countries")) {
            countries.add("<a href=\"/search/title?country_of_origin=" + code.toLowerCase(Locale.ROOT) + "\">" + esc(s(c.country(code), "imdbName")) + "</a>");
        }
        out.append("<div class=\"txt-block\"><h4 class=\"inline\">Country:</h4>").append(String.join(" <span class=\"ghost\">|</span> ", countries)).append("</div>\n");
        List<String> languages = new ArrayList<>();
        for (String code : strings(item, "languages")) {
            languages.add("<a href=\"/search/title?title_type=feature&amp;primary_language=" + code + "\">" + esc(s(c.language(code), "name")) + "</a>");
        }
        out.append("<div class=\"txt-block\"><h4 class=\"inline\">Language:</h4>").append(String.join(" <span class=\"ghost\">|</span> ", languages)).append("</div>\n");
        out.append("<div class=\"txt-block\"><h4 class=\"inline\">Release Date:</h4> ").append(longDate(t.date())).append(" (")
                .append(esc(s(c.country(strings(item, "countries").get(0)), "imdbName"))).append(")</div>\n");
        List<JsonObject> aka = objs(item, "aka");
        if (!aka.isEmpty()) {
            out.append("<div class=\"txt-block\"><h4 class=\"inline\">Also Known As:</h4> ").append(esc(s(aka.get(aka.size() - 1), "title"))).append("</div>\n");
        }
        List<String> companies = new ArrayList<>();
        for (String id : strings(item, "companies")) {
            JsonObject co = c.company(Integer.parseInt(id));
            companies.add("<a itemprop=\"creator\" href=\"/company/" + s(co, "imdb") + "?ref_=tt_dt_co\"><span class=\"itemprop\">" + esc(s(co, "name")) + "</span></a>");
        }
        out.append("<div class=\"txt-block\"><h4 class=\"inline\">Production Co:</h4>").append(String.join(", ", companies)).append("</div>\n");
        out.append("<div class=\"txt-block\"><h4 class=\"inline\">Runtime:</h4> <time datetime=\"PT").append(t.runtime()).append("M\">")
                .append(t.runtime()).append(" min</time></div>\n");
        out.append("</div>\n</div>");
        return out.toString();
    }

    // ---- episode list ----

    private Reply episodesPage(Title t, JsonObject season) {
        StringBuilder items = new StringBuilder();
        int n = 0;
        for (JsonObject e : objs(season, "episodes")) {
            int[] wh = c.size(s(e, "still"));
            items.append("<div class=\"list_item ").append(n++ % 2 == 0 ? "odd" : "even").append("\"><div class=\"image\"><a href=\"/title/").append(s(e, "imdb"))
                    .append("/?ref_=ttep_ep").append(i(e, "number")).append("\" title=\"").append(esc(s(e, "name"))).append("\" itemprop=\"url\">")
                    .append("<div data-const=\"").append(s(e, "imdb")).append("\" class=\"hover-over-image zero-z-index\"><img width=\"").append(wh[0])
                    .append("\" height=\"").append(wh[1]).append("\" class=\"zero-z-index\" alt=\"").append(esc(s(e, "name"))).append("\" src=\"")
                    .append(image(s(e, "still"), "UX224_CR0,0,224,126_AL")).append("\" /><div>S").append(i(season, "number")).append(", Ep")
                    .append(i(e, "number")).append("</div></div></a></div>\n")
                    .append("<div class=\"info\" itemprop=\"episodes\"><meta itemprop=\"episodeNumber\" content=\"").append(i(e, "number")).append("\"/>")
                    .append("<div class=\"airdate\">").append(shortDate(s(e, "airDate"))).append("</div>")
                    .append("<strong><a href=\"/title/").append(s(e, "imdb")).append("/?ref_=ttep_ep").append(i(e, "number")).append("\" title=\"")
                    .append(esc(s(e, "name"))).append("\" itemprop=\"name\">").append(esc(s(e, "name"))).append("</a></strong>")
                    .append("<div class=\"ipl-rating-widget\"><div class=\"ipl-rating-star small\"><span class=\"ipl-rating-star__star\"></span>")
                    .append("<span class=\"ipl-rating-star__rating\">").append(d(e, "imdbRating")).append("</span><span class=\"ipl-rating-star__total-votes\">(")
                    .append(count(i(e, "imdbVotes"))).append(")</span></div></div>")
                    .append("<div class=\"item_description\" itemprop=\"description\">").append(esc(s(e, "overview"))).append("</div></div></div>\n");
        }
        int[] wh = c.size(s(t.show, "poster"));
        String article = "<div id=\"main\"><div class=\"article listo list\">\n<div class=\"subpage_title_block\"><a href=\"/title/" + t.id()
                + "/\"><img width=\"" + wh[0] + "\" height=\"" + wh[1] + "\" class=\"poster\" src=\"" + image(s(season, "poster"), "UX182_CR0,0,182,268_AL")
                + "\" /></a><div class=\"parent\"><h3 itemprop=\"name\"><a href=\"/title/" + t.id() + "/\">" + esc(t.name()) + "</a></h3></div></div>\n"
                + "<div id=\"episodes_content\" class=\"header\"><h3 id=\"episode_top\">Season&nbsp;" + i(season, "number") + "</h3>\n"
                + "<div class=\"list detail eplist\">\n" + items + "</div></div>\n</div></div>";
        return Reply.html(Reply.page(t.name() + " - Season " + i(season, "number") + " - IMDb", frame("redesign", article)));
    }

    // ---- episode images ----

    private List<String> imagesOf(Title t) {
        List<String> list = new ArrayList<>();
        if (t.isEpisode()) {
            list.add(s(t.episode, "still"));
        } else {
            list.add(s(t.item(), "poster"));
            list.add(s(t.item(), "backdrop"));
            list.addAll(strings(t.item(), "stills"));
        }
        return list;
    }

    private Reply mediaViewer(Title t) {
        JsonArray edges = new JsonArray();
        for (String name : imagesOf(t)) {
            int[] wh = c.size(name);
            edges.add(obj("node", obj("id", "rm" + Catalog.photoId(name), "url", IMG + name, "width", wh[0], "height", wh[1])));
        }
        JsonObject data = obj("props", obj("urqlState", obj("title-images-" + t.id(), obj("data", obj("title", obj("id", t.id(),
                "images", obj("edges", edges), "wrapBack", obj("edges", new JsonArray()), "wrapFront", obj("edges", new JsonArray())))))));
        String body = "<div id=\"__next\"></div>\n<script id=\"__NEXT_DATA__\" type=\"application/json\">" + Reply.GSON.toJson(data) + "</script>";
        return Reply.html(Reply.page(t.name() + " - IMDb", body));
    }

    private Reply mediaIndex(Title t) {
        StringBuilder grid = new StringBuilder();
        for (String name : imagesOf(t)) {
            int[] wh = c.size(name);
            grid.append("<a href=\"/title/").append(t.id()).append("/mediaviewer/rm").append(Catalog.photoId(name)).append("\"><img height=\"").append(wh[1])
                    .append("\" width=\"").append(wh[0]).append("\" alt=\"").append(esc(t.name())).append("\" src=\"").append(IMG).append(name).append("\" /></a>\n");
        }
        int[] wh = c.size(t.image());
        String article = "<div id=\"main\"><div class=\"article\">\n<div class=\"subpage_title_block\"><a href=\"/title/" + t.id() + "/\"><img width=\""
                + wh[0] + "\" height=\"" + wh[1] + "\" class=\"poster\" src=\"" + IMG + t.image() + "\" /></a><div class=\"parent\"><h3><a href=\"/title/"
                + t.id() + "/\">" + esc(t.name()) + "</a></h3></div></div>\n<div id=\"media_index_thumbnail_grid\" class=\"media_index_thumb_list\">\n"
                + grid + "</div>\n</div></div>";
        return Reply.html(Reply.page(t.name() + " - Photo Gallery - IMDb", frame("redesign", article)));
    }

    // ---- search, find, suggestions ----

    private List<Title> matching(String query) {
        List<Title> list = new ArrayList<>();
        for (Title t : titles()) {
            String[] names = t.isEpisode() ? new String[]{s(t.episode, "name")} : Catalog.names(t.item());
            if (Catalog.matches(query, names) || query.trim().equalsIgnoreCase(t.id())) {
                list.add(t);
            }
        }
        return list;
    }

    private static String kindOf(Title t) {
        return t.movie != null ? "feature" : t.isSeries() ? "tv_series" : "tv_episode";
    }

    /**
     * Each match is listed on one page, and only the title and title_type parameters are read.
     * IMDb's advanced search also filters by genres, country and other parameters, and splits its
     * results into pages.
     */
    private Reply search(String query, String types) {
        StringBuilder items = new StringBuilder();
        int n = 1;
        for (Title t : matching(query)) {
            if (types != null && !types.isEmpty() && !List.of(types.split(",")).contains(kindOf(t))) {
                continue;
            }
            String header = "<span class=\"lister-item-index unbold text-primary\">" + n + ".</span> ";
            if (t.isEpisode()) {
                header += "<a href=\"/title/" + s(t.show, "imdb") + "/\">" + esc(s(t.show, "name")) + "</a> <span class=\"lister-item-year text-muted unbold\">("
                        + Catalog.year(s(t.show, "firstAirDate")) + "\u2013)</span><br/><small class=\"text-primary unbold\">Episode:</small> ";
            }
            header += "<a href=\"/title/" + t.id() + "/\">" + esc(t.name()) + "</a> <span class=\"lister-item-year text-muted unbold\">(" + yearText(t) + ")</span>";
            List<String> genres = strings(t.item(), "genres");
            StringBuilder credits = new StringBuilder();
            List<JsonObject> directors = directors(t);
            if (!directors.isEmpty()) {
                credits.append(directors.size() > 1 ? "Directors:" : "Director:");
                List<String> links = new ArrayList<>();
                for (JsonObject person : directors) {
                    links.add(nameLink(person, "adv_li_dr_0"));
                }
                credits.append(String.join(", ", links)).append(" <span class=\"ghost\">|</span> ");
            }
            List<String> stars = new ArrayList<>();
            for (JsonObject person : cast(t)) {
                stars.add(nameLink(person, "adv_li_st_0"));
            }
            credits.append("Stars: ").append(String.join(", ", stars));
            String image = t.image();
            String cert = certification(t);
            items.append("<div class=\"lister-item mode-advanced\">\n<div class=\"lister-top-right\"></div>\n")
                    .append("<div class=\"lister-item-image float-left\"><a href=\"/title/").append(t.id()).append("/\"><img alt=\"").append(esc(t.name()))
                    .append("\" class=\"loadlate\" loadlate=\"").append(image(image, "UX67_CR0,0,67,98_AL")).append("\" data-tconst=\"").append(t.id())
                    .append("\" height=\"98\" width=\"67\" src=\"").append(image(image, "UX67_CR0,0,67,98_AL")).append("\" /></a></div>\n")
                    .append("<div class=\"lister-item-content\">\n<h3 class=\"lister-item-header\">").append(header).append("</h3>\n")
                    .append("<p class=\"text-muted \">").append(cert.isEmpty() ? "" : "<span class=\"certificate\">" + esc(cert) + "</span> <span class=\"ghost\">|</span> ")
                    .append("<span class=\"runtime\">").append(t.runtime()).append(" min</span> <span class=\"ghost\">|</span> <span class=\"genre\">")
                    .append(esc(String.join(", ", genres))).append("</span></p>\n")
                    .append("<div class=\"ratings-bar\"><div class=\"inline-block ratings-imdb-rating\" name=\"ir\" data-value=\"").append(d(t.main(), "imdbRating"))
                    .append("\"><span class=\"global-sprite rating-star imdb-rating\"></span><strong>").append(d(t.main(), "imdbRating")).append("</strong></div></div>\n")
                    .append("<p class=\"text-muted\">").append(esc(s(t.main(), "overview"))).append("</p>\n")
                    .append("<p class=\"\">").append(credits).append("</p>\n")
                    .append("<p class=\"sort-num_votes-visible\"><span class=\"text-muted\">Votes:</span> <span name=\"nv\" data-value=\"")
                    .append(i(t.main(), "imdbVotes")).append("\">").append(count(i(t.main(), "imdbVotes"))).append("</span></p>\n</div>\n</div>\n");
            n++;
        }
        String article = "<div id=\"main\"><div class=\"article\"><h1 class=\"header\">Advanced search</h1>\n<div class=\"lister list detail sub-list\">"
                + "<div class=\"header\"><div class=\"desc\"><span>" + (n - 1) + " titles.</span></div></div>\n<div class=\"lister-list\">\n" + items
                + "</div></div></div></div>";
        return Reply.html(Reply.page("Advanced search - IMDb", frame("redesign", article)));
    }

    private Reply find(String query, String section, String ttype) {
        StringBuilder rows = new StringBuilder();
        // Only titles are searched here. Any other s value, such as nm for people, gives the
        // no-results block, whereas IMDb's find page searches people, companies and keywords in
        // those sections.
        if (section.equals("tt") || section.equals("all")) {
            int n = 1;
            for (Title t : matching(query)) {
                String kind = t.movie != null ? "ft" : t.isSeries() ? "tv" : "ep";
                if (ttype != null && !ttype.equals(kind)) {
                    continue;
                }
                String tail = " (" + Catalog.year(t.date()) + ")";
                if (t.isSeries()) {
                    tail += " (TV Series)";
                } else if (t.isEpisode()) {
                    tail += " (TV Episode) - Season " + i(t.season, "number") + " | Episode " + i(t.episode, "number");
                }
                List<JsonObject> aka = t.movie != null ? objs(t.movie, "aka") : new ArrayList<>();
                if (!aka.isEmpty() && !s(aka.get(0), "title").equals(t.name())) {
                    tail += " <br/>aka \"" + esc(s(aka.get(0), "title")) + "\"";
                }
                rows.append("<tr class=\"findResult ").append(n % 2 == 1 ? "odd" : "even").append("\"><td class=\"primary_photo\"><a href=\"/title/")
                        .append(t.id()).append("/?ref_=fn_tt_tt_").append(n).append("\"><img src=\"").append(image(t.image(), "UX32_CR0,0,32,44_AL"))
                        .append("\" /></a></td><td class=\"result_text\"> <a href=\"/title/").append(t.id()).append("/?ref_=fn_tt_tt_").append(n).append("\">")
                        .append(esc(t.name())).append("</a>").append(tail).append(" </td></tr>\n");
                n++;
            }
        }
        String section1 = rows.length() == 0 ? "<div class=\"findNoResults\">No results found for \"" + esc(query) + "\"</div>"
                : "<div class=\"findSection\"><h3 class=\"findSectionHeader\"><a name=\"tt\"></a>Titles</h3><table class=\"findList\">\n" + rows + "</table></div>";
        String article = "<div id=\"main\"><div class=\"article\"><h1 class=\"findHeader\">Results for <span class=\"findSearchTerm\">\"" + esc(query)
                + "\"</span></h1>\n" + section1 + "</div></div>";
        return Reply.html(Reply.page("Find - IMDb", frame("redesign", article)));
    }

    private Reply suggest(Req req) {
        String[] p = req.parts();
        if (p.length != 3 || !p[0].equals("suggests") || !p[2].endsWith(".json")) {
            return Reply.notFound(req.path);
        }
        String query = p[2].substring(0, p[2].length() - 5);
        JsonArray d = new JsonArray();
        for (Title t : matching(query)) {
            if (t.isEpisode()) {
                continue;
            }
            List<String> stars = new ArrayList<>();
            for (JsonObject person : cast(t)) {
                stars.add(s(person, "name"));
            }
            int[] wh = c.size(t.image());
            d.add(obj("l", t.name(), "id", t.id(), "s", String.join(", ", stars), "y", Integer.parseInt(Catalog.year(t.date())),
                    "q", t.movie != null ? "feature" : "TV series", "i", arr(IMG + t.image(), wh[0], wh[1])));
        }
        String callback = "imdb$" + query.replace(' ', '_');
        return Reply.text(200, "application/javascript; charset=utf-8", callback + "(" + Reply.GSON.toJson(obj("v", 1, "q", query, "d", d)) + ")");
    }
}
