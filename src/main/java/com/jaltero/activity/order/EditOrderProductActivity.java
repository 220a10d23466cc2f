/*
 * Lets the user edit one cart product's price, tax rate, discount and quantity, and returns the
 * edited product to the caller. onCreate reads the product, currency and order status from the
 * launching Intent, fills the inputs and attaches watchers. updateNoTaxPrice and updateTaxPrice
 * keep the tax-inclusive and tax-exclusive prices in step, and totalPrice recomputes the line
 * total from the tax-inclusive box and the quantity. The switch button toggles which price box is
 * editable and moves the matching watcher with it, so only one direction of conversion runs at a
 * time. Save copies the inputs back into the product and finishes with RESULT_OK.
 */
package com.jaltero.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaltero.AppConstants;
import com.jaltero.ConstantsKt;
import com.jaltero.activity.BaseViewActivity;
import com.jaltero.api.ApiManager;
import com.jaltero.api.ResultObserver;
import com.jaltero.api.RxSchedulers;
import com.jaltero.bean.CartProduct;
import com.jaltero.bean.MultiCurrency;
import com.jaltero.bean.ParamObj;
import com.jaltero.bean.SystemConfig;
import com.jaltero.helper.MultiCurrencyHelper;
import com.jaltero.helper.SystemConfigHelper;
import com.jaltero.modules.order.entities.ProductPriceAndTaxrate;
import com.jaltero.newcore.R;
import com.jaltero.util.DataFormatUtil;
import com.jaltero.util.EditUtil;
import com.jaltero.util.ToastUtil;
import com.jaltero.widgets.NumberLayout;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EditOrderProductActivity extends BaseViewActivity {

    @BindView(R.id.name_text)
    TextView mNameText;

    @BindView(R.id.currency_type)
    TextView mCurrencyType;

    @BindView(R.id.currency_type1)
    TextView mCurrencyType1;

    @BindView(R.id.currency_type2)
    TextView mCurrencyType2;

    @BindView(R.id.unit)
    TextView mUnit;

    @BindView(R.id.tax_price_edit)
    EditText mTaxPriceEdit;

    @BindView(R.id.no_tax_price_edit)
    EditText mNoTaxPriceEdit;

    @BindView(R.id.number_layout)
    NumberLayout mNumberLayout;

    @BindView(R.id.number_text)
    TextView mNumberText;

    @BindView(R.id.rate_edit)
    EditText mRateEdit;

    @BindView(R.id.discount_edit)
    EditText mDiscountEdit;

    @BindView(R.id.total_rate_price)
    TextView mTotalPriceText;

    @BindView(R.id.tax_price_text)
    TextView mTaxPriceText;

    @BindView(R.id.no_tax_price_text)
    TextView mNoTaxPriceText;

    @BindView(R.id.tax_currency_type)
    TextView mTaxCurrencyType;

    @BindView(R.id.no_tax_currency_type)
    TextView mNoTaxCurrencyType;

    @BindView(R.id.switch_edit)
    View switchEditView;

    /**
     * Customer id from the launching Intent; 0 when the extra is absent.
     */
    private long mSelectCustomerId;
    /**
     * Currency of the order. When null, every currency label is hidden and plain money formatting
     * is used instead of MultiCurrencyHelper.
     */
    private MultiCurrency mMultiCurrency;

    /**
     * Order status from the Intent. The value 5, together with the verify-finished-order setting,
     * makes the quantity read-only and keeps save from overwriting it.
     */
    private int mOrderStatus;

    /**
     * The product being edited. It is changed in place and sent back as the "product" extra on
     * save.
     */
    private CartProduct mProduct;

    // 0: the tax-inclusive price is edited, 1: the tax-exclusive price is edited
    private int mTaxEditMode = 0;

    /**
     * Set only by loadSystemConfig's success callback.
     */
    private SystemConfig mSystemConfig;

    /**
     * Inflates the editing form and binds the annotated view fields to it; those fields stay null
     * until this bind has run.
     */
    @Override
    protected View onAppendView() {
        View contentView = getLayoutInflater().inflate(R.layout.view_order_edit_product, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("编辑");

        // Missing int and long extras fall back to 0. The product extra is required, because its
        // getters are called right below.
        mOrderStatus = getIntent().getIntExtra("orderStatus", 0);
        mMultiCurrency = getIntent().getParcelableExtra("multiCurrency");
        mProduct = getIntent().getParcelableExtra("product");
        mSelectCustomerId = getIntent().getLongExtra("mSelectCustomerId", 0);

        mNameText.setText(mProduct.getCode() + "  " + mProduct.getName());
        mUnit.setText("（" + mProduct.getUnit() + "）");

        EditUtil.decimalLimit(mRateEdit, R.id.rate_edit, 2);
        EditUtil.decimalLimit(mDiscountEdit, R.id.discount_edit, 2);

        // stripTrailingZeros followed by toPlainString shows a stored 13.00 as "13".
        mRateEdit.setText(mProduct.getTax_rate().stripTrailingZeros().toPlainString());
        // A negative discount stands for no discount and leaves the box empty. Save writes -1 back
        // when the box is empty, so the two sides round-trip.
        if (mProduct.getDiscount().doubleValue() < 0)
            mDiscountEdit.setText("");
        else
            mDiscountEdit.setText(DataFormatUtil.formatNumber(mProduct.getDiscount()));
        // The price goes through double, so 12.5 shows as "12.5" and a whole 12 as "12.0". The
        // cursor is placed after the last character.
        String price = String.valueOf(mProduct.getPrice().doubleValue());
        mTaxPriceEdit.setText(price);
        mTaxPriceEdit.setSelection(price.length());
        mTaxPriceEdit.setFilters(AppConstants.priceInputFilters());

        // Added after the initial rate text is set, so setup does not fire it. A rate above 100 is
        // rejected with a toast and the box is cleared, which fires this watcher again. A valid
        // rate always derives the tax-exclusive price from the tax-inclusive one, in either edit
        // mode.
        mRateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (DataFormatUtil.formatByString(mRateEdit.getText().toString()) > 100) {
                    ToastUtil.show(EditOrderProductActivity.this.getBaseContext(), "税率不能大于100");
                    mRateEdit.setText("");
                } else
                    updateNoTaxPrice();

            }

        });

        // Only validates: a discount over 100 is cleared with a toast. The discount does not enter
        // the displayed prices or the total.
        mDiscountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (DataFormatUtil.formatByString(mDiscountEdit.getText().toString()) > 100) {
                    ToastUtil.show(EditOrderProductActivity.this.getBaseContext(), "折扣率不能大于100");
                    mDiscountEdit.setText("");
                }

            }

        });


        // With a currency, the labels show its getEngDesc text and sign, and the tax-inclusive
        // text is formatted by MultiCurrencyHelper to 6 decimals. Without one, all five currency
        // labels are hidden.
        if (mMultiCurrency != null) {
            mCurrencyType.setText(mMultiCurrency.getEngDesc());
            mCurrencyType1.setText("(" + mMultiCurrency.getEngDesc() + " " + mMultiCurrency.getSign() + ")");
            mCurrencyType2.setText("(" + mMultiCurrency.getEngDesc() + " " + mMultiCurrency.getSign() + ")");
            mTaxCurrencyType.setText(mMultiCurrency.getEngDesc());
            mNoTaxCurrencyType.setText(mMultiCurrency.getEngDesc());
            mTaxPriceText.setText(MultiCurrencyHelper.getInstance(this).
                    getMultiCurrencyMoney(mMultiCurrency.getId(), mProduct.getPrice(), 6));
        } else {
            mCurrencyType.setVisibility(View.GONE);
            mCurrencyType1.setVisibility(View.GONE);
            mCurrencyType2.setVisibility(View.GONE);

            mTaxCurrencyType.setVisibility(View.GONE);
            mNoTaxCurrencyType.setVisibility(View.GONE);
            mTaxPriceText.setText(DataFormatUtil.formatSpecialMoney(mProduct.getPrice()));
        }

        // Fills the tax-exclusive text and box from the initial price and rate. For example, price
        // 113 at rate 13 gives 113 / 1.13 = 100.000000 in the box.
        updateNoTaxPrice();

        // Attached only after the initial text and conversion, so setup does not trigger it. In
        // mode 0 this is the only price watcher, so updateNoTaxPrice's write to the tax-exclusive
        // box cannot call back into it.
        mTaxPriceEdit.addTextChangedListener(mTaxPriceEditWatcher);


        // When finished orders are verified and the status is 5, the quantity is shown as text
        // formatted to the configured quantity length instead of the stepper.
        if (SystemConfigHelper.INSTANCE.getVerifyFinishedOrder() && mOrderStatus == 5) {
            mNumberLayout.setVisibility(View.GONE);
            mNumberText.setVisibility(View.VISIBLE);
            mNumberText.setText(ConstantsKt.formatDecimal(mProduct.getNumber(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()));
        } else {
            mNumberLayout.setVisibility(View.VISIBLE);
            mNumberText.setVisibility(View.GONE);
        }
        // The stepper gets its limit and the product's quantity even when hidden, because
        // totalPrice reads the quantity from it.
        mNumberLayout.setDecimalLimit(
                SystemConfigHelper.INSTANCE.getLengthOfQuantity()

        );
        mNumberLayout.setNumber(mProduct.getNumber().doubleValue());
        totalPrice();
        // Each quantity change recomputes the total.
        mNumberLayout.setOnNumberChangedListener(new NumberLayout.OnNumberChangedListener() {
            @Override
            public void onNumberChanged(double number) {
                if (mMultiCurrency != null) {
                    int currencyId = mMultiCurrency.getId();
                }
                totalPrice();
            }
        });
        // When price edits are forbidden, both price boxes and the switch are hidden and only the
        // formatted texts remain, so typing can never trigger either price watcher.
        if (SystemConfigHelper.INSTANCE.getForbiddenModifyPrice()) {
            mTaxPriceEdit.setVisibility(View.GONE);
            mNoTaxPriceEdit.setVisibility(View.GONE);
            mTaxPriceText.setVisibility(View.VISIBLE);
            mNoTaxPriceText.setVisibility(View.VISIBLE);
            switchEditView.setVisibility(View.GONE);
        }

    }

    /**
     * Mode 0 to 1 hides the tax-inclusive box, detaches its watcher, and shows the tax-exclusive
     * box with its own watcher; mode 1 to 0 reverses this. Only one price watcher is attached at a
     * time. With both attached, each update's write to the other box would call back into the
     * first update and keep looping.
     */
    @OnClick(R.id.switch_edit)
    void onSwitchEditClick() {
        if (mTaxEditMode == 0) {

            mTaxEditMode = 1;
            mTaxCurrencyType.setVisibility(View.VISIBLE);
            mCurrencyType1.setVisibility(View.GONE);
            mTaxPriceEdit.setVisibility(View.GONE);
            mTaxPriceEdit.removeTextChangedListener(mTaxPriceEditWatcher);

            mTaxPriceText.setVisibility(View.VISIBLE);
            mNoTaxPriceEdit.setVisibility(View.VISIBLE);
            mNoTaxPriceEdit.addTextChangedListener(mNoTaxPriceEditWatcher);

            mCurrencyType2.setVisibility(View.VISIBLE);
            mNoTaxCurrencyType.setVisibility(View.GONE);
            mNoTaxPriceText.setVisibility(View.GONE);

        } else {

            mTaxEditMode = 0;
            mTaxPriceEdit.setVisibility(View.VISIBLE);
            mCurrencyType1.setVisibility(View.VISIBLE);
            mTaxCurrencyType.setVisibility(View.GONE);
            mTaxPriceText.setVisibility(View.GONE);
            mTaxPriceEdit.addTextChangedListener(mTaxPriceEditWatcher);

            mNoTaxPriceEdit.setVisibility(View.GONE);
            mNoTaxPriceEdit.removeTextChangedListener(mNoTaxPriceEditWatcher);

            mCurrencyType2.setVisibility(View.GONE);
            mNoTaxCurrencyType.setVisibility(View.VISIBLE);
            mNoTaxPriceText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Attached while the mode is 0: typing a tax-inclusive price derives the tax-exclusive price
     * and the total.
     */
    private TextWatcher mTaxPriceEditWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNoTaxPrice();
            totalPrice();
        }

    };

    /**
     * Attached while the mode is 1: typing a tax-exclusive price derives the tax-inclusive price,
     * then the total, which is always taken from the tax-inclusive box.
     */
    private TextWatcher mNoTaxPriceEditWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateTaxPrice();
            totalPrice();
        }

    };

    /**
     * Divides the tax-inclusive price by 1 + rate/100, treating empty boxes as 0; for example, 226
     * at rate 13 gives 200. It refreshes both display texts, then writes the result to the
     * tax-exclusive box at 6 decimals, rounding half up.
     */
    private void updateNoTaxPrice() {

        double taxPrice = 0;
        if (!mTaxPriceEdit.getText().toString().isEmpty()) {

            taxPrice = Double.valueOf(mTaxPriceEdit.getText().toString());
        }

        double rate = 0;
        if (!mRateEdit.getText().toString().isEmpty()) {

            rate = Double.valueOf(mRateEdit.getText().toString());
        }

        double noTaxPrice = taxPrice / (1 + rate / 100);

        if (mMultiCurrency != null) {
            mNoTaxPriceText.setText(MultiCurrencyHelper.getInstance(this).
                    getMultiCurrencyMoney(mMultiCurrency.getId(), BigDecimal.valueOf(noTaxPrice), 6));
            mTaxPriceText.setText(MultiCurrencyHelper.getInstance(this).
                    getMultiCurrencyMoney(mMultiCurrency.getId(), BigDecimal.valueOf(taxPrice), 6));
        } else {
            mNoTaxPriceText.setText(DataFormatUtil.formatSpecialMoney(noTaxPrice));
            mTaxPriceText.setText(DataFormatUtil.formatSpecialMoney(taxPrice));
        }

        // This write fires a watcher only in mode 1. There updateTaxPrice recomputes the
        // tax-inclusive box from this rounded value.
        mNoTaxPriceEdit.setText(BigDecimal.valueOf(noTaxPrice).setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    /**
     * The inverse of updateNoTaxPrice: multiplies the tax-exclusive price by 1 + rate/100, so 100
     * at rate 13 gives 113. Text in the tax-exclusive box that cannot be parsed counts as 0.
     */
    private void updateTaxPrice() {

        double noTaxPrice = 0;
        if (!mNoTaxPriceEdit.getText().toString().isEmpty()) {

            try {
                noTaxPrice = Double.valueOf(mNoTaxPriceEdit.getText().toString());
            } catch (NumberFormatException e) {
                noTaxPrice = 0;
            }
        }

        double rate = 0;
        if (!mRateEdit.getText().toString().isEmpty()) {

            rate = Double.valueOf(mRateEdit.getText().toString());
        }

        double taxPrice = noTaxPrice * (1 + rate / 100);

        if (mMultiCurrency != null) {
            mTaxPriceText.setText(MultiCurrencyHelper.getInstance(this).
                    getMultiCurrencyMoney(mMultiCurrency.getId(), BigDecimal.valueOf(taxPrice), 6));
            mNoTaxPriceText.setText(MultiCurrencyHelper.getInstance(this).
                    getMultiCurrencyMoney(mMultiCurrency.getId(), BigDecimal.valueOf(noTaxPrice), 6));
        } else {
            mTaxPriceText.setText(DataFormatUtil.formatSpecialMoney(taxPrice));
            mNoTaxPriceText.setText(DataFormatUtil.formatSpecialMoney(noTaxPrice));
        }

        // In mode 1 the tax-inclusive box has no watcher, so this write does not echo back. Save
        // reads the price from this box in either mode.
        mTaxPriceEdit.setText(BigDecimal.valueOf(taxPrice).setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    /**
     * The total is the tax-inclusive box times the stepper quantity, for example 113 × 2 = 226;
     * the discount is not applied. With a currency, its sign is prefixed to the formatted amount.
     */
    private void totalPrice() {
        double price = DataFormatUtil.formatByString(mTaxPriceEdit.getText().toString()) * mNumberLayout.getNumber();
        if (mMultiCurrency != null)
            mTotalPriceText.setText(mMultiCurrency.getSign() + DataFormatUtil.formatMoneyText(price));
        else
            mTotalPriceText.setText(DataFormatUtil.formatMoney(price));
    }


    /**
     * Shows the single confirm item, retitled, which doOptionItemSelect handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        menu.findItem(R.id.confirm).setTitle("保存");
        return true;
    }

    /**
     * On confirm, reads the boxes back into the product. An empty price or rate becomes 0, and an
     * empty discount becomes -1, which onCreate shows as an empty box the next time.
     */
    @Override
    protected void doOptionItemSelect(MenuItem item) {
        super.doOptionItemSelect(item);
        if (item.getItemId() == R.id.confirm) {

            double price = 0;
            if (!mTaxPriceEdit.getText().toString().isEmpty()) {

                price = Double.valueOf(mTaxPriceEdit.getText().toString());
            }

            double discount = -1;
            if (!mDiscountEdit.getText().toString().isEmpty()) {

                discount = Double.valueOf(mDiscountEdit.getText().toString());
            }

            double rate = 0;
            if (!mRateEdit.getText().toString().isEmpty()) {

                rate = Double.valueOf(mRateEdit.getText().toString());
            }


            mProduct.setPrice(BigDecimal.valueOf(price));
            // Same condition as the read-only quantity display in onCreate, so a hidden stepper
            // never overwrites the stored quantity.
            if (mOrderStatus == 5 && SystemConfigHelper.INSTANCE.getVerifyFinishedOrder())
                ;
            else
                mProduct.setNumber(BigDecimal.valueOf(mNumberLayout.getNumber()));
            mProduct.setDiscount(BigDecimal.valueOf(discount));
            mProduct.setTax_rate(BigDecimal.valueOf(rate));

            // The caller receives the edited product as the "product" extra with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("product", mProduct);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Fetches the system config through RxSchedulers' io_main transformer and keeps a progress
     * dialog up until success or failure. The subscription is added to mRequestDisposables.
     */
    private void loadSystemConfig() {
        showProgressDialog();
        ApiManager.INSTANCE.getApiService(this)
                .systemConfig()
                .compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new ResultObserver<SystemConfig>() {
                    @Override
                    protected void onSuccess(SystemConfig systemConfig) {
                        mSystemConfig = systemConfig;


                        // Mirrors the quantity display in onCreate. Here the flag comes from the
                        // response, with 1 meaning on, instead of from SystemConfigHelper.
                        if (mSystemConfig.getVerify_finished_order() == 1 && mOrderStatus == 5) {
                            mNumberLayout.setVisibility(View.GONE);
                            mNumberText.setVisibility(View.VISIBLE);
                            mNumberText.setText(ConstantsKt.formatDecimal(mProduct.getNumber(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()));
                        } else {
                            mNumberLayout.setVisibility(View.VISIBLE);
                            mNumberText.setVisibility(View.GONE);
                            mNumberLayout.setDecimalLimit(
                                    SystemConfigHelper.INSTANCE.getLengthOfQuantity()

                            );
                            mNumberLayout.setNumber(mProduct.getNumber().doubleValue());
                        }


                        hideProgressDialog();

                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        hideProgressDialog();

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mRequestDisposables.add(d);
                    }
                });
    }

    /**
     * Requests the price and tax rate of one product for a customer, currency and quantity. It
     * returns false without any request when customerId or product is null. Otherwise it returns
     * true as soon as the request starts, before any result arrives.
     */
    private boolean getProductsPriceLis(Long customerId, int currency, CartProduct product, double quantity) {
        if (customerId != null && product != null) {
            showProgressDialog();
            List<ParamObj> paramObjs = new ArrayList<>();
            ParamObj paramObj = new ParamObj();
            paramObj.rootItemId = product.getItem_id();
            paramObj.quantity = new BigDecimal(quantity);
            paramObjs.add(paramObj);
            Gson gson = new Gson();
            // The item id and quantity travel as a one-element JSON list, URL-encoded as UTF-8, in
            // a single query value.
            String itemQuantityList = gson.toJson(paramObjs);
            try {
                itemQuantityList = URLEncoder.encode(itemQuantityList, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ApiManager.INSTANCE.getApiService(this)
                    .getProductsPriceList(currency, itemQuantityList, customerId)
                    .compose(RxSchedulers.INSTANCE.io_main())
                    .subscribe(new ResultObserver<List<ProductPriceAndTaxrate>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        protected void onSuccess(List<ProductPriceAndTaxrate> productPriceAndTaxrates) {
                            hideProgressDialog();
                            setPriceAndtax(productPriceAndTaxrates, currency, quantity);
                        }

                        @Override
                        protected void onFailed(int code, String message) {
                            hideProgressDialog();
                            ToastUtil.show(getBaseContext(), message);
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Applies only the first entry, and only when its item id matches the edited product and its
     * quantity equals the requested one. BigDecimal.equals also compares scale, and quantity 2 is
     * written here as "2.0", so a response of 2.00 does not match.
     */
    private void setPriceAndtax(List<ProductPriceAndTaxrate> priceAndTaxrates, int currency, double quantity) {
        if (priceAndTaxrates != null && priceAndTaxrates.size() > 0) {
            ProductPriceAndTaxrate productPriceAndTaxrate = priceAndTaxrates.get(0);
            if (productPriceAndTaxrate.getRootItemId().equals(mProduct.getItem_id()) &&
                    productPriceAndTaxrate.getQuantity().equals(new BigDecimal("" + quantity))) {
                if (productPriceAndTaxrate.getPriceMap() != null) {
                    // The price for the currency, looked up by the id's decimal string, goes to
                    // whichever tax-inclusive view is visible. Writing the box fires its watcher
                    // if one is attached.
                    if (mTaxPriceEdit.getVisibility() == View.VISIBLE) {
                        mTaxPriceEdit.setText("" + productPriceAndTaxrate.getPriceMap().get("" + currency).doubleValue());
                    } else if (mTaxPriceText.getVisibility() == View.VISIBLE) {
                        mTaxPriceText.setText("" + productPriceAndTaxrate.getPriceMap().get("" + currency).doubleValue());
                    }
                }

                // Setting the rate fires the rate watcher, which re-derives the tax-exclusive
                // price.
                mRateEdit.setText("" + productPriceAndTaxrate.getTaxRate());
            }

        }
    }
}
