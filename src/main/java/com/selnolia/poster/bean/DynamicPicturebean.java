package com.selnolia.poster.bean;

import java.util.List;

/**
 * Answer of the dynamic-picture lookup: data holds the list of matching videos.
 */
public class DynamicPicturebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One video: its url, its length and its storage name.
         */
        public static class ListBean {
            private String url;
            private String moveLength;
            private String qiniuName;

            public String getUrl() {
                return url;
            }

            public String getMoveLength() {
                return moveLength;
            }

            public String getQiniuName() {
                return qiniuName;
            }
        }
    }
}
