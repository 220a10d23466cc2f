/*
 * Shows the delivery state of one order in three sections: items still waiting to ship, delivery
 * records already created, and abandoned records. It also offers a button that starts a new
 * delivery. onActivityCreated wires an OrderDeliveryRecordWorker to a callback and starts the
 * fetch, and setupUI builds every section from mData, so mData must be set before setupUI or any
 * row class runs. Pending items are grouped by deadline into PendingDeliveryGroup views, each
 * holding PendingDeliveryProduct rows, and check states roll up from row to group to the master
 * checkbox as 0, 1 or 2. Each row writes an OrderProductItem into the shared mToInventoryProduct
 * bundle, and the delivery button reads that bundle back to launch LogisticInfoActivity; a
 * successful return triggers a fresh fetch.
 */
package com.jaltero.modules.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.jaltero.AppConstants
import com.jaltero.activity.AbsBaseFragment
import com.jaltero.activity.order.LogisticInfoActivity
import com.jaltero.activity.order.OrderProductItem
import com.jaltero.bean.AuthUser
import com.jaltero.helper.AuthUserHelper
import com.jaltero.helper.CURRENCY_TYPE_CNY
import com.jaltero.helper.CurrencyHelper
import com.jaltero.modules.order.entities.DeliveryRecordEntity
import com.jaltero.modules.order.workers.OrderDeliveryRecordWorker
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil
import com.jaltero.util.ToastUtil
import kotlinx.android.synthetic.main.delivery_record_popview.view.*
import kotlinx.android.synthetic.main.delivery_record_product_view.view.*
import kotlinx.android.synthetic.main.delivery_record_view.view.*
import kotlinx.android.synthetic.main.fragment_order_delivery_record.*
import kotlinx.android.synthetic.main.item_abandon_record.view.*
import kotlinx.android.synthetic.main.pending_delivery_group_view.view.*
import kotlinx.android.synthetic.main.pending_delivery_record_view.view.*
import java.math.BigDecimal

class OrderDeliveryRecordFragment : AbsBaseFragment() {

    /**
     * Callback handed to the worker in onActivityCreated. It is built from a closure object that
     * holds this fragment.
     */
    private val mOnDeliveryRecordCb: (success: Boolean, msg: String, data: DeliveryRecordEntity?) -> Unit = OrderDeliveryRecordFragmentMOnDeliveryRecordCbClosure(this)

    /**
     * Assigned in onActivityCreated. onDestroyView and setData use it, so neither may run before
     * that point.
     */
    internal lateinit var mWorker: OrderDeliveryRecordWorker
    /**
     * setData only updates this label and refetches when this field is non-null.
     */
    private var mCustomerNameText: TextView? = null
    internal var mCustomerName: String? = null
    /**
     * Read from the "orderId" argument in onCreate. It is passed to the worker's initParam and,
     * with !!, to the logistics screen.
     */
    internal var mOrderId: Long? = null
    /**
     * Created with its content view mDeliveryPopview in setupUI, so both are rebuilt each time
     * setupUI runs.
     */
    internal var mDeliveryPopupWindow: PopupWindow? = null
    /**
     * Delivery data for the order. setupUI and every row class dereference it with !!, so they
     * throw if it is still null.
     */
    internal var mData: DeliveryRecordEntity? = null
    internal var mDeliveryPopview: DeliveryPopview? = null
    private var mPaint: Paint? = null
    /**
     * Delivery quantities, keyed by itemId concatenated with orderProductId; for example, itemId
     * "A12" and orderProductId 7 give the key "A127". PendingDeliveryProduct.setData writes these
     * entries and the delivery button reads them.
     */
    internal val mToInventoryProduct = Bundle()
    private var mUser: AuthUser? = null
    /**
     * Defaults to 0 and is set by setData. The delivery button uses it as an index into
     * AppConstants.orderStatusRes when it is below 2, and abandoned records hide their delete
     * button when it is 5.
     */
    internal var mOrderStatus: Int = 0

    /**
     * Check state of each deadline group (0 none, 1 all, 2 partial). setupUI resets it, and
     * checkAllPendingItems combines its values into the master checkbox state.
     */
    private val mCheckedDeadlines = HashMap<String, Int>()

