/*
 * Lets the user pick one stock batch from a server-loaded list and returns it to the calling
 * screen. onCreate reads the launch extras, sets up the list and calls loadData. On success,
 * loadData stores the batches in mData, preselects the batch whose id matches the one passed in,
 * and refreshes the adapter. Tapping a row stores it in mSelectItem, which each row's update
 * checks to show the tick. The confirm menu item then returns that batch with the itemId and id
 * extras, and subscriptions collected in mDisposables are cleared in onDestroy.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.StockBatchItem
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.md_inventory_activity_select_group_stock_in.*

class SelectGroupStockInActivity : AppCompatActivity() {
    // Batch passed in by the caller. Its id decides which loaded batch starts out selected.
    var mOriginItem: StockBatchItem? = null
    // Batches from the last successful load. This stays null until then, and the adapter reports
    // zero rows while it is null.
    var mData: List<StockBatchItem>? = null
    // The single chosen batch. Rows compare against it with equality to show the tick, and only
    // this batch is returned on confirm.
    var mSelectItem: StockBatchItem? = null
    var mAdapter: ItemAdapter? = null
    // Collects every network subscription so onDestroy can dispose them and no callback touches
    // views after the screen is gone.
    val mDisposables = CompositeDisposable()
    private var mItemId: String? = null
    private var mRootItemId: String? = null
    private var mId: String? = null
    private var mWarehouseId: Long? = null
    // Mode from the "type" extra, defaulting to 0. It picks the header and row labels and is sent
    // with the batch query.
    private var mType: Int? = null
    private var mBatchId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_inventory_activity_select_group_stock_in)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        mItemId = intent.getStringExtra("itemId")
        mRootItemId = intent.getStringExtra("rootItemId")
        mWarehouseId = intent.getLongExtra("warehouseId", 0)
        mId = intent.getStringExtra("id")
        // getLongExtra yields 0 when the extra is absent, so 0 is treated as no warehouse and
        // stored as null.
        if (mWarehouseId?.toInt() == 0) {
            mWarehouseId = null
        }
        mType = intent.getIntExtra("type", 0)
        mBatchId = intent.getLongExtra("batchId", 0)
        // Only modes 0, 2 and 3 replace the header text. Any other value keeps the text from the
        // layout.
        when (mType) {
            0 -> text1.text = "本次入库数"
            2 -> text1.text = "本次还料数"
            3 -> text1.text = "本次退货数"
        }
        mOriginItem = intent.getParcelableExtra<StockBatchItem>("batchItem")
        return_text.text = "0"

        mAdapter = ItemAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this)
                        .sizeResId(R.dimen.divider)
                        .colorResId(R.color.divider)
                        .showLastDivider()
                        .build())
        recycler_view.adapter = mAdapter

        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every collected subscription, so a pending load cannot deliver into a
        // destroyed activity.
        mDisposables.clear()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        val confirmItem = menu.findItem(R.id.confirm)
        confirmItem.title = "完成"
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With nothing selected, the screen finishes without calling setResult, so the caller
        // receives the default cancelled result.
        if (item.itemId == R.id.confirm) {
            if (mSelectItem != null) {
                val data = Intent()
                // The one chosen batch is still wrapped in an ArrayList, because the caller reads
                // it as a parcelable list under "mGroups".
                val mGroups = ArrayList<StockBatchItem>()
                mGroups.add(mSelectItem!!)
                data.putParcelableArrayListExtra("mGroups", mGroups)
                data.putExtra("itemId", mItemId)
                data.putExtra("id", mId)
                setResult(Activity.RESULT_OK, data)
            }
            finish()
        }
        // Returns true for any item, so no menu event reaches the superclass handler.
        return true
    }

    fun loadData() {
        val item = SearchItem()
        item.warehouseId = mWarehouseId
        item.rootItemId = mRootItemId
        // A mode of 0 is rewritten to 1 in the field itself before the request, so every later
        // read of mType sees 1.
        if (mType == 0) mType = 1
        apiService().getStockBatchItems(
                null, mType, null, mRootItemId, 0, 200)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<List<StockBatchItem>>() {

                    override fun onSuccess(data: List<StockBatchItem>?) {
                        loadingPage.dismiss()
                        this@SelectGroupStockInActivity.mData = data
                        // Preselection compares ids rather than references, since the loaded
                        // objects are new instances distinct from the parceled mOriginItem. If no
                        // id matches, nothing is selected.
                        if (mOriginItem != null) {
                            for (i in mData.orEmpty()) {
                                if (i.id == mOriginItem!!.id) {
                                    mSelectItem = i
                                    break
                                }
                            }
                        }
                        // A full refresh rebinds every row, so the preselected batch shows its
                        // tick.
                        mAdapter!!.notifyDataSetChanged()
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // On failure the loading page shows the message with a retry action that
                        // calls loadData again. That retry subscribes afresh and adds another
                        // disposable.
                        loadingPage.fail(msg) {
                            loadData()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }
                })
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            return ItemHolder(layoutInflater.inflate(R.layout.md_inventory_item_stock_in_group, parent, false))
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // mData is non-null here because getItemCount returns 0 while it is null, so no rows
            // are bound before a load.
            holder.update(mData!![position])
        }

        override fun getItemCount(): Int {
            return if (mData == null) {
                0
            } else {
                mData!!.size
            }
        }
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemValue: StockBatchItem? = null

        init {
            // The click stores this row's batch and rebinds all rows so the previous row loses its
            // tick. The quantity written afterwards is the same value update writes.
            itemView.setOnClickListener {
                mSelectItem = itemValue
                mAdapter!!.notifyDataSetChanged()
                itemView.findViewById<TextView>(R.id.item_return).text = ncFormatDecimal(itemValue!!.quantity)
            }
        }

        fun update(value: StockBatchItem) {
            itemValue = value
            itemView.findViewById<TextView>(R.id.item_title).text = value.number
            // Rows with zero or negative untilExpire hide the day counter. For example, 5 shows
            // "还剩5天".
            if (value.untilExpire <= 0) {
                itemView.findViewById<TextView>(R.id.item_left_day).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.item_left_day).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.item_left_day).text = "还剩${value.untilExpire}天"
            }
            // Holders are recycled, so each branch sets the tag visibility explicitly.
            // expirationType 1 gets a red tag, 3 gets a yellow one, and any other value hides it.
            when (value.expirationType) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.item_tag).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.color.tag_red)
                    itemView.findViewById<TextView>(R.id.item_tag).text = "已过期"
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.item_tag).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.color.tag_yellow)
                    itemView.findViewById<TextView>(R.id.item_tag).text = "即将过期"
                }
                else -> itemView.findViewById<TextView>(R.id.item_tag).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.item_return).text = ncFormatDecimal(value.quantity)
            // Both the selected state and the tick are set on every bind, in both branches, so a
            // recycled holder never keeps the previous row's selection.
            if (mSelectItem != null && mSelectItem == value) {
                itemView.isSelected = true
                itemView.findViewById<ImageView>(R.id.ivTick).visibility = View.VISIBLE
            } else {
                itemView.isSelected = false
                itemView.findViewById<ImageView>(R.id.ivTick).visibility = View.GONE
            }

            when (mType) {
                0 -> itemView.findViewById<TextView>(R.id.qualified_text).text = "可入库数"
                2 -> itemView.findViewById<TextView>(R.id.qualified_text).text = "可还料数"
                3 -> itemView.findViewById<TextView>(R.id.qualified_text).text = "可退货数"
            }
        }
    }

    inner class SearchItem {
        var warehouseId: Long? = null
        var rootItemId: String? = null
    }
}
