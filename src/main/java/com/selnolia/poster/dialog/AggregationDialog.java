/*
 * Shows a full-screen action menu for one library entry (an Aggregation), built from the entry's
 * type and from flags the caller sets, and carries out the chosen action through
 * AggregationPresenter, follow-up dialogs or an activity. Menu clicks are handled in onItemClick,
 * and most actions close the menu. The add-to-collection and add-to-album actions instead load
 * their targets on a background thread and post a runnable to mHandler, which fills a second list
 * beside the menu. For collections it also fills a third, character-index list. D-pad key and
 * focus listeners move focus between these three lists, and they share mState,
 * mCollectionFocusPosition and mIsCharacterFocused. Setters must be called before the dialog is
 * first shown, because onCreate reads them when it builds the menu.
 */
package com.selnolia.poster.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.adapter.AlbumAdapter;
import com.selnolia.poster.adapter.AlbumAdapter2;
import com.selnolia.poster.adapter.CharacterNavigationAdapter;
import com.selnolia.poster.adapter.CollectionAdapter;
import com.selnolia.poster.adapter.MenuAdapter;
import com.selnolia.poster.bean.CharacterNavigation;
import com.selnolia.poster.bean.MenuInfo;
import com.selnolia.poster.main.ChangePosterActivity;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.CollectionWrap;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.db.UserCollectionDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.CollectionCache;
import com.selnolia.poster.scrap.tool.DataParcelTool;
import com.selnolia.poster.scrap.tool.PathTool;
import com.selnolia.poster.scrap.tool.PlayTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.tool.PosterUtils;

import app.poster.PosterRequests;
import app.poster.ScrapRequest;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garrotec.api.R;
import org.garrotec.tool.anim.AnimationHelper;
import org.garrotec.tool.compare.PinyinCompareTool;
import org.garrotec.tool.recycle.BaseRecyclerAdapter;

import app.videoinfo.VideoInfoInsertTool;

public class AggregationDialog extends BaseDialog implements BaseRecyclerAdapter.OnItemClickListener<MenuInfo>{

    private Activity mActivity;
    private Aggregation mAggregation;
    private AggregationPresenter mPresenter;
    /**
     * Created on the thread that builds the dialog, so background loaders post their results to
     * that thread's Looper; dismiss clears whatever is still queued here.
     */
    private Handler mHandler = new Handler();

    /**
     * Albums the entry already belongs to, as set by the caller; a remove-from-album item is
     * offered only when the matching field is non-null.
     */
    private AlbumInfo mAlbum = null;
    private AlbumInfo2 mAlbum2 = null;

    private MenuAdapter mMenuAdapter;
    private RecyclerView mMenuList;
    private RecyclerView mCollectionList = null;
    private RecyclerView mCharacterNavigationList = null;
    private CharacterNavigationAdapter mCharacterAdapter = null;

    /**
     * View flags set through the public setters. They are read only in onCreate (initMenu,
     * initList, loadImage), so changing them after the first show has no effect on the menu.
     */
    private boolean mIsDirectoryMode;
    private boolean mIsEditMode;
    private boolean mIsEmpty;
    private boolean mIsAllSelected;
    private boolean mIsFavor;
    private boolean mIsBluRay;
    private boolean mIsWatchHistory;

    /**
     * Copy of the listener given to setOnDismissListener, kept so it can be handed to a follow-up
     * dialog before this one clears its own and dismisses.
     */
    private DialogInterface.OnDismissListener mOnDismissListener = null;
    /**
     * Non-null only for TYPE_VIDEO entries outside edit mode, where loadImage starts it to resolve
     * the file path in the background.
     */
    private PathSetThread mPathSetThread = null;
    private OnEditListener mOnEditListener = null;
    /**
     * Menu row currently drawn as selected, so that opening another side list deselects the
     * previous row.
     */
    private View mSelectedItem = null;

    /**
     * Which side list was last requested: 0 none, 1 collections, 2 albums, 3 second-kind albums. A
     * repeat click on the same kind does not reload, while switching kinds loads again.
     */
    private int mState = 0;
    /**
     * Adapter position last focused in the side list. Pressing right on the menu and left on the
     * character list return here, and scrollToCharacter also updates it.
     */
    private int mCollectionFocusPosition = 0;

    /**
     * False until the character list has taken focus once since focus was last in the menu or
     * collection list, so the first focus landing there does not scroll the collections.
     */
    private boolean mIsCharacterFocused = false;
    /**
     * Passed through unchanged to the presenter whenever the entry is added to a new or existing
     * collection.
     */
    private Map<NavigationInfo.Type,String> navigationInfoType;

    public AggregationDialog(Activity activity, Aggregation aggregation) {
        super(activity, R.style.NormalDialogStyle);
        this.mActivity = activity;
        this.mAggregation = aggregation;
        // The presenter is bound to the current HomeTheater instance at construction time.
        this.mPresenter = new AggregationPresenter(HomeTheater.getTheater());
        // The layout is set here, but the menu is built in onCreate, which runs on the first show.
        setContentView(R.layout.module_poster_aggregation_dialog);
    }

