/*
 * Switches a movie detail screen between an expanded layout and a collapsed layout. In the
 * collapsed layout the poster and logo shrink and move down, the button row draws in toward its
 * centre, secondary info is hidden and the backdrop fills the screen. performInit fixes sizes and
 * margins, caches the original container sizes and registers two listeners. The one-shot layout
 * listener measures real positions through computeOffsets, sets laidOut and posts an instant
 * collapse. onApplyState then moves every view to its target for the requested state, either
 * instantly or over 600 ms. While collapsed, the pre-draw listener keeps secondary views hidden
 * and the overview translation pinned. handleKeyEvent switches state on D-pad down, D-pad up and
 * back.
 */
package ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import anim.AnimInterpolator;
import app.ui.detail.MovieDetailBinding;
import com.selnolia.poster.scrap.bean.ThemeStyleBean;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 收起详情页风格处理器。
 * <p>
 * 展开：显示完整信息区、演职人员及附属信息
 * 收起：海报/Logo 缩小下移，按钮组缩小并居中靠拢，隐藏次要信息，背景全屏展示
 * <p>
 * 布局参数在首次布局完成后根据实际布局位置计算并缓存
 */
public class CollapsedDetailStyle extends BaseStyleHandler {

    /**
     * Scale of the logo in the expanded state; the logo returns to its natural size.
     */
    private static final float LOGO_SCALE_EXPANDED = 1.0f;

    /**
     * Scale of the logo in the collapsed state, applied by onApplyState around the logo's pivot.
     */
    private final float logoScaleFocused = 0.65f;

    /**
     * Scale of the poster in the collapsed state; computeOffsets also uses it to place the poster
     * and the logo.
     */
    private final float posterScaleFocused = 0.65f;

    /** 信息区卡片宽度(首次布局后实测) */
    private int infoWidth = 0;

    /** 简介区域高度(收起时 MaxLines=2 的高度，首次布局后计算) */
    private int overviewHeight = 0;

    /**
     * Base button size in pixels (94 dp, set in performInit); expanded buttons use it as is,
     * collapsed buttons use 85% of it, and computeOffsets uses 85% of it to place the row.
     */
    private int buttonOffsetX = 0;

    /**
     * Left margin in pixels between buttons when expanded (−10 dp, so neighbours overlap
     * slightly).
     */
    private int buttonOffsetStart = 0;

    /**
     * Left margin in pixels between buttons when collapsed (8 dp).
     */
    private int buttonSpacing = 0;

    /* ========== 海报 ========== */
    private float posterTranslationY = 0f;

    /* ========== Logo ========== */
    private float logoTranslationY = 0f;

    /* ========== 简介区 ========== */

    private float overviewTranslationY = 0f;

    /* ========== 按钮组 ========== */

    private float buttonTranslationY = 0f;

    /* ========== 收起时按钮水平间距 ========== */


    private float castSpacing = 0f;

    /* ========== 路径区域 ========== */
    private float pathTranslationY = 0f;

    /* ========== 背景遮罩 ========== */
    /** 背景遮罩的目标透明度(记录布局时的原始值) */
    private float backdropMaskAlpha = 1.0f;

    /* ========== backdropLayout 尺寸 ========== */
    private int backdropWidth = 0;

    /**
     * Width and height read from backdropLayout's layout params before performInit forces it to
     * MATCH_PARENT; these may be negative constants such as MATCH_PARENT, and in that case
     * expanding does not restore them.
     */
    private int backdropHeight = 0;

    /* ========== 收起时随简介区一起平移的 view ========== */
    private final List<View> animatedViews = new ArrayList<>();

    /* ========== 预告片容器展开时的缩放 ========== */

    private float trailerScaleX = 1f;

    /**
     * Scale that shrinks the full-screen trailer container back to its original size in the
     * expanded state; it is derived once in the layout listener as original size divided by
     * mainLayout size.
     */
    private float trailerScaleY = 1f;

    /* ========== 动态背景区域 ========== */
    private float dynamicScaleX = 1f;

    /**
     * Same as the trailer scale, but for the dynamic background container.
     */
    private float dynamicScaleY = 1f;

    /**
     * mainLayout size in pixels captured on the first global layout; both scale pairs are divided
     * by these values.
     */
    private int mainWidth = 0;

    private int mainHeight = 0;

    /**
     * Set once the first layout has been measured; until then onApplyState returns early and the
     * pre-draw listener cancels drawing.
     */
    private boolean laidOut = false;

    /** true 表示当前正在进行状态切换过渡动画，onPreDraw 不应强制改 translationY */
    private boolean transitioning = false;

    /**
     * Remembered visibilities of secondary views, used to bring them back on expand; while
     * collapsed they are only raised to VISIBLE, and while expanded the pre-draw listener copies
     * the current values every frame.
     */
    private int savedVideoVisibility = View.GONE;

    private int savedTagLineVisibility = View.GONE;

    private int savedSupportVisibility = View.GONE;

    private int savedMediaListVisibility = View.GONE;

    private int savedMoreInfoVisibility = View.GONE;

    private int savedSubtitleVisibility = View.GONE;

    // 当前是否为展开状态
    protected boolean expanded = false;

    /**
     * Stores the activity and the view binding through the base class; no views are touched until
     * performInit.
     */
    public CollapsedDetailStyle(Activity activity, MovieDetailBinding callback) {
        super(activity, callback);
    }

    // ========== 根据实际布局计算收起态位移 ==========

