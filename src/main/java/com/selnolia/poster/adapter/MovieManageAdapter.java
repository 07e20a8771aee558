/*
 * Lists collections in a RecyclerView, with a fixed "create new collection" entry in front of
 * them. Position 0 is that entry, and every later position p maps to collections.get(p - 1), which
 * is why getItemCount adds one. Each row gets a leading icon chosen from the collection type, plus
 * a per-row listener that highlights the row and animates its background on focus. A single
 * AnimatorManager is shared by all rows.
 */
package com.selnolia.poster.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.tool.AnimatorManager;

import java.util.List;

public class MovieManageAdapter extends RecyclerView.Adapter<MovieManageAdapter.MovieManageViewHolder> {
    private List<Aggregation> collections;
    /**
     * One instance serves the focus animations of every row.
     */
    private AnimatorManager animatorManager = new AnimatorManager();

    public MovieManageAdapter(List<Aggregation> collections){
        this.collections = collections;
    }

    class MovieManageViewHolder extends RecyclerView.ViewHolder{
        private final ImageView type;
        private final TextView name;
        private final ImageView select;
        private final View background;
        MovieManageViewHolder(View itemView) {
            super(itemView);
            type = (ImageView)itemView.findViewById(R.id.type);
            name = (TextView)itemView.findViewById(R.id.name);
            select = (ImageView)itemView.findViewById(R.id.select);
            background = itemView.findViewById(R.id.background);
        }
    }

    @Override
    public MovieManageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MovieManageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_movie_manage,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(MovieManageViewHolder movieManageViewHolder, int position) {
        // This default icon stays in place for any type the switch does not list, such as 5.
        int resId = R.drawable.ic_collection_movie;
        if(position == 0){
            movieManageViewHolder.name.setText(R.string.create_new_collection);
            resId = R.drawable.ic_collection_new;
        }else{
            // The index is offset by one because position 0 is the create entry, so position 1
            // shows collections.get(0).
            Aggregation collection = collections.get(position-1);
            movieManageViewHolder.name.setText(collection.getName());
            // Types 3 and 4 share the TV icon, and type 2 maps to the same icon as the default.
            switch (collection.getType()){
                case 1:
                    resId = R.drawable.ic_type_movie;
                    break;
                case 2:
                    resId = R.drawable.ic_collection_movie;
                    break;
                case 3:
                case 4:
                    resId = R.drawable.ic_collection_tv;
                    break;
                case 6:
                    resId = R.drawable.ic_collection_user;
                    break;
            }
        }
        Drawable drawable = movieManageViewHolder.itemView.getContext().getDrawable(resId);
        if(drawable!=null) {
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
            // first set to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            movieManageViewHolder.name.setCompoundDrawables(drawable, null, null, null);
        }
        // A new listener is created at each bind so it refers to the holder being bound.
        ItemListener listener = new ItemListener(movieManageViewHolder);
        movieManageViewHolder.itemView.setOnClickListener(listener);
        movieManageViewHolder.itemView.setOnFocusChangeListener(listener);
    }

    @Override
    public int getItemCount() {
        // The extra row is the create entry, so an empty collection list still shows one row.
        return collections.size() + 1;
    }

    private class ItemListener implements View.OnClickListener ,View.OnFocusChangeListener{
        private MovieManageViewHolder holder;
        private ItemListener(MovieManageViewHolder holder){
            this.holder = holder;
        }
        @Override
        public void onClick(View view) {

        }
        @Override
        public void onFocusChange(View view, boolean b) {
            // The background and the name share the focused state, so both take their selected
            // styling together.
            holder.background.setSelected(b);
            holder.name.setSelected(b);
            if(b){
                // On gaining focus, the background alpha is animated over values 0.12 to 1 for 200
                // ms; on losing focus it is animated toward 0 for 100 ms.
                animatorManager.startAnimation(holder.background,200,"alpha",new float[]{0.12f,1f});
            }else {
                animatorManager.startAnimation(holder.background,100,"alpha",new float[]{0f});
            }
        }
    }
}
