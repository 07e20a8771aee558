/*
 * Turns jsoup img elements into Image beans and pulls id segments out of site link paths. The
 * three image parsers read numeric width and height attributes plus one URL attribute, and the
 * photo and attribute variants pass that URL through toSrcImage to cut its resize options. The two
 * id parsers return null for any path that does not fit their pattern.
 */
package image;

import org.jaltetor.bean.Image;
import org.jsoup.nodes.Element;

public class ImdbParser
{
    public static Image parseImage(Element img)
    {
        Image image = new Image();
        try
        {
            // A missing or non-numeric attribute makes parseInt throw here, so the later setters
            // are skipped and the caller gets a partly filled Image rather than null.
            image.setWidth(Integer.parseInt(img.attr("width")));
            image.setHeigth(Integer.parseInt(img.attr("height")));
            image.setUrl(img.attr("loadlate"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return image;
    }

    public static String parseNameId(String x)
    {
        String nameId = null;
        if(x.matches("/name/nm\\d+/.*"))
        {
            // Skips the six characters of "/name/"; for "/name/nm123/bio" this leaves "nm123/bio"
            // and the cut at the first slash gives "nm123". The pattern requires that slash, so
            // indexOf cannot return -1.
            nameId = x.substring(6);
            nameId = nameId.substring(0, nameId.indexOf('/'));
        }
        return nameId;
    }

    public static Image parsePhoto(Element img)
    {
        Image image = new Image();
        try
        {
            image.setWidth(Integer.parseInt(img.attr("width")));
            image.setHeigth(Integer.parseInt(img.attr("height")));
            String url = img.attr("src");
            // placeholder images keep the real address in "loadlate"
            if(url.contains("unknown"))
                url = img.attr("loadlate");
            image.setUrl(toSrcImage(url));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return image;
    }

    public static String parseTitleId(String x)
    {
        String titleId = null;
        if(x.matches("/title/tt\\d+/.*"))
        {
            // Same scheme with the seven characters of "/title/": "/title/tt42/" becomes "tt42/"
            // and then "tt42".
            titleId = x.substring(7);
            titleId = titleId.substring(0, titleId.indexOf('/'));
        }
        return titleId;
    }

    // drops the resize options between the last '@' and the extension
    public static String toSrcImage(String src)
    {
        if(src.matches(".+@.+\\.jpg"))
        {
            int index = src.lastIndexOf("@");
            int index2 = src.lastIndexOf('.');
            // For "abc@._V1_SX300.jpg" the last '@' is at index 3 and the last '.' starts ".jpg",
            // so the result is "abc@.jpg".
            return src.substring(0, index + 1) + src.substring(index2);
        }
        else
            return src;
    }

    public static Image parseImage(Element img, String attr)
    {
        Image image = new Image();
        try
        {
            image.setWidth(Integer.parseInt(img.attr("width")));
            image.setHeigth(Integer.parseInt(img.attr("height")));
            image.setUrl(toSrcImage(img.attr(attr)));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return image;
    }
}
