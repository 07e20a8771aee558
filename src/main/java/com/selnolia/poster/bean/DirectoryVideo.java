/*
 * Node of a directory tree whose kind is fixed by the constructor used. It is either a leaf
 * holding one video, a directory holding child nodes, or a backup entry. Directory and backup
 * nodes build their uri from the parent uri given to them, and DirectoryAggregation walks the tree
 * through getVideos, isDirectory and isBackup.
 */
package com.selnolia.poster.bean;

import com.selnolia.poster.scrap.aggregation.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class DirectoryVideo {
    private String uri;
    private VideoInfo video;
    private List<DirectoryVideo> videos;
    private String name;
    private boolean isDirectory = false;
    private boolean isBackup = false;

    /**
     * Leaf node. The video must not be null because its name is read here, and the child list
     * stays null.
     */
    public DirectoryVideo(String uri, VideoInfo video) {
        this.uri = uri;
        this.video = video;
        this.name = video.getName();
        this.isDirectory = false;
    }

    /**
     * Directory node with an empty child list. A parent uri "/movies" with name "Action" gives uri
     * "/movies/Action".
     */
    public DirectoryVideo(String uri, String name) {
        this.uri = uri + "/" + name;
        this.name = name;
        this.videos = new ArrayList<>();
        this.isDirectory = true;
    }

    /**
     * Backup node with uri set to the given uri plus "/back". Its name, video and children stay
     * null.
     */
    public DirectoryVideo(String uri) {
        this.uri = uri + "/back";
        this.isBackup = true;
    }

    /**
     * Only directory nodes have a child list, so calling this on a leaf or backup node throws
     * NullPointerException.
     */
    public void addChild(DirectoryVideo child) {
        videos.add(child);
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public List<DirectoryVideo> getVideos() {
        return videos;
    }

    public boolean isBackup() {
        return isBackup;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setBackup(boolean backup) {
        isBackup = backup;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public void setVideos(List<DirectoryVideo> videos) {
        this.videos = videos;
    }
}
