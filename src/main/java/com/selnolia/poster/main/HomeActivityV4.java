/*
 * Turns the home screen into a two-state layout: the content column is pushed down by top padding
 * so only its first block with real content shows above an arrow area, and a D-pad press switches
 * it to a full-screen expanded list. The peek height is measured from the first visible child of
 * the content column that has content. The resting padding is the screen height minus that peek
 * height minus the arrow reserve. expandList and collapseList animate the padding between that
 * value and zero while fading the info panel. isExpanded and isAnimating gate dispatchKeyEvent and
 * onBackPressed so only one transition runs at a time.
 */
package com.selnolia.poster.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.detail.HomeScreenBinding;
import app.ui.detail.PosterHomeBinding;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.DetailInfoItemBean;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.bean.UpdateDataMsgBean;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.List;

import org.garrotec.mvp.Mvp;

public class HomeActivityV4 extends HomeActivityV3{

    private PosterHomeBinding homeV4LayoutBinding;

    // 状态管理
    private boolean isExpanded = false;
    // 动态测量的高度
    private int currentPeekHeightPx = 0;
    // 箭头预留高度
    private int arrowReservedHeightPx = 0;
    // 实时 Padding 值
    private int peekHeightPx = 0;
    // 锁防抖
    private boolean isAnimating = false;

    // 配置参数
    private static final int TOP_MARGIN_EXPANDED_DP = 0;
    /**
     * Shared by the expand and collapse padding animations, so the info panel's 200 ms fade-out
     * finishes well before the 500 ms list move does.
     */
    private static final int LIST_ANIM_DURATION = 500;

    // --- 文本动画参数配置 ---
    // 淡出时间
    private static final int TEXT_FADE_OUT_ANIM_DURATION = 200;

