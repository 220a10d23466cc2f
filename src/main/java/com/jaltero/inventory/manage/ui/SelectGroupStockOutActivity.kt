/*
 * Lets the user pick stock batches that will supply an outgoing quantity. onCreate reads the
 * quantity, unit and ids from the intent, sets up the list and calls loadData, which requests the
 * batches sharing the root item in the given warehouse; SelectGroupStockOutActivityLoadDataClosure
 * receives the reply. Tapping a row adds or removes its batch number in mSelectItems and reruns
 * initOutBatchData, which spreads the quantity over the selected batches. Confirm sends the
 * selected batches back through setResult.
 */
package com.jaltero.inventory.manage.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.Gson
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.api.apiService
import com.jaltero.inventory.manage.model.StockBatchItem
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatDouble
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration

import io.reactivex.disposables.CompositeDisposable

import java.math.BigDecimal

class SelectGroupStockOutActivity : AppCompatActivity() {


    /**
     * Stays 0.0 when the "quantity" extra is absent, and initOutBatchData then allocates nothing.
     */
    internal var mQuantity = 0.0//需要出库的数量
    private var mType: Int? = null
    internal var mUnit: String? = null //单位
    var mData: List<StockBatchItem>? = null
    private var mOrderProductId: Long? = null
    private var mWarehouseId: Long? = null
    private var mItemId: String? = null
    private var mId: String? = null
    private var mRootItemId: String? = null //根节点
    internal var mAdapter: ItemAdapter? = null
    /**
     * Holds batch numbers, since every match is done on StockBatchItem.number, so batches that
     * share a number are selected and returned together.
     */
    val mSelectItems = arrayListOf<String>()//已选中的批次号数据id
    internal var mOriginItems: List<StockBatchItem>? = null
    /**
     * Created on the main thread in the activity, so delayed posts run there.
     */
    private val mHandler = Handler()
    internal var mDisposables = CompositeDisposable() //rx

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_inventory_activity_select_group_stock_out)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        //1.intent 取值
        mQuantity = intent.getDoubleExtra("quantity", 0.0)//出库数量
        mItemId = intent.getStringExtra("itemId")
        mRootItemId = intent.getStringExtra("rootItemId")
        //得到订单id或者出库单的orderProductId
        mOrderProductId = intent.getLongExtra("orderProductId", 0)
        mWarehouseId = intent.getLongExtra("warehouseId", 0)

        mUnit = intent.getStringExtra("unit")
        mType = intent.getIntExtra("type", 0) //生产单、销售单

        //获取已选择的批次
        mOriginItems = intent.getParcelableArrayListExtra("batchList")
        // 得到订单id或者出库单的id
        mId = intent.getStringExtra("id")
        findViewById<TextView>(R.id.qualified_unit).text = mUnit
        findViewById<TextView>(R.id.unqualified_unit).text = mUnit
        findViewById<TextView>(R.id.qualified_text).text = ncFormatDouble(mQuantity)




        //recycleView
        mAdapter = ItemAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .size(1).colorResId(R.color.divider).showLastDivider()
                .build())
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter


        loadData()//加载网络数据

    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every subscription held in mDisposables and keeps the container usable.
        mDisposables.clear() //清除所有网络请求
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_confirm, menu)
        menu.findItem(R.id.confirm).title = "完成"
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.confirm) {
            // With nothing selected the activity finishes without setResult, so the caller gets
            // the default RESULT_CANCELED.
            if (mSelectItems.size > 0) {
                // The returned batches keep mData order and carry the usedQualified values set by
                // initOutBatchData.
                val groups = mData!!.filter { it.number in mSelectItems } as ArrayList<StockBatchItem>
                val data = Intent()
                data.putParcelableArrayListExtra("mGroups", groups)
                data.putExtra("itemId", mItemId)
                data.putExtra("orderProductId", mOrderProductId)
                data.putExtra("id", mId)
                setResult(Activity.RESULT_OK, data)
            }
            finish()
        }
        // Returns true for every menu item, so all selections are consumed here.
        return true
    }

    /**
     * 初始化批次出库数据，根据出库数量
     */
    fun initOutBatchData() {
        // Greedy fill in mData order, not in tap order. Example: quantity 10, selected batches
        // with qualified 6 then 8, so the first gets 6 (4 left), the second gets 4 (0 left), and
        // any later one gets ZERO.
        if (mSelectItems.size > 0 && mQuantity > 0) {
            var tempOut = mQuantity
            for (item in mData!!) {
                // Unselected batches, batches with no qualified stock and any batch reached after
                // the quantity is covered are reset to zero usage.
                if (item.number in mSelectItems && item.qualified!!.toDouble() > 0 && tempOut > 0) {
                    //需要处理使用数量
                    //第一步：判断当前合格数量是否大于需求，大于，直接使用需求数量
                    if (item.qualified!!.toDouble() > tempOut) {
                        item.usedQualified = BigDecimal.valueOf(tempOut!!)
                        tempOut = 0.0
                    } else {
                        item.usedQualified = BigDecimal.valueOf(item.qualified!!.toDouble())
                        tempOut = tempOut - item.qualified!!.toDouble()
                    }
                } else {
                    item.usedQualified = BigDecimal.ZERO
                }
            }

            // Shows allocated/required as raw doubles, e.g. "10.0/10.0". When the selected stock
            // is short, e.g. 14 of a 20 need, the text reads "14.0/20.0".
            findViewById<TextView>(R.id.qualified_text).text = (mQuantity - tempOut) .toString()+ "/" + mQuantity
            // The list refreshes 400 ms later on the main thread, while the else branch refreshes
            // at once.
            mHandler.postDelayed({ mAdapter!!.notifyDataSetChanged() }, 400)
        }else{
            // usedQualified values are not cleared here. The deselect path in ItemHolder zeroes
            // the tapped batch before calling this method.
            findViewById<TextView>(R.id.qualified_text).text ="0/" + mQuantity
            mAdapter!!.notifyDataSetChanged()
        }
    }

    fun loadData() {
        //获取同根itemid的所有批次
        val searchItem = SearchItem()
        searchItem.warehouseId = mWarehouseId
        searchItem.rootItemId = mRootItemId

        val items = mutableListOf<SearchItem>()
        items.add(searchItem)

        // Serialises a one-element JSON array holding warehouseId and rootItemId, using the type
        // from SelectGroupStockOutActivityLoadDataJsonClosure.
        val filterJson = Gson().toJson(items, SelectGroupStockOutActivityLoadDataJsonClosure().type)
        // The reply is handed to SelectGroupStockOutActivityLoadDataClosure along with this
        // activity.
        apiService().getStockBatchItems(filterJson, 1, null, mRootItemId, 0, 200).compose(RxSchedulers.io_main()).subscribe(SelectGroupStockOutActivityLoadDataClosure(this))
    }


    inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            return ItemHolder(layoutInflater.inflate(R.layout.md_inventory_item_stock_out_group, parent, false))
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // Only reached while mData is non-null, because getItemCount reports 0 for a null
            // list.
            holder.update(mData!![position])
        }

        override fun getItemCount() = mData?.size ?: 0


    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The disabled box only mirrors mSelectItems, so the row click is the one way to
            // toggle a batch.
            itemView.findViewById<NCCheckBox>(R.id.item_check).isEnabled = false
            itemView.setOnClickListener {
                // The current check state comes from update, which derives it from mSelectItems.
                if (itemView.findViewById<NCCheckBox>(R.id.item_check).isChecked) {
                    if (itemValue!!.number in mSelectItems) {
                        mSelectItems.remove(itemValue!!.number)

                    }
                    // The deselected batch must be zeroed here, because initOutBatchData's
                    // empty-selection branch leaves usage untouched.
                    itemValue!!.usedQualified = BigDecimal.ZERO

                } else {
                    if (itemValue!!.number !in mSelectItems) {
                        mSelectItems.add(itemValue!!.number!!)
                    }
                }
                //初始使用批次数据
                initOutBatchData()

            }

        }


        /**
         * Set by update. The click listener dereferences it, so rows must be bound before they can
         * be tapped.
         */
        var itemValue: StockBatchItem? = null

        fun update(value: StockBatchItem) {
            itemValue = value

            //设置批次号数据
            itemView.findViewById<TextView>(R.id.item_title).text = value.number
            itemView.findViewById<TextView>(R.id.item_left_day).text = "还剩${value.untilExpire}天"

            //标签颜色
            when (value.expirationType) {
                1 -> {
                    //已过期
                    itemView.findViewById<TextView>(R.id.item_tag).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.color.tag_red)
                    itemView.findViewById<TextView>(R.id.item_tag).text = "已过期"
                }

                3 -> {
                    //即将过期
                    itemView.findViewById<TextView>(R.id.item_tag).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.item_tag).setBackgroundResource(R.color.tag_yellow)
                    itemView.findViewById<TextView>(R.id.item_tag).text = "即将过期"
                }

                else -> {
                    itemView.findViewById<TextView>(R.id.item_tag).visibility = View.GONE
                }
            }


            //合格数据
            val useString = "(".plus(ncFormatDecimal(value.usedQualified)).plus(")")
            // Reads as "qualified(used)", e.g. "6(4)" for a batch with 6 qualified and 4
            // allocated.
            itemView.findViewById<TextView>(R.id.item_qualified).text = ncFormatDecimal(value.qualified).plus(useString)
            itemView.findViewById<TextView>(R.id.item_qualified_unit).text = mUnit
            itemView.findViewById<TextView>(R.id.item_unqualified_unit).text = mUnit
            itemView.findViewById<NCCheckBox>(R.id.item_check).isChecked = value.number in mSelectItems
        }
    }

    /**
     * The filter object that loadData serialises with Gson. Its property names become the JSON
     * keys.
     */
    inner class SearchItem {
        var warehouseId: Long? = null
        var rootItemId: String? = null
    }
}
