/*
 * Shows directors, cast and guest stars as one flat list of people rows, each with a name, a role
 * line and a profile image loaded by Glide. The three lists are laid end to end in that order, and
 * the row count is capped at the constructor's max, so guest stars drop off first. The constructor
 * reads the TMDb configuration from HomeTheater once to build the base URL that completes relative
 * profile paths, so that configuration must be loaded before the adapter is built.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.selnolia.poster.R;
import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;
import org.selmeza.TMDbConfiguration;

public class DirectorActorAdapter extends BaseRecyclerAdapter<Object, DirectorActorAdapter.DirectorActorHolder> {
    private List<CrewInfo> directors = new ArrayList<>();
    private List<CastInfo> casts = new ArrayList<>();
    private List<GuestStarInfo> stars = new ArrayList<>();
    private RequestManager requestManager;
    private final RequestOptions options;
    private String imageBaseUrl;
    /**
     * Upper bound on visible rows. With 2 directors, 3 cast, 4 guest stars and max 6, only the
     * directors, the cast and the first guest star are shown.
     */
    private int max;

    public DirectorActorAdapter(Context context, int max) {
        this.max = max;
        // Profile size in pixels. It is passed to pick the size segment of the image base URL, and
        // it is the square size Glide resizes and center-crops to.
        int w = context.getResources().getDimensionPixelOffset(R.dimen.profile_width);
        requestManager = Glide.with(context);
        TMDbConfiguration configuration = HomeTheater.getTheater().getConfig().getTmdbConfig();
        imageBaseUrl = configuration.getBaseUrl() + ScrapTool.findBestLargeImageSize(configuration.getProfileSizes(), w);
        options = new RequestOptions()
                .placeholder(R.drawable.ic_profile_hmd)
                .override(w, w)
                .centerCrop();
    }

    /**
     * The lists are kept as given and must be non-null, since getItemCount and binding read their
     * sizes.
     */
    public void setDirectorsAndActors(List<CrewInfo> directors,List<CastInfo> casts, List<GuestStarInfo> stars) {
        this.directors = directors;
        this.casts = casts;
        this.stars = stars;
        notifyDataSetChanged();
    }

    public void setEmpty() {
        this.directors = Collections.emptyList();
        this.casts = Collections.emptyList();
        this.stars = Collections.emptyList();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DirectorActorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DirectorActorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DirectorActorHolder holder, int position) {
        String name;
        String character;
        String profilePath;
        // Positions map to lists by offset: with 2 directors and 3 cast, position 1 is
        // directors[1], position 4 is casts[2] and position 5 is stars[0].
        if (position < directors.size()) {
            CrewInfo directorInfo = directors.get(position);
            name = directorInfo.getName();
            if (directorInfo.getDataType() == 1 || directorInfo.getDataType() == 1000) {
                profilePath = directorInfo.getProfilePath();
            } else {
                // matches() must match the whole string, so ".*" turns this into a prefix check.
                if (directorInfo.getProfilePath() == null || directorInfo.getProfilePath().matches("(file://|http(s)?://).*")) {
                    profilePath = directorInfo.getProfilePath();
                } else {
                    profilePath = imageBaseUrl + directorInfo.getProfilePath();
                }
            }
            character = holder.itemView.getContext().getString(R.string.directors);
        } else if (position < directors.size() + casts.size()) {
            CastInfo actorInfo = casts.get(position - directors.size());
            name = actorInfo.getName();
            character = actorInfo.getCharacter();
            switch (actorInfo.getDataType()) {
                // Cast of data type 12 uses its path as given when TheaterConfig.IS_USE_TVDB_V4 is
                // set, and otherwise prefixes it with the fixed TVDB banners address. Types other
                // than 12 and 0 use the path unchanged.
                case 12:
                    if (TheaterConfig.IS_USE_TVDB_V4) {
                        profilePath = actorInfo.getProfilePath();
                    } else {
                        profilePath = "https://www.thetvdb.com/banners/" + actorInfo.getProfilePath();
                    }
                    break;
                case 0:
                    if (actorInfo.getProfilePath() == null || actorInfo.getProfilePath().matches("(file://|http(s)?://).*")) {
                        profilePath = actorInfo.getProfilePath();
                    } else {
                        profilePath = imageBaseUrl + actorInfo.getProfilePath();
                    }
                    break;
                default:
                    profilePath = actorInfo.getProfilePath();
                    break;
            }
        } else {
            GuestStarInfo actorInfo = stars.get(position - directors.size() - casts.size());
            name = actorInfo.getName();
            character = actorInfo.getCharacter();
            if (actorInfo.getProfilePath() == null || actorInfo.getProfilePath().matches("(file://|http(s)?://).*")) {
                profilePath = actorInfo.getProfilePath();
            } else {
                profilePath = imageBaseUrl + actorInfo.getProfilePath();
            }
        }
        holder.name.setText(name);
        // A null character hides the role line, so a recycled row cannot show another person's
        // role.
        if (character != null) {
            holder.character.setText(character);
            holder.character.setVisibility(View.VISIBLE);
        } else {
            holder.character.setVisibility(View.GONE);
        }
        // A null path sets the placeholder directly without starting a Glide load. Non-null loads
        // show the same placeholder through options while the image arrives.
        if (profilePath != null) {
            requestManager.load(profilePath)
                    .apply(options)
                    .into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.ic_profile_hmd);
        }
    }

    @Override
    public int getItemCount() {
        return Math.min(directors.size() + casts.size() + stars.size(), max);
    }

    static class DirectorActorHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView character;

        private DirectorActorHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            character = itemView.findViewById(R.id.character);
        }
    }
}
