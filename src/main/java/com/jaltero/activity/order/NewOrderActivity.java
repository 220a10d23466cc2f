/*
 * Builds and submits a new sales order from one screen: the user picks a customer, then adds
 * product lines, dates, address, payment terms, currency, extra charges, attachments and an
 * approval flow. Most choices come back through onActivityResult, which updates fields and calls
 * initProductContainer; that method redraws every product row and calls updateTotalPrice. After a
 * customer or currency change, or when a line's quantity changes, getProductsPriceLis asks the
 * server for prices. The reply is kept in productPriceAndTaxrates until the next redraw applies it
 * to the lines and clears it. On submit, commitOrder checks for repeated lines and then hands off
 * to postData, which validates the form, builds a CreateOrderParam and posts it.
 */
package com.jaltero.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaltero.AppConstants;
import com.jaltero.ConstantsKt;
import com.jaltero.activity.BaseViewActivity;
import com.jaltero.activity.EditTextActivity;
import com.minovia.orderprocurement.comm.model.AddressModel;
import com.minovia.orderprocurement.comm.ui.AddressManagerActivity;
import com.jaltero.activity.customer.AttachInfoActivity;
import com.jaltero.activity.customer.CustomerCommentActivity;
import com.jaltero.activity.customer.OrderAddProductActivity;
import com.jaltero.api.ApiConstants;
import com.jaltero.api.ApiManager;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.api.ResultObserver;
import com.jaltero.bean.AttachInfo;
import com.jaltero.bean.AttachItem;
import com.jaltero.bean.CartProduct;
import com.jaltero.bean.CustomerItem;
import com.jaltero.bean.ExtraPrice;
import com.jaltero.bean.ItemNameId;
import com.jaltero.bean.MultiCurrency;
import com.jaltero.bean.OrderAddress;
import com.jaltero.bean.ParamObj;
import com.jaltero.bean.Staff;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.helper.CurrencyHelperKt;
import com.jaltero.helper.MultiCurrencyHelper;
import com.jaltero.helper.SystemConfigHelper;
import com.jaltero.modules.order.PayConditionActivity;
import com.jaltero.modules.order.ReviewFlowListActivity;
import com.jaltero.modules.order.entities.ApprovalProcesses;
import com.jaltero.modules.order.entities.CreateOrderParam;
import com.jaltero.modules.order.entities.ProductPriceAndTaxrate;
import com.jaltero.modules.order.entities.ReviewFlowBean;
import com.jaltero.modules.order.entities.SaleUnitBean;
import com.jaltero.modules.order.widgets.OrderStaffDialog;
import com.jaltero.ncbase.network.ResponseObserver;
import com.jaltero.ncbase.network.RxSchedulers;
import com.jaltero.ncbase.utils.FormatUtilKt;
import com.jaltero.ncui.base.NCCheckBox;
import com.jaltero.newcore.R;
import com.jaltero.util.DataFormatUtil;
import com.jaltero.util.EditUtil;
import com.jaltero.util.ImageUtil;
import com.jaltero.util.ToastUtil;
import com.jaltero.widgets.NumberLayout;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 新建订单Activity
 *
 */
public class NewOrderActivity extends BaseViewActivity {
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the returning screens
     * apart only by these values, so each one must stay distinct.
     */
    private static final int SELECT_CUSTOMER_REQUEST = 1;
    private static final int EDIT_PRODUCT_REQUEST = 2;
    private static final int COMMENT_REQUEST = 3;
    private static final int ADD_PRODUCT_REQUEST = 7;
    private static final int ADDRESS_REQUEST = 6;
    private static final int ATTACH_INFO_REQUEST = 8;
    private static final int SELECT_CURRENCY = 9;
    private static final int SELECT_PAY_CONDITION_REQUEST = 10;
    private static final int CUSTOM_ORDER_NUMBER_REQUEST = 11;
    private static final int CUSTOMER_ORDER_NUMBER_REQUEST = 12;
    private static final int REVIEW_FLOW_REQUEST = 13;     //审批流程Activity请求Code
    /**
     * Null until a customer is chosen. While it is null, checkStatus keeps the add and commit
     * actions disabled and getProductsPriceLis sends no request.
     */
    private Long mSelectCustomerId;

    /**
     * Stays null until onCreateOptionsMenu runs, so checkStatus checks it before enabling or
     * disabling it.
     */
    private MenuItem mCommitMenuItem;

    @BindView(R.id.add_product_btn)
    Button mAddProductBtn;

    @BindView(R.id.scan_add_product_btn)
    Button mScanAddProductBtn;

    @BindView(R.id.add_extra_price_btn)
    Button mAddExtraPriceBtn;

    @BindView(R.id.customer_name)
    TextView mCustomerName;
    @BindView(R.id.contact)
    TextView mContact;
    private Long mContactId;
    @BindView(R.id.pay_condition_text)
    TextView mPayConditionText;
    /**
     * Sent as payConditionId. It is filled from the customer's default terms in
     * afterSelectedCustomer and replaced by a pick from PayConditionActivity.
     */
    private Long payConditionId = null;

    @BindView(R.id.remark_text)
    TextView mRemarkText;
    /**
     * Order-level remark from CustomerCommentActivity. It is passed back to that screen for
     * editing and posted as the order comment.
     */
    private String mComment;

    @BindView(R.id.dead_line_text)
    TextView mDeadLineText;
    /**
     * Header delivery date in yyyy-MM-dd form. postData requires it unless the per-line date
     * switch is on, and setData copies it into any line that has no date of its own.
     */
    private String mDeadLine;
    @BindView(R.id.need_dead_line_text)
    TextView mNeedDeadLineText;
    /**
     * Header customer-requested date, also yyyy-MM-dd. It is handled like mDeadLine but is never
     * required.
     */
    private String mCustomerRequestDeadLine;

    @BindView(R.id.dead_line_arrow)
    View mDeadLineArrow;

    @BindView(R.id.multi_date_switch)
    Switch mMultiDateSwitch;

    @BindView(R.id.receive_contact)
    TextView mReceiveContact;
    @BindView(R.id.receive_address_text)
    TextView mReceiveAddressText;

    /**
     * The order lines, in display order. Lines for the same item are told apart by copyId, which
     * addProducts assigns and the edit result matches on.
     */
    private List<CartProduct> mProducts = new ArrayList<>();
    /**
     * Attachment descriptors sent with the order. They are rebuilt from mAttachItems each time the
     * attachment screen returns.
     */
    private List<AttachInfo> mAttachList = new ArrayList<>();
    /**
     * Id of the chosen delivery address. It is set either from the customer's default address or
     * from the address manager's result.
     */
    private Long mAddressId;
    /**
     * The raw attachment items returned by AttachInfoActivity. They are handed back to that screen
     * so earlier picks can be edited.
     */
    private List<AttachItem> mAttachItems;

    @BindView(R.id.invoice_switch)
    Switch mInvoiceSwitch;
    @BindView(R.id.invoice_label)
    TextView mInvoiceLabel;

    @BindView(R.id.products_container)
    LinearLayout mProductsContainer;

    @BindView(R.id.shouldTotalPrice)
    TextView mShouldTotalPrice;

    @BindView(R.id.empty_text)
    View mEmptyText;
    @BindView(R.id.shouldPay_view)
    View mShouldPayView;
    @BindView(R.id.extra_price_container)
    LinearLayout mExtraPriceContainer;
    /**
     * Holds one entry for each extra-charge row that is in mExtraPriceContainer. Both are always
     * changed together, so totals and posting can read prices straight from this list.
     */
    private List<ExtraPriceView> mExtraPriceViews = new ArrayList<>();
    @BindView(R.id.old_shouldPay)
    TextView mOldShouldPay;

    @BindView(R.id.multi_currency_layout)
    View mMultiCurrencyLayout;
    @BindView(R.id.currency_type)
    TextView mCurrencyType;

    @BindView(R.id.currency_type1)
    TextView mCurrencyType1;


    @BindView(R.id.rate_edit)
    EditText mRateEdit;

    @BindView(R.id.rate_edit_layout)
    View mRateEditLayout;

    @BindView(R.id.need_dead_line_view)
    View mNeedDeadLineView;

    /**
     * Currency used for display and posting. onCreate starts it as renminbi with a rate of 1;
     * afterwards it changes only when a customer's currency or a currency pick comes in.
     */
    private MultiCurrency mSelectMultiCurrency;

    @BindView(R.id.custom_number_text)
    TextView customNumberText;

    @BindView(R.id.item_custom_number)
    View itemCustomNumber;

    @BindView(R.id.item_customer_order_number)
    View mItemCustomerOrderNumber;

    @BindView(R.id.special_switch)
    Switch mSpecialPriceSwitch;

    @BindView(R.id.special_edit_layout)
    View mSpecialEditLayout;

    @BindView(R.id.special_price_edit)
    EditText mSpecialPriceEdit;

    @BindView(R.id.customer_order_number_text)
    TextView mCustomerOrderNumberText;

    @BindView(R.id.item_dead_line)
    View mItemDeadLine;

    @BindView(R.id.tvReviewName)
    TextView mTvReviewName;

    @BindView(R.id.rlReviewFlow)
    View rlReviewFlow;

    /**
     * Approval flow sent as approvalProcessId. loadDefaultFlow fills it, the flow list can replace
     * it, and freeCustomer clears it for free accounts.
     */
    private ReviewFlowBean reviewFlowBean;    //选中的审批流程

    /**
     * Line remarks keyed by item id, so lines that share an item id share one entry. Each line's
     * own comment is also written straight onto its CartProduct.
     */
    private Map<String, String> mCommentMap = new HashMap<>();
    /**
     * Own order number, needed before commit only when the custom-order-number setting is on.
     */
    private String orderNumber = null;
    private String customerOrderNumber = null;
    /**
     * Sales staff of the chosen customer. The contact picker opens only once this list is
     * non-null.
     */
    private List<Staff> mSalesStaffs = null;
    /**
     * Holds whichever request subscribed last, out of order creation, price lookup and address
     * loading. onDestroy disposes only that one.
     */
    private Disposable mRequestDisposable;
    /**
     * Server prices waiting to be applied. initProductContainer copies them onto matching lines
     * once and then sets this back to null.
     */
    private List<ProductPriceAndTaxrate> productPriceAndTaxrates;

