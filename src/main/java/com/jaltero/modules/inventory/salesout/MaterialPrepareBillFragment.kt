package com.jaltero.modules.inventory.salesout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.api.Status
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.salesout.adapters.MaterialPrepareBillAdapter
import com.jaltero.modules.inventory.salesout.entities.Product
import com.jaltero.modules.inventory.salesout.entities.Warehouse
import com.jaltero.modules.inventory.salesout.workers.MaterialPrepareBillWorker
import com.jaltero.modules.inventory.salesout.workers.Repository
import com.jaltero.modules.inventory.salesout.workers.RepositoryProvider
import com.jaltero.modules.inventory.salesout.workers.UnitConverter
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncbase.extensions.DISPOSABLE_FRAGMENT_DESTROYED_VIEW
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.activity.OnBackPressedCatcher
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 备货单: the warehouses (and batches) allocated to each selected product; edit or scan each, then preview the stock-out bill.
 */
class MaterialPrepareBillFragment : Fragment(), WorkerProvider<MaterialPrepareBillWorker>, OnBackPressedCatcher {
    private lateinit var mWorker: MaterialPrepareBillWorker
    private lateinit var mAdapter: MaterialPrepareBillAdapter
    private lateinit var mNavigator: SaleOutNavigator
    private lateinit var stockOut: View
    private lateinit var progressBar: ProgressBar

    /**
     * Child screens such as the editor reach this worker through `WorkerProvider`. It is only set
     * after `onAttach`.
     */
    override fun provideWorker(): MaterialPrepareBillWorker = mWorker

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host lacking these interfaces leaves the `lateinit` fields unset. The first use then
        // throws.
        if (context is RepositoryProvider<*>) {
            mWorker = MaterialPrepareBillWorker(context, context.provideRepository() as Repository)
        }
        if (context is SaleOutNavigator) {
            mNavigator = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_material_prepare_bill, container, false)
        root.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        progressBar = root.findViewById(R.id.progressBar)
        stockOut = root.findViewById(R.id.stockOut)
        // With inventory confirmation on, stock-out starts disabled until the adapter reports the
        // preparation complete.
        stockOut.isEnabled = !SystemConfigHelper.orderInventoryConfirm
        stockOut.setOnClickListener { mNavigator.enterStockOutBill(this, R.id.container) }
        val rv = root.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = MaterialPrepareBillAdapter(Callback())
        rv.adapter = mAdapter
        setupWorker()
        return root
    }

    private fun setupWorker() {
        // Switched to the main thread because the handler touches views.
        mWorker.materialPrepareBillItemsObservable.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it.status) {
                Status.LOADING -> progressBar.visibility = View.VISIBLE
                Status.SUCCESS -> {
                    progressBar.visibility = View.GONE
                    mAdapter.submitList(it.data)
                    // A full redraw follows every new list.
                    mAdapter.notifyDataSetChanged()
                }
                Status.ERROR -> {
                    progressBar.visibility = View.GONE
                    ToastUtil.show(activity, it.message)
                }
            }
        }.autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)
        mWorker.getMaterialPrepareBill()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SCAN_PRODUCT && resultCode == Activity.RESULT_OK && data != null) {
            // A missing warehouse id arrives as -1 and a missing product id as "".
            mAdapter.markConfirmedProduct(data.getLongExtra(SaleOutScanActivity.DATA_WAREHOUSE_ID, -1),
                    data.getStringExtra(SaleOutScanActivity.DATA_PRODUCT_ID) ?: "")
        }
    }

    override fun onBackPressed(): Boolean {
        // Always consumes back by popping the activity's stack.
        activity!!.supportFragmentManager.popBackStack()
        return true
    }

    inner class Callback {
        val unitConverter: UnitConverter get() = mWorker.unitConverter

        fun completeMaterialPrepare(complete: Boolean, scanned: Boolean) {
            // `scanned` is not used. With confirmation off, the button is always enabled.
            stockOut.isEnabled = complete || !SystemConfigHelper.orderInventoryConfirm
        }

        fun scanProduct(warehouse: Warehouse, product: Product, count: Double) {
            // The result comes back through `onActivityResult` with this code.
            startActivityForResult(SaleOutScanActivity.newIntent(activity!!, warehouse, product, count), REQUEST_CODE_SCAN_PRODUCT)
        }

        fun editProduct(product: Product) {
            mNavigator.enterEditMaterialPrepareBill(this@MaterialPrepareBillFragment, R.id.container, product.id)
        }
    }

    companion object {
        const val REQUEST_CODE_SCAN_PRODUCT = 1002
    }
}