    @Override
    public void dismiss() {
        // The pending-callback purge and thread cancel follow super.dismiss(), so queued list
        // fills, focus retries and the path update do not touch views of a closed dialog.
        super.dismiss();
        mHandler.removeCallbacksAndMessages(null);
        if (mPathSetThread != null) {
            mPathSetThread.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList(initMenu(mAggregation));
        fullscreen();
        loadImage();
    }

    /**
     * Besides registering the listener, this keeps a copy in mOnDismissListener; passing null
     * therefore also forgets the copy.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        mOnDismissListener = listener;
    }

    @Override
    public void onItemClick(View view, List<MenuInfo> items, int position) {
        MenuInfo item = items.get(position);
        switch (item.getType()) {
            case LOCK:
                childrenLock();
                break;
            case CHANGE:
                changeImage();
                break;
            case DISBAND:
                disband();
                break;
            case ADD:
                setItemSelected(view);
                showCollectionList();
                break;
            case CLEAR:
                clear();
                break;
            case REMOVE:
                remove();
                break;
            case MATCH:
                if(checkNotEmpty()) {
                    rematch();
                }
                break;
            case REMOVE_FAVORITE:
                cancelFavor();
                break;
            case DELETE_HISTORY:
                deleteWatchHistory();
                break;
            case REMOVE_FROM_APP:
                if(checkNotEmpty()) {
                    removeFromApp();
                }
                break;
            case DELETE_VIDEO:
                if(checkNotEmpty()) {
                    deleteVideo();
                }
                break;
            case MARK_AS_WATCHED:
                markAsWatched(true);
                break;
            case MARK_AS_NOT_WATCHED:
                markAsWatched(false);
                break;
            case BLU_RAY_NAVIGATION:
                playBluRay();
                break;
            case MOVIES_MANAGEMENT:
                moviesManagement();
                break;
            case SELECT_ALL:
                onSelectAll();
                break;
            case CANCEL_SELECT:
                onSelectNothing();
                break;
            case EDIT_MODE:
                onEnterEditMode();
                break;
            case ADD_TO_ALBUM:
                setItemSelected(view);
                addToAlbum();
                break;
            case ADD_TO_ALBUM_2:
                setItemSelected(view);
                addToAlbum2();
                break;
            case REMOVE_FROM_ALBUM:
                removeFromAlbum();
                break;
            case REMOVE_FROM_ALBUM_2:
                removeFromAlbum2();
                break;
            case REFRESH_DATA:
                refreshData();
                break;
            case ADD_TO_PRIVATE:
                addOrRemovePrivate(true);
                break;
            case REMOVE_OUT_PRIVATE:
                addOrRemovePrivate(false);
                break;
        }
    }

    /**
     * Adds the entry to, or takes it out of, the private set according to flag, then dismisses.
     * The -7001 and -7002 types always ask for confirmation and pass true as the third presenter
     * argument. A child movie or season asks only when its parent, loaded from the aggregation
     * DAO, has main video info. Every other entry is changed at once.
     */
    private void addOrRemovePrivate(boolean flag) {
        if (mAggregation.getType() == -7001||mAggregation.getType() == -7002 ){
            new ConformDialog(getContext())
            .setTip(R.string.common)
            .setMessage(R.string.adult_video_library)
            .setLeftClickListener(view->{
                mPresenter.async().addOrRemovePrivate(mAggregation, flag, true);
                dismiss();
            }).show();
        } else if (mAggregation.hasParent()){
            MainVideoInfo mainVideoInfo =null;
            // Only movies and seasons look up the parent's main video info. Other child types skip
            // confirmation.
            if (mAggregation.getType() ==Aggregation.TYPE_MOVIE||mAggregation.getType() ==Aggregation.TYPE_TV_SEASON){
                // Loads the parent aggregation by its id so that VideoInfoInsertTool can read the
                // parent's main video info; a null result skips the confirmation.
                mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(DatabaseManager.getSession().getAggregationDao().load(mAggregation.getParentCollection()));
            }
            boolean isCollection = mainVideoInfo != null;
            if (isCollection){
                // The confirmation text depends on the direction: adding uses one message, taking
                // out uses the other.
                int messageId = flag?R.string.add_chapter_video:R.string.revert_chapter_video;
                new ConformDialog(getContext())
                        .setTip(R.string.common)
                        .setMessage(messageId)
                        .setLeftClickListener(view->{
                            mPresenter.async().addOrRemovePrivate(mAggregation, flag, false);
                            dismiss();
                        }).show();
            }else {
                mPresenter.async().addOrRemovePrivate(mAggregation, flag, false);
                dismiss();
            }
        }else {
            mPresenter.async().addOrRemovePrivate(mAggregation, flag, false);
            dismiss();
        }
    }

    public void setEditMode(boolean editMode) {
        mIsEditMode = editMode;
    }

    public void setDirectoryMode(boolean directoryMode) {
        mIsDirectoryMode = directoryMode;
    }

    public void setOnEditListener(OnEditListener listener) {
        mOnEditListener = listener;
    }

    public void setEmpty(boolean empty) {
        mIsEmpty = empty;
    }

    public void setAllSelected(boolean allSelected) {
        mIsAllSelected = allSelected;
    }

    public void setFavor(boolean favor) {
        mIsFavor = favor;
    }

    public void setWatchHistory(boolean watchHistory) {
        mIsWatchHistory = watchHistory;
    }

    public void setAlbum(AlbumInfo album) {
        mAlbum = album;
    }

    public void setAlbum2(AlbumInfo2 album) {
        mAlbum2 = album;
    }

    public void setBluRay(boolean bluRay) {
        mIsBluRay = bluRay;
    }

    private void initList(List<MenuInfo> menuList) {
        // Ordering by the enum ordinal of each item's type puts the menu in MenuInfo.Type
        // declaration order, whatever order initMenu added the items in.
        Collections.sort(menuList, (lhs, rhs) ->lhs.getType().ordinal()-rhs.getType().ordinal());
        mMenuList = findViewById(R.id.menu_list);
        mMenuAdapter = new MenuAdapter(menuList);
        mMenuAdapter.setOnItemClickListener(this);
        // Focus on any menu row hides the character index (see onMenuFocusChange); the key
        // listener adds wrap-around and the right-hand move into the side list.
        mMenuAdapter.setOnItemFocusChangeListener((v,hasFocus,list,position)->{
            onMenuFocusChange(v, hasFocus, list, position);
        });
        mMenuAdapter.setOnItemKeyListener((v,keyCode,event,list,position)->{
            return onMenuKey(v, keyCode, event, list, position);
        });
        mMenuList.setAdapter(mMenuAdapter);
        mMenuList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        MenuItemDecoration decoration = new MenuItemDecoration();
        // In edit mode the list is centred vertically and loses the 96dp padding above its first
        // row and below its last row.
        if (mIsEditMode) {
            decoration.setNoTopAndBottom();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMenuList.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        mMenuList.addItemDecoration(decoration);
    }

    /**
     * Builds the menu items for the entry's type, then appends the shared items: album entries,
     * select all or cancel select, favourite and history removal, children lock and watched state.
     * For example, a TYPE_COLLECTION with aggregation id -1 gets change image, rematch and a
     * private toggle if it has main video info. Its album and watched items are switched off, but
     * it still gets the children-lock item. An entry of an unlisted type gets only the shared
     * items.
     */
    private List<MenuInfo> initMenu(Aggregation aggregation) {
        // album: album entries, collection: children lock entry, read: watched state entry
        boolean read = true;
        boolean album = true;
        boolean collection = true;
        // 6 is only the initial capacity; the list grows as items are added.
        List<MenuInfo> menuList = new ArrayList<>(6);
        // When this is non-null, the private toggle offered for collection, show, movie and season
        // entries follows its hidden flag: a hidden entry gets the remove item and a visible one
        // gets the add item.
        MainVideoInfo mainVideoInfo =VideoInfoInsertTool.getMainVideoInfo(aggregation);
        switch (aggregation.getType()) {
            case Aggregation.TYPE_VIDEO:
                // Directory mode always offers edit mode, with Blu-ray navigation only when the
                // caller set mIsBluRay. Otherwise Blu-ray navigation depends on bit 0 of the
                // video's type mask; for example 5 (binary 101) has it set and 4 (100) does not.
                if (mIsDirectoryMode) {
                    menuList.add(MenuInfo.EDIT_MODE);
                    if (mIsBluRay) {
                        menuList.add(MenuInfo.BLU_RAY_NAVIGATION);
                    }
                } else if ((((VideoInfo)aggregation.getAggregation()).getTypes() & 1) != 0) {
                    menuList.add(MenuInfo.BLU_RAY_NAVIGATION);
                }
                menuList.add(MenuInfo.RE_MATCH);
                menuList.add(MenuInfo.REMOVE_FROM_APP);
                menuList.add(MenuInfo.DELETE_VIDEO);
                break;
            case Aggregation.TYPE_MOVIE_COLLECTION:
                menuList.add(MenuInfo.CHANGE_IMAGE);
                menuList.add(MenuInfo.DISBAND_COLLECTION);
                menuList.add(MenuInfo.MOVIES_MANAGEMENT);
                if (mainVideoInfo!=null){
                    if (mainVideoInfo.getIsHideVideo()){
                        menuList.add(MenuInfo.removeOutPrivate());
                    }else {
                        menuList.add(MenuInfo.addToPrivate());
                    }
                }
                break;
            case Aggregation.TYPE_TV_SHOW:
                menuList.add(MenuInfo.CHANGE_IMAGE);
                menuList.add(MenuInfo.DISBAND_COLLECTION);
                menuList.add(MenuInfo.RE_MATCH);
                if (mainVideoInfo!=null){
                    if (mainVideoInfo.getIsHideVideo()){
                        menuList.add(MenuInfo.removeOutPrivate());
                    }else {
                        menuList.add(MenuInfo.addToPrivate());
                    }
                }
                break;
            case Aggregation.TYPE_COLLECTION:
                menuList.add(MenuInfo.CHANGE_IMAGE);
                if (aggregation.getAggregationId() != -1L) {
                    menuList.add(MenuInfo.DISBAND_COLLECTION);
                } else {
                    menuList.add(MenuInfo.RE_MATCH);
                    album = false;
                    read = false;
                }
                if (mainVideoInfo!=null){
                    if (mainVideoInfo.getIsHideVideo()){
                        menuList.add(MenuInfo.removeOutPrivate());
                    }else {
                        menuList.add(MenuInfo.addToPrivate());
                    }
                }
                break;
            case Aggregation.TYPE_MOVIE:
            case Aggregation.TYPE_TV_SEASON:
                // Stays 0 for a TYPE_TV_SEASON whose payload is not a SeasonInfo, and 0 is one of
                // the data types that get the refresh item.
                int movieType = 0;
                if (aggregation.getType() == Aggregation.TYPE_MOVIE) {
                    movieType = ((MovieInfo)aggregation.getAggregation()).getDataType();
                }
                if (aggregation.getAggregation() instanceof SeasonInfo) {
                    movieType = ((SeasonInfo)aggregation.getAggregation()).getDataType();
                }
                menuList.add(MenuInfo.CHANGE_IMAGE);
                // Directory mode decides between remove and add by hasParent(), while the other
                // views use isAttached().
                if (mIsDirectoryMode) {
                    if (aggregation.hasParent()) {
                        menuList.add(MenuInfo.REMOVE_FROM_COLLECTION);
                    } else {
                        menuList.add(MenuInfo.ADD_TO_COLLECTION);
                    }
                } else {
                    if (aggregation.isAttached()) {
                        menuList.add(MenuInfo.REMOVE_FROM_COLLECTION);
                    } else {
                        menuList.add(MenuInfo.ADD_TO_COLLECTION);
                    }
                }

                menuList.add(MenuInfo.RE_MATCH);
                // Only these data-type codes get the refresh-data item.
                if (movieType == 0 ||
                        movieType == 1 ||
                        movieType == 3 ||
                        movieType == 12 ||
                        movieType == 13 ||
                        movieType == 20 ||
                        movieType == 1000 ||
                        movieType == 1001 ||
                        movieType == 1002 ||
                        movieType == 1003 ||
                        movieType == 1012 ||
                        movieType == 1013) {
                    menuList.add(MenuInfo.REFRESH_DATA);
                }

                menuList.add(MenuInfo.CLEAR_MATCH_INFO);
                // Directory mode also exposes the file-level actions that the video entry gets.
                if (mIsDirectoryMode) {
                    menuList.add(MenuInfo.EDIT_MODE);
                    menuList.add(MenuInfo.REMOVE_FROM_APP);
                    menuList.add(MenuInfo.DELETE_VIDEO);
                    if (mIsBluRay) {
                        menuList.add(MenuInfo.BLU_RAY_NAVIGATION);
                    }
                }
                if (mainVideoInfo!=null){
                    if (mainVideoInfo.getIsHideVideo()){
                        menuList.add(MenuInfo.removeOutPrivate());
                    }else {
                        menuList.add(MenuInfo.addToPrivate());
                    }
                }
                break;
            // These three types turn off the children-lock and watched items, and none of them
            // offers collection or album actions.
            case -7003:
                menuList.add(MenuInfo.RE_MATCH);
                menuList.add(MenuInfo.REMOVE_FROM_APP);
                menuList.add(MenuInfo.DELETE_VIDEO);
                collection = false;
                read = false;
                break;
            case -7002:
                menuList.add(MenuInfo.RE_MATCH);
                menuList.add(MenuInfo.CLEAR_MATCH_INFO);
                menuList.add(MenuInfo.REMOVE_FROM_APP);
                menuList.add(MenuInfo.DELETE_VIDEO);
                menuList.add(MenuInfo.addToPrivate());
                collection = false;
                read = false;
                break;
            case -7001:
                menuList.add(MenuInfo.EDIT_MODE);
                menuList.add(MenuInfo.RE_MATCH);
                menuList.add(MenuInfo.CLEAR_MATCH_INFO);
                menuList.add(MenuInfo.REMOVE_FROM_APP);
                menuList.add(MenuInfo.DELETE_VIDEO);
                menuList.add(MenuInfo.addToPrivate());
                collection = false;
                read = false;
                break;
        }

        // Album items appear only when the "main_style" preference is on (default from
        // TheaterConfig) and the entry's type left album enabled.
        boolean showAlbum = HomeTheater.getSharedPreferences(getContext())
                .getBoolean("main_style", TheaterConfig.IS_SHOW_V2_HOME_DEFAULT);
        if (album&&showAlbum) {
            menuList.add(MenuInfo.addToAlbum());
            if (mAlbum != null) {
                menuList.add(MenuInfo.removeFromAlbum());
            }
            menuList.add(MenuInfo.addToAlbum2());
            if (mAlbum2 != null) {
                menuList.add(MenuInfo.removeFromAlbum2());
            }
        }
        if (mIsEditMode) {
            if (mIsAllSelected) {
                menuList.add(MenuInfo.CANCEL_SELECT);
            } else {
                menuList.add(MenuInfo.SELECT_ALL);
            }
        }
        if (mIsFavor) {
            menuList.add(MenuInfo.REMOVE_FORM_FAVORITE);
        }
        if (mIsWatchHistory) {
            menuList.add(MenuInfo.DELETE_HISTORY);
        }
        if(collection){
            menuList.add(aggregation.isLock() ? MenuInfo.CHILDREN_UNLOCK : MenuInfo.CHILDREN_LOCK);
        }
        if (read) {
            if (aggregation.isWatched()) {
                menuList.add(MenuInfo.MARK_AS_NOT_WATCHED);
            } else {
                menuList.add(MenuInfo.MARK_AS_WATCHED);
            }
        }
        return menuList;
    }

    private void cancelFavor() {
        mPresenter.favor(mAggregation, false);
        dismiss();
    }

    private void rematch() {
        // The rematch dialog takes over the dismiss listener, and this dialog clears its own first
        // so the listener fires once, when the rematch dialog closes.
        Dialog dialog = new RematchDialog(getContext(), mAggregation);
        if (mIsEditMode) {
            // In edit mode the wrapper also ends edit mode after the rematch dialog is dismissed,
            // unless it was cancelled.
            DirectoryModeListener listener = new DirectoryModeListener(mOnDismissListener);
            dialog.setOnDismissListener(listener);
            dialog.setOnCancelListener(listener);
        } else {
            dialog.setOnDismissListener(mOnDismissListener);
        }
        dialog.show();
        setOnDismissListener(null);
        dismiss();
    }

    private void markAsWatched(boolean flag) {
        mPresenter.markAsWatched(mAggregation, flag);
        dismiss();
    }

    private void remove() {
        new ConformDialog(getContext())
                .setTip(R.string.remove)
                .setMessage(R.string.title_remove_collection)
                .setLeftClickListener(
                        view -> {
                            // Removal runs only if the user confirms; closing the confirmation
                            // without confirming leaves this menu open.
                            mPresenter.removeFromCollection(mAggregation);
                            dismiss();
                        })
                .show();
    }

    /**
     * Flips the entry's lock state and clears the static HomeTheater.sReadLock flag after each
     * change. It runs directly or as the unlock callback of ChildrenLockDialog.
     */
    private void lock() {
        mPresenter.lock(mAggregation, !mAggregation.isLock());
        HomeTheater.sReadLock = false;
        dismiss();
    }

    private void deleteWatchHistory() {
        new ConformDialog(getContext())
                .setTip(R.string.text_delete)
                .setMessage(R.string.no_watch_history)
                .setLeftClickListener(
                        view -> {
                            mPresenter.deleteHistory(mAggregation);
                            dismiss();
                        })
                .show();
    }

    private void playBluRay() {
        if (mIsDirectoryMode) {
            // In directory mode the entry is a folder, so the first video aggregation under it is
            // played; with none found nothing plays, but the menu still closes.
            List<Aggregation> aggregations = ScrapTool.getVideoAggregations(mAggregation);
            if (aggregations.size() > 0) {
                PlayTool.play(getContext(), aggregations.get(0), true);
            }
        } else {
            PlayTool.play(getContext(), mAggregation, true);
        }
        dismiss();
    }

    private void deleteVideo() {
        new ConformDialog(getContext())
                .setTip(R.string.delete_current_video)
                .setMessage(R.string.title_delete_all_video)
                .setLeftClickListener(
                        view -> {
                            // The loading indicator is shown before DeleteDialog starts, and edit
                            // mode is ended before this menu closes.
                            HomeTheater.getTheater().getDataPresenter().showLoading();
                            new DeleteDialog(getContext(), mAggregation).show();
                            onExitEditMode();
                            dismiss();
                        })
                .show();
    }

    private void removeFromApp() {
        new ConformDialog(getContext())
                .setTip(R.string.del_the_current_video)
                .setMessage(R.string.message_remove_video)
                .setLeftClickListener(
                        view -> {
                            HomeTheater.getTheater().getDataPresenter().showLoading();
                            // A -7003 entry removes its list of child aggregations, and every
                            // other entry removes only itself.
                            if (mAggregation.getType() == -7003) {
                                mPresenter.remove(mAggregation.getAggregations());
                            } else {
                                mPresenter.remove(mAggregation);
                            }
                            onExitEditMode();
                            dismiss();
                        })
                .show();
    }

    private void refreshData() {
        mPresenter.async().refreshData(getContext(), mAggregation);
        dismiss();
    }

    private void disband() {
        new ConformDialog(getContext())
                .setTip(R.string.sub_group)
                .setMessage(R.string.title_split_collection)
                .setLeftClickListener(
                        view -> {
                            mPresenter.disband(mAggregation);
                            dismiss();
                        })
                .show();
    }

    private void moviesManagement() {
        Dialog dialog = new MoviesManagementDialog(getContext(), mAggregation);
        dialog.setOnDismissListener(mOnDismissListener);
        dialog.show();
        setOnDismissListener(null);
        dismiss();
    }

    private void childrenLock() {
        // A password check is shown only when password protection is on and
        // PosterUtils.checkWriteLock() returns false; otherwise the lock is toggled at once.
        if (HomeTheater.sPasswordProtection && !PosterUtils.checkWriteLock()) {
            ChildrenLockDialog dialog = new ChildrenLockDialog(getContext(), true);
            dialog.setOnUnLockListener(this::lock);
            dialog.show();
        } else {
            lock();
        }
    }

    private void clear() {
        // Directory and edit modes confirm and clear here, then end edit mode; the other views
        // delegate to AggregationClearDialog and hand it the dismiss listener.
        if (mIsDirectoryMode || mIsEditMode) {
            new ConformDialog(getContext())
                    .setTip(R.string.delete_match)
                    .setMessage(R.string.title_delete_mate)
                    .setLeftClickListener(
                            view -> {
                                HomeTheater.getTheater().getDataPresenter().showLoading();
                                // A fresh presenter bound to the current theater performs the
                                // clear.
                                new AggregationPresenter(HomeTheater.getTheater()).clearAggregations(mAggregation);
                                if (mOnEditListener != null) {
                                    mOnEditListener.onExit();
                                }
                                dismiss();
                            })
                    .show();
        } else {
            Dialog dialog = new AggregationClearDialog(getContext(), mAggregation);
            dialog.setOnDismissListener(mOnDismissListener);
            dialog.show();
            setOnDismissListener(null);
            dismiss();
        }
    }

    private void changeImage() {
        Intent intent = new Intent(getContext(), ChangePosterActivity.class);
        // The entry is serialized by DataParcelTool into the "dpi" extra for ChangePosterActivity.
        intent.putExtra("dpi", DataParcelTool.saveData(mAggregation));
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.dialog_open_enter, R.anim.fade_out);
        // The dismiss listener is cleared so that closing this menu while the poster screen opens
        // does not notify the caller.
        setOnDismissListener(null);
        dismiss();
    }

    private void fullscreen() {
        // Sets width and height to MATCH_PARENT and centre gravity on the window's attribute
        // object; a dialog without a window is left as is.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
        }
    }

