/*
 * Models one node of a browsable video tree: a directory that holds child nodes, a leaf that wraps
 * one VideoInfo, or a "back" entry. Each constructor fixes the node's kind through isDirectory and
 * isBackup. addChild builds the tree by appending to the children list.
 */
package com.selnolia.poster.scrap.bean;

import com.selnolia.poster.scrap.aggregation.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class DirectoryVideo {
    private String uri;
    private String name;
    private boolean isDirectory = false;
    private boolean isBackup = false;
    private List<DirectoryVideo> videos;
    private VideoInfo video;

    /**
     * Directory node: the parent uri gets "/" plus the name appended, so "a" and "b" give "a/b".
     * Only this constructor creates the child list, so addChild must be called on directory nodes
     * only.
     */
    public DirectoryVideo(String uri, String name) {
        this.uri = uri + "/" + name;
        this.name = name;
        videos = new ArrayList<>();
        isDirectory = true;
    }

    public DirectoryVideo(String uri, VideoInfo video) {
        this.uri = uri;
        this.video = video;
        this.name = video.getName();
        isDirectory = false;
    }

    /**
     * Back entry: the uri gets "/back" appended, name, video and the child list stay null, and
     * isDirectory stays false.
     */
    public DirectoryVideo(String uri) {
        this.uri = uri + "/back";
        isBackup = true;
    }

    public void addChild(DirectoryVideo video) {
        videos.add(video);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public List<DirectoryVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<DirectoryVideo> videos) {
        this.videos = videos;
    }

    public boolean isBackup() {
        return isBackup;
    }

    public void setBackup(boolean backup) {
        isBackup = backup;
    }
}
