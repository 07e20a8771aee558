package com.selnolia.poster.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.selnolia.poster.databinding.DialogMediaInfoBinding;
import com.selnolia.poster.main.FullScreenActivity;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.tool.PathTool;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.database.DatabaseManager;
import app.scrap.guess.MediaInfoLoader;

/**
 * Shows the stored media info of one video, field by field, as read from the file (MediaInfo or
 * BDInfo JSON). Refresh reads the file again and stores the result. The caller sets the static
 * fields just before starting this activity and passes the title under "title".
 */
public class MediaInfoDialog extends FullScreenActivity {
    public static Aggregation aggregation;
    public static VideoInfo videoInfo;

    private DialogMediaInfoBinding mView;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = DialogMediaInfoBinding.inflate(getLayoutInflater());
        setContentView(mView.getRoot());
        mView.title.setText(getIntent().getStringExtra("title"));
        mView.infoLayout.setColumnCount(2);
        mView.refresh.setOnClickListener(v -> load(true));
        load(TextUtils.isEmpty(videoInfo.getMediaJson()));
    }

    /**
     * Finds the video's path off the main thread, and with readFile also reads its media info
     * again and saves it on the video.
     */
    private void load(boolean readFile) {
        final VideoInfo video = videoInfo;
        mView.loadProgress.setVisibility(View.VISIBLE);
        new Thread(() -> {
            if (mPath == null) {
                mPath = new PathTool(this).getVideoAbsolutePath(video);
            }
            if (readFile && mPath != null) {
                MediaInfoLoader.MediaInfoResult result = MediaInfoLoader.getMediaInfoFromPath(this, mPath);
                if (result != null) {
                    video.setMediaJsonTag(result.getTag());
                    video.setMediaJson(result.getMediaInfo());
                    DatabaseManager.getSession().getVideoInfoDao().update(video);
                }
            }
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                mView.path.setText(mPath);
                show(video.getMediaJson());
                mView.loadProgress.setVisibility(View.GONE);
            });
        }).start();
    }

    private void show(String json) {
        GridLayout grid = mView.infoLayout;
        grid.removeAllViews();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            Object value = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json);
            addValue(grid, null, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mView.svLayout.scrollTo(0, 0);
    }

    /**
     * A plain value is one row, name then value. An object lists its fields; a track object first
     * gets a heading row with its type ("@type" in MediaInfo, "type" in BDInfo). An array lists
     * its elements under the same name.
     */
    private void addValue(GridLayout grid, String name, Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            String type = object.optString("@type", object.optString("type", null));
            if (type != null) {
                addRow(grid, type, "");
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!key.equals("@type") && !key.equals("type")) {
                    addValue(grid, key, object.opt(key));
                }
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                addValue(grid, name, array.opt(i));
            }
        } else if (name != null && value != null && value != JSONObject.NULL) {
            addRow(grid, name, String.valueOf(value));
        }
    }

    private void addRow(GridLayout grid, String name, String value) {
        TextView nameView = new TextView(this);
        nameView.setText(name);
        TextView valueView = new TextView(this);
        valueView.setText(value);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        nameView.setPadding(0, 0, padding, 0);
        grid.addView(nameView);
        grid.addView(valueView);
    }
}
