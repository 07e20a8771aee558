package org.melvirex.imdb.bean;

import java.util.List;

/**
 * The playback data embedded in an IMDb video page: one entry per available encoding.
 */
public class ImdbTrailerBean
{

    private List<VideoLegacyEncodingsBean> videoLegacyEncodings;

    public List<VideoLegacyEncodingsBean> getVideoLegacyEncodings()
    {
        return videoLegacyEncodings;
    }

    public static class VideoLegacyEncodingsBean
    {

        private String mimeType;

        private String url;

        public String getMimeType()
        {
            return mimeType;
        }

        public String getUrl()
        {
            return url;
        }
    }
}
