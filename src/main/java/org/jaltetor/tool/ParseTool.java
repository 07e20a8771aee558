/*
 * Turns jsoup image elements into Image beans and extracts title and name ids from site paths.
 * Each parse method sets width, then height, then the URL. The first failure is printed, and the
 * partly filled Image is still returned, never null.
 */
package org.jaltetor.tool;

import org.jaltetor.bean.Image;
import org.jsoup.nodes.Element;

public class ParseTool {
    public static Image parseImage(Element imgElement) {
        Image image = new Image();
        try {
            // jsoup gives an empty string for a missing attribute, so a missing width throws
            // NumberFormatException and leaves height and URL unset.
            image.setWidth(Integer.parseInt(imgElement.attr("width")));
            image.setHeigth(Integer.parseInt(imgElement.attr("height")));
            image.setUrl(imgElement.attr("loadlate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public static Image parseImage(Element imgElement, String imgAttr) {
        Image image = new Image();
        try {
            image.setWidth(Integer.parseInt(imgElement.attr("width")));
            image.setHeigth(Integer.parseInt(imgElement.attr("height")));
            image.setUrl(toSrcImage(imgElement.attr(imgAttr)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public static Image parsePhoto(Element imgElement) {
        Image image = new Image();
        try {
            image.setWidth(Integer.parseInt(imgElement.attr("width")));
            image.setHeigth(Integer.parseInt(imgElement.attr("height")));
            String url = imgElement.attr("src");
            // A src containing "unknown" is replaced by the loadlate attribute before the size
            // suffix is stripped.
            if(url.contains("unknown")) {
                url = imgElement.attr("loadlate");
            }
            image.setUrl(toSrcImage(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public static String parseTitleId(String path) {
        if(path.matches("/title/tt\\d+/.*")) {
            // Skipping the 7 characters of "/title/" and cutting at the next slash turns
            // "/title/tt123/x" into "tt123"; paths that do not match give null.
            String rest=path.substring(7);
            return rest.substring(0,rest.indexOf('/'));
        }
        return null;
    }

    public static String parseNameId(String path) {
        if(path.matches("/name/nm\\d+/.*")) {
            String rest=path.substring(6);
            return rest.substring(0,rest.indexOf('/'));
        }
        return null;
    }


    public static String toSrcImage(String img) {
        if (img.matches(".+@.+\\.jpg")) {
            int s = img.lastIndexOf("@");
            int e = img.lastIndexOf('.');
            return img.substring(0, s + 1) + img.substring(e);
        }
        return img;
    }

}
