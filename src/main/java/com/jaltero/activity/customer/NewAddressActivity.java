/*
 * Provides a screen that either creates a customer address or edits an existing one, chosen by
 * whether the launching intent carries an "address" parcelable. onCreate reads the intent, fills
 * the fields in edit mode and wires the calling-code spinner. Tapping the region row opens a
 * picker activity, and its result replaces the region ids and the region text. Saving from the
 * menu validates the form and then sends an update request (by address id) or an add request (by
 * customer id). The region ids and mCallingCode are fields that these steps share and that go
 * unchanged into the request.
 */
package com.jaltero.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatSpinner;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.api.ApiManager;
import com.jaltero.api.ResultObserver;
import com.jaltero.api.RxSchedulers;
import com.jaltero.bean.OrderAddress;
import com.jaltero.newcore.c2.R;
import com.jaltero.util.ToastUtil;

import io.reactivex.disposables.Disposable;

public class NewAddressActivity extends BaseViewActivity {

    @BindView(com.jaltero.newcore.R.id.addr_label_edit) EditText mAddrLabelEdit;
    @BindView(com.jaltero.newcore.R.id.city_text) TextView         mCityText;
    @BindView(com.jaltero.newcore.R.id.addr_full_edit) EditText mAddrEdit;
    @BindView(com.jaltero.newcore.R.id.calling_code_spinner) AppCompatSpinner mCallingCodeSpinner;

    @BindView(com.jaltero.newcore.R.id.contact_edit) EditText mContactEdit;
    @BindView(com.jaltero.newcore.R.id.receiver_edit) EditText         mReceiverEdit;
    private Long    mCustomerId;
    /**
     * Default matches spinner position 0 in the listener below, so an untouched spinner still
     * sends "86".
     */
    private String  mCallingCode = "86";
    /**
     * The four region ids stay null until edit-mode prefill or a picker result sets them, and they
     * are sent as they are.
     */
    private Integer mCityId;
    private Integer mCountryId;
    private Integer mDistrictId;
    private Integer mProvinceId;

    /**
     * Matched in onActivityResult so that only the picker's result updates the region.
     */
    private static final int CITY_PICK_REQUEST = 1;

    /**
     * Non-null means edit mode, which picks the title, the prefill and the update call instead of
     * the add call.
     */
    private OrderAddress mAddress;

    @OnClick(com.jaltero.newcore.R.id.item_city)
    void onCityClick() {
        Intent intent = new Intent(this, ProvinceCityPickActivity.class);
        startActivityForResult(intent, CITY_PICK_REQUEST);
    }

