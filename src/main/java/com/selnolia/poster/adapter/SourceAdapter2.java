package com.selnolia.poster.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.databinding.ItemSourceAddBinding;
import com.selnolia.poster.databinding.ItemSourceBinding;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.tool.PathTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.filter.ListChangeResult;
import app.scrape.ScrapePipeline;

/**
 * The sources screen: one row per source, then one row that adds a source. View type 0 is a
 * source and 1 the add row. While in scan mode, the rows show the progress of the scrape record
 * last passed to update.
 */
public class SourceAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SOURCE = 0;
    private static final int TYPE_ADD = 1;

    private List<SourceInfo> sources = new ArrayList<>();
    private SourceAdapterListener listener;
    private final PathTool pathTool;
    private final Context context;
    private boolean scanMode = false;
    private ScrapePipeline record;
    /**
     * The source that was scanning at the last update, so its row is redrawn once it stops.
     */
    private SourceInfo scanningSource;

    public interface SourceAdapterListener {
        void onSource(SourceInfo source);

        void onSourceFocus(View view, int position, boolean hasFocus);

        boolean onSourceKey(View v, int position, int keyCode, KeyEvent event);

        void onAddSource();
    }

    /**
     * The same rows serve the list and the grid; the caller picks the layout manager.
     */
    public SourceAdapter2(Context context, boolean grid) {
        this.context = context;
        pathTool = new PathTool(context);
    }

    public void setListener(SourceAdapterListener listener) {
        this.listener = listener;
    }

    public void setSources(List<SourceInfo> sources) {
        this.sources = sources;
        notifyDataSetChanged();
    }

    /**
     * Animates removals and insertions only when the old list was not empty. The add row follows
     * the sources, so its position moves with them.
     */
    public void setSources(ListChangeResult<SourceInfo> result) {
        if (result.isDoAnimation() && this.sources.size() > 0) {
            this.sources = result.getList();
            for (Integer position : result.getRemovedPositions()) {
                notifyItemRemoved(position);
            }
            for (Integer position : result.getInsertPositions()) {
                notifyItemInserted(position);
            }
        } else {
            this.sources = result.getList();
            notifyDataSetChanged();
        }
    }

    public List<SourceInfo> getSources() {
        return sources;
    }

    public SourceInfo getSource(int position) {
        return sources.get(position);
    }

    /**
     * Redraws the row of the source with the same key id, if it is listed.
     */
    public void notifySourceChanged(SourceInfo source) {
        int position = indexOf(source);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void enterScanMode() {
        scanMode = true;
        notifyItemRangeChanged(0, sources.size());
    }

    public void exitScanMode() {
        scanMode = false;
        record = null;
        scanningSource = null;
        notifyItemRangeChanged(0, sources.size());
    }

    /**
     * Redraws the row of the source being scraped, and the row of the one scraped before it when
     * the record has moved on.
     */
    public void update(ScrapePipeline record) {
        this.record = record;
        SourceInfo current = record.getSource();
        if (scanningSource != null && (current == null || current.getKeyId() != scanningSource.getKeyId())) {
            notifySourceChanged(scanningSource);
        }
        scanningSource = current;
        if (current != null) {
            notifySourceChanged(current);
        }
    }

    private int indexOf(SourceInfo source) {
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).getKeyId() == source.getKeyId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < sources.size() ? TYPE_SOURCE : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        return sources.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_SOURCE) {
            return new SourceViewHolder(ItemSourceBinding.inflate(inflater, parent, false));
        }
        return new AddViewHolder(ItemSourceAddBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemListener itemListener = new ItemListener(holder);
        holder.itemView.setOnClickListener(itemListener);
        holder.itemView.setOnFocusChangeListener(itemListener);
        holder.itemView.setOnKeyListener(itemListener);
        if (holder instanceof SourceViewHolder) {
            bindSource(((SourceViewHolder) holder).binding, sources.get(position));
        }
    }

    private void bindSource(ItemSourceBinding view, SourceInfo source) {
        boolean reachable = source.isConnect() && source.isExist();
        view.name.setText(source.getName());
        // Matched over total, for example "12/30".
        view.videoNumber.setText(String.format(Locale.getDefault(), "%d/%d",
                source.getMatchedCount(), source.getVideoIds().size()));
        view.infoA.setText(pathTool.getSourcePath(source));
        view.infoA.setEnabled(reachable);
        // The time of the last scan; -1 means the source was never scanned.
        view.infoB.setText(source.getUpdateTime() > 0
                ? DateFormat.getDateFormat(context).format(source.getUpdateTime()) : "");

        view.scanProgress.setVisibility(View.GONE);
        view.matchProgress.setVisibility(View.GONE);
        if (scanMode && record != null && record.isScanning(source)) {
            int scan = (int) (record.getScanProgress() * 100);
            view.scanProgress.setProgress(scan);
            view.scanProgress.setVisibility(View.VISIBLE);
            int videoNumber = record.getVideoNumber();
            if (videoNumber > 0) {
                view.matchProgress.setProgress(record.getMatchedNumber() * 100 / videoNumber);
                view.matchProgress.setVisibility(View.VISIBLE);
            }
            view.status.setText(String.format(Locale.getDefault(), "%d%%", scan));
        } else if (scanMode && record != null && record.isWaiting(source)) {
            view.status.setText(R.string.source_scan_waiting);
        } else if (!reachable) {
            view.status.setText(R.string.source_disconnected);
        } else {
            view.status.setText("");
        }
    }

    static class SourceViewHolder extends RecyclerView.ViewHolder {
        private final ItemSourceBinding binding;

        SourceViewHolder(ItemSourceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(ItemSourceAddBinding binding) {
            super(binding.getRoot());
        }
    }

    /**
     * Reads the holder's position when the event comes, so rows moved by an insert report where
     * they are now.
     */
    private class ItemListener implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
        private final RecyclerView.ViewHolder holder;

        ItemListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (getItemViewType(position) == TYPE_SOURCE) {
                listener.onSource(sources.get(position));
            } else {
                listener.onAddSource();
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.setSelected(hasFocus);
            if (listener != null) {
                listener.onSourceFocus(v, holder.getAdapterPosition(), hasFocus);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return listener != null && listener.onSourceKey(v, holder.getAdapterPosition(), keyCode, event);
        }
    }
}
