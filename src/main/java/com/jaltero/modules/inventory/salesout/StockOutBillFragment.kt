/*
 * Shows a stock-out bill preview and lets the user confirm it, using a MaterialPrepareBillWorker
 * supplied by the parent fragment. onAttach takes the worker from the parent. onCreateView binds
 * the views, subscribes to the worker's preview and confirm result streams, and then asks the
 * worker to build the preview. A successful preview fills the list and shows the confirm button,
 * and tapping that button calls stockOutConfirm. A successful confirm sets stockOutConfirmed,
 * which decides whether back closes the activity or returns to the previous child fragment.
 */
package com.jaltero.modules.inventory.salesout

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import com.jaltero.api.Status
import com.jaltero.modules.inventory.salesout.adapters.StockOutBillAdapter
import com.jaltero.modules.inventory.salesout.workers.MaterialPrepareBillWorker
import com.jaltero.ncbase.WorkerProvider
import com.jaltero.ncbase.extensions.DISPOSABLE_FRAGMENT_DESTROYED_VIEW
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.activity.OnBackPressedCatcher
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

class StockOutBillFragment : Fragment(), OnBackPressedCatcher {
    private lateinit var mWorker: MaterialPrepareBillWorker
    private lateinit var mAdapter: StockOutBillAdapter
    private lateinit var toolbar: Toolbar
    private lateinit var stockOutConfirm: View
    private lateinit var progressBar: ProgressBar
    private lateinit var successImg: ImageView
    private lateinit var stockOutingLabel: View
    /**
     * Set only by a successful confirm and never reset, so once it is true every back press
     * finishes the activity.
     */
    private var stockOutConfirmed = false

    private var mNavigator: SaleOutNavigator? = null

    /**
     * Always returns true, so the host treats back as handled. Before confirmation it pops the
     * parent's child back stack instead of closing the screen.
     */
    override fun onBackPressed(): Boolean {
        if (stockOutConfirmed) {
            activity!!.finish()
        } else {
            parentFragment!!.childFragmentManager.popBackStack()
        }
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment supplies the worker, and the cast throws if provideWorker returns
        // anything other than a MaterialPrepareBillWorker.
        if (parentFragment is WorkerProvider<*>) {
            mWorker = (parentFragment as WorkerProvider<*>).provideWorker() as MaterialPrepareBillWorker
        }
        if (context is SaleOutNavigator)
            mNavigator = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_stock_out_detail, container, false)
        // setViews must run before setupWorker, because the result handlers write to the views it
        // assigns and results can arrive as soon as stockOut is called.
        setViews(root)
        setupWorker()
        return root
    }

    private fun setViews(root: View) {
        val rv = root.findViewById<RecyclerView>(R.id.rv)
        toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        stockOutConfirm = root.findViewById(R.id.confirmStockOut)
        progressBar = root.findViewById(R.id.progressBar)
        successImg = root.findViewById(R.id.successImg)
        stockOutingLabel = root.findViewById(R.id.stockOutingLabel)


        toolbar.inflateMenu(R.menu.menu_stock_out_bill)
        val item = toolbar.menu.findItem(R.id.complete)
        // The complete item stays hidden until the confirm SUCCESS branch shows it.
        item.isVisible = false

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.complete) {
                activity!!.finish()
            }
            // Returning false leaves the click unconsumed, even after finishing the activity.
            false
        }
        stockOutConfirm.setOnClickListener {
            // The outcome comes back on stockOutConfirmObservable and is handled in setupWorker.
            mWorker.stockOutConfirm()
        }
        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        mAdapter = StockOutBillAdapter()
        rv.adapter = mAdapter
    }

    private fun setupWorker() {
        // Preview results: SUCCESS hands the rows to the adapter and reveals the confirm button,
        // and ERROR hides the spinner and shows the worker's message in a toast.
        mWorker.stockOutResultObservable.subscribe {
            when (it.status) {
                Status.LOADING -> {
                    progressBar.visibility = VISIBLE
                }
                Status.SUCCESS -> {
                    mAdapter.submitList(it.data)
                    progressBar.visibility = GONE
                    stockOutConfirm.visibility = VISIBLE
                }
                Status.ERROR -> {
                    progressBar.visibility = GONE
                    Toast.makeText(activity!!, "出库预览失败:${it.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }.autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)
        mWorker.stockOutConfirmObservable.subscribe {
            when (it.status) {
                Status.LOADING -> {
                    progressBar.visibility = VISIBLE
                    stockOutingLabel.visibility = VISIBLE
                    // Disabling the button blocks a second confirm while one is running. The ERROR
                    // branch enables it again so the user can retry.
                    stockOutConfirm.isEnabled = false
                }
                Status.ERROR -> {
                    stockOutingLabel.visibility = GONE
                    // The message is force-unwrapped, so an ERROR result without a message throws
                    // here.
                    showToast(activity!!, it.message!!)
                    progressBar.visibility = GONE
                    stockOutConfirm.isEnabled = true
                }
                Status.SUCCESS -> {
                    // Recording success here makes later back presses and the complete item end
                    // the activity.
                    stockOutConfirmed = true
                    stockOutingLabel.visibility = GONE
                    successImg.visibility = VISIBLE
                    progressBar.visibility = GONE
                    stockOutConfirm.visibility = GONE
                    val item = toolbar.menu.findItem(R.id.complete)
                    item.isVisible = true
                }
            }
        }.autoDisposable(this, DISPOSABLE_FRAGMENT_DESTROYED_VIEW)
        // Called only after both subscriptions exist, so the handlers are in place when the
        // preview request starts.
        mWorker.stockOut()
    }
}
