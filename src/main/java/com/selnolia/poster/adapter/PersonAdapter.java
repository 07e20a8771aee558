/*
 * Lists crew, then cast, then guest stars in one RecyclerView, capped at maxCount items. Each bind
 * maps the position into one of the three lists and resolves a profile image path. Depending on
 * the person's data type, the path is used as is or prefixed with a base URL. That base URL comes
 * from the theater config and the image size for 190 dp. A person with no path gets the
 * placeholder image.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterUtils;

import com.bumptech.glide.request.RequestOptions;
import app.poster.ImageLoader;
import app.poster.ScrapRequest;
import api.net.ImageConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.garrotec.api.R;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

public class PersonAdapter extends BaseRecyclerAdapter<Object, PersonAdapter.PersonViewHolder> {
    private List<CrewInfo> crews;
    private List<CastInfo> casts;
    private List<GuestStarInfo> guestStars;
    /**
     * Upper bound on shown items, whatever the total size of the three lists.
     */
    private int maxCount;
    private RequestManager imageManager;
    /**
     * Base URL plus the profile size picked for imageSize; it is prefixed to relative paths.
     */
    private String imageBaseUrl;
    private final RequestOptions profileOptions;

    public PersonAdapter(Context context, int maxCount) {
        crews = new ArrayList<>();
        casts = new ArrayList<>();
        guestStars = new ArrayList<>();

        this.maxCount = maxCount;
        // The same pixel size drives both the profile size choice and the Glide override.
        int imageSize = PosterUtils.dp2px(context, 190.0F);
        imageManager = ImageLoader.with(context);

        ImageConfiguration imageConfig = HomeTheater.getTheater().getConfig().getTmdbConfig();
        imageBaseUrl = imageConfig.getBaseUrl()
                + ScrapTool.findBestLargeImageSize(imageConfig.getProfileSizes(), imageSize);

        profileOptions = new RequestOptions()
                .placeholder(2131231087)
                .override(imageSize, imageSize)
                .centerCrop();
    }

    /**
     * The lists are held by reference and must not be null, since getItemCount reads their sizes.
     */
    public void setDirectorsAndActors(List<CrewInfo> crews, List<CastInfo> casts,
                                      List<GuestStarInfo> guestStars) {
        this.crews = crews;
        this.casts = casts;
        this.guestStars = guestStars;
        notifyDataSetChanged();
    }

    public void setEmpty() {
        // Immutable empty lists; getItemCount becomes zero.
        crews = Collections.emptyList();
        casts = Collections.emptyList();
        guestStars = Collections.emptyList();
        notifyDataSetChanged();
    }

    /**
     * Positions run through crews, then casts, then guest stars. For example, with 2 crews and 3
     * casts, position 4 is casts[2] and position 5 is guestStars[0].
     */
    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        String name;
        String profilePath;
        String character;
        if (position < crews.size()) {
            CrewInfo crew = crews.get(position);
            name = crew.getName();

            // Crew of data type 1 or 1000 use their path unchanged. Others get the base URL prefix
            // unless the path is null or already a file, http or https URL.
            if (crew.getDataType() == 1 || crew.getDataType() == 1000) {
                profilePath = crew.getProfilePath();
            } else {
                profilePath = crew.getProfilePath() == null || crew.getProfilePath().matches("(file://|http(s)?://).*") ?
                        crew.getProfilePath() : imageBaseUrl + crew.getProfilePath();
            }

            // Every crew entry shows the same fixed role string, not a per-person job.
            character = holder.itemView.getContext().getString(2131755263);
        } else if (position < crews.size() + casts.size()) {
            CastInfo cast = casts.get(position - crews.size());
            name = cast.getName();
            character = cast.getCharacter();

            // Type 0 follows the same prefix rule as crew. Type 12 uses the path as is when
            // IS_USE_TVDB_V4 is set and otherwise prefixes a fixed banner URL. Any other type uses
            // the path unchanged.
            switch (cast.getDataType()) {
                case 0:
                    profilePath = cast.getProfilePath() == null || cast.getProfilePath().matches("(file://|http(s)?://).*") ?
                            cast.getProfilePath() : imageBaseUrl + cast.getProfilePath();
                    break;
                case 12:
                    profilePath = TheaterConfig.IS_USE_TVDB_V4
                        ? cast.getProfilePath() : "https://www.thetvdb.com/banners/" + cast.getProfilePath();
                    break;
                default:
                    profilePath = cast.getProfilePath();
                    break;
            }
        } else {
            GuestStarInfo guestCast = guestStars.get(position - crews.size() - casts.size());
            name = guestCast.getName();
            character = guestCast.getCharacter();

            profilePath = guestCast.getProfilePath() == null || guestCast.getProfilePath().matches("(file://|http(s)?://).*") ?
                    guestCast.getProfilePath() : imageBaseUrl + guestCast.getProfilePath();
        }

        holder.nameText.setText(name);
        // A null character hides the role line instead of showing empty text.
        if (character != null) {
            holder.roleText.setText(character);
            holder.roleText.setVisibility(View.VISIBLE);
        } else {
            holder.roleText.setVisibility(View.GONE);
        }

        if (profilePath != null) {
            imageManager
                    .load(new ScrapRequest(profilePath))
                    .apply(profileOptions)
                    .into(holder.profileImage);
        } else {
            // This is the same resource id that profileOptions uses as its placeholder.
            holder.profileImage.setImageResource(2131231087);
        }
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(2131558589, parent, false);

        return new PersonViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // With 3 crews, 10 casts, 4 guest stars and maxCount 10, only 10 items show, so no guest
        // star is reached.
        return Math.min(crews.size() + casts.size() + guestStars.size(), this.maxCount);
    }

    static class PersonViewHolder extends RecyclerView.ViewHolder {
        private ImageView profileImage;
        private TextView nameText;
        private TextView roleText;

        private PersonViewHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView) itemView.findViewById(R.id.image);
            nameText = (TextView) itemView.findViewById(R.id.tv_title);
            roleText = (TextView) itemView.findViewById(R.id.tv_role);
        }
    }
}
