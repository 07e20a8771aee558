/*
 * Holds disc and title information as a tree of plain beans filled from JSON by Gson. BdInfoBean
 * has one DiscBean and a list of TitleBean, a DiscBean has a MetadataBean with ThumbnailBean
 * entries, and each TitleBean has TrackBean entries. Annotated fields take the quoted JSON key,
 * and unannotated ones take the field name exactly, so capitalization such as Disc or Codec is
 * part of the format. Every class is Serializable, and each toString prints its fields using the
 * nested beans' own toString output.
 */
package com.selnolia.media;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Silences all warnings for the class, including those on the capitalized field names that the
 * JSON keys require.
 */
@SuppressWarnings("ALL")
public class BdInfoBean implements Serializable{

    /**
     * Filled from the JSON key "Disc"; renaming the field changes the key it reads.
     */
    private DiscBean Disc;
    /**
     * One entry per element of the "Title" array; null when the key is absent.
     */
    private List<TitleBean> Title;

    /**
     * Returns null until a Disc is set or parsed.
     */
    public DiscBean getDisc() {
        return Disc;
    }

    public void setDisc(DiscBean Disc) {
        this.Disc = Disc;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<TitleBean> getTitle() {
        return Title;
    }

    /**
     * Stores the given list reference as it is, without copying.
     */
    public void setTitle(List<TitleBean> Title) {
        this.Title = Title;
    }

    /**
     * Nested beans print through their own toString, and a missing Disc or Title prints as null.
     */
    @Override
    public String toString() {
        return "BdInfoBean{\n" +
                "Disc : " + Disc + '\n' +
                "      Title : " + Title + '\n' +
                '}';
    }

    /**
     * Most keys here contain spaces or symbols, so they need SerializedName to map onto Java
     * identifiers.
     */
    public static class DiscBean implements Serializable{

        @SerializedName("@ref")
        private String ref;
        @SerializedName("First Play supported")
        private String firstPlaySupported;
        @SerializedName("Top menu supported")
        private String topMenuSupported;
        /**
         * Declared int, so an absent key leaves 0 and a non-numeric JSON value makes the parse
         * fail.
         */
        @SerializedName("HDMV titles")
        private int hdmvTitles;
        @SerializedName("BD-J titles")
        private int bdJTitles;
        @SerializedName("Java VM found")
        private String javaVMFound;
        @SerializedName("BD-J handled")
        private String bdJHandled;
        @SerializedName("BD-J organization ID")
        private String bdJOrganizationID;
        @SerializedName("BD-J disc ID")
        private String bdJDiscID;
        @SerializedName("initial mode preference")
        private String initialModePreference;
        /**
         * The underscore prefix is needed because a Java identifier cannot start with the digit in
         * "3D".
         */
        @SerializedName("3D content exists")
        private String _3DContentExists;
        @SerializedName("video format")
        private String videoFormat;
        @SerializedName("frame rate")
        private String frameRate;
        @SerializedName("initial dynamic range")
        private String initialDynamicRange;
        @SerializedName("provider data")
        private String providerData;

        /**
         * No annotation, so Gson reads the lowercase key "metadata".
         */
        private MetadataBean metadata;
        /**
         * Read from "Main Title" as an int, with 0 when the key is missing.
         */
        @SerializedName("Main Title")
        private int mainTitle;

        public String getRef() {
            return ref;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public String getFirstPlaySupported() {
            return firstPlaySupported;
        }

        public void setFirstPlaySupported(String firstPlaySupported) {
            this.firstPlaySupported = firstPlaySupported;
        }

        public String getTopMenuSupported() {
            return topMenuSupported;
        }

        public void setTopMenuSupported(String topMenuSupported) {
            this.topMenuSupported = topMenuSupported;
        }

        public int getHdmvTitles() {
            return hdmvTitles;
        }

        public void setHdmvTitles(int hdmvTitles) {
            this.hdmvTitles = hdmvTitles;
        }

        public int getBdJTitles() {
            return bdJTitles;
        }

        public void setBdJTitles(int bdJTitles) {
            this.bdJTitles = bdJTitles;
        }

        public String getJavaVMFound() {
            return javaVMFound;
        }

        public void setJavaVMFound(String javaVMFound) {
            this.javaVMFound = javaVMFound;
        }

        public String getBdJHandled() {
            return bdJHandled;
        }

        public void setBdJHandled(String bdJHandled) {
            this.bdJHandled = bdJHandled;
        }

        public String getBdJOrganizationID() {
            return bdJOrganizationID;
        }

        public void setBdJOrganizationID(String bdJOrganizationID) {
            this.bdJOrganizationID = bdJOrganizationID;
        }

        public String getBdJDiscID() {
            return bdJDiscID;
        }

        public void setBdJDiscID(String bdJDiscID) {
            this.bdJDiscID = bdJDiscID;
        }

        public String getInitialModePreference() {
            return initialModePreference;
        }

        public void setInitialModePreference(String initialModePreference) {
            this.initialModePreference = initialModePreference;
        }

        /**
         * The accessor names follow the field, underscore included.
         */
        public String get_3DContentExists() {
            return _3DContentExists;
        }

        public void set_3DContentExists(String _3DContentExists) {
            this._3DContentExists = _3DContentExists;
        }

        public String getVideoFormat() {
            return videoFormat;
        }

        public void setVideoFormat(String videoFormat) {
            this.videoFormat = videoFormat;
        }

        public String getFrameRate() {
            return frameRate;
        }

        public void setFrameRate(String frameRate) {
            this.frameRate = frameRate;
        }

        public String getInitialDynamicRange() {
            return initialDynamicRange;
        }

        public void setInitialDynamicRange(String initialDynamicRange) {
            this.initialDynamicRange = initialDynamicRange;
        }

        public String getProviderData() {
            return providerData;
        }

        public void setProviderData(String providerData) {
            this.providerData = providerData;
        }

        public MetadataBean getMetadata() {
            return metadata;
        }

        public void setMetadata(MetadataBean metadata) {
            this.metadata = metadata;
        }

        public int getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(int mainTitle) {
            this.mainTitle = mainTitle;
        }

        /**
         * Prints one field per line with fixed indentation. Text fields are wrapped in single
         * quotes, while numbers and nested beans are not.
         */
        @Override
        public String toString() {
            return "DiscBean{\n" +
                    "ref : '" + ref + '\'' + '\n' +
                    "     firstPlaySupported : '" + firstPlaySupported + '\'' + '\n' +
                    "     topMenuSupported : '" + topMenuSupported + '\'' + '\n' +
                    "     hdmvTitles : " + hdmvTitles + '\n' +
                    "     bdJTitles : " + bdJTitles + '\n' +
                    "     javaVMFound : '" + javaVMFound + '\'' + '\n' +
                    "     bdJHandled : '" + bdJHandled + '\'' + '\n' +
                    "     bdJOrganizationID : '" + bdJOrganizationID + '\'' + '\n' +
                    "     bdJDiscID : '" + bdJDiscID + '\'' + '\n' +
                    "     initialModePreference : '" + initialModePreference + '\'' + '\n' +
                    "     _3DContentExists : '" + _3DContentExists + '\'' + '\n' +
                    "     videoFormat : '" + videoFormat + '\'' + '\n' +
                    "     frameRate : '" + frameRate + '\'' + '\n' +
                    "     initialDynamicRange : '" + initialDynamicRange + '\'' + '\n' +
                    "     providerData : '" + providerData + '\'' + '\n' +
                    "     metadata : " + metadata + '\n' +
                    "     mainTitle : " + mainTitle + '\n' +
                    '}';
        }

        /**
         * Mixes annotated keys with capitalized ones that must match the field names exactly.
         */
        public static class MetadataBean implements Serializable{

            @SerializedName("Metadata file")
            private String metadataFile;
            /**
             * Unannotated, so the JSON key must be "Language" with a capital L.
             */
            private String Language;
            @SerializedName("Disc name")
            private String discName;
            private String Alternative;
            /**
             * Kept as a String, so the "Disc #" value is stored as text without numeric parsing.
             */
            @SerializedName("Disc #")
            private String disc;
            /**
             * The "TOC" key maps to a list of plain strings.
             */
            @SerializedName("TOC")
            private List<String> toc;
            /**
             * Key "Thumbnail", holding zero or more ThumbnailBean entries.
             */
            private List<ThumbnailBean> Thumbnail;

            public String getMetadataFile() {
                return metadataFile;
            }

            public void setMetadataFile(String metadataFile) {
                this.metadataFile = metadataFile;
            }

            public String getLanguage() {
                return Language;
            }

            public void setLanguage(String Language) {
                this.Language = Language;
            }

            public String getDiscName() {
                return discName;
            }

            public void setDiscName(String discName) {
                this.discName = discName;
            }

            public String getAlternative() {
                return Alternative;
            }

            public void setAlternative(String Alternative) {
                this.Alternative = Alternative;
            }

            public String getDisc() {
                return disc;
            }

            public void setDisc(String disc) {
                this.disc = disc;
            }

            /**
             * Returns the stored list, not a copy.
             */
            public List<String> getToc() {
                return toc;
            }

            public void setToc(List<String> toc) {
                this.toc = toc;
            }

            public List<ThumbnailBean> getThumbnail() {
                return Thumbnail;
            }

            /**
             * Stores the given list reference as it is.
             */
            public void setThumbnail(List<ThumbnailBean> Thumbnail) {
                this.Thumbnail = Thumbnail;
            }

            /**
             * Prints toc and Thumbnail through List.toString, so elements appear in brackets
             * separated by commas.
             */
            @Override
            public String toString() {
                return "MetadataBean{\n" +
                        "metadataFile : '" + metadataFile + '\'' + '\n' +
                        "              Language : '" + Language + '\'' + '\n' +
                        "              discName : '" + discName + '\'' + '\n' +
                        "              Alternative : '" + Alternative + '\'' + '\n' +
                        "              disc : '" + disc + '\'' + '\n' +
                        "              toc : " + toc + '\n' +
                        "              Thumbnail : " + Thumbnail + '\n' +
                        '}';
            }

            /**
             * Each entry pairs a path with a resolution, both kept as raw strings.
             */
            public static class ThumbnailBean implements Serializable{

                private String path;
                private String resolution;

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }

                public String getResolution() {
                    return resolution;
                }

                public void setResolution(String resolution) {
                    this.resolution = resolution;
                }

                /**
                 * Prints path and resolution on separate lines, each in single quotes.
                 */
                @Override
                public String toString() {
                    return "ThumbnailBean{\n" +
                            "path : '" + path + '\'' + '\n' +
                            "      resolution : '" + resolution + '\'' + '\n' +
                            '}';
                }
            }
        }
    }

    /**
     * The JSON keys "Duration" and "track" differ in capitalization, and each must match its field
     * name exactly.
     */
    public static class TitleBean implements Serializable{

        /**
         * An int, so a missing "Duration" key leaves 0.
         */
        private int Duration;
        private List<TrackBean> track;

        public int getDuration() {
            return Duration;
        }

        public void setDuration(int Duration) {
            this.Duration = Duration;
        }

        /**
         * Returns the stored list, not a copy.
         */
        public List<TrackBean> getTrack() {
            return track;
        }

        public void setTrack(List<TrackBean> track) {
            this.track = track;
        }

        /**
         * Unlike the other multi-line printers, the opening brace is not followed by a line break.
         */
        @Override
        public String toString() {
            return "TitleBean{" +
                    "Duration : " + Duration + '\n' +
                    "         track : " + track + '\n' +
                    '}';
        }

        public static class TrackBean implements Serializable{

            @SerializedName("@type")
            private String type;
            private String Codec;
            /**
             * "PID" is read as an int, so a non-numeric value makes the parse fail and a missing
             * one leaves 0.
             */
            @SerializedName("PID")
            private int pid;
            private String Format;
            private String Rate;
            @SerializedName("Dynamic Range type")
            private String dynamicRangeType;
            @SerializedName("Color Space")
            private String colorSpace;
            /**
             * "+" cannot appear in an identifier, so the "HDR10+" key maps to the HDR10 field.
             */
            @SerializedName("HDR10+")
            private String HDR10;
            /**
             * Unannotated like MetadataBean's field, so the key is "Language".
             */
            private String Language;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getCodec() {
                return Codec;
            }

            public void setCodec(String Codec) {
                this.Codec = Codec;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public String getFormat() {
                return Format;
            }

            public void setFormat(String Format) {
                this.Format = Format;
            }

            public String getRate() {
                return Rate;
            }

            public void setRate(String Rate) {
                this.Rate = Rate;
            }

            public String getDynamicRangeType() {
                return dynamicRangeType;
            }

            public void setDynamicRangeType(String dynamicRangeType) {
                this.dynamicRangeType = dynamicRangeType;
            }

            public String getColorSpace() {
                return colorSpace;
            }

            public void setColorSpace(String colorSpace) {
                this.colorSpace = colorSpace;
            }

            /**
             * Returns the value read from "HDR10+", not from a key named HDR10.
             */
            public String getHDR10() {
                return HDR10;
            }

            public void setHDR10(String HDR10) {
                this.HDR10 = HDR10;
            }

            public String getLanguage() {
                return Language;
            }

            public void setLanguage(String Language) {
                this.Language = Language;
            }

            /**
             * Prints every field on a single line separated by six spaces, with text values in
             * single quotes.
             */
            @Override
            public String toString() {
                return "TrackBean{" +
                        "type : '" + type + '\'' + "      " +
                        "Codec : '" + Codec + '\'' + "      " +
                        "pid : " + pid + "      " +
                        "Format : '" + Format + '\'' + "      " +
                        "Rate : '" + Rate + '\'' + "      " +
                        "dynamicRangeType : '" + dynamicRangeType + '\'' + "      " +
                        "colorSpace : '" + colorSpace + '\'' + "      " +
                        "HDR10 : '" + HDR10 + '\'' + "      " +
                        "Language : '" + Language + '\'' +
                        '}';
            }
        }
    }
}