    /**
     * Only the order id is restored here. The customer name and status arrive later through
     * setData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mOrderId = it.getLong("orderId")
        }
    }

    /**
     * Inflates with no parent view, so the fragment framework attaches the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_delivery_record, null)
    }

    /**
     * The worker gets its callback and order id before getDeliveryRecord runs, so the response has
     * a receiver. The context!! and activity!! calls require the fragment to be attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mWorker = OrderDeliveryRecordWorker(context!!)
        mWorker.onOrderDeliveryRecordCb = mOnDeliveryRecordCb
        mWorker.initParam(mOrderId)
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(activity!!, R.color.light_background)
            // 设置样式
            style = Paint.Style.FILL
        }

        mUser = AuthUserHelper.getAuthUser(activity)

        mWorker.getDeliveryRecord()

        // Builds the list of items to ship from mToInventoryProduct, checks it, and opens the
        // logistics screen.
        delivery_btn.setOnClickListener { _ ->
            val list = arrayListOf<OrderProductItem>()
            for(key in mToInventoryProduct.keySet()) {
                val item = mToInventoryProduct.getParcelable<OrderProductItem>(key)
                // Entries with a null, zero or negative quantity are skipped. An item set to 0 is
                // never sent, while 2.5 is.
                if (item?.quantity != null && item.quantity.toDouble() > 0) {
                    list.add(item)
                }
            }

            // Nothing left to ship: a toast is shown and the screen is not opened.
            if (list.size == 0) {
                Toast.makeText(activity, "没有可发货出库的产品", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Statuses 0 and 1 are blocked, and the toast names the status by looking up its label
            // in orderStatusRes.
            if (mOrderStatus < 2) {
                val nextString = getString(AppConstants.orderStatusRes[mOrderStatus])
                ToastUtil.show(activity, """当前订单是【$nextString】状态，无法发货""")
                return@setOnClickListener
            }

            // mData!! throws if the data has not loaded yet. isInventoryConfirm is true when
            // outInventoryProcess contains "2", and null when the order or its process list is
            // null.
            val intent = Intent(activity, LogisticInfoActivity::class.java)
            intent.putExtra("orderId", mOrderId!!)
            intent.putExtra("customerName", mCustomerName)
            intent.putExtra("contactName", mData!!.order?.customerContacts)
            intent.putExtra("contactMobile", mData!!.order?.customerPhone)
            intent.putExtra("isInventoryConfirm", mData!!.order?.outInventoryProcess?.contains("2"))
            intent.putExtra("title", "物流信息")
            intent.putParcelableArrayListExtra("inventoryProduct", list)
            // The result comes back to onActivityResult under REFRESH_REQUEST.
            startActivityForResult(intent, REFRESH_REQUEST)
        }

        // The master checkbox sets every group to the same state, and each group then passes it to
        // its product rows.
        delivery_check_box.setOnCheckedChangeListener { _, isChecked ->
            val itemCount = pending_delivery_item_container.childCount
            for (i in 0 until itemCount) {
                val pendingDeliveryGroup = pending_delivery_item_container.getChildAt(i) as PendingDeliveryGroup
                pendingDeliveryGroup.setChecked(isChecked)
            }
        }
    }

    /**
     * A refetch happens only for REFRESH_REQUEST with RESULT_OK. Cancelled or unrelated results
     * leave the screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == REFRESH_REQUEST && resultCode == Activity.RESULT_OK) {
            mWorker.getDeliveryRecord()
        }
    }

    override fun onDestroyView() {
        // The worker is cancelled before the base class tears the view down.
        mWorker.cancel()
        super.onDestroyView()
    }

    /**
     * A null orderStatus becomes 0. When the name is null or empty, the label shows
     * R.string.purchase_no_supplier in red instead.
     */
    fun setData(customerName: String?, orderStatus: Int?) {
        mCustomerName = customerName
        mOrderStatus = orderStatus ?: 0
        mCustomerNameText?.let { textView ->
            if (mCustomerName.isNullOrEmpty()) {
                textView.setText(R.string.purchase_no_supplier)
                textView.setTextColor(ContextCompat.getColor(activity!!, R.color.text_red))
            } else {
                textView.text = mCustomerName
                textView.setTextColor(ContextCompat.getColor(activity!!, R.color.primary_text))
            }

            // The refetch sits inside the let block, so it only happens when mCustomerNameText is
            // non-null.
            mWorker.getDeliveryRecord()
        }
    }

