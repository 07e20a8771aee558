/*
 * Describes one picture by its file path, pixel size, language and votes. The fields are filled
 * through setters and read back through getters, and every value is kept as given.
 */
package org.selmeza.kernel;

import java.io.Serializable;

/**
 * Serializable so that an array of images can travel in an Intent.
 */
public class Image implements Serializable {

    /**
     * aspectRatio is stored as passed and never derived from width and height. Width 1920 and
     * height 1080 give about 1.78, yet the class keeps whatever setAspectRatio last received.
     */
    private double aspectRatio;
    private String filePath;
    private int height;
    private String language;
    /**
     * voteAverage and voteCount are held apart: nothing here recomputes one from the other, and
     * both start at 0.
     */
    private double voteAverage;
    private int voteCount;
    private int width;

    public String getFilePath() {
        return filePath;
    }

    public int getHeight() {
        return height;
    }

    public String getLanguage() {
        return language;
    }

    public double getVoteAverage() {
        return voteAverage;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public int getWidth() {
        return width;
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVoteAverage(double voteAverage) {
        this.voteAverage = voteAverage;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
