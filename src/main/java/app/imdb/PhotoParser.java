/*
 * Collects images for a title id from two IMDb pages. parserEpisodeImages pulls the JSON in the
 * mediaviewer page's __NEXT_DATA__ script and maps each entry under props.urqlState to ImageJson
 * with Gson. It gathers the images, wrapBack and wrapFront edges through toImages.
 * parserEpisodePhotos scrapes the mediaindex thumbnail grid into a PhotoGallery with an optional
 * poster. On failure the first returns what it gathered so far, and the second returns null.
 */
package app.imdb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import image.ImdbParser;
import org.jaltetor.bean.Image;
import org.jaltetor.bean.ImageJson;
import org.jaltetor.bean.ImageJson.DataBean.TitleBean;
import org.jaltetor.bean.ImageJson.DataBean.TitleBean.ImagesBean;
import org.jaltetor.bean.ImageJson.DataBean.TitleBean.ImagesBean.EdgesBean;
import org.jaltetor.bean.ImageJson.DataBean.TitleBean.ImagesBean.EdgesBean.NodeBean;
import org.jaltetor.bean.PhotoGallery;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.json.JSONObject;

public class PhotoParser {
	/**
	 * 解析对象的转换成图片集合
	 * @param imagesBean 解析对象
	 * @return 图片集合
	 */
	private List<Image> toImages(ImagesBean imagesBean) {
		List<Image> images = new ArrayList<>();
		// A null bean or edge list throws here and returns the images read so far, possibly none,
		// so an absent wrapBack or wrapFront adds nothing.
		try {
			for (EdgesBean edgesBean : imagesBean.getEdges()) {
				Image image = new Image();
				NodeBean nodeBean = edgesBean.getNode();
				image.setUrl(nodeBean.getUrl());
				image.setWidth(nodeBean.getWidth());
				image.setHeigth(nodeBean.getHeight());
				images.add(image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return images;

	}

	public List<Image> parserEpisodeImages(String id) {
		List<Image> images = new ArrayList<>();
		String url = String.format("https://www.imdb.com/title/%s/mediaviewer", id);
		try {
			Document document = Jsoup.connect(url).get();
			// The lookbehind and lookahead keep only the JSON between the opening script tag and
			// the first </script> after it. The tag must appear in the jsoup-serialized HTML
			// exactly as written.
			Pattern pattern = Pattern.compile("(?<=<script id=\"__NEXT_DATA__\" type=\"application/json\">).*?(?=</script>)");
			Matcher matcher = pattern.matcher(document.html());
			if (matcher.find()) {
				String strJson = matcher.group();
				JSONObject jsonObject = new JSONObject(strJson);
				jsonObject = jsonObject.getJSONObject("props").getJSONObject("urqlState");
				// An urqlState entry without data.title is skipped, and the loop goes on with the
				// later entries.
				Iterator<String> keys = jsonObject.keys();
				Gson gson = new Gson();
				String key;
				while (keys.hasNext()) {
					key = keys.next();
					// A value that is not a JSON object throws, which ends the loop and keeps only
					// the images gathered before it.
					JSONObject tmp = jsonObject.getJSONObject(key);
					ImageJson json = gson.fromJson(tmp.toString(), ImageJson.class);
					if (json == null || json.getData() == null || json.getData().getTitle() == null) continue;
					TitleBean titleBean = json.getData().getTitle();
					// Images from every matching entry are appended, with no check for repeats
					// across entries.
					images.addAll(toImages(titleBean.getImages()));
					images.addAll(toImages(titleBean.getWrapBack()));
					images.addAll(toImages(titleBean.getWrapFront()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return images;
	}

	public PhotoGallery parserEpisodePhotos(String id) {
		String url = String.format("https://www.imdb.com/title/%s/mediaindex?ref_=tt_mv_sm", id);
		try {
			PhotoGallery gallery = new PhotoGallery();
			Document document = Jsoup.connect(url).get();
			Element body = document.body();
			Element wrapper = body.selectFirst("div#wrapper");
			wrapper = wrapper.selectFirst("div#main");
			// A missing wrapper, main or article element throws, and the method returns null.
			Element article = wrapper.selectFirst("div.article");

			wrapper = body.selectFirst("div.subpage_title_block");
			// The poster is optional. When it or the title block is missing, the gallery image
			// stays unset.
			try {
				gallery.setImage(ImdbParser.parsePhoto(wrapper.child(0).selectFirst("img")));
			} catch (Exception e) {
			}
			List<Image> images = new ArrayList<>();
			Element image_wrapper = article.selectFirst("div#media_index_thumbnail_grid.media_index_thumb_list");
			// A missing grid leaves image_wrapper null, and the method returns null.
			for (Element e : image_wrapper.children()) {
				// Only a class attribute equal to exactly "add-image" is skipped. A child with
				// further classes is kept.
				if (e.className().equals("add-image")) continue;
				Element a = e.selectFirst("img");
				images.add(ImdbParser.parsePhoto(a));
			}
			gallery.setImages(images);
			return gallery;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
}
