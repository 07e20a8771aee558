/*
 * Gathers the images of one IMDb title from two pages via Jsoup. parserEpisodeImages loads the
 * media viewer page and cuts the embedded JSON out of its __NEXT_DATA__ script with a regex. It
 * maps each props.urqlState entry to an ImageJson through Gson and collects the nodes of its
 * images, wrapBack and wrapFront connections through getImages. parserEpisodePhotos reads the
 * media index page's thumbnail grid, and any header image, into a PhotoGallery. On failure the
 * first returns the images collected so far, and the second returns null.
 */
package org.jaltetor.html;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltetor.bean.Image;
import org.jaltetor.bean.ImageJson;
import org.jaltetor.bean.PhotoGallery;
import org.jaltetor.tool.ParseTool;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImageParser {
    //剧集的演员剧照
    public List<Image> parserEpisodeImages(String id) {
        List<Image> images = new ArrayList<>();
        //单集
        String url = String.format("https://www.imdb.com/title/%s/mediaviewer", id);
        try {
            Document doc = Jsoup.connect(url).get();
            // The lookbehind needs the script tag serialized exactly as written. Without DOTALL,
            // '.' stops at line breaks, so the JSON must sit on one line; the lazy match ends at
            // the first closing script tag.
            Pattern pPattern = Pattern.compile("(?<=<script id=\"__NEXT_DATA__\" type=\"application/json\">).*?(?=</script>)");
            Matcher pMatcher = pPattern.matcher(doc.html());
            if (pMatcher.find()) {
                String json = pMatcher.group();
                JSONObject object = new JSONObject(json);
                object = object.getJSONObject("props");
                JSONObject urqlState = object.getJSONObject("urqlState");
                Iterator<String> it = urqlState.keys();
                Gson gson = new Gson();

                // Every urqlState entry is read as an ImageJson. An entry without data or title
                // is skipped, and the loop goes on with the later entries.
                while (it.hasNext()) {
                    String key = it.next();
                    JSONObject jsonObject = urqlState.getJSONObject(key);
                    ImageJson imageJson = gson.fromJson(jsonObject.toString(), ImageJson.class);
                    if (imageJson == null || imageJson.getData() == null || imageJson.getData().getTitle() == null) {
                        continue;
                    }

                    ImageJson.DataBean.TitleBean titleBean = imageJson.getData().getTitle();
                    // getImages returns an empty list for a missing connection, so each of the
                    // three groups adds nothing when absent; the order is images, wrapBack,
                    // wrapFront.
                    images.addAll(getImages(titleBean.getImages()));
                    images.addAll(getImages(titleBean.getWrapBack()));
                    images.addAll(getImages(titleBean.getWrapFront()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception mid-loop still returns the images added before it, possibly an empty list.
        return images;
    }

    public PhotoGallery parserEpisodePhotos(String id) {
        //单集
        String url = String.format("https://www.imdb.com/title/%s/mediaindex?ref_=tt_mv_sm", id);
        try {
            PhotoGallery photoGallery = new PhotoGallery();
            Document doc = Jsoup.connect(url).get();
            Element body = doc.body();
            Element wrapper = body.selectFirst("div#wrapper");
            Element main = wrapper.selectFirst("div#main");
            Element article = main.selectFirst("div.article");
            // The header is looked up from the body, not the article, so it does not depend on the
            // grid.
            Element headerElement = body.selectFirst("div.subpage_title_block");
            // A missing header block only leaves the cover image unset.
            try {
                Element second = headerElement.child(0);
                Element img = second.selectFirst("img");
                Image image = ParseTool.parsePhoto(img);
                photoGallery.setImage(image);
            } catch (Exception e) {
            }
            List<Image> images = new ArrayList<>();
            // A missing wrapper, main, article or grid throws, and the method returns null.
            Element list = article.selectFirst("div#media_index_thumbnail_grid.media_index_thumb_list");
            Elements items = list.children();
            for (Element item : items) {
                // className returns the whole class attribute, so only an item whose class is
                // exactly "add-image" is skipped.
                String type = item.className();
                if (!type.equals("add-image")) {
                    //图片
                    Element img = item.selectFirst("img");
                    Image image = ParseTool.parsePhoto(img);
                    images.add(image);
                }
            }
            photoGallery.setImages(images);
            return photoGallery;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Copies url, width and height of each edge node; a null bean or edge list yields an empty
     * list, and a failure partway keeps the earlier images.
     */
    private List<Image> getImages(ImageJson.DataBean.TitleBean.ImagesBean imagesBean) {
        List<Image> images = new ArrayList<>();
        try {
            List<ImageJson.DataBean.TitleBean.ImagesBean.EdgesBean> edges = imagesBean.getEdges();
            for (ImageJson.DataBean.TitleBean.ImagesBean.EdgesBean bean : edges) {
                Image image = new Image();
                ImageJson.DataBean.TitleBean.ImagesBean.EdgesBean.NodeBean node = bean.getNode();
                image.setUrl(node.getUrl());
                image.setWidth(node.getWidth());
                image.setHeigth(node.getHeight());
                images.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return images;
    }
}
