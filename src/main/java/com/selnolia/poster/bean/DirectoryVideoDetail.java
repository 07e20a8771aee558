/*
 * Turns the entries of a video directory into display rows. Each nested subclass wraps one kind of
 * entry (EpisodeDetail, VideoDetail, MovieDetail, ErrorDetail, DirectoryDetail, BackDetail) and
 * supplies its info lines, thumbnail and match flag. The base class gives defaults: isFile is
 * false, getAggregation falls back to getDisplayAggregation, which is null, and playVideo,
 * getVideos and getVideo throw IllegalArgumentException, so a caller must choose methods by the
 * subclass it holds. getVideoInfos builds the watch, duration, date and size lines that the file
 * subclasses share. getDirectoryVideos flattens a directory tree into its playable VideoInfo list.
 */
package com.selnolia.poster.bean;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.EpisodeVideo;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterUtils;

import app.poster.ScrapRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.garrotec.tool.Toolc;

public abstract class DirectoryVideoDetail {

    /**
     * Depth-first flatten that keeps child order and expands subdirectories in place by recursion.
     * Any entry marked backup is dropped, and for a directory that means everything under it too.
     * Example: children [a, sub[b, c], backup d] give [a, b, c], and an empty directory gives an
     * empty list.
     */
    public static List<VideoInfo> getDirectoryVideos(DirectoryVideo directoryVideo){
        List<VideoInfo> videos = new ArrayList<>();
        for (DirectoryVideo video : directoryVideo.getVideos()) {
            if(video.isBackup()){
                continue;
            }
            if(video.isDirectory()){
                videos.addAll(getDirectoryVideos(video));
            }else{
                videos.add(video.getVideo());
            }
        }
        return videos;
    }

