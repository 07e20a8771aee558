/*
 * Downloads the IMDb title page for an episode id with Jsoup and copies its sections into an
 * Episode bean. parse narrows the page body through fixed container selectors, creates the bean,
 * then calls one section parser after another, and each one writes into the shared episode field.
 * Most calls sit in their own try/catch, so a broken section leaves only its own fields unset.
 * Order matters: parseTitle sets duration and publish date before parseDetails, which fills them
 * only while they are still 0 or null. parseCast replaces the actors taken from "Stars:", and
 * parseStoryline replaces parseTitle's genres.
 */
package app.imdb;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import image.ImdbParser;
import org.jaltetor.bean.Company;
import org.jaltetor.bean.Country;
import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Image;
import org.jaltetor.bean.Language;
import org.jaltetor.bean.person.Cast;
import org.jaltetor.bean.person.Crew;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.garrotec.tool.Toolc;

public class EpisodeParser {
	/**
	 * Bean for the current parse call. It is reset to null at the start of each call and filled by
	 * the private helpers, which run only after parse has created it.
	 */
	private Episode episode = null;

	/**
	 * Rows come from the first child, the table body, of the first cast_list table. A missing
	 * table throws, and parse skips the section.
	 */
	private void parseCast(Elements elements) {
		Element table = elements.select("table.cast_list").first();
		ArrayList<Element> rows = table.child(0).children();
		// With no rows, the actors set earlier from "Stars:" stay in place.
		if (rows.isEmpty())return;
		List<Cast> casts = new ArrayList<>(rows.size());
		// the first row is the table header
		for (int i = 1; i < rows.size(); i++) {
			Element e = rows.get(i);
			Cast cast = new Cast();
			// A row without the photo cell or its link throws here, which ends the whole cast
			// section before setActors is reached.
			Element img = e.selectFirst("td.primary_photo").selectFirst("a");
			img = img.selectFirst("img.loadlate");
			cast.setImage(ImdbParser.parseImage(img));
			Element nameA = e.child(1).selectFirst("a");
			String url= nameA.attr("href");
			// For "/name/nm0000123/?ref_=x", dropping the six chars of "/name/" leaves
			// "nm0000123/?ref_=x", and cutting at the next '/' gives "nm0000123". Other links
			// leave the id unset.
			if(url.matches("/name/nm\\d+/.*")) {
				url = url.substring(6);
				cast.setId(url.substring(0, url.indexOf('/')));
			}
			cast.setName(nameA.text().trim());
			ArrayList<Element> charEs = e.selectFirst("td.character").children();
			if(charEs.size()>0){
				org.jaltetor.bean.person.Character[] char_items= new org.jaltetor.bean.person.Character[charEs.size()];
				for(int j=0;j<charEs.size();j++){
					Element charA =charEs.get(j);
					org.jaltetor.bean.person.Character c = new org.jaltetor.bean.person.Character();
					url = charA.attr("href");
					// Character links are recognised only under this episode's own id, so parse
					// must set the id before the cast is read.
					String link = String.format("/title/%s/characters/",episode.getId());
					if(url.matches(link+"nm\\d+?.*")){
						// For example, "/title/tt0000001/characters/nm0000123?ref_=x" leaves
						// "nm0000123?ref_=x". The id ends at the '?', if there is one.
						url = url.substring(link.length());
						c.setId(url.split("\\?")[0]);
					}
					c.setName(charA.text().trim());
					char_items[j]=c;
				}
				cast.setCharacters(char_items);
			}
			casts.add(cast);
		}
		// Replaces any actor list from parseCredits, even with an empty list when the table holds
		// only its header row.
		episode.setActors(casts);

	}

