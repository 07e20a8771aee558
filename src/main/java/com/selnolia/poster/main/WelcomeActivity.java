/*
 * First-run setup screen for the poster app. On create it sets global platform flags and shows a
 * non-cancelable progress dialog. If TheaterService has not finished initializing, it starts and
 * binds that service, then polls until it has. Once ready, it goes straight home if the "init"
 * preference is set. Otherwise it offers either importing an existing settings backup or a manual
 * setup of language, password and movie/TV age certification. Saving writes preferences and
 * TheaterConfig, then moves on to the poster wall or home; the chosen certification lives in
 * mCertificationConfig, which a background lookup replaces whenever the locale changes.
 */
package com.selnolia.poster.main;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.permissions.SelnoliaBoxPermissions;
import app.data.SettingsBackup;
import com.selnolia.poster.R;
import com.selnolia.poster.adapter.LocaleAdapter;
import com.selnolia.poster.dialog.CertificationDialog;
import com.selnolia.poster.dialog.LoadDialog;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.scrape.match.CertificationPreference;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.theater.TheaterService;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.HomeNavigator;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.tool.TypefaceUtils;
import com.selnolia.poster.tool.ViewAnimatorBuilder;
import com.selnolia.poster.widget.PlayMusic;
import com.selnolia.zd.init.SelnoliaAppConfig;

import java.io.File;
import java.util.Locale;

import org.selmeza.certification.Certification;

public class WelcomeActivity extends FullScreenActivity implements View.OnClickListener {
    /**
     * Created during field initialization, so it posts to the thread that builds the activity (the
     * main thread); every UI update from worker threads goes through it, and onDestroy removes its
     * two named runnables.
     */
    private Handler mHandler = new Handler();
    /**
     * Only assigned when the service had not finished init, which is why onDestroy unbinds only
     * when this is non-null.
     */
    private ServiceConnection mConnection;
    private Locale mLocale;
    /**
     * Created lazily by getCertificationConfig with no-censorship defaults, and replaced wholesale
     * by SetupCertificationRunnable after each locale lookup.
     */
    private CertificationPreference mCertificationConfig = null;
    /**
     * progressDialog covers service initialization; mLoadDialog is created only while importing a
     * backup, and onDestroy dismisses it.
     */
    private LoadDialog progressDialog;
    private LoadDialog mLoadDialog = null;
    /**
     * Read from the "fpr" intent extra; enterPoster uses it to choose between the poster wall and
     * the home page.
     */
    private boolean mIsFromPosterWall = false;

    /**
     * Polls every 100 ms on the main thread until TheaterService reports its init finished. Only
     * then does it run the IP check and init(), so the setup screen never reads preferences or the
     * theater early. It keeps reposting itself until then, or until the activity is destroyed.
     */
    Runnable checkUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (TheaterService.isInitFinish) {
                TheaterService.checkTmdbAndFanartIp(WelcomeActivity.this);
                init();
            } else {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    private void checkDatabaseUpdate() {
        showProgressDialog();
        // When init already finished, nothing is bound and the poller below succeeds on its first
        // run.
        if (!TheaterService.isInitFinish) {
            Intent intents = new Intent(WelcomeActivity.this, TheaterService.class);
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast requires the binder returned by TheaterService to implement
                    // Theater; the theater is published through HomeTheater for the rest of the
                    // app.
                    Theater theater = (Theater) service;
                    HomeTheater.setTheater(WelcomeActivity.this, theater);
                    TheaterService.checkTmdbAndFanartIp(WelcomeActivity.this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clears the published theater so callers of HomeTheater.getTheater see null,
                    // which importSettingsInBackground checks for.
                    HomeTheater.setTheater(WelcomeActivity.this,null);
                }
            };
            // Starting before binding keeps the service running after this activity unbinds in
            // onDestroy.
            SelnoliaAppConfig.startService(this, intents);
            SelnoliaAppConfig.bindService(this, intents, mConnection, Context.BIND_AUTO_CREATE);
        }
        // Posted after showProgressDialog's runnable, so the handler shows the dialog before the
        // first readiness check runs.
        mHandler.postDelayed(checkUpdateRunnable, 0);
    }

