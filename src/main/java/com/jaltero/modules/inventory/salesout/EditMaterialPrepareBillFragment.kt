package com.jaltero.modules.inventory.salesout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.api.Status
import com.jaltero.modules.inventory.salesout.adapters.EditMaterialPrepareBillAdapter
import com.jaltero.modules.inventory.salesout.workers.MaterialPrepareBillWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncbase.extensions.DISPOSABLE_FRAGMENT_DESTROYED_VIEW
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.activity.OnBackPressedCatcher
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import java.math.BigDecimal

/**
 * 编辑备货: how much of one product each warehouse (bin, batch) gives; the sum may not pass the need.
 */
class EditMaterialPrepareBillFragment : Fragment(), OnBackPressedCatcher {
    private lateinit var mWorker: MaterialPrepareBillWorker
    private lateinit var mAdapter: EditMaterialPrepareBillAdapter
    private lateinit var allocSum: TextView
    private lateinit var confirm: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment must provide a `MaterialPrepareBillWorker`, or the cast throws on
        // attach. The shared worker lets edits reach the bill list.
        mWorker = (parentFragment as WorkerProvider<*>).provideWorker() as MaterialPrepareBillWorker
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_edit_material_prepare_bill, container, false)
        root.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        allocSum = root.findViewById(R.id.allocSum)
        confirm = root.findViewById(R.id.confirm)
        val rv = root.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = EditMaterialPrepareBillAdapter(Callback())
        rv.adapter = mAdapter
        confirm.setOnClickListener {
            // Before any data arrives there is no product and confirm does nothing. A null
            // allocation list is sent as empty.
            val product = mAdapter.product ?: return@setOnClickListener
            mWorker.adjustInventoryAlloc(product, mAdapter.inventoryInfos ?: listOf())
        }
        mWorker.productInventoryAllocObservable.subscribe {
            if (it.status == Status.SUCCESS) {
                mAdapter.setData(it.data)
                // Row visibility is recomputed for every new data set.
                mAdapter.setItemsVisibility(mAdapter.collectVisibleItemPos())
            } else if (it.status == Status.ERROR) {
                ToastUtil.show(activity, it.message)
            }
        }.autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)
        mWorker.editProductInventoryObservable.subscribe {
            if (it.status == Status.SUCCESS) {
                // After a successful edit, return to the bill screen.
                onBackPressed()
            }
        }.autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)
        // A missing argument passes a null id to the worker.
        mWorker.getInventoryAllocForProduct(arguments?.getString(ARG_PRODUCT_ID))
        return root
    }

    override fun onBackPressed(): Boolean {
        // This screen lives in the parent's child back stack. Returning true stops the activity
        // from also handling back.
        parentFragment!!.childFragmentManager.popBackStack()
        return true
    }

    inner class Callback {
        fun allocSumChanged(sum: Double, need: Double) {
            allocSum.text = getString(R.string.alloc_and_total, BigDecimal.valueOf(sum).ncFormatDecimal(), BigDecimal.valueOf(need).ncFormatDecimal())
            // Equal is allowed: with 5 needed, 5 enables confirm and 5.5 disables it. This
            // compares doubles, not decimals.
            confirm.isEnabled = sum <= need
        }
    }

    companion object {
        private const val ARG_PRODUCT_ID = "product_id"

        fun newInstance(productId: String): EditMaterialPrepareBillFragment {
            return EditMaterialPrepareBillFragment().apply {
                arguments = Bundle().apply { putString(ARG_PRODUCT_ID, productId) }
            }
        }
    }
}
