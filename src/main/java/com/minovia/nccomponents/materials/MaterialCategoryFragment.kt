package com.minovia.nccomponents.materials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minovia.nccomponents.R
import com.minovia.nccomponents.materials.adapter.MaterialCategoryAdapter
import com.minovia.nccomponents.materials.model.CPMaterialCategoryModel
import com.minovia.nccomponents.materials.viewModel.CPAddMaterialViewModel
import com.jaltero.ncui.fragment.FullBottomSheetDialogFragment
import com.jaltero.ncui.utils.showToast

/**
 * 物料分类选择：逐级选择分类，确定后回调所选的最末一级分类（未选为null）
 */
class MaterialCategoryFragment : FullBottomSheetDialogFragment() {

    companion object {
        fun newInstance(): MaterialCategoryFragment = MaterialCategoryFragment()
    }

    private var mObserver: ((CPMaterialCategoryModel?) -> Unit)? = null
    private val mAdapter = MaterialCategoryAdapter()

    fun subscribe(observer: (CPMaterialCategoryModel?) -> Unit): MaterialCategoryFragment {
        mObserver = observer
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cp_fragment_material_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the category state lives only as long as this sheet.
        val viewModel = ViewModelProviders.of(this).get(CPAddMaterialViewModel::class.java)

        val rvCategory = view.findViewById<RecyclerView>(R.id.rvCategory)
        rvCategory.layoutManager = LinearLayoutManager(view.context)
        // Each pick passes the level it was made in to the view model.
        rvCategory.adapter = mAdapter.subscribe { viewModel.buildMaterialCategoryList(it) }

        view.findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        // Reset keeps the first level with its pick cleared, and the sheet stays open.
        view.findViewById<View>(R.id.btnReset).setOnClickListener { mAdapter.clear() }
        view.findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // Passes null when no level has a pick. The observer runs before dismiss.
            mObserver?.invoke(mAdapter.selectedCategory())
            dismiss()
        }

        // Subscribed before the request below is made.
        viewModel.subscribeCategories {
            if (it.success) {
                mAdapter.submitCategories(it.data)
            } else {
                // On failure only the message is shown, and the rows stay as they were.
                showToast(view.context, it.msg)
            }
        }
        // Loads the categories each time the view is created.
        viewModel.getMaterialCategories()
    }
}
