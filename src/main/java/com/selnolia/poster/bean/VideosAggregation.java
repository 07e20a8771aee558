/*
 * Aggregation of type TYPE_VIDEOS built from a list of directory entries, with its children
 * produced lazily. The first getAggregations call flattens the entries into VideoInfo items and
 * converts them with ScrapTool.toAggregations. Later calls return that cached list.
 */
package com.selnolia.poster.bean;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.ArrayList;
import java.util.List;

public class VideosAggregation extends Aggregation {

    private List<DirectoryVideo> directoryVideos;
    public static final int TYPE_VIDEOS = -7002;
    /**
     * Null means the list has not been built yet. Once it is set, later changes to directoryVideos
     * are not reflected.
     */
    private ArrayList<Aggregation> aggregations = null;

    public VideosAggregation(List<DirectoryVideo> directoryVideos) {
        setType(TYPE_VIDEOS);
        this.directoryVideos = directoryVideos;
    }

    /**
     * Applies the same flattening as DirectoryVideoDetail.getDirectoryVideos to the top-level
     * list: backup entries are skipped, directories are expanded recursively, and order is kept.
     */
    private List<VideoInfo> toVideos(){
        List<VideoInfo> videoList = new ArrayList<>();
        for (DirectoryVideo directoryVideo : directoryVideos) {
            if(directoryVideo.isBackup()){
                continue;
            }
            if(directoryVideo.isDirectory()){
                videoList.addAll(DirectoryVideoDetail.getDirectoryVideos(directoryVideo));
            }else{
                videoList.add(directoryVideo.getVideo());
            }
        }
        return videoList;
    }

    @Override
    public ArrayList<Aggregation> getAggregations() {
        if(aggregations == null){
            aggregations = ScrapTool.toAggregations(toVideos());
        }
        return aggregations;
    }
}
