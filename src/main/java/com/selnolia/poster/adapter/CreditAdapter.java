/*
 * Shows a list of credited people, with each row showing a name, a role and an image that Glide
 * loads from a ScrapRequest built from the credit's aggregation. The constructor reads the person
 * icon size from resources once. It uses that size to build image options shared by every row (a
 * placeholder, a fixed override size and a CornerTransform of 6) and a base URL from the theater's
 * TMDB configuration. setCredits either takes the incoming list as it is or merges it with the
 * current list by aggregation id. Clicks report the credit at the holder's current position to an
 * optional OnCreditListener.
 */
package com.selnolia.poster.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import app.poster.CornerTransform;
import app.poster.ImageLoader;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import com.bumptech.glide.request.RequestOptions;
import api.net.ImageConfiguration;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.CreditAggregation;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.ArrayList;

/** 演职人员的适配器 */
public class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.CreditViewHolder> {
  /**
   * Starts empty, so the first setCredits call takes its list without merging.
   */
  private ArrayList<CreditAggregation> credits = new ArrayList<>(0);
  private final RequestOptions imageOptions;
  private OnCreditListener creditListener = null;
  private final String baseUrl;
  private RequestManager requestManager;
  public CreditAdapter(Context context) {
    int windowWidth = context.getResources().getDimensionPixelOffset(R.dimen.person_icon_width);
    int windowHeight = context.getResources().getDimensionPixelOffset(R.dimen.person_icon_height);
    requestManager = ImageLoader.with(context);
    ImageConfiguration configuration = HomeTheater.getTheater().getConfig().getTmdbConfig();
    // Joins the configured base URL with the poster size that ScrapTool picks for the icon width.
    this.baseUrl = configuration.getBaseUrl() + ScrapTool.findBestImageSize(configuration.getPosterSizes(), windowWidth);
    this.imageOptions = PosterRequests.newOptions().placeholder(R.drawable.person_default).override(windowWidth, windowHeight).transform(new CornerTransform(6));
  }

  /**
   * When the adapter is empty, it keeps the caller's list itself. Otherwise both lists go into a
   * LongSparseArray keyed by aggregation id, and the list put in second wins on a duplicate id.
   * With ifExistCast true the incoming entries win; with false the existing ones win. The result
   * is ordered by ascending id, not by the original order: for example, existing ids [5, 2] and
   * incoming ids [2, 9] with true give rows 2 (incoming), 5 and 9.
   */
  public void setCredits(ArrayList<CreditAggregation> credits, boolean ifExistCast) {
    if(this.credits.size() > 0){
      LongSparseArray<CreditAggregation> items = new LongSparseArray<>();
      ArrayList<CreditAggregation> newData;
      if(ifExistCast) {
        newData = credits;
        credits = this.credits;
      }else{
        newData = this.credits;
      }
      for(CreditAggregation data : credits){
        items.put(data.getAggregation().getId(), data);
      }
      for (CreditAggregation data : newData){
        items.put(data.getAggregation().getId(), data);
      }
      ArrayList<CreditAggregation> temp = new ArrayList<>();
      for (int i = 0; i < items.size(); i++){
        temp.add(items.valueAt(i));
      }
      this.credits = temp;
    }else{
      this.credits = credits;
    }
    notifyDataSetChanged();
  }

  /**
   * Each bind attaches new click, key and focus listeners, so a recycled row never reports a
   * credit it showed before.
   */
  @SuppressLint("SetTextI18n") @Override public void onBindViewHolder(CreditViewHolder holder, int position) {
    CreditAggregation data = this.credits.get(position);
    holder.name.setText(data.getName());
    holder.role.setText(data.getRole());
    // Calling into on a recycled ImageView replaces any Glide load still pending for it, so an
    // earlier row's image cannot land here.
    ScrapRequest request = new ScrapRequest(data.getAggregation(), true);
    requestManager.load(request).apply(imageOptions).into(holder.icon);
    CreditClickListener listener = new CreditClickListener(holder);
    holder.container.setOnClickListener(listener);
    holder.container.setOnKeyListener(listener);
    holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener(){
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        holder.name.setSelected(hasFocus);
        holder.role.setSelected(hasFocus);
      }
    });
  }

  @Override public CreditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CreditViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_credit, parent, false));
  }

  @Override public int getItemCount() {
    return credits.size();
  }

  public void setOnCreditListener(OnCreditListener listener) {
    this.creditListener = listener;
  }

  public interface OnCreditListener {
    void onCredit(View view, CreditAggregation data);
  }

  class CreditViewHolder extends RecyclerView.ViewHolder {
    private final View container;
    private final ImageView icon;
    private final TextView name;
    private final TextView role;
    CreditViewHolder(View view) {
      super(view);
      container = view.findViewById(R.id.container);
      // The icon id comes from the org.garrotec.api R class, not from this app's R.
      icon = view.findViewById(org.garrotec.api.R.id.icon);
      name = view.findViewById(R.id.label);
      role = view.findViewById(R.id.role);
    }
  }

  private class CreditClickListener implements View.OnClickListener, View.OnKeyListener {
    private CreditViewHolder holder;
    public CreditClickListener(CreditViewHolder holder) {
      this.holder = holder;
    }
    @Override public void onClick(View view) {
      if (creditListener != null) {
        // The position is read at click time, so it follows any moves since the last bind;
        // NO_POSITION means the row has no current position, and the click is dropped.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
          return;
        }
        creditListener.onCredit(view, credits.get(position));
      }
    }

    /**
     * Always returns false, so every key event keeps its default handling.
     */
    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
      return false;
    }
  }
}