    // 淡入时间
    private static final int TEXT_FADE_IN_ANIM_DURATION = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mvp.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Mvp.unBind(this);
    }

    @Override
    protected void setupLayout() {
        // 绑定布局
        homeV4LayoutBinding = PosterHomeBinding.inflate(getLayoutInflater());
        setContentView(homeV4LayoutBinding.getRoot());
        // Binding HomeScreenBinding to the same root lets the inherited viewBinding field reach
        // views in this layout.
        viewBinding = HomeScreenBinding.bind(homeV4LayoutBinding.getRoot());
        homeV4LayoutBinding.nslList.setDimmingEnabled(false);
        // 延迟到布局完成后再计算位置
        homeV4LayoutBinding.nslList.post(this::resetListPosition);
        updateIndicatorVisibility(false);
        // The arrow reserve is set after the runnable above is queued but before it runs, so
        // resetListPosition already sees the 20 dp value.
        arrowReservedHeightPx = PosterUtils.dp2px(this, 20);
    }

    /**
     * Left empty so the superclass scroll indicator setup does not run for this layout.
     */
    @Override
    protected void initScrollIndicator() {

    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();
    }

    @Override
    protected void allTasksCompleted() {
        // While expanded, the superclass completion handling is skipped. The peek height is still
        // remeasured after the next layout pass, and checkAndResetPeekHeight moves the list only
        // when it is collapsed and not animating.
        if(!isExpanded)super.allTasksCompleted();
        // 数据加载完成后重新计算高度并校正列表位置
        homeV4LayoutBinding.llContentMain.post(this::checkAndResetPeekHeight);
    }

    /**
     * This and the following overrides only delegate to the superclass.
     */
    @Override
    public void updateSource(SourceInfo info) {
        super.updateSource(info);
    }

    @Override
    public void showRecommend(boolean show) {
        super.showRecommend(show);
    }

    @Override
    public void updateAggregations() {
        super.updateAggregations();
    }

    @Override
    public void onAggregationScanned(Aggregation aggregation) {
        super.onAggregationScanned(aggregation);
    }

    @Override
    public void onSourceDataChanged() {
        super.onSourceDataChanged();
    }

    @Override
    public void onAlbumsChanged() {
        super.onAlbumsChanged();
    }

    @Override
    public void onReset(boolean initLibrary) {
        super.onReset(initLibrary);
    }

    @Override
    public void updatePlayInfo(Aggregation aggregation) {
        super.updatePlayInfo(aggregation);
    }

    @Override
    public void onVideoInfo(Aggregation aggregation, ArrayList<MediaInfoIcon> mediaInfoIcons, String path, long size, int playPoint) {
        super.onVideoInfo(aggregation, mediaInfoIcons, path, size, playPoint);
    }

    @Override
    public void updateRatingTomatoes() {
        super.updateRatingTomatoes();
    }

    @Override
    public void useClearLogo(boolean use) {
        super.useClearLogo(use);
    }

    @Override
    public void onGenresChange(GenreInfo genreInfo, boolean inOpt) {
        super.onGenresChange(genreInfo, inOpt);
    }

    @Override
    public void onMovieInfo(Aggregation aggregation, String title, List<DetailInfoItemBean> items, String genres, String voteAverage, String voteCount, String tagLine, String overview, boolean isSupportBluRay) {
        super.onMovieInfo(aggregation, title, items, genres, voteAverage, voteCount, tagLine, overview, isSupportBluRay);
    }

    @Override
    public void onSeasonInfo(Aggregation aggregation, String title, String genres, List<DetailInfoItemBean> items, String overview, double voteAverage, int voteCount, boolean isSupportBluRay) {
        super.onSeasonInfo(aggregation, title, genres, items, overview, voteAverage, voteCount, isSupportBluRay);
    }

    @Override
    public void onHandleVideoInfoProgress(UpdateDataMsgBean msgBean) {
        super.onHandleVideoInfoProgress(msgBean);
    }

    /**
     * 检查并重置 Peek Height
     * 重新计算高度后校准列表位置
     */
    private void checkAndResetPeekHeight() {
            // 重新计算高度
            updateDynamicPeekHeight();
            // 修正位置
            if (!isExpanded && !isAnimating) resetListPosition();
    }

    /**
     * 强制重置列表位置到默认状态（底部可见状态）
     */
    private void resetListPosition() {
        int screenHeight = homeV4LayoutBinding.getRoot().getHeight();
        // Before the first layout the root has height 0, so nothing is applied; a later
        // checkAndResetPeekHeight from allTasksCompleted calls this again.
        if (screenHeight == 0) return;

        // 获取目标 Padding
        // 逻辑：屏幕高度 - 内容高度 - 箭头预留空间
        int initialPadding = screenHeight - currentPeekHeightPx - arrowReservedHeightPx;

        // 确保不为负数
        if (initialPadding < 0) initialPadding = 0;

        Log.i("nnn","screenHeight: "+screenHeight+",currentPeekHeightPx:"+currentPeekHeightPx+",initialPadding:"+initialPadding);

        // 当前 Padding
        Log.i("nnn","paddingTop:"+peekHeightPx);

        // Example: a 1080 px root, a 300 px peek height and a 40 px arrow reserve give a padding
        // of 740 px. If peekHeightPx already holds 740, the method returns without restarting the
        // info panel fade.
        if (peekHeightPx == initialPadding) {
            // 已经是正确位置，无需调整
            return;
        }
        // peekHeightPx is the value the equality check above compares against; collapseList also
        // writes it.
        peekHeightPx = initialPadding;

        homeV4LayoutBinding.llContentMain.setPadding(0, initialPadding, 0, 0);
        // Centering stays off while collapsed; only expandList turns it on.
        homeV4LayoutBinding.nslList.setCenteringEnabled(false); // 关闭居中
        homeV4LayoutBinding.flInfoMain.setVisibility(View.VISIBLE);
        homeV4LayoutBinding.flInfoMain.animate().alpha(1).setDuration(TEXT_FADE_IN_ANIM_DURATION).start();

        // The call posted from setupLayout runs without checkAndResetPeekHeight's guard, so this
        // line also forces the collapsed state.
        isExpanded = false;
    }

    /**
     * 动态计算时间区域的高度
     */
    private void updateDynamicPeekHeight() {

        // Returns early if setupLayout has not yet created the binding.
        if (homeV4LayoutBinding == null) return;
        // 1. 找到 "有实际内容" 的可见容器
        View targetView = null;
        int childCount = homeV4LayoutBinding.llContentMain.getChildCount();

        // Takes the first visible child in layout order that isValidContainer accepts; later
        // children are ignored even if they are taller.
        for (int i = 0; i < childCount; i++) {
            View child = homeV4LayoutBinding.llContentMain.getChildAt(i);
            // 只有当容器可见，并且（是普通View 或 是RecyclerView且有数据）时才采纳
            if (child.getVisibility() == View.VISIBLE) {
                if (isValidContainer(child)) {
                    targetView = child;
                    break; // 找到有效容器，退出循环
                }
            }
        }
        // 2. 测量目标 View (容器 + 内容) 的高度
        if (targetView != null) {
            // getHeight is the laid-out height, which is 0 until the view has been laid out.
            int measuredHeight = targetView.getHeight();
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            int topMargin = 0;
            int bottomMargin = 0;
            // Margins count only when the parent supplies MarginLayoutParams; otherwise both stay
            // 0.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                topMargin = ((ViewGroup.MarginLayoutParams) lp).topMargin;
                bottomMargin = ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
            }
            // 3. 加上上下外边距
            currentPeekHeightPx = measuredHeight + topMargin + bottomMargin;
            // 兜底：如果测量出来是 0 (可能 View 还没 Layout 完成)，手动测量一下
            if (currentPeekHeightPx <= 0) {
                // 使用 AT_MOST 模拟宽度约束，UNSPECIFIED 模拟高度无限
                int widthSpec = View.MeasureSpec.makeMeasureSpec(homeV4LayoutBinding.nslList.getWidth(), View.MeasureSpec.AT_MOST);
                // UNSPECIFIED height lets the view report its full content height, while the width
                // is capped at the list's current width.
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // measure only updates the measured size read on the next line; the view's
                // laid-out bounds stay as they are.
                targetView.measure(widthSpec, heightSpec);
                currentPeekHeightPx = targetView.getMeasuredHeight() + topMargin + bottomMargin;
            }
        }
        // Used when measuring still gives 0, or when no child qualified and no earlier positive
        // value exists. A positive value from an earlier call is kept when no child qualifies now.
        // The fallback is the sum of two header dimension resources.
        if (currentPeekHeightPx <= 0) {
            float topPadding = getResources().getDimension(R.dimen.padding_header_top);
            float topSpace = getResources().getDimension(R.dimen.padding_header_start);
            currentPeekHeightPx = (int) (topPadding + topSpace);
        }
    }

    /**
     * A RecyclerView counts only when its adapter exists and has items. A RecyclerView that is a
     * direct child of the group also qualifies the group, and a group whose direct-child
     * RecyclerViews are all empty does not qualify. Any other view counts as content.
     */
    private boolean isValidContainer(View view) {
        // 如果不是 ViewGroup，默认有效
        if (!(view instanceof ViewGroup)) return true;

        // 遍历内部查找 RecyclerView (Genre 或 Schedule List)
        ViewGroup group = (ViewGroup) view;
        boolean hasRecyclerView = false;
        // Only direct children are scanned, so a RecyclerView nested deeper is not seen.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                hasRecyclerView = true;
                RecyclerView rv = (RecyclerView) child;
                // A single non-empty RecyclerView qualifies the group immediately, even if other
                // RecyclerViews in it are empty.
                if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                    return true; // 有数据，有效
                }
            }
        }
        // 如果传入的 view 本身就是 RecyclerView
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        }
        // 其他容器视为有效
        return !hasRecyclerView;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // 如果正在动画中，吞食上下键和返回键
        if (isAnimating) {
            // While expanding or collapsing, UP, DOWN and BACK are consumed for both press and
            // release, so neither the list nor onBackPressed reacts during the transition.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            // Focus counts as inside the list when nslList is any ancestor of the focused view,
            // not only its direct parent.
            boolean isFocusInList = currentFocus != null && isChildOf(currentFocus, homeV4LayoutBinding.nslList);
            if (isFocusInList) {
                // 折叠状态下的逻辑
                if (!isExpanded) {
                    // Only key presses (ACTION_DOWN) reach this branch; releases always go to
                    // super.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // 拦截：折叠状态按上键，焦点飞去搜索图标
                        homeV4LayoutBinding.ivSearch.requestFocus();
                        return true;
                    }
                    // In the collapsed state, DOWN from anywhere in the list expands it instead of
                    // moving focus, and the event is consumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        expandList();
                        return true;
                    }
                }
                // 展开状态下的逻辑
                else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // 检查是否真的是往上走不通了
                        View nextFocus = FocusFinder.getInstance().findNextFocus(homeV4LayoutBinding.getRoot(), currentFocus, View.FOCUS_UP);
                        boolean isNextFocusInList = nextFocus != null && isChildOf(nextFocus, homeV4LayoutBinding.nslList);

                        // If the next upward target is still inside the list, nothing special
                        // happens and normal focus movement handles UP.
                        if (!isNextFocusInList) {
                            // 判断焦点是否在当前列表的“第一行”
                            if (isFocusOnFirstRow(currentFocus)) {
                                collapseList(); // 第一行按上 -> 收起
                                return true;
                            } else {
                                // 不是第一行（比如在第二排），按上 -> 滚动列表
                                // 往上滚 100dp
                                int scrollDistance = -PosterUtils.dp2px(this, 100);
                                // Scrolls the list up by 100 dp and, with no return here, still
                                // passes the event to super.
                                homeV4LayoutBinding.nslList.smoothScrollBy(0, scrollDistance);
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        View currentFocus = getCurrentFocus();
        // While expanded, BACK never leaves the screen: on the first row it collapses the list,
        // otherwise it scrolls the list to the top.
        if (isExpanded) {
            // 判断焦点是否在当前列表的“第一行”
            if (isFocusOnFirstRow(currentFocus)) {
                collapseList(); // 第一行按返回 -> 收起
            } else {
                // 不是第一行（比如在第二排），按返回 -> 滚回顶部
                homeV4LayoutBinding.nslList.fullScrollToTop();
            }
        } else {
            super.onBackPressed();
        }
    }

    // --- 动画核心逻辑 ---

    /**
     * 展开列表
     */
    private void expandList() {
        // Ignored while already expanded or mid-animation, so repeated DOWN presses start only one
        // transition.
        if (isExpanded || isAnimating) return;
        // The indicator is hidden for the whole expanded state; only the end of collapseList shows
        // it again.
        updateIndicatorVisibility(false);
        isExpanded = true;
        isAnimating = true;
        // Centering is switched on before the scroll and animation so the expanded list uses it
        // from the start.
        homeV4LayoutBinding.nslList.setCenteringEnabled(true);
        // 2. 强制列表滚到最顶
        homeV4LayoutBinding.nslList.fullScrollToTop();
        // 3. 高度动画 (Padding Animation)
        int startPadding = homeV4LayoutBinding.llContentMain.getPaddingTop();
        // TOP_MARGIN_EXPANDED_DP is 0, so the padding animates to 0 px.
        int targetPaddingTop = PosterUtils.dp2px(this, TOP_MARGIN_EXPANDED_DP);
        // Example: from a resting padding of 740 px, the padding eases from 740 to 0 over 500 ms.
        // The decelerate curve puts most of the movement early.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(startPadding, targetPaddingTop);
        heightAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            homeV4LayoutBinding.llContentMain.setPadding(0, value, 0, 0);

            // 动画过程中每一帧都检查一下 ScrollY
            // 如果列表正在尝试滚动 (ScrollY != 0)，强行把它拽回 0
            if (homeV4LayoutBinding.nslList.getScrollY() != 0) {
                homeV4LayoutBinding.nslList.fullScrollToTop();
            }
        });
        heightAnimator.setDuration(LIST_ANIM_DURATION);
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        // Clearing isAnimating on both cancel and end keeps dispatchKeyEvent from swallowing keys
        // after an interrupted animation.
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        heightAnimator.start();

        // The panel fades out in 200 ms, then becomes INVISIBLE, so it keeps its space but is no
        // longer drawn.
        homeV4LayoutBinding.flInfoMain.animate()
                .alpha(0f)
                .setDuration(TEXT_FADE_OUT_ANIM_DURATION)
                .withEndAction(() -> {
                    // 动画结束后，彻底隐藏
                    homeV4LayoutBinding.flInfoMain.setVisibility(View.INVISIBLE);
                })
                .start();
    }

    /**
     * 收起列表
     */
    private void collapseList() {
        // Only runs from the expanded, idle state.
        if (!isExpanded || isAnimating) return;
        isAnimating = true;
        homeV4LayoutBinding.nslList.setCenteringEnabled(false);
        // 重新计算位置
        int screenHeight = homeV4LayoutBinding.getRoot().getHeight();

        // The collapsed padding is recomputed from the current peek height. Storing it in
        // peekHeightPx lets a later resetListPosition see the same value and return early.
        peekHeightPx = screenHeight - currentPeekHeightPx - arrowReservedHeightPx;

        // 确保不为负数
        if (peekHeightPx < 0) peekHeightPx = 0;
        // The animation starts from the live padding, normally 0 after expandList.
        int startPadding = homeV4LayoutBinding.llContentMain.getPaddingTop();
        // 1. 强制列表滚到最顶 (收起前先归位)
        homeV4LayoutBinding.nslList.fullScrollToTop();
        // 2. 高度动画
        ValueAnimator heightAnimator = ValueAnimator.ofInt(startPadding, peekHeightPx);
        heightAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            homeV4LayoutBinding.llContentMain.setPadding(0, value, 0, 0);
            // 动画过程中每一帧都检查一下 ScrollY
            // 如果列表正在尝试滚动 (ScrollY != 0)，强行把它拽回 0
            if (homeV4LayoutBinding.nslList.getScrollY() != 0) {
                homeV4LayoutBinding.nslList.fullScrollToTop();
            }
        });
        heightAnimator.setDuration(LIST_ANIM_DURATION);
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        // isExpanded stays true until the animation ends or is cancelled, so state checks during
        // the move still see the list as expanded.
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isExpanded = false;
                isAnimating = false;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                isExpanded = false;
                isAnimating = false;
                // 再次确认 ScrollY
                homeV4LayoutBinding.nslList.fullScrollToTop();
                // Showing the indicator only on a normal end means a cancelled collapse leaves it
                // hidden.
                updateIndicatorVisibility(true);
            }
        });
        heightAnimator.start();

        // The panel is made visible before the alpha rise so the fade-in can be seen.
        homeV4LayoutBinding.flInfoMain.setVisibility(View.VISIBLE);
        homeV4LayoutBinding.flInfoMain.animate()
                .alpha(1f)
                .setDuration(TEXT_FADE_IN_ANIM_DURATION)
                .start();
    }

    // --- 辅助方法 ---

    private boolean isChildOf(View child, View parent) {
        // Walks up from the child's parent, so a view never counts as its own child; a view with
        // no parent returns false.
        ViewParent p = child.getParent();
        while (p != null) {
            if (p == parent) return true;
            p = p.getParent();
        }
        return false;
    }
}
