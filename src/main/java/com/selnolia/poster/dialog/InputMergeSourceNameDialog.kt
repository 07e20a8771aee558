/*
 * Asks for a name for a new merged category and saves it unless the same source set already
 * exists. The selected sources' ids are sorted and comma-joined into a key. The table is chosen by
 * the class of the tools object, and it is checked for a type -9 record with that key. Only if
 * none is found does insertData create the category, which goes to onClickConfirm before the
 * dialog closes.
 */
package com.selnolia.poster.dialog

import android.content.Context
import android.os.Bundle
import category.CategoryTools
import category.CustomCategory3
import com.selnolia.poster.R
import com.selnolia.poster.scrap.db.CustomCategory2Dao
import com.selnolia.poster.scrap.db.CustomCategoryDao
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools
import com.selnolia.poster.tool.ToastUtils
import app.database.DatabaseManager
import app.ui.detail.NameInputDialogBinding

/**
 * add merge source
 * @param mHomeCustomCategoryTools home custom category tools
 * @param selectList select source list
 * @param onClickConfirm confirm
 */
class InputMergeSourceNameDialog<T : CustomCategory3>(
    context: Context,
    private val mHomeCustomCategoryTools: CategoryTools<T>,
    private val selectList: List<T>,
    private val onClickConfirm: (T) -> Unit,
) : BaseDialog(context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth) {

    private lateinit var binding: NameInputDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NameInputDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    /**
     * The table follows the tools class: HomeCustomCategoryTools uses the CustomCategory DAO, and
     * any other tools use the CustomCategory2 DAO.
     */
    private val isCustomCategoryOne: Boolean by lazy { mHomeCustomCategoryTools is HomeCustomCategoryTools }

    //sorted source ids as strings
    private val deviceIdStrList: List<String> by lazy {
        // Computed once, so repeated OK presses reuse the same sorted list.
        selectList.map { category ->
            mHomeCustomCategoryTools.findSourceWithUrl(category.customUrl).id
        }.sorted().map { id ->
            id.toString()
        }
    }

    /**
     * init view
     */
    private fun initView() {
        // Prefills the name with the source names joined by " / ", e.g. "News / Sports".
        binding.name.setText(selectList.joinToString(" / ") {
            it.customName
        })
        binding.ok.setOnClickListener {
            val name = binding.name.text.toString()
            // An empty name is ignored without feedback, and the dialog stays open.
            if (name.isEmpty()) return@setOnClickListener
            // The key format matches AddMergeSourceDialog's edit path, e.g. ids 2 and 7 give
            // "2,7".
            val mergeSourceId = deviceIdStrList.joinToString(",")
            val session = DatabaseManager.getSession()
            val dao = if (isCustomCategoryOne) {
                session.customCategoryDao
            } else {
                session.customCategory2Dao
            }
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
            val list = queryBuilder.list()
            if (list.isNotEmpty()) {//merge source is exists
                // A duplicate key aborts without inserting and leaves the dialog open.
                ToastUtils.toast(context, R.string.merge_source_error1)
                return@setOnClickListener
            }
            // insertData writes a record from the key and the name, and whatever it returns is
            // handed to the caller.
            val category = mHomeCustomCategoryTools.insertData(mergeSourceId, name)
            onClickConfirm(category)
            dismiss()
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
    }
}
