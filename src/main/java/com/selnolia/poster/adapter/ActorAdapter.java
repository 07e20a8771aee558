/*
 * Shows a horizontal list of cast members followed by guest stars, each with a name and a round
 * profile image, and opens a floating detail popup for whichever item gains focus or hover. Both
 * lists share one position space: positions below the cast count read from casts, and the rest
 * read from guestStars shifted by that count. Binding and the popup resolve the image address in
 * the same way: absolute paths are used as they are, and relative ones get a base URL that is
 * chosen once in the constructor. Each bound row gets its own listener, which looks up the
 * holder's current adapter position when an event arrives. At most one popup exists at a time,
 * because it is held in one field and hideActor runs before each new popup opens.
 */
package com.selnolia.poster.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.poster.ImageLoader;
import app.poster.ScrapRequest;
import api.net.ImageConfiguration;
import com.bumptech.glide.request.RequestOptions;
import org.garrotec.api.R;

public class ActorAdapter extends RecyclerView.Adapter<ActorAdapter.ActorViewHolder> {

    /**
     * Casts come first in the combined list and guest stars after them, so every index lookup
     * below depends on this order.
     */
    private List<CastInfo> casts = new ArrayList<>();
    private List<GuestStarInfo> guestStars = new ArrayList<>();
    private RequestManager imageLoader;
    /**
     * Made once from the configured base URL and the profile size that ScrapTool picks for a 190
     * dp image, then put before each relative profile path.
     */
    private String imageBaseUrl;
    /**
     * Shared by the list thumbnails and the popup image, so both are loaded centre-cropped to the
     * same 190 dp square.
     */
    private final RequestOptions imageOptions;
    private OnActorListener actorListener = null;
    /**
     * Holds the only popup that is showing, or null when none is shown.
     */
    private PopupWindow actorPopup = null;

    public ActorAdapter(Context context) {
        int size = PosterUtils.dp2px(context, 190.0F);
        imageLoader = ImageLoader.with(context);
        ImageConfiguration config = HomeTheater.getTheater().getConfig().getTmdbConfig();
        // The size is 190 dp turned into pixels, so at a density of 2 the best profile size is
        // looked up for 380 px.
        imageBaseUrl = config.getBaseUrl() + ScrapTool.findBestLargeImageSize(config.getProfileSizes(), size);
        imageOptions = new RequestOptions()
                .placeholder(2131231086)
                .override(size, size)
                .centerCrop();
    }

    /**
     * Empties the stored lists in place, so if they came from setActors, the caller's own lists
     * are emptied as well.
     */
    public void clear() {
        this.casts.clear();
        this.guestStars.clear();
        notifyDataSetChanged();

    }

    /**
     * Safe to call when nothing is showing; nulling the field lets the next showActorPopup build a
     * new popup.
     */
    public void hideActor() {
        if (actorPopup != null) {
            actorPopup.dismiss();
            actorPopup = null;
        }
    }

    /**
     * Keeps the two lists by reference without copying them, and redraws every row.
     */
    public void setActors(List<CastInfo> casts,
                          List<GuestStarInfo> guestStars) {
        this.casts = casts;
        this.guestStars = guestStars;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ActorViewHolder holder, int position) {
        // With 3 casts and 2 guest stars, position 4 is not below 3, so it reads
        // guestStars.get(1).
        if (position < casts.size()) {
            CastInfo castInfo = casts.get(position);
            holder.nameView.setText(castInfo.getName());
        } else {
            GuestStarInfo guestStarInfo = guestStars.get(position - casts.size());
            holder.nameView.setText(guestStarInfo.getName());
        }
        // A new listener is made on each bind and keeps the holder, not the position, so a row
        // that has moved still reports its current index.
        ActorItemListener listener = new ActorItemListener(holder);
        holder.itemView.setOnFocusChangeListener(listener);
        holder.itemView.setOnHoverListener(listener);
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setOnKeyListener(listener);
        String path;
        if (position < casts.size()) {
            CastInfo castInfo = casts.get(position);
            // The data type decides how the profile path becomes a loadable address; only type 0
            // and guest stars use imageBaseUrl.
            switch (castInfo.getDataType()) {
                case 0:
                    if (castInfo.getProfilePath().matches("(file://|http(s)?://).*")) {
                        path = castInfo.getProfilePath();
                    } else {
                        path = imageBaseUrl + castInfo.getProfilePath();
                    }
                    break;
                case 12:
                    // When the flag is set the stored path is used unchanged; when it is not, a
                    // fixed banners prefix is put in front.
                    if (TheaterConfig.IS_USE_TVDB_V4) {
                        path = castInfo.getProfilePath();
                    } else {
                        path = "https://www.thetvdb.com/banners/" + castInfo.getProfilePath();
                    }
                    break;
                default:
                    path = castInfo.getProfilePath();
                    break;
            }
        } else {
            GuestStarInfo info = guestStars.get(position - casts.size());
            if (info.getProfilePath().matches("(file://|http(s)?://).*")) {
                path = info.getProfilePath();
            } else {
                path = imageBaseUrl + info.getProfilePath();
            }
        }
        imageLoader.load(new ScrapRequest(path))
                .apply(imageOptions)
                .into(holder.posterView);
    }

