/*
 * Gson fills these nested beans from the entry's JSON by field name, so each private field must
 * keep the name of its JSON key; a renamed field is left null or 0. The beans offer only getters,
 * as Gson writes the fields directly.
 */
package org.jaltetor.bean;

import java.util.List;

/**
 * One urqlState entry of the IMDb media viewer page, read by Gson. Only the image lists of the
 * title are kept: data.title.images, wrapBack and wrapFront, each a list of edges whose node
 * holds one picture.
 */
public class ImageJson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private TitleBean title;

        public TitleBean getTitle() {
            return title;
        }

        public static class TitleBean {

            /**
             * Any of the three lists may be absent from an entry and is then null, so each getter
             * result needs a null check before getEdges.
             */
            private ImagesBean images;
            private ImagesBean wrapBack;
            private ImagesBean wrapFront;

            public ImagesBean getImages() {
                return images;
            }

            public ImagesBean getWrapBack() {
                return wrapBack;
            }

            public ImagesBean getWrapFront() {
                return wrapFront;
            }

            public static class ImagesBean {

                /**
                 * Edges keep the order of the JSON array.
                 */
                private List<EdgesBean> edges;

                public List<EdgesBean> getEdges() {
                    return edges;
                }

                public static class EdgesBean {

                    private NodeBean node;

                    public NodeBean getNode() {
                        return node;
                    }

                    public static class NodeBean {

                        /**
                         * Width and height read 0 when the node lacks them, as primitive fields
                         * keep their default.
                         */
                        private String url;
                        private int width;
                        private int height;

                        public int getHeight() {
                            return height;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public int getWidth() {
                            return width;
                        }
                    }
                }
            }
        }
    }
}
