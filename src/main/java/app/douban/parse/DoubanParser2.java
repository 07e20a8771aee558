/*
 * Scrapes Douban web pages with Jsoup into model objects: movie details, celebrity profiles, photo
 * galleries, filmographies, video lists and search results. Most entry points build a page URL,
 * load it through fetchDocument, which hands the shared requester to DouBanLock.httpGet, then walk
 * a fixed chain of CSS selectors and copy text and attributes into setters. Movie details go
 * through a new MovieParser for each call. Its parse steps all fill one Movie in a set order, so
 * later steps read values that earlier ones stored. Failures are mostly caught and printed, giving
 * null, a partly filled object or null array slots instead of an exception. The two search methods
 * connect with Jsoup directly instead of going through fetchDocument.
 */
package app.douban.parse;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import org.talderex.tool.DouBanLock;
import org.talderex.video.Video;
import org.talderex.video.VideosResult;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Holds only static members, and the only shared state is the requester below, which keeps no data
 * between calls.
 */
public class DoubanParser2 {
	/**
	 * Fetcher used by every fetchDocument call. It sends a GET with the movie site as referrer and
	 * a desktop browser user agent. It returns null instead of throwing when connecting or parsing
	 * fails, and callers then fail on document.body() inside their own catch blocks.
	 */
	private static Fetcher<Document> requester = new Fetcher<Document>() {

		@Override
		public Document request(String url) {
			Document document = null;
			try {
				document = Jsoup.connect(url)
						.referrer("https://movie.douban.com/")
						.userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31")
						.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return document;
		}
	};


	/**
	 * Holds the state for parsing one movie page: the movie field is filled step by step and then
	 * returned. Reusing an instance would carry fields over from the previous movie, so parseMovie
	 * creates a new one for each call.
	 */
	private static final class MovieParser {
		private Movie movie = new Movie();

		/**
		 * Sets the id before fetching so that parseSeason can fall back to it as the only season
		 * id. Returns null if the fetch throws or if parseMoviePage returns null.
		 */
		private Movie fetchMovie(String movieId) {
			try {
				movie.setId(String.valueOf(movieId));
				String movieUrl = "https://movie.douban.com/subject/" + movieId;
				Document document = fetchDocument(movieUrl);
				return parseMoviePage(document);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Narrows the page to its main blocks, then runs the field parsers in an order that
		 * matters. parseTitle runs first and is the only step whose exception reaches this catch,
		 * so its failure makes the whole parse return null. parsePoster and parseSeason then
		 * rewrite the title that parseTitle stored. parseRelatedCelebrities merges its results
		 * into the directors and casts that the info-block steps set. Every other step catches its
		 * own errors and leaves only its own fields unset.
		 */
		private Movie parseMoviePage(Document document) {
			try {
				Elements wrapper = document.body().select("div#wrapper");

				Elements content = wrapper.select("div#content");
				Elements herdingBar = content.select("div.grid-16-8.clearfix");
				Elements article = herdingBar.select("div.article");

				Elements indentSection = article.select("div.indent.clearfix");
				Elements wrap = indentSection.select("div.subjectwrap.clearfix");
				// first() gives null when there is no div#info; each step that reads info then
				// fails inside its own catch.
				Element info = wrap.select("div#info").first(); // info

				parseTitle(content);
				parsePoster(wrap);
				parseSeason(info);
				parseDirectors(info);
				parseActors(info);
				parseInfoFields(info);
				parseRating(wrap);
				parseSummary(article);
				parseRelatedCelebrities(article);
				parseRelatedPictures(article);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return movie;
		}

		/**
		 * Builds a Person from a link. An href of the exact form /celebrity/1234/ gives id 1234:
		 * the trailing slash is dropped, then the text after the last slash is taken. Any other
		 * href, absolute URLs included, gets id "-2". The name is the link text.
		 */
		private Person parsePerson(Element element) {
			Person person = new Person();
			String idUrl = element.attr("href");
			if (idUrl.matches("/celebrity/\\d+/")) {
				idUrl = idUrl.substring(0, idUrl.length() - 1);
				person.setId(idUrl.substring(idUrl.lastIndexOf('/') + 1));
			} else {
				person.setId("-2");
			}
			person.setName(element.text());
			return person;
		}

		/**
		 * Takes the first span.attrs inside span.actor and turns each of its child elements into a
		 * Person, in page order. When the block is missing, get(0) throws on the empty selection;
		 * the error is logged and casts is left untouched.
		 */
		private void parseActors(Element info) {
			try {
				ArrayList<Element> actorDiv = info.select("span.actor").select("span.attrs");
				Element actorChildren = actorDiv.get(0);
				ArrayList<Element> children = actorChildren.children();
				Person[] casts = new Person[children.size()];
				for (int i = 0; i < children.size(); i++) {
					casts[i] = parsePerson(children.get(i));
				}
				movie.setCasts(casts);
			} catch (Exception e) {
				Log.i("DoubanParser", "parseActors: error");
			}
		}

		/**
		 * Splits on "/" and trims each piece. Null or empty input gives null, not an empty array.
		 * Empty middle pieces are kept: "a / / b" gives ["a", "", "b"].
		 */
		private String[] splitList(String text) {
			if (TextUtils.isEmpty(text)) return null;
			String[] items = text.split("/");

			String[] list = new String[items.length];
			for (int i = 0; i < items.length; i++) {
				list[i] = items[i].trim();
			}
			return list;
		}

		/**
		 * Replaces each entry of original with its matching crew from the related-celebrities
		 * list, matching by id first and then by name. Unmatched entries stay as they are, and
		 * crews that match nothing in original are dropped. The array is changed in place and
		 * returned. When original is null, the crews list itself becomes the result. Example:
		 * original [{id 1}, {id "-2", name "B"}] with crews [{id 1}, {id 5, name "B"}] replaces
		 * both entries.
		 */
		private Person[] mergeCrews(Person[] original, List<CelebrityCrew> crews) {
			if (original == null) {
				return crews.toArray(new Person[0]);
			} else if (crews == null) {
				return original;
			}

			// A later crew with the same id or name overwrites an earlier one in these maps, so
			// the last one wins.
			Map<String, CelebrityCrew> indexedCrews = new HashMap<>();
			Map<String, CelebrityCrew> nameCrews = new HashMap<>();
			for (CelebrityCrew crew : crews) {
				indexedCrews.put(crew.getId(), crew);
				nameCrews.put(crew.getName(), crew);
			}

			for (int i = 0; i < original.length; i++) {
				Person person = original[i];
				// The name fallback covers persons whose ids do not match any crew, such as those
				// parsePerson gave the "-2" placeholder.
				CelebrityCrew crew = indexedCrews.get(person.getId());
				if (crew == null) { // Try get crew info from name
					crew = nameCrews.get(person.getName());
				}

				if (crew != null) {
					// Storing a CelebrityCrew in a Person[] slot requires CelebrityCrew to extend
					// Person. The replacement brings along the avatar, job and character gathered
					// from the related list.
					original[i] = crew;
				}
			}

			return original;
		}

		/**
		 * Reads the first related-celebrities list. In each item, the first child link gives the
		 * name (from its title attribute), the id and the alt (both from its href), and an avatar
		 * taken from the inline style of the link's child. The second child's role span decides
		 * where the crew goes. The director label makes it a director. A role starting with "饰 "
		 * makes it an actor, with the rest of the text as its character. Items with no role span
		 * become actors, and a role span with any other text drops the item. Both lists are then
		 * merged into the info-block results.
		 */
		private void parseRelatedCelebrities(Elements wrapper) {
			try {
				Elements celebritiesRelated = wrapper.select("div#celebrities.celebrities.related-celebrities");
				Elements celebrityList = celebritiesRelated.select("ul.celebrities-list.from-subject.__oneline");
				Element list = celebrityList.first();
				List<CelebrityCrew> directors = new ArrayList<>();
				List<CelebrityCrew> actors = new ArrayList<>();
				ArrayList<Element> children = list.children();
				for (int i = 0; i < children.size(); i++) {
					Element element = children.get(i);
					CelebrityCrew crew = new CelebrityCrew();
					Element a = element.child(0);
					crew.setName(a.attr("title").trim());
					String url = a.attr("href");
					crew.setId(extractIdFromUrl(url, "-2"));
					crew.setAlt(url);
					String style = a.child(0).attr("style");
					if (style.matches("background-image: url\\(.+\\)")) {
						// Offset 22 is the length of "background-image: url(", and the dropped
						// last character is ")", so "background-image: url(x.jpg)" gives "x.jpg".
						crew.setAvatars(new String[]{style.substring(22, style.length() - 1)});
					}
					Element role = element.child(1);
					Element roleSpan = role.select("span.role").first();
					if (roleSpan != null) {
						String roleText = roleSpan.text().trim();
						if (roleText.equals("导演")) {
							crew.setJob("director");
							directors.add(crew);
						} else if (roleText.startsWith("饰 ")) {
							crew.setJob("actor");
							// substring(2) removes the two-character prefix, so "饰 Hermione" gives
							// "Hermione".
							crew.setCharacter(roleText.substring(2));
							actors.add(crew);
						}
					} else {
						actors.add(crew);
					}
				}

				//Do merge
				movie.setDirectors(mergeCrews(movie.getDirectors(), directors));
				movie.setCasts(mergeCrews(movie.getCasts(), actors));
			} catch (Exception e) {
				Log.i("DoubanParser", "parseCelebrities: error");
			}
		}

		/**
		 * Reads the average from strong.rating_num and the vote count from the span inside
		 * a.rating_people, each in its own try. A blank or non-numeric average therefore does not
		 * stop the vote count from being read. The Rate object holds only the average; the count
		 * is stored in ratingsCount.
		 */
		private void parseRating(Elements wrapper) {
			try {
				Elements rate = wrapper.select("div.rating_wrap.clearbox").select("div.rating_self.clearfix");
				Element rating = rate.select("strong.ll.rating_num").first();
				// Blank rating text creates no Rate, so any rate already on the movie is left as
				// it is.
				if (!TextUtils.isEmpty(rating.text().trim())) {
					try {
						float average = Float.parseFloat(rating.text());
						Rate rate1 = new Rate();
						rate1.setAverage(average);
						movie.setRate(rate1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Element votesElement = rate.select("div.rating_right").select("div.rating_sum").select("a.rating_people").select("span").attr("property", "v:votes").first();
				String votes;
				try {
					votes = votesElement.text().trim();
					// Integer.parseInt throws on any non-digit text, and text() throws on a null
					// element. Both cases are printed and leave ratingsCount unset.
					movie.setRatingsCount(Integer.parseInt(votes));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Splits the flattened text of the info block into label/value pairs. Each run of
		 * non-space characters ending in ":" and not followed by "//" is a label; the lookahead
		 * keeps "https:" inside a website value from being read as a label. A label's value is the
		 * text up to the next label, and the last label's value runs to the end. Text before the
		 * first label is discarded. Example: "L1: x / y L2: z" gives {"L1:" -> " x / y ", "L2:" ->
		 * " z"}. A repeated label keeps its last value.
		 */
		private void parseInfoFields(Element info) {
			try {
				String text = info.text();
				Pattern pattern = Pattern.compile("[^\\s]+:(?!//)");
				Matcher matcher = pattern.matcher(text);
				Map<String, String> fields = new HashMap<>();
				String key = null;
				int start = 0;
				while (matcher.find()) {
					if (key != null) {
						fields.put(key, text.substring(start, matcher.start()));
					}
					start = matcher.end();
					key = matcher.group();
				}
				if (key != null) {
					fields.put(key, text.substring(start));
				}

				for (String field : fields.keySet()) {
					String value = fields.get(field);
					if (value == null) continue;
					value = value.trim();
					// Keys keep their trailing colon, which is why every case label ends with ":".
					// Labels not listed here are ignored. The release-date and premiere labels
					// both write pubdate.
					switch (field) {
						case "类型:":
							movie.setGenres(splitList(value));
							break;
						case "制片国家/地区:":
							movie.setCountries(splitList(value));
							break;
						case "语言:":
							movie.setLanguages(splitList(value));
							break;
						case "官方网站:":
							movie.setWebsite(value);
							break;
						case "上映日期:":
							movie.setPubdate(value);
							break;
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
						// Each slash-separated entry that matches optional hours followed by
						// minutes becomes a total in minutes, stored as a string: "1小时30分钟" gives
						// 1*60+30 = "90", and "95分钟 extra" gives "95". Entries that do not match
						// are skipped. pos+2 steps past the two-character hour unit.
						case "单集片长:":
						case "片长:":
							try {
								List<String> results = new ArrayList<>();
								String[] list = splitList(value);
								// This continue applies to the enclosing for loop, so an empty
								// value moves on to the next field without setting durations.
								if (list == null) continue;
								for (String runtime : list) {
									if (runtime.matches("(\\d+小时)?\\d+分钟.*")) {
										int pos = runtime.indexOf("小时");
										int hour = 0;
										if (pos != -1) {
											hour = Integer.parseInt(runtime.substring(0, pos));
											runtime = runtime.substring(pos + 2);
										}

										int min = Integer.parseInt(runtime.substring(0, runtime.indexOf("分钟")));
										results.add(String.valueOf(hour * 60 + min));
									}
								}
								movie.setDurations(results.toArray(new String[0]));
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "又名:":
							movie.setAlternateNames(splitList(value));
							break;
						// Two spellings of the IMDb label are handled: the link form is stored as
						// it is, and the plain form has its spaces removed.
						case "IMDb链接:":
							movie.setImdbId(value);
							break;
						case "IMDb:":
							movie.setImdbId(value.replace(" ", ""));
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Takes the first span.attrs in the info block as the director list and turns each child
		 * link into a Person. An empty list leaves directors unset. A missing span makes
		 * children() throw, which is logged.
		 */
		private void parseDirectors(Element info) {
			try {
				Element directors = info.select("span.attrs").first();
				ArrayList<Element> children = directors.children();
				int total = children == null ? 0 : children.size();
				if (total > 0) {
					Person[] people = new Person[total];
					for (int i = 0; i < total; i++) {
						people[i] = parsePerson(children.get(i));
					}
					movie.setDirectors(people);
				}
			} catch (Exception e) {
				Log.i("DoubanParser", "parseDirectors: error");
			}
		}

		/**
		 * Splits the stored title with MovieResultConverter.parseSeasonTitle, whose Object[]
		 * result is read by position as title, season name and current season. It then collects
		 * season ids from the options of select#season. Without that select, the movie counts as
		 * one season whose only id is its own, which is why fetchMovie sets the id first. This
		 * step runs after parsePoster, so it splits the already shortened title. A failed split
		 * also skips the season ids.
		 */
		private void parseSeason(Element info) {
			try {
				Object[] results = MovieResultConverter.parseSeasonTitle(movie.getTitle());
				String title = (String) results[0];
				String seasonName = (String) results[1];
				int currentSeason = (int) results[2];
				movie.setTitle(title);
				movie.setSeasonName(seasonName);
				movie.setCurrentSeason(currentSeason);
				ArrayList<Element> children = info.select("select#season").select("option");
				int count = children.size();
				if (count > 0) {
					movie.setSeasonsCount(count);
					String[] ids = new String[count];
					for (int i = 0; i < count; i++) {
						String o = children.get(i).attr("value");
						ids[i] = o;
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
		 * Takes the first image in the main picture link. Its src, with "s_ratio_poster" replaced
		 * by "l", becomes the only poster URL, and its alt text is stored as the original title.
		 * If the h1 title differs from that original title but contains it, the title is cut at
		 * its first occurrence and trimmed: "Name Orig" with alt "Orig" gives "Name". This step
		 * relies on parseTitle having set the title, since getTitle() is dereferenced.
		 */
		private void parsePoster(Elements wrapper) {
			try {
				Elements wrapped = wrapper.select("div#mainpic").select("a.nbgnbg");
				Node img = wrapped.select("img").first();

				String src = img.attr("src");
				if (src != null) {
					// Get large img
					src = src.replace("s_ratio_poster", "l");
					movie.setImages(new String[]{src});
				}

				String originalTitle = img.attr("alt");
				movie.setOriginalTitle(originalTitle);
				if (!movie.getTitle().equals(originalTitle)) {
					//Remove original title from main title
					int pos = movie.getTitle().indexOf(originalTitle);
					if (pos != -1) {
						String title = movie.getTitle();
						title = title.substring(0, pos).trim();
						movie.setTitle(title);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Walks the related-picture list. An item whose first child has the class
		 * related-pic-video counts as a trailer and adds an image URL, taken from the img src or,
		 * when there is no img, from the inline style. Every other item counts as a photo, with
		 * alt from its link, id from that link, and the child's src with "sqxs" replaced by "l".
		 * Both arrays are set only after the loop ends, so any failure leaves trailers and photos
		 * unset.
		 */
		private void parseRelatedPictures(Elements article) {
			try {
				Elements relatedPic = article.select("div#related-pic.related-pic");
				Element listNode = relatedPic.select("ul.related-pic-bd").first();
				ArrayList<Element> children = listNode.children();
				List<String> _trailers = new ArrayList<>();
				List<Image> _photos = new ArrayList<>();
				for (int i = 0; i < children.size(); i++) {
					Element li = children.get(i);
					Element item = li.child(0);
					if (item.className().equals("related-pic-video")) {
						//Trailer video
						Element img = item.select("img").first();
						if (img == null) {
							String style = item.attr("style");
							Pattern trailUrlPattern = Pattern.compile("http[s]?://.*\\?");
							Matcher matcher = trailUrlPattern.matcher(style);
							if (matcher.find()) {
								String url = matcher.group();
								_trailers.add(url.substring(0, url.length() - 1));
							}
						} else {
							_trailers.add(img.attr("src"));
						}
					} else {
						//Photo
						Image image = new Image();
						String animUrl = item.attr("href");
						image.setAlt(animUrl);
						String id = extractIdFromUrl(animUrl, "-2");
						image.setId(id);
						Node img = item.child(0);
						String imgUrl = img.attr("src");
						image.setImage(imgUrl.replace("sqxs", "l"));
						_photos.add(image);
					}
				}
				movie.setTrailerUrls(_trailers.toArray(new String[0]));
				movie.setPhotos(_photos.toArray(new Image[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Takes the text of the first v:summary span. Any run of three or more whitespace
		 * characters becomes a line break followed by two full-width spaces (U+3000). A missing
		 * span throws on first().text() and leaves summary unset.
		 */
		private void parseSummary(Elements article) {
			try {
				Elements relatedInfo = article.select("div.related-info");
				Elements intra = relatedInfo.select("div#link-report-intra.indent");
				Elements summaryNode = intra.select("span[property=v:summary]");
				String summary = summaryNode.first().text().trim();
				summary = summary.replaceAll("\\s{3,}", "\n" + '\u3000' + '\u3000');
				movie.setSummary(summary);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The only step whose exception reaches parseMoviePage. The h1's first child is the title
		 * and its second child the year: "(2001)" is stored as "2001", and any other non-empty
		 * text is stored as it is. A missing h1, or an h1 with fewer than two children, throws, so
		 * the whole movie parse gives null.
		 */
		private void parseTitle(Elements content) throws Exception {
			Elements h1 = content.select("h1");
			ArrayList<Element> children = h1.first().children();
			Element first = children.get(0);
			movie.setTitle(first.text().trim());
			Element second = children.get(1);
			String year = second.text().trim();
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
	}

	/**
	 * Returns the last path segment of a URL ending in "/digits/", so "/subject/1234/" gives
	 * "1234". Null, a URL without the trailing slash, or any other shape gives defId. At least one
	 * character must come before the final "/digits/".
	 */
	private static String extractIdFromUrl(String idUrl, String defId) {
		if (idUrl == null || !idUrl.matches(".+/\\d+/")) {
			return defId;
		}

		idUrl = idUrl.substring(0, idUrl.length() - 1);
		return idUrl.substring(idUrl.lastIndexOf('/') + 1);
	}

	private static String identity(String value) {
		return value;
	}

	/**
	 * Unlike splitList, this drops empty pieces and returns an empty array, never null, for null
	 * or empty input: " a / / b " gives ["a", "b"].
	 */
	private static String[] splitSlashValues(String values) {
		List<String> filtered = new ArrayList<>();
		if (!TextUtils.isEmpty(values)) {
			values = values.trim();
			String[] seg = values.split("/");
			for (String s : seg) {
				s = s.trim();
				if (!TextUtils.isEmpty(s))
					filtered.add(s.trim());
			}
		}
		return filtered.toArray(new String[0]);
	}

	/**
	 * Get celebrity details
	 * @param celebrityId Celebrity id
	 * @return instance of Celebrity
	 */
	public static Celebrity parseCelebrity(String celebrityId) {
		Celebrity celebrity;
		try {
			Document document = fetchDocument("https://www.douban.com/personage/" + celebrityId);
			Elements wrapper = document.body().select("div").attr("id", "wrapper");
			Elements intro = wrapper.select("div.article").select("div.right").select("ul.subject-property").select("li");
			celebrity = new Celebrity();
			//Parse celebrity info
			for (Element element : intro) {
				// Each li is one profile fact: the first span holds the label, with colons
				// removed, and the last span holds the value. With a single span, both are the
				// same element.
				Elements line = element.select("li").select("span");
				String name = line.first().text().replace(":", "");
				String value = line.last().text().trim();
				// Labels not listed are ignored, and the IMDb id is accepted under two
				// capitalisations. Multi-valued facts are split on "/" with empty pieces dropped.
				switch (name) {
					case "imdb编号":
						celebrity.setImdbId(identity(value));
						break;
					case "IMDb编号":
						celebrity.setImdbId(identity(value));
						break;
					case "性别":
						celebrity.setGender(identity(value));
						break;
					case "星座":
						celebrity.setConstellation(identity(value));
						break;
					case "出生日期":
						celebrity.setBirthday(identity(value));
						break;
					case "出生地":
						celebrity.setBornPlace(identity(value));
						break;
					case "职业":
						celebrity.setProfessions(splitSlashValues(value));
						break;
					case "更多中文名":
						celebrity.setAka(splitSlashValues(value));
						break;
					case "更多外文名":
						celebrity.setAkaEn(splitSlashValues(value));
						break;
					case "家庭成员":
						celebrity.setMembersOfFamily(splitSlashValues(value));
						break;
				}
			}

			// The summary has its own try, so a missing summary still returns the profile with the
			// facts read above. When the block has child elements, each child's text becomes one
			// line ending in "\n". Otherwise the block's own text is used.
			try {
				//Parse summary
				Elements summarySection = wrapper.select("div.article").select("section.subject-mod.subject-intro").select("div.desc").select("div.content");
				Element summaryBlock = summarySection.first();
				ArrayList<Element> children = summaryBlock.children();
				if (children != null && children.size() > 0) {
					String summary = "";
					for (Element child : children) {
						summary += child.text() + '\n';
					}
					celebrity.setSummary(summary);
				} else {
					celebrity.setSummary(summaryBlock.ownText());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure before the summary step, such as a null document, returns null rather than
			// a half-filled profile.
			return null;
		}
		return celebrity;
	}

	/**
	 * Get gallery images from given celebrity
	 * @param celebrityId Celebrity id
	 * @return gallery images
	 */
	public static Photo[] parseCelebrityImages(int celebrityId) {
		// Reads the gallery page, where the second child of the first article holds one element
		// per photo. Each element has a link wrapping the image, a size line and a description
		// line. Any exception outside the per-field try blocks, such as a missing child, aborts
		// the page and returns null.
		try {
			Document document = fetchDocument("https://www.douban.com/personage/" + celebrityId + "/photos/");
			Elements wrapper = document.body().select("div").attr("id", "wrapper");
			Elements article = wrapper.select("div.article");
			Elements picList = article.first().children().get(1).children();

			int total = picList.size();
			Photo[] photos = new Photo[total];
			for (int i = 0; i < total; i++) {
				Element li = picList.get(i);
				Photo image = new Photo();
				Element link = li.child(0).child(0);
				Element img = link.child(0);
				String src = img.attr("src");
				image.setAlt(link.attr("href"));
				// The id comes from the photo link and is null when that link does not end in
				// /digits/.
				image.setId(extractIdFromUrl(image.getAlt(), null));
				image.setImage(src);
				// Size text such as "800x600" sets width 800 and height 600. Text that does not
				// split into exactly two numbers leaves both unset.
				String size = li.child(1).text().trim();
				try {
					if (!TextUtils.isEmpty(size)) {
						String[] wh = size.split("x");
						if (wh.length == 2) {
							int width = Integer.parseInt(wh[0]);
							int height = Integer.parseInt(wh[1]);
							image.setWidth(width);
							image.setHeight(height);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// desc stays null when the third child is missing, and the comment-count step
				// below then throws inside its own try and is skipped.
				Element desc = null;
				try {
					desc = li.child(2);
					image.setDesc(desc.ownText());
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Element comment = desc.children().first();
					if (comment != null) {
						String commentsCount = comment.text().trim();
						if (commentsCount.length() > 3) {
							// The last two characters are removed before parsing, so a count of 15
							// followed by a two-character unit gives 15. Texts of three characters
							// or fewer are ignored.
							int comments = Integer.parseInt(commentsCount.substring(0, commentsCount.length() - 2));
							image.setCommentsCount(comments);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				photos[i] = image;
			}
			return photos;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Get celebrity's all movies
	 * @param celebrityId Celebrity id
	 * @return Celebrity movies
	 */
	public static CelebrityMovie[] parseCelebrityMovies(String celebrityId) {
		// Each li.creation becomes one CelebrityMovie inside its own try, so a malformed entry
		// leaves a null slot while the other entries are kept. The h6 holds the title link and
		// then spans for the year and the works. The first and last div under div.roles give the
		// director and actor lists. The last rating span holds the average and the vote text.
		try {
			Document document = fetchDocument("https://www.douban.com/personage/" + celebrityId + "/creations?sortby=collection&type=None&role=&format=pic");
			Elements wrapper = document.body().select("div").attr("id", "wrapper");
			Elements article = wrapper.select("div.article");
			Elements li = article.select("li.creation");

			int total = li.size();
			CelebrityMovie[] movies = new CelebrityMovie[total];
			for (int i = 0; i < total; i++) {
				try {
					Element element = li.get(i);
					String title = element.select("h6 a").text();
					String s = element.select("h6 span").first().text();
					String works = element.select("h6 span").last().text();
					String director = element.select("div.roles div").first().text();
					String actors = element.select("div.roles div").last().text();
					String rating = element.select("div.rating span").last().text();
					String poster = element.select("a.cover img").attr("src");
					CelebrityMovie movie = new CelebrityMovie();
					movie.setCelebrityId(celebrityId);
					movie.setPosterPath(poster);
					movie.setTitle(title);
					// Title and original title both get the link text.
					movie.setOriginalTitle(title);
					if (s.matches("\\(\\d{4}\\)")) {
						movie.setYear(s.substring(1, s.length() - 1));
					}
					ArrayList<String> _works = new ArrayList<>();
					// Splits the works text into runs without brackets or spaces, each optionally
					// followed by a space and a note in parentheses: "[a] [b (c)]" gives ["a", "b
					// (c)"].
					Pattern pattern = Pattern.compile("[^\\[\\]\\s]+(\\s\\(.+\\))?");
					Matcher matcher = pattern.matcher(works.trim());
					while (matcher.find()) {
						_works.add(matcher.group());
					}
					movie.setWorks(_works);
					if (!TextUtils.isEmpty(director)) {
						// Names are split on "/" without trimming, so any spaces around them are
						// kept.
						movie.setDirectors(director.split("/"));
					}
					if (!TextUtils.isEmpty(actors)) {
						movie.setActors(actors.split("/"));
					}

					if (!StringUtil.isEmpty(rating)) {
						try {
							// For rating text such as "8.5 / 1234人评价", the part before "/" is the
							// average. The part after it sets the vote count, 1234, only when it
							// is digits followed by the three-character suffix.
							String[] split = rating.split("/");
							movie.setVoteAverage(Float.parseFloat(split[0].trim()));
							rating = split[1].trim();
							if (rating.matches("\\d+人评价")) {
								movie.setVoteCount(Integer.parseInt(rating.substring(0, rating.length() - 3)));
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					movies[i] = movie;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return movies;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads "h:m:s", "m:s" or plain seconds from the right, each field worth 60 times the next
	 * one: "1:02:03" gives 3 + 2*60 + 1*3600 = 3723. Empty input gives 0. A non-numeric field ends
	 * the loop, and the seconds summed so far are returned.
	 */
	private static int parseDuration(String timeStr) {
		int seconds = 0;
		try {
			if (!TextUtils.isEmpty(timeStr)) {
				String[] split = timeStr.split(":");
				int total = split.length;
				int weight = 1;
				for (int i = total - 1; i >= 0; i--) {
					seconds += Integer.parseInt(split[i]) * weight;
					weight *= 60;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return seconds;
	}

	/**
	 * Turns each li under element into a Video of the given type. The id comes from the pr-video
	 * link when its href ends in the 9-character "/#content": ".../trailer/123/#content" gives
	 * "123". The cover comes from the img, the duration in seconds from the strong text, the name
	 * from the first p, and the date from the spans in p.trail-meta. There is no try here, so one
	 * malformed item throws to parseVideos, which then returns null.
	 */
	private static List<Video> parseVideoList(Element element, int type) {
		List<Video> videos = new ArrayList<>();
		for (Element videoDom : element.select("li")) {
			Video video = new Video();
			video.setType(type);
			Element link = videoDom.selectFirst("a.pr-video");
			String url = link.attr("href");
			if (url.endsWith("/#content")) {
				url = url.substring(0, url.length() - 9);
				video.setId(url.substring(url.lastIndexOf("/") + 1));
			}
			video.setImage(link.selectFirst("img").attr("src"));
			String duration = link.selectFirst("strong").text().trim();
			video.setDuration(parseDuration(duration));
			video.setName(videoDom.selectFirst("p").text().trim());
			video.setDate(videoDom.selectFirst("p.trail-meta").select("span").text().trim());
			videos.add(video);
		}
		return videos;
	}

	/**
	 * Get movie's Trailers, Clips, etc.
	 * @param movieId Movie id
	 * @return movie videos
	 */
	public static VideosResult parseVideos(String movieId) {
		try {
			VideosResult videosResult = new VideosResult();

			Document document = fetchDocument("https://movie.douban.com/subject/" + movieId + "/trailer");
			Elements wrapper = document.body().select("div").attr("id", "wrapper");
			Elements article = wrapper.select("div.article");
			Elements mod = article.select("div.mod");
			for (Element div : mod) {
				// Spaces and middle dots are removed from the heading so that it can match the
				// case labels exactly.
				String type = div.child(0).text().trim().replaceAll("[ ·]", "");
				Element videoList;
				if (type.equals("视频评论")) {
					videoList = div.selectFirst("ul.video-col3");
				} else {
					videoList = div.selectFirst("ul.video-list");
				}
				// Type codes passed on: 1 for trailers, 3 for parts, 2 for highlights, 0 for
				// others. A later section that writes the same field replaces the earlier list
				// instead of adding to it.
				switch (type) {
					case "预告片":
						videosResult.setTrailers(parseVideoList(videoList, 1));
						break;
					case "片段":
						videosResult.setParts(parseVideoList(videoList, 3));
						videosResult.setHighlights(parseVideoList(videoList, 2));
						videosResult.setOthers(parseVideoList(videoList, 0));
						break;
					case "花絮":
						videosResult.setHighlights(parseVideoList(videoList, 2));
						videosResult.setOthers(parseVideoList(videoList, 0));
						break;
					case "视频评论":
						videosResult.setOthers(parseVideoList(videoList, 0));
						break;
				}
			}
			return videosResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get video source file
	 * @param videoId Video id, not movie id
	 * @return the video file
	 */
	public static String parseVideoSource(String videoId) {
		// Follows a fixed chain of first matches down to the player's source element and returns
		// its src. A missing level throws a NullPointerException, which is printed, and the method
		// returns null.
		try {
			Document document = fetchDocument("https://movie.douban.com/trailer/" + videoId + "/#content");
			return document.body().selectFirst("div#wrapper")
					.selectFirst("div.article")
					.selectFirst("div#player")
					.selectFirst("div#movie_player")
					.selectFirst("source")
					.attr("src");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Search movie by keyword
	 * @param query Search keyword
	 * @return search results
	 * @deprecated
	 */
	@Deprecated
	public static MovieResults parseMovieSearch(String query) {

		try {
			// Fetches with Jsoup directly instead of fetchDocument and picks result blocks by the
			// class names sc-dnqmqq and eXEXeG. Each block is parsed in its own try, so a failing
			// block leaves a null slot, while count and total still count every block.
			Document document = Jsoup.connect("https://movie.douban.com/subject_search?search_text=" + URLEncoder.encode(query, "UTF-8"))
					.userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31")
					.followRedirects(true)
					.execute()
					.parse();
			Elements wrapper = document.body().select("div.wrapper");
			Elements root = wrapper.select("div#root.root");
			Elements result = root.select("div.sc-dnqmqq.eXEXeG");
			int total = result.size();
			SimpleMovie[] movies = new SimpleMovie[total];
			for (int i = 0; i < result.size(); i++) {
				try {
					Element item = result.get(i);
					Elements itemRoot = item.select("div.item-root");
					SimpleMovie movie = new SimpleMovie();
					String image = itemRoot.select("div.cover-link").select("img.cover").first().attr("src");
					movie.setImages(new String[]{image});

					Element detail = item.select("div.detail").first();
					Element title = detail.select("div.title").first();
					Element titleLink = title.select("a.title-text").first();
					movie.setId(extractIdFromUrl(titleLink.attr("href"), null));

					// is_tv "1" marks a tv subtype and any other value a movie; subject_id
					// supplies the id when the title link gave none.
					Map<String, String> props = parseDataAttributes(titleLink.attr("data-moreurl"));
					String isTv = props.get("is_tv");
					if (isTv != null) {
						if (isTv.equals("1")) {
							movie.setSubtype("tv");
						} else {
							movie.setSubtype("movie");
						}
					}
					if (movie.getId() == null) {
						movie.setId(props.get("subject_id"));
					}
					String titleAndYear = titleLink.text().trim();
					// A title ending in " (dddd)" is split: "Name (2001)" gives the title "Name"
					// (the last 7 characters dropped) and the year "2001" (the four characters
					// before the closing parenthesis).
					if (!TextUtils.isEmpty(titleAndYear) && titleAndYear.matches(".+\\s\\(\\d{4}\\)")) {
						movie.setTitle(titleAndYear.substring(0, titleAndYear.length() - 7));
						movie.setYear(titleAndYear.substring(titleAndYear.length() - 5, titleAndYear.length() - 1));
					} else {
						movie.setTitle(titleAndYear);
					}

					Elements ratingNode = detail.select("div.rating.sc-bwzfXH.hxNRHc");
					Rate rating = new Rate();
					// An unparsable average leaves the Rate without one, but the vote count is
					// still read.
					try {
						rating.setAverage(Double.parseDouble(ratingNode.select("span.rating_nums").first().text()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					String votes = ratingNode.select("span.pl").first().text().trim();
					// "(1234人评价)" gives 1234: substring drops the leading "(" and the trailing
					// four characters. Stars holds this vote count, as in the other Douban readers.
					if (votes.matches("\\(\\d+人评价\\)")) {
						rating.setStars(Integer.parseInt(votes.substring(1, votes.length() - 4)));
					}
					movie.setRating(rating);
					movies[i] = movie;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			MovieResults results = new MovieResults();
			results.setCount(total);
			results.setMovies(movies);
			results.setStart(0);
			results.setTitle(query);
			results.setTotal(total);
			return results;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Search movies from phone version douban website
	 * @param query Search keyword
	 * @return search results
	 */
	public static MovieResults parsePhoneWebMovieSearch(String query) {
		try {
			// Queries the mobile search page with a phone user agent and uses the first module
			// whose heading is "电影", returning null when there is no such module. There is no try
			// around each item, unlike the desktop search, so an item without span.subject-title
			// fails the whole search.
			Document document = Jsoup.connect(String.format("https://m.douban.com/search/?query=%s&type=movie", URLEncoder.encode(query, "UTF-8")))
					.userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 13_3_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/15E148 MicroMessenger/7.0.11(0x17000b21) NetType/WIFI Language/zh_CN")
					.followRedirects(true)
					.execute()
					.parse();
			Elements pageNode = document.body().select("div.page");
			Elements resultsNode = pageNode.select("ul.search-results");
			Elements modules = resultsNode.select("li.search-module");
			Element subject = null;
			for (Element module : modules) {
				Element moduleNameNode = module.selectFirst("span.search-results-modules-name");
				String name = moduleNameNode.text().trim();
				if ("电影".equals(name)) {
					subject = module;
					break;
				}
			}

			if (subject == null) return null;
			// Jsoup's select also checks the element itself, so "li.search-module" matches subject
			// and the chain then reaches its result items.
			Elements itemNodes = subject.select("li.search-module").select("ul.search_results_subjects").select("li");
			int total = itemNodes.size();
			SimpleMovie[] movies = new SimpleMovie[total];
			for (int i = 0; i < itemNodes.size(); i++) {
				Element item = itemNodes.get(i);
				SimpleMovie movie = new SimpleMovie();
				String url = item.select("a").attr("href");
				movie.setId(extractIdFromUrl(url, null));
				movie.setTitle(item.selectFirst("span.subject-title").text().trim());
				movie.setImages(new String[] {item.select("img").attr("src")});
				// A missing or non-numeric rating only skips the Rate, and the movie is still
				// added.
				try {
					String ratingStr = item.select("p.rating").text().trim();
					double average = Double.parseDouble(ratingStr);
					Rate rate = new Rate();
					rate.setAverage(average);
					movie.setRating(rate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				movies[i] = movie;
			}

			MovieResults movieResults = new MovieResults();
			movieResults.setCount(total);
			movieResults.setMovies(movies);
			movieResults.setStart(0);
			movieResults.setTitle(query);
			movieResults.setTotal(total);

			return movieResults;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Each match is split at its first ":". The key is the text before it. The value lies between
	 * the quotes, which may follow the colon after a space, as in "{i: '0', is_tv: '0'}". A
	 * repeated key keeps its last value.
	 */
	private static Map<String, String> parseDataAttributes(String dataUrl) {
		HashMap<String, String> attrs = new HashMap<>();
		// Only quoted values match, so a pair such as is_tv: 1 written without quotes is missing
		// from the map. Keys must be word characters, and values cannot contain a quote.
		Pattern pattern = Pattern.compile("\\w+:\\s*'[^']*'");
		Matcher matcher = pattern.matcher(dataUrl);
		while (matcher.find()) {
			String text = matcher.group();
			int pos = text.indexOf(":");
			String key = text.substring(0, pos);
			String value = text.substring(text.indexOf('\'') + 1, text.length() - 1);
			attrs.put(key, value);
		}
		return attrs;
	}

	/**
	 * Uses a new MovieParser for each call because its movie field builds up state. Returns null
	 * when the fetch or the title parse fails.
	 */
	public static Movie parseMovie(String movieId) {
		MovieParser parser = new MovieParser();
		return parser.fetchMovie(movieId);
	}

	public static Photo[] parsePosterImages(String movieId) {
		// The type query parameter chooses the gallery, R here and S in parseStillImages, and both
		// pages are read with the same layout.
		return parsePhotoPage("https://movie.douban.com/subject/" + movieId + "/photos?type=R");
	}

	public static Photo[] parseStillImages(String movieId) {
		return parsePhotoPage("https://movie.douban.com/subject/" + movieId + "/photos?type=S");
	}

	/**
	 * Uses the same item layout as parseCelebrityImages, but the id comes from each item's data-id
	 * attribute. The description is read outside any inner try, so a missing third child aborts
	 * the page and returns null.
	 */
	private static Photo[] parsePhotoPage(String url) {
		try {
			Document document = fetchDocument(url);
			Elements wrapper = document.body().select("div#wrapper");
			Elements content = wrapper.select("div#content");
			Elements herdingBar = content.select("div.grid-16-8.clearfix");
			Elements article = herdingBar.select("div.article");
			Elements poster = article.select("ul.poster-col3.clearfix");
			Elements col3 = poster.first().children();

			int total = col3.size();
			Photo[] images = new Photo[total];
			for (int i = 0; i < total; i++) {
				Element col = col3.get(i);
				Photo image = new Photo();
				image.setId(col.attr("data-id"));
				Element link = col.child(0).child(0); //Link container
				Node img = link.child(0); //Image holder
				image.setAlt(link.attr("href"));
				image.setImage(img.attr("src"));
				String size = col.child(1).text().trim();
				try {
					if (!TextUtils.isEmpty(size)) {
						String[] wh = size.split("x");
						if (wh.length == 2) {
							int width = Integer.parseInt(wh[0]);
							int height = Integer.parseInt(wh[1]);
							image.setWidth(width);
							image.setHeight(height);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Element desc = col.child(2);
				image.setDesc(desc.ownText());
				try {
					Element comment = desc.children().first();
					if (comment != null) {
						String commentsCount = comment.text().trim();
						if (commentsCount.length() > 3) {
							int comments = Integer.parseInt(commentsCount.substring(0, commentsCount.length() - 2));
							image.setCommentsCount(comments);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				images[i] = image;
			}
			return images;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get a movie's celebrity crews, grouped by job
	 * @param movieId Movie id
	 * @return celebrity crews
	 */
	public static HashMap<String, CelebrityCrew[]> parseCelebrities(String movieId) {
		// The map is filled section by section and returned even on failure, so an exception
		// partway through returns the sections already completed. Each section's first child is
		// its heading: known bilingual headings become job keys, and any other heading is kept as
		// it is. Its fourth child holds the people. Two sections that map to the same key
		// overwrite each other, and the last one wins.
		HashMap<String, CelebrityCrew[]> celebrities = new HashMap<>();
		try {
			String url = String.format("https://movie.douban.com/subject/%s/celebrities", movieId);
			Document document = fetchDocument(url);
			Elements wrapper = document.body().select("div#wrapper");
			Elements content = wrapper.select("div#content");
			Elements herdingBar = content.select("div.grid-16-8.clearfix");
			Elements article = herdingBar.select("div.article");
			Elements section = article.select("div#celebrities.mod-bd.celebrities");
			ArrayList<Element> children = section.first().children();
			for (Element div : children) {
				ArrayList<Element> secs = div.children();
				String jobName = secs.get(0).text();
				switch (jobName) {
					case "制片 Producer":
						jobName = "Producer";
						break;
					case "副导演 Second Unit Director":
						jobName = "Second Unit Director";
						break;
					case "动作指导 Action Choreographer":
						jobName = "Action Choreographer";
						break;
					case "演员 Actor/Actress":
					case "演员 Cast":
						jobName = "actor";
						break;
					case "编剧 Writer":
						jobName = "writer";
						break;
					case "导演 Director":
						jobName = "director";
						break;
				}
				Element folderNode = secs.get(3);
				ArrayList<Element> nodes = folderNode.children();
				CelebrityCrew[] celebrityCrews = new CelebrityCrew[nodes.size()];
				for (int i = 0; i < nodes.size(); i++) {
					Element item = nodes.get(i);
					ArrayList<Element> itemNodes = item.children();
					CelebrityCrew celebrityCrew = new CelebrityCrew();
					Element nameNode = itemNodes.get(0);
					// The title attribute holds the name, and after its first space an alternate
					// name: "A B C" gives the name "A" and the alternate name "B C".
					String fullName = nameNode.attr("title").trim();
					int pos = fullName.indexOf(' ');
					if (pos != -1) {
						celebrityCrew.setAlternateName(fullName.substring(pos + 1));
						fullName = fullName.substring(0, pos);
					}
					celebrityCrew.setName(fullName);
					String id = nameNode.attr("href");
					id = extractIdFromUrl(id, "-2");
					celebrityCrew.setId(id);
					celebrityCrew.setAlt(nameNode.attr("href"));
					Element avatarNode = nameNode.child(0);
					String avatarUrlNode = avatarNode.attr("style");
					// Uses the same inline-style avatar extraction, with the 22-character prefix,
					// as parseRelatedCelebrities.
					if (avatarUrlNode.matches("background-image: url\\(.+\\)")) {
						String avatar = avatarUrlNode.substring(22, avatarUrlNode.length() - 1);
						celebrityCrew.setAvatars(new String[]{avatar});
					}
					Element descNode = itemNodes.get(1);
					Element role = descNode.select("span.role").first();
					if (role != null) {
						String roleDesc = role.text().trim();
						if (roleDesc.matches("饰\\s.+")) {
							celebrityCrew.setCharacter(roleDesc.substring(2)); // 饰 Hermione
						}
					}
					// span.works must be present. An item without it throws, ending the parse and
					// keeping only the sections before this one.
					Element worksNode = descNode.select("span.works").first();
					ArrayList<Element> _works = worksNode.children();
					SimpleMovie[] works = new SimpleMovie[_works.size()];
					for (int j = 0; j < _works.size(); j++) {
						Element _work = _works.get(j);
						SimpleMovie work = new SimpleMovie();
						work.setId(extractIdFromUrl(_work.attr("href"), null));
						work.setTitle(_work.attr("title"));
						works[j] = work;
					}
					celebrityCrew.setWorks(works);
					celebrityCrew.setJob(jobName);
					celebrityCrews[i] = celebrityCrew;
				}
				celebrities.put(jobName, celebrityCrews);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return celebrities;
	}

	/**
	 * Sends every page load except the two searches through DouBanLock.httpGet with the shared
	 * requester. If that returns null, callers hit a NullPointerException on body(), which their
	 * catch blocks handle.
	 */
	private static Document fetchDocument(String url) {
		return DouBanLock.httpGet(url, requester);
	}
}