    /**
     * The branch order decides the image. Edit mode hides both image and title. A null poster path
     * on an other-collection entry shows the add placeholder, and a plain video shows the default
     * poster while PathSetThread looks up its path. A -7001 entry shows the album icon, and every
     * other entry loads its poster through ScrapRequest.
     */
    private void loadImage() {
        ImageView imageView = findViewById(R.id.image);
        if (mIsEditMode) {
            imageView.setVisibility(View.GONE);
        } else if (mAggregation.isOtherCollection()) {
            if (mAggregation.getPosterPath() == null) {
                imageView.setImageResource(R.drawable.ic_default_poster_add);
            } else {
                PosterRequests.centerCropPosterRequest(getContext(), R.drawable.ic_default_poster_add)
                        .load(new ScrapRequest(mAggregation, true))
                        .into(imageView);
            }
        } else if (mAggregation.getType() == Aggregation.TYPE_VIDEO) {
            imageView.setImageResource(R.drawable.ic_default_poster);
            mPathSetThread = new PathSetThread(mAggregation);
            mPathSetThread.start();
        } else if (mAggregation.getType() == -7001) {
            imageView.setImageResource(R.drawable.icon_default_album);
        } else {
            PosterRequests.centerCropPosterRequest(getContext(), 2131230972)
                    .load(new ScrapRequest(mAggregation, true))
                    .into(imageView);
        }

        if (!mIsEditMode) {
            TextView title = findViewById(R.id.title);
            title.setText(mAggregation.getName());
            title.setVisibility(View.VISIBLE);
        }
    }

