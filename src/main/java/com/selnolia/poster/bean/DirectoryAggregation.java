/*
 * Aggregation with type -7001 that wraps a DirectoryVideo tree. getAggregations flattens the tree
 * into video aggregations the first time it is called and caches the result. Tree changes made
 * after that first call are not reflected.
 */
package com.selnolia.poster.bean;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.ArrayList;
import java.util.List;

public class DirectoryAggregation extends Aggregation {
    public static final int TYPE_DIRECTORY = -7001;

    private ArrayList<Aggregation> aggregations = null;
    private DirectoryVideo directory;

    public DirectoryAggregation(DirectoryVideo directory) {
        setType(TYPE_DIRECTORY);
        this.directory = directory;
    }

    /**
     * Depth-first and order-preserving. Backup entries are skipped, and directories are expanded
     * in place. For [a, dir[b, back], c] the result is [a, b, c]. The argument must be a directory
     * node, because leaf and backup nodes have a null child list.
     */
    public static List<VideoInfo> getDirectoryVideos(DirectoryVideo video) {
        List<VideoInfo> aggregations = new ArrayList<VideoInfo>();
        List<DirectoryVideo> videos = video.getVideos();
        for (DirectoryVideo v : videos) {
            if (v.isBackup()) continue;
            if (v.isDirectory()) {
                aggregations.addAll(getDirectoryVideos(v));
            } else {
                aggregations.add(v.getVideo());
            }
        }
        return aggregations;
    }

    @Override
    public ArrayList<Aggregation> getAggregations() {
        // Computed once. Later calls return the same list object even if the directory tree has
        // changed.
        if (aggregations == null) {
            aggregations = ScrapTool.toAggregations(getDirectoryVideos(directory));
        }
        return aggregations;
    }
}