    /**
     * Builds the info lines for a file entry in a fixed order: optional title line, last watch
     * time, play point, duration, added time, file size. Each value line is added only when its
     * value is above zero, so a never-watched video with no known size yields just the title line,
     * or an empty list when isFirstTitle is false.
     */
    private static List<String> getVideoInfos(Resources resources, VideoInfo videoInfo, long fileSize, boolean isFirstTitle){
        List<String> infos = new ArrayList<>();
        if(isFirstTitle){
            infos.add(resources.getString(2131755258));
        }
        // The watch and added times are passed as long values, which DateFormat.format(Object)
        // reads as epoch milliseconds. The formatter is created on each call and uses the device's
        // default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        if(videoInfo.getLastWatchTime()>0){
            infos.add(resources.getString(2131755255, format.format(videoInfo.getLastWatchTime())));
        }
        if(videoInfo.getPlayPoint()>0){
            infos.add(resources.getString(2131755257, PosterUtils.formatTime(videoInfo.getPlayPoint())));
        }
        if(videoInfo.getDuration()>0){
            infos.add(resources.getString(2131755252, PosterUtils.formatTime(videoInfo.getDuration())));
        }
        if(videoInfo.getAddedTime()>0){
            infos.add(resources.getString(2131755248, format.format(videoInfo.getAddedTime())));
        }
        // The size text comes from Toolc.formatFileSize; a size of zero or less adds no line.
        if(fileSize>0){
            infos.add(resources.getString(2131755254, Toolc.formatFileSize(fileSize)));
        }
        return infos;
    }

    public abstract List<String> getInfos(Resources resources);

    public abstract void loadImage(RequestBuilder<Bitmap> backdrop, ImageView imageView);

    /**
     * The defaults below apply to every subclass that does not override them.
     */
    public boolean isFile(){
        return false;
    }

    public abstract boolean isMatched();

    public void playVideo(Activity activity){
        throw new IllegalArgumentException("Not support this method by this class type: " + getClass().getName());
    }

    /**
     * EpisodeDetail, MovieDetail and DirectoryDetail override this, so for them it can return a
     * different object than getDisplayAggregation.
     */
    public Aggregation getAggregation(){
        return getDisplayAggregation();
    }

    public Aggregation getDisplayAggregation(){
        return null;
    }

    public List<VideoInfo> getVideos(){
        throw new IllegalArgumentException("Not support this method by this class type: " + getClass().getName());
    }

    public VideoInfo getVideo(){
        throw new IllegalArgumentException("Not support this method by this class type: " + getClass().getName());
    }

	/**
	 * Entry for a matched episode. seasonAggregation must be non-null and hold a SeasonInfo, and
	 * episodeAggregation must hold an EpisodeInfo, or getInfos, loadImage and playVideo fail.
	 * collectionAggregation may be null.
	 */
	public static final class EpisodeDetail extends DirectoryVideoDetail{
		private Aggregation aggregation;
        private Aggregation episodeAggregation;
        private Aggregation seasonAggregation;
        private Aggregation collectionAggregation;
        private VideoInfo video;
        private long fileSize;

        /**
         * Parameters map onto fields by position, not by name: videoAggregation goes to
         * aggregation, which getAggregation returns; aggregation goes to episodeAggregation; and
         * tvAggregation goes to seasonAggregation.
         */
        public EpisodeDetail(VideoInfo videoInfo, Aggregation videoAggregation, Aggregation aggregation, Aggregation tvAggregation, Aggregation collectionAggregation, long fileSize) {
            this.video = videoInfo;
            this.aggregation = videoAggregation;
            this.episodeAggregation = aggregation;
            this.seasonAggregation = tvAggregation;
            this.collectionAggregation = collectionAggregation;
            this.fileSize = fileSize;
        }

        @Override
		public List<String> getInfos(Resources resources) {
			List<String> infos = new ArrayList<>();
            infos.add(episodeAggregation.getName());
            EpisodeInfo episodeInfo = (EpisodeInfo)episodeAggregation.getAggregation();
            SeasonInfo seasonInfo = (SeasonInfo)seasonAggregation.getAggregation();
            // One formatted line from a string resource that takes the show name, the season
            // number and the episode number as arguments.
            infos.add(resources.getString(2131755253, seasonInfo.getTvName(), seasonInfo.getSeasonNumber(), episodeInfo.getEpisodeNumber()));
            if(collectionAggregation != null){
                infos.add(resources.getString(2131755250, collectionAggregation.getName()));
            }
            // Passes false, so the list starts with the episode name instead of the fixed title
            // line.
            infos.addAll(getVideoInfos(resources, video, fileSize, false));
            return infos;
		}

		@Override
		public boolean isFile() {
			return true;
		}

		@Override
		public boolean isMatched() {
			return true;
		}
		
		@Override
		public void loadImage(RequestBuilder<Bitmap> backdrop, ImageView imageView) {
            // The thumbnail is requested for the season aggregation, not the episode, and loaded
            // through the given Glide request into the view.
            backdrop.load(new ScrapRequest(seasonAggregation, true)).into(imageView);
		}

		@Override
		public Aggregation getAggregation() {
			return aggregation;
		}

        @Override
        public Aggregation getDisplayAggregation() {
            return seasonAggregation;
        }

        @Override
        public VideoInfo getVideo() {
            return video;
        }

        /**
         * Finds this video's position in the season's episode list by id and starts playback
         * there. Example: ids [11, 12, 13] with id 12 give index 1. If no id matches, the index
         * stays 0 and playback starts at the first entry.
         */
        @Override
		public void playVideo(Activity activity) {
            ArrayList<EpisodeVideo> videos = ScrapTool.getEpisodeVideos(seasonAggregation);
            long videoId = video.getId();
            int currentIndex = 0;
            for (int i = 0; i < videos.size(); i++) {
                EpisodeVideo episodeVideo = videos.get(i);
                Aggregation ag = episodeVideo.getVideo();
                // Each episode's video aggregation must hold a VideoInfo, or this cast throws.
                VideoInfo videoInfo = (VideoInfo)ag.getAggregation();
                if(videoInfo.getId() == videoId){
                    currentIndex = i;
                    break;
                }
            }
			PlayTool.play(activity, seasonAggregation, videos, currentIndex);
		}
	}
	
	/**
	 * Entry for an unmatched file, wrapping one video aggregation whose payload must be a
	 * VideoInfo. It does not override getAggregation, so that call returns videoAggregation
	 * through getDisplayAggregation.
	 */
	public static final class VideoDetail extends DirectoryVideoDetail{
		private Aggregation videoAggregation;
        private long fileSize;

		public VideoDetail(Aggregation aggregation, long fileSize) {
			this.videoAggregation = aggregation;
            this.fileSize = fileSize;
		}

        @Override
		public List<String> getInfos(Resources resources) {
            // Passing true puts the fixed title line ahead of the watch and size lines.
            return getVideoInfos(resources, (VideoInfo) videoAggregation.getAggregation(), fileSize, true);
		}

		@Override
		public boolean isFile() {
			return true;
		}

		@Override
		public boolean isMatched() {
			return false;
		}

		@Override
		public void loadImage(RequestBuilder<Bitmap> backdrop, ImageView imageView) {
			// Sets a fixed drawable and ignores backdrop; ErrorDetail uses the same resource ID.
			imageView.setImageResource(2131231203);
		}

        @Override
        public Aggregation getDisplayAggregation() {
            return videoAggregation;
        }

        @Override
        public VideoInfo getVideo() {
            return (VideoInfo) videoAggregation.getAggregation();
        }

        @Override
		public void playVideo(Activity activity) {
			// Plays the aggregation itself, while MovieDetail and ErrorDetail pass a VideoInfo to
			// PlayTool.play instead.
			PlayTool.play(activity, videoAggregation, false);
		}
	}
	
	/**
	 * Entry for a matched movie. getAggregation returns the video's aggregation, while
	 * getDisplayAggregation and the thumbnail use movieAggregation. movieAggregation must be
	 * non-null; collectionAggregation may be null.
	 */
	public static final class MovieDetail extends DirectoryVideoDetail{
		private Aggregation movieAggregation;
        private Aggregation aggregation;
        private Aggregation collectionAggregation;
        private VideoInfo video;
        private long fileSize;

        public MovieDetail(VideoInfo video, Aggregation videoAggregation, Aggregation movieAggregation, Aggregation collectionAggregation, long fileSize) {
            this.movieAggregation = movieAggregation;
            this.aggregation = videoAggregation;
            this.collectionAggregation = collectionAggregation;
            this.video = video;
            this.fileSize = fileSize;
        }

        @Override
		public List<String> getInfos(Resources resources) {
			List<String> infos = new ArrayList<>();
            infos.add(movieAggregation.getName());
            if(collectionAggregation != null){
                infos.add(resources.getString(2131755250, collectionAggregation.getName()));
            }
            infos.addAll(getVideoInfos(resources, video, fileSize,false));
            return infos;
		}

		@Override
		public Aggregation getAggregation() {
			return aggregation;
		}

        @Override
        public Aggregation getDisplayAggregation() {
            return movieAggregation;
        }

        @Override
        public VideoInfo getVideo() {
            return video;
        }

        @Override
		public boolean isFile() {
			return true;
		}

		@Override
		public boolean isMatched() {
			return true;
		}

		@Override
		public void loadImage(RequestBuilder<Bitmap> backdrop, ImageView imageView) {
            backdrop.load(new ScrapRequest(movieAggregation, true)).into(imageView);
		}

        @Override
		public void playVideo(Activity activity) {
			PlayTool.play(activity, video, false);
		}
	}

    /**
     * Entry holding only a VideoInfo: it has no info lines, a fixed thumbnail and no match, and it
     * inherits isFile false and a null getAggregation. It overrides playVideo but not getVideo, so
     * getVideo still throws.
     */
    public static final class ErrorDetail extends DirectoryVideoDetail{

        private VideoInfo video;

        public ErrorDetail(VideoInfo video) {
            this.video = video;
        }

        @Override
        public List<String> getInfos(Resources resources) {
            return new ArrayList<>();
        }

        @Override
        public boolean isMatched() {
            return false;
        }

        @Override
        public void loadImage(RequestBuilder<Bitmap> backdrop, ImageView imageView) {
            imageView.setImageResource(2131231203);
        }

        @Override
        public void playVideo(Activity activity) {
            PlayTool.play(activity, video, false);
        }
    }

	/**
	 * Entry for a subdirectory. videoCount and matchedCount are shown exactly as given and are not
	 * recomputed from directoryVideo, so the caller must keep them consistent with the tree.
	 */
	public static final class DirectoryDetail extends DirectoryVideoDetail{
		private DirectoryVideo directoryVideo;
        private int videoCount;
        private int matchedCount;

        public DirectoryDetail(DirectoryVideo directoryVideo, int videoCount, int matchedCount){
            this.directoryVideo = directoryVideo;
            this.videoCount = videoCount;
            this.matchedCount = matchedCount;

        }

        @Override
		public List<String> getInfos(Resources resources) {
			List<String> infos = new ArrayList<>();
			infos.add(resources.getString(2131755251));
			infos.add(resources.getString(2131755259, videoCount));
            infos.add(resources.getString(2131755256, matchedCount));
			return infos;
		}

		@Override
		public boolean isMatched() {
			return false;
		}

		@Override
		public void loadImage(RequestBuilder<Bitmap> backdrop, ImageView imageView) {
			imageView.setImageResource(2131231202);
		}

        @Override
        public List<VideoInfo> getVideos() {
            // Recomputed from the current tree on every call, with backup entries skipped.
            return getDirectoryVideos(directoryVideo);
        }

        @Override
        public Aggregation getAggregation() {
            // Builds a new DirectoryAggregation on each call, so repeated calls return distinct
            // objects.
            return new DirectoryAggregation(directoryVideo);
        }
    }
	
	/**
	 * Entry that carries no data: one fixed info line and a fixed drawable. Every video and play
	 * method keeps the base default, so playVideo, getVideos and getVideo throw.
	 */
	public static final class BackDetail extends DirectoryVideoDetail{
		public BackDetail() {
		}

        @Override
		public List<String> getInfos(Resources resources) {
			List<String> infos = new ArrayList<>();
            infos.add(resources.getString(2131755249));
			return infos;
		}

		@Override
		public boolean isMatched() {
			return false;
		}

		@Override
		public void loadImage(RequestBuilder<Bitmap> backdrop, ImageView imageView) {
			imageView.setImageResource(2131231199);
		}
	}
}
