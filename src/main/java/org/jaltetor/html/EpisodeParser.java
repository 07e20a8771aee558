/*
 * Scrapes an IMDb title page for one episode id with Jsoup and fills an Episode bean from its
 * HTML. parse clears the shared episode field and walks a fixed chain of div selectors to the
 * title overview and bottom sections. It then creates the Episode and passes each section to a
 * private step that writes into that field. Later steps read or replace earlier results: story
 * genres replace title-bar genres, the cast table replaces the stars list, and the details block
 * supplies the date and runtime only when they are still unset.
 */
package org.jaltetor.html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltetor.bean.Company;
import org.jaltetor.bean.Country;
import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Image;
import org.jaltetor.bean.Language;
import org.jaltetor.bean.person.Cast;
import org.jaltetor.bean.person.Crew;
import org.jaltetor.tool.ParseTool;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.garrotec.tool.Toolc;

public class EpisodeParser {
    /**
     * The Episode under construction, shared by parse and every private step; the steps
     * dereference it, so they only work once parse has created it.
     */
    private Episode episode = null;

    /**
     * 解析剧集信息
     *
     * @param id 剧集id
     * @return 剧集信息
     */
    public Episode parse(String id) {
        // Cleared first so that a failure before the bean is created returns null rather than the
        // result of an earlier call on this parser.
        episode = null;
        try {
            String url = String.format("https://www.imdb.com/title/%s", id);
            Document doc = Jsoup.connect(url).get();
            // selectFirst gives null when div#wrapper is absent, so this throws and parse returns
            // null. The later select calls just return empty collections when a level is missing,
            // so those misses only surface where a step calls first().
            Elements flatland= doc.body().selectFirst("div#wrapper").select("div#root.redesign").select("div#pagecontent.pagecontent").select("div#content-2-wide.flatland");
            Elements overview=flatland.select("div#main_top.main").select("div.title-overview");
            Elements vital= overview.select("div#title-overview-widget.heroic-overview").select("div.vital");
            Elements titleBarWrapper= vital.select("div.title_block").select("div.title_bar_wrapper");
            Elements mainBottom =flatland.select("div#main_bottom.main");
            Elements titleWrapper= titleBarWrapper.select("div.titleBar").select("div.title_wrapper");

            // Created only after the fetch and selector chain succeed, so from here on a failure
            // still returns the partly filled bean. The title and season steps run outside any
            // inner try, so an exception in them skips every later step.
            episode = new Episode();
            episode.setId(id);

            // 解析标题和年份
            parseTitleAndYear(titleWrapper);

            // 解析评分
            try {
                // first() is null when the ratings block is missing; parseRating then throws at
                // its count lookup, and this catch lets the remaining steps run.
                parseRating(titleBarWrapper.select("div.ratings_wrapper").first());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析季次，集数
            parseNumbers(vital);

            // 解析海报
            try {
                parsePosterAndTrailer(overview.select("div.slate_wrapper"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析基本信息
            try {
                parseSummaryAndPeople(overview.select("div.plot_summary"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析photo_strip
            try {
                parsePhotos(mainBottom.select("div#titleImageStrip.article"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析演员表
            try {
                parseCasts(mainBottom.select("div#titleCast.article"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析故事情节
            try {
                parseStoryline(mainBottom.select("div#titleStoryLine.article"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析详细信息
            try {
                parseDetails(mainBottom.select("div#titleDetails.article"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return episode;
    }

    /**
     * Running time combines an "h" part and a "min" part. For "1h 30min", "1" gives 60 and the
     * rest, "30min", adds 30, for 90. "45min" gives 45, and text with neither part leaves 0.
     */
    private void parseTitleAndYear(Elements titleWrapper) {
        Element titleElement = titleWrapper.first();
        // An empty title wrapper makes first() null and throws. ownText takes the header's own
        // text without its child elements' text.
        episode.setTitle(titleElement.child(0).ownText().trim());

        Elements subtextElement = titleWrapper.select("div.subtext");
        String time = subtextElement.select("time").text().trim();
        int pos = time.indexOf("h");
        int duration = 0;
        if (pos != -1) {
            // The hours text is not trimmed, so "1 h" fails parseInt and only the hours are
            // dropped; the minutes are still read.
            String hours = time.substring(0, pos);
            try {
                duration += Integer.parseInt(hours)*60;
            } catch (Exception e) {
                e.printStackTrace();
            }
            time = time.substring(pos + 1).trim();
        }
        pos = time.indexOf("min");
        if (pos != -1) {
            try {
                String minutes = time.substring(0, pos).trim();
                duration += Integer.parseInt(minutes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The details block's Runtime entry can fill this later only while it is 0.
        episode.setDuration(duration);

        List<String> genres = new ArrayList<>();
        Elements items = subtextElement.select("a");
        for (Element item : items) {
            String href = item.attr("href");
            String text = item.text().trim();
            // Subtext links under /title are taken as the release date and all others as genres;
            // with several such links the last one wins. Text starting with "aired" loses those
            // five letters and is trimmed.
            if (href.startsWith("/title")) {
                // 发行日期
                if (text.matches("aired.*")) {
                    text = text.substring(5).trim();
                }
                episode.setPublishDate(text);
                continue;
            }
            genres.add(text);
        }

        episode.setGenres(Toolc.toString(",", genres));
    }

    /**
     * The rating is read in its own try, so a missing or non-numeric value still lets the count be
     * read. A failure on the count goes to parse's catch for this step.
     */
    private void parseRating(Element ratingsWrapper) {
        try {
            String rating = ratingsWrapper.select("div.ratingValue").first().getElementsByAttributeValue("itemprop", "ratingValue").text().trim();
            episode.setRating(Double.parseDouble(rating));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ratingCount = ratingsWrapper.selectFirst("a").getElementsByAttributeValue("itemprop", "ratingCount").text().trim();
        // "12,345" becomes "12345" and parses to 12345; empty text or a count beyond int range
        // throws.
        episode.setRatingCount(Integer.parseInt(ratingCount.replaceAll(",","")));
    }

    /**
     * Expects a heading like "Season 2 | Episode 5". Without a "|" only the season is read.
     */
    private void parseNumbers(Elements vital) {
        // "Season 2 | Episode 5" splits into "Season 2 " and " Episode 5"; once trimmed,
        // substring(7) and substring(8) leave "2" and "5". With no heading, the empty text yields
        // one empty part, and neither number is set.
        Elements element=vital.select("div.button_panel.navigation_panel").select("div.bp_item.bp_text_only").select("div.bp_heading");
        String posText = element.text();
        String[] parts = posText.split("\\|");

        String seasonNumber = parts[0].trim();
        // The whole trimmed part must match, so "Season Unknown" leaves the season unset.
        if (seasonNumber.matches("Season \\d+")) {
            episode.setSeasonNumber(Integer.parseInt(seasonNumber.substring(7)));
        }

        if (parts.length < 2) return;
        String episodeNumber = parts[1].trim();
        if (episodeNumber.matches("Episode \\d+")) {
            episode.setEpisodeNumber(Integer.parseInt(episodeNumber.substring(8)));
        }
    }

    private void parsePosterAndTrailer(Elements elements) {
        // Elements.attr returns the src of the first matched img that has one, or an empty string
        // if none does.
        Elements imageElement =  elements.select("div.poster").select("img");
        episode.setPosterPath(imageElement.attr("src"));
    }

    private void parseSummaryAndPeople(Elements elements) {
        episode.setSummary(elements.select("div.summary_text").text().trim());
        Elements items = elements.select("div.credit_summary_item");
        for (Element item : items) {
            // The first child holds the label; any label without a case below is ignored.
            String inline = item.child(0).text();
            switch (inline) {
                /**
                 *  "Directors:" 导演
                 *  "Director:" 导演
                 */
                case "Directors:":
                case "Director:": {
                    Elements directorElements = item.children();
                    // With only the label there are no names, so the directors stay unset and a
                    // later Creators item may still fill them.
                    if (directorElements.size() <= 1) {
                        break;
                    }
                    List<Crew> directors = new ArrayList<>(directorElements.size() - 1);
                    for (int i = 1; i < directorElements.size(); ++i) {
                        Element directorElement = directorElements.get(i);
                        Crew crew = new Crew();
                        // id:
                        String href = directorElement.attr("href");
                        // Children whose href lacks the /name/<id>/ form, the label among them,
                        // are dropped. "/name/nm0001/?ref_=x" loses its first six characters,
                        // leaving "nm0001/?ref_=x", and is cut at the next slash to give "nm0001".
                        if (href.matches("/name/.+?/.*")) {
                            String id = href.substring(6);
                            id = id.substring(0, id.indexOf('/'));
                            crew.setId(id);

                            crew.setName(directorElement.text().trim());
                            crew.setJob("director");
                            directors.add(crew);
                        }
                    }
                    // This replaces any creators that an earlier Creators item stored, so the
                    // result depends on which item comes first on the page.
                    episode.setDirectors(directors);
                    break;
                }

                /**
                 *  "Creators:" 监制，制片人
                 *  "Creator:" 监制，制片人
                 */
                case "Creators:":
                case "Creator:": {
                    Elements creatorElements = item.children();
                    if (creatorElements.size() <= 1) {
                        break;
                    }
                    List<Crew> creators = new ArrayList<>(creatorElements.size() - 1);
                    for (int i = 1; i < creatorElements.size(); ++i) {
                        Element creatorElement = creatorElements.get(i);
                        Crew crew = new Crew();

                        // A child without a link makes selectFirst return null and ends the whole
                        // summary step. A creator is kept with its name even when the href does
                        // not match, with no id.
                        Element link = creatorElement.selectFirst("a");
                        String href = link.attr("href");
                        if (href.matches("/name/.+?/.*")) {
                            String id = href.substring(6);
                            id = id.substring(0, id.indexOf('/'));
                            crew.setId(id);
                        }
                        crew.setName(link.text().trim());
                        crew.setJob("creator");
                        creators.add(crew);
                    }

                    // Creators stand in for the directors only on a page that names none.
                    if (episode.getDirectors() == null) {
                        episode.setDirectors(creators);
                    }
                    break;
                }

                /**
                 *  "Writers:" 编剧
                 */
                case "Writers:": {
                    break;
                }

                /**
                 *  "Stars:" 演员
                 */
                case "Stars:": {
                    Elements actorElements = item.children();
                    // The label is among these children and is filtered out by the href check, so
                    // a Stars item with no names still sets an empty list.
                    if (actorElements.size() <= 0) {
                        break;
                    }

                    List<Cast> actors = new ArrayList<>();
                    for (Element actorElement : actorElements) {
                        Cast cast = new Cast();
                        // id:
                        String href = actorElement.attr("href");
                        if (href.matches("/name/.+?/.*")) {
                            String id = href.substring(6);
                            id = id.substring(0, id.indexOf('/'));
                            cast.setId(id);
                            cast.setName(actorElement.text().trim());
                            actors.add(cast);
                        }
                    }
                    // parseCasts later replaces this list whenever the cast table has any rows.
                    episode.setActors(actors);
                    break;
                }
            }
        }
    }

    private void parsePhotos(Elements photoElements) {
        Elements mediastrip =  photoElements.select("div.mediastrip");
        // A missing strip makes first() null and throws; an empty strip leaves the images unset.
        Elements items = mediastrip.first().children();
        if (items.size() > 0) {
            Image[] images = new Image[items.size()];
            for (int i = 0; i < items.size(); ++i) {
                images[i] = ParseTool.parsePhoto(items.get(i).selectFirst("img"));
            }
            episode.setImages(images);
        }
    }

    private void parseCasts(Elements castElements) {
        Elements list= castElements.select("table.cast_list");
        // Rows are the children of the table's first child. The loop skips row 0 as a header, so a
        // table with only that row sets an empty list.
        Elements items = list.first().child(0).children();
        if (items.isEmpty()) {
            return;
        }

        List<Cast> actors = new ArrayList<>(items.size());
        for (int i = 1; i < items.size(); ++i) {
            Element item = items.get(i);
            Cast cast = new Cast();
            // A missing photo cell, link or lazy-load image throws and ends the step. The list is
            // stored only at the end, so none of this table's actors are kept and the Stars list
            // stays.
            Element img = item.selectFirst("td.primary_photo").selectFirst("a").selectFirst("img.loadlate");
            Image image = ParseTool.parseImage(img);
            cast.setImage(image);

            Element itemprop = item.child(1);
            Element ae = itemprop.selectFirst("a");
            String href = ae.attr("href");
            // "/name/nm0456/?ref_=x" gives "nm0456"; a link that does not match keeps its name
            // with no id.
            if (href.matches("/name/nm\\d+/.*")) {
                String id = href.substring(6);
                cast.setId(id.substring(0, id.indexOf('/')));
            }
            cast.setName(ae.text().trim());

            Elements charactersElement = item.selectFirst("td.character").children();
            if (charactersElement.size() > 0) {
                // Every child of the character cell becomes a Character, link or not; a child
                // without a matching href gets only a name.
                org.jaltetor.bean.person.Character[] characters = new org.jaltetor.bean.person.Character[charactersElement.size()];
                for (int j = 0; j < charactersElement.size(); ++j) {
                    Element characterElement = charactersElement.get(j);
                    org.jaltetor.bean.person.Character character = new org.jaltetor.bean.person.Character();
                    String id = characterElement.attr("href");
                    // Character links are matched only under this episode's own path. The id is
                    // the text between that prefix and the first '?', or the end.
                    String pre = String.format("/title/%s/characters/", episode.getId());
                    if (id.matches(pre + "nm\\d+?.*")) {
                        id = id.substring(pre.length());
                        // For episode tt1 and href "/title/tt1/characters/nm0456?ref_=x", removing
                        // the prefix leaves "nm0456?ref_=x", and the part before '?' is "nm0456".
                        character.setId(id.split("\\?")[0]);
                    }
                    character.setName(characterElement.text().trim());
                    characters[j] = character;
                }
                cast.setCharacters(characters);
            }

            actors.add(cast);
        }

        episode.setActors(actors);
    }

    private void parseStoryline(Elements storyLineElements) {
        // If the storyline span is missing this throws, and the genres and keywords below are not
        // read.
        Element story = storyLineElements.first().selectFirst("div.inline.canwrap").selectFirst("span");
        episode.setStoryline(story.text().trim());

        Elements inlineElements = storyLineElements.select("div.see-more.inline.canwrap");
        for (Element element : inlineElements) {
            String type = element.child(0).text();
            List<String> values = new ArrayList<>();
            Elements items = element.select("a");
            for (Element item : items) {
                // "See All" links are navigation, not values.
                if (item.text().trim().startsWith("See All")) {
                    continue;
                }
                values.add(item.text().trim());
            }
            switch (type) {
                case "Genres:":
                    episode.setGenres(Toolc.toString(",", values));
                    break;
                case "Plot Keywords:":
                    episode.setKeywords(Toolc.toString(",", values));
                    break;
            }
        }
    }

    private void parseDetails(Elements detailElements) {
        // Each block is dispatched on its h4 label text. Labels not listed, and the cases that
        // only break, store nothing.
        Elements items = detailElements.select("div.txt-block");
        for (Element item : items) {
            String inline = item.select("h4.inline").text().trim();
            switch (inline) {
                case "Country:":
                    Elements countryElements = item.select("a");
                    Country[] countries = new Country[countryElements.size()];
                    for (int i = 0; i < countryElements.size(); ++i) {
                        Element countryElement = countryElements.get(i);
                        Country country = new Country();
                        String href = countryElement.attr("href");
                        // Only the lowercase letters after the key are taken, so
                        // "?country_of_origin=us&ref_=x" yields "us". Without the key, the code
                        // stays unset but the name is kept.
                        Pattern pattern = Pattern.compile("country_of_origin=[a-z]+");
                        Matcher matcher = pattern.matcher(href);
                        if (matcher.find()) {
                            country.setCountry(matcher.group().substring("country_of_origin=".length()));
                        }
                        country.setName(countryElement.text());
                        countries[i] = country;
                    }

                    episode.setCountries(countries);
                    break;
                case "Language:":
                    Elements languageElements = item.select("a");
                    Language[] languages = new Language[languageElements.size()];
                    for (int i = 0; i < languageElements.size(); ++i) {
                        Element languageElement = languageElements.get(i);
                        Language language = new Language();
                        String href = languageElement.attr("href");
                        Pattern pattern = Pattern.compile("primary_language=[a-z]+");
                        Matcher matcher = pattern.matcher(href);
                        if (matcher.find()) {
                            language.setLanguage(matcher.group().substring("primary_language=".length()));
                        }
                        language.setName(languageElement.text());
                        languages[i] = language;
                    }

                    episode.setLanguages(languages);
                    break;
                case "Production Co:":
                    // Only direct <a> children count, so labels and separators are skipped.
                    Elements companyElements = item.children();
                    List<Company> companies = new ArrayList<>();
                    for (Element companyElement : companyElements) {
                        if (!companyElement.nodeName().equals("a")) {
                            continue;
                        }
                        Company company = new Company();
                        String href = companyElement.attr("href");
                        // "/company/co0012?ref_=x" becomes "co0012?ref_=x" and then "co0012";
                        // other hrefs keep the name with no id.
                        if (href.matches("/company/co\\d+.*")) {
                            String id = href.substring("/company/".length());
                            id = id.split("\\?")[0];
                            company.setId(id);
                        }
                        company.setName(companyElement.text());
                        companies.add(company);
                    }
                    Company[] array = new Company[companies.size()];
                    episode.setCompanies(companies.toArray(array));
                    break;
                case "Release Date:":
                    if (episode.getPublishDate() == null) {
                        // ownText leaves out the h4 label and child elements, so only the bare
                        // text next to them remains.
                        String date = item.ownText().trim();
                        episode.setPublishDate(date);
                    }
                    break;

                case "Runtime:":
                    // 仅在标题栏未解析出时长时使用
                    if (episode.getDuration() != 0) {
                        break;
                    }
                    String time = item.select("time").text();
                    // Only the "<n> min" form is accepted: "42 min" loses its last four
                    // characters, " min", and gives 42.
                    if (time.matches("\\d+\\smin")) {
                        episode.setDuration(Integer.parseInt(time.substring(0, time.length() - 4)));
                    }
                    break;

                case "Official Sites:":
                    break;

                case "Filming Locations:":
                    break;

                case "Opening Weekend USA":
                    break;

                case "Gross USA:":
                    break;

                case "Cumulative Worldwide Gross:":
                    break;

                case "Sound Mix:":
                    break;

                case "Aspect Ratio:":
                    break;
            }
        }
    }
}
