/*
 * Serializable data holder describing an available app update. It carries per-language messages, a
 * public message, version name and code, a download URL, model and language lists with option
 * flags, an enable flag and a list of version codes. It holds only fields and accessors, and
 * nothing here interprets the values.
 */
package com.selnolia.poster.bean;

import java.io.Serializable;
import java.util.List;

public class ApkUpdateContentsBean implements Serializable {
    /**
     * Messages for several languages, each carrying its own language tag and flags.
     */
    private List<MsgsDTO> msgs;

    private PublicMsgDTO publicmsg;

    /**
     * A plain int whose values are not interpreted in this class.
     */
    private int updateType;
    private String versionName;
    /**
     * A single numeric code, while versionCodes below holds codes as strings.
     */
    private int versionCode;
    /**
     * The accessors are named getDownurl and setDownurl, so the property name derived from them is
     * "downurl" while the field is "downUrl". A mapper that reads fields and one that reads
     * accessors use different keys.
     */
    private String downUrl;
    private List<String> model;
    /**
     * A flag stored next to the model list. The relation between the two is not defined in this
     * class.
     */
    private boolean modelOption;
    private List<String> language;
    /**
     * A second language list kept separate from language. languageOption is stored alongside both
     * lists.
     */
    private List<String> unLanguage;
    private boolean languageOption;
    /**
     * The field and its isEnble/setEnble accessors share this spelling, so serialized keys use
     * "enble".
     */
    private boolean enble;
    private List<String> versionCodes;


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

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownurl() {
        return downUrl;
    }

    public void setDownurl(String downurl) {
        this.downUrl = downurl;
    }

    public List<String> getModel() {
        return model;
    }

    public void setModel(List<String> model) {
        this.model = model;
    }

    public boolean isModelOption() {
        return modelOption;
    }

    public void setModelOption(boolean modelOption) {
        this.modelOption = modelOption;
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

    public boolean isLanguageOption() {
        return languageOption;
    }

    public void setLanguageOption(boolean languageOption) {
        this.languageOption = languageOption;
    }

    public boolean isEnble() {
        return enble;
    }

    public void setEnble(boolean enble) {
        this.enble = enble;
    }

    public List<String> getVersionCodes() {
        return versionCodes;
    }

    public void setVersionCodes(List<String> versionCodes) {
        this.versionCodes = versionCodes;
    }

    /**
     * One language-specific update message with its own forced and enable flags.
     */
    public static class MsgsDTO implements Serializable {
        private String info;
        private String language;
        private boolean forced;
        private boolean enble;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public boolean isForced() {
            return forced;
        }

        public void setForced(boolean forced) {
            this.forced = forced;
        }

        public boolean isEnble() {
            return enble;
        }

        public void setEnble(boolean enble) {
            this.enble = enble;
        }
    }

    /**
     * The same message and flags as MsgsDTO but with no language, for a message not tied to a
     * language.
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
     * Unlike the two classes above, this does not implement Serializable, and no field of the
     * outer class holds it.
     */
    public static class InfoImage {
        private String infoimage;
        private String infoimagephone;
        private String model;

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

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }

}
