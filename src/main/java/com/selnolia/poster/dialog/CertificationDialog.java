/*
 * Full-screen picker of content ratings for movies or TV in the country stored in a
 * CertificationPreference. onCreate sets the title and window, then starts a background thread
 * that asks CertificationManager for the ratings. The result is posted to the main thread, where a
 * runnable adds an extra entry with order -1, sorts by order and fills a RecyclerView. That
 * runnable also listens to the adapter. Focusing a row shows its code and meaning in a side panel;
 * choosing a row saves it through AggregationPresenter, reports it to the callback and closes the
 * dialog.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.CertificationAdapter;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.scrape.match.CertificationPreference;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.PosterUtils;

import java.util.Arrays;

import org.garrotec.api.R;
import org.garrotec.tool.Toolc;
import org.selmeza.certification.Certification;

public class CertificationDialog extends BaseDialog {

    private OnCertificationCallback mCallback;
    private CertificationPreference config;
    /**
     * Chooses movie or TV throughout: the title, the lookup, the translation, the stored order and
     * the kind that is saved.
     */
    private boolean mIsMovie;

    public CertificationDialog(Context context, OnCertificationCallback callback,
                               CertificationPreference config, boolean movie) {
        super(context, 2131820727);
        mCallback = callback;
        this.config=config;
        mIsMovie = movie;
        setContentView(2131558468);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(mIsMovie ? 2131755581 : 2131756099);
        ((TextView) findViewById(2131362454)).getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            ScrollView scrollView = findViewById(R.id.scrollView);
            boolean isSmall = scrollView.getHeight() < scrollView.getChildAt(0).getHeight();
            scrollView.setFocusable(isSmall);
            TextView meaning = (TextView) scrollView.getChildAt(0);
            // A meaning view that holds text but was laid out with zero width asks for another
            // layout pass.
            if (meaning.getWidth() == 0 && !TextUtils.isEmpty(meaning.getText())) {
                meaning.requestLayout();
            }
        });
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.gravity = Gravity.CENTER;
            Toolc.fullScreen(window.getDecorView());
        }
        // The rating lookup runs off the main thread; views are only touched later, in the posted
        // runnable.
        new CertificationLoadThread(mIsMovie).start();
    }

    private class CertificationLoadThread extends Thread {
        private boolean isMovie;

        private CertificationLoadThread(boolean movie) {
            isMovie = movie;
        }

        @Override
        public void run() {
            // The lookup may return null or an empty array; the posted runnable handles both.
            Certification[] certification = CertificationManager.getInstance().getCertifications(getContext(), config.getCertificationCountry()
                    , isMovie);
            new Handler(Looper.getMainLooper()).post(new CertificationListSetRunnable(certification));
        }
    }

    private class CertificationListSetRunnable implements Runnable, CertificationAdapter.CertificationListener {
        private Certification[] certifications;

        CertificationListSetRunnable(Certification[] certifications) {
            this.certifications = certifications;
        }

        @Override
        public void onFocus(Certification certification, boolean isFocus) {
            if (isFocus) {
                // The detail panel stays hidden until a row first gains focus.
                View panel = findViewById(2131361978);
                if (!panel.isShown()) {
                    panel.setVisibility(View.VISIBLE);
                }
                ((TextView) panel.findViewById(2131361977)).setText(certification.getCertification());
                // The added -1 entry, or any rating under a non-Chinese locale, shows its own
                // meaning. Otherwise the code is translated by PosterUtils as a movie or TV
                // rating.
                if (certification.getOrder() == -1 || !getContext().getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                    ((TextView) panel.findViewById(2131362454)).setText(certification.getMeaning());
                } else {
                    ((TextView) panel.findViewById(2131362454)).setText(mIsMovie ? PosterUtils.translateMovieCertification(certification.getCertification())
                            : PosterUtils.translateTvCertification(certification.getCertification()));
                }
            }
        }

        @Override
        public void run() {
            // A built-in entry with order -1 is always added to the list from string resources,
            // even when the lookup found nothing.
            Certification direct = new Certification();
            direct.setOrder(-1);
            direct.setCertification(getContext().getString(2131755701));
            direct.setMeaning(getContext().getString(2131755702));
            // With no ratings at all, the list holds only the built-in entry.
            if (certifications == null || certifications.length == 0) {
                certifications = new Certification[1];
                certifications[0] = direct;
            } else {
                // Otherwise the array grows by one: 3 ratings become 4 slots, with the built-in
                // entry at 0 and the ratings copied to 1 through 3.
                Certification[] data = new Certification[certifications.length + 1];
                data[0] = direct;
                System.arraycopy(certifications, 0, data, 1, certifications.length);
                certifications = data;
            }
            //重新排序
            Arrays.sort(certifications, (o1, o2) -> o1.getOrder() - o2.getOrder());
            RecyclerView recyclerView = findViewById(2131361979);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            // The order stored for this kind is passed to the adapter together with the list.
            int id = mIsMovie ? config.getMovieOrder(): config.getTvOrder();

            CertificationAdapter certificationAdapter = new CertificationAdapter(certifications,id);
            certificationAdapter.setOnCertificationListener(this);
            recyclerView.setAdapter(certificationAdapter);
        }

        @Override
        public void onCertification(Certification certification) {
            // The choice is saved first, then reported to the caller, then the dialog closes.
            new AggregationPresenter(HomeTheater.getTheater()).setCertification(certification, mIsMovie);
            mCallback.onCertification(certification, mIsMovie);
            dismiss();
        }
    }

    public interface OnCertificationCallback {
        void onCertification(Certification certification, boolean isMovie);
    }
}
