/*
 * Lets the user edit three times for the current episode (intro start, intro end and credits
 * start) as separate minute and second fields, then save them. On creation the dialog shows a
 * loading view, fetches the stored times on a pool thread through EpisodeSkipTimeTool.resolve, and
 * splits each millisecond value into minute and second counters on the UI thread. Focus, key and
 * click listeners change only those counters and redraw them through updateText. The millisecond
 * fields are rebuilt from the counters in save, which writes the sidecar first, then the media
 * JSON and the database row, and closes the dialog only after the sidecar write succeeds.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolia.custom.widget.WLoadingView;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.SkipTimeInfo;
import com.selnolia.poster.scrap.tool.EpisodeSkipTimeTool;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;

import app.database.DatabaseManager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;

import org.garrotec.api.R;

/**
 * 编辑当前剧集的片头起止与片尾时间
 */
public final class EpisodeSkipStartDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Its media JSON is rewritten and the object is written to the database on save.
     */
    private final VideoInfo currentVideoInfo;
    private final String currentEpisodeTitle;
    private final PathTool pathTool;
    /**
     * Resolved once in the constructor; when it is null or empty, save reports failure without
     * writing anything.
     */
    private final String currentVideoPath;

    private WLoadingView loadProgress;
    private View contentLayout;

    /**
     * Focusable containers, one per field; their view ids are the keys that resolveSection,
     * increaseField, decreaseField and setNum switch on.
     */
    private LinearLayout llIntroStartMinute;
    private LinearLayout llIntroStartSecond;
    private LinearLayout llIntroEndMinute;
    private LinearLayout llIntroEndSecond;
    private LinearLayout llCreditsMinute;
    private LinearLayout llCreditsSecond;

    /**
     * Each shows one counter as two digits; updateText skips any that the layout does not provide.
     */
    private TextView introStartMinute;
    private TextView introStartSecond;
    private TextView introEndMinute;
    private TextView introEndSecond;
    private TextView creditsMinute;
    private TextView creditsSecond;

    // 编辑中的时间参数（毫秒）
    private int introStartTime;
    /**
     * Set from the loaded data and recomputed in save; the listeners never read these.
     */
    private int introEndTime;
    private int creditsStartTime;

    // 已编辑的分钟+秒
    private int introStartMinutes;
    /**
     * Arrow and D-pad changes keep the seconds within 0 to 59 by wrapping, while the minutes have
     * no upper bound.
     */
    private int introStartSeconds;
    private int introEndMinutes;
    private int introEndSeconds;
    private int creditsMinutes;
    private int creditsSeconds;

    /**
     * Container id of the field in editing mode, or null when there is none; only that field takes
     * digit and up/down keys.
     */
    private Integer editingViewId;

    /**
     * NORMAL dims the field to 0.3 alpha with white text, FOCUSED shows it at full alpha with
     * white text, and EDITING shows it at full alpha in color c13.
     */
    private enum FieldState {
        NORMAL,
        FOCUSED,
        EDITING
    }

    /**
     * Gaining focus lights the field's section title and keeps the editing look if this field is
     * still the editing one. Losing focus ends editing for that field, so moving away never leaves
     * a hidden field in editing mode.
     */
    private final View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
        if (hasFocus) {
            setTitleAlpha(resolveSection(v.getId()));
            if (editingViewId != null && editingViewId == v.getId()) {
                applyFieldState(v, FieldState.EDITING);
            } else {
                applyFieldState(v, FieldState.FOCUSED);
            }
        } else {
            if (editingViewId != null && editingViewId == v.getId()) {
                editingViewId = null;
            }
            applyFieldState(v, FieldState.NORMAL);
        }
    };

    /**
     * Only key-down events are handled; everything else returns false and is left to the
     * framework.
     */
    private final View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            // 数字键直接写入正在编辑的字段
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // Outside editing mode the key is not consumed.
                if (editingViewId == null || editingViewId != v.getId()) {
                    return false;
                }
                // KEYCODE_0 to KEYCODE_9 are the consecutive codes 7 to 16, so KEYCODE_5 (12)
                // gives 5. Each press replaces the whole field value rather than appending a
                // digit, and setNum redraws on its own.
                setNum(v.getId(), keyCode - 7);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Returning false when the field is not being edited lets up and down move focus
                // between fields as usual.
                if (editingViewId == null || editingViewId != v.getId()) {
                    return false;
                }
                increaseField(v.getId());
                updateText();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (editingViewId == null || editingViewId != v.getId()) {
                    return false;
                }
                decreaseField(v.getId());
                updateText();
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Enter and center always toggle editing on the focused field and consume the key.
                toggleEditing(v);
                return true;
            default:
                return false;
        }
    };

    // 第三个参数缺省时标题为 null
    public EpisodeSkipStartDialog(Context context, VideoInfo currentVideoInfo, String currentEpisodeTitle, int mask,
            DefaultConstructorMarker marker) {
        // When bit 4 is set in mask, the title is forced to null whatever was passed, matching a
        // call that leaves out the title; marker is not read.
        this(context, currentVideoInfo, (mask & 4) != 0 ? null : currentEpisodeTitle);
    }

    /**
     * @param currentEpisodeTitle 当前播放剧集标题，可为 null
     */
    public EpisodeSkipStartDialog(Context context, VideoInfo currentVideoInfo, String currentEpisodeTitle) {
        // The layout is set here so that findViewById in initView, called from onCreate, can find
        // its views.
        super(context, R.style.MyDialog);
        this.currentVideoInfo = currentVideoInfo;
        this.currentEpisodeTitle = currentEpisodeTitle;
        pathTool = new PathTool(context);
        currentVideoPath = pathTool.getVideoAbsolutePath(currentVideoInfo);
        setContentView(R.layout.dialog_episode_intro_end_times);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void dismiss() {
        dismissProgressDialog();
        super.dismiss();
    }

    private void initView() {
        contentLayout = findViewById(R.id.content);
        loadProgress = findViewById(R.id.load_progress);
        // The loading bar uses c13, the same color as a field in editing mode.
        loadProgress.setBarColor(loadProgress.getContext().getResources().getColor(R.color.c13));

        TextView titleTextView = findViewById(R.id.title);
        // A null or empty episode title falls back to the generic dialog title.
        titleTextView.setText(currentEpisodeTitle == null || currentEpisodeTitle.length() == 0
                ? getContext().getString(R.string.episode_intro_end_times_title)
                : currentEpisodeTitle);

        llIntroStartMinute = findViewById(R.id.ll_intro_start_minute);
        llIntroStartSecond = findViewById(R.id.ll_intro_start_second);
        llIntroEndMinute = findViewById(R.id.ll_intro_end_minute);
        llIntroEndSecond = findViewById(R.id.ll_intro_end_second);
        llCreditsMinute = findViewById(R.id.ll_credits_minute);
        llCreditsSecond = findViewById(R.id.ll_credits_second);

        introStartMinute = findViewById(R.id.tv_intro_start_minute);
        introStartSecond = findViewById(R.id.tv_intro_start_second);
        introEndMinute = findViewById(R.id.tv_intro_end_minute);
        introEndSecond = findViewById(R.id.tv_intro_end_second);
        creditsMinute = findViewById(R.id.tv_credits_minute);
        creditsSecond = findViewById(R.id.tv_credits_second);

        // Every container gets the same focus and key listeners and starts dimmed; null entries
        // are skipped.
        for (LinearLayout layout : Arrays.asList(llIntroStartMinute, llIntroStartSecond, llIntroEndMinute,
                llIntroEndSecond, llCreditsMinute, llCreditsSecond)) {
            if (layout != null) {
                layout.setOnFocusChangeListener(onFocusChangeListener);
                layout.setOnKeyListener(onKeyListener);
                applyFieldState(layout, FieldState.NORMAL);
            }
        }

        ((Button) findViewById(R.id.save)).setOnClickListener(this);
        ((Button) findViewById(R.id.cancel)).setOnClickListener(this);
        ((Button) findViewById(R.id.cancel)).setOnFocusChangeListener((v, hasFocus) -> {
            v.setSelected(hasFocus);
            if (hasFocus) {
                setTitleAlpha(null);
            }
        });

        // Each add and delete arrow is routed to onClick, which maps it to its field container id.
        bindArrowClick(R.id.iv_intro_start_minute_add);
        bindArrowClick(R.id.iv_intro_start_minute_delete);
        bindArrowClick(R.id.iv_intro_start_second_add);
        bindArrowClick(R.id.iv_intro_start_second_delete);
        bindArrowClick(R.id.iv_intro_end_minute_add);
        bindArrowClick(R.id.iv_intro_end_minute_delete);
        bindArrowClick(R.id.iv_intro_end_second_add);
        bindArrowClick(R.id.iv_intro_end_second_delete);
        bindArrowClick(R.id.iv_credits_minute_add);
        bindArrowClick(R.id.iv_credits_minute_delete);
        bindArrowClick(R.id.iv_credits_second_add);
        bindArrowClick(R.id.iv_credits_second_delete);

        // The counters are still zero at this point, so every field shows 00 until the load
        // finishes.
        updateText();
        loadSkipTimeAsync();
    }

    private void loadSkipTimeAsync() {
        showProgressDialog();
        // resolve runs off the UI thread, and its result is posted back through the content view
        // so the fields are only touched on the UI thread.
        ThreadPoolFactory.getInstance().getThreadPool().execute(() -> {
            SkipTimeInfo skipTimeInfo = EpisodeSkipTimeTool.resolve(getContext(), currentVideoInfo, currentVideoPath);
            findViewById(android.R.id.content).post(() -> {
                dismissProgressDialog();
                // If the dialog was closed during loading, the result is dropped and no field is
                // changed.
                if (!isShowing()) {
                    return;
                }
                introStartTime = skipTimeInfo.getIntroStartMs();
                introEndTime = skipTimeInfo.getSkipOpeningMs();
                creditsStartTime = skipTimeInfo.getSkipEndingMs();
                // For example, 95500 ms gives 95500/60/1000 = 1 minute and 95500/1000%60 = 35
                // seconds; the 500 ms remainder is lost, so save writes 95000.
                introStartMinutes = introStartTime / 60 / 1000;
                introStartSeconds = introStartTime / 1000 % 60;
                introEndMinutes = introEndTime / 60 / 1000;
                introEndSeconds = introEndTime / 1000 % 60;
                creditsMinutes = creditsStartTime / 60 / 1000;
                creditsSeconds = creditsStartTime / 1000 % 60;
                updateText();
                if (llIntroStartMinute != null) {
                    // Through the focus listener, this also lights the intro-start title and dims
                    // the other two.
                    llIntroStartMinute.requestFocus();
                }
            });
        });
    }

    private void showProgressDialog() {
        if (loadProgress != null) {
            loadProgress.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog() {
        if (loadProgress != null) {
            loadProgress.setVisibility(View.GONE);
        }
    }

    private void bindArrowClick(int id) {
        ((TextView) findViewById(id)).setOnClickListener(this);
    }

    private void updateText() {
        if (introStartMinute != null) {
            introStartMinute.setText(String.format("%02d", introStartMinutes));
        }
        if (introStartSecond != null) {
            introStartSecond.setText(String.format("%02d", introStartSeconds));
        }
        if (introEndMinute != null) {
            introEndMinute.setText(String.format("%02d", introEndMinutes));
        }
        if (introEndSecond != null) {
            introEndSecond.setText(String.format("%02d", introEndSeconds));
        }
        if (creditsMinute != null) {
            creditsMinute.setText(String.format("%02d", creditsMinutes));
        }
        if (creditsSecond != null) {
            creditsSecond.setText(String.format("%02d", creditsSeconds));
        }
    }

    /**
     * Section indexes are 0 for intro start, 1 for intro end and 2 for credits; any other id gives
     * null, which setTitleAlpha treats as no section.
     */
    private Integer resolveSection(int viewId) {
        switch (viewId) {
            case R.id.ll_intro_start_minute:
            case R.id.ll_intro_start_second:
                return 0;
            case R.id.ll_intro_end_minute:
            case R.id.ll_intro_end_second:
                return 1;
            case R.id.ll_credits_minute:
            case R.id.ll_credits_second:
                return 2;
            default:
                return null;
        }
    }

    /**
     * The matching section title is drawn at full alpha and the others at 0.3.
     */
    private void setTitleAlpha(Integer section) {
        ((TextView) findViewById(R.id.tv_intro_start)).setAlpha(section == null || section != 0 ? 0.3f : 1f);
        ((TextView) findViewById(R.id.tv_intro_end)).setAlpha(section == null || section != 1 ? 0.3f : 1f);
        ((TextView) findViewById(R.id.tv_credits)).setAlpha(section == null || section != 2 ? 0.3f : 1f);
    }

    /**
     * Alpha is set on the container itself, while the color goes to every TextView inside it.
     */
    private void applyFieldState(View view, FieldState state) {
        int colorId;
        float alpha;
        switch (state) {
            case EDITING:
                colorId = R.color.c13;
                alpha = 1f;
                break;
            case FOCUSED:
                colorId = android.R.color.white;
                alpha = 1f;
                break;
            case NORMAL:
                colorId = android.R.color.white;
                alpha = 0.3f;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        view.setAlpha(alpha);
        setColorRecursively(view, getContext().getResources().getColor(colorId));
    }

    /**
     * Walks the tree depth-first and recolors every TextView at any depth.
     */
    private void setColorRecursively(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setColorRecursively(viewGroup.getChildAt(i), color);
            }
        }
    }

    /**
     * Only one field is in editing mode at a time. Switching to another field returns the old one
     * to FOCUSED, and pressing again on the editing field leaves editing mode.
     */
    private void toggleEditing(View view) {
        Integer previousId = editingViewId;
        int currentId = view.getId();
        if (previousId == null || previousId != currentId) {
            if (previousId != null) {
                View previous = findViewById(previousId);
                if (previous != null) {
                    applyFieldState(previous, FieldState.FOCUSED);
                }
            }
            editingViewId = view.getId();
            applyFieldState(view, FieldState.EDITING);
        } else {
            editingViewId = null;
            applyFieldState(view, FieldState.FOCUSED);
        }
    }

    /**
     * Seconds wrap from 59 to 0 without carrying into the minutes; the caller must call updateText
     * afterwards.
     */
    private void increaseField(int viewId) {
        switch (viewId) {
            case R.id.ll_intro_start_minute:
                introStartMinutes++;
                break;
            case R.id.ll_intro_start_second:
                introStartSeconds = introStartSeconds < 59 ? introStartSeconds + 1 : 0;
                break;
            case R.id.ll_intro_end_minute:
                introEndMinutes++;
                break;
            case R.id.ll_intro_end_second:
                introEndSeconds = introEndSeconds < 59 ? introEndSeconds + 1 : 0;
                break;
            case R.id.ll_credits_minute:
                creditsMinutes++;
                break;
            case R.id.ll_credits_second:
                creditsSeconds = creditsSeconds < 59 ? creditsSeconds + 1 : 0;
                break;
        }
    }

    /**
     * Minutes stop at 0, and seconds wrap from 0 to 59 without borrowing from the minutes.
     */
    private void decreaseField(int viewId) {
        switch (viewId) {
            case R.id.ll_intro_start_minute:
                if (introStartMinutes > 0) {
                    introStartMinutes--;
                }
                break;
            case R.id.ll_intro_start_second:
                introStartSeconds = introStartSeconds > 0 ? introStartSeconds - 1 : 59;
                break;
            case R.id.ll_intro_end_minute:
                if (introEndMinutes > 0) {
                    introEndMinutes--;
                }
                break;
            case R.id.ll_intro_end_second:
                introEndSeconds = introEndSeconds > 0 ? introEndSeconds - 1 : 59;
                break;
            case R.id.ll_credits_minute:
                if (creditsMinutes > 0) {
                    creditsMinutes--;
                }
                break;
            case R.id.ll_credits_second:
                creditsSeconds = creditsSeconds > 0 ? creditsSeconds - 1 : 59;
                break;
        }
    }

    private void setNum(int viewId, int num) {
        switch (viewId) {
            case R.id.ll_intro_start_minute:
                introStartMinutes = num;
                break;
            case R.id.ll_intro_start_second:
                introStartSeconds = num;
                break;
            case R.id.ll_intro_end_minute:
                introEndMinutes = num;
                break;
            case R.id.ll_intro_end_second:
                introEndSeconds = num;
                break;
            case R.id.ll_credits_minute:
                creditsMinutes = num;
                break;
            case R.id.ll_credits_second:
                creditsSeconds = num;
                break;
        }
        updateText();
    }

    /**
     * Nothing is written unless the confirmation dialog's left button is clicked.
     */
    private void confirmSave() {
        new ConformDialog(getContext()).setTip(R.string.save_prompt)
                .setMessage(R.string.edit_skip_start_save_again_message)
                .setLeftClickListener(v -> save())
                .show();
    }

    private void save() {
        // For example, 1 minute 35 seconds gives (60 + 35) * 1000 = 95000 ms.
        introStartTime = (introStartMinutes * 60 + introStartSeconds) * 1000;
        introEndTime = (introEndMinutes * 60 + introEndSeconds) * 1000;
        creditsStartTime = (creditsMinutes * 60 + creditsSeconds) * 1000;

        // If the sidecar write fails, a toast is shown and the dialog stays open with the media
        // JSON and the database left unchanged.
        boolean ok = currentVideoPath == null || currentVideoPath.length() == 0
                ? false
                : EpisodeSkipTimeTool.writeEpisodeSkipToSidecar(currentVideoPath, introStartTime, introEndTime,
                        creditsStartTime);

        if (!ok) {
            Toast.makeText(getContext(), R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        String updatedJson = EpisodeSkipTimeTool.updateMediaJsonWithSkipMarkers(
                currentVideoInfo.getMediaJson(), introStartTime, introEndTime, creditsStartTime);
        currentVideoInfo.setMediaJson(updatedJson);

        // A database error is only logged; the dialog still closes, even though the sidecar and
        // the in-memory JSON are already updated.
        try {
            DatabaseManager.getSession().getVideoInfoDao().update(currentVideoInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // A null view gives id 0, which matches no case, so only the redraw runs.
        int id = v != null ? v.getId() : 0;
        switch (id) {
            case R.id.save:
                confirmSave();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.iv_intro_start_minute_add:
                increaseField(R.id.ll_intro_start_minute);
                break;
            case R.id.iv_intro_start_minute_delete:
                decreaseField(R.id.ll_intro_start_minute);
                break;
            case R.id.iv_intro_start_second_add:
                increaseField(R.id.ll_intro_start_second);
                break;
            case R.id.iv_intro_start_second_delete:
                decreaseField(R.id.ll_intro_start_second);
                break;
            case R.id.iv_intro_end_minute_add:
                increaseField(R.id.ll_intro_end_minute);
                break;
            case R.id.iv_intro_end_minute_delete:
                decreaseField(R.id.ll_intro_end_minute);
                break;
            case R.id.iv_intro_end_second_add:
                increaseField(R.id.ll_intro_end_second);
                break;
            case R.id.iv_intro_end_second_delete:
                decreaseField(R.id.ll_intro_end_second);
                break;
            case R.id.iv_credits_minute_add:
                increaseField(R.id.ll_credits_minute);
                break;
            case R.id.iv_credits_minute_delete:
                decreaseField(R.id.ll_credits_minute);
                break;
            case R.id.iv_credits_second_add:
                increaseField(R.id.ll_credits_second);
                break;
            case R.id.iv_credits_second_delete:
                decreaseField(R.id.ll_credits_second);
                break;
        }
        // The redraw runs after every click, including save and cancel.
        updateText();
    }
}