    private void checkPermission(){
        // The return value is not used here.
        SelnoliaAppConfig.isPoster();
        SelnoliaBoxPermissions selnoliaBoxPermissions = new SelnoliaBoxPermissions(this);
        selnoliaBoxPermissions.checkPermissionsOnlyPictrue(this,null,null);
        // 低于安卓9.0或Poster2的机器使用list模式
        TheaterConfig.IS_LIST_MODE_FUNCTION = Build.VERSION.SDK_INT < 28 || SelnoliaBoxPermissions.isPoster2(this);
        // V2 home is turned off on devices isHaidili reports and on for all others; isHomeV2Style
        // reads this flag.
        if(SelnoliaBoxPermissions.isHaidili(this)){
            TheaterConfig.IS_SHOW_V2_HOME = false;
        }else {
            TheaterConfig.IS_SHOW_V2_HOME = true;
        }
        SharedPreferences sp = HomeTheater.getSharedPreferences(this);
        // An absent key reads as true, so nothing is written on first launch; only an explicit
        // false is reset, together with "aptoa" set to 0, using synchronous commits.
        boolean IS_LIST_MODE_SHOW = sp.getBoolean("tra",true);
        if (!IS_LIST_MODE_SHOW){
            sp.edit().putBoolean("tra", true).commit();
            sp.edit().putInt("aptoa", 0).commit();
        }
        Log.v("lm","TheaterConfig.IS_LIST_MODE_FUNCTION = "+TheaterConfig.IS_LIST_MODE_FUNCTION);

    }

