/*
 * Downloads an IMDb title page with Jsoup and fills a Series bean from its HTML. parse walks a
 * fixed chain of div selectors down to the header, plot summary and lower-page sections. It hands
 * each section to a private method that writes into the shared series field. Most section calls
 * have their own try/catch, so a layout change in one section prints a stack trace and leaves
 * those fields unset while later sections still run. Later sections can overwrite earlier values:
 * storyline genres replace the subtext genres, and the full cast table replaces the summary stars.
 */
package org.jaltetor.html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltetor.bean.Company;
import org.jaltetor.bean.Country;
import org.jaltetor.bean.Image;
import org.jaltetor.bean.Language;
import org.jaltetor.bean.MovieVideo;
import org.jaltetor.bean.Series;
import org.jaltetor.bean.person.Cast;
import org.jaltetor.bean.person.Crew;
import org.jaltetor.tool.ParseTool;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.garrotec.tool.Toolc;

public class SeriesParser {

    /**
     * The Series being built by the current parse call. Every private parse method reads or writes
     * it, so they only work after parse has assigned a new Series, and one instance cannot run two
     * parse calls at once.
     */
    private Series series;

    public Series parse(String id) {
        // Reset first so that a failure before the new Series is created returns null rather than
        // the result of the previous call.
        series = null;
        try {
            String url = String.format("https://www.imdb.com/title/%s", id);
            Document doc = Jsoup.connect(url).get();
            // selectFirst returns null when there is no wrapper div, and the following select then
            // throws into the outer catch. Selects on Elements give empty collections rather than
            // throwing, so missing inner sections only show up later in the section parsers.
            Elements flatland = doc.body().selectFirst("div#wrapper")
                    .select("div#root.redesign")
                    .select("div#pagecontent.pagecontent")
                    .select("div#content-2-wide.flatland");
            Elements tow = flatland.select("div#main_top.main")
                    .select("div.title-overview")
                    .select("div#title-overview-widget.heroic-overview");
            Elements vital = tow.select("div.vital");
            Elements titleBarWrapper = vital.select("div.title_block")
                    .select("div.title_bar_wrapper");

            Elements mainBottom = flatland.select("div#main_bottom.main");
            Elements titleWrapper = titleBarWrapper.select("div.titleBar")
                    .select("div.title_wrapper");
            Elements summary = tow.select("div.plot_summary_wrapper")
                    .select("div.plot_summary");

            // From here on parse returns a non-null Series, even if a later unwrapped step throws
            // and ends parsing early.
            series = new Series();
            series.setId(id);
            // Title, rating and poster parsing are not individually wrapped. An exception in any
            // of them jumps to the outer catch and skips every section after it.
            parseTitleAndYear(titleWrapper);
            parseRating(titleBarWrapper.select("div.ratings_wrapper").first());
            // Each remaining section runs in its own try/catch, so a missing or changed block only
            // loses its own fields.
            try {parseNumberOfEpisodes(vital);}catch (Exception e){e.printStackTrace();}
            parsePoster(vital.select("div.slate_wrapper"));
            try {parseCrewsAndCasts(summary);}catch (Exception e){e.printStackTrace();}
            try {parseSeasonNumbers(mainBottom);}catch (Exception e){e.printStackTrace();}
            try {parseVideos(mainBottom.select("div#titleVideoStrip.article"));}catch (Exception e){e.printStackTrace();}
            try {parsePhotos(mainBottom.select("div#titleImageStrip.article"));}catch (Exception e){e.printStackTrace();}
            try {parseCasts(mainBottom.select("div#titleCast.article"));}catch (Exception e){e.printStackTrace();}
            try {parseStoryline(mainBottom.select("div#titleStoryLine.article"));}catch (Exception e){e.printStackTrace();}
            try {parseDetails(mainBottom.select("div#titleDetails.article"));}catch (Exception e){e.printStackTrace();}

        } catch (Exception e) {
            e.printStackTrace();
        }
        return series;
    }

