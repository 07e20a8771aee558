/*
 * Shows the same action menu for a CustomCategory2, with data changes made through
 * HomeCustomCategoryTools2. The category's type code picks the actions, which are sorted into a
 * vertical list with overlapping spacing and wrap-around D-pad focus under an icon and name
 * header. Choosing an entry dismisses the menu and then runs rename, delete, change image or
 * merge-source editing. The icon is loaded by calling into(imageView) on the result of
 * PosterUtils.getIcon, and album deletion uses deleteAlbum2. The change-image activity is
 * CustomCategoryChangeImageDialog2, and its extra key is CustomCategory2. showDialog keeps the
 * activity's master layout blurred for as long as the menu is shown.
 */
package com.selnolia.poster.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.MenuAdapter2;
import com.selnolia.poster.bean.CustomMenuInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools2;
import com.selnolia.poster.tool.PosterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.garrotec.tool.recycle.BaseRecyclerAdapter;
import org.garrotec.widget.other.BlurRelativeLayout;

import kotlin.Unit;

public class CustomCategoryMenuDialog2 extends BaseDialog implements BaseRecyclerAdapter.OnItemClickListener<CustomMenuInfo> {

    /**
     * dismiss removes all pending callbacks and messages from this handler, so queued work cannot
     * outlive the menu.
     */
    private Handler mHandler = new Handler();
    /**
     * Receives focus on D-pad right in onMenuKey; no code here assigns it, so that key is left
     * unconsumed.
     */
    private RecyclerView mCollectionList = null;
    /**
     * The view last marked selected by setItemSelected; only one view holds the selected state at
     * a time.
     */
    private View mSelectedItem = null;
    /**
     * Position to focus in mCollectionList when focus moves right out of the menu; begins at 0.
     */
    private int mCollectionFocusPosition = 0;
    private CustomCategory2 mCustomCategory;
    private Activity mActivity;
    private RecyclerView mMenuList;
    private MenuAdapter2 mMenuAdapter;
    /**
     * Performs the rename, delete and merge-source updates, and the lookups behind them.
     */
    public HomeCustomCategoryTools2 mHomeCustomCategoryTools;

    public CustomCategoryMenuDialog2(Activity activity, HomeCustomCategoryTools2 homeCustomCategoryTools, CustomCategory2 customCategory) {
        super(activity, R.style.DimDialog);
        mActivity = activity;
        mCustomCategory = customCategory;
        mHomeCustomCategoryTools = homeCustomCategoryTools;
        // Setting the layout here, ahead of onCreate, lets onCreate find the menu list and header
        // views.
        setContentView(R.layout.dialog_menu);
    }

    /**
     * The argument must not be null, since it is marked selected unconditionally.
     */
    private void setItemSelected(View view) {
        if (mSelectedItem != null) {
            mSelectedItem.setSelected(false);
        }
        mSelectedItem = view;
        mSelectedItem.setSelected(true);
    }

    /**
     * Gives true only when the holder at that position is bound and takes focus; an unbound or
     * invalid position returns false and leaves the key to the default handling.
     */
    private boolean focusItem(RecyclerView list, int position) {
        RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(position);
        return vh != null && vh.itemView.requestFocus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also reached through the dismiss call at the start of onItemClick.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entries are derived from the category's type code once the base dialog's onCreate
        // has finished.
        initList(initMenu(mCustomCategory));
        fullscreen();
        loadImage();
    }

    private void fullscreen() {
        Window window = getWindow();
        if (window != null) {
            // Changes the window's attribute object directly so that the window matches its parent
            // in both dimensions, centered.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
        }
    }


    private void initList(List<CustomMenuInfo> menuInfos) {
        // Ordering follows the enum declaration order of each entry's type, not the order of
        // insertion, so initMenu's -9 fall-through does not affect display order; ordinals are
        // small, so subtracting them is safe from overflow.
        Collections.sort(menuInfos, (o1, o2) -> o1.getType().ordinal() - o2.getType().ordinal());
        mMenuList = findViewById(R.id.menu_list);
        mMenuAdapter = new MenuAdapter2(menuInfos);
        mMenuAdapter.setOnItemClickListener(this);
        mMenuAdapter.setOnItemKeyListener(this::onMenuKey);
        mMenuList.setAdapter(mMenuAdapter);
        mMenuList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        MenuItemDecoration itemDecoration = new MenuItemDecoration();
        mMenuList.addItemDecoration(itemDecoration);
    }

