/*
 * Lets the user pick which sources a merged category combines, either to create a new one or to
 * edit an existing one. A click on an item toggles that item's customDisplayable flag, and the OK
 * handler treats the flagged items as the selection. When adding, at least two picks are needed,
 * and they are handed to InputMergeSourceNameDialog for naming and saving. When editing, the
 * selection is deleted if empty, stored as a sorted comma-joined id string through the DAO that
 * matches the category's class, or left alone if unchanged. onClickConfirm receives the saved
 * category, or null after a delete.
 */
package com.selnolia.poster.dialog

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import category.CategoryTools
import category.CustomCategory3
import com.selnolia.poster.R
import com.selnolia.poster.adapter.BaseCategoryAdapter
import com.selnolia.poster.scrap.bean.CustomCategory
import com.selnolia.poster.scrap.bean.CustomCategory2
import com.selnolia.poster.scrap.db.CustomCategory2Dao
import com.selnolia.poster.scrap.db.CustomCategoryDao
import com.selnolia.poster.tool.ToastUtils
import app.database.DatabaseManager
import app.ui.detail.SourceListDialogBinding

/**
 * add or edit merge source dialog
 * @param mCustomCategory merge source category to edit when isAdd is false
 * @param title custom title
 * @param isAdd add merge source => true, edit merge source => false
 * @param mHomeCustomCategoryTools home custom category tools
 * @param sourceList source list
 * @param onClickConfirm confirm call back
 */
class AddMergeSourceDialog<T : CustomCategory3>(
    context: Context, private val title: String? = null, private val isAdd: Boolean = true,
    private val mCustomCategory: T?, //custom category
    private val mHomeCustomCategoryTools: CategoryTools<T>, //tools
    private val sourceList: List<T>,//need show source list
    private val onClickConfirm: (T?) -> Unit,
) : BaseDialog(context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth) {

    /**
     * Assigned in onCreate; reading it before that throws.
     */
    private lateinit var binding: SourceListDialogBinding

    //source list adapter
    private lateinit var mSourceAdapter: BaseCategoryAdapter<T>
    /**
     * Picks between the CustomCategory and CustomCategory2 DAOs and query properties; it is false
     * when mCustomCategory is null, which matters only in edit mode, where a null category returns
     * early anyway.
     */
    private val isCustomCategoryOne: Boolean by lazy { mCustomCategory is CustomCategory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SourceListDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The OK listener set up in initView reads mSourceAdapter, so the adapter is built first.
        initSourceAdapter()
        initView()
        // The layout's own title is kept unless a non-empty title was passed.
        if (!title.isNullOrEmpty()) {
            binding.title.text = title
        }
    }

    /**
     * init source list adapter
     */
    private fun initSourceAdapter() {
        mSourceAdapter = object : BaseCategoryAdapter<T>() {
            override fun onItemClick(position: Int) {
                val category = mSourceAdapter.getDataByPosition(position)
                // The selection is kept on the item itself by flipping customDisplayable, and the
                // OK handler filters on this flag, so items already flagged in sourceList start
                // out selected.
                category.customDisplayable = !category.customDisplayable
                mSourceAdapter.notifyItemChanged(position)
            }

            override fun getName(item: T?): String {
                return item?.customName ?: ""
            }
        }
        //right key on an item moves focus to the ok button
        mSourceAdapter.setOnItemKeyListener { _, _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                binding.ok.requestFocus()
                true
            } else {
                // Other keys fall through to default handling, so up and down still move within
                // the list.
                false
            }
        }
        binding.sourceList.layoutManager = LinearLayoutManager(context)
        binding.sourceList.adapter = mSourceAdapter
        mSourceAdapter.list = sourceList
        // Posted so it runs after the RecyclerView has laid out its children; for an empty list
        // getChildAt(0) is null and the safe call skips focusing.
        binding.sourceList.post {
            binding.sourceList.getChildAt(0)?.requestFocus()
        }
    }

    /**
     * init view
     */
    private fun initView() {
        binding.ok.setOnClickListener {
            // The current selection is every item whose flag is set, in list order.
            val list = mSourceAdapter.list.filter { it.customDisplayable }
            if (isAdd) {//add merge source, need check source list
                // A merge needs at least two sources; with fewer, the dialog stays open after the
                // toast.
                if (list.size < 2) {
                    ToastUtils.toast(context, R.string.merge_source_error2)
                    return@setOnClickListener
                }
                // This dialog closes before the naming dialog opens, and onClickConfirm is passed
                // along so the naming dialog reports the new category.
                dismiss()
                InputMergeSourceNameDialog(
                    context,
                    mHomeCustomCategoryTools,
                    list,
                    onClickConfirm
                ).show()
            } else {//edit merge source: delete the category if nothing is selected, else update its source ids
                // In edit mode a null category returns early without dismissing.
                val customCategory = mCustomCategory ?: return@setOnClickListener
                val session = DatabaseManager.getSession()
                val dao = if (isCustomCategoryOne) {
                    session.customCategoryDao
                } else {
                    session.customCategory2Dao
                }
                // Deselecting everything deletes the edited category, cast to the entity class of
                // the chosen DAO, and reports null.
                if (list.isEmpty()) {
                    when (dao) {
                        is CustomCategoryDao -> {
                            dao.delete(customCategory as CustomCategory)
                        }

                        is CustomCategory2Dao -> {
                            dao.delete(customCategory as CustomCategory2)
                        }
                    }
                    onClickConfirm(null)
                } else {
                    // Builds the key from each selected source's id, sorted so the same set gives
                    // the same string whatever the click order, e.g. ids 7 then 2 give "2,7"; this
                    // is the same format InputMergeSourceNameDialog stores.
                    val mergeSourceId = list.map { category ->
                        mHomeCustomCategoryTools.findSourceWithUrl(category.customUrl).id
                    }.sorted().joinToString(",")
                    // If the key is unchanged, nothing is written and onClickConfirm is not
                    // called, but the dialog still closes.
                    if (mergeSourceId != customCategory.customMergeSourceId) {
                        // Looks for a type -9 record in the same table that already holds this
                        // key, so an edit cannot duplicate an existing key.
                        val queryBuilder = dao.queryBuilder()
                        if (isCustomCategoryOne) {
                            queryBuilder.where(
                                CustomCategoryDao.Properties.MergeSourceId.eq(mergeSourceId),
                                CustomCategoryDao.Properties.Type.eq(-9)
                            )
                        } else {
                            queryBuilder.where(
                                CustomCategory2Dao.Properties.MergeSourceId.eq(mergeSourceId),
                                CustomCategory2Dao.Properties.Type.eq(-9)
                            )
                        }
                        val sameSources = queryBuilder.list()
                        if (sameSources.isNotEmpty()) {//merge source is exists
                            // The edit is refused and the dialog stays open.
                            ToastUtils.toast(context, R.string.merge_source_error1)
                            return@setOnClickListener
                        }
                        // The key is set on the object before update writes it, and that same
                        // object is then passed to onClickConfirm.
                        customCategory.customMergeSourceId = mergeSourceId
                        when (dao) {
                            is CustomCategoryDao -> {
                                dao.update(customCategory as CustomCategory)
                            }

                            is CustomCategory2Dao -> {
                                dao.update(customCategory as CustomCategory2)
                            }
                        }
                        onClickConfirm(customCategory)
                    }
                }
                // Reached after a delete, an update or an unchanged key; the early returns above
                // skip it.
                dismiss()
            }
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
    }
}
