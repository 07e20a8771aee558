/*
 * A settings page for choosing among three wallpaper modes and tuning two sliders that only take
 * effect in custom mode. The mode index (0 default, 1 system, 2 custom) is stored under
 * "wallpaper" in shared preferences, and each change is passed to SettingActivity through
 * changeWallpaper. The view is inflated once and cached, and this fragment is the listener for its
 * radio buttons, seek bars and browse button. A picked custom image is copied on a worker thread
 * into the private "wallpaper" folder and its name stored under "wcn". The preview is then
 * refreshed on the main thread through mHandler; the system wallpaper preview is loaded and posted
 * back the same way.
 */
package com.selnolia.poster.fragment.setting;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.poster.ImageLoader;

import com.selnolia.permissions.SelnoliaBoxPermissions;
import com.selnolia.poster.R;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.scrap.theater.HomeTheater;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.garrotec.tool.Lig;

import selnolia.browse.BrowseBuilder;
import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

public class WallpaperFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
                                                                   View.OnClickListener,
                                                                   SeekBar.OnSeekBarChangeListener,
                                                                   View.OnKeyListener {

    /**
     * Bound to the looper of the thread that constructs the fragment; both worker threads post
     * their view updates through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Slots are indexed by mode number: 0 default, 1 system, 2 custom, as filled by
     * setRadioButtons in onCreateView.
     */
    private RadioButton[] mRadioButtons = new RadioButton[3];
    /**
     * Inflated on the first onCreateView and returned as-is afterwards, so listener wiring and
     * preference reads happen only once.
     */
    private View contentView = null;

    /**
     * Checks only the button whose slot equals selected and unchecks the other two. With save
     * true, it also persists the mode and asks the activity to apply it.
     */
    private void check(int selected, boolean save) {
        for (int i = 0; i < 3; i++) {
            mRadioButtons[i].setChecked(selected == i);
        }
        if (save) {
            SharedPreferences sp = HomeTheater.getSharedPreferences(getActivity());
            sp.edit().putInt("wallpaper", selected).apply();
            ((SettingActivity)getActivity()).changeWallpaper();
        }

        // The speed/value controls only apply to the custom wallpaper
        View view = contentView.findViewById(R.id.w_custom_layout);
        // Disabling also clears focusability, which onKey reads to decide whether DPAD_DOWN may
        // move onto the speed slider.
        if (selected == 2) {
            view.setAlpha(1f);
            setEnable(view, R.id.w_speed_seek, true);
            setEnable(view, R.id.w_value_seek, true);
        } else {
            view.setAlpha(0.12f);
            setEnable(view, R.id.w_speed_seek, false);
            setEnable(view, R.id.w_value_seek, false);
        }
    }

    /**
     * Focusable, clickable and enabled are switched together so a dimmed slider can neither take
     * D-pad focus nor react to touch.
     */
    private void setEnable(View parent, int rid, boolean enable) {
        View view = parent.findViewById(rid);
        view.setFocusable(enable);
        view.setClickable(enable);
        view.setEnabled(enable);
    }

    /**
     * Registers this fragment as both check and key listener before storing the button, so check()
     * can later toggle it by index.
     */
    private void setRadioButtons(View view, int position, int rid) {
        RadioButton radioButton = view.findViewById(rid);
        radioButton.setOnCheckedChangeListener(this);
        radioButton.setOnKeyListener(this);
        mRadioButtons[position] = radioButton;
    }

    /**
     * Does nothing when no name is stored under "wcn", leaving the preview as laid out. Otherwise
     * it loads that file from the private folder.
     */
    private void setupCustomWallpaper() {
        Context context = getActivity();
        SharedPreferences sp = HomeTheater.getSharedPreferences(context);
        String name = sp.getString("wcn", null);
        if (name != null) {
            File folder = context.getDir("wallpaper", Context.MODE_PRIVATE);
            File image = new File(folder, name);
            // Converts the 155 x 88 dp preview size to pixels; at density 2.0 the bitmap is
            // decoded at 310 x 176.
            float density = getResources().getDisplayMetrics().density;

            ImageView imageView = contentView.findViewById(R.id.w_cover_image);
            ImageLoader.with(context).asBitmap()
                    .load(image)
                    .centerCrop()
                    .override((int)(155 * density), (int)(88 * density))
                    .into(imageView);
        }
    }

    /**
     * WallpaperManager is queried on a background thread, and the drawable is handed to SetSystem
     * on the handler's thread for display.
     */
    private void setupSystemWallpaper() {
        new Thread(()-> {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
            Drawable d = wallpaperManager.getDrawable();
            mHandler.post(new SetSystem(d));
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; any non-null result carrying an "identifier"
        // extra starts a copy.
        if (data != null) {
            FileIdentifier identifier = (FileIdentifier) data.getSerializableExtra("identifier");
            new CustomImageSaveThread(identifier).start();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts, so the unchecking that check() performs on the other
        // two does not call back into it. The ids map to the same slot numbers used in
        // onCreateView.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.w_default:
                    check(0, true);
                    break;
                case R.id.w_custom:
                    check(2, true);
                    break;
                case R.id.w_system:
                    check(1, true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Registered only on w_custom_button. The browse screen's result comes back through
        // onActivityResult under request code 1.
        Intent intent = new BrowseBuilder(getActivity())
                .setFilter(9)
                .setTitle(getString(R.string.wallpaper_custom_title))
                .setName(getString(R.string.app_name))
                .setVersion(3)
                .setDevices(31)
                .setTargets(8)
                .setClickMode(1)
                .generateIntent();
        // When the builder returns no intent, the click is silently ignored.
        if (intent != null) {
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
            setRadioButtons(contentView, 0, R.id.w_default);
            setRadioButtons(contentView, 1, R.id.w_system);
            setRadioButtons(contentView, 2, R.id.w_custom);
            Button button = contentView.findViewById(R.id.w_custom_button);
            button.setOnClickListener(this);
            button.setOnKeyListener(this);

            SharedPreferences sp = HomeTheater.getSharedPreferences(getActivity());
            // Defaults when nothing is stored are mode 0, speed 0 and value 2.
            int selected = sp.getInt("wallpaper", 0);
            int speed = sp.getInt("wsd",0);
            int value = sp.getInt("wvp",2);

            SeekBar seekBar = contentView.findViewById(R.id.w_speed_seek);
            seekBar.setOnSeekBarChangeListener(this);
            // Speed is stored in steps of 10 while the bar moves in steps of 1, so a stored 30
            // gives progress 3 and the label "30 %".
            seekBar.setProgress(speed / 10);
            seekBar.setOnKeyListener(this);
            TextView textView = contentView.findViewById(R.id.w_speed_progress);
            textView.setText(String.format("%s %%", speed));

            seekBar = contentView.findViewById(R.id.w_value_seek);
            seekBar.setOnSeekBarChangeListener(this);
            // Value is stored unscaled, so progress and label match directly.
            seekBar.setProgress(value);
            seekBar.setOnKeyListener(this);
            textView = contentView.findViewById(R.id.w_value_progress);
            textView.setText(String.format("%s %%", value));

            check(selected, false);

            setupCustomWallpaper();
            // Without this permission the whole system-wallpaper row is hidden instead of showing
            // an empty preview.
            if (SelnoliaBoxPermissions.isWallpaper(getActivity()) ) {
                setupSystemWallpaper();
            } else {
                contentView.findViewById(R.id.w_system_view).setVisibility(View.GONE);
            }
        }
        return contentView;
    }

    // Keeps D-pad focus inside the page and hands LEFT back to the navigation list
    @Override
    public boolean onKey(View v, int key, KeyEvent event) {
        // Only key-down events are handled; returning true consumes the key, and false lets normal
        // focus search and slider movement run.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (key) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    switch (v.getId()) {
                        case R.id.w_default:
                        case R.id.w_system:
                        case R.id.w_custom:
                            return ((SettingActivity)getActivity()).backToNavigation();
                        case R.id.w_speed_seek:
                        case R.id.w_value_seek:
                            SeekBar seekBar = (SeekBar)v;
                            // At progress 0 the bar cannot move further left, so LEFT leaves the
                            // page. At any other progress, falling through to false lets the bar
                            // decrease.
                            if (seekBar.getProgress() == 0) {
                                return ((SettingActivity) getActivity()).backToNavigation();
                            }
                            break;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    switch (v.getId()) {
                        case R.id.w_custom:
                        case R.id.w_custom_button: {
                            SeekBar seekBar = contentView.findViewById(R.id.w_speed_seek);
                            // The speed slider is unfocusable unless custom mode is on; the key is
                            // then swallowed so focus stays on this control.
                            if (seekBar.isFocusable()) {
                                return seekBar.requestFocus();
                            } else {
                                return true;
                            }
                        }
                        // The value slider is the bottom control, so DOWN is swallowed there;
                        // likewise UP on w_default, the top one.
                        case R.id.w_value_seek:
                            return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    switch (v.getId()) {
                        case R.id.w_default:
                            return true;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls in onCreateView arrive with fromUser false and write
        // nothing. A user move of the speed bar to 4 stores 40 under "wsd".
        if (fromUser) {
            SharedPreferences sp = HomeTheater.getSharedPreferences(getActivity());
            if (seekBar.getId() == R.id.w_speed_seek) {
                int speed = progress * 10;
                TextView textView = contentView.findViewById(R.id.w_speed_progress);
                textView.setText(String.format("%s %%", speed));
                sp.edit().putInt("wsd", speed).apply();
            } else {
                TextView textView = contentView.findViewById(R.id.w_value_progress);
                textView.setText(String.format("%s %%", progress));
                sp.edit().putInt("wvp", progress).apply();
            }
            // Sliders are saved in any mode, but the wallpaper is only reapplied while custom mode
            // is selected.
            if (sp.getInt("wallpaper", 0) == 2) {
                ((SettingActivity) getActivity()).changeWallpaper();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Copies the picked file off the main thread, records it as the custom wallpaper and deletes
     * earlier copies.
     */
    private class CustomImageSaveThread extends Thread {

        private FileIdentifier identifier;

        private CustomImageSaveThread(FileIdentifier identifier) {
            this.identifier = identifier;
        }

        /**
         * Returns true if the destination already has the source's non-zero length, or once
         * copying finishes. It returns false if any exception occurs, after both streams are
         * closed.
         */
        private boolean copy(String source, String dist) {
            File s = new File(source);
            File d = new File(dist);
            // Destination already complete
            if (d.exists() && d.length() > 0 && d.length() == s.length()) {
                return true;
            }
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                inputStream = new FileInputStream(s);
                long position = d.length();
                randomAccessFile = new RandomAccessFile(d, "rw");
                // Appends after whatever the destination already holds
                randomAccessFile.seek(position);
                // Reads in 1 MiB chunks.
                byte[] buffer = new byte[1024 * 1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, length);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        public void run() {
            // getActivity() is null once the fragment is detached, in which case the thread exits
            // without doing anything.
            Context context = WallpaperFragment.this.getActivity();
            if (context == null) return;
            IdentifyResult result = BrowseUtils.identify(context, identifier);
            // Nothing is copied or stored unless identify reports a result of 0.
            if (result.getResult() == 0) {
                String path = result.getPath();
                String name = new File(path).getName();
                String desName;
                // Splits on the last dot, so "a.b.jpg" becomes "a.b-<millis>.jpg" and a name
                // without a dot becomes "name-<millis>". The timestamp keeps each pick's file name
                // distinct from earlier copies.
                int index = name.lastIndexOf('.');
                if (index != -1) {
                    String pre = name.substring(0, index);
                    String lan = name.substring(index + 1);
                    desName = String.format("%s-%s.%s", pre, System.currentTimeMillis(), lan);
                } else {
                    desName = String.format("%s-%s", name, System.currentTimeMillis());
                }

                File folder = context.getDir("wallpaper", Context.MODE_PRIVATE);
                if (copy(path, folder.getPath() + "/" + desName)) {
                    SharedPreferences sp = HomeTheater.getSharedPreferences(context);
                    // The name is stored before the preview update is posted, so
                    // setupCustomWallpaper reads the new file.
                    sp.edit().putString("wcn", desName).apply();
                    // Touches views, so it is posted to the handler instead of running on this
                    // worker thread.
                    mHandler.post(() -> {
                        setupCustomWallpaper();
                    });
                    if (sp.getInt("wallpaper", 0) == 2) {
                        ((SettingActivity) getActivity()).changeWallpaper();
                    }
                    // Remove older custom wallpapers, keeping the new one and the cache
                    boolean delete = true;
                    // Uses non-short-circuit &, so every file is still tried after a failure; the
                    // "cache" entry and the new copy are kept.
                    for (File file : folder.listFiles()) {
                        if (!file.getName().equals(desName) && !file.getName().equals("cache")) {
                            delete = file.delete() & delete;
                        }
                    }
                    if (!delete) {
                        Lig.w("Old custom wallpaper delete fail!");
                    }
                }
            }
        }
    }

    /**
     * Shows the system wallpaper drawable on the handler's thread. It does nothing if the
     * fragment's view no longer exists.
     */
    private class SetSystem implements Runnable {
        private Drawable drawable;

        private SetSystem(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void run() {
            View view = WallpaperFragment.this.getView();
            if (view == null) return;
            ImageView image = view.findViewById(R.id.w_system_image);
            image.setImageDrawable(drawable);
        }
    }
}