    private void onEnterEditMode() {
        if (mOnEditListener != null) {
            mOnEditListener.onEnter();
        }
        dismiss();
    }

    private void onExitEditMode() {
        if (mOnEditListener != null) {
            mOnEditListener.onExit();
        }
    }

    private void onSelectAll() {
        if (mOnEditListener != null) {
            mOnEditListener.onSelectAll();
        }
        dismiss();
    }

    private void onSelectNothing() {
        if (mOnEditListener != null) {
            mOnEditListener.onSelectNothing();
        }
        dismiss();
    }

    /**
     * Blocks an action only when both mIsEditMode and mIsEmpty are true, showing a toast in that
     * case.
     */
    private boolean checkNotEmpty() {
        if (mIsEditMode && mIsEmpty) {
            PosterUtils.toast(getContext(), R.string.video_directory_empty);
            return false;
        }
        return true;
    }

    /**
     * Keeps at most one menu row in the selected state.
     */
    private void setItemSelected(View item) {
        if (mSelectedItem != null) {
            mSelectedItem.setSelected(false);
        }
        mSelectedItem = item;
        item.setSelected(true);
    }

    private void showCollectionList() {
        // Loads the collection list once per switch to this kind; the result is applied on
        // mHandler's thread by CollectionSetRunnable.
        if (mState != 1) {
            mState = 1;
            new Thread(new CollectionsLoadRunnable()).start();
        }
    }