    /**
     * The title is the own text of the wrapper's first child, so text inside nested tags such as
     * the year link is left out.
     */
    private void parseTitleAndYear(Elements titleWrapper) {
        Element titleElement = titleWrapper.first();
        series.setTitle(titleElement.child(0).ownText().trim());
        Elements subtextElement = titleWrapper.select("div.subtext");
        String time = subtextElement.select("time").text().trim();
        // Runtime text is read as hours then minutes. "1h 30min" gives 60 from "1", then "30min"
        // gives 30, so the total is 90. "45min" has no 'h' and gives 45. Empty text gives 0. A
        // part that is not a number is logged and counted as 0.
        int p = time.indexOf("h");
        int duration = 0;
        if (p != -1) {
            String h = time.substring(0, p);
            try {
                duration += Integer.parseInt(h) * 60;
            } catch (Exception e) {
                e.printStackTrace();
            }
            time = time.substring(p + 1).trim();
        }
        p = time.indexOf("min");
        if (p != -1) {
            try {
                String m = time.substring(0, p).trim();
                duration += Integer.parseInt(m);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        series.setDuration(duration);
        List<String> genres = new ArrayList<>();
        Elements items = subtextElement.select("a");
        // Subtext links to /title pages carry the release years. All other links are taken as
        // genre names.
        for (Element item : items) {
            String href = item.attr("href");
            String text = item.text().trim();
            if (href.startsWith("/title")) {
                // Only text with a parenthesis holding four digits is used. For "TV Series
                // (2008–2013)", start is the index of '(', and the four characters after it give
                // "2008".
                if (text.matches(".+\\(\\d{4}.*\\)")) {
                    int start = text.indexOf('(');
                    String year = text.substring(start + 1, start + 5);
                    series.setYear(year);
                }
            } else {
                genres.add(text);
            }
        }
        // Genres are joined with a comma separator. parseStoryline may later replace this value.
        series.setGenres(Toolc.toString(",", genres));
    }

    /**
     * A missing or unparsable rating is logged and skipped. The count lookup is outside the try,
     * so a missing wrapper or count link throws to parse's outer catch.
     */
    private void parseRating(Element ratingsWrapper) {
        try {
            String rating = ratingsWrapper.select("div.ratingValue").first()
                    .getElementsByAttributeValue("itemprop", "ratingValue").text().trim();
            series.setRating(Double.valueOf(rating));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ratingCount = ratingsWrapper.selectFirst("a").getElementsByAttributeValue("itemprop", "ratingCount").text().trim();
        // Thousands separators are removed before parsing, so "1,234" becomes 1234.
        series.setRatingCount(Integer.parseInt(ratingCount.replaceAll(",", "")));
    }

    private void parseNumberOfEpisodes(Elements vital) {
        String text = vital.select("div.button_panel.navigation_panel")
                .select("a.bp_item.np_episode_guide.np_right_arrow")
                .select("div.bp_content")
                .select("div.bp_description")
                .select("span.bp_sub_heading")
                .text()
                .trim();
        // Only text like "62 episodes" is accepted, giving 62 from the part before the first
        // space. Any other wording leaves the episode count unset.
        if (text.matches("\\d+ episodes")) {
            series.setNumberOfEpisodes(Integer.parseInt(text.substring(0, text.indexOf(' '))));
        }
    }

    private void parsePoster(Elements slateWrapper) {
        Elements imageElement = slateWrapper.select("div.poster").select("img");
        // Elements.attr returns the attribute of the first matching element, or an empty string
        // when no poster image exists.
        series.setPosterPath(imageElement.attr("src"));
        Elements slate = slateWrapper.select("div.slate");
        // The trailer is the first child of the first div.slate. With no slate, the trailer is
        // left unset.
        if (slate.first() == null) {
            return;
        }
        // The trailer link is taken to be the first child of the slate. Its href, data-type and
        // data-video attributes and its thumbnail src fill the MovieVideo.
        Element videoElement = slate.first().child(0);
        MovieVideo mv = new MovieVideo();
        mv.setUri(videoElement.attr("href"));
        mv.setType(videoElement.attr("data-type"));
        mv.setVideoId(videoElement.attr("data-video"));
        Element videoImage = videoElement.selectFirst("img");
        mv.setImage(videoImage.attr("src"));
        series.setTrailer(mv);
    }

    /**
     * The summary text is stored first. Then each credit block is identified by its first child's
     * label, and the label is mapped to a code. Labels such as "Writers:" or unknown ones fall
     * through every branch and are ignored.
     */
    private void parseCrewsAndCasts(Elements summary) {
        series.setSummary(summary.select("div.summary_text").text().trim());
        Elements items = summary.select("div.credit_summary_item");
        for (Element item : items) {
            String inline = item.child(0).text();
            int i = -1;
            switch (inline) {
                case "Director:":
                    i = 0;
                    break;
                case "Directors:":
                    i = 1;
                    break;
                case "Creator:":
                    i = 2;
                    break;
                case "Creators:":
                    i = 3;
                    break;
                case "Stars:":
                    i = 4;
                    break;
                case "Writers:":
                    i = 5;
                    break;

            }
            // Director names follow the label, so the loop starts at index 1. Only links of the
            // form /name/<id>/... are kept. "/name/nm123/?ref_=x" becomes "nm123/?ref_=x" after
            // dropping the six-character prefix, and the id is "nm123".
            if (i == 0 || i == 1) {
                Elements directorElements = item.children();
                if (directorElements.size() > 1) {
                    List<Crew> directors = new ArrayList<>(directorElements.size() - 1);
                    for (int directorIndex = 1; directorIndex < directorElements.size(); directorIndex++) {
                        Element directorElement = directorElements.get(directorIndex);
                        Crew crew = new Crew();
                        String href = directorElement.attr("href");

                        if (href.matches("/name/.+?/.*")) {
                            String id = href.substring(6);
                            String personId = id.substring(0, id.indexOf('/'));
                            crew.setId(personId);
                            crew.setName(directorElement.text().trim());
                            crew.setJob("director");
                            directors.add(crew);
                        }
                    }
                    series.setDirectors(directors);
                }
            } else if (i == 2 || i == 3) {
                Elements creatorElements = item.children();
                if (creatorElements.size() > 1) {
                    List<Crew> creators = new ArrayList<>(creatorElements.size() - 1);
                    for (int creatorIndex = 1; creatorIndex < creatorElements.size(); creatorIndex++) {
                        Element creatorElement = creatorElements.get(creatorIndex);
                        Crew crew = new Crew();
                        Element ae = creatorElement.selectFirst("a");
                        String href = ae.attr("href");

                        if (href.matches("/name/.+?/.*")) {
                            String id = href.substring(6);
                            String personId = id.substring(0, id.indexOf('/'));
                            crew.setId(personId);
                        }
                        crew.setName(ae.text().trim());
                        crew.setJob("creator");
                        creators.add(crew);
                    }
                    series.setDirectors(creators);
                }
            } else if (i == 4) {
                Elements actorElements = item.children();
                if (actorElements.size() > 0) {
                    List<Cast> actors = new ArrayList<>();
                    for (Element actorElement : actorElements) {
                        Cast cast = new Cast();
                        String href = actorElement.attr("href");

                        if (href.matches("/name/.+?/.*")) {
                            String id = href.substring(6);
                            id = id.substring(0, id.indexOf('/'));
                            cast.setId(id);
                            cast.setName(actorElement.text().trim());
                            actors.add(cast);
                        }
                    }
                    series.setActors(actors);
                }
            }
        }
    }

    /**
     * The season links are expected in the fourth child of the seasons-and-year navigation block.
     * With fewer than four children, no season numbers are set.
     */
    private void parseSeasonNumbers(Elements mainBottom) {
        Element list = mainBottom.select("div.article")
                .select("div#title-episode-widget.table.full-width")
                .select("div.seasons-and-year-nav").first();
        Elements divs = list.children();
        if (divs.size() >= 4) {
            Element seasonElements = divs.get(3);
            Elements items = seasonElements.children();
            ArrayList<String> seasons = new ArrayList<>();
            for (Element item : items) {
                seasons.add(item.text().trim());
            }
            // Shorter strings come first, so numeric season labels sort by value and "2" comes
            // before "10".
            Collections.sort(seasons, Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
            String[] array = new String[seasons.size()];
            series.setSeasonNumbers(seasons.toArray(array));
        }
    }

    /**
     * Each child of the big media strip is one video, and its anchor gives the URI and video id.
     * The thumbnail comes from the loadlate attribute, not src. A missing strip throws, and
     * parse's wrapper catches it.
     */
    private void parseVideos(Elements videoElements) {
        Elements items = videoElements.first().selectFirst("div.mediastrip_big").children();
        List<MovieVideo> videos = new ArrayList<>();
        for (Element item : items) {
            MovieVideo mv = new MovieVideo();
            Element a = item.selectFirst("a");
            mv.setUri(a.attr("href"));
            mv.setVideoId(a.attr("data-video"));
            mv.setImage(a.select("img.loadlate.video").attr("loadlate"));
            videos.add(mv);
        }
        series.setVideos(videos);
    }

    /**
     * One Image is built per child of the first media strip, using the first img in that child.
     * Array positions follow the page order.
     */
    private void parsePhotos(Elements photoElements) {
        Elements mediastrip = photoElements.select("div.mediastrip");
        Elements items = mediastrip.first().children();
        if (items.size() > 0) {
            Image[] images = new Image[items.size()];
            for (int i = 0; i < items.size(); i++) {
                images[i] = ParseTool.parseImage(items.get(i).selectFirst("img"));
            }
            series.setImages(images);
        }
    }

    /**
     * Rows of the cast table are read from index 1, so the first row is skipped. The early return
     * keeps the ArrayList capacity of size minus one from going negative on an empty table.
     */
    private void parseCasts(Elements castElements) {
        Elements items = castElements.select("table.cast_list").select("tbody").first().children();
        if (items.isEmpty()) {
            return;
        }
        List<Cast> actors = new ArrayList<>(items.size() - 1);
        for (int i = 1; i < items.size(); i++) {
            Element item = items.get(i);
            Cast cast = new Cast();
            Element imgElement = item.selectFirst("td.primary_photo");
            // Rows without a primary_photo cell are skipped, so they never reach the list.
            if (imgElement == null) {
                continue;
            }
            Element img = imgElement.selectFirst("a").selectFirst("img.loadlate");
            Image image = ParseTool.parseImage(img);
            cast.setImage(image);
            Element itemprop = item.child(1);
            Element ae = itemprop.selectFirst("a");
            String href = ae.attr("href");
            // The id is set only for hrefs like /name/nm<digits>/...; the name is always set, even
            // when the href does not match.
            if (href.matches("/name/nm\\d+/.*"))
            {
                String id = href.substring(6);
                cast.setId(id.substring(0, id.indexOf('/')));
            }
            cast.setName(ae.text().trim());
            Elements charactersElement = item.selectFirst("td.character").children();
            if (charactersElement.size() > 0) {
                List<org.jaltetor.bean.person.Character> characters = new ArrayList<>();
                for (int j = 0; j < charactersElement.size(); j++) {
                    Element characterElement = charactersElement.get(j);
                    org.jaltetor.bean.person.Character character = new org.jaltetor.bean.person.Character();
                    String id = characterElement.attr("href");

                    // A character link must start with this series' own characters path followed
                    // by nm. With id "tt1", "/title/tt1/characters/nm5?ref_=x" is cut to
                    // "nm5?ref_=x", and the part before '?' gives "nm5".
                    String pre = String.format("/title/%s/characters/", series.getId());
                    if (id.matches(pre + "nm\\d+?.*")) {
                        id = id.substring(pre.length());
                        character.setId(id.split("\\?")[0]);
                        character.setName(characterElement.text().trim());
                        characters.add(character);
                    }
                }
                // The characters array is set whenever the cell has children. It can be empty if
                // none of the links matched.
                org.jaltetor.bean.person.Character[] array = new org.jaltetor.bean.person.Character[characters.size()];
                cast.setCharacters(characters.toArray(array));
            }
            actors.add(cast);
        }
        // This replaces any actors list set earlier from the summary stars, even when every row
        // was skipped.
        series.setActors(actors);
    }

    private void parseStoryline(Elements storyLineElements) {
        // The storyline is the text of the first span in the first inline block. A missing block
        // throws, and parse's wrapper catches it.
        Element story = storyLineElements.first().selectFirst("div.inline.canwrap").selectFirst("span");
        series.setStoryline(story.text().trim());
        // Each see-more block is labelled by its first child. Its link texts are collected, except
        // "See All" links. Only the "Genres:" and "Plot Keywords:" values are stored; other labels
        // are collected and dropped.
        Elements inlineElements = storyLineElements.select("div.see-more.inline.canwrap");
        for (Element element : inlineElements) {
            String type = element.child(0).text();
            List<String> values = new ArrayList<>();
            Elements items = element.select("a");
            for (Element item : items) {
                if (item.text().trim().startsWith("See All")) {
                    continue;
                }
                values.add(item.text().trim());
            }
            switch (type) {
                case "Genres:":
                    series.setGenres(Toolc.toString(",", values));
                    break;
                case "Plot Keywords:":
                    series.setKeywords(Toolc.toString(",", values));
                    break;
            }
        }
    }

    /**
     * Each details block is identified by the text of its h4 label. Only codes 0 to 4 have
     * branches below, so the other recognised labels are treated like unknown ones and skipped.
     */
    private void parseDetails(Elements detailElements) {
        Elements items = detailElements.select("div.txt-block");
        for (Element item : items) {
            String inline = item.select("h4.inline").text().trim();
            int i = -1;
            switch (inline) {
                case "Country:":
                    i = 0;
                    break;
                case "Language:":
                    i = 1;
                    break;
                case "Release Date:":
                    i = 2;
                    break;
                case "Also Known As:":
                    i = 3;
                    break;
                case "Production Co:":
                    i = 4;
                    break;
                case "Official Sites:":
                    i = 5;
                    break;
                case "Filming Locations:":
                    i = 6;
                    break;
                case "Opening Weekend USA":
                    i = 7;
                    break;
                case "Gross USA:":
                    i = 8;
                    break;
                case "Cumulative Worldwide Gross:":
                    i = 9;
                    break;
                case "Sound Mix:":
                    i = 10;
                    break;
                case "Aspect Ratio:":
                    i = 11;
                    break;
            }
            if (i == 0) {
                Elements countryElements = item.select("a");
                Country[] countries = new Country[countryElements.size()];
                for (int countryIndex = 0; countryIndex < countryElements.size(); countryIndex++) {
                    Element countryElement = countryElements.get(countryIndex);
                    Country country = new Country();
                    String href = countryElement.attr("href");
                    // The country code is the lowercase run after country_of_origin= in the link,
                    // so "...country_of_origin=us&ref_=x" gives "us". The link text is stored as
                    // the name whether or not a code was found.
                    Matcher matcher = Pattern.compile("country_of_origin=[a-z]+").matcher(href);
                    if (matcher.find()) {
                        country.setCountry(matcher.group().substring("country_of_origin=".length()));
                    }
                    country.setName(countryElement.text());
                    countries[countryIndex] = country;
                }
                series.setCountries(countries);
            } else if (i == 1) {
                Elements languageElements = item.select("a");
                Language[] languages = new Language[languageElements.size()];
                for (int languageIndex = 0; languageIndex < languageElements.size(); languageIndex++) {
                    Element languageElement = languageElements.get(languageIndex);
                    Language language = new Language();
                    String href = languageElement.attr("href");
                    // Language codes follow the same pattern as countries, using the run of
                    // lowercase letters after primary_language=.
                    Matcher matcher = Pattern.compile("primary_language=[a-z]+").matcher(href);
                    if (matcher.find()) {
                        language.setLanguage(matcher.group().substring("primary_language=".length()));
                    }
                    language.setName(languageElement.text());
                    languages[languageIndex] = language;
                }
                series.setLanguages(languages);
            } else if (i == 2) {
                // Only the first release date is kept, because later blocks find a date already
                // set. ownText drops the text of nested links.
                if (series.getPublishDate() == null) {
                    String date = item.ownText().trim();
                    series.setPublishDate(date);
                }
            } else if (i == 3) {
                String aka = item.ownText().trim();
                // Each "Also Known As:" block replaces the array with a single entry from its own
                // text.
                series.setAlsoKnownAs(new String[]{aka});
            } else if (i == 4) {
                // Companies are the elements marked itemprop="creator". "/company/co123?ref_=x"
                // loses the nine-character "/company/" prefix, and the part before '?' gives
                // "co123". A company whose link does not match keeps only its name.
                Elements companyElements = item.getElementsByAttributeValue("itemprop", "creator");

                Company[] companies = new Company[companyElements.size()];
                for (int companyIndex = 0; companyIndex < companyElements.size(); companyIndex++) {
                    Element companyElement = companyElements.get(companyIndex);
                    Company company = new Company();
                    String href = companyElement.select("a").attr("href");

                    if (href.matches("/company/co\\d+.*")) {
                        String id = href.substring(9);
                        String companyId = id.split("\\?")[0];

                        company.setId(companyId);
                    }
                    company.setName(companyElement.select("span.itemprop").text());
                    companies[companyIndex] = company;
                }
                series.setCompanies(companies);
            }
        }
    }
}
