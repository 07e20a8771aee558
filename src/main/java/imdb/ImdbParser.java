package imdb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltetor.tool.ParseTool;
import org.jaltetor.bean.Company;
import org.jaltetor.bean.Country;
import org.jaltetor.bean.Image;
import org.jaltetor.bean.Language;
import org.jaltetor.bean.MovieVideo;
import org.jaltetor.bean.Series;
import org.jaltetor.bean.person.Cast;
import org.jaltetor.bean.person.Character;
import org.jaltetor.bean.person.Crew;
import org.jaltetor.bean.person.Person;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.garrotec.tool.Toolc;

public class ImdbParser {
    /**
     * The Series being filled by the current parse call; parse sets it to null first and then to a
     * new Series once the page has been fetched and narrowed.
     */
    private Series series;

    private void parseCast(Elements cast) {
        // The children of the first tbody form the rows; the loop below starts at index 1, so the
        // first row is never read as an actor.
        ArrayList<Element> rows = cast.select("table.cast_list").select("tbody").first().children();
        if (rows.isEmpty()) return;
        // The capacity is one less than the row count because of the skipped first row.
        List<Cast> actors = new ArrayList<>(rows.size() - 1);
        for (int i = 1; i < rows.size(); i++) {
            Element row = rows.get(i);
            Cast actor = new Cast();
            Element primaryPhoto = row.selectFirst("td.primary_photo");
            // A row without a td.primary_photo cell is skipped whole, so it never adds an actor.
            if (primaryPhoto != null) {
                Element img = primaryPhoto.selectFirst("a").selectFirst("img.loadlate");
                actor.setImage(ParseTool.parseImage(img));
                Element a = row.child(1).selectFirst("a");
                String href = a.attr("href");
                // An href of "/name/nm123/?ref" drops the six-character "/name/" prefix to give
                // "nm123/?ref", and the cut at the next '/' leaves the id "nm123".
                if (href.matches("/name/nm\\d+/.*")) {
                    String p = href.substring(6);
                    p = p.substring(0, p.indexOf('/'));
                    actor.setId(p);
                }
                actor.setName(a.text().trim());
                ArrayList<Element> caracters = row.selectFirst("td.character").children();
                if (caracters.size() > 0) {
                    List characters = new ArrayList<>();
                    for (int j = 0; j < caracters.size(); j++) {
                        Element ach = caracters.get(j);
                        Character character = new Character();
                        href = ach.attr("href");
                        // The prefix holds the series id, so only character links under this title
                        // are read, e.g. "/title/tt1/characters/nm123?ref" gives the id "nm123",
                        // taken up to the '?'.
                        String pre = String.format("/title/%s/characters/",series.getId());
                        if (href.matches(pre + "nm\\d+?.*")) {
                            String p = href.substring(pre.length());
                            String id = p.substring(0,p.indexOf('?'));
                            character.setId(id);
                            character.setName(ach.text().trim());
                            characters.add(character);
                        }
                    }
                    // Only links that matched the prefix end up in the array; an actor whose
                    // character cell has no children never gets setCharacters called.
                    actor.setCharacters((Character[]) characters.toArray(new Character[characters.size()]));
                }
                actors.add(actor);

            }
        }
        // parse runs this after parseCredits, so when this line is reached it sets the actors
        // again, after the "Stars:" list from parseCredits.
        series.setActors(actors);
    }

