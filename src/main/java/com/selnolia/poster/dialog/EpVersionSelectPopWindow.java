/*
 * Shows a drop-down popup that lists the keys of a path-to-episode-videos map as selectable
 * versions, with the current path highlighted. The constructor builds the whole view, so the map,
 * the selected path and the width-source view must be ready at construction. Clicking a row
 * reports the chosen path and its index to OnPathSelectListener and then dismisses the popup.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.garrotec.api.R;
import com.selnolia.poster.adapter.TextChoiceAdapter;
import com.selnolia.poster.scrap.bean.EpisodeVideo;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;
import org.garrotec.widget.old.SnapRecyclerView;

public class EpVersionSelectPopWindow extends PopupWindow implements BaseRecyclerAdapter.OnItemClickListener<String> {
    private Context context;
    private TextChoiceAdapter audioAdapter;
    private Map<String, List<EpisodeVideo>> episodeVideosGroupByPath;
    private String selectPath;
    private SnapRecyclerView list;
    private OnPathSelectListener onAudioChoosedListener;
    private View view;

    public EpVersionSelectPopWindow(Context context, Map<String, List<EpisodeVideo>> episodeVideosGroupByPath, String selectPath, View view) {
        super(context);
        this.context = context;
        this.episodeVideosGroupByPath = episodeVideosGroupByPath;
        this.selectPath = selectPath;
        this.view = view;
        initView();
    }

    private void initView(){
        View popupWindow = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ep_version_select_pop, null);

        setContentView(popupWindow);
        // The width follows the passed view's current width, so that view must already be laid
        // out; a view that has not been measured yet gives 0.
        setWidth(PosterUtils.dp2px(context, PosterUtils.px2dp(context, this.view.getWidth())));
        setHeight(PosterUtils.dp2px(context, 180f));

        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background combined with outside-touchable lets touches outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        audioAdapter = new TextChoiceAdapter(context);
        list = popupWindow.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(audioAdapter);
        audioAdapter.setOnItemClickListener(this);
        List<String> audios = new ArrayList<>();
        // Row order follows the map's key iteration order. Only the keys are shown, not the
        // episode lists themselves.
        audios.addAll(episodeVideosGroupByPath.keySet());
        audioAdapter.setList(audios);
        audioAdapter.setSelectPosition(selectPath);
        if (list != null)
            list.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (audioAdapter != null)
                            audioAdapter.setSelectPosition(selectPath);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
    }


    @Override
    public void onItemClick(View view, List<String> list, int position) {
        if (onAudioChoosedListener != null){
            // The listener is called before dismiss, and the position is the index within the key
            // list.
            onAudioChoosedListener.onChoosed(list.get(position), position);
        }
        dismiss();
    }

    public interface OnPathSelectListener{
        void onChoosed(String path, int position);
    }

    public void setOnAudioChoosedListener(OnPathSelectListener onAudioChoosedListener) {
        this.onAudioChoosedListener = onAudioChoosedListener;
    }

    public void showBottomCenter(View parent){
        // Anchors the popup below parent, shifted down by 5 dp.
        showAsDropDown(parent, 0, PosterUtils.dp2px(context, 5));
    }
}
