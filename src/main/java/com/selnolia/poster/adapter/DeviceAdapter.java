/*
 * Lists devices in a focusable RecyclerView whose list is held by BaseRecyclerAdapter. A device
 * without an id appears as the "add device" entry, and every other device shows a path built from
 * its id and URL. Focus changes mark the detail text selected and fade a focus overlay through one
 * shared animator.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.garrotec.api.R;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.tool.ViewFadeAnimator;

import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class DeviceAdapter extends BaseRecyclerAdapter<DeviceInfo, DeviceAdapter.DeviceViewHolder> {
   class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subtitle;
        private TextView detail;
        private View focusView;

        DeviceViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
            detail = v.findViewById(R.id.detail);
            focusView = v.findViewById(R.id.focus);
        }
    }

    /**
     * Built from the constructor's context; turns a device id and URL into the title shown on the
     * row.
     */
    private PathTool pathTool;
    /**
     * One animator instance drives the focus overlay of every row.
     */
    private ViewFadeAnimator animator = new ViewFadeAnimator();

    public DeviceAdapter(Context context, List<DeviceInfo> list) {
        super(list);
        pathTool = new PathTool(context);
    }

    @Override
    protected void onItemFocusChange(View view, DeviceViewHolder holder, boolean hasFocus) {
        super.onItemFocusChange(view, holder, hasFocus);
        holder.detail.setSelected(hasFocus);
        animator.anim(holder.focusView, hasFocus);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DeviceInfo info = getItem(position);
        // A null id marks the placeholder row for adding a new device rather than a real device.
        if (null == info.getId()) {
            holder.title.setText(R.string.add_device);
        } else {
            // The id is prefixed with "d" before it is passed to urlToPath along with the device
            // URL.
            holder.title.setText(pathTool.urlToPath("d" + info.getId(), info.getUrl()));
        }
        // Detail and subtitle are hidden on every bind, so only the title is visible in each row.
        holder.detail.setVisibility(View.GONE);
        holder.subtitle.setVisibility(View.GONE);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device, parent, false));
    }
}
