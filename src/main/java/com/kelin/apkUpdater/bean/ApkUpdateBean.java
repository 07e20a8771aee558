/*
 * Holds one update-check result as plain mutable data: a download address, the target version
 * number and name, on/off switches, lists that pick devices by language and model, and the
 * messages to show. Each field of the outer class is private and reached through a getter/setter
 * pair that stores or returns the value as is, with no checks or copies. A list handed to a setter
 * is the same list its getter later returns. The outer class and the nested message types
 * PublicMsgDTO and MsgsDTO implement Serializable, so these can go through Java serialization.
 */
package com.kelin.apkUpdater.bean;

import java.io.Serializable;
import java.util.List;

public class ApkUpdateBean implements Serializable {

    /**
     * The accessors for this field are spelled getDownurl and setDownurl, which differs from the
     * field's own capitalisation.
     */
    private String downUrl;
    /**
     * This is an int that stays 0 until set. versionCodes below holds its version codes as
     * strings.
     */
    private int versionCode;
    private String versionName;
    /**
     * Boolean switches default to false when the setter is never called.
     */
    private boolean enble;
    private boolean languageOption;
    private boolean modelOption;
    private int updateType;
    /**
     * Each list field stays null until a setter runs, so its getter can return null rather than an
     * empty list.
     */
    private List<String> language;
    private List<String> unLanguage;
    private List<String> model;
    private List<String> versionCodes;
    /**
     * Each MsgsDTO entry carries its own language tag. publicmsg carries the same info and flag
     * fields with no language.
     */
    private List<MsgsDTO> msgs;
    private PublicMsgDTO publicmsg;

    /**
     * The accessor name uses a lower-case "u" in "url", unlike the field name.
     */
    public String getDownurl() {
        return downUrl;
    }

    public void setDownurl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isEnble() {
        return enble;
    }

    public void setEnble(boolean enble) {
        this.enble = enble;
    }

    public boolean isLanguageOption() {
        return languageOption;
    }

    public void setLanguageOption(boolean languageOption) {
        this.languageOption = languageOption;
    }

    public boolean isModelOption() {
        return modelOption;
    }

    public void setModelOption(boolean modelOption) {
        this.modelOption = modelOption;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public List<String> getLanguage() {
        return language;
    }

    public void setLanguage(List<String> language) {
        this.language = language;
    }

    public List<String> getUnLanguage() {
        return unLanguage;
    }

    public void setUnLanguage(List<String> unLanguage) {
        this.unLanguage = unLanguage;
    }

    public List<String> getModel() {
        return model;
    }

    public void setModel(List<String> model) {
        this.model = model;
    }

    public List<String> getVersionCodes() {
        return versionCodes;
    }

    public void setVersionCodes(List<String> versionCodes) {
        this.versionCodes = versionCodes;
    }

    public List<MsgsDTO> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<MsgsDTO> msgs) {
        this.msgs = msgs;
    }

    public PublicMsgDTO getPublicmsg() {
        return publicmsg;
    }

    public void setPublicmsg(PublicMsgDTO publicmsg) {
        this.publicmsg = publicmsg;
    }
    /**
     * A message entry with no language field. Its info, enble and forced fields match those of
     * MsgsDTO.
     */
    public static class PublicMsgDTO implements Serializable {

        private String info;
        private boolean enble;
        private boolean forced;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public boolean isEnble() {
            return enble;
        }

        public void setEnble(boolean enble) {
            this.enble = enble;
        }

        public boolean isForced() {
            return forced;
        }

        public void setForced(boolean forced) {
            this.forced = forced;
        }
    }

    /**
     * Pairs a model string with two image strings. Unlike the other nested types, it does not
     * implement Serializable.
     */
    public static class InfoImage {
        private String model;
        private String infoimage;
        private String infoimagephone;

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getInfoimage() {
            return infoimage;
        }

        public void setInfoimage(String infoimage) {
            this.infoimage = infoimage;
        }

        public String getInfoimagephone() {
            return infoimagephone;
        }

        public void setInfoimagephone(String infoimagephone) {
            this.infoimagephone = infoimagephone;
        }
    }

    /**
     * One language-specific message. language tags which entry the info text and its flags belong
     * to.
     */
    public static class MsgsDTO implements Serializable {

        private String language;
        private String info;
        private boolean enble;
        private boolean forced;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public boolean isEnble() {
            return enble;
        }

        public void setEnble(boolean enble) {
            this.enble = enble;
        }

        public boolean isForced() {
            return forced;
        }

        public void setForced(boolean forced) {
            this.forced = forced;
        }
    }
}
