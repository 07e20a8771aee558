/*
 * Fetches a movie's title page with jsoup, narrows it to nested page containers and fills one
 * Movie bean section by section. parse creates the Movie and sets its id, then calls the header,
 * rating, trailer, videos, images, cast, storyline and details helpers in that order. Each helper
 * after the header has its own try, so a failing section is printed and skipped while fields set
 * earlier stay. All helpers write into the shared movie field, so later sections can replace
 * earlier values, such as storyline genres replacing header genres.
 */
package app.imdb;

import java.util.ArrayList;
import java.util.Iterator;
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
import org.jsoup.nodes.Element;
import org.garrotec.tool.Toolc;

import image.ImdbParser;

public class MovieParser {
	/**
	 * Holds the movie being built for the current parse call; helpers read its id and earlier
	 * fields, so it must be created before any helper runs, and one instance builds only one movie
	 * at a time.
	 */
	private Movie movie = null;

	private void parseCast(org.jsoup.select.Elements target) {
		Element tbody = target.select("table.cast_list").select("tbody").first();
		ArrayList<Element> trs = tbody.children();
		if (trs.isEmpty()) {
			return;
		}
		// The first table row is skipped as the header row, which is why the capacity is one less
		// than the row count; a table with only that row yields an empty actor list.
		List<Cast> casts = new ArrayList<Cast>(trs.size() - 1);
		for (int i = 1; i < trs.size(); i++) {
			Element tr = trs.get(i);
			Cast cast = new Cast();
			// area:img
			Element primary_photo = tr.selectFirst("td.primary_photo");
			// A row without this photo cell or link throws here, and the exception ends the whole
			// cast section in parse's catch, so no actors are set.
			Element img = primary_photo.selectFirst("a").selectFirst("img.loadlate");
			Image thumb = ImdbParser.parseImage(img);
			cast.setImage(thumb);
			// area:name-id
			Element tditemprop = tr.selectFirst("td.itemprop");
			Element a = tditemprop.selectFirst("a");
			String href = a.attr("href");
			// Example: "/name/nm0000123/?ref_=x" drops the six-character "/name/" prefix, leaving
			// "nm0000123/?ref_=x", and is cut at the next slash to give "nm0000123"; other href
			// shapes leave the cast id unset.
			if (href.matches("/name/nm\\d+/.*")) {
				href = href.substring(6);
				String nmId = href.substring(0, href.indexOf('/'));
				cast.setId(nmId);
			}
			String name = a.select("span.itemprop").text().trim();
			cast.setName(name);
			// area:character-id
			Element tdcharacter = tr.selectFirst("td.character");
			// Every child element of the character cell is read as a link; a child whose href
			// doesn't fit the pattern still adds a character, with only a name.
			ArrayList<Element> aAll = tdcharacter.children();
			if (aAll.size() > 0) {
				org.jaltetor.bean.person.Character[] characters = new org.jaltetor.bean.person.Character[aAll.size()];
				for (int j = 0; j < aAll.size(); j++) {
					a = aAll.get(j);
					org.jaltetor.bean.person.Character ch = new org.jaltetor.bean.person.Character();

					href = a.attr("href");
					// The prefix is built from the movie id, so parse must set that id before this
					// runs. Example: "/title/tt0111161/characters/nm0000209?ref_=x" minus the
					// prefix is "nm0000209?ref_=x", cut at '?' to "nm0000209".
					String pattern = String.format("/title/%s/characters/", this.movie.getId());
					if (href.matches(pattern + "nm\\d+?.*")) {
						href = href.substring(pattern.length());
						int end = href.indexOf('?');
						String chId = end == -1 ? href : href.substring(0, end);
						ch.setId(chId);
					}

					name = a.text().trim();
					ch.setName(name);

					characters[j] = ch;
				}
				cast.setCharacters(characters);
			}
			casts.add(cast);
		}
		movie.setActors(casts);
	}

