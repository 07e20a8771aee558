/*
 * Popup listing audio tracks. The track at audioIndex is marked as selected and scrolled into
 * view. The constructor stores the list and index, then builds the whole view. Tapping a row
 * reports that item and its position to the listener and closes the popup.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selnolia.poster.adapter.AudioSubtitleAdapter;
import com.selnolia.poster.bean.AudioSubtitleInfo;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;
import org.garrotec.widget.old.SnapRecyclerView;

public class MediaChooseAudioPopWindow extends PopupWindow implements BaseRecyclerAdapter.OnItemClickListener<AudioSubtitleInfo> {
    private Context context;
    private SnapRecyclerView list;
    /**
     * The empty list is replaced in the constructor, and the adapter is given that same reference.
     */
    private List<AudioSubtitleInfo> audioList = new ArrayList<>();
    private OnAudioChoosedListener onAudioChoosedListener;
    private AudioSubtitleAdapter audioAdapter;
    /**
     * Used for both the first selection and the scroll target; this class does not check its
     * range.
     */
    private int audioIndex;

    public MediaChooseAudioPopWindow(Context context, List<AudioSubtitleInfo> audioList, int audioIndex) {
        super(context);
        this.context = context;
        this.audioList = audioList;
        this.audioIndex = audioIndex;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2131558695, null);
        setContentView(view);
        // Square popup, 180 dp on each side, converted to pixels for the current screen.
        setWidth(PosterUtils.dp2px(context, 180));
        setHeight(PosterUtils.dp2px(context, 180));
        // Being focusable and touchable outside, with a background drawable set, lets a tap
        // outside or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        audioAdapter = new AudioSubtitleAdapter(context);
        list = view.findViewById(2131362392);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(linearLayoutManager);
        list.setAdapter(audioAdapter);
        audioAdapter.setOnItemClickListener(this);
        audioAdapter.setList(audioList);
        audioAdapter.setSelectPosition(audioIndex);
        // The list comes from findViewById, so the scroll is skipped if the layout has no such
        // view.
        if (list != null) {
            // Posted so the scroll runs after the list has been laid out. The selection is applied
            // again, and any exception is printed and ignored so the popup still appears.
            list.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        list.smoothScrollToPosition(audioIndex);
                        if (audioAdapter != null) {
                            audioAdapter.setSelectPosition(audioIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    @Override
    public void onItemClick(View v, List<AudioSubtitleInfo> parent, int position) {
        // The position indexes the list the adapter passes in, which is the one given to setList.
        if (onAudioChoosedListener != null) {
            onAudioChoosedListener.onChoosed(parent.get(position), position);
        }
        dismiss();
    }

    public void setOnAudioChoosedListener(OnAudioChoosedListener onAudioChoosedListener) {
        this.onAudioChoosedListener = onAudioChoosedListener;
    }

    /**
     * Drops below the anchor with its left edge aligned to the anchor's left edge, 5 dp lower.
     */
    public void showBottomCenter(View view) {
        showAsDropDown(view, 0, PosterUtils.dp2px(context, 5));
    }

    public interface OnAudioChoosedListener {
        void onChoosed(AudioSubtitleInfo audioInfo, int position);
    }
}
