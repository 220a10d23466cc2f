/*
 * Lists warehouses in a cancelable dialog, marks the selected one with a tick, and reports a
 * tapped warehouse to a listener before closing. The list comes from the caller or, when none is
 * given, from a request started in init. The LoadingPage covers the list until data arrives and
 * offers a retry on failure. Loaded data can be narrowed by flags from the secondary constructor.
 * The adapter and holders read the shared mWarehouseList and mSelectId, so each change to them is
 * followed by notifyDataSetChanged.
 */
package com.jaltero.inventory.manage.view

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.Warehouse
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import io.reactivex.disposables.Disposable

class WarehouseDialog @JvmOverloads constructor(context: Context, private var mWarehouseList: MutableList<Warehouse>? = null)
    : Dialog(context, R.style.dialog_no_frame) {
    /**
     * Delegating with null makes init start loadData before the flags below are set. This works
     * because the flags are read only in onSuccess, and these assignments run after the false
     * defaults.
     */
    constructor(context: Context, hideQcWarehouse: Boolean, filterLocationWarehouse: Boolean) :
            this(context, null) {
        this.mFilterLocationWarehouse = filterLocationWarehouse
        this.mHideQcWarehouse = hideQcWarehouse
        if (mWarehouseList != null && mHideQcWarehouse) {
            for (warehouse in mWarehouseList!!) {
                // type 3 is the QC warehouse
                if (warehouse.warehouse_type == 3) {
                    mWarehouseList!!.remove(warehouse)
                    break
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    interface OnWarehouseItemClickListener {
        fun onWarehouseItemClick(warehouse: Warehouse)
    }

    private var mFilterLocationWarehouse = false
    private var mHideQcWarehouse = false

    /**
     * Must stay above the init block: initializers run in source order, and init attaches this
     * adapter to the RecyclerView.
     */
    private val mAdapter = WarehouseAdapter()
    private var mSelectId: Long? = null
    private var mListener: OnWarehouseItemClickListener? = null

    init {
        setContentView(R.layout.md_inventory_dialog_recyclerview)
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<RecyclerView>(R.id.recycler_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler_list).addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider)
                .colorResId(R.color.divider)
                .showLastDivider()
                .build())
        findViewById<RecyclerView>(R.id.recycler_list).adapter = mAdapter

        // A caller-supplied list skips the request and is shown as given, without filtering.
        if (mWarehouseList == null) {
            loadData()
        } else {
            findViewById<LoadingPage>(R.id.loadingPage).dismiss()
        }
    }

    /**
     * Returns this so the call can be chained. The id affects only rows bound after it is set.
     */
    fun setOnWarehouseItemClickListener(listener: OnWarehouseItemClickListener, selectId: Long?): WarehouseDialog {
        mListener = listener
        mSelectId = selectId
        return this
    }

    private fun loadData() {
        apiService().getWarehouses(2)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<Warehouse>>() {
                    override fun onSubscribe(d: Disposable) {}
                    // data must be non-null. Copying it into a new ArrayList keeps the removals
                    // below off the response list.
                    override fun onSuccess(data: List<Warehouse>?) {
                        findViewById<LoadingPage>(R.id.loadingPage).dismiss()
                        mWarehouseList = ArrayList()
                        mWarehouseList!!.addAll(data!!)
                        // Example: warehouses with warehouseBinOpened true, false and false leave
                        // only the last two.
                        if (mFilterLocationWarehouse) {
                            val listData = ArrayList<Warehouse>()
                            for (item in mWarehouseList!!) {
                                if (!item.warehouseBinOpened)
                                    listData.add(item)
                            }
                            mWarehouseList = listData
                        }
                        if(mHideQcWarehouse){
                            // Only the first warehouse with warehouse_type 3 is removed. The break
                            // leaves the loop right after remove, before the iterator moves on
                            // over the changed list.
                            for (warehouse in mWarehouseList!!) {
                                if (warehouse.warehouse_type == 3) {
                                    mWarehouseList!!.remove(warehouse)
                                    break
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // The retry action runs loadData again, repeating the same request and
                        // filtering.
                        findViewById<LoadingPage>(R.id.loadingPage).fail(msg, {
                            loadData()
                        })
                    }
                })
    }

    inner class WarehouseAdapter : RecyclerView.Adapter<WarehouseHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarehouseHolder {
            val v = layoutInflater.inflate(R.layout.md_inventory_item_simple_selection, parent, false)
            return WarehouseHolder(v)
        }

        override fun onBindViewHolder(holder: WarehouseHolder, position: Int) {
            holder.update(position)
        }

        override fun getItemCount(): Int {
            // Zero rows until a list exists, so the dialog can show while the request runs.
            return mWarehouseList?.size ?: 0
        }
    }

    inner class WarehouseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var itemValue: Warehouse? = null

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // itemValue is set by update before a row can be tapped. The tick moves before
                    // the listener runs and the dialog closes.
                    mSelectId = itemValue!!.id
                    mAdapter.notifyDataSetChanged()
                    if (mListener != null) {
                        mListener!!.onWarehouseItemClick(itemValue!!)
                    }
                    dismiss()
                }
            })
        }

        fun update(position: Int) {
            itemValue = mWarehouseList!![position]
            itemView.findViewById<TextView>(R.id.tvTitle).text = itemValue!!.name
            // Example: with mSelectId 7, only the row whose id is 7 is selected and ticked. Every
            // other row is reset, since holders are reused.
            if (mSelectId != null && (mSelectId == itemValue!!.id)) {
                itemView.isSelected = true
                itemView.findViewById<ImageView>(R.id.tick).setVisibility(View.VISIBLE)
            } else {
                itemView.isSelected = false
                itemView.findViewById<ImageView>(R.id.tick).setVisibility(View.GONE)
            }
        }

    }
}