    @Override protected View onAppendView() {
        // ButterKnife binds against this inflated view rather than the activity, so the @BindView
        // fields only become usable once this has run.
        View view = getLayoutInflater().inflate(com.jaltero.newcore.R.layout.view_new_address, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 marks a missing extra and becomes null, so the add request then receives a null
        // customer id.
        mCustomerId = getIntent().getLongExtra("customerId", 0L);
        if (mCustomerId == 0L) {
            mCustomerId = null;
        }
        mAddress = getIntent().getParcelableExtra("address");

        if (mAddress == null) {
            getSupportActionBar().setTitle(com.jaltero.newcore.R.string.new_address);
        } else {
            getSupportActionBar().setTitle(com.jaltero.newcore.R.string.edit_address);
            mAddrLabelEdit.setText(mAddress.getLabel());
            mAddrEdit.setText(mAddress.getAddress());
            mReceiverEdit.setText(mAddress.getContacts());
            mContactEdit.setText(mAddress.getMobile());

            // Names are joined with no separator, in country, province, city, district order; only
            // present parts count, so for a country "X" and city "Y" the text is "XY" and the
            // province and district ids stay null.
            StringBuilder builder = new StringBuilder();
            if (mAddress.getCountry() != null) {
                builder.append(mAddress.getCountry().getName());
                this.mCountryId = mAddress.getCountry().getId();
            }
            if (mAddress.getProvince() != null) {
                builder.append(mAddress.getProvince().getName());
                this.mProvinceId = mAddress.getProvince().getId();
            }
            if (mAddress.getCity() != null) {
                builder.append(mAddress.getCity().getName());
                this.mCityId = mAddress.getCity().getId();
            }
            if (mAddress.getDistrict() != null) {
                builder.append(mAddress.getDistrict().getName());
                this.mDistrictId = mAddress.getDistrict().getId();
            }
            mCityText.setText(builder.toString());

            // getCalling_code() is dereferenced here and must not be null; a code other than these
            // three leaves the spinner at its current selection. The positions match the
            // listener's switch below.
            if (mAddress.getCalling_code().equals("86")) {
                mCallingCodeSpinner.setSelection(0);
            } else if (mAddress.getCalling_code().equals("49")) {
                mCallingCodeSpinner.setSelection(1);
            } else if (mAddress.getCalling_code().equals("00")) {
                mCallingCodeSpinner.setSelection(2);
            }
        }

        // Positions 0 to 2 map to the same three codes used in the prefill; any other position
        // leaves mCallingCode as it was.
        mCallingCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        mCallingCode = "86";
                        break;
                    case 1:
                        mCallingCode = "49";
                        break;
                    case 2:
                        mCallingCode = "00";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request is ignored and keeps the previous region.
        if (requestCode == CITY_PICK_REQUEST && resultCode == RESULT_OK) {
            // Missing extras fall back to 1 for the country and 0 for the rest, so after a
            // successful pick none of the ids are null.
            mCountryId = data.getIntExtra("countryId", 1);
            mProvinceId = data.getIntExtra("provinceId", 0);
            mCityId = data.getIntExtra("cityId", 0);
            mDistrictId = data.getIntExtra("districtId", 0);
            String address = data.getStringExtra("address");
            mCityText.setText(address);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jaltero.newcore.R.menu.menu_new_address, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Any other item skips this block and still reports the event as handled.
        if (id == com.jaltero.newcore.R.id.save) {
            // On failed validation a toast is shown and no request or progress dialog starts.
            if (!checkInput()) {
                ToastUtil.show(this, getString(com.jaltero.newcore.R.string.full_info_toast));

                return true;
            }
            // Each callback below hides this dialog, on success and on failure alike.
            showProgressDialog();
            // Edit mode updates the existing record by its id; the null argument holds the same
            // position in both the update and the add call.
            if (mAddress != null) {
                ApiManager.INSTANCE.getApiService(this)
                    .updateCustomerAddress(mAddress.getId(), this.mAddrLabelEdit.getText().toString(), this.mAddrEdit.getText().toString(),
                        this.mReceiverEdit.getText().toString(), this.mContactEdit.getText().toString(), null, this.mCountryId,
                        this.mProvinceId, this.mCityId, this.mDistrictId, mCallingCode)
                    .compose(RxSchedulers.INSTANCE.io_main())
                    .subscribe(new ResultObserver<Object>() {
                        @Override public void onSubscribe(Disposable d) {
                            // The subscription is kept in the inherited mRequestDisposables
                            // collection.
                            mRequestDisposables.add(d);
                        }

                        @Override protected void onSuccess(Object t) {
                            hideProgressDialog();
                            // The result is set before finish so the launching screen receives
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }

                        // The screen stays open with the typed values so that the user can retry.
                        @Override protected void onFailed(int code, String message) {
                            hideProgressDialog();
                            ToastUtil.show(NewAddressActivity.this, message);
                        }
                    });
            } else {
                // Create mode sends mCustomerId, which is null when the intent held no id or held
                // 0.
                ApiManager.INSTANCE.getApiService(this)
                    .addCustomerAddress(mCustomerId, this.mAddrLabelEdit.getText().toString(), this.mAddrEdit.getText().toString(),
                        this.mReceiverEdit.getText().toString(), this.mContactEdit.getText().toString(), null, this.mCountryId,
                        this.mProvinceId, this.mCityId, this.mDistrictId, mCallingCode)
                    .compose(RxSchedulers.INSTANCE.io_main())
                    .subscribe(new ResultObserver<Object>() {
                        @Override public void onSubscribe(Disposable d) {
                            mRequestDisposables.add(d);
                        }

                        @Override protected void onSuccess(Object t) {
                            hideProgressDialog();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override protected void onFailed(int code, String message) {
                            hideProgressDialog();
                            ToastUtil.show(NewAddressActivity.this, message);
                        }
                    });
            }

        }

        return true;
    }

    /**
     * Only the contact and the receiver are required; the label, the full address and the region
     * are not checked. A string of spaces counts as filled, because isEmpty checks only the
     * length.
     */
    private boolean checkInput() {
        String contact = this.mContactEdit.getText().toString();
        String receiver = this.mReceiverEdit.getText().toString();
        if (contact.isEmpty() || receiver.isEmpty()) {
            return false;
        }
        return true;
    }
}