    /*
     * Parses the summary and the credit items.
     */
    private void parseCredits(Elements credits) {
        series.setSummary(credits.select("div.summary_text").text().trim());

        for (Element credit : credits.select("div.credit_summary_item")) {
            // The first child of each credit block holds its label, and the label picks the case
            // below.
            String text = credit.child(0).text();
            switch (text) {
                // The empty "Director:" case has no break, so it falls through to "Directors:" and
                // both labels share one body.
                case "Director:": {
                }
                case "Directors:": {
                    ArrayList<Element> children = credit.children();
                    if (children.size() > 1) {
                        List<Crew> directors = new ArrayList<>(children.size() - 1);
                        // Index 0 is the label, so people start at index 1.
                        for (int k = 1; k < children.size(); k++) {
                            Element child = children.get(k);
                            Crew director = new Crew();
                            String href = child.attr("href");
                            // A director or a creator is added only when its link matches /name/.
                            if (href.matches("/name/.+?/.*")) {
                                // "/name/nm123/" becomes "nm123" by dropping the six-character
                                // "/name/" prefix and cutting at the next '/'.
                                String p = href.substring(6);
                                p = p.substring(0, p.indexOf('/'));
                                director.setId(p);
                                director.setName(child.text().trim());
                                director.setJob("director");
                                directors.add(director);
                            }
                        }
                        series.setDirectors(directors);
                    }
                    // Inside the for loop this continue moves on to the next credit block.
                    continue;
                }
                // Falls through to "Creators:" in the same way as the director case.
                case "Creator:": {
                }
                case "Creators:": {
                    ArrayList<Element> children = credit.children();
                    if (children.size() > 1) {
                        List<Crew> creators = new ArrayList<>(children.size() - 1);
                        for (int k = 1; k < children.size(); k++) {
                            Element child = children.get(k);
                            Crew creator = new Crew();
                            // Creator entries are read through a nested link; a child without one
                            // is skipped.
                            Element a = child.selectFirst("a");
                            if (a == null) continue;
                            String href = a.attr("href");
                            if (href.matches("/name/.+?/.*")) {
                                String p = href.substring(6);
                                p = p.substring(0, p.indexOf('/'));
                                creator.setId(p);
                                creator.setName(a.text().trim());
                                creator.setJob("creator");
                                creators.add(creator);
                            }
                        }
                        // The creators list goes to setDirectors, the same setter the director
                        // case uses.
                        series.setDirectors(creators);
                    }
                    continue;
                }
                case "Stars:": {
                    ArrayList<Element> children = credit.children();
                    if (children.size() > 0) {
                        List actors = new ArrayList<>();
                        // Unlike the other cases, this loop starts at index 0, and the label child
                        // is left out only because its href does not match /name/.
                        for (Element child : children) {
                            Person actor = new Cast();
                            String href = child.attr("href");
                            if (href.matches("/name/.+?/.*")) {
                                String p = href.substring(6);
                                p = p.substring(0, p.indexOf('/'));
                                actor.setId(p);
                                actor.setName(child.text().trim());
                                actors.add(actor);
                            }
                        }
                        // This list may be set again later, because parseCast runs after this
                        // method.
                        series.setActors(actors);
                    }
                    continue;
                }
            } /*end-inner-switch*/

        }/*end-each-credit*/
    }