	private void parseDetails(Elements elements) {
		// Each txt-block is dispatched on its inline h4 label, trailing colon included. Labels not
		// listed are ignored.
		Elements details = elements.select("div.txt-block");
		Elements hrefs;
		Elements time;
		for (Element detail : details) {
			String key = detail.select("h4.inline").text().trim();
			switch (key) {
				case "Country:":
					hrefs = detail.select("a");
					Country[] countries_items = new Country[hrefs.size()];
					for (int i = 0; i < hrefs.size(); i++) {
						Element a = hrefs.get(i);
						Country country = new Country();
						String href = a.attr("href");
						// Only lowercase codes match. "country_of_origin=" is 18 chars, so
						// "country_of_origin=us" yields "us". A link without the parameter keeps
						// only its name.
						Pattern p = Pattern.compile("country_of_origin=[a-z]+");
						Matcher m = p.matcher(href);
						if (m.find()) {
							country.setCountry(m.group().substring(18));
						}
						country.setName(a.text());
						countries_items[i] = country;
					}
					episode.setCountries(countries_items);
				break;
				case "Language:":
					hrefs = detail.select("a");
					Language[] languages_items = new Language[hrefs.size()];
					for (int i = 0; i < hrefs.size(); i++) {
						Element a = hrefs.get(i);
						Language language = new Language();
						String href = a.attr("href");
						// "primary_language=" is 17 chars, so "primary_language=en" yields "en".
						Pattern p = Pattern.compile("primary_language=[a-z]+");
						Matcher m = p.matcher(href);
						if (m.find()) {
							language.setLanguage(m.group().substring(17));
						}
						language.setName(a.text());
						languages_items[i] = language;
					}
					episode.setLanguages(languages_items);
					break;
				case "Production Co:":
					ArrayList<Element> es =detail.children();
					List<Company> companies = new ArrayList<>();
					for(Element e: es){
						if(!e.nodeName().equals("a"))continue;
						Company company = new Company();
						String url = e.attr("href");
						// "/company/" is 9 chars, so "/company/co0012345?ref_=x" becomes
						// "co0012345?ref_=x", and the split at '?' leaves "co0012345".
						if(url.matches("/company/co\\d+.*")){
							url = url.substring(9);
							company.setId(url.split("\\?")[0]);
						}
						company.setName(e.text());
						companies.add(company);
					}
					Company[] company_items = new Company[companies.size()];
					episode.setCompanies(companies.toArray(company_items));
					break;
				case "Runtime:":
					// The runtime from parseTitle wins. This block only fills a duration still at
					// 0.
					if (episode.getDuration()== 0){
						time = detail.select("time");
						String  t = time.text();
						// Accepts only digits, one whitespace char and "min". Dropping the last
						// four chars turns "45 min" into "45", and forms such as "1h 30min" are
						// left alone.
						if(t.matches("\\d+\\smin")){
							episode.setDuration(Integer.parseInt(t.substring(0,t.length()-4)));
						}
					}

					break;
				case "Release Date:":
					if (episode.getPublishDate() == null) {
						// ownText keeps only the block's own text, so the h4 label and any nested
						// link text are left out.
						String date = detail.ownText();
						episode.setPublishDate(date.trim());
					}
					break;
			}

		}
	}

	private void parseSeasonEpisode(Elements wrapper) {
		// The heading reads like "Season 3 | Episode 7" and is split on the '|'.
		String tags = wrapper.select("div.button_panel.navigation_panel").select("div.bp_item.bp_text_only").select("div.bp_heading").text();
		String[] items = tags.split("\\|");
		items[0] = items[0].trim();
		if (items[0].matches("Season \\d+")) {
			// "Season " is 7 chars, so "Season 3" gives 3.
			episode.setSeasonNumber(Integer.parseInt(items[0].substring(7)));
		}
		// With no '|', only the season can be set. An empty heading splits into one empty item
		// that matches nothing.
		if (items.length < 2) return;
		items[1] = items[1].trim();
		if (items[1].matches("Episode \\d+")) {
			// "Episode " is 8 chars, so "Episode 7" gives 7.
			episode.setEpisodeNumber(Integer.parseInt(items[1].substring(8)));
		}
	}

	private void parseImages(Elements elements) {
		// With no mediastrip, first() is null and the exception is caught in parse. Each child of
		// the strip is read as one image holder, and the array is set only when there is at least
		// one.
		Elements imgs = elements.select("div.mediastrip").first().children();
		if (imgs.size() > 0) {
			Image[] images = new Image[imgs.size()];
			for (int i = 0; i < imgs.size(); i++) {
				Element img = imgs.get(i).selectFirst("img");
				Image image = ImdbParser.parsePhoto(img);
				images[i] = image;
			}
			episode.setImages(images);
		}
	}

	private void parsePoster(Elements wrapper) {
		Elements e = wrapper.select("div.poster").select("img");
		episode.setPosterPath(e.attr("src"));
	}