    /**
     * Shared by the free and paid create-order calls. Success closes the screen with RESULT_OK,
     * and failure keeps it open so the user can retry.
     */
    private ResultObserver callback = new ResultObserver() {
        @Override
        public void onSubscribe(Disposable d) {
            mRequestDisposable = d;
        }

        @Override
        protected void onSuccess(Object data) {
            // The progress dialog was opened by postData after its checks passed, so both outcomes
            // must hide it.
            hideProgressDialog();
            ToastUtil.show(getBaseContext(), getString(R.string.order_commit_success));
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        protected void onFailed(int code, String msg) {
            hideProgressDialog();
            ToastUtil.show(getBaseContext(), msg);
        }
    };

    /**
     * Opens a text editor for the customer's own order number, prefilled with any earlier entry.
     */
    @OnClick(R.id.item_customer_order_number)
    void onItemCustomerOrderNumberClick() {
        Intent intent = new Intent(this, EditTextActivity.class);
        if (customerOrderNumber != null) {
            intent.putExtra("text", customerOrderNumber);
        }
        intent.putExtra("title", "客户订单号");
        startActivityForResult(intent, CUSTOMER_ORDER_NUMBER_REQUEST);
    }

    /**
     * Opens a text editor for this order's number, prefilled when one was already entered.
     */
    @OnClick(R.id.item_custom_number)
    void onCustomNumberClick() {
        Intent intent = new Intent(this, EditTextActivity.class);
        if (orderNumber != null) {
            intent.putExtra("text", orderNumber);
        }
        intent.putExtra("title", "订单编号");
        startActivityForResult(intent, CUSTOM_ORDER_NUMBER_REQUEST);
    }

    /**
     * Passes the current currency id so the picker can mark it as selected.
     */
    @OnClick(R.id.containerCurrencyType)
    void onCurrencyTypeClick() {
        Intent intent = new Intent(this, CurrencyTypeActivity.class);
        if (mSelectMultiCurrency != null) {
            intent.putExtra("selectId", mSelectMultiCurrency.getId());
        }
        startActivityForResult(intent, SELECT_CURRENCY);
    }

    /**
     * Passes the current customer id, which may be null, along with client type 1 to the customer
     * list.
     */
    @OnClick(R.id.select_customer)
    void onSelectCustomer() {
        Intent intent = new Intent(this, CustomersActivity.class);
        intent.putExtra("customerId", mSelectCustomerId);
        intent.putExtra("clientType", 1);
        startActivityForResult(intent, SELECT_CUSTOMER_REQUEST);
    }

    /**
     * Hands the current terms id, possibly null, to the picker so it can show the current choice.
     */
    @OnClick(R.id.pay_condition_layout)
    void onPayConditionClick() {
        startActivityForResult(PayConditionActivity.Companion.newIntent(this, payConditionId), SELECT_PAY_CONDITION_REQUEST);
    }

    /**
     * Starts product selection for the chosen customer. The picked lines come back under
     * ADD_PRODUCT_REQUEST and are merged by addProducts.
     */
    @OnClick(R.id.add_product_btn)
    void onAddProductClick() {
        Intent intent = new Intent(this, OrderAddProductActivity.class);
        List<String> selectProductIds = new ArrayList<>();
        for (CartProduct product : mProducts) {
            selectProductIds.add(product.getItem_id());
        }
        intent.putExtra("customerId", mSelectCustomerId);
        intent.putExtra("clientType", 1);
        intent.putExtra("from", "order");
        startActivityForResult(intent, ADD_PRODUCT_REQUEST);
    }

    /**
     * Scanning reuses ADD_PRODUCT_REQUEST, so scanned products are merged into mProducts exactly
     * like picked ones.
     */
    @OnClick(R.id.scan_add_product_btn)
    void onQrCodeClick() {
        Intent intent = new Intent(this, ScanAddProductActivity.class);
        intent.putExtra("customerId", mSelectCustomerId);
        intent.putExtra("orderType", 1);
        intent.putExtra("clientType", 1);
        startActivityForResult(intent, ADD_PRODUCT_REQUEST);
    }

    @OnClick(R.id.add_extra_price_btn)
    void onAddExtraPriceClick() {
        addExtraPrice();
    }

    /**
     * Picks the sales contact for the order. It needs a customer, and the staff list has to have
     * arrived first.
     */
    @OnClick(R.id.contact_layout)
    void onContactClick() {
        if (mSelectCustomerId == null) {
            ToastUtil.show(this, "请选择客户");
            return;
        }
        // Nothing opens when mSalesStaffs is still null, for example just after a free account's
        // customer request has failed.
        if (mSalesStaffs != null) {
            new OrderStaffDialog().show(this, mSelectCustomerId, mContactId, new OrderStaffDialog.OnSelectStaffListener() {
                @Override
                public void onSelectStaff(Staff staff) {
                    if (staff != null) {
                        // The chosen staff id is what postData sends as salesStaffId, in place of
                        // the logged-in user that onCreate set.
                        mContactId = staff.getId();
                        mContact.setText(staff.getName());
                    }
                }
            });
        }
    }

    /**
     * Sends the current remark so the editor opens with it filled in.
     */
    @OnClick(R.id.remark_layout)
    void onRemarkClick() {
        Intent intent = new Intent(this, CustomerCommentActivity.class);
        intent.putExtra("comment", mComment);
        startActivityForResult(intent, COMMENT_REQUEST);
    }

    /**
     * Shows a date picker that starts on today and sets the header delivery date.
     */
    @OnClick(R.id.item_dead_line)
    void onDeadLineClick() {
        Calendar c = Calendar.getInstance();
        //直接创建一个DatePickerDialog对话框实例，并将它显示出来
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                //处理点击确定按钮之后的操作（获取选中的日期）
                Calendar c = Calendar.getInstance();
                // DatePicker and Calendar both count months from zero, so the month passes through
                // without adjustment.
                c.set(year, month, dayOfMonth);
                // Stored as yyyy-MM-dd. This is both the text shown and the value posted.
                mDeadLine = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                mDeadLineText.setText(mDeadLine);
            }
        },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Same flow as the delivery date, but fills the header customer-requested date.
     */
    @OnClick(R.id.need_dead_line_view)
    void onNeedDeadLineClick() {
        Calendar c = Calendar.getInstance();
        //直接创建一个DatePickerDialog对话框实例，并将它显示出来
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                //处理点击确定按钮之后的操作（获取选中的日期）
                Calendar c = Calendar.getInstance();
                c.set(year, month, dayOfMonth);
                mCustomerRequestDeadLine = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                mNeedDeadLineText.setText(mCustomerRequestDeadLine);
            }
        },
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The address manager gets the customer id and the current address id, and returns the chosen
     * AddressModel under "mAddress".
     */
    @OnClick(R.id.receive_address_layout)
    void onReceiveClick() {
        Intent intent = AddressManagerActivity.Companion.newIntent(this, mSelectCustomerId, mAddressId);
        startActivityForResult(intent, ADDRESS_REQUEST);
    }



    /**
     * Opens the attachment editor and passes along any items already attached.
     */
    @OnClick(R.id.attach_info_layout)
    void onAttachClick(){
        Intent intent = new Intent(this, AttachInfoActivity.class);
        // mAttachItems comes from getParcelableArrayListExtra, which returns an ArrayList, so this
        // cast holds.
        if(mAttachItems != null && mAttachItems.size() > 0){
            intent.putParcelableArrayListExtra("attachItems", (ArrayList<? extends Parcelable>) mAttachItems);
        }
        startActivityForResult(intent, ATTACH_INFO_REQUEST);
    }

    /**
     * Switching to per-line dates hides the header date rows. The redraw then lets each
     * ProductView show or hide its own date fields.
     */
    @OnCheckedChanged(R.id.multi_date_switch)
    void onMultiDateChanged(boolean isChecked){
        if(isChecked){
            mItemDeadLine.setVisibility(View.GONE);
            mNeedDeadLineView.setVisibility(View.GONE);
        }else{
            mItemDeadLine.setVisibility(View.VISIBLE);
            mNeedDeadLineView.setVisibility(View.VISIBLE);
        }
        // A redraw is needed because setData decides whether each line shows its date rows by
        // reading this switch.
        initProductContainer(false);
    }

    /**
     * Opens the approval-flow list, passing the current process id (or null) and type 1.
     */
    @OnClick(R.id.rlReviewFlow)
    void onSelectReviewFlow() {
        Long processIdLong = null;
        if (reviewFlowBean != null) {
            // getId() is widened to long so it fits the nullable Long extra.
            processIdLong = (long) reviewFlowBean.getSourceData().getId();
        }
        startActivityForResult(ReviewFlowListActivity.Companion.newIntent(this, processIdLong, 1), REVIEW_FLOW_REQUEST);
    }

    /**
     * Formats an amount with the current currency sign. These overloads default to 2 decimal
     * places.
     */
    private String getMultiCurrencyMoney(double price) {
        return getMultiCurrencyMoney(BigDecimal.valueOf(price));
    }

    private String getMultiCurrencyMoney(BigDecimal price) {
        return getMultiCurrencyMoney(price, 2);
    }

    private String getMultiCurrencyMoney(double price, int digit) {
        return getMultiCurrencyMoney(BigDecimal.valueOf(price), digit);
    }

    /**
     * Falls back to a zero amount for null. Example: a sign of "$" with null gives "$0.00", and
     * with no currency at all it gives "￥0.00".
     */
    private String getMultiCurrencyMoney(BigDecimal price, int digit) {
        if (price == null) {
            if (mSelectMultiCurrency != null) {
                return mSelectMultiCurrency.getSign() + "0.00";
            }
            return "￥0.00";
        }
        // With a currency chosen, the result is its sign plus ncFormatMoney. Example: sign "$",
        // 1234.5 and digit 2 give "$" followed by the library's formatting of 1234.5.
        if (mSelectMultiCurrency != null) {
            return mSelectMultiCurrency.getSign() + FormatUtilKt.ncFormatMoney(price, digit);
        }
        // Without a currency, falls back to the platform's Chinese-locale currency format, with at
        // most digit decimals.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        format.setMaximumFractionDigits(digit);
        return format.format(price);
    }

    @Override
    protected View onAppendView() {
        View view = getLayoutInflater().inflate(R.layout.view_supplier_new_order, null);
        ButterKnife.bind(this, view);
        // Fetches the default approval flow in the background. The view is returned at once and
        // the flow name fills in when the reply arrives.
        loadDefaultFlow();
        return view;
    }

    /**
     * Loads the approval processes of type 1 and selects the one marked isDefault == 1. Failures
     * are ignored, which leaves no flow chosen.
     */
    private void loadDefaultFlow() {
        ApiManager.INSTANCE.getApiService(this).getApprovalRocesses(1).compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new ResponseObserver<List<ApprovalProcesses>>() {
                    @Override
                    protected void onSuccess(List<ApprovalProcesses> data) {
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                // Every entry marked as default overwrites reviewFlowBean, so when
                                // there are several, the last one in the list wins.
                                if (data.get(i).isDefault() == 1) {
                                    reviewFlowBean = new ReviewFlowBean(data.get(i), true);
                                    mTvReviewName.setText(reviewFlowBean.getSourceData().getName());
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailed(int i, String s) {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });

    }

    /**
     * Shows the new-order tip until the user confirms it with the checkbox ticked. The "isShow"
     * flag in the "NewOrderTip" preferences defaults to true.
     */
    private void showTipDialog() {
        final SharedPreferences sp = getSharedPreferences("NewOrderTip", MODE_PRIVATE);
        if (sp.getBoolean("isShow", true)) {
            View view = LayoutInflater.from(this).inflate(R.layout.new_order_tip_dialog, null);
            final NCCheckBox cb = (NCCheckBox) view.findViewById(R.id.cbCheck);
            new AlertDialog.Builder(this)
                    .setView(view)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is written only when the checkbox is ticked at the moment
                            // of confirming, so after that the tip never appears again.
                            if (cb.isChecked()) {
                                sp.edit().putBoolean("isShow", false).apply();
                            }
                        }
                    }).show();
        }
    }

    /**
     * Sets up listeners and defaults, then adjusts the form to the system settings. The fields it
     * uses are bound in onAppendView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTipDialog();
        getSupportActionBar().setTitle("新建订单");
        // Turning the special price on or off shows or hides its input and recomputes totals. With
        // the switch on, updateTotalPrice takes the typed special price as the total.
        mSpecialPriceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mSpecialEditLayout.setVisibility(View.VISIBLE);
                } else {
                    mSpecialEditLayout.setVisibility(View.GONE);
                }
                // A recompute is needed here because the strikethrough original total appears only
                // while the switch is on or a discount exists.
                updateTotalPrice();
            }
        });
        // Shows the typed special price directly as the total while it is being edited, without
        // calling updateTotalPrice.
        mSpecialPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field counts as 0, so clearing the input shows a zero total and does
                // not try to parse an empty string.
                double price = 0;
                if (!mSpecialPriceEdit.getText().toString().isEmpty()) {
                    price = Double.valueOf(mSpecialPriceEdit.getText().toString());
                }
                if (SystemConfigHelper.INSTANCE.isMultiCurrency()) {
                    mShouldTotalPrice.setText(getMultiCurrencyMoney(price));
                } else {
                    mShouldTotalPrice.setText(DataFormatUtil.formatMoney(price));
                }
            }
        });
        // Default currency: renminbi with sign "￥" and rate 1. getMultiCurrencyMoney and
        // getProductsPriceLis need a currency object even before any customer is chosen.
        mSelectMultiCurrency = new MultiCurrency();
        //设置人民币为默认值
        mSelectMultiCurrency.setId(1);
        mSelectMultiCurrency.setDesc("人民币");
        mSelectMultiCurrency.setEngDesc("CNY");
        mSelectMultiCurrency.setSign("￥");
        mSelectMultiCurrency.setRate(BigDecimal.valueOf(1));

        //设置带中划线的价目
        mOldShouldPay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //设置输入框金额输入管理
        EditUtil.decimalLimit(mSpecialPriceEdit, R.id.special_price_edit, 2);
        // The logged-in user is the default sales contact until one is picked in onContactClick.
        mContactId = AuthUserHelper.getAuthUser(this).getStaffId();
        mContact.setText(AuthUserHelper.getAuthUser(this).getStaffName());
        // No customer has been chosen yet, so the add buttons start out disabled.
        checkStatus();
        if (SystemConfigHelper.INSTANCE.getCustomOrderNumber()) {
            itemCustomNumber.setVisibility(View.VISIBLE);
        } else {
            itemCustomNumber.setVisibility(View.GONE);
        }
        if (SystemConfigHelper.INSTANCE.getInputCustomerOrderNumber()) {
            mItemCustomerOrderNumber.setVisibility(View.VISIBLE);
        } else {
            mItemCustomerOrderNumber.setVisibility(View.GONE);
        }
        if (SystemConfigHelper.INSTANCE.getNeedInvoice()) {
            mInvoiceSwitch.setChecked(true);
        } else {
            mInvoiceSwitch.setChecked(false);
        }
        if (SystemConfigHelper.INSTANCE.getInputCustomerRequestDeadLine()) {
            mNeedDeadLineView.setVisibility(View.VISIBLE);
        } else {
            mNeedDeadLineView.setVisibility(View.GONE);
        }
        if (SystemConfigHelper.INSTANCE.isMultiCurrency()) {
            mMultiCurrencyLayout.setVisibility(View.VISIBLE);
        } else {
            mMultiCurrencyLayout.setVisibility(View.GONE);
        }
        // Runs last, after the other defaults are set, because for free accounts it can load and
        // lock a customer.
        freeCustomer();
    }

    /**
     * Unlocks customer selection. For free accounts (paid_type 0) it then loads one customer and
     * locks the choice to it, and hides the special-price and approval rows.
     */
    private void freeCustomer() {
        findViewById(R.id.customer_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.select_customer).setEnabled(true);
        // Only paid_type 0 takes this path. Any other value keeps manual customer selection and
        // shows the approval row.
        if (AuthUserHelper.getAuthUser(this).getPaid_type() == 0) {
            //免费用户选择客户
            findViewById(R.id.rlSpecialOfferLayout).setVisibility(View.GONE);
            RestAPI api = RestAPI.getInstance(this);
            api.getFreeEnterprises(1, 0, "", new OnApiResponse<List<CustomerItem>>() {
                @Override
                public void success(List<CustomerItem> data) {
                    // The reply can arrive after the screen has closed, so the views are left
                    // alone in that case.
                    if (isFinishing()) {
                        return;
                    }
                    // An empty result leaves no customer chosen, and the add buttons stay
                    // disabled.
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    // The first customer returned becomes the order's customer.
                    CustomerItem customerItem = data.get(0);
                    mSelectCustomerId = customerItem.getId();
                    String customerName = customerItem.getName();
                    int currency = customerItem.getCurrency();
                    mSalesStaffs = customerItem.getSalesStaffs();
                    mCustomerName.setText(customerName);
                    // Hiding the arrow and disabling the row stops a free account from switching
                    // customers.
                    findViewById(R.id.customer_arrow).setVisibility(View.GONE);
                    findViewById(R.id.select_customer).setEnabled(false);
                    ItemNameId itemNameId = customerItem.getDefaultPayCondition();
                    afterSelectedCustomer(currency, itemNameId);
                }

                @Override
                public void failed(int code, String msg) {

                }
            });
            // Free accounts send no approval process, so any chosen flow is dropped.
            rlReviewFlow.setVisibility(View.GONE);
            reviewFlowBean = null;
        } else {
            rlReviewFlow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the in-flight request held in mRequestDisposable, so its callback cannot touch the
     * views after destroy.
     */
    @Override
    protected void onDestroy() {
        if (mRequestDisposable != null) {
            mRequestDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Each branch handles one request code and runs only for RESULT_OK. Any other result leaves
     * the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COMMENT_REQUEST && resultCode == Activity.RESULT_OK) {
            mComment = data.getStringExtra("comment");
            mRemarkText.setText(mComment);
        } else if (requestCode == ADD_PRODUCT_REQUEST && resultCode == Activity.RESULT_OK) {
            // New lines are merged first. If a price request was sent, its reply triggers the
            // redraw; otherwise the redraw happens here right away.
            List<CartProduct> products = data.getParcelableArrayListExtra("products");
            addProducts(products);
            boolean requested = getProductsPriceLis(null);
            if (!requested) {
                initProductContainer(false);
            }
        } else if (requestCode == ADDRESS_REQUEST && resultCode == Activity.RESULT_OK) {
            // The address text joins the country, province, city, district and street with no
            // separators, and skips any part that is null.
            AddressModel address = data.getParcelableExtra("mAddress");
            mAddressId = address.getId();
            String fullAddressStr = (address.getCountry() != null ? address.getCountry().getName() : "")
                    + (address.getProvince() != null ? address.getProvince().getName() : "")
                    + (address.getCity() != null ? address.getCity().getName() : "")
                    + (address.getDistrict() != null ? address.getDistrict().getName() : "") + address.getAddress();
            mReceiveAddressText.setText(fullAddressStr);
            mReceiveContact.setText(address.getContacts() + " " + address.getMobile());
        }else if(requestCode == ATTACH_INFO_REQUEST && resultCode == Activity.RESULT_OK){
            // mAttachList is cleared and rebuilt, so it always matches the latest items returned.
            mAttachItems = data.getParcelableArrayListExtra("attachItems");
            mAttachList.clear();
            if(mAttachItems != null && mAttachItems.size() > 0){
                for (AttachItem attachItem : mAttachItems){
                    // Each URL is the static base URL plus the image name, and that same name is
                    // used as the display name.
                    String attachUrl = ApiConstants.getStaticUrl(this) + attachItem.getImageInfo().getName();
                    String attachName = attachItem.getImageInfo().getName();
                    AttachInfo attachInfo = new AttachInfo();
                    attachInfo.setName(attachName);
                    attachInfo.setUrl(attachUrl);
                    mAttachList.add(attachInfo);
                }
            }
        } else if (requestCode == SELECT_CUSTOMER_REQUEST && resultCode == Activity.RESULT_OK) {
            // The customer id falls back to 0L if the extra is missing.
            Long customerId = data.getLongExtra("customerId", 0L);
            mSelectCustomerId = customerId;

            String customerName = data.getStringExtra("customerName");
            int currency = data.getIntExtra("currency", 0);
            mSalesStaffs = data.getParcelableArrayListExtra("salesStaffs");
            mCustomerName.setText(customerName);
            // The customer's default payment terms may be null, and afterSelectedCustomer then
            // keeps the current choice.
            ItemNameId itemNameId = data.getParcelableExtra("payCondition");
            afterSelectedCustomer(currency, itemNameId);
        } else if (requestCode == EDIT_PRODUCT_REQUEST && resultCode == Activity.RESULT_OK) {
            // The edited line is found by item id together with copyId, so copies of the same item
            // are edited one at a time.
            CartProduct product = data.getParcelableExtra("product");
            boolean isDelete = data.getBooleanExtra("isDelete", false);
            // For a delete, only the first matching line is removed. The break also ends the loop
            // before the list change could disturb the iteration.
            if (isDelete) {
                for (CartProduct p : mProducts) {
                    if (p.getItem_id().contentEquals(product.getItem_id()) && p.copyId.contentEquals(product.copyId)) {
                        mProducts.remove(p);
                        break;
                    }
                }
            } else {
                //修改更新
                for (CartProduct p : mProducts) {
                    // Only price, quantity, tax rate, discount and comment are copied. Dates and
                    // units stay as they were on the existing line.
                    if (p.getItem_id().contentEquals(product.getItem_id()) && p.copyId.contentEquals(product.copyId)) {
                        p.setPrice(product.getPrice());
                        p.setNumber(product.getNumber());
                        p.setTax_rate(product.getTax_rate());
                        p.setDiscount(product.getDiscount());
                        p.setComment(product.getComment());
                        break;
                    }
                }
            }
            // Passing true skips any pending server prices, so they cannot overwrite the price
            // just edited. The pending list is still cleared.
            initProductContainer(true);
        } else if (requestCode == SELECT_CURRENCY && resultCode == Activity.RESULT_OK) {
            // The new currency changes labels, the rate field and line prices, and it also
            // controls whether an invoice is allowed.
            mSelectMultiCurrency = data.getParcelableExtra("multiCurrency");
            mCurrencyType.setText(mSelectMultiCurrency.getSign() + " " + mSelectMultiCurrency.getEngDesc());
            mCurrencyType1.setText(mSelectMultiCurrency.getEngDesc());
            mRateEdit.setText(mSelectMultiCurrency.getRate().toPlainString());
            // Prices are fetched again in the new currency. Without products no request is sent,
            // and the redraw happens here.
            boolean requested = getProductsPriceLis(null);
            if (!requested) {
                initProductContainer(false);
            }
            // Renminbi hides the rate field and allows invoices. Any other currency shows the rate
            // field, which postData then reads, and disables invoicing.
            if (mSelectMultiCurrency.getId() == CurrencyHelperKt.CURRENCY_TYPE_CNY) {
                mRateEditLayout.setVisibility(View.GONE);
                mInvoiceSwitch.setEnabled(true);
                mInvoiceLabel.setText("开具发票");
            } else {
                mRateEditLayout.setVisibility(View.VISIBLE);
                mInvoiceSwitch.setEnabled(false);
                mInvoiceLabel.setText("外币暂不支持开发票");
            }
        } else if (requestCode == SELECT_PAY_CONDITION_REQUEST && resultCode == Activity.RESULT_OK) {
            // The terms id falls back to 0L when the picker leaves the extra out.
            payConditionId = data.getLongExtra("id", 0L);
            String payConditionName = data.getStringExtra("name");
            mPayConditionText.setText(payConditionName);
        } else if (requestCode == CUSTOM_ORDER_NUMBER_REQUEST && resultCode == Activity.RESULT_OK) {
            orderNumber = data.getStringExtra("text");
            customNumberText.setText(orderNumber);
        } else if (requestCode == CUSTOMER_ORDER_NUMBER_REQUEST && resultCode == Activity.RESULT_OK) {
            customerOrderNumber = data.getStringExtra("text");
            mCustomerOrderNumberText.setText(customerOrderNumber);
        } else if (requestCode == REVIEW_FLOW_REQUEST && resultCode == RESULT_OK) {
            // A null result keeps the previous label but still clears reviewFlowBean.
            reviewFlowBean = data.getParcelableExtra("reviewFlowBean");
            if (reviewFlowBean != null) {
                mTvReviewName.setText(reviewFlowBean.getSourceData().getName());
            }
        }
    }

    /**
     * Resets the customer-dependent parts of the form after a customer is set: prices, currency,
     * special price, extra charges, address and payment terms.
     */
    private void afterSelectedCustomer(int currency, ItemNameId itemNameId) {
        // Redraws now unless multi-currency is on with no currency chosen. With the default
        // currency set in onCreate, this redraw always happens.
        if (!SystemConfigHelper.INSTANCE.isMultiCurrency() || mSelectMultiCurrency != null) {
            initProductContainer(false);
        }
        // The return value is not needed here, because the redraw above has already run.
        getProductsPriceLis(null);
        // The progress dialog is hidden when the address request finishes, whether it succeeds or
        // fails.
        showProgressDialog();
        // The currency list loads asynchronously. The customer's currency id is then looked up in
        // it and replaces the current selection.
        if (SystemConfigHelper.INSTANCE.isMultiCurrency()) {
            MultiCurrencyHelper.getInstance(this, new MultiCurrencyHelper.OnGetMultiCurrencyListener() {
                @Override
                public void onGetMultiCurrencySuccess() {
                    MultiCurrency item = MultiCurrencyHelper.getInstance(mSelfActivity).getMultiCurrency(currency);
                    if (item != null) {
                        mSelectMultiCurrency = item;
                        mCurrencyType.setText(item.getSign() + " " + item.getEngDesc());
                        mCurrencyType1.setText(item.getEngDesc());
                    }
                    // A renminbi customer gets invoicing and no rate field.
                    if (currency == CurrencyHelperKt.CURRENCY_TYPE_CNY) {
                        mRateEditLayout.setVisibility(View.GONE);
                        mInvoiceSwitch.setEnabled(true);
                        mInvoiceLabel.setText("开具发票");
                    } else if (item != null && item.getRate() != null) {
                        mRateEditLayout.setVisibility(View.VISIBLE);
                        mRateEdit.setText(DataFormatUtil.formatNumber(item.getRate()));
                        mInvoiceSwitch.setEnabled(false);
                        mInvoiceSwitch.setChecked(false);
                        mInvoiceLabel.setText("外币暂不支持开发票");
                    }
                }

                @Override
                public void onGetMultiCurrencyFailed() {

                }
            });
        }
        // The special price and all extra-charge rows are cleared, so amounts entered for the
        // previous customer do not carry over.
        mSpecialEditLayout.setVisibility(View.GONE);
        mSpecialPriceEdit.setText("");
        mSpecialPriceSwitch.setChecked(false);
        //清空之前的附加费用
        mExtraPriceContainer.removeAllViews();
        mExtraPriceViews.clear();
        // Replaces the address with the new customer's default address, if one comes back.
        loadAddressInfo();
        // Keeps the current terms when the customer has no default terms.
        if (itemNameId != null) {
            payConditionId = itemNameId.getId();
            mPayConditionText.setText(itemNameId.getName());

        }
    }

    /**
     * Enables the add buttons only once a customer is chosen. Commit additionally needs at least
     * one product line.
     */
    private void checkStatus() {
        if (mSelectCustomerId != null) {
            mAddProductBtn.setEnabled(true);
            mScanAddProductBtn.setEnabled(true);
            mAddExtraPriceBtn.setEnabled(true);
            // The menu item may not exist yet, so this state is applied again on later calls after
            // onCreateOptionsMenu.
            if (mCommitMenuItem != null) {
                if (mProducts.size() > 0) {
                    mCommitMenuItem.setEnabled(true);
                } else {
                    mCommitMenuItem.setEnabled(false);
                }
            }
        } else {
            mAddProductBtn.setEnabled(false);
            mScanAddProductBtn.setEnabled(false);
            mAddExtraPriceBtn.setEnabled(false);
            if (mCommitMenuItem != null) {
                mCommitMenuItem.setEnabled(false);
            }
        }
    }

    /**
     * Inflates the commit action disabled. checkStatus enables it once a customer and products are
     * present.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_supplier_new_order, menu);
        mCommitMenuItem = menu.findItem(R.id.commit);
        mCommitMenuItem.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The order number is required only when the custom-order-number setting is on. Either way,
     * submission goes through commitOrder.
     */
    @Override
    protected void doOptionItemSelect(MenuItem item) {
        super.doOptionItemSelect(item);
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.commit) {
            if (SystemConfigHelper.INSTANCE.getCustomOrderNumber()) {
                if (orderNumber == null) {
                    ToastUtil.show(this, "请输入订单编号");
                    return;
                }
                commitOrder();
            } else {
                commitOrder();
            }
        }
    }

    /**
     * Two lines count as the same product when item id, code, attributes, name, price, tax rate,
     * discount and comment all match. Dates are compared too when per-line dates are on.
     */
    private boolean compareSameProduct(CartProduct product1, CartProduct product2) {
        if (!product1.getItem_id().equals(product2.getItem_id())) {
            return false;
        }
        if (!product1.getCode().equals(product2.getCode())) {
            return false;
        }
        if (!product1.getAttributes().equals(product2.getAttributes())) {
            return false;
        }
        if (!product1.getName().equals(product2.getName())) {
            return false;
        }
        if (!product1.getPrice().equals(product2.getPrice())) {
            return false;
        }
        if (!product1.getTax_rate().equals(product2.getTax_rate())) {
            return false;
        }
        if (!product1.getDiscount().equals(product2.getDiscount())) {
            return false;
        }
        if (!product1.getComment().contentEquals(product2.getComment())) {
            return false;
        }
        // Dates count only while lines carry their own dates. A null date counts as "", so two
        // lines without dates are equal.
        if (mMultiDateSwitch.isChecked()) {
            //统一行期独立交期时需要对比交期是否相同
            String deadLine1 = "";
            if (product1.getDeadLine() != null) {
                deadLine1 = product1.getDeadLine();
            }
            String deadLine2 = "";
            if (product2.getDeadLine() != null) {
                deadLine2 = product2.getDeadLine();
            }
            String crdl1 = "";
            if (product1.getCustomerRequestDeadLine() != null) {
                crdl1 = product1.getCustomerRequestDeadLine();
            }
            String crdl2 = "";
            if (product2.getCustomerRequestDeadLine() != null) {
                crdl2 = product2.getCustomerRequestDeadLine();
            }
            if (!deadLine1.contentEquals(deadLine2)) {
                return false;
            }
            if (!crdl1.equals(crdl2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Merges newly picked products into mProducts. A product identical to an existing line adds
     * its quantity to that line; any other gets a fresh copyId and is appended.
     */
    private void addProducts(List<CartProduct> cartProducts) {
        // When mProducts is empty there is nothing to merge with, so every incoming product is
        // appended, including ones that repeat each other.
        if (mProducts.size() > 0) {
            List<CartProduct> addProducts = new ArrayList<>();
            for (CartProduct product : cartProducts) {
                boolean sameProduct = false;
                for (CartProduct p : mProducts) {
                    // Stops at the first identical line. Example: an existing line with quantity 2
                    // plus an identical pick of 3 becomes one line of 5.
                    if (compareSameProduct(product, p)) {
                        sameProduct = true;
                        p.setNumber(p.getNumber().add(product.getNumber()));
                        break;
                    }
                }
                if (!sameProduct) {
                    // The new copyId lets later edits and deletes target this line even when other
                    // lines have the same item id.
                    product.copyId = ConstantsKt.simpleUUID();//如果不同则添加进去
                    addProducts.add(product);
                }
            }
            mProducts.addAll(addProducts);
        } else {
            for (CartProduct product : cartProducts) {
                product.copyId = ConstantsKt.simpleUUID();
            }
            mProducts.addAll(cartProducts);
        }
    }

    /**
     * Validates the form, builds CreateOrderParam from the header, lines, extra charges and
     * attachments, and posts it to the free or paid endpoint. Any failed check shows a toast and
     * returns before the progress dialog opens.
     */
    private void postData() {
        // The header delivery date is required only when lines don't carry their own dates.
        if (!mMultiDateSwitch.isChecked() && mDeadLine == null) {
            ToastUtil.show(this, "请选择交货日期");
            return;
        }
        // Sums every extra charge while validating. The sum is used only for the special-price
        // check below.
        double totalExtraPrice = 0.0;
        List<ExtraPrice> extraPrices = new ArrayList<>();
        if (mExtraPriceViews.size() > 0) {
            for (ExtraPriceView extraPriceView : mExtraPriceViews) {
                String name = extraPriceView.getName();
                double price = extraPriceView.getPrice();
                totalExtraPrice += price;
                // A row with no name or a price of 0 stops the whole submission.
                if (name.isEmpty() || price == 0.0) {
                    ToastUtil.show(this, "请输入完整额外收费项信息");
                    return;
                } else {
                    ExtraPrice extraPrice = new ExtraPrice();
                    extraPrice.setName(name);
                    extraPrice.setPrice(BigDecimal.valueOf(price));
                    extraPrices.add(extraPrice);
                }
            }
            // Runs only when at least one extra charge exists. Example: extras of 30 and 20 make
            // any special price below 50 fail.
            if (mSpecialPriceSwitch.isChecked() && DataFormatUtil.formatByString(mSpecialPriceEdit.getText().toString()) < totalExtraPrice) {
                ToastUtil.show(this, "特价价格不能低于额外费用");
                return;
            }
        }

        // The rate defaults to 1 and is read from the input only while the rate field is visible,
        // which is the case for a non-renminbi currency.
        double rate = 1.0f;
        if (mRateEdit != null && mRateEdit.getVisibility() == View.VISIBLE) {
            if (!mRateEdit.getText().toString().isEmpty()) {
                rate = Double.valueOf(mRateEdit.getText().toString());
            }
        }

        // Without multi-currency, the order is always in renminbi at the rate computed above.
        Integer currency = CurrencyHelperKt.CURRENCY_TYPE_CNY;
        if (SystemConfigHelper.INSTANCE.isMultiCurrency()) {
            // A foreign currency needs a non-zero rate. An empty field keeps the default of 1 and
            // so passes.
            if (mSelectMultiCurrency.getId() != CurrencyHelperKt.CURRENCY_TYPE_CNY) {
                if (rate == 0.0) {
                    ToastUtil.show(this, "请设置汇率");
                    return;
                }
            }
            // Renminbi always posts a rate of 1, whatever the field contains.
            if (mSelectMultiCurrency.getId() == CurrencyHelperKt.CURRENCY_TYPE_CNY) {
                rate = 1.0f;
            }

            currency = mSelectMultiCurrency.getId();
        }

        CreateOrderParam createOrderParam;
        // Shown only after all checks have passed, and hidden by callback.
        showProgressDialog();
        //封装上传实体
        int hasSpecialPrice = 0;
        // The special price is sent as the raw input text, and only while the switch is on;
        // otherwise it is null with flag 0.
        String specialPrice = null;
        if (mSpecialPriceSwitch.isChecked()) {
            hasSpecialPrice = 1;
            specialPrice = mSpecialPriceEdit.getText().toString();
        }
        createOrderParam = new CreateOrderParam();
        createOrderParam.setOrderNumber(orderNumber);
        createOrderParam.setCustomerOrderNumber(customerOrderNumber);
        createOrderParam.setCustomerId(mSelectCustomerId);
        if(reviewFlowBean != null) {
            createOrderParam.setApprovalProcessId(reviewFlowBean.getSourceData().getId());
        }
        createOrderParam.setComment(mComment);
        createOrderParam.setCustomerAddressId(mAddressId);
        createOrderParam.setSalesStaffId(mContactId);
        createOrderParam.setDeadLine(mDeadLine);
        createOrderParam.setCustomerRequestDeadLine(mCustomerRequestDeadLine);
        // A flag value of 1 tells the server to read each line's deadLine fields instead of the
        // header dates.
        createOrderParam.setHasMoreDeadLine(mMultiDateSwitch.isChecked() ? 1 : 0);
        createOrderParam.setPayConditionId(payConditionId);
        // Invoice type is 1 when the switch is checked and 0 otherwise. The switch is forced off
        // and disabled for foreign currencies.
        createOrderParam.setInvoiceType(mInvoiceSwitch.isChecked() ? 1 : 0);
        createOrderParam.setCurrency(currency);
        createOrderParam.setExchangeRate(rate);
        createOrderParam.setHasSpecialPrice(hasSpecialPrice);
        createOrderParam.setSpecialPrice(specialPrice);
        List<CreateOrderParam.ProductsBean> createProductBeanList = new ArrayList<>();
        // Each line becomes a ProductsBean, with BigDecimal amounts turned into doubles and an
        // empty comment sent as null.
        for (CartProduct product : mProducts) {
            CreateOrderParam.ProductsBean createProductBean = new CreateOrderParam.ProductsBean();
            createProductBean.setItemId(product.getItem_id());
            createProductBean.setPrice(product.getPrice().doubleValue());
            createProductBean.setQuantity(product.getNumber().doubleValue());
            createProductBean.setDiscount(product.getDiscount().doubleValue());
            String comment = product.getComment();
            createProductBean.setComment(comment == null || comment.isEmpty() ? null : comment);
            createProductBean.setTaxRate(product.getTax_rate().doubleValue());

            createProductBean.setDeadLine(product.getDeadLine());
            createProductBean.setCustomerRequestDeadLine(product.getCustomerRequestDeadLine());

            //参与计算使用出库单位对象
            if (null != product.getProductUnit()) {
                // A line uses its sale unit only when the sale equivalent has a positive
                // sale_unit_id. A missing unit or an id of 0 or less sends useSaleUnit 0.
                if (null != product.getProductUnit().getSale_equivalent() &&
                        null != product.getProductUnit().getSale_equivalent().getSale_unit_id() &&
                        product.getProductUnit().getSale_equivalent().getSale_unit_id() > 0) {
                    createProductBean.setUseSaleUnit(1);
                    SaleUnitBean saleUnitBean = new SaleUnitBean();
                    saleUnitBean.setSaleUnitId(product.getProductUnit().getSale_equivalent().getSale_unit_id());
                    saleUnitBean.setSaleUnitName(product.getProductUnit().getSale_equivalent().getSale_unit_name());
                    // These two quantities are copied from the unit's conversion fields exactly as
                    // paired in this code.
                    saleUnitBean.setBaseUnitQuantity(product.getProductUnit().getSale_equivalent().getBase_to_sale_quantity());
                    saleUnitBean.setSaleUnitQuantity(product.getProductUnit().getSale_equivalent().getSale_to_base_quantity());
                    createProductBean.setSaleUnit(saleUnitBean);
                } else {
                    createProductBean.setUseSaleUnit(0);
                }
            } else {
                createProductBean.setUseSaleUnit(0);
            }
            createProductBeanList.add(createProductBean);
        }
        createOrderParam.setProducts(createProductBeanList);
        createOrderParam.setExtraPrice(extraPrices);
        createOrderParam.setAttachFiles(mAttachList);
        // Free accounts (paid_type 0) post to createOrderFree. The request body and the callback
        // are the same for both endpoints.
        if (AuthUserHelper.getAuthUser(this).getPaid_type() == 0) {
            //免费用户
            ApiManager.INSTANCE.getApiService(this).createOrderFree(createOrderParam).compose(RxSchedulers.INSTANCE.io_main())
                    .subscribe(callback);
        } else {
            ApiManager.INSTANCE.getApiService(this).createOrder(createOrderParam).compose(RxSchedulers.INSTANCE.io_main())
                    .subscribe(callback);
        }

    }

    /**
     * Before posting, compares every pair of lines with the same item id. Identical pairs block
     * submission; pairs that differ ask the user to confirm first.
     */
    private void commitOrder() {
        List<String> duplicate = new ArrayList<>();
        List<String> conflict = new ArrayList<>();
        // Each pair is visited twice, once in each order. Names are added only if not already
        // present, so each product name is listed once.
        for (CartProduct product : mProducts) {
            for (CartProduct tocheck : mProducts) {
                if (tocheck == product) {
                    continue;
                }
                // Lines with different item ids are never compared, so they can never block or
                // warn.
                if (tocheck.getItem_id().equals(product.getItem_id())) {
                    if (compareSameProduct(tocheck, product)) {
                        if (!duplicate.contains(tocheck.getName())) {
                            duplicate.add(tocheck.getName());
                        }
                    } else {
                        if (!conflict.contains(tocheck.getName())) {
                            conflict.add(tocheck.getName());
                        }
                    }
                }
            }
        }
        // Duplicates take priority. The dialog has only an OK button, and the user must change or
        // remove lines before committing again.
        if (duplicate.size() > 0) {
            SpannableStringBuilder message = new SpannableStringBuilder("您添加了");
            int start = message.length();
            for (int i = 0; i < duplicate.size(); i++) {
                String name = duplicate.get(i);
                message.append(name);
                if (i < duplicate.size() - 1) {
                    message.append("、");
                }
            }
            int end = message.length();
            // Only the product names, from start to end, are tinted in the primary color. The text
            // around them keeps the default color.
            message.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.append("信息相同的同一产品，请修改后提交");
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle("提示")
                    .setPositiveButton("确定", null).show();
        } else if (conflict.size() > 0) {
            // Conflicting lines are allowed, but only after the user confirms. Cancel leaves the
            // form as it was.
            SpannableStringBuilder message = new SpannableStringBuilder("您添加了");
            int start = message.length();
            for (int i = 0; i < conflict.size(); i++) {
                String name = conflict.get(i);
                message.append(name);
                if (i < conflict.size() - 1) {
                    message.append("、");
                }
            }
            int end = message.length();
            message.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Example: two "Bolt" lines at different prices produce a message listing Bolt, with
            // confirm and cancel buttons.
            message.append("多个包含不同信息的同一产品，点击确定继续提交");
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle("提示")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            postData();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            // No duplicates or conflicts, so the order is posted right away.
            postData();
        }
    }


    /**
     * Requests server prices and tax rates for one line, or for every line when the argument is
     * null. Returns true only when a request was sent, so the caller knows whether it must redraw.
     */
    private boolean getProductsPriceLis(CartProduct mProduct) {
        // Without a customer there is nothing to price, and the caller redraws with the current
        // prices.
        if (mSelectCustomerId == null) {
            return false;
        }
        // No request is sent without a currency, or when there are no products.
        if (mSelectMultiCurrency != null) {
            boolean request = false;
            if (mProducts != null && mProducts.size() != 0) {
                List<CartProduct> productList = new ArrayList<>();
                if (mProduct != null) {
                    productList.add(mProduct);
                } else {
                    productList.addAll(mProducts);
                }
                // Hidden again in both onSuccess and onFailed of the observer below.
                showProgressDialog();
                List<ParamObj> params = new ArrayList<>();
                for (int i = 0; i < productList.size(); i++) {
                    CartProduct product = productList.get(i);
                    ParamObj obj = new ParamObj();
                    obj.rootItemId = product.getRootItemId();
                    obj.quantity = product.getNumber();
                    params.add(obj);
                }
                // The lines are sent as a JSON list of root item id and quantity, URL-encoded as
                // UTF-8.
                String itemQuantityList = new Gson().toJson(params);
                try {
                    // UTF-8 is always available, so the catch doesn't run in practice and the JSON
                    // would otherwise go unencoded.
                    itemQuantityList = URLEncoder.encode(itemQuantityList, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Priced by currency id and customer. The reply is stored and then applied in the
                // redraw that onSuccess starts.
                ApiManager.INSTANCE.getApiService(this).getProductsPriceList(mSelectMultiCurrency.getId(), itemQuantityList, mSelectCustomerId).compose(RxSchedulers.INSTANCE.io_main())
                        .subscribe(new ResultObserver<List<ProductPriceAndTaxrate>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mRequestDisposable = d;
                            }

                            @Override
                            protected void onSuccess(List<ProductPriceAndTaxrate> data) {
                                hideProgressDialog();
                                // Kept only until the next initProductContainer(false), which
                                // copies it onto the lines and clears it.
                                productPriceAndTaxrates = data;
                                initProductContainer(false);
                            }

                            @Override
                            protected void onFailed(int code, String msg) {
                                hideProgressDialog();
                                ToastUtil.show(getBaseContext(), msg);
                            }
                        });
                // Set right after subscribing, so the caller skips its own redraw and waits for
                // the reply instead.
                request = true;
            }
            return request;
        }
        return false;
    }

    /**
     * Works out the payable total and the original (pre-discount) total from the lines and extra
     * charges. A switched-on special price replaces the payable total.
     */
    private void updateTotalPrice() {
        double totalPrice = 0;
        double originTotalPrice = 0;
        boolean hasDiscount = false;
        for (CartProduct item : mProducts) {
            // A negative discount means no discount. Any value of 0 or more is a percentage of the
            // price, and even 100 turns on the strikethrough display.
            if (item.getDiscount().doubleValue() >= 0) {
                hasDiscount = true;
                // Each line is rounded half-up to 2 places before summing. Example: price 10.00,
                // discount 80 and quantity 3 add 24.00, while the original total gets 30.00.
                totalPrice += item.getPrice().multiply(BigDecimal.valueOf(item.getDiscount().doubleValue() / 100)).multiply(item.getNumber()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                originTotalPrice += item.getPrice().multiply(item.getNumber()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } else {
                originTotalPrice += item.getPrice().multiply(item.getNumber()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                totalPrice += item.getPrice().multiply(item.getNumber()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        }
        // Extra charges are added in full to both totals, since discounts do not apply to them.
        if (mExtraPriceViews.size() > 0) {
            for (ExtraPriceView view : mExtraPriceViews) {
                originTotalPrice += view.getPrice();
                totalPrice += view.getPrice();
            }
        }
        // With a special price, the typed amount is the total and the computed original total is
        // shown struck through. An empty input shows 0.
        if (mSpecialPriceSwitch.isChecked()) {
            mOldShouldPay.setVisibility(View.VISIBLE);
            if (!mSpecialPriceEdit.getText().toString().isEmpty()) {
                totalPrice = Double.valueOf(mSpecialPriceEdit.getText().toString());
            } else {
                totalPrice = 0;
            }
            if (SystemConfigHelper.INSTANCE.isMultiCurrency()) {
                mOldShouldPay.setText(getMultiCurrencyMoney(originTotalPrice));
            } else {
                mOldShouldPay.setText(DataFormatUtil.formatMoney(originTotalPrice));
            }
        } else if (hasDiscount) {
            // Shows the original total struck through whenever at least one line has a discount.
            mOldShouldPay.setVisibility(View.VISIBLE);
            if (SystemConfigHelper.INSTANCE.isMultiCurrency()) {
                mOldShouldPay.setText(getMultiCurrencyMoney(originTotalPrice));
            } else {
                mOldShouldPay.setText(DataFormatUtil.formatMoney(originTotalPrice));
            }

        } else {
            // No special price and no discounts, so there is nothing to compare against and the
            // strikethrough total is hidden.
            mOldShouldPay.setVisibility(View.GONE);
        }

        // The multi-currency setting decides whether the total uses the currency's sign or the
        // default money format.
        if (SystemConfigHelper.INSTANCE.isMultiCurrency()) {
            mShouldTotalPrice.setText(getMultiCurrencyMoney(totalPrice));
        } else {
            mShouldTotalPrice.setText(DataFormatUtil.formatMoney(totalPrice));
        }
    }

    /**
     * Refreshes button state, applies pending server prices unless isModified is true, rebuilds
     * one ProductView per line with a divider, and recomputes totals.
     */
    private void initProductContainer(boolean isModified) {
        // Runs first, so the commit action reflects the current number of lines even when the list
        // is empty.
        checkStatus();
        // With no lines, the empty text is shown and the lines and total area are hidden. The
        // totals are still recomputed below.
        if (mProducts == null || mProducts.size() == 0) {
            mEmptyText.setVisibility(View.VISIBLE);
            mProductsContainer.setVisibility(View.GONE);
            mShouldPayView.setVisibility(View.GONE);
        } else {
            //商品价格
            if (productPriceAndTaxrates != null) {
                // isModified is true right after a single line has been edited, so server prices
                // are skipped and do not undo the edit.
                if (!isModified) {
                    for (int i = 0; i < productPriceAndTaxrates.size(); i++) {
                        ProductPriceAndTaxrate iProductPrice = productPriceAndTaxrates.get(i);
                        for (int j = 0; j < mProducts.size(); j++) {
                            CartProduct jCartProduct = mProducts.get(j);
                            // A price reply applies only to lines with the same root item id and
                            // quantity. Lines whose quantity changed after the request keep their
                            // current values.
                            if (iProductPrice.getRootItemId().equals(jCartProduct.getRootItemId()) && iProductPrice.getQuantity().equals(jCartProduct.getNumber())) {
                                jCartProduct.setTax_rate(iProductPrice.getTaxRate());
                                if (iProductPrice.getPriceMap() != null) {
                                    // The price map is keyed by the currency id as a string, so
                                    // the current currency picks which price is used.
                                    jCartProduct.setPrice(iProductPrice.getPriceMap().get(mSelectMultiCurrency.getId().toString()));
                                }

                            }

                        }

                    }
                }
                // Cleared in every case, so a reply is applied at most once and later redraws keep
                // whatever prices the lines hold.
                productPriceAndTaxrates = null;
            }

            mEmptyText.setVisibility(View.GONE);
            mProductsContainer.setVisibility(View.VISIBLE);
            mShouldPayView.setVisibility(View.VISIBLE);

            // Every row is rebuilt from mProducts, so old row views are thrown away along with any
            // listeners they held.
            mProductsContainer.removeAllViews();
            for (final CartProduct product : mProducts) {
                ProductView productView = new ProductView(this);
                productView.setData(product);
                mProductsContainer.addView(productView);
                // A 1-pixel full-width divider goes after each row, including the last one.
                View lineView = new View(this);
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                lineView.setBackgroundResource(R.color.line);
                mProductsContainer.addView(lineView);
            }
        }
        // Runs for both the empty and the filled case, so the totals always match the lines.
        updateTotalPrice();
    }

    /**
     * Appends an extra-charge row and records it in mExtraPriceViews. Its close button removes it
     * from both and recomputes totals.
     */
    private void addExtraPrice() {
        mExtraPriceContainer.setVisibility(View.VISIBLE);
        ExtraPriceView view = new ExtraPriceView(this);
        // The listener receives the row itself, because onCloseClick passes this. That is why the
        // parameter is the view to remove.
        view.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the last row is removed the container is hidden as well, so it stays hidden
                // until a new row is added.
                mExtraPriceContainer.removeView(view);
                mExtraPriceViews.remove(view);
                if (mExtraPriceViews.size() == 0) {
                    mExtraPriceContainer.setVisibility(View.GONE);
                }
                updateTotalPrice();
            }
        });
        mExtraPriceContainer.addView(view);
        mExtraPriceViews.add(view);
    }

    /**
     * Loads the customer's addresses and shows the one marked default_address == 1. If none is
     * marked, the address shown for the previous customer stays.
     */
    private void loadAddressInfo() {
        ApiManager.INSTANCE.getApiService(this).orderAddress(mSelectCustomerId).compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new ResultObserver<List<OrderAddress>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRequestDisposable = d;
                    }

                    @Override
                    protected void onSuccess(List<OrderAddress> data) {
                        // Hides the dialog that afterSelectedCustomer opened. The failure branch
                        // does the same.
                        hideProgressDialog();
                        if (data != null && data.size() > 0) {
                            for (OrderAddress address : data) {
                                // Every default-marked entry overwrites the previous one, so if
                                // several exist the last one wins.
                                if (address.getDefault_address() == 1) {
                                    mAddressId = address.getId();
                                    // The address parts are joined without separators, and null
                                    // parts are skipped, matching the text built from the address
                                    // manager's result.
                                    StringBuilder addressText = new StringBuilder();
                                    if (address.getCountry() != null) {
                                        addressText.append(address.getCountry().getName());
                                    }
                                    if (address.getProvince() != null) {
                                        addressText.append(address.getProvince().getName());
                                    }
                                    if (address.getCity() != null) {
                                        addressText.append(address.getCity().getName());
                                    }
                                    if (address.getDistrict() != null) {
                                        addressText.append(address.getDistrict().getName());
                                    }
                                    if (address.getAddress() != null) {
                                        addressText.append(address.getAddress());
                                    }
                                    mReceiveAddressText.setText(addressText.toString());
                                    // Contact and mobile are joined by one space. A null value
                                    // prints as the text "null".
                                    mReceiveContact.setText(address.getContacts() + " " + address.getMobile());
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * One extra-charge row with a name and a price. Its label uses the current currency sign, and
     * every price edit recomputes the order total.
     */
    class ExtraPriceView extends FrameLayout {
        @BindView(R.id.name_edit)
        EditText nameEdit;
        @BindView(R.id.price_edit)
        EditText priceEdit;
        @BindView(R.id.currency_label)
        TextView currencyLabel;

        private View.OnClickListener closeListener;

        /**
         * Hands this row to the listener that addExtraPrice set, which removes it. Without a
         * listener nothing happens.
         */
        @OnClick(R.id.close_layout)
        void onCloseClick() {
            if (closeListener != null) {
                closeListener.onClick(this);
            }
        }

        /**
         * The layout is inflated into this FrameLayout and then bound. The label is set once here,
         * so rows added earlier keep the sign that was current when they were created.
         */
        public ExtraPriceView(Context context) {
            super(context);
            getLayoutInflater().inflate(R.layout.item_add_extra_price, this);
            ButterKnife.bind(this, this);
            if (SystemConfigHelper.INSTANCE.isMultiCurrency() && mSelectMultiCurrency != null) {
                currencyLabel.setText(mSelectMultiCurrency.getSign());
            }
            // Limits the price to 2 decimals, the same as the special-price input.
            EditUtil.decimalLimit(priceEdit, R.id.price_edit, 2);
            priceEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each keystroke recomputes the totals, so they always reflect what is typed
                    // in the row.
                    updateTotalPrice();
                }
            });
        }

        public void setOnCloseListener(View.OnClickListener listener) {
            this.closeListener = listener;
        }

        public String getName() {
            return nameEdit.getText().toString();
        }

        /**
         * The typed price as a double, through DataFormatUtil.formatByString. postData treats 0 as
         * missing.
         */
        public double getPrice() {
            return DataFormatUtil.formatByString(priceEdit.getText().toString());
        }
    }

    /**
     * Plain holder for one order line's posted fields: item id, amounts, tax rate, dates and
     * sale-unit data. The accessors only read and write the fields.
     */
    class ProductItem {
        private String id;
        private Double quantity;
        private Double price;
        private Double discount;
        private String comment;
        private double taxRate;
        private String deadLine;
        private String customerRequestDeadLine;
        private int useSaleUnit;
        private Long saleUnitId;
        private String saleUnitName;
        private BigDecimal baseUnitQuantity;
        private BigDecimal saleUnitQuantity;

        public String getCustomerRequestDeadLine() {
            return customerRequestDeadLine;
        }

        public void setCustomerRequestDeadLine(String customerRequestDeadLine) {
            this.customerRequestDeadLine = customerRequestDeadLine;
        }

        public int getUseSaleUnit() {
            return useSaleUnit;
        }

        public void setUseSaleUnit(int useSaleUnit) {
            this.useSaleUnit = useSaleUnit;
        }

        public Long getSaleUnitId() {
            return saleUnitId;
        }

        public void setSaleUnitId(Long saleUnitId) {
            this.saleUnitId = saleUnitId;
        }

        public String getSaleUnitName() {
            return saleUnitName;
        }

        public void setSaleUnitName(String saleUnitName) {
            this.saleUnitName = saleUnitName;
        }

        public BigDecimal getBaseUnitQuantity() {
            return baseUnitQuantity;
        }

        public void setBaseUnitQuantity(BigDecimal baseUnitQuantity) {
            this.baseUnitQuantity = baseUnitQuantity;
        }

        public BigDecimal getSaleUnitQuantity() {
            return saleUnitQuantity;
        }

        public void setSaleUnitQuantity(BigDecimal saleUnitQuantity) {
            this.saleUnitQuantity = saleUnitQuantity;
        }

        public String getDeadLine() {
            return deadLine;
        }

        public void setDeadLine(String deadLine) {
            this.deadLine = deadLine;
        }

        public Double getDiscount() {
            return discount;
        }

        public void setDiscount(Double discount) {
            this.discount = discount;
        }

        public double getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(double taxRate) {
            this.taxRate = taxRate;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Double getQuantity() {
            return quantity;
        }

        public void setQuantity(Double quantity) {
            this.quantity = quantity;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * One order-line row. It shows a CartProduct and writes quantity, remark and date edits
     * straight back onto it. Delete, copy and price refresh change mProducts and redraw all rows.
     */
    class ProductView extends FrameLayout {

        @BindView(R.id.item_name_text)
        TextView itemNameText;
        @BindView(R.id.item_attributes_text)
        TextView itemAttributesText;
        @BindView(R.id.item_image_view)
        ImageView itemImageView;
        @BindView(R.id.item_number_layout)
        NumberLayout itemNumberLayout;
        @BindView(R.id.item_remark_edit)
        EditText itemRemarkEdit;
        @BindView(R.id.item_total_rate_price)
        TextView itemTotalRatePrice;
        @BindView(R.id.item_rate2)
        TextView itemRate2;
        @BindView(R.id.currency_type)
        TextView itemCurrencyType;
        @BindView(R.id.currency_type1)
        TextView itemCurrencyType1;
        @BindView(R.id.item_currency_type_2)
        TextView itemCurrencyType2;

        @BindView(R.id.item_price_label)
        TextView itemPriceLabel;
        /**
         * The line this row shows and edits. It is set in setData and must be set before any
         * listener here fires.
         */
        private CartProduct itemProduct;

        @BindView(R.id.item_dead_line_arrow)
        View itemDeadlineArrow;
        @BindView(R.id.item_dead_line_text)
        TextView deadLineText;
        @BindView(R.id.item_deadline)
        View itemDeadLine;

        @BindView(R.id.item_need_dead_line)
        View itemNeedDeadlineView;

        @BindView(R.id.item_need_dead_line_text)
        TextView itemNeedDeadlineText;

        @BindView(R.id.item_currency1)
        TextView itemCurrency1;

        @BindView(R.id.item_currency2)
        TextView itemCurrency2;

        /**
         * Removes this exact line object and redraws, which also disables commit when the last
         * line goes.
         */
        @OnClick(R.id.delete_layout)
        void onDeleteClick() {
            mProducts.remove(itemProduct);
            initProductContainer(false);
        }

        /**
         * Opens the line editor. The result comes back as EDIT_PRODUCT_REQUEST and is matched by
         * item id and copyId.
         */
        @OnClick(R.id.modify_layout)
        void onModifyClick() {
            // Free accounts (paid_type 0) cannot open the line editor at all.
            if (AuthUserHelper.getAuthUser(NewOrderActivity.this).getPaid_type() == 0) {
                return;
            }
            Intent intent = new Intent(getBaseContext(), EditOrderProductActivity.class);
            // The currency is passed only with multi-currency on, so the editor can show the
            // matching sign.
            intent.putExtra("product", itemProduct);
            if (SystemConfigHelper.INSTANCE.isMultiCurrency())
                intent.putExtra("multiCurrency", mSelectMultiCurrency);
            intent.putExtra("mSelectCustomerId", mSelectCustomerId);
            NewOrderActivity.this.startActivityForResult(intent, EDIT_PRODUCT_REQUEST);
        }

        /**
         * Inserts itemProduct.copy() at the original's index, so the copy appears just before the
         * original, and then redraws.
         */
        @OnClick(R.id.copy_layout)
        void onCopyClick() {
            for (int i = 0; i < mProducts.size(); i++) {
                CartProduct p = mProducts.get(i);
                // The index is found with equals. The break stops the loop after one insertion,
                // which also avoids walking the list that just grew.
                if (itemProduct.equals(p)) {
                    //找到索引号之后就新建一个Object放置在之前
                    mProducts.add(i, itemProduct.copy());
                    break;
                }
            }
            initProductContainer(false);
        }

        /**
         * Sets this line's own delivery date. Only the row text changes, with no redraw.
         */
        @OnClick(R.id.item_deadline)
        void onDeadlineClick() {
            Calendar c = Calendar.getInstance();
            //直接创建一个DatePickerDialog对话框实例，并将它显示出来
            new DatePickerDialog(mSelfActivity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    //处理点击确定按钮之后的操作（获取选中的日期）
                    Calendar c = Calendar.getInstance();
                    c.set(year, month, dayOfMonth);
                    String mDeadLine = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                    deadLineText.setText(mDeadLine);
                    // Written onto the line, so the date is posted as this line's deadLine and
                    // counts in compareSameProduct.
                    itemProduct.setDeadLine(mDeadLine);
                }
            },
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }

        /**
         * Same as the delivery date, but for this line's customer-requested date.
         */
        @OnClick(R.id.item_need_dead_line)
        void onNeedDeadlineClick() {
            Calendar c = Calendar.getInstance();
            //直接创建一个DatePickerDialog对话框实例，并将它显示出来
            new DatePickerDialog(mSelfActivity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    //处理点击确定按钮之后的操作（获取选中的日期）
                    Calendar c = Calendar.getInstance();
                    c.set(year, month, dayOfMonth);
                    String needDeadLineString = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                    itemNeedDeadlineText.setText(needDeadLineString);
                    // Stored on the line so it is posted with the line and compared for
                    // duplicates.
                    itemProduct.setCustomerRequestDeadLine(needDeadLineString);
                }
            },
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }

        /**
         * Inflates and binds the row, limits quantity decimals to the system setting, and mirrors
         * remark edits onto the line.
         */
        public ProductView(Context context) {
            super(context);
            getLayoutInflater().inflate(R.layout.new_order_product, this);
            ButterKnife.bind(this, this);
            itemNumberLayout.setDecimalLimit(SystemConfigHelper.INSTANCE.getLengthOfQuantity());
            itemRemarkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An empty remark removes the map entry but sets the line's comment to "".
                    // postData turns that "" into null.
                    String remark = itemRemarkEdit.getText().toString();
                    if (remark.isEmpty()) {
                        mCommentMap.remove(itemProduct.getItem_id());
                    } else {
                        mCommentMap.put(itemProduct.getItem_id(), remark);
                    }
                    itemProduct.setComment(remark);
                }
            });
            // The requested-date row starts out matching the system setting, and setData may hide
            // it again when per-line dates are off.
            if (SystemConfigHelper.INSTANCE.getInputCustomerRequestDeadLine()) {
                itemNeedDeadlineView.setVisibility(View.VISIBLE);
            } else {
                itemNeedDeadlineView.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the row from product: name, attributes, image, quantity, remark, tax label,
         * discount, prices and per-line dates.
         */
        public void setData(CartProduct product) {
            itemProduct = product;
            itemNameText.setText(product.getCode() + "  " + product.getName());
            itemAttributesText.setText(AppConstants.formatAttributes(product.getAttributes()));


            // Images appear only when the system setting enables them, and a line without a URL
            // gets the small placeholder.
            if (SystemConfigHelper.INSTANCE.getShowImageUrl()) {
                itemImageView.setVisibility(View.VISIBLE);
                if (product.getImageUrl() == null || product.getImageUrl().isEmpty()) {
                    itemImageView.setImageResource(R.drawable.ic_placeholder_small);
                } else {
                    String imageUrl = product.getImageUrl();
                    String qiniuThumbUrl = ImageUtil.getQiniuThumbnail(imageUrl);
                    Picasso.with(getContext()).load(qiniuThumbUrl).placeholder(R.drawable.ic_placeholder_small).into(itemImageView);
                }
            } else {
                itemImageView.setVisibility(View.GONE);
            }

            // The quantity is set before the listener is attached, so filling the row does not
            // fire a change.
            itemNumberLayout.setNumber(product.getNumber().doubleValue());
            itemNumberLayout.setOnNumberChangedListener(new NumberLayout.OnNumberChangedListener() {
                @Override
                public void onNumberChanged(double number) {
                    // The row total is updated right away with the old price. The price request
                    // and redraw then replace it.
                    itemTotalRatePrice.setText(DataFormatUtil.formatMoney(itemProduct.getPrice().doubleValue() * number));
                    itemProduct.setNumber(BigDecimal.valueOf(number));
                    // Requests a new price for this line alone. The reply redraws every row, and
                    // matching needs the new quantity set just above.
                    getProductsPriceLis(itemProduct);
                    updateTotalPrice();
                }
            });

            if (product.getComment() != null && !product.getComment().isEmpty()) {
                itemRemarkEdit.setText(product.getComment());
            } else {
                itemRemarkEdit.setText("");
            }

            // Shows the tax percentage. Example: a tax rate of 13 reads as 含税(13%)单价.
            itemPriceLabel.setText("含税(" + product.getTax_rate() + "%)单价");

            // A negative discount means no discount, so the discount text is left blank.
            if (product.getDiscount().doubleValue() < 0) {
                itemRate2.setText("");
            } else {
                itemRate2.setText(DataFormatUtil.formatNumber(product.getDiscount()) + "%");
            }

            // The row total is price times quantity, without the discount. Only the order total
            // applies discounts.
            BigDecimal totalPrice = product.getPrice().multiply(product.getNumber());
            // The pre-tax unit price is the price divided by (1 + rate/100). Example: 113 at 13%
            // gives 100.
            double noTaxPrice = product.getPrice().doubleValue() / (1 + product.getTax_rate().doubleValue() / 100);
            // With multi-currency on, amounts carry the currency sign and code, and the unit
            // prices show 6 decimals.
            if (SystemConfigHelper.INSTANCE.isMultiCurrency() && mSelectMultiCurrency != null) {
                itemTotalRatePrice.setText(getMultiCurrencyMoney(totalPrice));
                itemCurrencyType.setVisibility(View.VISIBLE);
                itemCurrencyType1.setVisibility(View.VISIBLE);
                itemCurrencyType2.setVisibility(View.VISIBLE);
                itemCurrencyType.setText(mSelectMultiCurrency.getEngDesc());
                itemCurrencyType1.setText(mSelectMultiCurrency.getEngDesc());
                itemCurrencyType2.setText(mSelectMultiCurrency.getEngDesc());
                itemCurrency1.setText(getMultiCurrencyMoney(product.getPrice(), 6));
                itemCurrency2.setText(getMultiCurrencyMoney(noTaxPrice, 6));
            } else {
                itemTotalRatePrice.setText(DataFormatUtil.formatMoney(totalPrice));
                itemCurrencyType.setVisibility(View.GONE);
                itemCurrencyType1.setVisibility(View.GONE);
                itemCurrencyType2.setVisibility(View.GONE);
                // Without multi-currency, the unit prices use the special money format and the
                // currency codes are hidden.
                itemCurrency1.setText(DataFormatUtil.formatSpecialMoney(product.getPrice()));
                itemCurrency2.setText(DataFormatUtil.formatSpecialMoney(noTaxPrice));
            }

            // Per-line dates are shown only while the switch is on. Otherwise the row's date
            // fields are hidden and the header dates apply.
            if (mMultiDateSwitch.isChecked()) {
                itemDeadLine.setVisibility(View.VISIBLE);
                // A line with no date of its own takes the header date, and this is written onto
                // the product so it is posted. A date the line already has is kept.
                if (product.getDeadLine() == null && mDeadLine != null) {
                    deadLineText.setText(mDeadLine);
                    product.setDeadLine(mDeadLine);
                } else {
                    deadLineText.setText(product.getDeadLine());
                }

                if (SystemConfigHelper.INSTANCE.getInputCustomerRequestDeadLine()) {
                    itemNeedDeadlineView.setVisibility(View.VISIBLE);
                    // The requested date is inherited the same way, but only when the system
                    // setting shows that field.
                    if (product.getCustomerRequestDeadLine() == null && mCustomerRequestDeadLine != null) {
                        itemNeedDeadlineText.setText(mCustomerRequestDeadLine);
                        product.setCustomerRequestDeadLine(mCustomerRequestDeadLine);
                    } else {
                        itemNeedDeadlineText.setText(product.getCustomerRequestDeadLine());
                    }
                }
            } else {
                // With per-line dates off, the row's date views are hidden. Values already on the
                // product stay and are still posted per line.
                itemDeadLine.setVisibility(View.GONE);

                if (SystemConfigHelper.INSTANCE.getInputCustomerRequestDeadLine()) {
                    itemNeedDeadlineView.setVisibility(View.GONE);
                }
            }
        }

    }

}