    /**
     * 使用 getWidth()/getHeight()/getLocationOnScreen() 获取实际布局值，计算收起态各视图的位移。
     */
    private void computeOffsets() {
        // 为缩放效果设置 pivot = 实际尺寸中心
        callback.poster.setPivotX(callback.poster.getWidth() / 2f);
        // Poster pivot is its centre, so scaling keeps the centre fixed; computeOffsets relies on
        // this when it works out the scaled bottom edge.
        callback.poster.setPivotY(callback.poster.getHeight() / 2f);
        // Button row pivot sits at its right edge, halfway down.
        callback.llButton.setPivotX(callback.llButton.getWidth());
        callback.llButton.setPivotY(callback.llButton.getHeight() / 2f);

        // Every dp constant below is multiplied by density to get pixels; for example 50 dp at
        // density 2 is 100 px.
        float density = activity.getResources().getDisplayMetrics().density;
        int[] loc = new int[2];
        // 参考系为 mainLayout 容器顶部
        callback.mainLayout.getLocationOnScreen(loc);
        // Screen Y of the container top; subtracting it from each view's screen Y gives positions
        // relative to mainLayout.
        int mainLayoutTop = loc[1];
        // 1. 收起态底部基准线
        int activity_detail_layout_bottom = callback.mainLayout.getHeight() - (int) (50 * density);
        // The collapsed baseline (the previous line) is 50 dp above mainLayout's bottom; the
        // poster's scaled bottom edge is moved onto it.
        int poster_layout_height = callback.poster.getHeight();
        // 2. 海报位移：缩小后底部对齐
        callback.poster.getLocationOnScreen(loc);
        int poster_layout_top = loc[1] - mainLayoutTop; // 海报顶部在容器内的偏移
        float poster_layout_collapsed_height = poster_layout_height;
        float poster_layout_origin_center_y = poster_layout_top + poster_layout_collapsed_height / 2f;
        float poster_layout_scaled_half_height = poster_layout_collapsed_height * posterScaleFocused / 2f;
        // Chooses the translation so that the scaled poster's bottom (centre + translation +
        // scaled half height) equals the baseline. Example at density 2: with a container height
        // of 1080, the baseline is 980; a poster 792 px tall at top 100 has its centre at 496 and
        // a scaled half height of 257.4, giving 980 − (496 + 257.4) = 226.6 px.
        posterTranslationY = activity_detail_layout_bottom - (poster_layout_origin_center_y + poster_layout_scaled_half_height);
        // 3. Logo 位移：位于缩小后的海报上方
        float pathMarginTop = 14 * density;
        // Despite its name, this value serves as the 10 dp gap between the collapsed logo and the
        // collapsed poster.
        float pathMarginHorizontal = 10 * density;
        float cast_layout_margin_bottom = -10 * density;
        // A separate array is used here, so loc still holds earlier readings until it is reused
        // below.
        int[] logoLoc = new int[2];
        callback.logo.getLocationOnScreen(logoLoc);
        int logo_top_in_container = logoLoc[1] - mainLayoutTop;
        int logo_height = callback.logo.getHeight();
        float logo_scaled_height = logo_height * posterScaleFocused;
        // With the default centre pivot, top + (height + scaled height) / 2 is where the logo's
        // scaled bottom edge sits before any translation.
        float logo_origin_center_y = logo_top_in_container
                + (logo_height + logo_scaled_height) / 2f;
        // Centre + translation − scaled half height is the top edge of the collapsed poster.
        float logo_center_after_poster = poster_layout_origin_center_y + posterTranslationY - poster_layout_scaled_half_height;
        // Moves the scaled logo so that its bottom sits 10 dp above the collapsed poster's top
        // edge.
        logoTranslationY = logo_center_after_poster - (int) pathMarginHorizontal - logo_origin_center_y;
        // 4. 简介区位移：先隐藏次要视图再重新测量
        if (callback.videoLayout.getVisibility() == View.VISIBLE) {
            // The saved value is only raised to VISIBLE here and never lowered, so a view seen
            // visible once stays restorable on expand.
            savedVideoVisibility = View.VISIBLE;
        }
        // These views are hidden so the positions read below reflect the collapsed content flow.
        callback.videoLayout.setVisibility(View.GONE);
        if (callback.tagLine.getVisibility() == View.VISIBLE) {
            savedTagLineVisibility = View.VISIBLE;
        }
        callback.tagLine.setVisibility(View.GONE);
        if (callback.subtitleLayout.getVisibility() == View.VISIBLE) {
            savedSubtitleVisibility = View.VISIBLE;
        }
        callback.subtitleLayout.setVisibility(View.GONE);
        callback.tags.setVisibility(View.GONE);
        callback.mediaInfoLayout.setVisibility(View.GONE);
        // Translations are zeroed first so that getLocationOnScreen reports untranslated layout
        // positions; the earlier state would otherwise skew every offset.
        callback.infoContentGroup.setTranslationY(0);
        callback.detailScrollView.setTranslationY(0);
        callback.pathLayout.setTranslationY(0);
        // 强制重新测量布局以反映隐藏后的状态
        callback.infoContentGroup.measure(View.MeasureSpec.makeMeasureSpec(callback.infoContentGroup.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(callback.infoContentGroup.getHeight(), View.MeasureSpec.EXACTLY));
        // The group is re-measured and re-laid out within its current bounds so that the children
        // reflow after the GONE changes before their positions are read.
        callback.infoContentGroup.layout(callback.infoContentGroup.getLeft(), callback.infoContentGroup.getTop(), callback.infoContentGroup.getRight(), callback.infoContentGroup.getBottom());

        // pathLayout's height and untranslated top are read after the reflow.
        int path_layout_height = callback.pathLayout.getHeight();
        callback.pathLayout.getLocationOnScreen(loc);
        int path_layout_top = loc[1] - mainLayoutTop;
        callback.detailScrollView.getLocationOnScreen(loc);
        int scroll_overview_current_top = loc[1] - mainLayoutTop;
        // The vertical padding of the scroll view is part of the collapsed box height.
        int overview_paddings = callback.detailScrollView.getPaddingTop() + callback.detailScrollView.getPaddingBottom();
        int overview_line_height = callback.detailsOverview.getLineHeight() * 2; // 收起时显示 2 行
        // Collapsed overview box = two text lines + vertical padding + 12 dp; this value also
        // becomes the scroll view height when collapsed.
        int overview_layout_height = overview_line_height + overview_paddings + (int) (12 * density);
        overviewHeight = overview_layout_height;

        // The path row's bottom is aimed at the baseline. pathTranslationY subtracts
        // overviewTranslationY, so it is measured from a position already shifted by the overview
        // offset, then lowered 7 dp.
        float path_target_top = activity_detail_layout_bottom - path_layout_height;
        // Places the two-line box 15 dp above the path target and a further 10 dp higher. Example
        // at density 2: with path top 940, box height 104 and current top 600, the result is 940 −
        // 30 − 104 − 20 − 600 = 186 px.
        overviewTranslationY = path_target_top - 15 * density - overview_layout_height + cast_layout_margin_bottom - scroll_overview_current_top;
        // 路径区域位移
        pathTranslationY = path_target_top + density * 7 - (path_layout_top + overviewTranslationY);

        // 5. 底部按钮位移
        int[] llButtonLoc = new int[2];
        // Fresh array for the button row's screen position.
        callback.llButton.getLocationOnScreen(llButtonLoc);
        int llButton_top_in_container = llButtonLoc[1] - mainLayoutTop;
        // Button row target = baseline − 85% of the button size + 14 dp − current top. Example at
        // density 2: 980 − 159.8 + 28 − 700 = 148.2 px.
        buttonTranslationY = activity_detail_layout_bottom - buttonOffsetX * 0.85F + pathMarginTop - llButton_top_in_container;
    }

    /**
     * 隐藏分割线
     */
    private void hideSeparator() {
        // Runs as the end action of the collapse fade, after the separator reaches zero alpha.
        if (callback != null && callback.separator != null) {
            callback.separator.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏演员表布局
     */
    private void hideCastLayout() {
        // Runs as the end action of the collapse fade for the cast row.
        if (callback != null && callback.castLayout != null) {
            callback.castLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏分割线和演员表
     */
    private void hideSeparatorAndCast() {
        // Used by an instant collapse; it sets alpha to zero as well, so a later animated expand
        // starts from fully transparent.
        callback.separator.setAlpha(0f);
        callback.separator.setVisibility(View.GONE);
        callback.castLayout.setAlpha(0f);
        callback.castLayout.setVisibility(View.GONE);
    }

    /** 测量展开时的简介区高度（按 tag 中记录的最大行数） */
    private int measureOverviewHeight() {
        // 优先使用缓存的信息区宽度
        int width = infoWidth - callback.detailScrollView.getPaddingLeft() - callback.detailScrollView.getPaddingRight();
        // infoWidth is zero before the first layout, so the current width of the info group is
        // used as a fallback.
        if (width <= 0 && callback.infoContentGroup.getWidth() > 0) {
            width = callback.infoContentGroup.getWidth() - callback.detailScrollView.getPaddingLeft() - callback.detailScrollView.getPaddingRight();
        }
        // With no usable width the result is 0, and the caller then sets the scroll view height to
        // 0.
        if (width <= 0) {
            return 0;
        }
        // An exact width together with an unspecified height measures the full wrapped height of
        // the text.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // 不限制高度
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The tag must hold an Integer line limit; without a tag the limit is 100 lines.
        int maxLines = callback.detailsOverview.getTag() != null ? (int) callback.detailsOverview.getTag() : 100;
        // This leaves the text view's max lines set to the tag value as a side effect.
        callback.detailsOverview.setMaxLines(maxLines);
        callback.detailsOverview.measure(widthSpec, heightSpec);
        // Measured text height plus the scroll view's vertical padding gives the height for the
        // expanded state.
        return callback.detailsOverview.getMeasuredHeight() + callback.detailScrollView.getPaddingTop() + callback.detailScrollView.getPaddingBottom();
    }

    /** 滚动指示器的无限弹跳动画 */
    protected ObjectAnimator scrollIndicatorAnimator;

    /**
     * 切换滚动指示器的显示和动画
     *
     * @param show true 表示显示并播放弹跳动画，false 表示隐藏并取消动画
     */
    protected void toggleScrollIndicator(boolean show) {
        if (show) {
            // 仅在当前不可见时显示，避免重复启动动画
            if (callback.ivScrollMoreIndicator.getVisibility() != View.VISIBLE) {
                callback.ivScrollMoreIndicator.setVisibility(View.VISIBLE);
                if (scrollIndicatorAnimator == null) {
                    // The animator is created lazily once and reused; it bounces the indicator
                    // down 10 px and back every 1.5 s, forever.
                    scrollIndicatorAnimator = ObjectAnimator.ofFloat(callback.ivScrollMoreIndicator, "translationY", 0f, 10f, 0f);
                    scrollIndicatorAnimator.setDuration(1500);
                    scrollIndicatorAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    scrollIndicatorAnimator.setRepeatMode(ObjectAnimator.RESTART);
                }
                // isStarted guards against restarting an animator that is already running.
                if (!scrollIndicatorAnimator.isStarted()) {
                    scrollIndicatorAnimator.start();
                }
            }
        } else {
            // Hiding cancels the infinite animation; the animator object is kept for the next
            // show.
            if (callback.ivScrollMoreIndicator.getVisibility() != View.GONE) {
                callback.ivScrollMoreIndicator.setVisibility(View.GONE);
                if (scrollIndicatorAnimator != null) {
                    scrollIndicatorAnimator.cancel();
                }
            }
        }
    }

    /**
     * Applies the expanded or collapsed state to every managed view. When animated is true, layout
     * changes go through a delayed transition and the other views use animate() for 600 ms;
     * otherwise values are set directly. The call does nothing until the first layout has cached
     * offsets.
     */
    @Override
    protected void onApplyState(boolean expand, boolean animated) {
        // 防御：若有残留 alpha 问题，重置为不透明
        if (callback.infoLayout.getAlpha() < 1.0f) {
            // infoLayout is forced opaque because performInit starts it at alpha 0.
            callback.infoLayout.setAlpha(1.0f);
        }
        // 首次布局未完成时不处理状态切换
        if (!laidOut) {
            // Every target value below comes from computeOffsets, which has not run yet at this
            // point.
            return;
        }
        // 收起时显示下拉指示，展开时隐藏
        toggleScrollIndicator(!expand);
        // The field is set before the animations start, so onTransitionEnd and the pre-draw
        // listener see the new state.
        expanded = expand;
        // 动画时长 600ms
        long duration = animated ? 600 : 0;
        // Clears transitioning when the overview slide ends; the end callback defers the reset to
        // a post on mainLayout, while cancel clears it at once.
        final AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (callback != null) {
                    // Posting delays the reset until after the current frame, so the pre-draw snap
                    // does not fight the final animated frame.
                    callback.mainLayout.post(this::clearTransitioning);
                }
            }

            @Override
            public void onAnimationCancel(Animator a) {
                // A cancelled slide clears the flag at once, so the pre-draw pinning resumes.
                transitioning = false;
            }

            private void clearTransitioning() {
                transitioning = false;
            }
        };
        final AnimInterpolator animInterpolator = new AnimInterpolator();
        // Instant changes never set transitioning, so pinning is never suspended for them.
        transitioning = animated;
        // 收起动画前将 castLayout 宽度固定为当前宽度
        if (!expand && animated) {
            // Before an animated collapse, castLayout is pinned to its current pixel width;
            // onTransitionEnd puts MATCH_PARENT back.
            ViewGroup.LayoutParams clp = callback.castLayout.getLayoutParams();
            if (clp.width != callback.castLayout.getWidth()) {
                clp.width = callback.castLayout.getWidth();
                callback.castLayout.setLayoutParams(clp);
            }
        }
        // 布局变化交由 TransitionManager 过渡
        if (animated) {
            // The transitions inside the set all run at the same time.
            TransitionSet set = new TransitionSet();
            set.setOrdering(TransitionSet.ORDERING_TOGETHER);
            ChangeBounds changeBounds = new ChangeBounds();
            // 排除由 animate() 单独处理位移/缩放的视图
            changeBounds.excludeTarget(callback.castLayout, true);
            // Views that get their own animate() calls below are excluded so that ChangeBounds
            // does not also animate their bounds.
            changeBounds.excludeTarget(callback.separator, true);
            changeBounds.excludeTarget(callback.detailScrollView, true);
            changeBounds.excludeTarget(callback.tvTitle, true);
            changeBounds.excludeTarget(callback.infoContentGroup, true);
            changeBounds.excludeTarget(callback.poster, true);
            changeBounds.excludeTarget(callback.logo, true);
            changeBounds.excludeTarget(callback.rlTrailerContainer, true);
            changeBounds.excludeTarget(callback.rlDynamicContainer, true);
            set.addTransition(changeBounds);
            // 消失与出现的透明度渐变
            set.addTransition(new Fade(Fade.OUT));
            // Fade OUT and Fade IN together cover views turning GONE and views turning VISIBLE
            // within the transition.
            set.addTransition(new Fade(Fade.IN));
            set.setDuration(duration);
            set.setInterpolator(animInterpolator);
            set.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // On collapse, focus moves to the play button as soon as the transition
                    // starts.
                    if (!expand) {
                        callback.play.requestFocus();
                    }
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Reads the expanded field rather than the parameter, so a newer state set
                    // during the transition wins.
                    if (callback == null) return;
                    // Both branches end with castLayout at MATCH_PARENT; the expanded branch
                    // writes it only when it differs.
                    if (expanded) {
                        ViewGroup.LayoutParams clp = callback.castLayout.getLayoutParams();
                        if (clp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                            clp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            callback.castLayout.setLayoutParams(clp);
                        }
                    } else {
                        // 恢复宽度 MATCH_PARENT
                        ViewGroup.LayoutParams clp = callback.castLayout.getLayoutParams();
                        clp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        callback.castLayout.setLayoutParams(clp);
                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
            // Captures the current scene under infoLayout's parent; layout and visibility changes
            // made later in this method animate with the set.
            TransitionManager.beginDelayedTransition((ViewGroup) callback.infoLayout.getParent(), set);
        }
        // 信息区宽度归位与 margin 重置
        ViewGroup.MarginLayoutParams infoLayoutMlp = (ViewGroup.MarginLayoutParams) callback.infoContentGroup.getLayoutParams();
        // The info group is pinned to its measured pixel width with no right margin.
        infoLayoutMlp.width = infoWidth;
        infoLayoutMlp.rightMargin = 0;
        callback.infoContentGroup.setLayoutParams(infoLayoutMlp);
        // The button row is made visible and reset to scale 1 in both states; only its Y offset
        // differs.
        callback.llButton.setVisibility(View.VISIBLE);
        // 底部按钮组：展开时 Y=0（原位），收起时 Y=buttonTranslationY
        float llTargetY = expand ? 0 : buttonTranslationY;
        // Animated and instant paths reach the same end values.
        if (animated) {
            callback.llButton.animate().translationY(llTargetY).scaleX(1f).scaleY(1f).setDuration(duration).setInterpolator(animInterpolator).start();
        } else {
            callback.llButton.setTranslationY(llTargetY);
            callback.llButton.setScaleX(1f);
            callback.llButton.setScaleY(1f);
        }
        // 将尺寸参数化：展开(1.0) ↔ 收起(0.85f)
        int targetSize = expand ? buttonOffsetX : (int) (0.85f * buttonOffsetX);

        // 按钮间距：展开/收起
        int targetGapX = expand ? buttonOffsetStart : buttonSpacing;
        // Example at density 2: expanded buttons are 188 px; collapsed buttons are (int)(0.85 ×
        // 188) = 159 px.
        setSize(callback.playLayout, targetSize);
        setSize(callback.play, targetSize);
        // playLayout keeps WRAP_CONTENT height while its width changes.
        setLayoutDimensions(callback.playLayout, targetSize, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 进度时间文本缩放
        float timeScale = expand ? 1f : 0.85f;
        // Pivot at the top centre, so scaling the time text shrinks it toward its top centre.
        callback.currentTime.setPivotX(callback.currentTime.getWidth() / 2f);
        callback.currentTime.setPivotY(0f);
        if (animated) {
            callback.currentTime.animate().scaleX(timeScale).scaleY(timeScale).setDuration(duration).setInterpolator(animInterpolator).start();
        } else {
            callback.currentTime.setScaleX(timeScale);
            callback.currentTime.setScaleY(timeScale);
        }

        // 其余三个按钮元素
        setSize(callback.bluRay, targetSize);
        // Play has no left margin set here; the other three buttons take the state's gap.
        setLeftMargin(callback.bluRay, targetGapX);

        setSize(callback.trailer, targetSize);
        setLeftMargin(callback.trailer, targetGapX);

        setSize(callback.favor, targetSize);
        setLeftMargin(callback.favor, targetGapX);
        // 统计可见按钮数
        int visibleCount = 0;
        // Counts the non-GONE children so that the inward shift is centred on the buttons actually
        // shown.
        int totalChildCount = callback.llButton.getChildCount();
        for (int i = 0; i < totalChildCount; i++) {
            if (callback.llButton.getChildAt(i).getVisibility() != View.GONE) {
                visibleCount++;
            }
        }
        // Each visible child shifts by castSpacing × (centerOffset − index). Example with 4
        // visible buttons: centerOffset = 1.5, so the offsets are 1.5, 0.5, −0.5 and −1.5 times 20
        // dp, i.e. 60, 20, −20 and −60 px at density 2. One button gives 0.
        float centerOffset = (visibleCount - 1f) / 2f;
        int participantIndex = 0;
        for (int i = 0; i < totalChildCount; i++) {
            View childView = callback.llButton.getChildAt(i);
            // Scale is reset before the GONE check, so hidden children are reset too.
            childView.setScaleX(1.0f);
            childView.setScaleY(1.0f);
            // GONE children lose any leftover horizontal shift and do not advance the index.
            if (childView.getVisibility() == View.GONE) {
                childView.setTranslationX(0f);
                continue;
            }

            // 收起时按钮向中心靠拢，展开时归位
            float castOffsetX = expand ? 0 : (castSpacing * (centerOffset - participantIndex));
            // pivot 为中心
            childView.setPivotX(childView.getWidth() / 2f);
            // The pivot is set from the current size, which may change after the size updates
            // above take effect in layout.
            childView.setPivotY(childView.getHeight() / 2f);
            if (animated) {
                childView.animate().translationX(castOffsetX).translationY(0).scaleX(1.0f).scaleY(1.0f).setDuration(duration).setInterpolator(animInterpolator).start();
            } else {
                childView.setTranslationX(castOffsetX);
                childView.setTranslationY(0f);
                childView.setScaleX(1.0f);
                childView.setScaleY(1.0f);
            }
            // Only visible children advance the index, keeping the spacing symmetric.
            participantIndex++;
        }
        // 海报与Logo
        float poster_focused_pivot_x = expand ? 1.0f : posterScaleFocused;
        // Despite its name, the value on the previous line is the poster scale target: 1 when
        // expanded, 0.65 when collapsed.
        float poster_target_translation_y = expand ? 0 : posterTranslationY;
        if (animated) {
            callback.poster.animate().scaleX(poster_focused_pivot_x).scaleY(poster_focused_pivot_x).translationY(poster_target_translation_y).translationX(0).setDuration(duration).setInterpolator(animInterpolator).start();
        } else {
            callback.poster.setScaleX(poster_focused_pivot_x);
            callback.poster.setScaleY(poster_focused_pivot_x);
            callback.poster.setTranslationY(poster_target_translation_y);
            callback.poster.setTranslationX(0);
        }
        // The logo uses the same pattern as the poster, with its own scale and offset.
        float logo_focused_pivot_x = expand ? LOGO_SCALE_EXPANDED : logoScaleFocused;
        float logo_target_translation_y = expand ? 0 : logoTranslationY;
        if (animated) {
            callback.logo.animate().scaleX(logo_focused_pivot_x).scaleY(logo_focused_pivot_x).translationY(logo_target_translation_y).translationX(0).setDuration(duration).setInterpolator(animInterpolator).start();
        } else {
            callback.logo.setScaleX(logo_focused_pivot_x);
            callback.logo.setScaleY(logo_focused_pivot_x);
            callback.logo.setTranslationY(logo_target_translation_y);
            callback.logo.setTranslationX(0);
        }
        // 信息区与标题的平移，首个动画挂载结束监听
        float cast_target_translation_y = expand ? 0 : overviewTranslationY;
        {
            // Only one animator gets the end listener, so transitioning is cleared once per state
            // change.
            boolean transitionEndAttached = false;
            // performInit puts infoLayout into this list, so after init the listener normally goes
            // on infoLayout's animator.
            for (View view : animatedViews) {
                if (animated) {
                    ViewPropertyAnimator animator = view.animate().translationY(cast_target_translation_y).translationX(0).setDuration(duration).setInterpolator(animInterpolator);
                    if (!transitionEndAttached) {
                        animator.setListener(listener);
                        transitionEndAttached = true;
                    }
                    animator.start();
                } else {
                    view.setTranslationY(cast_target_translation_y);
                    view.setTranslationX(0);
                }
            }
            // The title follows the same Y offset as the listed views.
            if (animated) {
                ViewPropertyAnimator animator = callback.tvTitle.animate().translationY(cast_target_translation_y).translationX(0).setDuration(duration).setInterpolator(animInterpolator);
                // The title carries the listener only when the list was empty.
                if (!transitionEndAttached) {
                    animator.setListener(listener);
                }
                animator.start();
            } else {
                callback.tvTitle.setTranslationY(cast_target_translation_y);
                callback.tvTitle.setTranslationX(0);
            }
        }
        // On collapse, currently visible views are recorded before hiding; on expand, the recorded
        // values are restored.
        if (!expand) {
            if (callback.videoLayout.getVisibility() == View.VISIBLE) {
                savedVideoVisibility = View.VISIBLE;
            }
            if (callback.tagLine.getVisibility() == View.VISIBLE) {
                savedTagLineVisibility = View.VISIBLE;
            }
            if (callback.support.getVisibility() == View.VISIBLE) {
                savedSupportVisibility = View.VISIBLE;
            }
            callback.videoLayout.setVisibility(View.GONE);
            callback.tagLine.setVisibility(View.GONE);
            callback.support.setVisibility(View.GONE);
        } else {
            callback.videoLayout.setVisibility(savedVideoVisibility);
            callback.tagLine.setVisibility(savedTagLineVisibility);
            callback.support.setVisibility(savedSupportVisibility);
        }
        // ScrollView 高度：展开按 tag 中的行数，收起限制 2 行并省略结尾
        TextView detailsOverview = callback.detailsOverview;
        // 100 lines is the fallback limit when the text view has no tag.
        int origLine = 100;
        if (detailsOverview.getTag() != null) {
            origLine = (int) detailsOverview.getTag();
        }
        // In the animated path the limits are lifted first, then set to the final state's values;
        // the height change is applied through layout params in both paths.
        if (animated) {
            // 先放开行数上限
            detailsOverview.setMaxLines(100);
            // The ellipsis is cleared before measuring, so the expanded height counts the full,
            // untrimmed text.
            detailsOverview.setEllipsize(null);
            int targetHeight;
            if (expand) {
                // 计算展开高度作为目标高度
                targetHeight = measureOverviewHeight();
                // 恢复原始行数
                detailsOverview.setMaxLines(origLine);
                detailsOverview.setEllipsize(null);
            } else {
                // 收起为 2 行的固定高度
                targetHeight = overviewHeight;
                // The scroll position returns to the top so that the two visible lines are the
                // opening of the text.
                callback.detailScrollView.scrollTo(0, 0);
                detailsOverview.setEllipsize(TextUtils.TruncateAt.END);
                detailsOverview.setMaxLines(2);
            }
            // The scroll view's height is set to the target, either the measured full height or
            // the cached two-line height.
            ViewGroup.LayoutParams lp = callback.detailScrollView.getLayoutParams();
            lp.height = targetHeight;
            callback.detailScrollView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = callback.detailScrollView.getLayoutParams();
            if (!expand) {
                // The instant path applies the same end state without lifting the limits first.
                callback.detailScrollView.scrollTo(0, 0);
                detailsOverview.setEllipsize(TextUtils.TruncateAt.END);
                detailsOverview.setMaxLines(2);
                lp.height = overviewHeight;
            } else {
                detailsOverview.setMaxLines(origLine);
                detailsOverview.setEllipsize(null);
                lp.height = measureOverviewHeight();
            }
            callback.detailScrollView.setLayoutParams(lp);
        }
        // The separator and cast row slide to the overview offset while they fade out on collapse.
        float targetSlideY = expand ? 0 : overviewTranslationY;
        long initDelay = 0;
        // Expanding makes the separator and the cast row visible before fading them in.
        if (expand) {
            if (callback.separator.getVisibility() != View.VISIBLE) {
                callback.separator.setVisibility(View.VISIBLE);
            }
            if (callback.castLayout.getVisibility() != View.VISIBLE) {
                callback.castLayout.setVisibility(View.VISIBLE);
            }

            // 之前已隐藏时，从收起位置开始显示
            if (!animated || callback.castLayout.getAlpha() == 0f) {
                // They start transparent at the collapsed offset. In the instant case they are set
                // straight back to opaque at offset 0 below, so only the end state shows.
                callback.separator.setAlpha(0f);
                callback.castLayout.setAlpha(0f);
                callback.separator.setTranslationY(overviewTranslationY);
                callback.castLayout.setTranslationY(overviewTranslationY);
            }

            if (animated) {
                // The fade-in starts 150 ms late and then runs for the full duration.
                callback.separator.animate().alpha(1f).translationY(0).setStartDelay(initDelay + 150).setDuration(duration).setInterpolator(animInterpolator).withEndAction(null).start();
                callback.castLayout.animate().alpha(1f).translationY(0).setStartDelay(initDelay + 150).setDuration(duration).setInterpolator(animInterpolator).withEndAction(null).start();
            } else {
                callback.separator.setAlpha(1f);
                callback.separator.setTranslationY(0);
                callback.castLayout.setAlpha(1f);
                callback.castLayout.setTranslationY(0);
            }
        } else {
            if (animated) {
                // The fade-out takes 350 ms; each view is then set GONE by its end action.
                callback.separator.animate().alpha(0f).translationY(targetSlideY).setStartDelay(initDelay).setDuration(350).setInterpolator(animInterpolator).withEndAction(this::hideSeparator).start();
                callback.castLayout.animate().alpha(0f).translationY(targetSlideY).setStartDelay(initDelay).setDuration(350).setInterpolator(animInterpolator).withEndAction(this::hideCastLayout).start();
            } else {
                // An instant collapse hides the two views on the next loop pass rather than during
                // this call.
                callback.castLayout.post(this::hideSeparatorAndCast);
            }
        }
        // The path row stays visible in both states; only its Y offset changes.
        if (callback.pathLayout.getVisibility() != View.VISIBLE) {
            callback.pathLayout.setVisibility(View.VISIBLE);
        }
        // 路径区域位移
        float pathTargetTranslationY = expand ? 0 : pathTranslationY;
        // 0 when expanded; pathTranslationY when collapsed.
        if (animated) {
            callback.pathLayout.animate().translationY(pathTargetTranslationY).setDuration(duration).setInterpolator(animInterpolator).start();
        } else {
            callback.pathLayout.setTranslationY(pathTargetTranslationY);
        }
        // 附属信息的显示/隐藏

        if (!expand) {
            // A second pass of recording and hiding, covering subtitles, tags and the media info
            // views as well.
            if (callback.videoLayout.getVisibility() == View.VISIBLE) {
                savedVideoVisibility = View.VISIBLE;
            }
            if (callback.subtitleLayout.getVisibility() == View.VISIBLE) {
                savedSubtitleVisibility = View.VISIBLE;
            }
            callback.videoLayout.setVisibility(View.GONE);
            // tagLine is hidden without its visibility being recorded here; the earlier block
            // already recorded it.
            callback.tagLine.setVisibility(View.GONE);
            callback.tags.setVisibility(View.GONE);
            callback.mediaInfoLayout.setVisibility(View.GONE);
            callback.mediaInfoList.setVisibility(View.GONE);
            callback.moreInfo.setVisibility(View.GONE);
            callback.subtitleLayout.setVisibility(View.GONE);
        } else {
            callback.videoLayout.setVisibility(savedVideoVisibility);
            callback.tagLine.setVisibility(savedTagLineVisibility);
            // tags and mediaInfoLayout always come back VISIBLE; the others restore their saved
            // values.
            callback.tags.setVisibility(View.VISIBLE);
            callback.mediaInfoLayout.setVisibility(View.VISIBLE);
            // These three come back only as VISIBLE if that was recorded, otherwise as GONE.
            callback.mediaInfoList.setVisibility(savedMediaListVisibility);
            callback.moreInfo.setVisibility(savedMoreInfoVisibility);
            callback.subtitleLayout.setVisibility(savedSubtitleVisibility);
        }
        // 背景区域尺寸与缩放
        ViewGroup.LayoutParams baseLp = callback.backdropLayout.getLayoutParams();
        // Collapsed: the backdrop fills the container.
        if (!expand) {
            if (baseLp.width != ViewGroup.LayoutParams.MATCH_PARENT || baseLp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                baseLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                baseLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                callback.backdropLayout.setLayoutParams(baseLp);
            }
        } else {
            // 展开时恢复原始尺寸
            if (backdropWidth > 0 && backdropHeight > 0) {
                // Expanded: the cached size is restored only when both cached values are positive
                // pixel sizes.
                if (baseLp.width != backdropWidth || baseLp.height != backdropHeight) {
                    baseLp.width = backdropWidth;
                    baseLp.height = backdropHeight;
                    callback.backdropLayout.setLayoutParams(baseLp);
                }
            }
        }
        // Expanded scales the full-screen trailer container down to its original size around its
        // top-right pivot. Example: 1204 × 676 px inside 1920 × 1080 gives about 0.627 × 0.626.
        // Collapsed scale is 1, which fills the screen.
        float targetScaleX = expand ? trailerScaleX : 1.0f;
        float targetScaleY = expand ? trailerScaleY : 1.0f;
        if (animated) {
            callback.rlTrailerContainer.animate().scaleX(targetScaleX).scaleY(targetScaleY).alpha(1f).setDuration(450).setInterpolator(new AnimInterpolator()).start();
        } else {
            callback.rlTrailerContainer.setScaleX(targetScaleX);
            callback.rlTrailerContainer.setScaleY(targetScaleY);
            callback.rlTrailerContainer.setAlpha(1f);
        }
        // Same scaling rule for the dynamic background container.
        float targetDynamicScaleX = expand ? dynamicScaleX : 1.0f;
        float targetDynamicScaleY = expand ? dynamicScaleY : 1.0f;
        if (animated) {
            callback.rlDynamicContainer.animate().scaleX(targetDynamicScaleX).scaleY(targetDynamicScaleY).alpha(1f).setDuration(450).setInterpolator(new AnimInterpolator()).start();
        } else {
            callback.rlDynamicContainer.setScaleX(targetDynamicScaleX);
            callback.rlDynamicContainer.setScaleY(targetDynamicScaleY);
            callback.rlDynamicContainer.setAlpha(1f);
        }
        // The mask changes 200 ms after the start, and the trailer shade 600 ms after it, through
        // the inherited helpers.
        long maskDelay = animated ? 200 : 0;
        long shadowDelay = animated ? 600 : 0;
        if (animated) {
            animateVisibility(callback.ivTrailerShade, expand, shadowDelay);
        } else {
            // The instant path sets both visibility and alpha, so a later animated change starts
            // from a consistent value.
            callback.ivTrailerShade.setVisibility(expand ? View.VISIBLE : View.GONE);
            callback.ivTrailerShade.setAlpha(expand ? 1f : 0f);
        }
        // Collapsed dims the mask to 80% of its layout alpha. Example: a layout alpha of 1.0
        // becomes 0.8.
        float targetMaskAlpha = expand ? backdropMaskAlpha : backdropMaskAlpha * 0.8f;
        if (animated) {
            animateAlpha(callback.ivBackdropMask, targetMaskAlpha, maskDelay);
        } else {
            callback.ivBackdropMask.setVisibility(View.VISIBLE);
            callback.ivBackdropMask.setAlpha(targetMaskAlpha);
        }
        // The skip row shows only when expanded; the support view returns to its saved visibility.
        if (expand) {
            callback.llSkip.setVisibility(View.VISIBLE);
            callback.support.setVisibility(savedSupportVisibility);
        } else {
            callback.llSkip.setVisibility(View.GONE);
            callback.support.setVisibility(View.GONE);
        }
    }

    /**
     * Handles only ACTION_DOWN. Returning true consumes the key; returning false lets the caller
     * handle it.
     */
    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // hasFocus is true when the view itself has focus; the four buttons count as the
                // button row.
                boolean onPlayButton = callback.play.hasFocus() || callback.bluRay.hasFocus() || callback.trailer.hasFocus() || callback.favor.hasFocus();
                if (!expanded && onPlayButton) {
                    // Down on a button while collapsed requests an animated expand and schedules
                    // the extras' scroll runnable 3 s later, if both the handler and the runnable
                    // exist.
                    applyState(true, true);
                    Handler h = getDetailStyleExtras().getHandler();
                    Runnable r = getDetailStyleExtras().getScrollRunnable();
                    if (h != null && r != null) h.postDelayed(r, 3000);
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up from the skip-time view while expanded collapses and removes the pending
                // scroll runnable.
                if (expanded && callback.skipTime.hasFocus()) {
                    applyState(false, true);
                    Handler h = getDetailStyleExtras().getHandler();
                    Runnable r = getDetailStyleExtras().getScrollRunnable();
                    if (h != null && r != null) h.removeCallbacks(r);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // While collapsed, a left press on play is consumed so that focus stays on it.
                if (callback.play.hasFocus() && !expanded) {
                    return true;
                }
                break;
            // Back collapses an expanded screen; when already collapsed it is not consumed.
            case KeyEvent.KEYCODE_BACK:
                if (expanded) {
                    applyState(false, true);
                    Handler h = getDetailStyleExtras().getHandler();
                    Runnable r = getDetailStyleExtras().getScrollRunnable();
                    if (h != null && r != null) h.removeCallbacks(r);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Sets fixed sizes and margins, caches original sizes, and registers the layout and pre-draw
     * listeners. It must run before any state is applied, because onApplyState depends on laidOut,
     * which the layout listener sets.
     */
    @Override
    protected void performInit() {
        // ===== infoLayout：首次布局前隐藏 =====
        callback.infoLayout.setAlpha(0f);
        // The list is cleared first, so a repeated init does not add infoLayout twice.
        animatedViews.clear();
        // 收起时随简介区一起平移的 view
        animatedViews.add(callback.infoLayout);
        float density = activity.getResources().getDisplayMetrics().density;
        // ===== 海报尺寸与边距；收起时通过 scale 缩放至 0.65 =====
        setLayoutSize(callback.poster, (int) (280 * density), (int) (396 * density));
        // The poster gets a fixed 280 × 396 dp size and a 210 dp top margin; collapsing only
        // scales it.
        setMargins(callback.poster, null, (int) (210 * density), null, null);
        // ===== 信息区左边距 =====
        setLeftMargin(callback.infoContentGroup, (int) (370 * density));
        // ===== Logo 尺寸与边距 =====
        setLayoutSize(callback.logo, (int) (250 * density), (int) (90 * density));
        setMargins(callback.logo, (int) (75 * density), (int) (45 * density), null, null);
        // ===== 按钮参数 =====
        castSpacing = 20 * density;
        // The button values are converted to pixels once here and read by onApplyState and
        // computeOffsets.
        buttonOffsetX = (int) (94 * density);
        buttonOffsetStart = (int) (-10 * density);
        buttonSpacing = (int) (8 * density);
        // The current width may still be 0 before layout, which leaves the pivot at 0;
        // onApplyState sets it again.
        callback.currentTime.setPivotX(callback.currentTime.getWidth() / 2f);
        callback.currentTime.setPivotY(0f);
        // ===== rlTrailerContainer 原始尺寸缓存，容器改为铺满 =====
        ViewGroup.LayoutParams rlTrailerLp = callback.rlTrailerContainer.getLayoutParams();
        // The original layout size is read before the container is forced to MATCH_PARENT.
        int trailerOrigW = rlTrailerLp.width;
        int trailerOrigH = rlTrailerLp.height;
        // A non-positive value (MATCH_PARENT or WRAP_CONTENT) is replaced by a fixed dp fallback,
        // so the tag always holds positive sizes.
        if (trailerOrigW <= 0) trailerOrigW = (int) (602 * density);
        if (trailerOrigH <= 0) trailerOrigH = (int) (338 * density);
        // The container now fills its parent; the expanded look comes from scaling, not from
        // layout size.
        rlTrailerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlTrailerLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        callback.rlTrailerContainer.setLayoutParams(rlTrailerLp);
        // 存入缓存
        callback.rlTrailerContainer.setTag(new int[]{trailerOrigW, trailerOrigH});
        // ===== rlDynamicContainer 原始尺寸缓存，容器改为铺满 =====
        ViewGroup.LayoutParams rlDynamicLp = callback.rlDynamicContainer.getLayoutParams();
        // The dynamic container follows the same pattern, with its own fallback size.
        int dynamicOrigW = rlDynamicLp.width;
        int dynamicOrigH = rlDynamicLp.height;
        if (dynamicOrigW <= 0) dynamicOrigW = (int) (960 * density);
        if (dynamicOrigH <= 0) dynamicOrigH = (int) (540 * density);
        rlDynamicLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlDynamicLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        callback.rlDynamicContainer.setLayoutParams(rlDynamicLp);
        // 存入缓存
        callback.rlDynamicContainer.setTag(new int[]{dynamicOrigW, dynamicOrigH});
        // ===== 记录背景遮罩的原始透明度 =====
        backdropMaskAlpha = callback.ivBackdropMask.getAlpha();
        // ===== backdropLayout 尺寸缓存，容器改为铺满 =====
        ViewGroup.LayoutParams backdropLp = callback.backdropLayout.getLayoutParams();
        // The raw values, which may be negative constants, are cached for onApplyState to restore
        // on expand.
        backdropWidth = backdropLp.width;
        backdropHeight = backdropLp.height;
        // Forced to fill only when not already MATCH_PARENT in both directions.
        if (backdropWidth != ViewGroup.LayoutParams.MATCH_PARENT || backdropHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
            backdropLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            backdropLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            callback.backdropLayout.setLayoutParams(backdropLp);
        }
        // ===== 等 mainLayout 首次布局后缓存定位参数 =====
        callback.mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One-shot setup on the first global layout: it derives the scales, caches infoWidth,
            // computes offsets, then removes itself.
            @Override
            public void onGlobalLayout() {
                // Guards against a second callback arriving before the removal below takes effect.
                if (laidOut) return;
                // 缓存 mainLayout 实际尺寸
                mainWidth = callback.mainLayout.getWidth();
                mainHeight = callback.mainLayout.getHeight();
                // 展开时的缩放 = 原始尺寸 / 容器尺寸
                if (callback.rlTrailerContainer.getTag() instanceof int[]) {
                    int[] trailerSize = (int[]) callback.rlTrailerContainer.getTag();
                    // Example: a cached width of 1204 px over a mainWidth of 1920 px gives a
                    // trailerScaleX of about 0.627.
                    trailerScaleX = (float) trailerSize[0] / mainWidth;
                    trailerScaleY = (float) trailerSize[1] / mainHeight;
                    // 轴心点：右上角
                    callback.rlTrailerContainer.setPivotX(mainWidth);
                    callback.rlTrailerContainer.setPivotY(0f);
                }
                if (callback.rlDynamicContainer.getTag() instanceof int[]) {
                    int[] dynamicSize = (int[]) callback.rlDynamicContainer.getTag();
                    dynamicScaleX = (float) dynamicSize[0] / mainWidth;
                    dynamicScaleY = (float) dynamicSize[1] / mainHeight;
                    // 轴心点：右上角
                    callback.rlDynamicContainer.setPivotX(mainWidth);
                    callback.rlDynamicContainer.setPivotY(0f);
                }
                // 缓存信息区实际宽度
                infoWidth = callback.infoContentGroup.getWidth();
                // computeOffsets also hides several views and re-lays out the info group, so the
                // first frame after this already follows the collapsed content flow.
                computeOffsets();
                // Setting laidOut lets onApplyState and the pre-draw listener proceed.
                laidOut = true;
                // 演职人员区先透明
                callback.castLayout.setAlpha(0f);
                // 布局完成后，显示主内容区
                callback.infoLayout.setAlpha(1f);
                // 下一帧应用收起态
                callback.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting defers the instant collapse to the next loop pass, after this
                        // layout pass finishes, so the screen opens collapsed.
                        applyState(false, false);
                    }
                });
                // Removed after use, so later layouts do not recompute the offsets.
                callback.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // 每帧绘制前同步次要视图的可见性与收起态平移
        callback.mainLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Returning false cancels the current draw pass; this hides the screen before the
            // first layout and skips frames while views are still being hidden.
            @Override
            public boolean onPreDraw() {
                // 布局未完成，不绘制
                if (!laidOut) {
                    // Keeps the info area invisible until the offsets are ready.
                    callback.infoLayout.setAlpha(0f);
                    return false;
                }
                // 防御：若有残留 alpha 问题
                if (callback.infoLayout.getAlpha() < 1.0f) {
                    callback.infoLayout.setAlpha(1f);
                }
                // Current visibilities are read once per frame, then compared or copied.
                int curVideo = callback.videoLayout.getVisibility();
                int curTag = callback.tagLine.getVisibility();
                int curSupport = callback.support.getVisibility();
                int curMediaList = callback.mediaInfoList.getVisibility();
                int curMore = callback.moreInfo.getVisibility();
                int curSub = callback.subtitleLayout.getVisibility();
                // Collapsed: any secondary view that has become visible is recorded as VISIBLE and
                // hidden again.
                if (!expanded) {
                    // 收起状态：隐藏变为可见的次要视图，并记录其可见性
                    boolean allHidden = true;
                    if (curVideo == View.VISIBLE) {
                        savedVideoVisibility = View.VISIBLE;
                        callback.videoLayout.setVisibility(View.GONE);
                        allHidden = false;
                    }
                    if (curTag == View.VISIBLE) {
                        savedTagLineVisibility = View.VISIBLE;
                        callback.tagLine.setVisibility(View.GONE);
                        allHidden = false;
                    }
                    if (curMediaList == View.VISIBLE) {
                        savedMediaListVisibility = View.VISIBLE;
                        callback.mediaInfoList.setVisibility(View.GONE);
                        allHidden = false;
                    }
                    if (curMore == View.VISIBLE) {
                        savedMoreInfoVisibility = View.VISIBLE;
                        callback.moreInfo.setVisibility(View.GONE);
                        allHidden = false;
                    }
                    if (curSub == View.VISIBLE) {
                        savedSubtitleVisibility = View.VISIBLE;
                        callback.subtitleLayout.setVisibility(View.GONE);
                        allHidden = false;
                    }
                    if (curSupport == View.VISIBLE) {
                        savedSupportVisibility = View.VISIBLE;
                        callback.support.setVisibility(View.GONE);
                        allHidden = false;
                    }
                    // 本帧有视图被隐藏时跳过绘制，等待重新布局
                    if (!allHidden) {
                        // The frame is dropped so that the next pass draws the layout with those
                        // views removed.
                        return false;
                    }
                } else {
                    // 展开状态，仅备份当前可见值，不产生副作用
                    savedVideoVisibility = curVideo;
                    // Expanded: current values are copied as they are, including GONE, so the next
                    // expand restores what was last shown.
                    savedTagLineVisibility = curTag;
                    savedSupportVisibility = curSupport;
                    savedMediaListVisibility = curMediaList;
                    savedMoreInfoVisibility = curMore;
                    savedSubtitleVisibility = curSub;
                }
                // While collapsed and not animating, a drift of more than 1 px is snapped back to
                // the overview offset; the tolerance avoids rewriting translations on every frame.
                if (laidOut && !expanded && !transitioning) {
                    float ty = overviewTranslationY;
                    for (View v : animatedViews) {
                        if (Math.abs(v.getTranslationY() - ty) > 1f) {
                            v.setTranslationY(ty);
                            v.setTranslationX(0);
                        }
                    }
                    if (Math.abs(callback.tvTitle.getTranslationY() - ty) > 1f) {
                        callback.tvTitle.setTranslationY(ty);
                        callback.tvTitle.setTranslationX(0);
                    }
                }
                // Proceeds with drawing.
                return true;
            }
        });
        // With clipping off, translated or scaled buttons can draw outside the row's bounds.
        callback.llButton.setClipChildren(false);
        callback.llButton.setClipToPadding(false);
        // The same applies to mainLayout, for views moved or scaled past its children's bounds.
        callback.mainLayout.setClipChildren(false);
        callback.mainLayout.setClipToPadding(false);
    }

    /**
     * Enabled only when the configured detail style equals the COLLAPSED ordinal and the new-UI
     * flag is set.
     */
    @Override
    public boolean isStyleEnabled() {
        return HomeTheater.getTheater().getConfig().getDetailUiModelStyle() == ThemeStyleBean.DetailThemeStyle.COLLAPSED.ordinal() && TheaterConfig.isUseNewUi;
    }

    @Override
    public void onDestroy() {
        // After the base cleanup, the view list is cleared and the infinite indicator animation is
        // cancelled and dropped.
        super.onDestroy();
        animatedViews.clear();
        if (scrollIndicatorAnimator != null) {
            scrollIndicatorAnimator.cancel();
            scrollIndicatorAnimator = null;
        }
    }
}
