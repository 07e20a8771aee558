/*
 * Serializable holder for a file to play, optionally paired with a parent directory and a video
 * name.
 */
package com.selnolia.poster.scrap.bean;

import java.io.File;
import java.io.Serializable;

public class DynamicPictureInfoBean implements Serializable {

    private File playFile;


    private File videoParent;

    private String videoName;

    /**
     * Play-file-only form: videoParent and videoName stay null, so callers of their getters must
     * handle null.
     */
    public DynamicPictureInfoBean(File playFile) {
        this.playFile = playFile;
    }


    /**
     * Sets all three fields. No check is made that playFile lies inside videoParent.
     */
    public DynamicPictureInfoBean(File playFile,File videoParent,String videoName) {
        this.playFile = playFile;
        this.videoParent = videoParent;
        this.videoName = videoName;
    }

    public File getPlayFile() {
        return playFile;
    }

    public String getVideoName() {
        return videoName;
    }

    public File getVideoParent() {
        return videoParent;
    }

    public void setPlayFile(File playFile) {
        this.playFile = playFile;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoParent(File videoParent) {
        this.videoParent = videoParent;
    }
}
