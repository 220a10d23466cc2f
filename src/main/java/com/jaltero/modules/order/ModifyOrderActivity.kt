/*
 * Lets the user edit an existing order received as an intent extra and submit the changes.
 * ModifyOrderWorker holds the editable state: the screen fills its views from the order detail and
 * the worker, writes user edits back into the worker, and child screens return values through the
 * request codes below. The worker must get initParam before initUI, because the UI reads its
 * products, extra prices and customer order number. On commit, the products, extra prices and
 * special price are checked first; then postData copies the edit-box values into the worker and
 * calls modifyOrder, finishing with RESULT_OK on success.
 */
package com.jaltero.modules.order

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.jaltero.BaseActivity
import com.jaltero.FREE_ACCOUNT
import com.jaltero.activity.EditTextActivity
import com.minovia.orderprocurement.comm.ui.AddressManagerActivity
import com.jaltero.activity.customer.OrderAddProductActivity
import com.jaltero.activity.order.ScanAddProductActivity
import com.jaltero.bean.OrderAddress
import com.jaltero.helper.CURRENCY_TYPE_CNY
import com.jaltero.helper.CurrencyHelper
import com.jaltero.formatDecimal
import com.jaltero.modules.order.entities.OrderDetailEntity
import com.jaltero.modules.order.entities.OrderDetailProductEntity
import com.jaltero.modules.order.entities.OrderExtraPriceEntity
import com.jaltero.modules.order.views.EditOrderExtraPriceView
import com.jaltero.modules.order.views.EditOrderProductView
import com.jaltero.modules.order.workers.ModifyOrderWorker
import com.jaltero.ncbase.auth.User
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatMoney
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

import kotlinx.android.synthetic.main.activity_modify_order.*

import java.math.BigDecimal

class ModifyOrderActivity : BaseActivity() {
  /**
   * Request codes used to route results in onActivityResult. ADD_PRODUCT_REQUEST is shared by the
   * manual and scan add screens, and onActivityResult ignores its results.
   */
  private val CUSTOMER_ORDER_NUMBER_REQUEST = 1
  private val ADD_PRODUCT_REQUEST = 2
  private val ADDRESS_REQUEST = 3
  private val SELECT_PAY_CONDITION_REQUEST = 4