    @NonNull
    @Override
    public ActorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558536, parent, false);
        return new ActorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts both lists together, matching the index split that is used when binding.
        return casts.size() + guestStars.size();
    }

    class ActorViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RoundedImageView posterView;

        private ActorViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            posterView = itemView.findViewById(R.id.icon);
        }
    }

    public void setOnActorListener(OnActorListener listener) {
        this.actorListener = listener;
    }

    public interface OnActorListener {
        boolean onActorItemKey(View view, int position, KeyEvent event);
        void onActor(CastInfo castInfo);
        void onActor(GuestStarInfo castInfo);
    }

    private class ActorItemListener implements View.OnFocusChangeListener,
            View.OnHoverListener, View.OnClickListener, View.OnKeyListener {

        private ActorViewHolder holder;

        private ActorItemListener(ActorViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (actorListener != null) {
                // Passes on whatever getAdapterPosition returns, which can be NO_POSITION while
                // the layout is changing.
                return actorListener.onActorItemKey(v, holder.getAdapterPosition(), event);
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (actorListener != null) {
                int position = holder.getAdapterPosition();
                // A holder that is no longer tied to an adapter position has no item, so the click
                // is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (position < casts.size()) {
                    CastInfo castInfo = casts.get(position);
                    actorListener.onActor(castInfo);
                } else {
                    GuestStarInfo castInfo = guestStars.get(position - casts.size());
                    actorListener.onActor(castInfo);
                }

            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus and hover both open and close the same popup, which covers key navigation as
            // well as pointer movement.
            if (hasFocus) {
                showActorPopup(v);
            } else {
                hideActor();
            }
        }

        @Override
        public boolean onHover(View v, MotionEvent event) {
            // Returns false in every case, so the hover event is never used up here and still
            // reaches the view's own handling.
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                showActorPopup(v);
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                hideActor();
            }
            return false;
        }

        private void showActorPopup(View view) {
            // Closes any popup that is open before a new one is made, which keeps the single
            // actorPopup field accurate.
            hideActor();
            Context context = view.getContext();
            actorPopup = new PopupWindow(context);
            View popupView = LayoutInflater.from(context).inflate(2131558693,
                    null, false);
            actorPopup.setContentView(popupView);
            CircleImageView imageView = popupView.findViewById(R.id.image);
            TextView nameView = popupView.findViewById(R.id.name);
            TextView characterView = popupView.findViewById(R.id.character);
            String character;
            String path;
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Uses the same cast and guest index split and the same path rules as
            // onBindViewHolder, and also reads the character name.
            if (position < casts.size()) {
                CastInfo castInfo = casts.get(position);
                nameView.setText(castInfo.getName());
                character = castInfo.getCharacter();
                switch (castInfo.getDataType()) {
                    case 0:
                        if (castInfo.getProfilePath().matches("(file://|http(s)?://).*")) {
                            path = castInfo.getProfilePath();
                        } else {
                            path = imageBaseUrl + castInfo.getProfilePath();
                        }
                        break;
                    case 12:
                        if (TheaterConfig.IS_USE_TVDB_V4) {
                            path = castInfo.getProfilePath();
                        } else {
                            path = "https://www.thetvdb.com/banners/" + castInfo.getProfilePath();
                        }
                        break;
                    default:
                        path = castInfo.getProfilePath();
                        break;
                }
            } else {
                GuestStarInfo info = guestStars.get(position - casts.size());
                nameView.setText(info.getName());
                character = info.getCharacter();
                if (info.getProfilePath().matches("(file://|http(s)?://).*")) {
                    path = info.getProfilePath();
                } else {
                    path = imageBaseUrl + info.getProfilePath();
                }
            }
            // The character line is only made visible when there is a value; otherwise it keeps
            // the visibility set in the layout.
            if (character != null) {
                characterView.setText(character);
                characterView.setVisibility(View.VISIBLE);
            }
            imageLoader.load(new ScrapRequest(path))
                    .apply(imageOptions)
                    .into(imageView);
            actorPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            float density = context.getResources().getDisplayMetrics().density;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int yOffset;
            // Items low on the screen get the popup pulled upward. At density 2, a view at y 1200
            // with height 100 is past 1080, so yOffset is 1060 - 1300 = -240. Higher items use a
            // fixed -64.
            if (location[1] > 540 * density) {
                yOffset = (int) (530 * density - (location[1] + view.getHeight()));
            } else {
                yOffset = (int) (-32 * density);
            }
            // Anchored below the view with a negative x offset, so the popup sits to the left of
            // the item's start edge.
            actorPopup.showAsDropDown(view, (int) (-142 * density), yOffset, Gravity.START);
            // The popup content fades in from fully clear to fully visible over 100 ms.
            ObjectAnimator.ofFloat(popupView,
                    "alpha",
                    0.0f, 1.0f)
                    .setDuration(100)
                    .start();
        }
    }
}
