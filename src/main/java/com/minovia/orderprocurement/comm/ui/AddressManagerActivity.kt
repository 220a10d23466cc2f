/*
 * Shows a customer's addresses as a single-select list where the user can add, edit, delete and
 * pick one address to return. newIntent stores the customer and preselected ids, which onCreate
 * copies into mSelectId and the view model's customerId. initData registers one result handler and
 * then requests the list; each later reload, whether from pull-to-refresh, a delete, a retry or a
 * returning editor, goes back through that handler. The confirm menu item returns the chosen
 * AddressModel under "mAddress", and callers read it back with onResult.
 */
package com.minovia.orderprocurement.comm.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.AddressModel
import com.minovia.orderprocurement.comm.viewmodel.AddressViewModel
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.adapters.SimpleCheckableAdapter
import com.jaltero.ncui.base.NCRadioButton
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import kotlinx.android.synthetic.main.opt_activity_address_manager.*

class AddressManagerActivity : AppCompatActivity() {
    // Request code shared by the add and edit screens, so either one returning RESULT_OK reloads
    // the list.
    internal val ADD_ADDRESS_REQUEST = 1
    internal var mSelectId: Long = -1
    internal val mViewModel: AddressViewModel by lazy {
        ViewModelProviders.of(this)[AddressViewModel::class.java]
    }

    internal val mAdapter: SimpleCheckableAdapter<AddressModel> by lazy {
        SimpleCheckableAdapter.Builder<AddressModel>(R.layout.opt_item_address_manager)
          .setSingleSelect(true)
          .onBindView { itemView, i, itemValue ->
              //添加数据
              itemView.findViewById<NCRadioButton>(R.id.rbItem).isEnabled = false
              // Each row's radio state comes from the adapter's checked flag, not from anything
              // the user can tap on the button itself.
              itemView.findViewById<NCRadioButton>(R.id.rbItem).isChecked = itemValue.isChecked
              itemView.findViewById<TextView>(R.id.tvCustomerName).text = "${itemValue.data.contacts} ${itemValue.data.phone}"
              // Region names are joined with no separator, and a null region level adds nothing,
              // so an address with no country or province begins with its city name.
              itemView.findViewById<TextView>(R.id.tvAddressName).text = "${itemValue.data.country?.name ?: ""}${itemValue.data.province?.name ?: ""}${itemValue.data.city?.name ?: ""}${itemValue.data.district?.name ?: ""}${itemValue.data.address}"
              itemView.findViewById<LinearLayout>(R.id.btnDelete).setOnClickListener {
                  val context = itemView.context
                  ProgressDialog.show(context)
                  // On success the whole list is requested again instead of one row being removed,
                  // so the handler in initData redraws the list.
                  mViewModel.deleteAddress(itemValue.data.id).subscribe {
                      ProgressDialog.dismiss()
                      if (it.success) {
                          mViewModel.getAddressList()
                          context.showToast("删除成功")
                      } else {
                          context.showToast(it.msg)
                      }
                  }.autoDisposable(this)
              }

              itemView.findViewById<LinearLayout>(R.id.btnEdit).setOnClickListener {
                  // Editing passes no customer id and the existing address, unlike adding, which
                  // passes the customer id and no address.
                  startActivityForResult(NewAddressActivity.newIntent(this, null, itemValue.data), ADD_ADDRESS_REQUEST)
              }
          }.build()
    }

    companion object {
        fun newIntent(context: Context, customerId: Long?, selectId: Long? = null): Intent {
            return Intent(context, AddressManagerActivity::class.java).apply {
                putExtra("selectId", selectId)
                putExtra("customerId", customerId)
            }
        }

        fun onResult(data: Intent, result: (mAddress: AddressModel) -> Unit) {
            // Expects an intent built by the confirm branch of onOptionsItemSelected, which sets
            // "mAddress".
            val mAddress: AddressModel = data.getParcelableExtra("mAddress")
            result(mAddress)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_address_manager)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        // A missing extra yields 0, which the check in initData treats as nothing to preselect.
        mSelectId = intent.getLongExtra("selectId", 0)
        mViewModel.customerId = intent.getSerializableExtra("customerId") as Long?
        ncListView.setOnRefresh {
            mViewModel.getAddressList()
        }

        ncListView.setAdapter(mAdapter)

        btnAdd.setOnClickListener {
            startActivityForResult(NewAddressActivity.newIntent(this, mViewModel.customerId, null), ADD_ADDRESS_REQUEST)
        }
        initData()
    }

    private fun initData() {
        mViewModel.subscribe {
            // The refresh indicator is stopped for both successful and failed responses.
            ncListView.endRefreshing()
            if (it.success) {
                loadingPage.dismiss()
                // Clearing first makes each response replace the rows, so repeated reloads never
                // stack up duplicates.
                mAdapter.clear()
                mAdapter.addAll(it.data)
                var selectIndex = -1
                if (mSelectId > 0) {
                    // The last row whose id matches wins; for example, with mSelectId 7 and the
                    // third row's id 7, selectIndex becomes 2.
                    it.data?.forEachIndexed { index, addressModel ->
                        if (addressModel.id == mSelectId) {
                            selectIndex = index
                        }
                    }
                }
                if (selectIndex >= 0) {
                    mAdapter.selectIndex = arrayListOf(selectIndex)
                }
            } else {
                // The failure page offers a retry that sends the same request again.
                loadingPage.fail(it.msg) {
                    mViewModel.getAddressList()
                }
                showToast(it.msg)
            }
        }
        // The handler is registered before the first request is made.
        mViewModel.getAddressList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_ADDRESS_REQUEST && resultCode == Activity.RESULT_OK) {
            // The indicator started here is stopped by endRefreshing when the reload's result
            // arrives.
            ncListView.beginRefreshing()
            mViewModel.getAddressList()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.opt_menu_confirm, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.confirm) {
            val selectedAddressList = mAdapter.selectItems
            // With nothing selected the screen stays open and only a toast is shown.
            if (selectedAddressList.isEmpty()) {
                showToast("请选择一个地址")
            } else {
                val intent = Intent()
                // Single-select mode means index 0 is the only chosen address.
                intent.putExtra("mAddress", selectedAddressList[0])
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