	/**
	 * Each div.txt-block is dispatched on its h4.inline label, colon included, and blocks with
	 * other labels are ignored.
	 */
	private void parseDetails(final org.jsoup.select.Elements target) {
		org.jsoup.select.Elements txtBlocks = target.select("div.txt-block");
		Iterator<Element> itr = txtBlocks.iterator();
		while (itr.hasNext()) {
			Element txtBlock = itr.next();
			String type = txtBlock.select("h4.inline").text().trim();
			switch (type) {
			case "Release Date:":
				// A publish date already taken from the header's link is kept rather than
				// replaced.
				if (movie.getPublishDate() == null) {
					String text = txtBlock.ownText().trim();
					movie.setPublishDate(text);
				}
				break;
			case "Also Known As:":
				String text = txtBlock.ownText().trim();
				movie.setAlsoKnownAs(new String[] { text });
				break;
			case "Country:":
				ArrayList<Element> aAll = txtBlock.select("a");
				Country[] countries = new Country[aAll.size()];
				for (int i = 0; i < aAll.size(); i++) {
					Element a = aAll.get(i);
					Country country = new Country();

					String href = a.attr("href");
					// "country_of_origin=" is 18 characters, so a query such as
					// "country_of_origin=us&x=1" yields "us"; only lowercase letters are captured.
					Pattern pattern = Pattern.compile("country_of_origin=[a-z]+");
					Matcher m = pattern.matcher(href);
					if (m.find()) {
						String group = m.group();
						country.setCountry(group.substring(18));
					}
					country.setName(a.text());

					countries[i] = country;

				}
				movie.setCountries(countries);
				break;
			case "Language:":
				aAll = txtBlock.select("a");
				Language[] languages = new Language[aAll.size()];
				for (int i = 0; i < aAll.size(); i++) {
					Element a = aAll.get(i);
					Language language = new Language();

					String href = a.attr("href");
					// "primary_language=" is 17 characters, so "primary_language=en" yields "en".
					Pattern pattern = Pattern.compile("primary_language=[a-z]+");
					Matcher m = pattern.matcher(href);
					if (m.find()) {
						String group = m.group();
						language.setLanguage(group.substring(17));
					}
					language.setName(a.text());

					languages[i] = language;
				}
				movie.setLanguages(languages);
				break;
			case "Production Co:":
				// Only direct child anchors count as companies; other children of the block are
				// skipped.
				ArrayList<Element> children = txtBlock.children();
				List<Company> companies = new ArrayList<Company>();
				Iterator<Element> itr2 = children.iterator();
				while (itr2.hasNext()) {
					Element element = itr2.next();
					if (!element.nodeName().equals("a")) {
						continue;
					}
					Company company = new Company();

					String href = element.attr("href");
					// "/company/" is 9 characters, so "/company/co0012345?ref_=x" becomes
					// "co0012345"; an href without a query keeps the whole remainder.
					if (href.matches("/company/co\\d+.*")) {
						href = href.substring(9);
						int end = href.indexOf("?");
						String copmanyId = end == -1 ? href : href.substring(0, end);
						company.setId(copmanyId);
					}
					String name = element.text();
					company.setName(name);

					companies.add(company);

				}
				Company[] arr_companies = new Company[companies.size()];
				movie.setCompanies(companies.toArray(arr_companies));
				break;
			case "Runtime:":
				// Runtime is only used when the header left the duration at zero. Text such as
				// "142 min" matches, and dropping the last four characters " min" gives 142; any
				// other form is ignored.
				if (movie.getDuration() == 0) {
					String data = txtBlock.select("time").text();
					if (data.matches("\\d+\\smin")) {
						data = data.substring(0, data.length() - 4);
						movie.setDuration(Integer.parseInt(data));
					}
				}
				break;
			}
		}
	}

	/**
	 * Each child of the first media strip is one image, read from its first img; an empty strip
	 * leaves the movie's images unset.
	 */
	private void parseImages(final org.jsoup.select.Elements target) {
		Element img = target.select("div.mediastrip").first();
		ArrayList<Element> children = img.children();
		if (children.size() > 0) {
			Image[] images = new Image[children.size()];

			for (int i = 0; i < images.length; i++) {
				img = children.get(i).selectFirst("img");
				Image tmp = ImdbParser.parseImage(img);
				images[i] = tmp;
			}

			movie.setImages(images);
		}
	}