  /**
   * Comes from the "orderDetail" extra that newIntent puts in; it is read throughout for customer
   * id, currency, dates and status.
   */
  lateinit var mOrderDetail: OrderDetailEntity
  lateinit var mWorker: ModifyOrderWorker

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_modify_order)
    setSupportActionBar(toolbar)
    toolbar.setNavigationOnClickListener {
      finish()
    }
    val user = User.current(this)
    // Only a logged-in user whose paid_type is FREE_ACCOUNT gets the first title; no user or any
    // other type gets the second.
    if (user != null && user.paid_type == FREE_ACCOUNT) {
      supportActionBar?.title = "修改采购单"
    } else {
      supportActionBar?.title = "修改订单"
    }

    mOrderDetail = intent.getParcelableExtra("orderDetail")

    // Must run before initUI, which reads mWorker.products, extraPrices and customerOrderNumber.
    mWorker = ModifyOrderWorker(this)
    mWorker.initParam(mOrderDetail)

    //初始化基础UI
    initUI()
    // 客户订单号
    item_customer_order_number.setOnClickListener {
      val intent = Intent(this, EditTextActivity::class.java)
      intent.putExtra("text", mWorker.customerOrderNumber)
      intent.putExtra("title", "客户订单号")
      startActivityForResult(intent, CUSTOMER_ORDER_NUMBER_REQUEST)
    }
    // 手工添加产品
    add_product.setOnClickListener {
      val intent = Intent(this, OrderAddProductActivity::class.java)
      intent.putExtra("customerId", mOrderDetail.customerId)
      intent.putExtra("from", "order")
      startActivityForResult(intent, ADD_PRODUCT_REQUEST)
    }
    // 扫描添加产品
    scan_add_product.setOnClickListener {
      val intent = Intent(this, ScanAddProductActivity::class.java)
      intent.putExtra("customerId", mOrderDetail.customerId)
      startActivityForResult(intent, ADD_PRODUCT_REQUEST)
    }
    // 添加额外收费项
    add_extra_price.setOnClickListener(AddExtraPriceClickListener(this))
    // 联系人
    item_contact.setOnClickListener(ContactClickListener(this))
    // 到货日期
    item_need_dead_line.setOnClickListener(NeedDeadLineClickListener(this))
    // 承诺交期
    item_dead_line.setOnClickListener(DeadLineClickListener(this))
    // 收货地址
    item_receive.setOnClickListener {
      // Passes the current addressId so the address screen can start from it; the chosen address
      // comes back under ADDRESS_REQUEST.
      startActivityForResult(AddressManagerActivity.newIntent(this, mOrderDetail.customerId, mWorker.addressId), ADDRESS_REQUEST)
    }
    // 付款条件
    item_pay_condition.setOnClickListener {
      startActivityForResult(PayConditionActivity.newIntent(this, mWorker.payConditionId), SELECT_PAY_CONDITION_REQUEST)
    }
    // 多日期
    multi_date_switch.setOnCheckedChangeListener { buttonView, isChecked ->
      mWorker.hasMoreDeadLine = isChecked
      // With per-product dates on, the order-level promised and requested date rows are hidden.
      if (isChecked) {
        item_dead_line.visibility = View.GONE
        item_need_dead_line.visibility = View.GONE
      } else {
        item_dead_line.visibility = View.VISIBLE
        item_need_dead_line.visibility = View.VISIBLE
      }
      // Loops downward because removeViewAt shifts later children left; counting down keeps the
      // indices not yet visited valid. Only EditOrderProductView rows are removed, so extra-price
      // rows stay, and the rebuilt product rows are appended after them.
      for (i in products_container.childCount - 1 downTo 0) {
        if (products_container.getChildAt(i) is EditOrderProductView) {
          products_container.removeViewAt(i)
        }
      }
      // Rebuilt so that each row's setData receives the new multi-date flag.
      initProducts(mWorker.products)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results are handled only when RESULT_OK; add-product results are not read here.
    if (resultCode == Activity.RESULT_OK && requestCode != ADD_PRODUCT_REQUEST) {
      if (requestCode == ADDRESS_REQUEST) {
        AddressManagerActivity.onResult(data!!) {
          mWorker.addressId = it.id
          // Joins the region parts with no separator; a missing part becomes an empty string
          // rather than "null".
          receive.text = "${it.country?.name ?: ""}${it.province?.name ?: ""}${it.city?.name ?: ""}${it.district?.name ?: ""}${it.address}"
          receive_contact.text = "${it.contacts} ${it.mobile}"
        }
      } else if (requestCode == SELECT_PAY_CONDITION_REQUEST) {
        // With no data the id becomes null; an intent without an "id" extra gives 0.
        mWorker.payConditionId = data?.getLongExtra("id", 0)
        pay_condition_text.text = data?.getStringExtra("name")
      } else if (requestCode == CUSTOMER_ORDER_NUMBER_REQUEST) {
        mWorker.customerOrderNumber = data?.getStringExtra("text")
        customer_order_number_text.text = mWorker.customerOrderNumber
      }
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_new_order, menu)
    return super.onCreateOptionsMenu(menu)
  }


  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    if (item?.itemId == R.id.commit) {
      // 简单判断提交数据是否合法
      if (mWorker.products.isEmpty()) {
        showToast(this, "产品为空，请添加产品")
        // Returning false leaves the screen open with nothing submitted.
        return false
      }
      val sameProductNames = mutableListOf<String>()
      val differentProductNames = mutableListOf<String>()

      // Compares every ordered pair of different entries that share an itemId, so each pair is
      // seen twice. The name lists skip names already added, so each name appears once. The same
      // product name can land in both lists if it has both identical and differing copies.
      for (p1 in mWorker.products) {
        for (p2 in mWorker.products) {
          if (p1 != p2 && p1.itemId == p2.itemId) {
            // 有相同，比较其他信息
            if (compareSameProduct(p1, p2)) {
              if (p2.name !in sameProductNames) {
                sameProductNames.add(p2.name!!)
              }
            } else {
              if (p2.name !in differentProductNames) {
                differentProductNames.add(p2.name!!)
              }
            }
          }
        }
      }

      // 检查额外收费项
      var extraPrice = BigDecimal.ZERO
      // forEach is inline, so the return inside it leaves onOptionsItemSelected and stops the
      // whole commit at the first incomplete item.
      mWorker.extraPrices.forEach {
        // An item is rejected if its name is blank or its price is null or zero. Otherwise its
        // price is added to the running total, e.g. items of 10 and 5.5 sum to 15.5.
        if (it.name.isNullOrBlank() || it.price == null || it.price?.toDouble() == 0.0) {
          showToast(this, "请输入完成额外收费项信息")
          return false
        }
        extraPrice = extraPrice.add(it.price)
      }
      if (special_price_switch.isChecked) {
        // With the special price on, it must cover the extra charges: using the sum of 15.5 above,
        // a special price of 12 is rejected, while 15.5 or more passes.
        if (mWorker.specialPrice < extraPrice) {
          showToast(this , "特价价格不能低于额外费用")
          return false
        }
      }

      // Identical duplicates block submission with an OK-only dialog. Differing duplicates ask for
      // confirmation before postData. With no duplicates, the data is posted at once.
      if (sameProductNames.isNotEmpty()) {
        val sb = SpannableStringBuilder("您添加了")
        // start and end bracket only the joined names, so the color span covers the names and not
        // the text around them.
        val start = sb.length
        for (i in sameProductNames.indices) {
          sb.append(sameProductNames[i])
          if (i < sameProductNames.size - 1) {
            sb.append("、")
          }
        }
        val end = sb.length
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended next outside the colored range.
        sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)), start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append("信息相同的同一产品，请修改后提交")

        AlertDialog.Builder(this)
            .setMessage(sb)
            .setTitle("提示")
            .setPositiveButton("确定", null)
            .show()
      } else if (differentProductNames.isNotEmpty()) {
        val sb = SpannableStringBuilder("您添加了")
        val start = sb.length
        for (i in differentProductNames.indices) {
          sb.append(differentProductNames[i])
          if (i < differentProductNames.size - 1) {
            sb.append("、")
          }
        }
        val end = sb.length
        sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)), start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append("多个包含不同信息的同一产品，点击确定继续提交")

        AlertDialog.Builder(this)
            .setMessage(sb)
            .setTitle("提示")
            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
              override fun onClick(di: DialogInterface, which: Int) {
                postData()
              }
            })
            .setNegativeButton("取消", null)
            .show()
      } else {
        postData()
      }
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Returns true only when all the listed fields match. The two date fields are compared only when
   * per-product dates are on, because without them the rows share the order-level dates.
   */
  private fun compareSameProduct(p1: OrderDetailProductEntity, p2: OrderDetailProductEntity): Boolean {
    if (p1.itemId != p2.itemId) {
      return false
    }
    if (p1.code != p2.code) {
      return false
    }
    if (p1.attributes != p2.attributes) {
      return false
    }
    if (p1.name != p2.name) {
      return false
    }
    if (p1.price != p2.price) {
      return false
    }
    if (p1.taxRate != p2.taxRate) {
      return false
    }
    if (p1.discount != p2.discount) {
      return false
    }
    if (p1.comment != p2.comment) {
      return false
    }
    if (multi_date_switch.isChecked) {
      if (p1.deadLine != p2.deadLine || p1.customerRequestDeadLine != p2.customerRequestDeadLine) {
        return false
      }
    }
    return true
  }

  private fun initUI() {
    // Sets the strike-through on the old total. This replaces all paint flags with just that one.
    old_should_pay.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

    customer_name.text = mOrderDetail.customerName

    // Invoice type 1 turns the switch on; a null invoice or any other type leaves it off.
    invoice_switch.isChecked = mOrderDetail.invoice?.invoiceType == 1

    if (mOrderDetail.payCondition != null) {
      mWorker.payConditionId = mOrderDetail.payCondition?.id
      pay_condition_text.text = mOrderDetail.payCondition?.name
    } else {
      pay_condition_text.text = "无"
    }

    if (SystemConfigHelper.needInvoice) {
      // The stored multi-date flag is applied only when SystemConfigHelper.needInvoice is true;
      // otherwise the switch is forced off.
      multi_date_switch.isChecked = mOrderDetail.hasMoreDeadLine == 1
    } else {
      multi_date_switch.isChecked = false
    }

    if (SystemConfigHelper.inputCustomerOrderNumber) {
      item_customer_order_number.visibility = View.VISIBLE
      customer_order_number_text.text = mWorker.customerOrderNumber
    } else {
      item_customer_order_number.visibility = View.GONE
    }

    // 销售人员
    contact.text = mOrderDetail.salesStaffName ?: ""

    dead_line.text = mOrderDetail.deadLine ?: ""

    if (SystemConfigHelper.inputCustomerRequestDeadLine) {
      item_need_dead_line.visibility = View.VISIBLE
      need_dead_line.text = mOrderDetail.customerRequestDeadLine ?: ""
    } else {
      item_need_dead_line.visibility = View.GONE
    }

    // When modifying the promised date is not allowed, the row ignores taps, and its arrow is made
    // INVISIBLE so the row keeps its layout.
    if (SystemConfigHelper.allowModifyPromiseDeadLine) {
      item_dead_line.isClickable = true
      dead_line_arrow.visibility = View.VISIBLE
    } else {
      item_dead_line.isClickable = false
      dead_line_arrow.visibility = View.INVISIBLE
    }

    receive.text = mOrderDetail.customerAddressInfo?.address
    receive_contact.text = "${mOrderDetail.customerAddressInfo?.receivePeople}" +
        "  ${mOrderDetail.customerAddressInfo?.contact}"

    special_price_edit.setText(formatDecimal(mOrderDetail.specialPrice, 2))
        // Toggling the special price switch updates the worker flag, shows or hides the input,
        // then recalculates the totals.
        special_price_switch.setOnCheckedChangeListener { buttonView, isChecked ->
          if (isChecked) {
            special_edit_layout.visibility = View.VISIBLE
            mWorker.hasSpecialPrice = true
          } else {
            special_edit_layout.visibility = View.GONE
            mWorker.hasSpecialPrice = false
          }
          updateTotalPrice()
        }
        special_price_edit.addTextChangedListener(object : TextWatcher {
          override fun afterTextChanged(s: Editable?) {
            if (special_price_edit.text.isNullOrBlank()) {
              mWorker.specialPrice = BigDecimal.ZERO
            } else {
              mWorker.specialPrice = BigDecimal.valueOf(special_price_edit.text.toString().toDoubleOrNull() ?: 0.0)
            }
            if (SystemConfigHelper.multiCurrency) {
              CurrencyHelper.setCurrencyMoneyTextView(this@ModifyOrderActivity, mWorker.specialPrice, mOrderDetail.currency, should_pay)
            } else {
              should_pay.text = "￥" + mWorker.specialPrice.ncFormatMoney()
            }
          }

          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
          }

          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          }

        })

        if (SystemConfigHelper.multiCurrency) {
          currency_type.visibility = View.VISIBLE
          currency_type1.visibility = View.VISIBLE
          CurrencyHelper.setCurrencyDescTextView(this@ModifyOrderActivity, mOrderDetail.currency, currency_type)
          CurrencyHelper.setCurrencyDescTextView(this@ModifyOrderActivity, mOrderDetail.currency, currency_type1)

          multi_currency_layout.visibility = View.VISIBLE
          // For CNY the rate row is hidden and the invoice switch can be tapped. For any other
          // currency the rate is fetched for display and the invoice switch is locked.
          if (mOrderDetail.currency == CURRENCY_TYPE_CNY) {
            rate_layout.visibility = View.GONE
            invoice_switch.isClickable = true
          } else {
            rate_layout.visibility = View.VISIBLE
            CurrencyHelper.getMultiCurrency(this@ModifyOrderActivity, mOrderDetail.currency) {
              rate_edit.setText(formatDecimal(it?.rate, 2))
            }
            invoice_switch.isClickable = false
          }
        } else {
          currency_type.visibility = View.GONE
          currency_type1.visibility = View.GONE
          multi_currency_layout.visibility = View.GONE
        }

        // Product rows are added before extra-price rows, so both share products_container in that
        // order.
        initProducts(mWorker.products)
        initExtraPrice(mWorker.extraPrices)
  }

  private fun initProducts(products: List<OrderDetailProductEntity>?) {
    if (products.isNullOrEmpty()) return

    // Each tax-rate entry applies to products that match on both rootItemId and quantity. Its tax
    // rate replaces the product's (null becomes zero), and if it has a priceMap, the price is
    // looked up by the order currency's string form. A missing key sets the price to null.
    if (mWorker.productPriceTaxRate?.isNotEmpty() == true) {
      mWorker.productPriceTaxRate?.forEach { rate ->
        products.forEach {
          if (rate.rootItemId == it.rootItemId && rate.quantity == it.quantity) {
            it.taxRate = rate.taxRate ?: BigDecimal.ZERO
            if (rate.priceMap?.isNotEmpty() == true) {
              it.price = rate.priceMap?.get(mOrderDetail.currency.toString())
            }
          }
        }
      }

    }

    products.forEach {
      val item = EditOrderProductView(this)
      // A null order status is passed as 0.
      item.setData(mOrderDetail.orderStatus ?: 0, mOrderDetail.currency,
              multi_date_switch.isChecked,
              mOrderDetail.deadLine,
              mOrderDetail.customerRequestDeadLine,
              mOrderDetail.customerId,
              it)
      products_container.addView(item)
    }
  }

  private fun initExtraPrice(extraPrices: List<OrderExtraPriceEntity>?) {
    if (extraPrices.isNullOrEmpty()) return
    extraPrices.forEach {
      val close = EditOrderExtraPriceView(this)
      close.setData(it)
      products_container.addView(close)
      // Editing an extra charge's price recalculates the totals.
      close.onPriceChangedListener = { updateTotalPrice() }
      close.onCloseListener = ExtraPriceCloseListener(this, close, it)
    }
  }

  fun updateTotalPrice() {
    // The worker computes the strings: total is the pre-special amount and price is the amount
    // payable. The old total is shown only when hasSpecial is true.
    mWorker.updateTotalPrice { total, price, hasSpecial ->
      old_should_pay.run {
        if (hasSpecial) {
          visibility = View.VISIBLE
        } else {
          visibility = View.GONE
        }
        text = total
      }
      should_pay.text = price
      if (mWorker.hasSpecialPrice) {
        special_edit_layout.visibility = View.VISIBLE
        // setChecked triggers the switch listener only when the value changes, so the
        // updateTotalPrice call that listener makes does not call itself again. The setText below
        // also fires the TextWatcher, which rewrites the payable text from the special price.
        special_price_switch.isChecked = true
        special_price_edit.setText("${mWorker.specialPrice.ncFormatDecimal()}")
      } else {
        should_pay.paint?.apply {
          // Clears only the strike-through bit and keeps the other paint flags.
          flags = flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
      }
    }
  }

  private fun postData() {
    // Taken again from the edit box at submit time; text that does not parse gives 0. A blank or
    // bad rate gives 1.0.
    mWorker.specialPrice = BigDecimal.valueOf(special_price_edit.text.toString().toDoubleOrNull() ?: 0.0)
    mWorker.exchangedRate = BigDecimal.valueOf(rate_edit.text.toString().toDoubleOrNull() ?: 1.0)
    // The progress dialog is dismissed in the callback whether the call succeeds or fails. On
    // failure the worker's message is shown and the screen stays open.
    ProgressDialog.show(this)
    mWorker.modifyOrder { success, msg ->
      ProgressDialog.dismiss()
      if (success) {
        showToast(this, "修改成功")
        setResult(Activity.RESULT_OK)
        finish()
      } else {
        showToast(this, msg)
      }
    }
  }

  companion object {
    /**
     * Callers should start this screen with this intent so that onCreate finds the "orderDetail"
     * extra it requires.
     */
    fun newIntent(context: Context, orderDetail: OrderDetailEntity): Intent {
      return Intent(context, ModifyOrderActivity::class.java).apply {
        putExtra("orderDetail", orderDetail)
      }
    }
  }
}
