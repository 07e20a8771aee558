/*
 * Shows a settings page of six language rows, marks the row that matches the configured language
 * code, and switches the language only after a confirmation dialog. Each fixed row passes a set
 * code and display name to setLanguage. The last row opens a list of locales, and a pick there
 * goes through the same path. Confirming runs LanguageSet, which stops scraping, clears data,
 * empties the Trakt token, moves the check mark and calls HomeTheater.setLanguage. onKey keeps
 * D-pad focus among the rows and hands the left edge to the activity's navigation.
 */
package com.selnolia.poster.fragment.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.LocaleAdapter;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterUtils;

import java.util.Locale;

public class LanguageFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Rows are indexed 0 to 5 in the order onCreateView sets them up, and selectItem indexes into
     * this array, so the numbering must match selectDefaultLanguage.
     */
    private RelativeLayout[] mLanguageItems;
    private TextView mLanguageText;
    /**
     * Index of the row whose check mark is shown, where -1 means no fixed row matched. -2 differs
     * from every value selectItem receives (-1 to 4), so the first call always applies.
     */
    private int mSelectedLanguagePosition = -2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_setting_language, container, false);
        mLanguageText = layout.findViewById(R.id.language_text);
        mLanguageItems = new RelativeLayout[6];
        setupLanguageButton(layout, 0, R.id.language_chs, "简体中文");
        setupLanguageButton(layout, 1, R.id.language_cht, "繁體中文(台灣)");
        setupLanguageButton(layout, 2, R.id.language_it, "Italiano");
        setupLanguageButton(layout, 3, R.id.language_en, "English");
        setupLanguageButton(layout, 4, R.id.language_ru, "русский");
        setupLanguageButton(layout, 5, R.id.language_other, getString(R.string.Setting_Other_Language));
        // The label shows the configured display name, not a row's text, so a language picked from
        // the other list is named here too.
        mLanguageText.setText(getString(R.string.Setting_Language_CurLang, HomeTheater.getTheater().getConfig().getLanguageDisplayName()));
        // Reset so that selectItem treats the freshly inflated rows as unmarked, instead of acting
        // on an index left from an earlier view.
        mSelectedLanguagePosition = -2;
        selectDefaultLanguage(HomeTheater.getTheater().getConfig().getLanguage());
        return layout;
    }

    /**
     * 设置Item
     *
     * @param layout   当前页
     * @param position 下标
     * @param id       id
     * @param lang     语言
     */
    private void setupLanguageButton(View layout, int position, int id, String lang) {
        // Child 0 of each row is its label and child 1 is the check mark that selectItem shows or
        // hides.
        RelativeLayout item = layout.findViewById(id);
        item.setOnClickListener(this);
        item.setOnFocusChangeListener(this);
        item.setOnKeyListener(this);
        ((TextView) item.getChildAt(0)).setText(lang);
        mLanguageItems[position] = item;
    }

    /**
     * 默认语言设置
     *
     * @param language 语言code
     */
    private void selectDefaultLanguage(String language) {
        // Several codes map to one row, e.g. "zh" and "zh-CN" both mark row 0. Any code not
        // listed, such as one from the other list, goes to -1 and leaves every mark hidden.
        switch (language) {
            case "zh-CN":
            case "zh":
                selectItem(0);// 简体
                break;
            case "zh-TW":
                selectItem(1);
                break;
            case "it":
            case "it-CH":// 意大利
                selectItem(2);
                break;
            case "en":
            case "en-US":
                selectItem(3);// 英文
                break;
            case "ru":
            case "ru-RU":
                selectItem(4);// 俄罗斯
                break;
            default:
                selectItem(-1);// 其他
        }
    }

    @Override
    public void onClick(View view) {
        // Each fixed row sends a code that selectDefaultLanguage maps back to the same row, e.g.
        // language_it sends "it-CH", which selects row 2.
        switch (view.getId()) {
            case R.id.language_other:
                showLanguageListDialog(getActivity());
                break;
            case R.id.language_chs:
                setLanguage("zh-CN", "简体中文");
                break;
            case R.id.language_cht:
                setLanguage("zh-TW", "繁體中文(台灣)");
                break;
            case R.id.language_it:
                setLanguage("it-CH", "Italiano");
                break;
            case R.id.language_en:
                setLanguage("en-US", "English");
                break;
            case R.id.language_ru:
                setLanguage("ru-RU", "русский");
                break;
        }
    }

    /**
     * 设置语言
     *
     * @param language            语言代码
     * @param languageDisplayName 语言显示名字
     */
    private void setLanguage(String language, String languageDisplayName) {
        // The comparison is on the exact code string, so with "zh" configured, choosing "zh-CN"
        // still counts as a change and opens the dialog.
        if (language.equals(HomeTheater.getTheater().getConfig().getLanguage())) {
            PosterUtils.toast(getActivity(), R.string.Setting_Language_SameLang);
        } else {
            // Nothing is changed here; the switch only happens when the dialog's left button runs
            // LanguageSet.
            new ConformDialog(getActivity())
                    .setTip(R.string.string_error)
                    .setMessage(R.string.Setting_Language_ChangeDialog)
                    .setLeftClickListener(new LanguageSet(language, languageDisplayName))
                    .show();
        }
    }

    /**
     * Holds the chosen code and name until the confirmation is clicked.
     */
    private class LanguageSet implements View.OnClickListener {
        private String language;//对语言 ，中文为zh or zh-CN  台湾则对应 zh-TW
        private String languageDisplayName;

        private LanguageSet(String language, String languageDisplayName) {
            this.language = language;
            this.languageDisplayName = languageDisplayName;
        }

        @Override
        public void onClick(View v) {
            // Work and data tied to the old language are cancelled and cleared, and the Trakt
            // token is emptied, before the new language is stored.
            HomeTheater.getTheater().getScraper().cancelAll();
            HomeTheater.getTheater().getDataPresenter().async().clearAll();
            TheaterConfig.getInstance().setTraktToken("");
            // Moves the check mark to the row for the new code, or hides it for a code from the
            // other list.
            selectDefaultLanguage(language);
            HomeTheater.setLanguage(language, languageDisplayName);
            mLanguageText.setText(getString(R.string.Setting_Language_CurLang, languageDisplayName));
        }
    }

    /**
     * 弹出语言表
     *
     * @param context 上下文
     */
    private void showLanguageListDialog(Context context) {
        // The picked Locale is turned into a language-country code, e.g. French in France gives
        // "fr-FR", and then goes through the same confirmation as a fixed row. The list dialog
        // closes right after, while the confirmation is still open.
        final Dialog dialog = new Dialog(context, R.style.FullDialog);
        dialog.setContentView(R.layout.dialog_language);
        RecyclerView list = dialog.findViewById(R.id.language_list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        LocaleAdapter adapter = new LocaleAdapter(R.layout.item_other_language);
        adapter.setOnLanguageListener(locale -> {
            setLanguage(locale.getLanguage() + "-" + locale.getCountry(), ScrapTool.getLocaleDisplayName(locale));
            dialog.dismiss();
        });
        list.setAdapter(adapter);
        dialog.show();
    }

    private void selectItem(int position) {
        // The old mark is hidden before the new one is shown, so at most one row is marked; a
        // negative position only hides.
        if (position != mSelectedLanguagePosition) {
            if (mSelectedLanguagePosition >= 0) {
                mLanguageItems[mSelectedLanguagePosition].getChildAt(1).setVisibility(View.GONE);
            }
            mSelectedLanguagePosition = position;
            if (position >= 0) {
                mLanguageItems[mSelectedLanguagePosition].getChildAt(1).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Selected state follows focus, so a row's look can change while the D-pad is on it.
        v.setSelected(hasFocus);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down is handled. Returning true on an edge consumes the move: up on chs, cht
        // and it; down on en, ru and other; right on it and other. Left on chs or en goes to the
        // activity's navigation instead.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            switch (view.getId()) {
                case R.id.language_chs:
                case R.id.language_cht:
                case R.id.language_it:
                    return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            switch (view.getId()) {
                case R.id.language_ru:
                case R.id.language_other:
                case R.id.language_en:
                    return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            switch (view.getId()) {
                case R.id.language_chs:
                case R.id.language_en:
                    return ((SettingActivity) getActivity()).backToNavigation();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            switch (view.getId()) {
                case R.id.language_other:
                case R.id.language_it:
                    return true;
            }
        }
        return false;
    }
}