	private void parseTrailer(final org.jsoup.select.Elements target) {

		org.jsoup.select.Elements posters = target.select("div.poster").select("img");
		// Elements.attr returns the attribute from the first matched element that has it, or an
		// empty string when none does.
		movie.setPosterPath(posters.attr("src"));

		Element slate = target.select("div.slate").first();
		// The slate's first child is taken as the trailer link, carrying the URI, type and video
		// id attributes and a preview image.
		Element tail = slate.child(0);

		MovieVideo trailer = new MovieVideo();
		trailer.setUri(tail.attr("href"));
		trailer.setType(tail.attr("data-type"));
		trailer.setVideoId(tail.attr("data-video"));

		Element img = tail.selectFirst("img");
		trailer.setImage(img.attr("src"));

		movie.setTrailer(trailer);
	}

	private void parseRating(final Element target) {
		// A rating that fails to parse is printed and skipped, so the rating count below is still
		// read.
		try {
			Element rating = target.select("div.ratingValue").first();
			String data = rating.getElementsByAttributeValue("itemprop", "ratingValue").text().trim();
			movie.setRating(Double.valueOf(data));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Element topstar = target.selectFirst("a");
		String data = topstar.getElementsByAttributeValue("itemprop", "ratingCount").text().trim();
		// Thousands separators are removed before parsing, e.g. "1,234,567" becomes 1234567; an
		// empty count throws out of this method into parse's catch.
		data = data.replaceAll(",", "");
		movie.setRatingCount(Integer.parseInt(data));
	}

	private void parseStoryline(final org.jsoup.select.Elements target) {
		Element firstStoryline = target.first();
		// The first plain storyline block supplies the summary text from its first span.
		Element primaryStoryline = firstStoryline.selectFirst("div.inline.canwrap");
		Element span = primaryStoryline.selectFirst("span");
		String text = span.text().trim();
		movie.setStoryline(text);

		org.jsoup.select.Elements storylines = target.select("div.see-more.inline.canwrap");

		Iterator<Element> itr = storylines.iterator();
		while (itr.hasNext()) {
			Element storyline = itr.next();

			// The first child's text is the label that decides which field the collected links
			// fill.
			String type = storyline.child(0).text();
			List<String> data = new ArrayList<String>();
			org.jsoup.select.Elements aAll = storyline.select("a");
			Iterator<Element> itr2 = aAll.iterator();
			while (itr2.hasNext()) {
				Element a = itr2.next();
				text = a.text().trim();
				// Links whose text starts with "See All" point to fuller lists and are not values.
				if (text.startsWith("See All")) {
					continue;
				}
				data.add(text);
			}

			switch (type) {
			case "Plot Keywords:":
				movie.setKeywords(Toolc.toString(",", data));
				break;
			case "Genres:":
				movie.setGenres(Toolc.toString(",", data));
				break;
			}
		}

	}

	private void parseHeader(final org.jsoup.select.Elements target) {
		Element titleWrapper = target.first();
		Element h1 = titleWrapper.child(0);
		// ownText leaves out child elements, so the year span is not part of the title.
		String title = h1.ownText().trim();
		movie.setTitle(title);
		String year = h1.select("span#titleYear").text().trim();
		// Only a year shaped like "(1994)" is used, with the parentheses removed to give "1994".
		if (year.matches("\\(\\d{4}\\)")) {
			year = year.substring(1, 5);
			movie.setYear(year);
		}

		Element subText = target.select("div.subtext").first();

		int duration = 0;
		org.jsoup.select.Elements anchor = subText.select("a");

		// certification
		String certification = subText.ownText();
		// The subtext's own text is the certification once separator commas and spaces are
		// removed; empty text leaves the certification unset.
		certification = certification.replaceAll(",", "");
		certification = certification.trim();
		if (!certification.isEmpty()) {
			movie.setCertification(certification);
		}

		// duration in the form "2h 15min"
		String data = subText.select("time").text().trim();
		// Example: "2h 22min" gives 2 * 60 = 120, the rest "22min" adds 22, and the total is 142;
		// "45min" skips the hour step and gives 45. Text with neither unit stores 0, which lets
		// the details section fill in the runtime later.
		int index = data.indexOf("h");
		if (index != -1) {
			String hour = data.substring(0, index);

			try {
				duration = Integer.parseInt(hour) * 60;
			} catch (Exception e) {
				e.printStackTrace();
			}
			data = data.substring(index + 1).trim();
		}
		index = data.indexOf("min");
		if (index != -1) {
			String minute = data.substring(0, index).trim();
			try {
				duration += Integer.parseInt(minute);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		movie.setDuration(duration);

		List<String> generes = new ArrayList<String>();

		for (Element a : anchor) {

			String href = a.attr("href");
			data = a.text().trim();
			// Links into a title path are read as the release-date link; every other subtext link
			// is collected as a genre.
			if (href.startsWith("/title")) {
				movie.setPublishDate(data);
			} else {
				generes.add(data);
			}
		}
		data = Toolc.toString(",", generes);
		movie.setGenres(data);
		movie.setGenres(data);
	}

	private void parseVideos(final org.jsoup.select.Elements target) {
		// Each child of the big media strip becomes a video. A child without a link throws, which
		// discards the whole list.
		Element mediastrip = target.select("div.mediastrip_big").first();
		ArrayList<Element> children = mediastrip.children();
		List<MovieVideo> videos = new ArrayList<MovieVideo>();

		Iterator<Element> itr = children.iterator();
		while (itr.hasNext()) {
			Element child = itr.next();

			MovieVideo video = new MovieVideo();

			Element a = child.selectFirst("a");
			video.setUri(a.attr("href"));
			video.setVideoId(a.attr("data-video"));
			// The thumbnail URL is read from the loadlate attribute rather than src.
			video.setImage(a.select("img.loadlate.video").attr("loadlate"));

			videos.add(video);

		}

		movie.setVideos(videos);
	}

	public Movie parse(String id) {
		// Reset so that a failed fetch or a missing wrapper returns null instead of the previous
		// call's movie.
		this.movie = null;

		try {
			Element wrapper = org.jsoup.Jsoup.connect(String.format("https://www.imdb.com/title/%s", id)).get().body()
					.selectFirst("div#wrapper");
			// Elements.select returns an empty selection when nothing matches, so this chain does
			// not throw itself; a missing container shows up later when a helper dereferences a
			// null first element.
			org.jsoup.select.Elements body = wrapper.select("div#root.redesign");
			body = body.select("div#pagecontent.pagecontent");
			body = body.select("div#content-2-wide.flatland");
			org.jsoup.select.Elements mainTop = body.select("div#main_top.main");
			mainTop = mainTop.select("div.title-overview");
			mainTop = mainTop.select("div#title-overview-widget.heroic-overview");
			org.jsoup.select.Elements vitalInfo = mainTop.select("div.vital");

			org.jsoup.select.Elements mainBottom = body.select("div#main_bottom.main");

			org.jsoup.select.Elements titleBlock = vitalInfo.select("div.title_block");
			org.jsoup.select.Elements titleWrapper = titleBlock.select("div.title_bar_wrapper");
			org.jsoup.select.Elements titleBar = titleWrapper.select("div.titleBar").select("div.title_wrapper");
			this.movie = new Movie();
			movie.setId(id);

			// The header has no try of its own, so a failure here skips every later section and
			// returns the movie with only what was set so far.
			parseHeader(titleBar);

			try {
				Element ratings = titleWrapper.select("div.ratings_wrapper").first();
				parseRating(ratings);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				org.jsoup.select.Elements trailerContainer = vitalInfo.select("div.slate_wrapper");
				parseTrailer(trailerContainer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				org.jsoup.select.Elements videoContainer = mainBottom.select("div#titleVideoStrip.article");
				parseVideos(videoContainer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				org.jsoup.select.Elements imageContainer = mainBottom.select("div#titleImageStrip.article");
				parseImages(imageContainer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				org.jsoup.select.Elements castContainer = mainBottom.select("div#titleCast.article");
				parseCast(castContainer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				org.jsoup.select.Elements storylineContainer = mainBottom.select("div#titleStoryLine.article");
				parseStoryline(storylineContainer);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				org.jsoup.select.Elements detailContainer = mainBottom.select("div#titleDetails.article");
				parseDetails(detailContainer);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (org.jsoup.UncheckedIOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return movie;
	}

}
