/*
 * Connects a NewOrderActivity to the views of its layout and routes user input on those views to
 * the activity's handler methods. The constructor looks up each required view under a root view
 * and stores it in a field of the activity. It then attaches sixteen listeners: fifteen debounced
 * click listeners and one checked-change listener on the multi-date switch. unbind releases all of
 * this in one pass, and it may be called once only. Until then the binding holds the activity and
 * the views that carry listeners.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;

public class NewOrderActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It stays set until unbind, and unbind uses null here to mean the
     * bindings have already been released.
     */
    private NewOrderActivity target;

    /**
     * References to the sixteen views that get listeners, kept so unbind can detach them. Seven of
     * them (currency type, select customer, pay condition, contact, remark, receive, attach info)
     * have no field on the activity, so these fields are the only handle on them. The rest
     * duplicate activity fields that unbind nulls before it clears listeners.
     */
    private View mItemDeadLineView;
    private View mAddProductView;
    private View mScanAddProductView;
    private View mAddExtraPriceView;
    private View mMultiDateSwitchView;
    private View mItemCustomNumberView;
    private View mItemCustomerOrderNumberView;
    private View mItemNeedDeadLineView;
    private View mRlReviewFlowView;
    private View mItemCurrencyTypeView;
    private View mSelectCustomerView;
    private View mItemPayConditionView;
    private View mItemContactView;
    private View mItemRemarkView;
    private View mItemReceiveView;
    private View mItemAttachInfoView;

    /**
     * Uses the window's decor view as the search root, so any id in the activity's whole window
     * can be found. The content layout must already be inflated, or the first required lookup
     * throws.
     */
    public NewOrderActivity_ViewBinding(NewOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every Utils.findRequiredView call throws IllegalStateException if its id is absent under
     * source, and uses the quoted description to name the field or method in the message. A layout
     * missing any one of these ids therefore fails here, before any listener is attached.
     */
    public NewOrderActivity_ViewBinding(final NewOrderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType also casts to the given class. A view with this id that is not a
        // TextView throws with the description instead of failing later at a use site.
        target.mCustomerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'mCustomerName'", TextView.class);
        target.mRemarkText = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemarkText'", TextView.class);
        target.mDeadLineText = Utils.findRequiredViewAsType(source, R.id.dead_line, "field 'mDeadLineText'", TextView.class);
        target.mReceiveAddressText = Utils.findRequiredViewAsType(source, R.id.receive, "field 'mReceiveAddressText'", TextView.class);
        // Bound as a plain View because the activity only needs it as a clickable row. The same
        // view is fetched again below to attach onDeadLineClick, which is why the description
        // names both the field and the method.
        target.mItemDeadLine = Utils.findRequiredView(source, R.id.item_dead_line, "field 'mItemDeadLine' and method 'onDeadLineClick'");
        target.mReceiveContact = Utils.findRequiredViewAsType(source, R.id.receive_contact, "field 'mReceiveContact'", TextView.class);
        target.mContact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'mContact'", TextView.class);
        target.mInvoiceSwitch = Utils.findRequiredViewAsType(source, R.id.invoice_switch, "field 'mInvoiceSwitch'", Switch.class);
        target.mInvoiceLabel = Utils.findRequiredViewAsType(source, R.id.invoice_label, "field 'mInvoiceLabel'", TextView.class);
        target.mPayConditionText = Utils.findRequiredViewAsType(source, R.id.pay_condition_text, "field 'mPayConditionText'", TextView.class);
        target.mShouldTotalPrice = Utils.findRequiredViewAsType(source, R.id.should_pay, "field 'mShouldTotalPrice'", TextView.class);
        target.mOldShouldPay = Utils.findRequiredViewAsType(source, R.id.old_should_pay, "field 'mOldShouldPay'", TextView.class);
        target.mCurrencyType = Utils.findRequiredViewAsType(source, R.id.currency_type, "field 'mCurrencyType'", TextView.class);
        target.mCurrencyType1 = Utils.findRequiredViewAsType(source, R.id.currency_type1, "field 'mCurrencyType1'", TextView.class);
        target.mShouldPayView = Utils.findRequiredView(source, R.id.should_pay_view, "field 'mShouldPayView'");
        target.mEmptyText = Utils.findRequiredView(source, R.id.empty_text, "field 'mEmptyText'");
        target.mProductsContainer = Utils.findRequiredViewAsType(source, R.id.products_container, "field 'mProductsContainer'", LinearLayout.class);
        // castView runs the required lookup first and then casts to Button. The description names
        // onAddProductClick because this same view also gets a click listener further down.
        target.mAddProductBtn = Utils.castView(Utils.findRequiredView(source, R.id.add_product, "field 'mAddProductBtn' and method 'onAddProductClick'"), R.id.add_product, "field 'mAddProductBtn'", Button.class);
        target.mScanAddProductBtn = Utils.castView(Utils.findRequiredView(source, R.id.scan_add_product, "field 'mScanAddProductBtn' and method 'onQrCodeClick'"), R.id.scan_add_product, "field 'mScanAddProductBtn'", Button.class);
        target.mAddExtraPriceBtn = Utils.castView(Utils.findRequiredView(source, R.id.add_extra_price, "field 'mAddExtraPriceBtn' and method 'onAddExtraPriceClick'"), R.id.add_extra_price, "field 'mAddExtraPriceBtn'", Button.class);
        target.mSpecialEditLayout = Utils.findRequiredView(source, R.id.special_edit_layout, "field 'mSpecialEditLayout'");
        target.mSpecialPriceEdit = Utils.findRequiredViewAsType(source, R.id.special_price_edit, "field 'mSpecialPriceEdit'", EditText.class);
        target.mSpecialPriceSwitch = Utils.findRequiredViewAsType(source, R.id.special_price_switch, "field 'mSpecialPriceSwitch'", Switch.class);
        target.mExtraPriceContainer = Utils.findRequiredViewAsType(source, R.id.extra_price_container, "field 'mExtraPriceContainer'", LinearLayout.class);
        target.mRateEdit = Utils.findRequiredViewAsType(source, R.id.rate_edit, "field 'mRateEdit'", EditText.class);
        target.mRateEditLayout = Utils.findRequiredView(source, R.id.rate_edit_layout, "field 'mRateEditLayout'");
        target.mMultiCurrencyLayout = Utils.findRequiredView(source, R.id.multi_currency_layout, "field 'mMultiCurrencyLayout'");
        // Typed as Switch for the activity field. The listener for this view is attached further
        // down through the CompoundButton interface, which Switch implements.
        target.mMultiDateSwitch = Utils.castView(Utils.findRequiredView(source, R.id.multi_date_switch, "field 'mMultiDateSwitch' and method 'onMultiDateChanged'"), R.id.multi_date_switch, "field 'mMultiDateSwitch'", Switch.class);
        target.itemCustomNumber = Utils.findRequiredView(source, R.id.item_custom_number, "field 'itemCustomNumber' and method 'onCustomNumberClick'");
        target.customNumberText = Utils.findRequiredViewAsType(source, R.id.custom_number_text, "field 'customNumberText'", TextView.class);
        target.mItemCustomerOrderNumber = Utils.findRequiredView(source, R.id.item_customer_order_number, "field 'mItemCustomerOrderNumber' and method 'onItemCustomerOrderNumberClick'");
        target.mCustomerOrderNumberText = Utils.findRequiredViewAsType(source, R.id.customer_order_number_text, "field 'mCustomerOrderNumberText'", TextView.class);
        target.mNeedDeadLineView = Utils.findRequiredView(source, R.id.item_need_dead_line, "field 'mNeedDeadLineView' and method 'onNeedDeadLineClick'");
        target.mNeedDeadLineText = Utils.findRequiredViewAsType(source, R.id.need_dead_line, "field 'mNeedDeadLineText'", TextView.class);
        target.mDeadLineArrow = Utils.findRequiredView(source, R.id.dead_line_arrow, "field 'mDeadLineArrow'");
        target.mTvReviewName = Utils.findRequiredViewAsType(source, R.id.tvReviewName, "field 'mTvReviewName'", TextView.class);
        target.rlReviewFlow = Utils.findRequiredView(source, R.id.rlReviewFlow, "field 'rlReviewFlow' and method 'onSelectReviewFlow'");
        // This repeats the item_dead_line lookup made for the field above and returns the same
        // view instance. Keeping it in mItemDeadLineView lets unbind remove the listener without
        // going through the activity.
        view = Utils.findRequiredView(source, R.id.item_dead_line, "method 'onDeadLineClick'");
        mItemDeadLineView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap reaches onDeadLineClick once. All of the click handlers below get the same
        // protection.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeadLineClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_product, "method 'onAddProductClick'");
        mAddProductView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddProductClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_add_product, "method 'onQrCodeClick'");
        mScanAddProductView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQrCodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_extra_price, "method 'onAddExtraPriceClick'");
        mAddExtraPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddExtraPriceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.multi_date_switch, "method 'onMultiDateChanged'");
        mMultiDateSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onMultiDateChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_custom_number, "method 'onCustomNumberClick'");
        mItemCustomNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCustomNumberClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_customer_order_number, "method 'onItemCustomerOrderNumberClick'");
        mItemCustomerOrderNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemCustomerOrderNumberClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_need_dead_line, "method 'onNeedDeadLineClick'");
        mItemNeedDeadLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNeedDeadLineClick();
            }
        });
        // rlReviewFlow is also stored on the activity. The view is looked up again here so the
        // listener can be cleared through mRlReviewFlowView after the activity field is nulled.
        view = Utils.findRequiredView(source, R.id.rlReviewFlow, "method 'onSelectReviewFlow'");
        mRlReviewFlowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectReviewFlow();
            }
        });
        // This listener and the six after it target ids that have no field on the activity. Their
        // only reference outside the view tree is the matching field of this class.
        view = Utils.findRequiredView(source, R.id.item_currency_type, "method 'onCurrencyTypeClick'");
        mItemCurrencyTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCurrencyTypeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.select_customer, "method 'onSelectCustomer'");
        mSelectCustomerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectCustomer();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_pay_condition, "method 'onPayConditionClick'");
        mItemPayConditionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayConditionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_contact, "method 'onContactClick'");
        mItemContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_remark, "method 'onRemarkClick'");
        mItemRemarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemarkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_receive, "method 'onReceiveClick'");
        mItemReceiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReceiveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_attach_info, "method 'onAttachClick'");
        mItemAttachInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAttachClick();
            }
        });
    }

    /**
     * Releases views and listeners. It must be called at most once per binding instance.
     */
    @Override
    public void unbind() {
        NewOrderActivity target = this.target;
        // A second call finds target null and throws. Clearing this.target first means a later
        // call sees the released state even if something below fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields stops the activity from keeping the old view tree
        // reachable through them after unbind.
        target.mCustomerName = null;
        target.mRemarkText = null;
        target.mDeadLineText = null;
        target.mReceiveAddressText = null;
        target.mItemDeadLine = null;
        target.mReceiveContact = null;
        target.mContact = null;
        target.mInvoiceSwitch = null;
        target.mInvoiceLabel = null;
        target.mPayConditionText = null;
        target.mShouldTotalPrice = null;
        target.mOldShouldPay = null;
        target.mCurrencyType = null;
        target.mCurrencyType1 = null;
        target.mShouldPayView = null;
        target.mEmptyText = null;
        target.mProductsContainer = null;
        target.mAddProductBtn = null;
        target.mScanAddProductBtn = null;
        target.mAddExtraPriceBtn = null;
        target.mSpecialEditLayout = null;
        target.mSpecialPriceEdit = null;
        target.mSpecialPriceSwitch = null;
        target.mExtraPriceContainer = null;
        target.mRateEdit = null;
        target.mRateEditLayout = null;
        target.mMultiCurrencyLayout = null;
        target.mMultiDateSwitch = null;
        target.itemCustomNumber = null;
        target.customNumberText = null;
        target.mItemCustomerOrderNumber = null;
        target.mCustomerOrderNumberText = null;
        target.mNeedDeadLineView = null;
        target.mNeedDeadLineText = null;
        target.mDeadLineArrow = null;
        target.mTvReviewName = null;
        target.rlReviewFlow = null;

        // Listeners are detached through the references kept in this class, because the activity
        // fields were nulled just above and several of these views were never stored on the
        // activity. Removing each listener drops the anonymous instance that captures target.
        mItemDeadLineView.setOnClickListener(null);
        mItemDeadLineView = null;
        mAddProductView.setOnClickListener(null);
        mAddProductView = null;
        mScanAddProductView.setOnClickListener(null);
        mScanAddProductView = null;
        mAddExtraPriceView.setOnClickListener(null);
        mAddExtraPriceView = null;
        ((CompoundButton) mMultiDateSwitchView).setOnCheckedChangeListener(null);
        mMultiDateSwitchView = null;
        mItemCustomNumberView.setOnClickListener(null);
        mItemCustomNumberView = null;
        mItemCustomerOrderNumberView.setOnClickListener(null);
        mItemCustomerOrderNumberView = null;
        mItemNeedDeadLineView.setOnClickListener(null);
        mItemNeedDeadLineView = null;
        mRlReviewFlowView.setOnClickListener(null);
        mRlReviewFlowView = null;
        mItemCurrencyTypeView.setOnClickListener(null);
        mItemCurrencyTypeView = null;
        mSelectCustomerView.setOnClickListener(null);
        mSelectCustomerView = null;
        mItemPayConditionView.setOnClickListener(null);
        mItemPayConditionView = null;
        mItemContactView.setOnClickListener(null);
        mItemContactView = null;
        mItemRemarkView.setOnClickListener(null);
        mItemRemarkView = null;
        mItemReceiveView.setOnClickListener(null);
        mItemReceiveView = null;
        mItemAttachInfoView.setOnClickListener(null);
        mItemAttachInfoView = null;
    }
}