    /**
     * Returns the stored "main_style" only while V2 home is enabled; otherwise it also writes
     * false so the stored preference matches the returned value.
     */
    static public boolean isHomeV2Style(Context context) {
        SharedPreferences sp = HomeTheater.getSharedPreferences(context);
        if (TheaterConfig.IS_SHOW_V2_HOME) {
            return sp.getBoolean("main_style", TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);
        }
        sp.edit().putBoolean("main_style", false).apply();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is set before checkPermission and before PlayMusic.release below.
        PlayMusic.getInstance().setContext(getApplicationContext());
        checkPermission();


        TypefaceUtils.setDefaultFont(this, getResources().getString(R.string.Livvic), "fonts/bahnschrift.ttf");
        mIsFromPosterWall = getIntent().getBooleanExtra("fpr", false);
        PlayMusic.release();
        progressDialog = new LoadDialog(this);
        // Non-cancelable so the user cannot dismiss it while the service is still initializing;
        // init() dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(R.string.initializing);
        checkDatabaseUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both runnables stops the 100 ms poll and any pending import dialog from
        // touching a destroyed activity.
        mHandler.removeCallbacks(mShowLoadDialogRunnable);
        mHandler.removeCallbacks(checkUpdateRunnable);
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    private void init() {
        if (progressDialog != null)
            progressDialog.dismiss();
        SharedPreferences sp = HomeTheater.getSharedPreferences(this);
        // save() writes "init" as true, so once setup is saved every later launch skips straight
        // to home without inflating the setup layout.
        if (sp.getBoolean("init", false)) {
            enterHome();
            return;
        }
        initView();
    }

    private void showProgressDialog() {
        // Posting defers show until the current work on the main thread finishes; any exception
        // from show is printed and ignored.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The isShowing check avoids showing the same dialog twice.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initView() {
        // The layout is only set here, so setup views exist only on this path; setLocale and
        // setCertification depend on them.
        setContentView(R.layout.activity_welcome);
        setWallpaper(R.id.main);
        // A settings backup on external storage switches the screen to the import-or-reset panel
        // instead of the setup form.
        if (new File(Environment.getExternalStorageDirectory(), ".HomeTheater/settings").exists()) {
            findViewById(R.id.can).setVisibility(View.VISIBLE);
            findViewById(R.id.reset).setOnClickListener(this);
            Button button = findViewById(R.id.import_button);
            button.setOnClickListener(this);
            // Focus goes to the import button, making import the default choice.
            button.requestFocus();
        } else {
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            findViewById(R.id.content).setVisibility(View.VISIBLE);
            findViewById(R.id.navigationBar).setVisibility(View.VISIBLE);
            findViewById(R.id.save).setVisibility(View.VISIBLE);
            initSettings();
        }
    }


    /**
     * The lookup runs off the main thread, using mLocale's country, and posts its result back.
     * When the locale changes twice in a row, whichever lookup finishes last sets the config.
     */
    private void loadCertification() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CertificationPreference config = CertificationManager.findSuitableForChildrenCertification(getBaseContext(), mLocale.getCountry());
                mHandler.post(new SetupCertificationRunnable(config));
            }
        }).start();
    }

    private void initSettings() {
        // setLocale also starts the certification lookup, so defaults follow the device locale.
        setLocale(Locale.getDefault());

        View language = findViewById(R.id.language);
        language.setOnClickListener(this);
        language.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrors focus into the selected state so the row's selector drawable highlights
                // it.
                if (hasFocus) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
            }
        });

        Switch passwordSwitch = findViewById(R.id.password_switch);
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                TextView tipView = findViewById(R.id.password_prompt);
                // The prompt text follows the switch; save() reads the switch's checked state, not
                // this text.
                tipView.setText(isChecked ? R.string.password_protection_setting_tips : R.string.password_protection_setting_tips2);
            }
        });

        findViewById(R.id.movie_age_certification).setOnClickListener(this);
        findViewById(R.id.tv_age_certification).setOnClickListener(this);
        Button button = findViewById(R.id.save);
        button.setOnClickListener(this);
        button.requestFocus();
    }

    /**
     * Chosen instead of import: fills in the setup form, fades the backup panel out over 200 ms,
     * then fades in title, content, navigation bar and save button, 100 ms each, staggered 0, 30,
     * 60 and 90 ms. The save button is fully shown 190 ms after the panel hides and then takes
     * focus.
     */
    private void reset() {
        initSettings();
        ViewAnimatorBuilder.create(findViewById(R.id.can)).ofFloat("alpha", 0).whenEnd(new ViewAnimatorBuilder.AnimationCallback() {
            @Override
            public void onAnimation(View view, Animator animator) {
                view.setVisibility(View.GONE);
                ViewAnimatorBuilder.create(findViewById(R.id.title)).ofFloat("alpha", 0, 1).autoVisible()
                        .setDuration(100).start();
                ViewAnimatorBuilder.create(findViewById(R.id.content)).ofFloat("alpha", 0, 1).autoVisible()
                        .setStartDelay(30).setDuration(100).start();
                ViewAnimatorBuilder.create(findViewById(R.id.navigationBar)).ofFloat("alpha", 0, 1).autoVisible()
                        .setStartDelay(60).setDuration(100).start();
                ViewAnimatorBuilder.create(findViewById(R.id.save)).ofFloat("alpha", 0, 1).autoVisible()
                        .setStartDelay(90).whenEnd(new ViewAnimatorBuilder.AnimationCallback() {
                    @Override
                    public void onAnimation(View view, Animator animator) {
                        view.requestFocus();
                    }
                }).setDuration(100).start();
            }
        }).setDuration(200).start();
    }

    private void importSettings() {
        // Runs on a worker thread so the backup restore does not block the UI.
        new Thread(() -> importSettingsInBackground()).start();
    }

    private void importSettingsInBackground() {
        // The loading dialog appears 20 ms later on the main thread; onDestroy removes it if still
        // pending.
        mHandler.postDelayed(mShowLoadDialogRunnable,20);
        SettingsBackup.reset(this);
        // The theater can be null if the service disconnected, so each level is checked before
        // resetting its config.
        if (HomeTheater.getTheater() != null) {
            if (HomeTheater.getTheater().getConfig() != null) {
                HomeTheater.getTheater().getConfig().reset();
            }
        }
        // Navigation is posted back to the main thread because it starts activities from UI code.
        mHandler.post(() -> enterPoster());
    }

    private void enterPoster() {
        // The poster-wall path forwards the launch intent's data and finishes this activity.
        if (mIsFromPosterWall) {
            Intent intent = new Intent(this, PosterWallActivity.class);
            intent.setData(getIntent().getData());
            startActivity(intent);
            finish();
        } else {
            enterHome();
        }
    }

    private Runnable mShowLoadDialogRunnable = new Runnable() {
        @Override
        public void run() {
            mLoadDialog = new LoadDialog(WelcomeActivity.this);
            mLoadDialog.setMessage(R.string.loading_data_from_backup);
            mLoadDialog.show();
        }
    };

    private void save() {
        String password = ((EditText) findViewById(R.id.password1)).getText().toString();
        String passwordConfirm = ((EditText) findViewById(R.id.password2)).getText().toString();
        // Both fields empty falls back to the password "123"; otherwise they must match exactly.
        // For example, "abc" with "abd", or "abc" with an empty confirm, shows a toast and returns
        // before anything is saved.
        if (password.isEmpty() && passwordConfirm.isEmpty()) {
            password = "123";
        } else if (!password.equals(passwordConfirm)) {
            PosterUtils.toast(this, R.string.not_same_password);
            return;
        }

        SharedPreferences sp = HomeTheater.getSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        // Setting "init" makes the next launch go straight home.
        editor.putBoolean("init", true).apply();
        HomeTheater.sReadLock = false;
        HomeTheater.sWriteLock = System.currentTimeMillis();
        Locale locale = mLocale;
        String lang = locale.getLanguage();
        String region = locale.getCountry();
        // Locale en_US gives "en-US".
        String scrapLanguage = lang + "-" + region;
        HomeTheater.sPasswordProtection = ((Switch) findViewById(R.id.password_switch)).isChecked();
        // The switch state is kept both in the HomeTheater static and under "pp" in preferences.
        editor.putBoolean("pp", HomeTheater.sPasswordProtection).apply();
        // Holds the lookup result or any dialog edits, or the no-censorship defaults if neither
        // has happened yet.
        CertificationPreference certification = getCertificationConfig();
        TheaterConfig.init(this, password, scrapLanguage, ScrapTool.getLocaleDisplayName(locale), certification);
        enterPoster();
    }

    private void enterHome() {
        HomeNavigator.navigationHomePage(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                save();
                break;
            case R.id.movie_age_certification:
                showCertificationDialog(true);
                break;
            case R.id.tv_age_certification:
                showCertificationDialog(false);
                break;
            case R.id.language:
                showLanguageList(v);
                break;
            case R.id.reset:
                reset();
                break;
            case R.id.import_button:
                importSettings();
                break;
        }
    }

    /**
     * The dialog is handed the shared config object; the callback changes it in place for movies
     * or TV, then refreshes both labels.
     */
    private void showCertificationDialog(final boolean isMovie) {
        new CertificationDialog(this, new CertificationDialog.OnCertificationCallback() {
            @Override
            public void onCertification(Certification certification, boolean isMovie) {
                CertificationPreference config = getCertificationConfig();
                if (isMovie) {
                    config.setMovieOrder(certification.getOrder());
                    config.setMovieCertification(certification.getCertification());
                } else {
                    config.setTvOrder(certification.getOrder());
                    config.setTvCertification(certification.getCertification());
                }
                setCertification();
            }
        }, getCertificationConfig(), isMovie).show();
    }

    private void showLanguageList(View v) {
        PopupWindow popup = new PopupWindow(this);
        View inflate = getLayoutInflater().inflate(R.layout.popup_locale_layout, null);
        popup.setContentView(inflate);
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView list = inflate.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LocaleAdapter adapter = new LocaleAdapter(R.layout.spinner_right_item);
        adapter.setOnLanguageListener(new LocaleAdapter.OnLanguageListener() {
            @Override
            public void onLanguage(Locale locale) {
                setLocale(locale);
                popup.dismiss();
            }
        });
        list.setAdapter(adapter);
        // The anchor keeps a focused background while the popup is open; the dismiss listener
        // restores it.
        v.setBackgroundResource(R.drawable.bg_spinner_focus);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setBackgroundResource(R.drawable.settings_right_item_btn_bg);
            }
        });
        // Shifts the popup left by 20 dp converted to pixels; at density 2.0 that is -40 px.
        popup.showAsDropDown(v, (int) (-20 * getResources().getDisplayMetrics().density), 0);
    }

    /**
     * Each call starts a new background certification lookup for the new locale's country.
     */
    public void setLocale(Locale locale) {
        mLocale = locale;
        loadCertification();
        TextView textView = findViewById(R.id.language_name);
        textView.setText(ScrapTool.getLocaleDisplayName(locale));
    }

    /**
     * An order of -1 means no age limit, which setCertification shows as the no-censorship label.
     */
    public CertificationPreference getCertificationConfig() {
        if (mCertificationConfig == null) {
            mCertificationConfig = new CertificationPreference();
            String china = getString(R.string.no_censorship);
            mCertificationConfig.setMovieOrder(-1);
            mCertificationConfig.setMovieCertification(china);
            mCertificationConfig.setTvOrder(-1);
            mCertificationConfig.setTvCertification(china);
        }
        return mCertificationConfig;
    }

    private void setCertification() {
        CertificationPreference config = getCertificationConfig();
        TextView textView = findViewById(R.id.movie_age_certification);
        // Order -1 shows the no-censorship text; any other order formats the stored certification
        // into the movies_age string, which the TV label also uses.
        if (config.getMovieOrder() == -1) {
            textView.setText(R.string.no_censorship);
        } else {
            textView.setText(getString(R.string.movies_age, config.getMovieCertification()));
        }
        textView = findViewById(R.id.tv_age_certification);
        if (config.getTvOrder() == -1) {
            textView.setText(R.string.no_censorship);
        } else {
            textView.setText(getString(R.string.movies_age, config.getTvCertification()));
        }
    }

    /**
     * Carries a lookup result to the main thread. Because run replaces the whole config, choices
     * made in the certification dialog before the lookup finishes are overwritten.
     */
    private class SetupCertificationRunnable implements Runnable {
        private CertificationPreference config;

        SetupCertificationRunnable(CertificationPreference config) {
            this.config = config;
        }

        @Override
        public void run() {
            mCertificationConfig = config;
            setCertification();
        }
    }

}
