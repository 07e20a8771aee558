/*
 * Loads media info for one video file through MediaInfoLoader and, once it is loaded, continues on
 * the fragment's handler. There it hides the progress dialog, stores the media JSON and tag on the
 * VideoInfo, and saves it through the aggregation presenter. It then flags subtitles for reloading
 * and refreshes the audio and subtitle display before opening the popup chosen by type.
 */
package com.selnolia.poster.fragment.home;

import com.selnolia.poster.scrap.aggregation.VideoInfo;

import app.scrap.guess.MediaInfoLoader;

class MediaInfoLoadTask implements Runnable {
    final ListPosterFragment fragment;
    final String path;
    final VideoInfo videoInfo;
    final int type;
    @Override
    public void run() {
        MediaInfoLoader task = new MediaInfoLoader(path, videoInfo);
        task.setOnMediaInfoLoadedListener(new MediaInfoLoader.OnMediaInfoLoadedListener() {
            @Override
            public void onLoaded(MediaInfoLoader.MediaInfoResult mediaInfoBean) {
                // All fragment and view work from the result is posted to fragment.mHandler rather
                // than run inside the listener callback.
                fragment.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.dismissProgressDialog();
                        videoInfo.setMediaJson(mediaInfoBean.getMediaInfo());
                        videoInfo.setMediaJsonTag(mediaInfoBean.getTag());
                        fragment.mAggregationPresenter.async()
                                .updateVideoInfoAllEp(fragment.mAggregation, videoInfo, 1);
                        fragment.isNeedLoadSub = true;
                        // Type 1 opens the audio track popup, any other the subtitle popup
                        fragment.updateAudioAndSubTitleDisplay(videoInfo, new ListPosterFragment.OnSubtitleLoadListener() {
                            @Override
                            public void onLoadSuccess() {
                                if (type == 1) {
                                    fragment.showAudioPopWindow();
                                }else {
                                    fragment.showSubtitlePopwindow();
                                }
                            }
                        });
                    }
                });
            }
        });
        // Loading starts only here, after the listener is in place.
        task.execute(path);
    }

    MediaInfoLoadTask(ListPosterFragment fragment, String path, VideoInfo videoInfo, int type) {
        this.fragment = fragment;
        this.path = path;
        this.videoInfo = videoInfo;
        this.type = type;
    }
}
