/*
 * Shows a full-screen pager of images passed in the launching intent. The integer "type" extra
 * picks one of two adapters, and the "index" extra sets the opening page. Both adapters load
 * through Glide, scaled to the window's visible frame. A hint overlay fades in for the first 20
 * launches, counted in shared preferences, and PagerHandler fades and hides it through delayed
 * messages. The key listener turns a second LEFT press on the first page, or RIGHT on the last,
 * into a jump to the other end, and mReminded carries that state between presses.
 */
package com.selnolia.poster.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.douban.DoubanConfig;

import app.poster.ImageLoader;
import app.poster.ScrapRequest;

import api.net.ImageConfiguration;

import com.bumptech.glide.RequestManager;
import com.selnolia.poster.R;
import com.selnolia.poster.adapter.ImagePagerAdapter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.ToastUtils;

import com.bumptech.glide.request.RequestOptions;

import org.talderex.image.Photo;
import org.selmeza.kernel.Image;

public class ImagePagerActivity extends FullScreenActivity {

    private ViewPager mViewPager;
    private ImagePagerAdapter mAdapter;
    /**
     * Created with the looper of the thread that builds the activity, so delayed messages are
     * handled on the main thread and may touch views.
     */
    private PagerHandler mHandler = new PagerHandler(Looper.myLooper());
    /**
     * True after a toast has warned that the pager is at one end. A LEFT or RIGHT press that is
     * not at an end clears it.
     */
    private boolean mReminded = false;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade animations replace the default close transition.
        overridePendingTransition(R.anim.anim_short_fade_out, R.anim.anim_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_pager);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_image);
        Rect rect = new Rect();
        // The visible frame's width and height become the size override for every decoded image.
        mViewPager.getWindowVisibleDisplayFrame(rect);
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        int index = intent.getIntExtra("index", 0);
        // Any type other than 0 reads the same "images" extra as a Photo array.
        if (type == 0) {
            Image[] images = (Image[]) intent.getSerializableExtra("images");
            mAdapter = new TMDbPersonImageAdapter(this, images, rect.width(), rect.height());
        } else {
            Photo[] photos = (Photo[]) intent.getSerializableExtra("images");
            mAdapter = new PhotoImageAdapter(this, photos, rect.width(), rect.height());
        }

        // prompt
        SharedPreferences preferences = HomeTheater.getSharedPreferences(this);
        int prompt = preferences.getInt("prt", 0);
        // Example: a stored count of 19 still shows the overlay and writes 20; from then on it is
        // never shown.
        if (prompt < 20) {
            View reminds = findViewById(R.id.layout_reminds);
            reminds.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(reminds, "alpha", new float[]{0, 1})
                    .setDuration(500)
                    .start();
            // After 5 s the handler starts a 500 ms fade-out, then hides the overlay 500 ms later.
            mHandler.sendEmptyMessageDelayed(PagerHandler.DELAY_PREPARE_HIDE_REMINDS, 5000);
            preferences.edit().putInt("prt", prompt + 1).apply();
        }
        // images
        mViewPager.setAdapter(mAdapter);
        // Set after the adapter, since the page index is checked against the adapter's count.
        mViewPager.setCurrentItem(index);
        mViewPager.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                int count = mAdapter.getCount();
                // Only presses are handled, and only when there is at least one image.
                if (count > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // With a single image, both directions just show a toast and return
                            // false.
                            if (mAdapter.getCount() == 1) {
                                ToastUtils.toast(ImagePagerActivity.this, R.string.img_only);
                            } else if (mViewPager.getCurrentItem() == 0) {
                                if (mReminded) {
                                    // A second LEFT on page 0 jumps to the last page without a
                                    // smooth scroll and consumes the event. The first press only
                                    // shows a toast and returns false.
                                    mViewPager.setCurrentItem(mAdapter.getCount() - 1, false);
                                    mReminded = false;
                                    return true;
                                }
                                ToastUtils.toast(ImagePagerActivity.this, R.string.img_skip_first);
                                mReminded = true;
                            } else {
                                mReminded = false;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (mAdapter.getCount() == 1) {
                                ToastUtils.toast(ImagePagerActivity.this, R.string.img_only);
                            } else if (mViewPager.getCurrentItem() == mAdapter.getCount() - 1) {
                                if (mReminded) {
                                    // A second RIGHT on the last page wraps to page 0 the same
                                    // way.
                                    mViewPager.setCurrentItem(0, false);
                                    mReminded = false;
                                    return true;
                                }
                                ToastUtils.toast(ImagePagerActivity.this, R.string.img_skip_last);
                                mReminded = true;
                            } else {
                                mReminded = false;
                            }
                            break;
                    }
                }
                // Unconsumed keys, including normal page moves, are left for the pager to handle.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    private class PagerHandler extends Handler {

        static final int SHOW_IMAGES = 0;
        static final int DELAY_PREPARE_HIDE_REMINDS = 1;
        static final int DELAY_HIDE_REMINDS = 2;

        private PagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_PREPARE_HIDE_REMINDS:
                    // With a single target value, the fade runs from the overlay's current alpha
                    // to 0.
                    ObjectAnimator.ofFloat(findViewById(R.id.layout_reminds), "alpha", new float[]{0})
                            .setDuration(500)
                            .start();
                    // Waits for the 500 ms fade to finish before removing the overlay from layout.
                    sendEmptyMessageDelayed(DELAY_HIDE_REMINDS, 500);
                    break;
                case DELAY_HIDE_REMINDS:
                    View reminds = findViewById(R.id.layout_reminds);
                    reminds.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private class TMDbPersonImageAdapter extends ImagePagerAdapter<Image> {

        private RequestManager requestManager;
        private final RequestOptions options;
        private final String posterBaseUrl;

        private TMDbPersonImageAdapter(Context context, Image[] images, int width, int height) {
            super(images);
            requestManager = ImageLoader.with(context);
            ImageConfiguration tmdbConfig = HomeTheater.getTheater()
                    .getConfig()
                    .getTmdbConfig();
            String[] posterSizes = tmdbConfig.getPosterSizes();
            String size = "original";
            if (posterSizes != null && posterSizes.length > 0) {
                // The last entry in the configured poster sizes is used, and "original" is the
                // fallback when the list is missing or empty.
                size = posterSizes[posterSizes.length - 1];
            }
            posterBaseUrl = tmdbConfig.getBaseUrl() + size;
            options = new RequestOptions()
                    .placeholder(R.drawable.im_tmdb_empty)
                    .error(R.drawable.im_error)
                    .override(width, height)
                    .fitCenter();
        }

        @Override
        protected void setImage(ImageView imageView, Image item) {
            // The item's file path is appended directly to the base URL and size segment built in
            // the constructor.
            String path = posterBaseUrl + item.getFilePath();
            requestManager.load(new ScrapRequest(path))
                    .apply(options)
                    .into(imageView);
        }
    }

    private class PhotoImageAdapter extends ImagePagerAdapter<Photo> {

        private RequestManager requestManager;
        private final RequestOptions options;

        private PhotoImageAdapter(Context context, Photo[] images, int width, int height) {
            super(images);
            requestManager = ImageLoader.with(context);
            options = new RequestOptions()
                    .placeholder(R.drawable.im_tmdb_empty)
                    .error(R.drawable.im_error)
                    .override(width, height)
                    .fitCenter();
        }

        @Override
        protected void setImage(ImageView imageView, Photo item) {
            // Example: an alt ending in ".../photo/123/" or ".../photo/123/#photo" is trimmed, and
            // the text after the last slash gives the id "123".
            String link = item.getAlt();
            if (link.endsWith("/")) {
                link = link.substring(0, link.length() - 1);
            } else if (link.endsWith("/#photo")) {
                link = link.substring(0, link.length() - "/#photo".length());
            }
            int separator = link.lastIndexOf('/');
            String id = null;
            // Without any slash the id stays null, and the item's own image URL, passed through
            // toLargeImage, is used instead.
            if (separator != -1) {
                id = link.substring(separator + 1);
            }
            // With an id, the URL comes from a fixed large-size template with the id inserted.
            String url = id == null ? DoubanConfig.toLargeImage(item.getImage()) : String.format("https://img3.doubanio.com/view/photo/large/public/p%s.webp", id);
            // These loads bypass both Glide's disk cache and its memory cache, so each bind of a
            // page fetches the image again.
            requestManager.load(new ScrapRequest(url))
                    .apply(options)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imageView);
        }
    }
}
