/*
 * Starts playback of scraped videos in a player chosen per device. The video's device id is looked
 * up through DatabaseManager, its URL is resolved by BrowseUtils.identify, and only a result of 0
 * leads to playback of the resolved path plus the video's uri. getIntent picks the open-with
 * Intent from DeviceModel and adds Blu-ray handling, resume position, playlist path and task
 * flags. The play variants then add audio and subtitle choices and, for seasons, skip times. List
 * playback writes the playlist text from ScrapTool to play.zplist in the private Temp directory
 * and passes that file's path.
 */
package com.selnolia.poster.scrap.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import rx.functions.Func5;
import rx.functions.Func3;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.EpisodeVideo;

import app.database.DatabaseManager;
import app.douban.parse.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import rx.schedulers.Schedulers;

import org.garrotec.tool.Toolc;

import rx.Observable;

import devices.DeviceModel;
import devices.PlayerSettings;

import selnolia.browse.BrowseUtils;
import selnolia.browse.IdentifyResult;

public class PlayTool {

    /**
     * Uses the Blu-ray folder handler when url is a directory and the plain handler otherwise,
     * then adds extras. Returns null if DeviceModel offers no Intent, and every caller then starts
     * nothing.
     */
    private static Intent getIntent(Context context, String url, int playPosition, boolean isBDMV, String list) {
        Intent intent = null;
        if (ScrapTool.isDirectory(new File(url))) {
            intent = DeviceModel.getModel(context).getBDMVOpenWith(new File(url));
        } else {
            intent = DeviceModel.getModel(context).getOpenWith(new File(url));
        }
        if (intent != null) {
            // For Blu-ray content ExoPlayer only gets the isBluray extra; otherwise, if
            // Toolc.isAppSystemInstall reports the navigation package, the Intent is redirected to
            // its home activity.
            if (isBDMV && PlayerSettings.isExoPlayer()) {
                intent.putExtra("isBluray", true);
            } else if (isBDMV && Toolc.isAppSystemInstall(context, "com.selnolia.bluraynavigation")) {
                intent.setComponent(new ComponentName("com.selnolia.bluraynavigation",
                        "com.selnolia.bluraynavigation.HomeActivity"));
            }
            // -1 means no resume position, so the extra is left out.
            if (playPosition != -1) {
                intent.putExtra("currentPosition", playPosition);
            }
            if (list != null) {
                intent.putExtra("list", list);
            }
            // NEW_TASK is needed to start an activity from a non-activity Context; CLEAR_TASK
            // makes the player open in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    /**
     * Plays from the start with no playlist and no track choices.
     */
    public static void play(Context context, String path, boolean checkBluray) {
        play(context, path, -1, checkBluray, null);
    }

    private static void play(Context context, String path, int playPosition, boolean checkBluray, String list) {
        play(context, path, playPosition, checkBluray, list, null);
    }

    private static void play(Context context, String path, int playPosition, boolean checkBluray, String list, VideoInfo videoInfo) {
        Intent intent = getIntent(context, path, playPosition, checkBluray, list);
        if (intent != null && videoInfo != null) {
            // Track indices are sent one lower than stored, so a stored audio index of 1 is sent
            // as 0.
            intent.putExtra("audio_idx", videoInfo.getAudioIndex() - 1);
            String audioPid = videoInfo.getAudioPid();
            // A pid is passed only when non-empty and not -1 or -2; otherwise only the index is
            // sent.
            if (!StringUtil.isEmpty(audioPid) && !audioPid.equals("-1") && !audioPid.equals("-2")) {
                intent.putExtra("audioPid", audioPid);
            }
            intent.putExtra("subtitle_idx", videoInfo.getSubtitleIndex() - 1);
            String subtitlePid = videoInfo.getSubtitlePid();
            if (!StringUtil.isEmpty(subtitlePid) && !subtitlePid.equals("-1") && !subtitlePid.equals("-2")) {
                intent.putExtra("subtitlePid", subtitlePid);
            }
        }


        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Like the VideoInfo variant of play, but also sends skip-opening and skip-ending times when
     * the aggregation wraps a SeasonInfo.
     */
    private static void playTv(Context context, Aggregation aggregation, String path, int playPosition, boolean checkBluray, String list, VideoInfo videoInfo) {
        Intent intent = getIntent(context, path, playPosition, checkBluray, list);
        if (intent != null) {
            // 传入片头片尾的值
            try {
                if (aggregation.getAggregation() instanceof SeasonInfo) {
                    SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                    intent.putExtra("skipOpening", seasonInfo.getSkipStartTime());
                    intent.putExtra("skipEnding", seasonInfo.getSkipEndTime());
                }
                intent.putExtra("audio_idx", videoInfo.getAudioIndex() - 1);
                String audioPid = videoInfo.getAudioPid();
                if (!StringUtil.isEmpty(audioPid) && !audioPid.equals("-1") && !audioPid.equals("-2")) {
                    intent.putExtra("audioPid", audioPid);
                }
                intent.putExtra("subtitle_idx", videoInfo.getSubtitleIndex() - 1);
                String subtitlePid = videoInfo.getSubtitlePid();
                if (!StringUtil.isEmpty(subtitlePid) && !subtitlePid.equals("-1") && !subtitlePid.equals("-2")) {
                    intent.putExtra("subtitlePid", subtitlePid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.startActivity(intent);
        }
    }

    public static void play(Context context, Aggregation aggregation, boolean checkBluray) {
        // The aggregation must wrap a VideoInfo or the cast fails.
        VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
        play(context, videoInfo, checkBluray);
    }

    public static void play(Context context, VideoInfo videoInfo, boolean checkBluray) {
        // combineLatest over three single-value sources emits once, and subscribeOn runs the
        // database read, identify and launch on a new thread instead of the caller's. The returned
        // 0 is not used.
        Observable
                .combineLatest(
                        Observable.just(context),
                        Observable.just(videoInfo),
                        Observable.just(checkBluray),
                        new Func3<Context, VideoInfo, Boolean, Integer>() {
                            @Override
                            public Integer call(Context context, VideoInfo videoInfo, Boolean checkBluray) {
                                IdentifyResult identifyResult = BrowseUtils.identify(context,
                                        BrowseUtils.urlToIdentifier(DatabaseManager.getSession().getDeviceInfoDao()
                                                .load(Long.valueOf(videoInfo.getDeviceId())).getUrl()));
                                // Any non-zero identify result ends the call without playing.
                                if (identifyResult.getResult() == 0) {
                                    play(context, identifyResult.getPath() + videoInfo.getUri(),
                                            videoInfo.getSuggestPlayPosition(), checkBluray, null, videoInfo);
                                }
                                return 0;
                            }
                        }
                ).subscribeOn(Schedulers.newThread())
                .subscribe();
    }

    /**
     * With no episode list, position indexes the aggregation's own children.
     */
    public static void play(Context context, Aggregation aggregation, boolean checkBluray, int position) {
        playForList(context, aggregation, null, checkBluray, position);
    }

    /**
     * position indexes the episode list; the Blu-ray check is always off here.
     */
    public static void play(Context context, Aggregation aggregation, List<EpisodeVideo> list, int position) {
        playForList(context, aggregation, list, false, position);
    }

    private static void playForList(Context context, Aggregation aggregation, List<EpisodeVideo> list, boolean checkBluray, int position) {
        Observable
                .combineLatest(
                        Observable.just(context),
                        Observable.just(aggregation),
                        Observable.just(list),
                        Observable.just(checkBluray),
                        Observable.just(position),
                        new Func5<Context, Aggregation, List<EpisodeVideo>, Boolean, Integer, Integer>() {
                            @Override
                            public Integer call(Context context, Aggregation aggregation, List<EpisodeVideo> list, Boolean checkBluray, Integer position) {
                                VideoInfo videoInfo = null;
                                // The video comes from the aggregation's child or from the
                                // EpisodeVideo at position; either must wrap a VideoInfo.
                                if (list == null) {
                                    videoInfo = (VideoInfo) aggregation.getAggregations().get(position).getAggregation();
                                } else {
                                    videoInfo = (VideoInfo) list.get(position).getVideo().getAggregation();
                                }

                                IdentifyResult identifyResult = BrowseUtils.identify(context,
                                        BrowseUtils.urlToIdentifier(DatabaseManager.getSession().getDeviceInfoDao()
                                                .load(Long.valueOf(videoInfo.getDeviceId())).getUrl()));
                                if (identifyResult.getResult() == 0) {
                                    String playUrl = identifyResult.getPath() + videoInfo.getUri();
                                    // 写入需要播放的列表
                                    String playList = null;
                                    // A playlist is built only from a non-empty source; otherwise
                                    // playListUrl stays null and no list extra is added.
                                    if (list == null) {
                                        if (aggregation.getAggregations().size() > 0) {
                                            playList = ScrapTool.toPlayList(context, aggregation, position);
                                        }
                                    } else {
                                        if (list.size() > 0) {
                                            playList = ScrapTool.toPlayList(context, aggregation, list, position);
                                        }
                                    }
                                    String playListUrl = null;
                                    if (playList != null) {
                                        // FileWriter truncates by default, so each call replaces
                                        // the previous playlist in the same file.
                                        File cache = context.getDir("Temp", Context.MODE_PRIVATE);
                                        File playFile = new File(cache, "play.zplist");
                                        try {
                                            FileWriter fileWriter = new FileWriter(playFile);
                                            fileWriter.write(playList);
                                            fileWriter.flush();
                                            fileWriter.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        playListUrl = playFile.getPath();
                                    }
                                    // playTv is used so that season skip times reach the player as
                                    // well.
                                    playTv(context, aggregation, playUrl, videoInfo.getSuggestPlayPosition(), checkBluray, playListUrl, videoInfo);

                                }
                                return 0;
                            }
                        })
                .subscribeOn(Schedulers.newThread())
                .subscribe();
    }

    /**
     * Same as the four-argument form with poster fetching on.
     */
    public static void playForMovieList(Context context, List<Aggregation> list, int position) {
        playForMovieList(context, list, position, true);
    }

    /**
     * Same as the four-argument form with poster fetching off.
     */
    public static void playForMovieListWithoutPoster(Context context, List<Aggregation> list, int position) {
        playForMovieList(context, list, position, false);
    }

    /**
     * Unlike playForList this runs entirely on the calling thread, database load and identify
     * included. The first aggregation supplies the video, with position indexing its children,
     * while the whole list and fetchPoster go to ScrapTool.toPlayMovieList. An empty list returns
     * at once, and Blu-ray handling is always off.
     */
    public static void playForMovieList(Context context, List<Aggregation> list, int position, boolean fetchPoster) {
        if (list.size() <= 0) {
            return;
        }
        Aggregation aggregations = list.get(0);
        aggregations.getName();
        VideoInfo videoInfo = null;
        videoInfo = (VideoInfo) aggregations.getAggregations().get(position).getAggregation();

        IdentifyResult identifyResult = BrowseUtils.identify(context,
                BrowseUtils.urlToIdentifier(DatabaseManager.getSession().getDeviceInfoDao()
                        .load(Long.valueOf(videoInfo.getDeviceId())).getUrl()));
        if (identifyResult.getResult() == 0) {
            String playUrl = identifyResult.getPath() + videoInfo.getUri();
            String playList = null;
            if (list.size() > 0) {
                playList = ScrapTool.toPlayMovieList(context, list, position, fetchPoster);
            }
            String playListUrl = null;
            // Same file as playForList uses, so the two overwrite each other's playlist.
            if (playList != null) {
                File cache = context.getDir("Temp", Context.MODE_PRIVATE);
                File playFile = new File(cache, "play.zplist");
                try {
                    FileWriter fileWriter = new FileWriter(playFile);
                    fileWriter.write(playList);
                    fileWriter.flush();
                    fileWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playListUrl = playFile.getPath();
            }
            playTv(context, aggregations, playUrl, videoInfo.getSuggestPlayPosition(), false, playListUrl, videoInfo);

        }
    }
}
