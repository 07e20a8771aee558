/*
 * Shows the films linked to one aggregation, with that aggregation's poster as the dialog icon.
 * When the dialog is created, it loads every aggregation of type 1 or 4 from the database and
 * hands them all to the theater's data presenter. It then keeps only the entries ScrapTool matches
 * against this aggregation's name and shows them in a vertical list. The list setup is posted
 * through the handler, so it runs in a later message rather than inside onCreate itself. Both
 * buttons close the dialog.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.database.DatabaseManager;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;

import com.selnolia.poster.adapter.CategoryAdapter;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.garrotec.api.R;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class MoviesManagementDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Bound to the looper of the thread that constructs the dialog, so posted work runs there.
     */
    private Handler mHandler;
    private Aggregation mAggregation;

    MoviesManagementDialog(Context context, Aggregation aggregation) {
        super(context, 2131820725);
        setContentView(2131558495);
        mHandler = new Handler();
        mAggregation = aggregation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        loadMovies();
        loadIcon();
    }

    private void loadIcon() {
        ImageView imageView = findViewById(R.id.icon);
        // Loads the aggregation's poster into the icon view; the numeric arguments are passed as
        // they stand.
        PosterRequests.posterRequest(getContext(), 2131230971, 8)
                .load(new ScrapRequest(mAggregation, true))
                .into(imageView);
    }

    private void loadMovies() {
        // The query runs synchronously on the calling thread, and list() materializes every
        // matching row before filtering.
        QueryBuilder<Aggregation> builder = DatabaseManager.getSession()
                .getAggregationDao().queryBuilder();
        // whereOr keeps rows whose Type equals either value, so a row of type 1 or of type 4 is
        // returned.
        List<Aggregation> list = builder.whereOr(AggregationDao.Properties.Type.eq(1),
                AggregationDao.Properties.Type.eq(4)).list();
        // The whole query result is pushed to the presenter in one batch, not only the filtered
        // movies.
        HomeTheater.getTheater().getDataPresenter().setAggregationDataBatch(list);
        List<Aggregation> movies = ScrapTool.getMovies(mAggregation.getName(), list);
        // The adapter setup is queued rather than done inline, so the RecyclerView is configured
        // only after the current message finishes.
        mHandler.post(new SetupMoviesRunnable(movies));
    }

    @Override
    public void onClick(View v) {
        // The clicked id does not change the outcome: OK and close both just dismiss.
        v.getId();
        dismiss();
    }

    /**
     * Carries the filtered list from loadMovies into the posted UI step, which builds the adapter
     * and attaches it.
     */
    private class SetupMoviesRunnable implements Runnable {

        private SetupMoviesRunnable(List<Aggregation> movies) {
            this.movies = movies;
        }

        private List<Aggregation> movies;

        @Override
        public void run() {
            CategoryAdapter adapter = new CategoryAdapter(movies);
            RecyclerView view = findViewById(R.id.movie_list);
            view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Change animations are turned off after the adapter is attached, so item updates
            // redraw in place without a cross-fade; the cast relies on the default item animator
            // being a SimpleItemAnimator.
            view.setAdapter(adapter);
            ((SimpleItemAnimator) view.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }
}