    /**
     * Only writes when the state differs. A write fires the master checkbox listener, which pushes
     * the new state down to every group.
     */
    private fun setCheckBoxState(state: Boolean) {
        if (state != delivery_check_box.isChecked) {
            delivery_check_box.isChecked = state
        }
    }

    /**
     * 子项达到不同数量时，更新全选按钮状态 2 半选  1 选中  0 未选中
     * */
    private fun checkAllPendingItems(deadLine: String, checked: Int) {
        // Combines the stored group states: any 2 gives 2, a mix of 1 and 0 gives 2, all 1 gives
        // 1, and all 0 gives 0. For example, {A:1, B:0} sets checkedState to 1 with hasUnchecked
        // true, so the result becomes 2.
        mCheckedDeadlines[deadLine] = checked

        var checkedState = 0
        var hasUnchecked = false
        for (key in mCheckedDeadlines.keys) {
            if (mCheckedDeadlines[key] == 2) {
                checkedState = 2
                break
            }
            if (mCheckedDeadlines[key] == 1) {
                checkedState = 1
            }
            if (mCheckedDeadlines[key] == 0) {
                hasUnchecked = true
            }
        }
        if (checkedState == 1 && hasUnchecked) {
            checkedState = 2
        }

        when(checkedState) {
            // In the partial state only the icon changes. The checked flag is left as is, so the
            // listener does not overwrite the groups' own selections.
            2 -> {
                delivery_check_box.setButtonDrawable(R.mipmap.ic_check_half)

            }
            1 -> {
                delivery_check_box.setButtonDrawable(R.drawable.check_box_state)
                setCheckBoxState(true)
            }
            0 -> {
                delivery_check_box.setButtonDrawable(R.drawable.check_box_state)
                setCheckBoxState(false)
            }
        }
    }

