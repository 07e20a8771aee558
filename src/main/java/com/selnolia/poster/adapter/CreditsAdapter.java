/*
 * Shows a person's credits as poster cards, each with a title plus year, a job or character line
 * and a poster image. setCredits merges incoming entries with those already shown, dropping
 * duplicates by aggregation id. onBindViewHolder then picks the text and the poster source from
 * the runtime type of each entry's credit object. Poster URLs come from a TMDb base URL and size
 * chosen once in the constructor, or from the wrapped aggregation through getPosterPath, while
 * some TV shows load through a ScrapRequest instead. Clicks go to an optional OnCreditListener,
 * together with the entry at the holder's current position.
 */
package com.selnolia.poster.adapter;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.selnolia.poster.R;
import com.selnolia.poster.bean.CreditAggregation;
import app.poster.ScrapRequest;
import com.selnolia.poster.image.AppGlideOptions;
import app.poster.ImageLoader;
import app.poster.CornerTransform;
import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.ArrayList;

import org.talderex.movie.CelebrityMovie;
import org.garrotec.tool.Toolc;
import org.selmeza.TMDbConfiguration;
import org.selmeza.credit.MovieCast;
import org.selmeza.credit.MovieCrew;
import org.selmeza.credit.TvShowCast;
import org.selmeza.credit.TvShowCrew;

