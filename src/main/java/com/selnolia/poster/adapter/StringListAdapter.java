/*
 * Shows strings held by BaseRecyclerAdapter, each row with a label and a delete button. Only a
 * button click is reported, passing the holder's current adapter position to an optional
 * OnDeleteListener. The adapter itself removes nothing. Focus on a row toggles its label's
 * selected state.
 */
package com.selnolia.poster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;

/** 包含文本和删除按钮的适配器 */
public class StringListAdapter
    extends BaseRecyclerAdapter<String, StringListAdapter.DeleteViewHolder> {

  private OnDeleteListener deleteListener = null;

  @Override public void onBindViewHolder(DeleteViewHolder holder, int position) {
    DeleteListener listener = new DeleteListener(holder);
    // The click listener goes on the delete button and the focus listener on the whole row, so a
    // click on the row outside the button reports nothing.
    holder.deleteButton.setOnClickListener(listener);
    holder.itemView.setOnFocusChangeListener(listener);
    holder.label.setText(getItem(position));
  }

  @Override public DeleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new DeleteViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.recycler_item_string, parent, false));
  }

  public void setOnDeleteListener(OnDeleteListener listener) {
    deleteListener = listener;
  }

  class DeleteViewHolder extends RecyclerView.ViewHolder {
    private TextView label;
    private ImageButton deleteButton;

    DeleteViewHolder(View view) {
      super(view);
      label = view.findViewById(R.id.label);
      deleteButton = view.findViewById(R.id.delete);
    }
  }

  private class DeleteListener implements View.OnClickListener, View.OnFocusChangeListener {
    private DeleteViewHolder holder;

    DeleteListener(DeleteViewHolder holder) {
      this.holder = holder;
    }

    @Override public void onClick(View view) {
      if (deleteListener != null) {
        // The position is read at click time, so it stays correct after earlier rows are removed
        // and the positions shift.
        deleteListener.delete(holder.getAdapterPosition());
      }
    }

    @Override public void onFocusChange(View view, boolean hasFocus) {
      holder.label.setSelected(hasFocus);
    }
  }

  /**
   * Receives the adapter position of the row whose delete button was clicked.
   */
  public interface OnDeleteListener {
    void delete(int position);
  }
}