    /**
     *
     * @param details details elements to parse Movie.
     */
    private void parseDetails(Elements details) {
        for (Element detail : details.select("div.txt-block")) {
            // The h4.inline label of each txt-block picks the case below; a block with any other
            // label is ignored.
            String text = detail.select("h4.inline").text().trim();
            switch (text) {

                case "Also Known As:": {
                    // ownText leaves out the h4 label and any child element text, and the whole
                    // text becomes one single-element array.
                    String akas = detail.ownText().trim();
                    series.setAlsoKnownAs(new String[]{akas});
                    continue;
                }

                case "Country:": {
                    ArrayList<Element> countries = detail.select("a");
                    Country[] cnts = new Country[countries.size()];
                    for (int j = 0; j < countries.size(); j++) {
                        Element cn = countries.get(j);
                        Country country = new Country();
                        String href = cn.attr("href");
                        // The link query holds the country code, e.g. "country_of_origin=us"; the
                        // 18-character "country_of_origin=" is dropped to give "us".
                        Pattern compile = Pattern.compile("country_of_origin=[a-z]+");
                        Matcher matcher = compile.matcher(href);
                        if (matcher.find()) {
                            country.setCountry(matcher.group().substring(18));
                        }
                        // The name is set even when the href has no code, and then the country
                        // stays without a code.
                        country.setName(cn.text());
                        cnts[j] = country;
                    }
                    series.setCountries(cnts);
                    continue;
                }

                case "Language:": {
                    ArrayList<Element> languages = detail.select("a");
                    Language[] lngs = new Language[languages.size()];
                    for (int j = 0; j < languages.size(); j++) {
                        Element el = languages.get(j);
                        Language lang = new Language();
                        String href = el.attr("href");
                        // Same approach as countries: "primary_language=en" drops the 17-character
                        // prefix to leave "en".
                        Pattern compile = Pattern.compile("primary_language=[a-z]+");
                        Matcher matcher = compile.matcher(href);
                        if (matcher.find()) {
                            lang.setLanguage(matcher.group().substring(17));
                        }
                        lang.setName(el.text());
                        lngs[j] = lang;
                    }
                    series.setLanguages(lngs);
                    continue;
                }

                case "Production Co:": {
                    // Each company is an element with itemprop="creator".
                    ArrayList<Element> creators = detail.getElementsByAttributeValue("itemprop", "creator");
                    Company[] companies = new Company[creators.size()];
                    for (int j = 0; j < creators.size(); j++) {
                        Element creator = creators.get(j);
                        Company company = new Company();
                        String href = creator.select("a").attr("href");
                        if (href.matches("/company/co\\d+.*")) {
                            // "/company/co123?ref" drops the nine-character "/company/" to give
                            // "co123?ref", and the cut at '?' leaves "co123".
                            String p = href.substring(9);
                            p = p.substring(0, p.indexOf("?"));
                            company.setId(p);
                        }
                        company.setName(creator.select("span.itemprop").text());
                        companies[j] = company;
                    }
                    series.setCompanies(companies);
                    continue;
                }
                case "Release Date:": {
                    // Only the first Release Date block sets the date; once it is set, later
                    // blocks leave it as it is.
                    if (series.getPublishDate() == null) {
                        String date = detail.ownText().trim();
                        series.setPublishDate(date);
                    }
                }
            }

        }
    }


    private void parseEpisodeCount(Elements vital) {
        // The episode-guide arrow in the navigation panel holds a sub-heading with the episode
        // count.
        String text = vital.select("div.button_panel.navigation_panel").select("a.bp_item.np_episode_guide.np_right_arrow")
                .select("div.bp_content").select("div.bp_description").select("span.bp_sub_heading").text().trim();
        // Only text like "62 episodes" is used; its number before the first space gives 62, and
        // any other text leaves the count unset.
        if (text.matches("\\d+ episodes")) series.setNumberOfEpisodes(Integer.parseInt(text.substring(0, text.indexOf(' '))));
    }

    private void parseImages(Elements images) {
        // Each child of the first div.mediastrip is one image, read by ParseTool.parseImage from
        // its img.
        ArrayList<Element> children = images.select("div.mediastrip").first().children();
        if (children.size() > 0) {
            Image[] ims = new Image[children.size()];
            for (int i = 0; i < children.size(); i++) {
                ims[i] = ParseTool.parseImage(children.get(i).selectFirst("img"));
            }
            series.setImages(ims);
        }
    }


    /**
     * The poster path always gets set, even when no poster img is found, while the trailer is only
     * set when a div.slate exists.
     */
    private void parsePosterAndTrailer(Elements divAndSlate) {
        Elements divPoster = divAndSlate.select("div.poster").select("img");
        series.setPosterPath(divPoster.attr("src"));
        Element slate = divAndSlate.select("div.slate").first();
        if (slate == null) return;
        // The first child of the slate is taken to be the trailer link, which holds the data-type
        // and data-video attributes.
        Element a = slate.child(0);
        MovieVideo trailer = new MovieVideo();
        trailer.setUri(a.attr("href"));
        trailer.setType(a.attr("data-type"));
        trailer.setVideoId(a.attr("data-video"));
        trailer.setImage(a.selectFirst("img").attr("src"));
        series.setTrailer(trailer);
    }