public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.CreditsViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setCredits runs; setCredits replaces this reference
     * and never edits the list in place.
     */
    private ArrayList<CreditAggregation> creditAggregations = new ArrayList<>(0);

    private final RequestOptions options;

    private OnCreditListener onCreditListener = null;

    /**
     * TMDb base URL joined with the chosen poster size segment; relative poster paths from credits
     * are appended directly after it.
     */
    private final String posterBaseUrl;
    private RequestManager requestManager;

    /**
     * Reads the card size from dimension resources and uses it twice: the width picks the poster
     * size from the TMDb configuration, and width and height set the Glide override size. The TMDb
     * configuration must already be available from HomeTheater when the adapter is built.
     */
    public CreditsAdapter(Context context) {
        int width = context.getResources().getDimensionPixelOffset(R.dimen.credit_width);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.credit_height);
        this.requestManager = Glide.with(context);
        TMDbConfiguration configuration = HomeTheater.getTheater().getConfig().getTmdbConfig();
        posterBaseUrl = configuration.getBaseUrl()
                + ScrapTool.findBestImageSize(configuration.getPosterSizes(), width);

        options = AppGlideOptions.newOptions()
                .placeholder(R.drawable.ic_default_poster_credit)
                .override(width, height)
                .transform(new CornerTransform(6));
    }

    /**
     * When rows are already shown, both lists go into a LongSparseArray keyed by aggregation id.
     * Later puts overwrite earlier ones, so with primary true the new entry wins on a shared id,
     * and with primary false the shown one is kept. The result comes out in ascending id order,
     * because LongSparseArray keeps its keys sorted. Example: shown ids 5,2, new ids 2,9, primary
     * false gives 2,5,9, with id 2 taken from the shown list. With nothing shown, the given list
     * is stored as is, keeping its order and any duplicates.
     */
    public void setCredits(ArrayList<CreditAggregation> creditAggregations, boolean primary) {
        if (this.creditAggregations.size() > 0) {
            LongSparseArray<CreditAggregation> array = new LongSparseArray<>();
            ArrayList<CreditAggregation> before = primary ? this.creditAggregations : creditAggregations;
            ArrayList<CreditAggregation> after = primary ? creditAggregations : this.creditAggregations;
            for (CreditAggregation creditAggregation : before) {
                array.put(creditAggregation.getAggregation().getId(), creditAggregation);
            }
            for (CreditAggregation creditAggregation : after) {
                array.put(creditAggregation.getAggregation().getId(), creditAggregation);
            }
            final ArrayList<CreditAggregation> allAggregations = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                allAggregations.add(array.valueAt(i));
            }
            this.creditAggregations = allAggregations;
        } else {
            this.creditAggregations = creditAggregations;
        }

        // The whole list is refreshed, because merging can reorder rows and drop duplicates.
        notifyDataSetChanged();
    }

    public void setOnCreditListener(OnCreditListener onCreditListener) {
        this.onCreditListener = onCreditListener;
    }

    @Override
    public CreditsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_credit, parent, false);
        return new CreditsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreditsViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        CreditAggregation creditAggregation = creditAggregations.get(position);
        // Cancels any load still pending for this recycled view, so an image meant for an earlier
        // row cannot land in it.
        requestManager.clear(holder.icon);
        int year = creditAggregation.getAggregation().getYear();
        String title = null;
        String subject = null;
        String posterPath = null;
        // The year is appended with no space: title Heat with year 1995 gives Heat(1995), and a
        // year of 0 or less adds nothing.
        String yearText = "";
        if (year > 0) {
            yearText = "(" + year + ")";
        }
        // The branches are exclusive. The four TMDb credit types append their own poster path to
        // posterBaseUrl; the aggregation-based types resolve it through getPosterPath.
        if (creditAggregation.getCredit() instanceof MovieCrew) {
            MovieCrew movieCrew = (MovieCrew) creditAggregation.getCredit();
            title = movieCrew.getTitle() + yearText;
            subject = context.getString(R.string.job, movieCrew.getJob());
            posterPath = posterBaseUrl + movieCrew.getPosterPath();
        } else if (creditAggregation.getCredit() instanceof TvShowCrew) {
            TvShowCrew tvShowCrew = (TvShowCrew) creditAggregation.getCredit();
            title = tvShowCrew.getName() + yearText;
            subject = context.getString(R.string.job, tvShowCrew.getJob());
            posterPath = posterBaseUrl + tvShowCrew.getPosterPath();
        } else if (creditAggregation.getCredit() instanceof MovieCast) {
            MovieCast movieCrew = (MovieCast) creditAggregation.getCredit();
            title = movieCrew.getTitle() + yearText;
            // A cast entry with no character gets an empty role line instead of the formatted act
            // string.
            subject = movieCrew.getCharacter() != null ? context.getString(R.string.act, movieCrew.getCharacter()) : "";
            posterPath = posterBaseUrl + movieCrew.getPosterPath();
        } else if (creditAggregation.getCredit() instanceof TvShowCast) {
            TvShowCast tvShowCrew = (TvShowCast) creditAggregation.getCredit();
            title = tvShowCrew.getName() + yearText;
            subject = tvShowCrew.getCharacter() != null ? context.getString(R.string.act, tvShowCrew.getCharacter()) : "";
            posterPath = posterBaseUrl + tvShowCrew.getPosterPath();
        } else if (creditAggregation.getCredit() instanceof CrewInfo) {
            CrewInfo crew = (CrewInfo) creditAggregation.getCredit();
            Aggregation aggregation = creditAggregation.getAggregation();
            title = aggregation.getName() + yearText;
            subject = context.getString(R.string.job, crew.getJob());
            posterPath = getPosterPath(aggregation);
        } else if (creditAggregation.getCredit() instanceof CastInfo) {
            CastInfo crew = (CastInfo) creditAggregation.getCredit();
            Aggregation aggregation = creditAggregation.getAggregation();
            title = aggregation.getName() + yearText;
            subject = crew.getCharacter() != null ? context.getString(R.string.act, crew.getCharacter()) : "";
            // Set only when the ScrapRequest load below has started, so posterPath stays null for
            // this row.
            boolean isSkip = false;
            // TV shows whose data type is 12 or 13 load their poster through a ScrapRequest
            if (aggregation.getType() == Aggregation.TYPE_TV_SHOW) {
                // The cast assumes that a TV show always wraps a TvShowInfo.
                TvShowInfo tvShowInfo = (TvShowInfo) aggregation.getAggregation();
                if (tvShowInfo != null && (tvShowInfo.getDataType() == 12 || tvShowInfo.getDataType() == 13)) {
                    isSkip = true;
                    ImageLoader.with(holder.itemView.getContext())
                            .asBitmap()
                            .apply(options)
                            .load(new ScrapRequest(aggregation, true))
                            .into(holder.icon);
                }
            }
            if (!isSkip) {
                posterPath = getPosterPath(aggregation);
            }
        } else if (creditAggregation.getCredit() instanceof CelebrityMovie) {
            CelebrityMovie celebrityMovie = (CelebrityMovie) creditAggregation.getCredit();
            Aggregation aggregation = creditAggregation.getAggregation();
            title = aggregation.getName() + yearText;
            // With no works the role line is left empty. Only the first works entry is used.
            subject = "";
            if (!Toolc.isEmpty(celebrityMovie.getWorks())) {
                String works = celebrityMovie.getWorks().get(0);
                // Only text made of the fixed prefix, a non-empty name and a closing parenthesis
                // counts as an acting credit.
                boolean act = works.matches("演员 \\(饰 .+\\)");
                if (act) {
                    // The prefix up to and including the space after the opening parenthesis is
                    // six characters, so substring(6, length - 1) keeps just the name: the prefix
                    // followed by Alice) yields Alice.
                    String role = works.substring(6, works.length() - 1);
                    subject = context.getString(R.string.act, role);
                } else {
                    // Any other works text is shown whole as a job.
                    subject = context.getString(R.string.job, works);
                }
            }
            posterPath = getPosterPath(aggregation);
        }

        // A new listener is made on each bind; it reads the row position when clicked, not at bind
        // time.
        ItemListener listener = new ItemListener(holder);
        holder.focus.setOnClickListener(listener);
        holder.focus.setOnKeyListener(listener);
        // Every matched branch sets both title and subject, so they stay null only for an unknown
        // credit type, which leaves the recycled holder's previous text in place.
        if (title != null) {
            holder.name.setText(title);
        }
        if (subject != null) {
            holder.credit.setText(subject);
        }
        // posterPath is null when the ScrapRequest branch already loaded the icon or no branch
        // matched; in that case no URL request is made.
        if (posterPath != null) {
            requestManager
                    .load(posterPath)
                    .apply(options)
                    .into(holder.icon);
        }
        // Keeps the name view's selected state equal to the focus state of the card's focus view.
        holder.focus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.name.setSelected(hasFocus);
            }
        });
    }

    /**
     * Prefers the aggregation's own poster path, and looks inside the wrapped object by type only
     * when that path is null and a wrapped object exists. Movies and seasons with data type 0 or 1
     * get posterBaseUrl prefixed. Any other data type, and the collection, TV show and user
     * collection cases, return the wrapped path unchanged. A type not listed returns null.
     */
    private String getPosterPath(Aggregation aggregation) {
        String posterPath = aggregation.getPosterPath();
        if (posterPath == null && aggregation.getAggregation() != null) {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE:
                    MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                    posterPath = movieInfo.getPosterPath();
                    if (movieInfo.getDataType() == 0
                            || movieInfo.getDataType() == 1) {
                        posterPath = posterBaseUrl + posterPath;
                    }
                    break;
                case Aggregation.TYPE_MOVIE_COLLECTION:
                    MovieCollection collection = (MovieCollection) aggregation.getAggregation();
                    posterPath = collection.getPosterPath();
                    break;
                case Aggregation.TYPE_TV_SHOW:
                    TvShowInfo info = (TvShowInfo) aggregation.getAggregation();
                    posterPath = info.getPosterPath();
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    SeasonInfo season = (SeasonInfo) aggregation.getAggregation();
                    posterPath = season.getPosterPath();
                    if (season.getDataType() == 0
                            || season.getDataType() == 1) {
                        posterPath = posterBaseUrl + posterPath;
                    }
                    break;
                case Aggregation.TYPE_COLLECTION:
                    UserCollection userCollection = (UserCollection) aggregation.getAggregation();
                    posterPath = userCollection.getPosterPath();
                    break;
            }
        }
        return posterPath;
    }

    @Override
    public int getItemCount() {
        return this.creditAggregations.size();
    }

    /**
     * focus is the view that takes clicks, keys and focus; icon, name and credit show the poster,
     * the title and the role line.
     */
    class CreditsViewHolder extends RecyclerView.ViewHolder {

        private final View focus;
        private final ImageView icon;
        private final TextView name;
        private final TextView credit;

        CreditsViewHolder(View itemView) {
            super(itemView);
            focus = itemView.findViewById(R.id.focus);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            credit = itemView.findViewById(R.id.credit);
        }

    }

    private class ItemListener implements View.OnClickListener, View.OnKeyListener {

        private CreditsViewHolder holder;

        public ItemListener(CreditsViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Looks up the holder's adapter position at click time, so a row that has moved still
         * reports its current entry. NO_POSITION, as when the row is being removed, is ignored.
         */
        @Override
        public void onClick(View v) {
            if (onCreditListener != null) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                CreditAggregation creditAggregation = creditAggregations.get(position);
                onCreditListener.onCredit(v, creditAggregation);
            }
        }

        /**
         * Returns false, so key events are never consumed here and keep their default handling.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            return false;
        }
    }

    /**
     * Called with the clicked view and the CreditAggregation bound to that row.
     */
    public interface OnCreditListener {
        void onCredit(View v, CreditAggregation creditAggregation);
    }
}
