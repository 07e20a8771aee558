/*
 * Fetches the episode-list page for one season of a series and builds a Season holding the poster,
 * series id, season number and one Episode per list entry. parse walks fixed nested containers to
 * the episode list and calls parseEpisode for each child with its one-based position. An exception
 * in navigation or in an unguarded part of an episode makes parse return null, while episode image
 * and rating failures are only printed and leave those fields unset.
 */
package app.imdb;

import java.util.ArrayList;

import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Image;
import org.jaltetor.bean.Season;
import org.jsoup.nodes.Element;

import image.ImdbParser;

public class SeasonParser {
	
	private Episode parseEpisode(final Element target,final int index) {
		Episode episode = new Episode();
		
		try {
			Element divImage = target.selectFirst("div.image");
			Element img = divImage.selectFirst("img");
			// The image is read from its src attribute, and its URL doubles as the episode's
			// poster path.
			Image image = ImdbParser.parseImage(img, "src");
			episode.setImages(new Image[] {image});
			episode.setPosterPath(image.getUrl());
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		Element divInfo = target.selectFirst("div.info");
		
		Element meta = divInfo.selectFirst("meta");
		String metaContent = meta.attr("content");
		try {
			// A non-numeric meta value falls back to the component's position, counted from one.
			int episodeNumber = Integer.parseInt(metaContent);
			episode.setEpisodeNumber(episodeNumber);
		}catch(Exception e) {
			episode.setEpisodeNumber(index);
		}
		Element strong = divInfo.selectFirst("strong");
		Element anchor = strong.selectFirst("a");
		String title = anchor.attr("title");
		episode.setTitle(title);
		
		String href = anchor.attr("href");
		// Example: "/title/tt0959621/?ref_=x" drops the seven-character "/title/" prefix and is
		// cut at the next slash to give "tt0959621"; other href shapes leave the episode id unset.
		if(href.matches("/title/tt\\d+/.*")) {
			href = href.substring(7);
			int slash = href.indexOf('/');
			String id = href.substring(0,slash);
			episode.setId(id);
		}
		
		try {
			Element containRating = divInfo.selectFirst("div.ipl-rating-widget");
			Element ipl_rating_star = containRating.selectFirst("div.ipl-rating-star");
			Element span = ipl_rating_star.selectFirst("span.ipl-rating-star__rating");
			String data = span.text();
			// The rating is set before the vote count is parsed, so a count failure still keeps
			// the rating.
			episode.setRating(Double.parseDouble(data));
			
			span = ipl_rating_star.selectFirst("span.ipl-rating-star__total-votes");
			data = span.text();
			// Votes like "(12,345)" lose the surrounding parentheses and the commas, giving 12345.
			data = data.substring(1,data.length()-1).replaceAll(",", "");
			episode.setRatingCount(Integer.parseInt(data));
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// A missing description throws out of this method, which makes parse return null for the
		// whole season.
		Element item_description = divInfo.selectFirst("div.item_description");
		String summary = item_description.text().trim();
		episode.setSummary(summary);
		
		return episode;
	}

	public Season parse(String seriesId,int seasonNumber) {

		Season season = null;

		try {
			Element body = org.jsoup.Jsoup.connect(String.format("https://www.imdb.com/title/%s/episodes?season=%s", seriesId, seasonNumber)).get().body();

			body = body.selectFirst("div#wrapper");
			body = body.selectFirst("div#root.redesign");
			body = body.selectFirst("div#pagecontent.pagecontent");
			Element contentAll = body.selectFirst("div#content-2-wide.redesign");
			Element contentMain = contentAll.selectFirst("div#main");

			Element mainEpisodeArticle = contentMain.selectFirst("div.article.listo.list");

			Element titleBlock = mainEpisodeArticle.selectFirst("div.subpage_title_block");
			Element heroWidget = titleBlock.selectFirst("a");
			Element poser = heroWidget.selectFirst("img.poster");

			Element header = mainEpisodeArticle.selectFirst("div#episodes_content.header");
			Element list = header.selectFirst("div.list.detail.eplist");
			// Every child of the episode list is treated as one episode component.
			ArrayList<Element> componentsAll = list.children();

			season = new Season();
			season.setPosterPath(poser.attr("src"));

			Episode[] episodes = new Episode[componentsAll.size()];
			for (int i = 0; i < componentsAll.size(); i++) {
				Element episodeComponent = componentsAll.get(i);
				// Positions are passed from one, matching the episode number used when the meta
				// value isn't numeric.
				Episode episode = parseEpisode(episodeComponent,i+1);
				episodes[i] = episode;
			}
			season.setSeriesId(seriesId);
			season.setSeasonNumber(seasonNumber);
			season.setEpisodes(episodes);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards a partly built season, so callers get either a complete Season
			// or null.
			season = null;
		}

		return season;
	}

}