    /**
     * Parses the rating value and the rating count.
     */
    private void parseRating(Element ratingsWrapper) {
        // A rating value that is missing or not a number is printed and skipped, so the count
        // below is still tried.
        try {
            Element div1 = ratingsWrapper.select("div.ratingValue").first();
            String text = div1.getElementsByAttributeValue("itemprop", "ratingValue").text().trim();
            series.setRating(Double.valueOf(text));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Elements hrefRatingCount = ratingsWrapper.selectFirst("a").getElementsByAttributeValue("itemprop", "ratingCount");
        String text_1 = hrefRatingCount.text().trim();
        // Commas are removed before parsing, so "1,234,567" becomes 1234567; a failure here is not
        // caught in this method and goes to the try block in parse.
        series.setRatingCount(Integer.parseInt(text_1.replaceAll(",", "")));
    }


    /*
     * Also contains year nav.
     */
    private void parseSeasons(Elements episodesDiv) {
        ArrayList<Element> divs = episodesDiv.select("div.article").select("div#title-episode-widget.table.full-width")
                .select("div.seasons-and-year-nav").first().children();
        // The season numbers are read from the fourth child of the nav (index 3); with fewer than
        // four children no season numbers are set.
        if (divs.size() >= 4) {
            ArrayList<Element> seasonNumbers = divs.get(3).children();
            ArrayList<String> seasons = new ArrayList<>();
            for (Element sNum : seasonNumbers) {
                seasons.add(sNum.text().trim());
            }
            // Shorter numbers sort first, so "2" comes before "10".
            Collections.sort(seasons, (s1, s2) -> s1.length() != s2.length()
                    ? Integer.compare(s1.length(), s2.length()) : s1.compareTo(s2));
            // The sorted list is copied into a right-sized array for the setter.
            String[] strings = new String[seasons.size()];
            series.setSeasonNumbers(seasons.toArray(strings));
        }
    }

    private void parseStoryline(Elements storyline) {
        // The storyline text is the span inside the first div.inline.canwrap of the first matched
        // element.
        Element div = storyline.first().selectFirst("div.inline.canwrap").selectFirst("span");
        series.setStoryline(div.text().trim());
        for (Element div2 : storyline.select("div.see-more.inline.canwrap")) {
            // The first child of each see-more block is its label, e.g. "Genres:".
            String text = div2.child(0).text();

            List strings = new ArrayList<>();
            for (Element href : div2.select("a")) {
                String t = href.text().trim();
                // Links starting with "See All" lead to a full list and are left out of the joined
                // values.
                if (t.startsWith("See All")) continue;
                strings.add(t);
            }
            switch (text) {
                case "Plot Keywords:": {
                    // The collected link texts are passed to Toolc.toString with a comma as the
                    // separator.
                    String s = Toolc.toString(",", strings);
                    series.setKeywords(s);
                    continue;
                }
                case "Genres:": {
                    // parse runs this after parseTitleBar, so this setGenres call comes after the
                    // one made there.
                    series.setGenres(Toolc.toString(",", strings));
                    continue;
                }
            }
        }
    }

    /**
     *
     * @param titleBar the title bar element to parse movie.
     */
    private void parseTitleBar(Elements titleBar) {
        Element h1 = titleBar.first();
        // The title is the own text of the first child, so text in nested elements such as the
        // year link is left out.
        String title = h1.child(0).ownText().trim();
        series.setTitle(title);
        Elements subtext = titleBar.select("div.subtext");
        String duration = subtext.select("time").text().trim();
        // The duration is read as hours then minutes, e.g. "2h 15min": the part before "h" gives
        // 120, the rest "15min" gives 15, for 135.
        int i = duration.indexOf("h");
        int minutes = 0;
        if (i != -1) {
            String h = duration.substring(0, i);
            try {
                minutes += Integer.parseInt(h) * 60;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropping the hours part lets the minutes search below work on "15min" only; text
            // without "h", such as "45min", goes straight to it.
            duration = duration.substring(i + 1).trim();

        }
        i = duration.indexOf("min");
        if (i != -1) {
            String min = duration.substring(0, i).trim();
            try {
                minutes += Integer.parseInt(min);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A title without a time element gets a duration of 0.
        series.setDuration( minutes);
        List genres = new ArrayList<>();
        for (Element a : subtext.select("a")) {
            String href = a.attr("href");
            String text = a.text().trim();

            // Links to /title are release links and give the year; all other subtext links count
            // as genres.
            if (href.startsWith("/title")) {
                if (text.matches(".+\\(\\d{4}.*\\)")) {
                    int year = text.indexOf('(');
                    // From "TV Series (2011–2019)" the four characters after '(' give "2011".
                    String y = text.substring(year + 1, year + 5);
                    series.setYear(y);
                }
                continue;
            }
            genres.add(text);
        }
        series.setGenres(Toolc.toString(",", genres));
    }

    private void parseVideos(Elements videosDiv) {
        // Each child of div.mediastrip_big is one video entry.
        ArrayList<Element> videos = videosDiv.first().selectFirst("div.mediastrip_big").children();
        List<MovieVideo> vds = new ArrayList<>();
        for (Element vd : videos) {
            MovieVideo video = new MovieVideo();
            Element a = vd.selectFirst("a");
            video.setUri(a.attr("href"));
            video.setVideoId(a.attr("data-video"));
            // The thumbnail URL comes from the loadlate attribute of the img, not from its src.
            video.setImage(a.select("img.loadlate.video").attr("loadlate"));
            vds.add(video);
        }
        series.setVideos(vds);
    }

    public Series parse(String selectedKey) {
        // Resetting first means a failed fetch returns null instead of the series from an earlier
        // call on this instance.
        series = null;
        try {
            Elements wrapper = Jsoup.connect(String.format("https://www.imdb.com/title/%s", selectedKey)).get().body()
                    .selectFirst("div#wrapper").select("div#root.redesign").select("div#pagecontent.pagecontent")
                    .select("div#content-2-wide.flatland");
            // The top part of the page holds the title, rating, poster and plot summary, and the
            // bottom part holds seasons, media, cast, storyline and details.
            Elements mainTop = wrapper.select("div#main_top.main").select("div.title-overview")
                    .select("div#title-overview-widget.heroic-overview");
            Elements vital = mainTop.select("div.vital");
            Elements titleBlock = vital.select("div.title_block").select("div.title_bar_wrapper");
            Elements mainBottom = wrapper.select("div#main_bottom.main");
            Elements titleBar = titleBlock.select("div.titleBar").select("div.title_wrapper");
            Elements plotSummary = mainTop.select("div.plot_summary_wrapper").select("div.plot_summary");
            // If the fetch or the selection above throws, this line is never reached, so parse
            // returns null.
            series = new Series();
            series.setId(selectedKey);
            // parseTitleBar and parsePosterAndTrailer are not wrapped in their own try blocks. A
            // failure in either of them jumps to the outer catch and skips every section after
            // it, and the partly filled series is still returned.
            parseTitleBar(titleBar);
            try {
                parseRating(titleBlock.select("div.ratings_wrapper").first());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parseEpisodeCount(vital);
            } catch (Exception e) {
                e.printStackTrace();
            }

            parsePosterAndTrailer(vital.select("div.slate_wrapper"));

            try {
                // parseCredits must run before parseCast, so that the full cast list, when it is
                // parsed, is set after the short "Stars:" list.
                parseCredits(plotSummary);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                parseSeasons(mainBottom);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parseVideos(mainBottom.select("div#titleVideoStrip.article"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parseImages(mainBottom.select("div#titleImageStrip.article"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parseCast(mainBottom.select("div#titleCast.article"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parseStoryline(mainBottom.select("div#titleStoryLine.article"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                parseDetails(mainBottom.select("div#titleDetails.article"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is null when the page could not be fetched or narrowed, and otherwise a
        // Series holding whichever fields were parsed.
        return series;
    }

}
