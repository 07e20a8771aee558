/*
 * Scrapes one season's episode-list page into a Season bean. parse walks a fixed chain of wrapper
 * divs, takes the season poster, and turns each child of the episode list into an Episode through
 * parseEpisode, then copies the series id and season number from its arguments. Any failure in the
 * page walk or in an unguarded episode field makes parse return null, while parseEpisode tolerates
 * a missing image or rating and keeps its other fields.
 */
package org.jaltetor.html;

import org.jaltetor.bean.Episode;
import org.jaltetor.bean.Image;
import org.jaltetor.bean.Season;
import org.jaltetor.tool.ParseTool;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SeasonParser {

	
	public Season parse(String id,int seasonNumber){
		try {
			String url=String.format("https://www.imdb.com/title/%s/episodes?season=%s",
			id,seasonNumber);
			Document doc=Jsoup.connect(url).get();
			// Each selectFirst returns null when its element is absent, so a changed layout shows
			// up as a NullPointerException caught below.
			Element listElement=doc.body().selectFirst("div#wrapper")
			.selectFirst("div#root.redesign")
			.selectFirst("div#pagecontent.pagecontent")
			.selectFirst("div#content-2-wide.redesign")
			.selectFirst("div#main")
			.selectFirst("div.article.listo.list");
			Element imgElement=listElement.selectFirst("div.subpage_title_block")
			.selectFirst("a")
			.selectFirst("img.poster");
			Elements episodeElements=listElement.selectFirst("div#episodes_content.header")
			.selectFirst("div.list.detail.eplist").children();
			Season season=new Season();
			season.setPosterPath(imgElement.attr("src"));
			// One slot for each child of the list, kept in page order.
			Episode[] episodes=new Episode[episodeElements.size()];
			for (int i=0;i<episodeElements.size();i++) {
				Element element=episodeElements.get(i);
				// The one-based position is passed as the fallback episode number when the meta
				// value is not numeric.
				episodes[i]=parseEpisode(element,i+1);
			}
			season.setSeriesId(id);
			season.setSeasonNumber(seasonNumber);
			season.setEpisodes(episodes);
			return season;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private Episode parseEpisode(Element element, int defNumber) {
		Episode episode=new Episode();
		try {
			Image image=ParseTool.parseImage(element.selectFirst("div.image")
			.selectFirst("img"),"src");
			episode.setImages(new Image[] {image});
			episode.setPosterPath(image.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Element infoElement=element.selectFirst("div.info");
		// The number comes from the content attribute of the first meta; a non-numeric or empty
		// value falls back to defNumber.
		String number=infoElement.selectFirst("meta").attr("content");
		try {
			episode.setEpisodeNumber(Integer.parseInt(number));
		} catch (Exception e) {
			episode.setEpisodeNumber(defNumber);
		}
		Element titleElement=infoElement.selectFirst("strong").selectFirst("a");
		episode.setTitle(titleElement.attr("title"));
		String href=titleElement.attr("href");
		// For "/title/tt123/?ref_=x", substring(7) drops "/title/" and cutting at the next slash
		// leaves "tt123".
		if (href.matches("/title/tt\\d+/.*")) {
			String temp=href.substring(7);
			episode.setId(temp.substring(0,temp.indexOf('/')));
		}
		try {
			Element rateElement=infoElement.selectFirst("div.ipl-rating-widget")
			.selectFirst("div.ipl-rating-star");
			episode.setRating(Double.parseDouble(rateElement
			.selectFirst("span.ipl-rating-star__rating").text()));
			String ratingCount=rateElement
			.selectFirst("span.ipl-rating-star__total-votes").text();
			// The vote total is wrapped in one character on each side, as in "(1,234)"; dropping
			// the first and last characters and the commas gives 1234.
			String ratingCountValue=ratingCount
			.substring(1,ratingCount.length()-1).replaceAll(",","");
			episode.setRatingCount(Integer.parseInt(ratingCountValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike the image and rating, a missing info block, title or description throws out of
		// this method and fails the whole season.
		episode.setSummary(infoElement.selectFirst("div.item_description").text().trim());
		return episode;
	}

}
