/*
 * Shows the products stored in one warehouse bin, loaded through InventoryLocationViewModel and
 * listed with a SimpleRecyclerAdapter. onCreate reads the bin id from the intent and wires
 * pull-to-refresh, then initData registers one result callback before asking for the first load.
 * Every later getLocationDetail call (refresh, retry, return from a child screen) feeds that same
 * callback, which fills the list and the toolbar title. Tapping a row opens a product inventory
 * fragment, and the menu opens the move or in/out screen for the bin, reloading when it returns.
 */
package com.jaltero.inventory.manage.ui

import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.ncui.extensions.setImage
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.viewmodel.InventoryLocationViewModel
import com.jaltero.ncbase.utils.ncFormatAttributes
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.attrbubbleview.AttrBubbleView
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.activity_inventory_location_info.*
import java.math.BigDecimal

@Route(path = "/inventory/InventoryLocationInfoActivity")
class InventoryLocationInfoActivity : AppCompatActivity() {

  private val mViewModel: InventoryLocationViewModel by lazy {
    ViewModelProviders.of(this).get(InventoryLocationViewModel::class.java)
  }

  /**
   * Declared nullable, but getIntExtra below stores 0 rather than null when the extra is absent.
   */
  private var mWarehouseBinId: Int? = null
  /**
   * Request code shared by both menu launches; onActivityResult reloads on it.
   */
  private val REFRESH = 1

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_inventory_location_info)
    setSupportActionBar(toolbar)
    toolbar.setNavigationOnClickListener {
      finish()
    }

    // A missing extra yields 0, which is passed to the view model unchanged.
    mWarehouseBinId = intent.getIntExtra("warehouseBinId", 0)

    nc_list_view.setAdapter(mAdapter)

    nc_list_view.setOnRefresh {
      mViewModel.getLocationDetail(mWarehouseBinId)
    }

    initData(mWarehouseBinId)
  }

  private fun initData(binId: Int?) {
    // The callback stops the refresh spinner on both success and failure.
    mViewModel.subscribe {
      nc_list_view.endRefreshing()
      if (it.success) {
        supportActionBar?.title = mViewModel.warehouseName
        loading_page.dismiss()
        // Clearing first makes a reload replace the rows instead of appending to them.
        mAdapter.clear()
        mAdapter.addAll(it.data)
      } else {
        // The retry action reloads the same bin id this method was given.
        loading_page.fail(it.msg) {
          mViewModel.getLocationDetail(binId)
        }
        showToast(this, it.msg)
      }
    }
    mViewModel.getLocationDetail(binId)
  }

  /**
   * A property initializer, so the adapter exists before onCreate attaches it; its click lambdas
   * reach supportFragmentManager only when tapped.
   */
  private val mAdapter: SimpleRecyclerAdapter<InventoryLocationViewModel.InventoryProductUI> =
    SimpleRecyclerAdapter.Builder<InventoryLocationViewModel.InventoryProductUI>(R.layout.item_inventory_location_detail)
      .onInitView { adapter, itemView, getItemValue ->
        itemView.setOnClickListener {
          // The item is read at click time, so a recycled row opens the item currently bound to
          // it; a null item does nothing.
          getItemValue()?.let {
            val fragment = ProductInventoryInfoFragment()
            fragment.setData(it.product)
            fragment.show(supportFragmentManager, fragment.tag)
          }
        }
        itemView.findViewById<ImageView>(R.id.viewAttrsDetail).setOnClickListener {
          getItemValue()?.let {
            val pop = AttrBubbleView(itemView.context)
            pop.show(itemView.findViewById<ImageView>(R.id.viewAttrsDetail), it.product.attributes)
          }
        }
        val cbCheck = itemView.findViewById<NCCheckBox>(R.id.cbCheck)
        cbCheck.visibility = View.GONE
      }
      .onBindView { itemView, position, itemValue ->
        val product = itemValue.product

        itemView.findViewById<ImageView>(R.id.image).setImage(product.imageUrl)
        itemView.findViewById<TextView>(R.id.nameLabel).text = "${product.itemCode} | ${product.itemName}"
        // The badLabel is shown only when some unqualified quantity exists.
        if (product.unqualifiedQty > 0) {
          itemView.findViewById<TextView>(R.id.badLabel).visibility = View.VISIBLE
        } else {
          itemView.findViewById<TextView>(R.id.badLabel).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.productAttr).text = ncFormatAttributes(product.attributes)
        if (product.attributes.isEmpty()) {
          itemView.findViewById<ImageView>(R.id.viewAttrsDetail).visibility = View.GONE
        } else {
          itemView.findViewById<ImageView>(R.id.viewAttrsDetail).visibility = View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.productCategory).text = product.categoryName
        var tvUnitName = product.unitName
        val unit = product.inventoryUnit
        // With an inventory unit whose id is positive, the unit label shows that unit's name, and
        // a second quantity is shown from the unit's totals followed by the product's unitName.
        if (unit != null && unit.unitId > 0) {
          tvUnitName = unit.unitName
          itemView.findViewById<ImageView>(R.id.unitSwitchIv).visibility = View.VISIBLE
          itemView.findViewById<TextView>(R.id.unitQuantity).visibility = View.VISIBLE
          // Qualified plus unqualified are summed as BigDecimal before formatting, e.g. 2 and 1
          // give 3.
          itemView.findViewById<TextView>(R.id.unitQuantity).text = "${ncFormatDecimal(BigDecimal.valueOf(unit.qualifiedQty).add(BigDecimal.valueOf(unit.unqualifiedQty)))}${product.unitName}"
        } else {
          itemView.findViewById<ImageView>(R.id.unitSwitchIv).visibility = View.GONE
          itemView.findViewById<TextView>(R.id.unitQuantity).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.tvUnitName).text = tvUnitName
        // The main quantity is qualified plus unqualified for the product itself.
        itemView.findViewById<TextView>(R.id.productQuantity).text = ncFormatDecimal(BigDecimal.valueOf(product.qualifiedQty).add(BigDecimal.valueOf(product.unqualifiedQty)))
      }
      .build()

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_inventory_location_detail, menu)
    return true
  }

  /**
   * Both items pass the toolbar title (the warehouse name once a load succeeded, otherwise empty),
   * the bin id and REFRESH.
   */
  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    // last argument is the operation type: 0 for moving, 1 for in/out
    when (item?.itemId) {
      R.id.moveInventory -> {
        startActivityForResult(InventoryLocationDetailSelectActivity.newIntent(this, supportActionBar?.title?.toString()
            ?: "", mWarehouseBinId, 0), REFRESH)
      }
      R.id.inOutInventory -> {
        startActivityForResult(InventoryLocationDetailSelectActivity.newIntent(this, supportActionBar?.title?.toString()
            ?: "", mWarehouseBinId, 1), REFRESH)
      }
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The bin reloads whatever the result code, including a cancelled child screen.
    if (requestCode == REFRESH) {
      mViewModel.getLocationDetail(mWarehouseBinId)
    }
  }
}