	private void parseRating(Element wrapper) {
		// Only the rating value is guarded here. A missing or non-numeric value leaves the rating
		// unset, and the count is still read.
		try {
			Element arwOutLine = wrapper.select("div.ratingValue").first();
			String value = arwOutLine.getElementsByAttributeValue("itemprop", "ratingValue").text().trim();
			episode.setRating(Double.parseDouble(value));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The count has no guard, so a missing link or number throws to the caller. Commas are
		// stripped first, so "1,234" becomes 1234.
		Element tag = wrapper.selectFirst("a");
		String ratingCount = tag.getElementsByAttributeValue("itemprop", "ratingCount").text().trim();
		episode.setRatingCount(Integer.parseInt(ratingCount.replaceAll(",", "")));
	}

	private void parseStoryline(Elements elements) {
		// If the inline canwrap div or its span is missing, the exception ends the section before
		// genres and keywords are read.
		Element warpTag = elements.first();
		warpTag = warpTag.selectFirst("div.inline.canwrap");
		Element storyline = warpTag.selectFirst("span");
		episode.setStoryline(storyline.text().trim());
		Elements tags = elements.select("div.see-more.inline.canwrap");
		for (Element tag : tags) {
			Elements hrefs = tag.select("a");
			String key = tag.child(0).text();
			List<String> values = new ArrayList<>();
			for (Element e : hrefs) {
				// "See All" links are left out of the values.
				if (e.text().trim().startsWith("See All")) continue;
				values.add(e.text().trim());
			}
			switch (key) {
				case "Genres:":
					// Replaces the genres that parseTitle read from the subtext links.
					episode.setGenres(Toolc.toString(",", values));
					break;
				case "Plot Keywords:":
					episode.setKeywords(Toolc.toString(",", values));
					break;
			}
		}

	}

	private void parseCredits(Elements wrapper) {
		Elements tmp = wrapper.select("div.summary_text");
		episode.setSummary(tmp.text().trim());
		tmp = wrapper.select("div.credit_summary_item");
		for (Element e : tmp) {
			String key = e.child(0).text();
			ArrayList<Element> items;
			switch (key) {
				case "Director:":
				case "Directors:":
					items = e.children();
					if (items.size() > 1) {
						// The list is stored even when no child link matches. A stored list, even
						// an empty one, blocks the creator fallback below.
						List<Crew> directors = new ArrayList<>(items.size() - 1);
						for (int i = 1; i < items.size(); i++) {
							Element a = items.get(i);
							Crew director = new Crew();
							String url = a.attr("href");
							if (url.matches("/name/.+?/.*")) {
								url = url.substring(6);
								director.setId(url.substring(0, url.indexOf('/')));
								director.setName(a.text().trim());
								director.setJob("director");
								directors.add(director);
							}
						}
						episode.setDirectors(directors);
					}
					break;
				// A Director block later on the page still overwrites these creators, because
				// setDirectors there has no check.
				case "Creator:":
				case "Creators:":
					items = e.children();
					if (items.size() > 1) {
						List<Crew> creators = new ArrayList<>(items.size() - 1);
						for (int i = 1; i < items.size(); i++) {
							Element a = items.get(i);
							Crew creator = new Crew();
							// Each child is searched for its link. A creator is added only when its
							// link matches /name/.
							a = a.selectFirst("a");
							if (a == null) continue;
							String url = a.attr("href");
							if (url.matches("/name/.+?/.*")){
								url = url.substring(6);
								creator.setId(url.substring(0,url.indexOf('/')));
								creator.setName(a.text().trim());
								creator.setJob("creator");
								creators.add(creator);
							}
						}
						// Creators stand in for the directors only on a page that names none.
						if (episode.getDirectors() == null) {
							episode.setDirectors(creators);
						}
					}
					break;
				case "Stars:":
					items = e.children();
					if (items.size() > 0) {
						List<Cast> stars =new ArrayList<>() ;
						// The label child has no /name/ link, so only name links become stars.
						// Their characters and photos stay unset.
						for(Element a: items){
							Cast star = new Cast();
							String url =a.attr("href");
							if(url.matches("/name/.+?/.*")){
								url =url.substring(6);
								star.setId(url.substring(0,url.indexOf('/')));
								star.setName(a.text().trim());
								stars.add(star);
							}
						}
						episode.setActors(stars);
					}
					break;
			}
		}
	}

	private void parseTitle(Elements titleWrapper) {
		Element header = titleWrapper.first();
		// ownText of the header's first child keeps the title and drops the text of nested
		// elements.
		episode.setTitle(header.child(0).ownText().trim());
		Elements t = titleWrapper.select("div.subtext");
		String time = t.select("time").text().trim();
		// For "1h 30min", 'h' sits at index 1, so "1" gives 60 minutes, and the rest "30min" adds
		// 30 for a total of 90. "45min" has no 'h' and gives 45.
		int pos = time.indexOf("h");
		String tmp ;
		int duration = 0;
		if (pos != -1) {
			tmp = time.substring(0, pos);
			// A part that fails to parse is logged and left out, and the sum keeps what was added
			// so far.
			try {
				duration = Integer.parseInt(tmp);
				duration = duration * 60;
			} catch (Exception e) {
				e.printStackTrace();
			}
			time = time.substring(pos + 1).trim();
		}
		pos = time.indexOf("min");
		if (pos != -1) {
			tmp = time.substring(0, pos).trim();
			try {
				duration = duration + Integer.parseInt(tmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Stored even when 0, so a page without a subtext time lets parseDetails fill the runtime.
		episode.setDuration(duration);
		String genre ;
		Elements hrefs = t.select("a");
		List<String> genres = new ArrayList<>();
		for (Element e : hrefs) {
			String href = e.attr("href");
			if (href.startsWith("/title")) {
				genre = e.text().trim();
				if (genre.matches("aired.*")) {
					// "aired" is 5 chars, so "aired X" is stored as "X".
					genre = genre.substring(5).trim();
				}
				episode.setPublishDate(genre);
			} else {
				genre = e.text().trim();
				genres.add(genre);
			}
		}
		episode.setGenres(Toolc.toString(",",genres));
	}

	public Episode parse(String id) {
		Elements wrapper;
		// Clearing first keeps a failed call from returning the previous call's episode.
		episode = null;
		try {
			String url = String.format("https://www.imdb.com/title/%s",id);
			Element doc = Jsoup.connect(url).get().body();
			// A missing div#wrapper leaves root null, the next select throws, and parse returns
			// null. Selects on empty Elements return empty sets, so missing deeper containers only
			// show up inside the section parsers.
			Element root = doc.selectFirst("div#wrapper");
			wrapper = root.select("div#root.redesign");
			wrapper = wrapper.select("div#pagecontent.pagecontent");
			wrapper = wrapper.select("div#content-2-wide.flatland");

			Elements mainTop =wrapper.select("div#main_top.main");
			Elements top_over =mainTop.select("div.title-overview");
			Elements wwOver = top_over.select("div#title-overview-widget.heroic-overview");
			Elements wwOverVital = wwOver.select("div.vital");

			Elements arQQ = wwOverVital.select("div.title_block");
			Elements arQ = arQQ .select("div.title_bar_wrapper");

			Elements mainBottom = wrapper.select("div#main_bottom.main");

			Elements sCol = arQ.select("div.titleBar");
			sCol = sCol.select("div.title_wrapper");
			// Created only after the fetch and the container selection succeed. A failure before
			// this point returns null.
			episode = new Episode();

			episode.setId(id);

			// parseTitle has no guard of its own. A failure jumps to the outer catch and skips
			// every later section, yet the episode with its id is still returned.
			parseTitle(sCol);

			try {
				// first() is null when there is no ratings wrapper, and parseRating's unguarded
				// count read then throws into this catch.
				parseRating(arQ.select("div.ratings_wrapper").first());
			} catch (Exception e) {
				e.printStackTrace();
			}

			parseSeasonEpisode(wwOverVital);

			try {
				Elements e = top_over.select("div.slate_wrapper");
				parsePoster(e);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Elements e = top_over.select("div.plot_summary");
				parseCredits(e);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Elements e = mainBottom.select("div#titleImageStrip.article");
				parseImages(e);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Elements e = mainBottom.select("div#titleCast.article");
				// Cast runs after credits, so a parsed cast table replaces the "Stars:" list.
				parseCast(e);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Elements e = mainBottom.select("div#titleStoryLine.article");
				parseStoryline(e);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Elements e = mainBottom.select("div#titleDetails.article");
				// Details run last, so runtime and release date only fill the gaps parseTitle
				// left.
				parseDetails(e);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return episode;
	}
}