    /**
     * Called each time a side list is filled. The focus position is reset every time, but the view
     * setup and the slide-in animations run only on the first call, so switching between
     * collections and albums reuses the same RecyclerView.
     */
    private void initCollectionList() {
        mCollectionFocusPosition = 0;
        if (mCollectionList == null) {
            mCollectionList = findViewById(R.id.collection_list);
            mCollectionList.setVisibility(View.VISIBLE);
            mCollectionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mCollectionList.addItemDecoration(new MenuItemDecoration());
            int space = getContext().getResources().getDimensionPixelOffset(R.dimen.filter_list_width);
            ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.line), "translationX", space >> 1, 0);
            animator.setDuration(100);
            animator.start();
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            // Unary minus binds before the shift, so the list starts at (-space) >> 1; for space
            // 300 that is -150, and for 301 it is -151 while the divider line starts at 150.
            PropertyValuesHolder translation = PropertyValuesHolder.ofFloat("translationX", - space >> 1, 0);
            animator = ObjectAnimator.ofPropertyValuesHolder(mCollectionList, alpha, translation);
            animator.setDuration(100);
            animator.start();
        }
    }

    private void onMenuFocusChange(View view, boolean hasFocus, List<MenuInfo> list, int position) {
        if (hasFocus) {
            mIsCharacterFocused = false;
            hideCharacterNavigation();
        }
    }

    /**
     * On key down, down on the last row wraps to the first and up on the first wraps to the last.
     * Right moves into the side list at mCollectionFocusPosition once one exists. The key is
     * consumed only when the focus request succeeds on the first attempt.
     */
    private boolean onMenuKey(View view, int keyCode, KeyEvent event, List<MenuInfo> list, int position) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (position == mMenuAdapter.getItemCount() - 1) {
                        // The scroll is requested first because the target row may not be laid out
                        // yet; focusPosition retries until it appears.
                        mMenuList.scrollToPosition(0);
                        return focusPosition(mMenuList, 0, 0);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (position == 0) {
                        mMenuList.scrollToPosition(mMenuAdapter.getItemCount() - 1);
                        return focusPosition(mMenuList, mMenuAdapter.getItemCount() - 1, 0);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mCollectionList != null) {
                        return focusItem(mCollectionList, mCollectionFocusPosition);
                    }
                    break;

            }
        }
        return false;
    }


    /**
     * The first focus after entering the list only sets the flag, so arriving from the collection
     * list does not scroll it; later focus moves scroll the collections to the focused character.
     */
    private void onCharacterFocusChange(View view, boolean hasFocus, List<CharacterNavigation> list, int position) {
        if (hasFocus) {
            if (mIsCharacterFocused) {
                scrollToCharacter(list.get(position));
            } else {
                mIsCharacterFocused = true;
            }
        }
    }

    /**
     * Left returns to the collection row last focused. Up and down wrap around inside the
     * character list but do not scroll it, so the jump succeeds only when the target row is laid
     * out.
     */
    private boolean onCharacterKey(View view, int keyCode, KeyEvent event, List<CharacterNavigation> list, int position) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return focusItem(mCollectionList, mCollectionFocusPosition);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (position == mCharacterAdapter.getItemCount() - 1) {
                        return focusItem(mCharacterNavigationList, 0);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (position == 0) {
                        return focusItem(mCharacterNavigationList, mCharacterAdapter.getItemCount() - 1);
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Tries to focus the row at position, and if the layout manager has no view for it yet, tries
     * again after 100ms up to three more times (four attempts over about 300ms). Only the first
     * attempt's result is returned.
     */
    private boolean focusPosition(RecyclerView recyclerView, int position, int retryCount) {
        View item = recyclerView.getLayoutManager().findViewByPosition(position);
        if (item != null) {
            return item.requestFocus();
        } else {
            if (retryCount < 3) {
                mHandler.postDelayed(() -> focusPosition(recyclerView, position, retryCount + 1), 100);
            }
        }
        return false;
    }

    /**
     * Single attempt: a position with no bound view holder, for example one scrolled off screen,
     * returns false.
     */
    private boolean focusItem(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return (holder != null && holder.itemView.requestFocus());
    }

    private void onCharacterClick(View view, List<CharacterNavigation> list, int position) {
        scrollToCharacter(list.get(position));
    }

    private void showCharacterNavigation() {
        if (mCharacterNavigationList != null) {
            AnimationHelper.create(mCharacterNavigationList)
                    .ofFloat("alpha", 1.0f)
                    .autoVisible()
                    .autoCancel()
                    .setDuration(500)
                    .start();
        }
    }

    private void hideCharacterNavigation() {
        if (mCharacterNavigationList != null) {
            AnimationHelper.create(mCharacterNavigationList)
                    .ofFloat("alpha", 0f)
                    .autoGone()
                    .autoCancel()
                    .setDuration(500)
                    .start();
        }
    }

    /**
     * Scrolls three rows past the character's first row in the direction of travel, clamped to the
     * list. For example, with focus at 2, the character at 10 and 12 rows, the target is min(13,
     * 11) = 11. If the character is at the current position, the list does not scroll. The focus
     * position is updated even though focus itself does not move.
     */
    private void scrollToCharacter(CharacterNavigation navigation) {
        CollectionAdapter adapter = (CollectionAdapter) mCollectionList.getAdapter();
        if (adapter != null) {
            int position = adapter.findCharacterPosition(navigation.getCharacter());
            if (position > mCollectionFocusPosition) {
                int target = Math.min(position + 3, adapter.getItemCount() - 1);
                mCollectionList.smoothScrollToPosition(target);
            } else if (position < mCollectionFocusPosition) {
                int target = Math.max(position - 3, 0);
                mCollectionList.smoothScrollToPosition(target);
            }
            mCollectionFocusPosition = position;
        }
    }

    private void addToAlbum() {
        if (mState != 2) {
            mState = 2;
            new Thread(new AlbumsLoadRunnable(1)).start();
        }
    }

    private void addToAlbum2() {
        if (mState != 3) {
            mState = 3;
            new Thread(new AlbumsLoadRunnable(2)).start();
        }
    }

    private void removeFromAlbum() {
        mPresenter.removeFromAlbum(mAlbum, mAggregation);
        dismiss();
    }

    private void removeFromAlbum2() {
        mPresenter.removeFromAlbum(mAlbum2, mAggregation);
        dismiss();
    }

    /**
     * Map passed on to the presenter's add-to-collection calls; it is not read in any other place.
     */
    public void setNavigationInfoType(Map<NavigationInfo.Type, String> type){
        navigationInfoType = type;
    }

    /**
     * Callbacks for the caller's edit mode, with empty default bodies so a caller overrides only
     * what it needs.
     */
    public static class OnEditListener {

        protected void onEnter() {

        }

        protected void onExit() {

        }

        protected void onSelectAll() {

        }

        protected void onSelectNothing() {

        }

    }

    /**
     * Resolves a video's file path off the main thread and posts it for display, unless cancelled
     * by dismiss.
     */
    private class PathSetThread extends Thread {

        private Aggregation aggregation;
        /**
         * Volatile so the cancel made on the main thread is seen by the worker before it posts.
         */
        private volatile boolean cancel = false;

        private PathSetThread(Aggregation aggregation) {
            this.aggregation = aggregation;
        }

        /**
         * Sets the flag and interrupts; a lookup already running still completes, but its result
         * is not posted if the flag is seen.
         */
        public void cancel() {
            cancel = true;
            try {
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            VideoInfo info = (VideoInfo) aggregation.getAggregation();
            String path = new PathTool(getContext()).getVideoPath(info);
            if (!cancel) {
                mHandler.post(new PathSetRunnable(path));
            }
        }
    }

    /**
     * Runs on mHandler's thread and reveals the path text view, which stays hidden for every other
     * entry.
     */
    private class PathSetRunnable implements Runnable {

        private String path;

        private PathSetRunnable(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            TextView pathView = findViewById(R.id.path);
            pathView.setVisibility(View.VISIBLE);
            pathView.setText(path);
        }
    }



    private class CollectionsLoadRunnable implements Runnable{

        @Override
        public void run() {
            // The collections are queried on the worker thread, and the view work is posted back
            // through mHandler.
            List<CollectionWrap> list = ScrapTool.getCollections(mAggregation);
            mHandler.post(new CollectionSetRunnable(list));
        }
    }

    /**
     * Fills the side list with collections and the character index, and handles their clicks,
     * focus and keys. Adapter position 0 is the new-collection row, so position p maps to
     * collectionWraps.get(p - 1).
     */
    private class CollectionSetRunnable implements Runnable, BaseRecyclerAdapter.OnItemClickListener<CollectionWrap>,
            BaseRecyclerAdapter.OnItemFocusChangeListener<CollectionWrap>,
            BaseRecyclerAdapter.OnItemKeyListener<CollectionWrap> {

        private List<CollectionWrap> collectionWraps;

        private CollectionSetRunnable(List<CollectionWrap> list) {
            this.collectionWraps = list;
        }

        private boolean focusCharacterList() {
            // -1 means no character is selected, and the key is then left unconsumed.
            int position = mCharacterAdapter.getSelectedPosition();
            if (position != -1) {
                return focusItem(mCharacterNavigationList, position);
            }
            return false;
        }

        /**
         * Returns focus to the menu's ADD row, the first one found.
         */
        private boolean backToMenu() {
            for (int i = 0; i < mMenuAdapter.getItemCount(); i++) {
                MenuInfo info = mMenuAdapter.getItem(i);
                if (info.getType() == MenuInfo.Type.ADD) {
                    return focusItem(mMenuList, i);
                }
            }
            return false;
        }

        private String guessCollectionName(Aggregation aggregation){
            String tvName = aggregation.getName();
            // The pattern takes the part of the name before a colon (ASCII or full-width) and up
            // to two digits before it, or else the part before a trailing number.
            // "Star Wars: A New Hope" gives "Star Wars", "Mission 2: Finale" gives
            // "Mission" and "Alien 3" gives "Alien". A name that matches neither alternative is
            // used whole.
            Pattern pattern = Pattern.compile("(.+?(?=(\\d{0,2}[:：].+)))|(.+?(?=\\d+$))");
            Matcher matcher = pattern.matcher(tvName);
            String seriesName = tvName;
            if (matcher.find()) {
                seriesName = matcher.group().trim();
            }
            // True when the name has no character in the range U+4E00 to U+9FA5; such names get "
            // Collection", and the rest get the full-width bracketed suffix.
            boolean isMultiByte = tvName.matches("[^\u4e00-\u9fa5]*");
            String nameToBe = seriesName;
            if(isMultiByte){
                nameToBe = nameToBe + " Collection";
            }else {
                nameToBe = nameToBe + "（系列）";
            }
            return nameToBe;
        }

        @Override
        public void onItemClick(View view, List<CollectionWrap> list, int position) {
            // Row 0 asks for a new collection name, pre-filled with a guess from the entry's name.
            if (position == 0) {

                new EditDialog<>(getContext(),mAggregation)
                        .setTitleRes(R.string.new_collection)
                        .setName(guessCollectionName(mAggregation))
                        .setHint(R.string.new_collection_name)
                        .setOnEditListener((result,aggregation)->{
                            // The callback returns true after rejecting an empty or duplicate name
                            // and false once the entry is added.
                            if(result.isEmpty()){
                                PosterUtils.toast(getContext(),R.string.tips_input_name);
                                return true;
                            }
                            // Any stored user collection with exactly this name counts as a
                            // duplicate.
                            if(!DatabaseManager.getSession().getUserCollectionDao().queryBuilder()
                                    .where(UserCollectionDao.Properties.Name.eq(result))
                                    .list().isEmpty()){
                                PosterUtils.toast(getContext(), R.string.tips_duplicate_name);
                                return true;
                            }
                                mPresenter.async().addToNewCollection(result, mAggregation,navigationInfoType);
                                dismiss();
                                return false;

                        })
                        .show();
            } else {
                mPresenter.async().addToCollection(list.get(position - 1).getCollection(), mAggregation,navigationInfoType);
                dismiss();
            }
        }

        @Override
        public void onItemFocusChange(View view, boolean hasFocus, List<CollectionWrap> list, int position) {
            // Focus here resets the character flag and shows the index, and it also highlights the
            // matching character: '#' for the new-collection row and for wraps that are not type
            // 3, otherwise the wrap's own character.
            if (hasFocus) {
                mIsCharacterFocused = false;
                mCollectionFocusPosition = position;
                showCharacterNavigation();
                if (mCharacterAdapter != null) {
                    if (position == 0) {
                        mCharacterAdapter.setSelectedCharacter('#');
                    } else {
                        CollectionWrap wrap = list.get(position - 1);
                        if (wrap.getType() == 3) {
                            mCharacterAdapter.setSelectedCharacter((char) wrap.getCharacter());
                        } else {
                            mCharacterAdapter.setSelectedCharacter('#');
                        }
                    }
                }
            }
        }

        @Override
        public boolean onItemKey(View view, int keyCode, KeyEvent event, List<CollectionWrap> list, int position) {
            // Left goes back to the ADD menu row and right to the selected character; other keys
            // use default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return backToMenu();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return focusCharacterList();
                }
            }
            return false;
        }

        @Override
        public void run() {
            // Calls CollectionCache.weaken() before the list is shown.
            CollectionCache.weaken();
            initCollectionList();
            CollectionAdapter adapter = new CollectionAdapter(collectionWraps);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemFocusChangeListener(this);
            adapter.setOnItemKeyListener(this);
            mCollectionList.setAdapter(adapter);
            findViewById(R.id.shade).setVisibility(View.VISIBLE);
            mCharacterNavigationList = findViewById(R.id.character_list);
            mCharacterNavigationList.setVisibility(View.VISIBLE);
            mCharacterNavigationList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            List<CharacterNavigation> characterList = new ArrayList<>();
            // '#' always comes first and points at index 0, followed by one entry per change of
            // character among type-3 wraps. For example, wraps A, A, B (all type 3) give '#'@0,
            // 'A'@0 and 'B'@2, and a character that recurs after a different one is added again.
            characterList.add(new CharacterNavigation('#', 0));
            int index = -1;
            for(int i = 0; i < collectionWraps.size(); i++){
                CollectionWrap wrap = collectionWraps.get(i);
                // type 3 entries start a new initial-character group
                if(wrap.getType() == 3){
                    if(wrap.getCharacter() != index){
                        characterList.add(new CharacterNavigation((char) wrap.getCharacter(), i));
                        index = wrap.getCharacter();
                    }
                }
            }
            mCharacterAdapter = new CharacterNavigationAdapter(characterList);
            mCharacterAdapter.setOnItemClickListener((v,list, position)->onCharacterClick(v, list, position));
            mCharacterAdapter.setOnItemFocusChangeListener((v, has,list, position)->onCharacterFocusChange(v, has, list, position));
            mCharacterAdapter.setOnItemKeyListener((v, keyCode, event, list, position)->onCharacterKey(v, keyCode, event, list, position));

            mCharacterNavigationList.setAdapter(mCharacterAdapter);
        }
    }

    /**
     * Loads all albums of one kind on a worker thread, type 1 for AlbumInfo and any other value
     * for AlbumInfo2, sorted by name with PinyinCompareTool, then posts the matching set runnable.
     */
    private class AlbumsLoadRunnable implements Runnable {

        int type;

        public AlbumsLoadRunnable(int type){
            this.type = type;
        }
        @Override
        public void run() {
            if(type == 1){
                List<AlbumInfo> albumInfos = DatabaseManager.getSession().getAlbumInfoDao().loadAll();
                Collections.sort(albumInfos, (o1, o2) -> PinyinCompareTool.compareCharSequence(o1.getName(), o2.getName()));
                mHandler.post(new AlbumSetRunnable(albumInfos));
            }else {

                List<AlbumInfo2> albumInfos2 = DatabaseManager.getSession().getAlbumInfo2Dao().loadAll();
                Collections.sort(albumInfos2, (o1, o2) -> PinyinCompareTool.compareCharSequence(o1.getName(), o2.getName()));
                mHandler.post(new AlbumSetRunnable2(albumInfos2));
            }
        }
    }

    /**
     * Fills the shared side list with the first kind of album and hides the character index.
     * Position 0 is the create-album row, so position p maps to album p - 1.
     */
    private class AlbumSetRunnable implements Runnable, BaseRecyclerAdapter.OnItemClickListener<AlbumInfo>,
            BaseRecyclerAdapter.OnItemKeyListener<AlbumInfo>, BaseRecyclerAdapter.OnItemFocusChangeListener<AlbumInfo> {

        private List<AlbumInfo> albumInfos;

        private AlbumSetRunnable(List<AlbumInfo> list) {
            this.albumInfos = list;
        }

        /**
         * Focuses the first menu row that is either ADD_TO_ALBUM or ADD_TO_ALBUM_2, whichever
         * comes first in menu order.
         */
        private boolean backToMenu() {
            for (int i = 0; i < mMenuAdapter.getItemCount(); i++) {
                MenuInfo info = mMenuAdapter.getItem(i);
                if (info.getType() == MenuInfo.Type.ADD_TO_ALBUM) {
                    return focusItem(mMenuList, i);
                }
                if (info.getType() == MenuInfo.Type.ADD_TO_ALBUM_2) {
                    return focusItem(mMenuList, i);
                }
            }
            return false;
        }

        @Override
        public void onItemClick(View view, List<AlbumInfo> list, int position) {
            if (position == 0) {
                // The duplicate check compares exact names against the albums loaded for this
                // list; on a clash the callback only shows a toast and returns.
                new CreateCategoryDialog(getContext(),result -> {
                    for (AlbumInfo info : albumInfos) {
                        if (info.getName().equals(result)) {
                            PosterUtils.toast(getContext(), R.string.the_name_already_exists);
                            return;
                        }
                    }
                    mPresenter.addToNewAlbum(result, mAggregation);
                    dismiss();
                }).show();
            } else {
                mPresenter.addToAlbum(list.get(position - 1), mAggregation);
                dismiss();
            }
        }

        @Override
        public void onItemFocusChange(View view, boolean hasFocus, List<AlbumInfo> list, int position) {
            if (hasFocus) {
                // Shared with the menu's right-key handling, so returning from the menu lands on
                // this row.
                mCollectionFocusPosition = position;
            }
        }

        @Override
        public boolean onItemKey(View view, int keyCode, KeyEvent event, List<AlbumInfo> list, int position) {
            // Down on the last row (position == list.size(), because of the extra create row), up
            // on row 0 and right are all consumed, so focus cannot leave the list that way. Left
            // returns to the menu.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (position == list.size()) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (position == 0) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return backToMenu();
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                }
            }
            return false;
        }

        @Override
        public void run() {
            initCollectionList();
            hideCharacterNavigation();
            AlbumAdapter adapter = new AlbumAdapter(albumInfos);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemFocusChangeListener(this);
            adapter.setOnItemKeyListener(this);
            mCollectionList.setAdapter(adapter);
        }
    }

    /**
     * Same as AlbumSetRunnable for the second album kind, except that left returns only to the
     * ADD_TO_ALBUM_2 row.
     */
    private class AlbumSetRunnable2 implements Runnable, BaseRecyclerAdapter.OnItemClickListener<AlbumInfo2>,
            BaseRecyclerAdapter.OnItemKeyListener<AlbumInfo2>, BaseRecyclerAdapter.OnItemFocusChangeListener<AlbumInfo2> {

        private List<AlbumInfo2> albumInfos;

        private AlbumSetRunnable2(List<AlbumInfo2> list) {
            this.albumInfos = list;
        }

        private boolean backToMenu() {
            for (int i = 0; i < mMenuAdapter.getItemCount(); i++) {
                MenuInfo info = mMenuAdapter.getItem(i);
                if (info.getType() == MenuInfo.Type.ADD_TO_ALBUM_2) {
                    return focusItem(mMenuList, i);
                }
            }
            return false;
        }

        @Override
        public void onItemClick(View view, List<AlbumInfo2> list, int position) {
            if (position == 0) {
                // Exact-name clashes with the loaded second-kind albums are rejected with a toast,
                // and the dialog then stays open.
                new CreateCategoryDialog(getContext(),result -> {
                    for (AlbumInfo2 info : albumInfos) {
                        if (info.getName().equals(result)) {
                            PosterUtils.toast(getContext(), R.string.the_name_already_exists);
                            return;
                        }
                    }
                    mPresenter.addToNewAlbum2(result, mAggregation);
                    dismiss();
                }).show();
            } else {
                mPresenter.addToAlbum2(list.get(position - 1), mAggregation);
                dismiss();
            }
        }

        @Override
        public void onItemFocusChange(View view, boolean hasFocus, List<AlbumInfo2> list, int position) {
            if (hasFocus) {
                mCollectionFocusPosition = position;
            }
        }

        @Override
        public boolean onItemKey(View view, int keyCode, KeyEvent event, List<AlbumInfo2> list, int position) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (position == list.size()) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (position == 0) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return backToMenu();
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                }
            }
            return false;
        }

        @Override
        public void run() {
            initCollectionList();
            hideCharacterNavigation();
            AlbumAdapter2 adapter = new AlbumAdapter2(albumInfos);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemFocusChangeListener(this);
            adapter.setOnItemKeyListener(this);
            mCollectionList.setAdapter(adapter);
        }
    }

    /**
     * Gives menu rows a negative gap so that neighbours overlap, plus extra space above the first
     * row and below the last. For example, at density 2.0 the gap is -24px and the padding 192px.
     * A single-row list takes the first branch only, so it has padding above and the negative gap
     * below.
     */
    private static class MenuItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;

        private int topAndBottom;

        private MenuItemDecoration() {
            // Uses the system display density rather than the dialog's context resources.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            space = (int) (-12f * metrics.density);
            topAndBottom = (int) (96f * metrics.density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.set(0, topAndBottom, 0, space);
            } else if (position == state.getItemCount() - 1) {
                outRect.set(0, space, 0, topAndBottom);
            } else {
                outRect.set(0, space, 0, space);
            }
        }

        /**
         * Must run before the decoration is added to the list; offsets are read at layout time.
         */
        private void setNoTopAndBottom() {
            topAndBottom = 0;
        }
    }

    /**
     * Forwards the dismissal to the wrapped listener and then ends the caller's edit mode, unless
     * the dialog was cancelled. Dialog.cancel() reports the cancel before dismissing, so the flag
     * is already set when onDismiss runs.
     */
    private class DirectoryModeListener implements OnDismissListener, OnCancelListener {

        private OnDismissListener listener;

        private boolean mIsCancelled = false;


        private DirectoryModeListener(OnDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listener != null) {
                listener.onDismiss(dialog);
            }
            if (!mIsCancelled && mOnEditListener != null) {
                mOnEditListener.onExit();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            mIsCancelled = true;
        }
    }
}
