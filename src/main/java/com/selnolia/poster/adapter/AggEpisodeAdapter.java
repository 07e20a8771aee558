/*
 * Binds aggregations to RecyclerView rows, inflating item_agg_episode for each row and showing
 * each name in agg_name. Selection lives in one view reference, not in the data, and
 * setSelectedItem moves it between row views.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.ArrayList;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class AggEpisodeAdapter extends BaseRecyclerAdapter<Aggregation, AggEpisodeAdapter.AggEpisodeViewHolder> {

	private View selectedItem = null;

	/**
	 * Clears the previous view's selected state before marking the new one, so at most one view is
	 * selected through this method.
	 */
	public void setSelectedItem(View item) {
		if (selectedItem != null) {
			selectedItem.setSelected(false);
		}
		item.setSelected(true);
		selectedItem = item;
	}

	@Override
	public AggEpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AggEpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agg_episode, parent, false));
	}

	@Override
	public void onBindViewHolder(AggEpisodeViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		Aggregation aggregation = getItem(position);
		holder.name.setText(aggregation.getName());
	}

	/**
	 * A null list or one child gives false; only two or more children count as episodes.
	 */
	public boolean hasEpisodes(Aggregation aggregation) {
		ArrayList<Aggregation> aggregations = aggregation.getAggregations();
		return aggregations != null && aggregations.size() > 1;
	}

	static class AggEpisodeViewHolder extends RecyclerView.ViewHolder {
		private final TextView name;

		AggEpisodeViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.agg_name);
		}
	}
}