    /**
     * Gives the first item an outer top gap, the last item an outer bottom gap, and each inner
     * edge a negative offset, which makes neighbouring items overlap.
     */
    private static class MenuItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private int topAndBottom;
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view in the middle of removal may report NO_POSITION (-1); that falls into the
            // middle branch, or into the last-item branch when the item count is 0.
            int position = parent.getChildAdapterPosition(view);
            // A one-item list matches here first, so its bottom gets space instead of
            // topAndBottom.
            if (position == 0) {
                outRect.set(0, topAndBottom, 0, space);
            } else if (position == state.getItemCount() - 1) {
                outRect.set(0, space, 0, topAndBottom);
            } else {
                outRect.set(0, space, 0, space);
            }
        }

        private MenuItemDecoration() {
            // Density is read from the system resources. At density 3.0, space becomes -36 px and
            // topAndBottom 18 px: neighbouring items overlap by 72 px, and the list keeps an 18 px
            // margin before the first item and after the last.
            float density = Resources.getSystem().getDisplayMetrics().density;
            space = (int) (-12 * density);
            topAndBottom = (int) (6 * density);
        }

        /**
         * Drops only the outer top and bottom gaps; the inner offset is final.
         */
        private void setNoTopAndBottom() {
            topAndBottom = 0;
        }
    }

    /**
     * Only key-down events are handled. Down on the last item jumps to position 0 and up on the
     * first item jumps to the last one; with 4 items, up on position 0 focuses position 3. The
     * result is true only if focus really moved, so anything else is left to the list.
     */
    private boolean onMenuKey(View view, int event, KeyEvent keyEvent, List<CustomMenuInfo> items, int position) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (event == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (position == mMenuAdapter.getItemCount() - 1) {
                    return focusItem(mMenuList, 0);
                }
            } else if (event == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Focus goes right only when the collection list exists, and then to its
                // remembered position.
                return mCollectionList != null && focusItem(mCollectionList, mCollectionFocusPosition);
            } else if (event == KeyEvent.KEYCODE_DPAD_UP) {
                if (position == 0) {
                    return focusItem(mMenuList, mMenuAdapter.getItemCount() - 1);
                }
            }
        }
        return false;
    }

    /**
     * Codes -1 to -4, -7 and -8 offer only CHANGE_IMAGE. -5 offers rename, change image and
     * delete. -6 offers rename and change image. -9 offers merge edit and delete, and through
     * fall-through also the -6 pair. An unlisted code gives an empty menu.
     */
    private List<CustomMenuInfo> initMenu(CustomCategory2 customCategory) {
        List<CustomMenuInfo> menuInfos = new ArrayList<>();
        switch (customCategory.getType()) {
            case -1:
            case -2:
            case -3:
            case -4:
            case -7:
            case -8:
                menuInfos.add(CustomMenuInfo.CHANGE_IMAGE);
                break;
            case -5:
                menuInfos.add(CustomMenuInfo.RENAME);
                menuInfos.add(CustomMenuInfo.CHANGE_IMAGE);
                menuInfos.add(CustomMenuInfo.DELETE);
                break;
            case -9:
                menuInfos.add(CustomMenuInfo.MERGE_EDIT);
                menuInfos.add(CustomMenuInfo.DELETE);
                // falls through to also offer rename and change image
            case -6:
                menuInfos.add(CustomMenuInfo.RENAME);
                menuInfos.add(CustomMenuInfo.CHANGE_IMAGE);
                break;
        }
        return menuInfos;
    }

    private void loadImage() {
        // The icon and title ids belong to the org.garrotec.api R class, so dialog_menu must
        // provide views with those ids; the title lookup result is used without a null check.
        ImageView imageView = findViewById(org.garrotec.api.R.id.icon);
        PosterUtils.getIcon(mActivity, mCustomCategory, false).into(imageView);
        TextView text = findViewById(org.garrotec.api.R.id.title);
        text.setText(PosterUtils.getName(getContext(), mCustomCategory));
        text.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, List<CustomMenuInfo> items, int position) {
        // The menu is closed before the chosen action opens its own dialog or activity.
        dismiss();
        CustomMenuInfo item = items.get(position);
        switch (item.getType()) {
            case RENAME:

                // The alias is shown for editing when it is non-null, else the name. The listener
                // returns true with a toast when the name is empty or already exists according to
                // isExist. After a successful rename it returns false.
                new EditDialog<CustomCategory2>(getContext(), mCustomCategory)
                        .setTitleRes(R.string.edit_name)
                        .setName(mCustomCategory.getAlias() == null ? mCustomCategory.getName() : mCustomCategory.getAlias())
                        .setHint(R.string.input_name)
                        .setOnEditListener((newName, category) -> {
                            if (newName.isEmpty()) {
                                PosterUtils.toast(getContext(), R.string.name_not_null);
                                return true;
                            }
                            if (mHomeCustomCategoryTools.isExist(newName)) {
                                PosterUtils.toast(getContext(), R.string.exist_name);
                                return true;
                            }
                            mHomeCustomCategoryTools.rename(mCustomCategory, newName);
                            // Because the lambda captures the enclosing instance, this dismisses
                            // the menu dialog rather than the edit dialog.
                            dismiss();
                            return false;
                        })
                        .show();
                break;
            case DELETE:
                // The confirmation shows the alias when it is non-empty, otherwise the name. In
                // the left button handler, deletion goes through deleteAlbum2 on a home-theater
                // presenter when an album record exists, and otherwise through the tools' delete.
                new ConformDialog(getContext())
                        .setTip(TextUtils.isEmpty(mCustomCategory.getAlias()) ?
                                mCustomCategory.getName() :
                                mCustomCategory.getAlias())
                        .setMessage(R.string.delete_tip)
                        .setLeftClickListener(v -> {
                            AlbumInfo2 albumInfo = mHomeCustomCategoryTools.findAlbumInfo(mCustomCategory);
                            if (albumInfo == null) {
                                mHomeCustomCategoryTools.delete(mCustomCategory);
                            } else {
                                AggregationPresenter presenter = new AggregationPresenter(HomeTheater.getTheater());
                                presenter.deleteAlbum2(albumInfo);
                            }
                        })
                        .show();
                break;
            case CHANGE_IMAGE:
                // Starts CustomCategoryChangeImageDialog2 as an activity, with the category
                // attached under the extra key CustomCategory2, the key the receiver has to read.
                Intent intent = new Intent(mActivity, CustomCategoryChangeImageDialog2.class);
                intent.putExtra("CustomCategory2", mCustomCategory);
                getContext().startActivity(intent);
                break;

            case MERGE_EDIT:
                String mergeSourceId = mCustomCategory.getMergeSourceId();
                // An empty or null merge-source id string skips the editor entirely.
                if (!TextUtils.isEmpty(mergeSourceId)) {
                    List<CustomCategory2> sourceModels = new ArrayList<>();
                    List<CustomCategory2> sourceList = mHomeCustomCategoryTools.getSourceList();
                    for (CustomCategory2 customCategory : sourceList) {
                        SourceInfo sourceInfo = mHomeCustomCategoryTools.findSourceByUrl(customCategory.getUrl());
                        // Fresh copies start with displayable false (the last argument), so
                        // changing them never touches the tools' own source objects.
                        CustomCategory2 categoryModel = new CustomCategory2(customCategory.getId(), customCategory.getType(), customCategory.getIndex(),
                                customCategory.getName(), customCategory.getAlias(), customCategory.getNavigationType(), customCategory.getEditable(), customCategory.getIconId(), false);
                        categoryModel.setUrl(customCategory.getUrl());
                        // A copy is marked displayable when its source id matches one of the
                        // comma-separated ids exactly. For example, "2,5" marks the sources with
                        // ids 2 and 5, but " 5" with a leading space would not match 5.
                        String[] s = mergeSourceId.split(",");
                        for (String s1 : s) {
                            if (s1.equals(sourceInfo.getId().toString())) {
                                categoryModel.setDisplayable(true);
                            }
                        }
                        sourceModels.add(categoryModel);
                    }
                    // With no sources to list, the method returns without opening the editor.
                    if (sourceModels.isEmpty()) return;

                    new AddMergeSourceDialog<CustomCategory2>(mActivity,
                            mActivity.getString(R.string.edit_merge_source),
                            false, mCustomCategory,
                            mHomeCustomCategoryTools, sourceModels, new Function1<CustomCategory2, Unit>() {
                        @Override
                        public Unit invoke(CustomCategory2 customCategory) {
                            // A non-null result goes to updateMergeSourceList. Null first removes
                            // this category's merge source and then calls deleteChanged.
                            if (customCategory != null) {
                                mHomeCustomCategoryTools.updateMergeSourceList(customCategory);
                            } else {
                                mHomeCustomCategoryTools.deleteMergeSource(mCustomCategory);
                                mHomeCustomCategoryTools.deleteChanged();
                            }
                            return Unit.INSTANCE;
                        }
                    }).show();
                }
                break;
        }
    }
    /**
     * Remembers the listener most recently passed to setOnDismissListener, in addition to handing
     * it to the base dialog.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        mOnDismissListener = listener;
    }

    public void showDialog() {
        // Any earlier dismiss listener is replaced by one that clears the blur, whatever closes
        // the dialog.
        setOnDismissListener(dialog -> {
            BlurRelativeLayout master = mActivity.findViewById(R.id.master);
            master.setBlur(false);
        });
        show();
        // The blur is enabled only after show(). A BlurRelativeLayout with id master must exist in
        // the activity, because both this line and the dismiss listener dereference it.
        BlurRelativeLayout master = mActivity.findViewById(R.id.master);
        master.setBlur(true);
    }


}
