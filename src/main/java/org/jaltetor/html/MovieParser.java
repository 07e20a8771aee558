/*
 * Scrapes an IMDb title page into a Movie bean. parse fetches the page with Jsoup, walks a fixed
 * chain of wrapper divs to the title bar, the hero block and the lower main area, then hands each
 * region to a private section parser. All section parsers write into the shared movie field, which
 * parse resets and re-creates on each call, so concurrent calls on one instance would overwrite
 * each other's result. Later sections can replace or fill in earlier values: storyline genres
 * replace title-bar genres, and the details block sets the publish date and duration only when the
 * title bar left them unset.
 */
package org.jaltetor.html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltetor.bean.Company;
import org.jaltetor.bean.Country;
import org.jaltetor.bean.Image;
import org.jaltetor.bean.Language;
import org.jaltetor.bean.Movie;
import org.jaltetor.bean.MovieVideo;
import org.jaltetor.bean.person.Cast;
import org.jaltetor.bean.person.Character;
import org.jaltetor.tool.ParseTool;
import org.jsoup.Jsoup;
import org.jsoup.UncheckedIOException;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.garrotec.tool.Toolc;

public class MovieParser {

	/**
	 * Result under construction that every section parser writes to; it stays null until the
	 * layout walk in parse reaches the title block.
	 */
	private Movie movie=null;

	
	/**
	 * Each section after the title parse has its own try, so a missing block leaves only its
	 * fields unset. If the fetch or the page walk fails, null is returned.
	 */
	public Movie parse(String id) {
		// Cleared first so that a failed fetch returns null rather than the previous call's movie.
		movie=null;
		try {
			String url = String.format("https://www.imdb.com/title/%s",id);
			Document doc = Jsoup.connect(url).get();//获取网页文档
			// Each select narrows within the previous matches, so a missing layer gives an empty
			// Elements rather than an exception; only selectFirst on the body can return null, and
			// that fails the whole call.
			Elements flatland=doc.body().selectFirst("div#wrapper")
			.select("div#root.redesign")
			.select("div#pagecontent.pagecontent")
			.select("div#content-2-wide.flatland");
			Elements vital=flatland.select("div#main_top.main")
			.select("div.title-overview")
			.select("div#title-overview-widget.heroic-overview")
			.select("div.vital");
			Elements titleBarWrapper=vital
			.select("div.title_block")
			.select("div.title_bar_wrapper");
			Elements mainBottom=flatland.select("div#main_bottom.main");
			Elements titleWrapper=titleBarWrapper.select("div.titleBar")
			.select("div.title_wrapper");
			// Created only after the layout walk succeeds; parseTitleAndYear has no try of its
			// own, so a failure there skips every later section while parse still returns this
			// partly filled movie.
			movie=new Movie();
			movie.setId(id);
			parseTitleAndYear(titleWrapper);
			try {
				parseRating(titleBarWrapper.select("div.ratings_wrapper").first());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				parsePoster(vital.select("div.slate_wrapper"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				parseVideos(mainBottom.select("div#titleVideoStrip.article"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				parsePhotos(mainBottom.select("div#titleImageStrip.article"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				parseCasts(mainBottom.select("div#titleCast.article"));
				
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
		} catch (UncheckedIOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return movie;
		
	}
	private void parseTitleAndYear(Elements titleWrapper) {
		// The first child of the title wrapper is the heading: its own text is the title, and its
		// nested span#titleYear holds the year in parentheses.
		Element nameElement=titleWrapper.first().child(0);
		movie.setTitle(nameElement.ownText().trim());
		String year=nameElement.select("span#titleYear")
		.text().trim();
		// Only a bare four-digit year in parentheses is kept: for "(1999)", substring(1,5) gives
		// "1999", and any other text leaves the year unset.
		if (year.matches("\\(\\d{4}\\)")) {
			movie.setYear(year.substring(1,5));
		}
		Element subtextElement=titleWrapper.select("div.subtext").first();
		// ownText is the text outside the subtext's child tags; commas are removed so that an
		// empty result means no certification.
		String certification=subtextElement.ownText().replaceAll(",","").trim();
		if (!certification.isEmpty()) {
			movie.setCertification(certification);
		}
		String time=subtextElement.select("time").text().trim();
		// Duration is built in minutes from text like "2h 16min": the part before h gives
		// 2*60=120, and the remainder "16min" adds 16, for 136 in total. Either part may be
		// absent, and an unparsable part is logged and adds nothing, so a missing time yields 0.
		int p=time.indexOf("h");
		int duration=0;
		if (p!=-1) {
			String h=time.substring(0,p);
			try {
				duration+=Integer.parseInt(h)*60;
			} catch (Exception e) {
				e.printStackTrace();
			}
			time=time.substring(p+1).trim();
		}
		p=time.indexOf("min");
		if (p!=-1) {
			try {
				String m=time.substring(0,p)
				.trim();
				duration+=Integer.parseInt(m);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A value of zero here lets the Runtime block in parseDetails supply the duration later.
		movie.setDuration(duration);
		List<String> genres=new ArrayList<>();
		Elements items=subtextElement.select("a");
		for (Element item:items) {
			String href=item.attr("href");
			String text=item.text().trim();
			// A link into /title is taken as the release date, and it is the only link not treated
			// as a genre; if there are several, the last one wins.
			if (href.startsWith("/title")) {
				movie.setPublishDate(text);
				continue;
			}
			genres.add(text);
		}
		movie.setGenres(Toolc.toString(",",genres));
		movie.setGenres(Toolc.toString(",",genres));
	}

	private void parseRating(Element ratingsWrapper) {
		// A failure on the rating value is swallowed here so the vote count can still be read, but
		// a missing or malformed count throws up to parse, which logs it.
		try {
			String rating=ratingsWrapper.select("div.ratingValue")
			.first()
			.getElementsByAttributeValue("itemprop","ratingValue")
			.text().trim();
			movie.setRating(Double.valueOf(rating));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String ratingCount=ratingsWrapper
		.selectFirst("a")
		.getElementsByAttributeValue("itemprop","ratingCount")
		.text().trim();
		// Thousands separators are stripped, so "1,234,567" becomes 1234567.
		movie.setRatingCount(Integer.parseInt(ratingCount.replaceAll(",","")));
	}

	private void parsePoster(Elements slateWrapper) {
			Elements imageElement=slateWrapper.select("div.poster")
			.select("img");
			// The poster is stored before the trailer is read, so a missing slate still leaves the
			// poster path set.
			movie.setPosterPath(imageElement.attr("src"));
			Elements slate=slateWrapper.select("div.slate");
			// The first child of div.slate is taken as the trailer link, and its type, video id
			// and thumbnail come from its attributes.
			Element videoElement=slate.first().child(0);
			MovieVideo mv = new MovieVideo();
			mv.setUri(videoElement.attr("href"));
			mv.setType(videoElement.attr("data-type"));
			mv.setVideoId(videoElement.attr("data-video"));
			Element videoImage=videoElement.selectFirst("img");
			mv.setImage(videoImage.attr("src"));
			movie.setTrailer(mv);
	}

	private void parseVideos(Elements videoElements) {
		Elements items=videoElements.select("div.mediastrip_big")
		.first().children();
		List<MovieVideo> videos=new ArrayList<>();
		for (Element item:items) {
			MovieVideo mv = new MovieVideo();
			Element a=item.selectFirst("a");
			mv.setUri(a.attr("href"));
			mv.setVideoId(a.attr("data-video"));
			// The thumbnail is read from the loadlate attribute rather than src.
			mv.setImage(a.select("img.loadlate.video").attr("loadlate"));
			videos.add(mv);
		}
		movie.setVideos(videos);
	}
	private void parsePhotos(Elements photoElements) {
		Elements mediastrip=photoElements.select("div.mediastrip");
		Elements items=mediastrip.first()
		.children();
		// Images stay unset, rather than set to an empty array, when the strip has no children.
		if (items.size()>0) {
			Image[] images=new Image[items.size()];
			for (int i=0;i<items.size();i++) {
				images[i]=ParseTool.parseImage(items.get(i).selectFirst("img"));
			}
			movie.setImages(images);
		}
	}
	private void parseCasts(Elements castElements) {
		Elements items=castElements.select("table.cast_list")
		.select("tbody")
		.first().children();
		if (items.isEmpty())
			return;
		// Row 0 is skipped, so the capacity is one less than the row count; an empty body has
		// already returned and leaves actors unset.
		List<Cast> actors=new ArrayList<>(items.size()-1);
		for (int i=1;i<items.size();i++) {
			Element item=items.get(i);
			Cast cast=new Cast();
			Element img=item.selectFirst("td.primary_photo")
			.selectFirst("a")
			.selectFirst("img.loadlate");
			Image image=ParseTool.parseImage(img);
			cast.setImage(image);
			Element itemprop=item.selectFirst("td.itemprop");
			Element ae=itemprop.selectFirst("a");
			String href=ae.attr("href");
			// For "/name/nm123/x", substring(6) drops "/name/" and cutting at the next slash
			// leaves "nm123"; any other link leaves the id unset.
			if (href.matches("/name/nm\\d+/.*")) {
				String id=href.substring(6);
				cast.setId(id.substring(0,id.indexOf('/')));
			}
			cast.setName(ae.select("span.itemprop").text().trim());
			Elements charactersElement=item.selectFirst("td.character").children();
			if (charactersElement.size()>0) {
				Character[] characters=new Character[charactersElement.size()];
				for (int j=0;j<charactersElement.size();j++) {
					Element characterElement=charactersElement.get(j);
					Character character=new Character();
					String id=characterElement.attr("href");
					// Character links are matched under this movie's own characters path, so the
					// movie id must already be set. For ".../characters/nm123?ref_=x", the prefix
					// and the query are cut to give "nm123"; a link that does not match still
					// yields a character with only its name.
					String pre=String.format("/title/%s/characters/",movie.getId());
					if (id.matches(pre+"nm\\d+?.*")) {
						id=id.substring(pre.length());
						character.setId(id.split("\\?")[0]);
					}
					character.setName(characterElement.text().trim());
					characters[j]=character;
				}
				cast.setCharacters(characters);
			}
			actors.add(cast);
		}
		movie.setActors(actors);
	}

	private void parseStoryline(Elements storyLineElements) {
			// The first span in the first inline block is the plot text; each see-more block is
			// then keyed by the text of its first child.
			Element story=storyLineElements.first()
				.selectFirst("div.inline.canwrap")
				.selectFirst("span");
			movie.setStoryline(story.text().trim());
			Elements inlineElements=storyLineElements.select("div.see-more.inline.canwrap");
			for (Element element:inlineElements) {
				String type=element.child(0).text();
				List<String> values=new ArrayList<>();
				Elements items=element.select("a");
				for (Element item:items) {
					// The "See All" overflow link is not a value, so it is dropped.
					if (item.text().trim().startsWith("See All"))
						continue;
					values.add(item.text().trim());
				}
				// Labels other than these two are ignored; a Genres block overwrites the genres
				// taken from the title bar.
				switch (type) {
					case "Genres:":
						movie.setGenres(Toolc.toString(",",values));
						break;
					case "Plot Keywords:":
						movie.setKeywords(Toolc.toString(",",values));
						break;
				}
			}
	}

	private void parseDetails(Elements detailElements) {
		Elements items=detailElements.select("div.txt-block");
		for (Element item:items) {
			// The h4 text must match a case label exactly, including the trailing colon; several
			// labels below are matched but store nothing.
			String inline=item.select("h4.inline").text().trim();
			switch (inline) {
				case "Country:":
					Elements countryElements=item.select("a");
					Country[] countries=new Country[countryElements.size()];
					for (int i=0;i<countryElements.size();i++) {
						Element countryElement=countryElements.get(i);
						Country country=new Country();
						String href=countryElement.attr("href");
						// For an href holding "country_of_origin=us", the lowercase code "us"
						// becomes the country code, and the link text is the name.
						Pattern pattern=Pattern.compile("country_of_origin=[a-z]+");
						Matcher matcher=pattern.matcher(href);
						if (matcher.find()) {
							country.setCountry(matcher.group()
							.substring("country_of_origin=".length()));
						}
						country.setName(countryElement.text());
						countries[i]=country;
					}
					movie.setCountries(countries);
					break;
				case "Language:":
					Elements languageElements=item.select("a");
					Language[] languages=new Language[languageElements.size()];
					for (int i=0;i<languageElements.size();i++) {
						Element languageElement=languageElements.get(i);
						Language language=new Language();
						String href=languageElement.attr("href");
						// Same extraction as for countries, using the primary_language parameter.
						Pattern pattern=Pattern.compile("primary_language=[a-z]+");
						Matcher matcher=pattern.matcher(href);
						if (matcher.find()) {
							language.setLanguage(matcher.group()
							.substring("primary_language=".length()));
						}
						language.setName(languageElement.text());
						languages[i]=language;
					}
					movie.setLanguages(languages);
					break;
				case "Release Date:":
					// Used only when the title bar had no release-date link.
					if (movie.getPublishDate()==null) {
						String date=item.ownText().trim();
						movie.setPublishDate(date);
					}
					break;
				case "Also Known As:":
					String aka=item.ownText().trim();
					// Only the block's own text is kept, as a one-element array.
					movie.setAlsoKnownAs(new String[]{aka});
					break;
				case "Production Co:":
					Elements companyElements=item.children();
					List<Company> companies=new ArrayList<>();
					for (Element companyElement:companyElements) {
						// Children of the block that are not links are skipped.
						if (!companyElement.nodeName().equals("a"))
							continue;
						Company company=new Company();
						String href=companyElement.attr("href");
						// substring(9) drops "/company/" and the query string is cut, so
						// "/company/co12?ref_=x" gives "co12".
						if (href.matches("/company/co\\d+.*")) {
							String id=href.substring(9);
							String companyId=id.split("\\?")[0];
							company.setId(companyId);
						}
						company.setName(companyElement.text());
						companies.add(company);
					}
					Company[] array=new Company[companies.size()];
					movie.setCompanies(companies.toArray(array));
					break;
				case "Runtime:":
					// only fills in the duration when the title bar gave none
					if (movie.getDuration()!=0) {
						continue;
					}
					String time=item.select("time").text();
					// Only the form "N min" is accepted; dropping the last four characters, "
					// min", from "142 min" leaves 142.
					if (time.matches("\\d+\\smin")) {
						movie.setDuration(Integer.parseInt(time.substring(0,time.length()-4)));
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
