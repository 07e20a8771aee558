/*
 * Collects audio and subtitle entries for a video off the main thread and hands them to a listener
 * on it. It starts from the list AudioSubtitleTool returns for the video info. When fetchOnline is
 * false, it adds subtitles for the given path returned by an HTTP service on this device's own
 * address. The execute arguments are ignored; all input comes from the constructor.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.selnolia.poster.bean.AudioSubtitleInfo;
import com.selnolia.poster.bean.DataDTO;
import com.selnolia.poster.bean.SubtitleResult;
import com.selnolia.poster.scrap.aggregation.VideoInfo;

import java.net.URLEncoder;
import java.util.List;

import app.douban.parse.StringUtil;

import org.garrotec.tool.Toolc;

import app.net.NetUtils;

public class SubtitleLoader extends AsyncTask<String, Integer, List<AudioSubtitleInfo>> {

    private Context context;
    private String path;
    private VideoInfo videoInfo;
    private OnSubtitleInfoLoadListener listener;
    private boolean fetchOnline;

    public SubtitleLoader(Context context, String path, VideoInfo videoInfo, boolean fetchOnline) {
        this.context = context;
        this.path = path;
        this.videoInfo = videoInfo;
        this.fetchOnline = fetchOnline;
    }

    @Override
    protected List<AudioSubtitleInfo> doInBackground(String... strings) {
        List<AudioSubtitleInfo> list = AudioSubtitleTool.getMediaInfoSubTitleInfoList(context, videoInfo);
        if (!fetchOnline) {
            try {
                // The path is URL-encoded as UTF-8 so spaces and reserved characters stay one
                // query value; any network or parse failure is logged and the base list is still
                // returned.
                String data = Toolc.httpGet("http://" + NetUtils.getSelfAddress(context) + ":9529/SelnoliaVideoPlay/getNewSelnoliaSubtitles?path=" + URLEncoder.encode(path, "UTF-8"));
                if (!StringUtil.isEmpty(data)) {
                    SubtitleResult result = new Gson().fromJson(data, SubtitleResult.class);
                    if (result != null) {
                        List<DataDTO> dataDTOS = result.getData();
                        if (dataDTOS != null && !dataDTOS.isEmpty()) {
                            for (DataDTO dataDTO : dataDTOS) {
                                // Each returned item is added with its md5 and title, so the list
                                // from AudioSubtitleTool must accept additions.
                                list.add(new AudioSubtitleInfo(dataDTO.getMd5(), dataDTO.getTitle(), 2, 2));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<AudioSubtitleInfo> list) {
        super.onPostExecute(list);
        if (listener != null) {
            // Runs on the main thread; if no listener has been set by then, the result is dropped.
            listener.onLoaded(list);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface OnSubtitleInfoLoadListener {
        void onLoaded(List<AudioSubtitleInfo> list);
    }

    public void setOnSubtitleInfoLoadListener(OnSubtitleInfoLoadListener listener) {
        this.listener = listener;
    }
}