    /**
     * Rebuilds the popup, the customer header and all three sections from mData. Each container is
     * emptied first, so calling it again after a refresh does not duplicate rows.
     */
    internal fun setupUI() {
        mDeliveryPopview = DeliveryPopview(activity!!)

        mDeliveryPopupWindow = PopupWindow(mDeliveryPopview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A transparent background together with isOutsideTouchable lets a tap outside the popup
        // close it.
        mDeliveryPopupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        mDeliveryPopupWindow!!.isOutsideTouchable = true

        company_text.text = mData!!.order?.customerName
        address_text.text = mData!!.order?.customerAddress
        contact_text.text = "${mData!!.order?.customerContacts} ${mData!!.order?.customerPhone}"

        if (mData!!.toInventory?.isNotEmpty() == true) {
            pending_delivery_layout.visibility = View.VISIBLE
            pending_delivery_item_container.removeAllViews()

            val toInventoryList = mData!!.toInventory!!

            // Groups pending items by deadLine. For deadlines [D1, D2, D1], D1 gets the first and
            // third items and D2 the second. A null deadLine throws at the !! when its group is
            // first created. HashMap order decides the order of the groups on screen.
            val dataList = HashMap<String, ArrayList<DeliveryRecordEntity.ToInventory>>()
            toInventoryList.forEach {
                val products = dataList[it.deadLine]
                if (products == null) {
                    val item = ArrayList<DeliveryRecordEntity.ToInventory>()
                    item.add(it)
                    dataList[it.deadLine!!] = item
                } else {
                    products.add(it)
                }
            }

            // Every group starts at 1 because PendingDeliveryGroup.setData puts all its products
            // into checkedInventories, so the master state begins as fully checked.
            mCheckedDeadlines.clear()
            for (key in dataList.keys) {

                mCheckedDeadlines[key] = 1

                val view = PendingDeliveryGroup(context!!)
                view.setData(key, dataList[key]!!)
                // Each listener captures its own key, so a group always reports under its own
                // deadline.
                view.onCheckedListener = object : OnItemsCheckedListener {
                    override fun onItemChecked(state: Int) {
                        checkAllPendingItems(key, state)
                    }
                }

                pending_delivery_item_container.addView(view)
            }

        } else {
            pending_delivery_layout.visibility = View.GONE
        }

        // 已发货部分
        if (mData!!.deliveryRecords?.isNotEmpty() == true) {
            delivery_layout.visibility = View.VISIBLE
            delivery_item_container.removeAllViews()
            // A separator of height margin_normal goes between records but not after the last one,
            // so n records get n-1 separators.
            mData!!.deliveryRecords!!.forEachIndexed { index, record ->
                val item = DeliveryRecordItem(activity!!)
                item.setData(record)
                delivery_item_container.addView(item)
                if (index < mData!!.deliveryRecords!!.size - 1) {
                    // 加入分隔线
                    val view = View(activity)
                    view.setBackgroundResource(R.color.light_background)
                    val height = resources.getDimension(R.dimen.margin_normal)
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
                    delivery_item_container.addView(view)
                }
            }
        } else {
            delivery_layout.visibility = View.GONE
        }

        // 废弃单据
        if (mData!!.abandonRecords?.isNotEmpty() == true) {
            abandon_layout.visibility = View.VISIBLE
            abandon_item_container.removeAllViews()
            // Same layout as the delivery records: one separator between each pair of abandoned
            // records.
            for (i in 0 until mData!!.abandonRecords!!.size) {
                val record = mData!!.abandonRecords!![i]
                val item = AbandonRecordItem(activity!!)
                item.setData(record)
                abandon_item_container.addView(item)
                if (i < mData!!.abandonRecords!!.size - 1) {
                    // 加入分隔线
                    val view = View(activity)
                    view.setBackgroundResource(R.color.light_background)
                    val height = resources.getDimension(R.dimen.margin_normal)
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
                    abandon_item_container.addView(view)
                }
            }

        } else {
            abandon_layout.visibility = View.GONE
        }

        // The delivery area is shown only when orderStatus is 2 and logisticsStockStatus is 0 or
        // 1. A null order hides it.
        if (mData!!.order?.orderStatus == 2 && (mData!!.order?.logisticsStockStatus == 0 || mData!!.order?.logisticsStockStatus == 1)) {
            delivery_view.visibility = View.VISIBLE
        } else {
            delivery_view.visibility = View.GONE
        }
    }

    /**
     * Copies the product details, found through mData.products by itemId, into a new
     * OrderProductItem. A missing product throws at !!. The quantity is not set here;
     * PendingDeliveryProduct.setData fills it in afterwards.
     */
    internal fun convertOrderProductItem(toInventory: DeliveryRecordEntity.ToInventory) : OrderProductItem {
        val item = OrderProductItem()
        val product = mData!!.products!![toInventory.itemId]!!
        item.orderProductId = toInventory.orderProductId
        item.itemId = toInventory.itemId
        item.name = product.name
        item.code = product.code
        item.unit = product.unit
        item.itemType = product.itemType
        item.costPrice = product.costPrice
        item.attributes = product.attributes
        item.defaultWarehouse = product.defaultWarehouse
        item.hasProcurementInspection = product.hasProcurementInspection
        item.saleUnit = product.saleUnit
        return item
    }

    /**
     * state follows the codes used by both levels: 0 unchecked, 1 all checked, 2 partly checked.
     */
    interface OnItemsCheckedListener {
        fun onItemChecked(state: Int)
    }

    companion object {
        /**
         * The order id stored here is what onCreate reads back into mOrderId.
         */
        fun newInstance(orderId: Long): OrderDeliveryRecordFragment {
            return OrderDeliveryRecordFragment().apply {
                arguments = Bundle().apply {
                    putLong("orderId", orderId)
                }
            }
        }

        private const val TYPE_DELIVERY_RECORDS = 3
        private const val TYPE_ABANDON_RECORDS = 4
        private const val TYPE_INVENTORY = 5
        private const val TYPE_SECTION = 6
        private const val TYPE_TO_INVENTORY = 9
        private const val TYPE_TO_INVENTORY_LAST = 11

        /**
         * Shared request code for starting LogisticInfoActivity and matching its result.
         */
        var REFRESH_REQUEST = 0X01
    }

    /**
     * 待发货出入库记录项
     * */
    inner class PendingDeliveryGroup(context: Context) : FrameLayout(context) {

        /**
         * All products in this deadline group. checkedInventories holds the subset that is
         * currently ticked.
         */
        private var toInventories: List<DeliveryRecordEntity.ToInventory>? = null
        private val checkedInventories = ArrayList<DeliveryRecordEntity.ToInventory>()

        var onCheckedListener: OnItemsCheckedListener? = null

        init {
            LayoutInflater.from(context).inflate(R.layout.pending_delivery_group_view, this)

            group_check_box.setOnCheckedChangeListener(OrderDeliveryRecordFragmentPendingDeliveryGroupClosure(this))
        }

        /**
         * Pushes the state to each product row. setChecked on a row writes only when the value
         * changes.
         */
        fun setChecked(checked: Boolean) {
            val containerCount = products_container.childCount
            for (i in 0 until containerCount) {
                (products_container.getChildAt(i) as PendingDeliveryProduct).setChecked(checked)
            }
        }

        private fun setCheckBoxState(state: Boolean) {
            if (state != group_check_box.isChecked) {
                group_check_box.isChecked = state
            }
        }

        /**
         * Finds the group's item whose itemId matches and whose orderProductId is non-null and
         * equal. It then adds or removes that item without creating duplicates. Unmatched ids
         * leave the set as it is but still recompute and report the state.
         */
        internal fun checkAllItemsChecked(itemId: String, orderProductId: Long, check: Boolean) {
            var inventoryObj: DeliveryRecordEntity.ToInventory? = null

            for (inventory in toInventories!!) {
                if (inventory.itemId == itemId &&
                        inventory.orderProductId != null &&
                        orderProductId == inventory.orderProductId) {
                    inventoryObj = inventory
                    break
                }
            }

            if (inventoryObj != null) {
                if (check && !checkedInventories.contains(inventoryObj)) {
                    checkedInventories.add(inventoryObj)
                } else if (!check && checkedInventories.contains(inventoryObj)) {
                    checkedInventories.remove(inventoryObj)
                }
            }

            var groupCheckState: Int

            // For example, with 3 products: 0 checked gives 0, 2 checked gives 2, and 3 checked
            // gives 1.
            when {
                checkedInventories.size == 0 -> {
                    groupCheckState = 0 // 未选
                    group_check_box.setButtonDrawable(R.drawable.check_box_state)
                    setCheckBoxState(false)
                }
                checkedInventories.size > 0 && checkedInventories.size < toInventories!!.size -> {
                    // In the half state only the icon changes. The checkbox flag is left alone, so
                    // its listener does not change the rows.
                    groupCheckState = 2 // 半选
                    group_check_box.setButtonDrawable(R.mipmap.ic_check_half)
                }
                else -> {
                    // checkedInventories.size == toInventories.size
                    groupCheckState = 1 // 全选
                    group_check_box.setButtonDrawable(R.drawable.check_box_state)
                    setCheckBoxState(true)
                }
            }

            if (onCheckedListener != null) {
                // In setupUI this listener feeds checkAllPendingItems, which updates the master
                // checkbox.
                onCheckedListener!!.onItemChecked(groupCheckState)
            }
        }

        /**
         * Resets the group and marks every product as checked from the start. Each row's listener
         * closure gets itemId and orderProductId through !!, so a null in either throws.
         */
        fun setData(deadLine: String, products: List<DeliveryRecordEntity.ToInventory>) {
            toInventories = products
            group_title.text = "$deadLine" + "交货"
            products_container.removeAllViews()
            checkedInventories.clear()

            products.forEach {
                checkedInventories.add(it)

                val item = PendingDeliveryProduct(activity!!)
                item.setData(it)
                item.setOnItemsCheckedListener(OrderDeliveryRecordFragmentPendingDeliveryGroupSetDataClosure(this, it.itemId!!, it.orderProductId!!))
                products_container.addView(item)
            }
        }
    }

    /**
     * 发货
     */
    inner class PendingDeliveryProduct(context: Context) : FrameLayout(context) {

        /**
         * The pending item this row shows; setData sets it.
         */
        var itemInventory: DeliveryRecordEntity.ToInventory? = null
        var mCheckedListener: OnItemsCheckedListener? = null
        val fragment get() = this@OrderDeliveryRecordFragment

        init {
            LayoutInflater.from(context).inflate(R.layout.pending_delivery_record_view, this)


            // The number input allows the number of decimal places set in
            // SystemConfigHelper.lengthOfQuantity.
            pdrNumberView.setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
            pdrNumberView.setOnChangeListener(OrderDeliveryRecordFragmentPendingDeliveryProductClosure(this))

            cbPdrCheck.setOnCheckedChangeListener(OrderDeliveryRecordFragmentPendingDeliveryProductClosure2(this))
        }

        fun setOnItemsCheckedListener(l: OnItemsCheckedListener) {
            mCheckedListener = l
        }

        /**
         * Fills in the row from the product found by itemId. The attributes line is hidden when
         * its text is empty.
         */
        fun setData(toInventory: DeliveryRecordEntity.ToInventory) {
            itemInventory = toInventory
            val product = mData!!.products!![toInventory.itemId]!!

            tvPdrName.text = product.name + "【" + product.code + "】"
            val attrText = AppConstants.formatAttributes(product.attributes)
            if (attrText.isEmpty()) {
                tvPdrAttributes.visibility = GONE
            } else {
                tvPdrAttributes.visibility = VISIBLE
                tvPdrAttributes.text = attrText
            }

            // 配置单位
            var unit = product.unit
            // The sale unit's name replaces product.unit only when its unitId is above 0. A null
            // or 0 unitId keeps the base unit.
            if (product.saleUnit != null) {
                val saleUnit = product.saleUnit
                if(saleUnit != null && saleUnit.unitId != null) {
                    val unitId = saleUnit.unitId ?: 0
                    if (unitId > 0) {
                        unit = saleUnit.unitName
                    }
                }
            }

            tvOrderCount.text = "订购数：" + ncFormatDecimal(toInventory.quantity) + unit
            tvDeliveryCount.text = "已申请：" + ncFormatDecimal(toInventory.outQuantity) + unit

            // The remaining quantity is quantity minus outQuantity, and a null quantity gives 0.0.
            // For example, 10 - 4 gives 6, while 10 - 12 gives -2, which is clamped to 0.
            var maxCount = (toInventory.quantity?.subtract(toInventory.outQuantity))?.toDouble() ?: 0.0
            if(maxCount < 0) {
                maxCount = 0.0
            }

            pdrNumberView.setNumber(maxCount)

            // An existing bundle entry for the same key is reused; otherwise a new item is built.
            // Its quantity is then reset to maxCount, so calling setData again replaces any
            // earlier value.
            var item = mToInventoryProduct.getParcelable<OrderProductItem>(itemInventory!!.itemId + itemInventory!!.orderProductId!!)
            if(item == null) {
                item = convertOrderProductItem(itemInventory!!)
            }

            item.quantity = BigDecimal.valueOf(maxCount)
            mToInventoryProduct.putParcelable(itemInventory!!.itemId + itemInventory!!.orderProductId!!, item)
        }

        /**
         * Skips the write when nothing changes, so the checkbox listener does not fire again.
         */
        fun setChecked(checked: Boolean) {
            if(checked == cbPdrCheck.isChecked) {
                return
            }
            cbPdrCheck.isChecked = checked
        }
    }

    /**
     * 发货记录普通项
     */
    inner class DeliveryRecordItem(context: Context) : FrameLayout(context) {

        var itemRecord: DeliveryRecordEntity.DeliveryRecord? = null
        /**
         * Gives the enclosing fragment to the click closures built with this view.
         */
        val fragment get() = this@OrderDeliveryRecordFragment

        init {
            LayoutInflater.from(context).inflate(R.layout.delivery_record_view, this)

            audit_btn.setOnClickListener(OrderDeliveryRecordFragmentDeliveryRecordItemClosure(this, context))

            return_btn.setOnClickListener(OrderDeliveryRecordFragmentDeliveryRecordItemClosure2(this, context))

            more_btn.setOnClickListener(OrderDeliveryRecordFragmentDeliveryRecordItemClosure3(this))
        }

        /**
         * outInventoryProcess size 2 hides process1 and process2, and size 3 hides process2. The
         * status switch below then shows steps again: status 3 with size 3 shows process1 and
         * process3, but process2 only when the size is 4.
         */
        fun setData(record: DeliveryRecordEntity.DeliveryRecord) {
            itemRecord = record
            if (mData!!.order?.outInventoryProcess?.size == 2) {
                process2.visibility = View.GONE
                process1.visibility = View.GONE
            } else if (mData!!.order?.outInventoryProcess?.size == 3) {
                process2.visibility = View.GONE
            }
            // Status 1 is awaiting finance review, 2 is awaiting stock-out, and 3 is done.
            // Statuses 2 and 3 hide the audit buttons. Any other value leaves the status text and
            // steps as the layout defines them.
            when (record.processStatus) {
                1-> {
                    process1.visibility = View.VISIBLE
                    status_text.text = "待财务审核"
                    status_text.setBackgroundResource(R.mipmap.ic_state_pending_flag)
                }
                2-> {
                    process1.visibility = View.VISIBLE
                    if (mData!!.order?.outInventoryProcess?.size == 4) {
                        process2.visibility = View.VISIBLE
                    }
                    status_text.text = "待出库"
                    status_text.setBackgroundResource(R.mipmap.ic_state_pending_flag)
                    audit_layout.visibility = View.GONE
                }
                3 -> {
                    process1.visibility = View.VISIBLE
                    if (mData!!.order?.outInventoryProcess?.size == 4) {
                        process2.visibility = View.VISIBLE
                    }
                    process3.visibility = View.VISIBLE
                    status_text.text = "已完成"
                    status_text.setBackgroundResource(R.mipmap.ic_state_finish_flag)
                    audit_layout.visibility = View.GONE
                }
            }

            tvDrNumber.text = record.logisticsNumber
            tvDrDate.text = "日期：" + record.deliveryTime

            val deliveryCompany = record.deliveryCompany

            val deliveryOrderId = record.deliveryOrderId

            val comment = record.comment

            // The logistics block is hidden only when company, number and comment are all blank.
            // Otherwise a null field shows as an empty value after its label.
            if (deliveryCompany.isNullOrBlank() && deliveryOrderId.isNullOrBlank() && comment.isNullOrBlank()) {
                logistic_layout.visibility = View.GONE
            } else {
                logistic_layout.visibility = View.VISIBLE
                logistic_company_text.text = "物流公司：" + (record.deliveryCompany ?: "")
                logistic_no.text = "物流单号：" + (record.deliveryOrderId ?: "")
                logistic_comment.text = "物流备注：" + (record.comment ?: "")
            }

            drProductContainer.removeAllViews()

            // inventories!! means a record without an inventory list throws here.
            record.inventories!!.forEach {
                val product = DeliveryRecordProduct(activity!!)
                product.setData(it)
                drProductContainer.addView(product)
            }

            // In multi-currency mode, the currency label and amount text come back through
            // CurrencyHelper callbacks. The base-currency total is shown only for non-CNY orders,
            // using baseCurrencyOutBatchMoney.
            if (SystemConfigHelper.multiCurrency) {
                currency_type.visibility = View.VISIBLE
                CurrencyHelper.getCurrencyDescText(context!!, mData!!.order!!.currency, OrderDeliveryRecordFragmentDeliveryRecordItemSetDataClosure(this))

                CurrencyHelper.getCurrencyDescText(context!!, mData!!.order!!.currency, OrderDeliveryRecordFragmentDeliveryRecordItemSetDataClosure2(this))


                CurrencyHelper.getCurrencyMoneyText(context!!, mData!!.order!!.currency, record.outBatchMoney) {
                    OrderDeliveryRecordFragmentDeliveryRecordItemSetDataClosure3(this).invoke(it)
                }

                if (mData!!.order!!.currency == CURRENCY_TYPE_CNY) {
                    local_total_price_layout.visibility = View.GONE

                } else {
                    local_total_price_layout.visibility = View.VISIBLE
                    local_total_price.text = DataFormatUtil.formatMoney(record.baseCurrencyOutBatchMoney)
                }
            } else {
                // In single-currency mode, outBatchMoney is formatted directly and the currency
                // parts are hidden.
                currency_type.visibility = View.GONE
                tvDrTotalPrice.text = DataFormatUtil.formatMoney(record.outBatchMoney)
                local_total_price_layout.visibility = View.GONE

            }

        }
    }


    /**
     * 发货记录普通项-产品项
     */
    inner class DeliveryRecordProduct(context: Context) : FrameLayout(context) {
        init {
            LayoutInflater.from(context).inflate(R.layout.delivery_record_product_view, this)
        }

        /**
         * Product row shared by delivery and abandoned records. It uses the same name, attribute
         * and sale-unit rules as the pending rows.
         */
        fun setData(inventory: DeliveryRecordEntity.RecordInventory) {
            val product = mData!!.products!![inventory.itemId]!!

            tvDrpName.text = product.name + "【" + product.code + "】"
            val attrText = AppConstants.formatAttributes(product.attributes)
            if (attrText.isEmpty()) {
                tvDrpAttributes.visibility = GONE
            } else {
                tvDrpAttributes.visibility = VISIBLE
                tvDrpAttributes.text = attrText
            }

            // 配置单位
            var unit = product.unit
            if (product.saleUnit != null) {
                val saleUnit = product.saleUnit
                if(saleUnit != null && saleUnit.unitId != null) {
                    val unitId = saleUnit.unitId ?: 0
                    if (unitId > 0) {
                        unit = saleUnit.unitName
                    }
                }
            }

            tvDrpRequestCount.text = "申请发货数：" + ncFormatDecimal(inventory.quantity) + unit
            tvDrpOutCount.text = "出库数：" + ncFormatDecimal(inventory.outQuantity) + unit

            // The base-currency line is hidden only when the order exists and is CNY; otherwise it
            // shows baseCurrencyTotalTaxPrice. The amount and currency label then come back
            // through CurrencyHelper callbacks.
            if (SystemConfigHelper.multiCurrency) {
                item_currency_type.visibility = View.VISIBLE
                delivery_money.visibility = View.VISIBLE
                if (mData!!.order != null && mData!!.order!!.currency == CURRENCY_TYPE_CNY) {
                    local_delivery_layout.visibility = View.GONE
                } else {
                    local_delivery_layout.visibility = View.VISIBLE
                    local_delivery_money.text = DataFormatUtil.formatMoney(inventory.baseCurrencyTotalTaxPrice)
                }

                CurrencyHelper.getCurrencyMoneyText(context!!, mData!!.order!!.currency, inventory.totalTaxPrice) {
                    OrderDeliveryRecordFragmentDeliveryRecordProductSetDataClosure(this).invoke(it)
                }

                CurrencyHelper.getCurrencyDescText(context!!, mData!!.order!!.currency, OrderDeliveryRecordFragmentDeliveryRecordProductSetDataClosure2(this))

            } else {
                // Without multi-currency, totalTaxPrice is formatted directly and the currency
                // views are hidden.
                delivery_money.text = DataFormatUtil.formatMoney(inventory.totalTaxPrice)
                item_currency_type.visibility = View.GONE
                local_delivery_layout.visibility = View.GONE
            }
        }
    }

    /**
     * 废弃单据项
     */
    inner class AbandonRecordItem(context: Context) : FrameLayout(context) {

        var itemRecord: DeliveryRecordEntity.AbandonRecord? = null
        /**
         * Gives the enclosing fragment to the delete click closure built with this view.
         */
        val fragment get() = this@OrderDeliveryRecordFragment

        init {
            LayoutInflater.from(context).inflate(R.layout.item_abandon_record, this)
            delete_btn.setOnClickListener(OrderDeliveryRecordFragmentAbandonRecordItemClosure(this, context))
        }

        /**
         * Reuses DeliveryRecordProduct rows and recolours their money text with text1. The total
         * uses formatSpecialMoney, and the delete button is hidden when mOrderStatus is 5.
         */
        fun setData(record: DeliveryRecordEntity.AbandonRecord) {
            itemRecord = record
            number_text.text = record.logisticsNumber
            date_text.text = "日期：" + record.deliveryTime
            abandon_text.text = "废弃原因：" + record.deleteReason

            product_container.removeAllViews()
            record.inventories!!.forEach {
                val product = DeliveryRecordProduct(activity!!)
                product.setData(it)
                product.delivery_money.setTextColor(ContextCompat.getColor(activity!!, R.color.text1))
                product_container.addView(product)
            }
            total_price.text = "总计：" + DataFormatUtil.formatSpecialMoney(record.outBatchMoney)

            if (mOrderStatus == 5) {
                delete_btn.visibility = View.GONE
            } else {
                delete_btn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Content of mDeliveryPopupWindow. Its two menu click handlers are closure objects built with
     * this view.
     */
    inner class DeliveryPopview(context: Context): FrameLayout(context) {

        var itemRecord: DeliveryRecordEntity.DeliveryRecord? = null
        val fragment get() = this@OrderDeliveryRecordFragment

        init {
            LayoutInflater.from(context).inflate(R.layout.delivery_record_popview, this)

            item_abandon.setOnClickListener(OrderDeliveryRecordFragmentDeliveryPopviewClosure(this, context))

            item_modify_logistic.setOnClickListener(OrderDeliveryRecordFragmentDeliveryPopviewClosure2(this))
        }

        /**
         * Stores the record in itemRecord. The value may be null.
         */
        fun setRecord(record: DeliveryRecordEntity.DeliveryRecord?) {
            itemRecord = record
        }

    }

}
