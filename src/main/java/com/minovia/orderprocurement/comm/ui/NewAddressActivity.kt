/*
 * Provides a single screen for both creating a new delivery address and editing an existing one,
 * depending on whether an AddressModel arrives in the launching intent. Free-text fields are read
 * when the save menu item is pressed. The area IDs come back from AreaPickActivity through
 * onActivityResult, and the calling code comes from a spinner. Save calls addAddress or
 * modifyAddress on AddressViewModel and shows a progress dialog until the response arrives. A
 * successful save finishes the screen with RESULT_OK; a failed one leaves it open and shows the
 * returned message as a toast.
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
import android.view.View
import android.widget.AdapterView
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.AddressModel
import com.minovia.orderprocurement.comm.viewmodel.AddressViewModel
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.opt_activity_new_address.*

class NewAddressActivity : AppCompatActivity() {

    // onActivityResult only handles results carrying this request code, which is the one used to
    // launch AreaPickActivity.
    private val SELECT_AREA_REQUSET = 1
    // ViewModelProviders scopes the ViewModel to this activity, and the lazy delegate defers the
    // lookup until first use, after the activity exists.
    private val mViewModel: AddressViewModel by lazy {
        ViewModelProviders.of(this).get(AddressViewModel::class.java)
    }

    // The four area IDs are assigned only in onActivityResult, so they stay null until an area is
    // picked, and they are sent as they are on save.
    private var mCountryId: Long? = null
    private var mProvinceId: Long? = null
    private var mCityId: Long? = null
    private var mDistrictId: Long? = null
    // Starts as "86", the code mapped to spinner position 0, so it matches the spinner's first row
    // before the user selects anything.
    private var mCallingCode: String? = "86"

    // A non-null value means edit mode. It also decides which ViewModel call the save makes.
    private var mAddressModel: AddressModel? = null

    companion object {
        /**
         * The address extra is added only when one is given, so leaving it out opens the screen in
         * add mode. The customerId is written even when null.
         */
        fun newIntent(context: Context, customerId: Long?, address: AddressModel? = null): Intent {
            val intent = Intent(context, NewAddressActivity::class.java)
            intent.putExtra("customerId", customerId)
            address?.let {
                intent.putExtra("mAddress", address)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_activity_new_address)
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        spinnerCallCode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // These position-to-code pairs are reversed in initAddress, so both places must change
            // together. A position above 2 keeps the previous code.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> mCallingCode = "86"
                    1 -> mCallingCode = "49"
                    2 -> mCallingCode = "00"
                }
            }
        }

        mAddressModel = intent.getParcelableExtra<AddressModel>("mAddress")
        if (mAddressModel == null) {
            supportActionBar?.title = "新增地址"
        } else {
            supportActionBar?.title = "编辑地址"
            // The spinner listener is already installed at this point, so the setSelection call
            // inside initAddress also updates mCallingCode.
            initAddress(mAddressModel!!)
        }

        btnCityItem.setOnClickListener {
            startActivityForResult(
                    AreaPickActivity.newIntent(this),
                    SELECT_AREA_REQUSET)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.opt_menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.save) {
            ProgressDialog.show(this)
            if (mAddressModel == null) {
                // A nullable Long can only be stored as a Serializable extra, so it is read back
                // the same way, and a null customerId comes back as null.
                mViewModel.addAddress(intent.getSerializableExtra("customerId") as Long?,
                        etAddressLabel.text.toString(),
                        etAddress.text.toString(),
                        etReceiver.text.toString(),
                        etMobilePhone.text.toString(),
                        mCountryId,
                        mProvinceId,
                        mCityId,
                        mDistrictId,
                        mCallingCode)
                        .subscribe(Consumer {
                            // The dialog is dismissed before branching, so both the success path
                            // and the failure path close it.
                            ProgressDialog.dismiss()
                            if (it.success) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                showToast(this, it.msg)
                            }
                        })
                        .autoDisposable(this)
            } else {
                // This path matches the add path except that it sends the existing address id
                // instead of the customer id.
                mViewModel.modifyAddress(mAddressModel?.id,
                        etAddressLabel.text.toString(),
                        etAddress.text.toString(),
                        etReceiver.text.toString(),
                        etMobilePhone.text.toString(),
                        mCountryId,
                        mProvinceId,
                        mCityId,
                        mDistrictId,
                        mCallingCode)
                        .subscribe(Consumer {
                            ProgressDialog.dismiss()
                            if (it.success) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                showToast(this, it.msg)
                            }
                        })
                        .autoDisposable(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_AREA_REQUSET && resultCode == Activity.RESULT_OK) {
            // The callback replaces all four IDs and the displayed area name together.
            AreaPickActivity.onResult(data) { countryId, provinceId, cityId, districtId, name ->
                mCountryId = countryId
                mProvinceId = provinceId
                mCityId = cityId
                mDistrictId = districtId
                tvCity.text = name
            }
        }
    }

    private fun initAddress(address: AddressModel) {
        etAddressLabel.setText(address.label)
        etAddress.setText(address.address)
        etReceiver.setText(address.contacts)
        etMobilePhone.setText(address.mobile)
        // The area names are joined with no separator; for example, the names "A" and "B" display
        // as "AB".
        tvCity.text = StringBuilder().apply {
            append(address.country?.name)
            append(address.province?.name)
            append(address.city?.name)
            append(address.district?.name)
        }.toString()
        // Any code other than these three leaves the spinner, and so mCallingCode, at its current
        // value.
        when (address.calling_code) {
            "86" -> spinnerCallCode.setSelection(0)
            "49" -> spinnerCallCode.setSelection(1)
            "00" -> spinnerCallCode.setSelection(2)
        }
    }
}
