/*
 * Binds the views of an order-detail screen into a SupplierOrderDetailFragment using ButterKnife's
 * helpers, and wires click handlers on eight of them to the fragment's handler methods. The
 * constructor looks up each required view in a source View and writes it straight into the
 * fragment's fields. The clickable views are also kept in this binding's own fields, so that
 * unbind can later detach their listeners. The calls must come in a fixed order: construct once
 * with a view tree that holds every listed id, then call unbind at most once; a second unbind
 * throws.
 */
package com.jaltero.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltero.newcore.R;
import com.jaltero.widgets.ProgressView;

/**
 * Implements ButterKnife's Unbinder, so the fragment holds this object only to call unbind when
 * its views are destroyed.
 */
public class SupplierOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private SupplierOrderDetailFragment target;

  /**
   * References to the eight views that get click listeners, kept here rather than read back from
   * the fragment, because unbind has already cleared the fragment's fields before it detaches the
   * listeners.
   */
  private View revokeOrderBtnView;
  private View modifyOrderBtnView;
  private View abandonOrderBtnView;
  private View auditListView;
  private View logBtnView;
  private View itemCommentView;
  private View totalPriceLayoutView;
  private View itemAttachInfoView;

  /**
   * Every lookup below is required: Utils throws if an id is missing from source, using the quoted
   * description in its message, so the layout must contain every id listed here. The parameter
   * target is final so the anonymous click listeners can capture it.
   */
  public SupplierOrderDetailFragment_ViewBinding(final SupplierOrderDetailFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view so that one local reference is assigned to the fragment
    // field, stored in the binding and given its listener.
    View view;
    // findRequiredViewAsType also casts the found view to the given class and fails if the view in
    // the layout has a different type, so changing a widget's type in the layout means changing
    // the class argument too.
    target.mCustomerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'mCustomerName'", TextView.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'mOrderStatus'", TextView.class);
    target.mProductContainer = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'mProductContainer'", LinearLayout.class);
    target.mTotalTaxMoneyText = Utils.findRequiredViewAsType(source, R.id.total_tax_money, "field 'mTotalTaxMoneyText'", TextView.class);
    target.mOldTotalTaxMoneyText = Utils.findRequiredViewAsType(source, R.id.old_total_tax_money, "field 'mOldTotalTaxMoneyText'", TextView.class);
    target.mCurrencyType1 = Utils.findRequiredViewAsType(source, R.id.currency_type1, "field 'mCurrencyType1'", TextView.class);
    target.mLocalTotalTaxMoneyText = Utils.findRequiredViewAsType(source, R.id.local_total_tax_money, "field 'mLocalTotalTaxMoneyText'", TextView.class);
    // Flags and layouts such as this one are bound as plain View with no cast, so the layout may
    // use any widget type for them.
    target.mSpecialPriceFlag = Utils.findRequiredView(source, R.id.special_price_flag, "field 'mSpecialPriceFlag'");
    target.mTotalPriceText = Utils.findRequiredViewAsType(source, R.id.should_pay_price, "field 'mTotalPriceText'", TextView.class);
    target.mOldTotalPriceText = Utils.findRequiredViewAsType(source, R.id.old_should_price, "field 'mOldTotalPriceText'", TextView.class);
    target.mCurrencyType2 = Utils.findRequiredViewAsType(source, R.id.currency_type2, "field 'mCurrencyType2'", TextView.class);
    target.mLocalTotalPriceText = Utils.findRequiredViewAsType(source, R.id.local_should_price, "field 'mLocalTotalPriceText'", TextView.class);
    target.mReturnFlag = Utils.findRequiredView(source, R.id.return_flag, "field 'mReturnFlag'");
    target.mDeliveryPriceText = Utils.findRequiredViewAsType(source, R.id.delivery_price, "field 'mDeliveryPriceText'", TextView.class);
    target.mOldDeliveryPriceText = Utils.findRequiredViewAsType(source, R.id.old_delivery_price, "field 'mOldDeliveryPriceText'", TextView.class);
    target.mCurrencyType3 = Utils.findRequiredViewAsType(source, R.id.currency_type3, "field 'mCurrencyType3'", TextView.class);
    target.mLocalDeliveryPriceText = Utils.findRequiredViewAsType(source, R.id.local_delivery_price, "field 'mLocalDeliveryPriceText'", TextView.class);
    target.mUnpaidPriceText = Utils.findRequiredViewAsType(source, R.id.unpaid_price, "field 'mUnpaidPriceText'", TextView.class);
    target.mOldUnpaidPriceText = Utils.findRequiredViewAsType(source, R.id.old_unpaid_price, "field 'mOldUnpaidPriceText'", TextView.class);
    target.mCurrencyType4 = Utils.findRequiredViewAsType(source, R.id.currency_type4, "field 'mCurrencyType4'", TextView.class);
    target.mLocalUnpaidPriceText = Utils.findRequiredViewAsType(source, R.id.local_unpaid_price, "field 'mLocalUnpaidPriceText'", TextView.class);
    target.mCurrencyType5 = Utils.findRequiredViewAsType(source, R.id.currency_type5, "field 'mCurrencyType5'", TextView.class);
    target.mTotalNoTaxPriceText = Utils.findRequiredViewAsType(source, R.id.total_no_tax_price, "field 'mTotalNoTaxPriceText'", TextView.class);
    target.mOldTotalNoTaxPriceText = Utils.findRequiredViewAsType(source, R.id.old_total_no_tax_price, "field 'mOldTotalNoTaxPriceText'", TextView.class);
    target.mLocalTotalNoTaxPriceText = Utils.findRequiredViewAsType(source, R.id.local_total_no_tax_price, "field 'mLocalTotalNoTaxPriceText'", TextView.class);
    target.mTotalNoTaxLayout = Utils.findRequiredView(source, R.id.total_no_tax_layout, "field 'mTotalNoTaxLayout'");
    target.mLocalTotalTaxMoneyLayout = Utils.findRequiredView(source, R.id.local_total_tax_money_layout, "field 'mLocalTotalTaxMoneyLayout'");
    target.mLocalPriceLayout = Utils.findRequiredView(source, R.id.local_should_price_layout, "field 'mLocalPriceLayout'");
    target.mLocalTotalNoTaxPriceLayout = Utils.findRequiredView(source, R.id.local_total_no_tax_price_layout, "field 'mLocalTotalNoTaxPriceLayout'");
    target.mLocalDeliveryPriceLayout = Utils.findRequiredView(source, R.id.local_delivery_price_layout, "field 'mLocalDeliveryPriceLayout'");
    target.mLocalUnpaidPriceLayout = Utils.findRequiredView(source, R.id.local_unpaid_price_layout, "field 'mLocalUnpaidPriceLayout'");
    target.mContact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'mContact'", TextView.class);
    target.mItemContact = Utils.findRequiredView(source, R.id.item_contact, "field 'mItemContact'");
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", TextView.class);
    target.mDeadLine = Utils.findRequiredViewAsType(source, R.id.dead_line, "field 'mDeadLine'", TextView.class);
    target.mItemDeadLine = Utils.findRequiredView(source, R.id.item_dead_line, "field 'mItemDeadLine'");
    target.mItemNeedDeadLine = Utils.findRequiredView(source, R.id.item_need_dead_line, "field 'mItemNeedDeadLine'");
    target.mNeedDeadLine = Utils.findRequiredViewAsType(source, R.id.need_dead_line, "field 'mNeedDeadLine'", TextView.class);
    target.mReceive = Utils.findRequiredViewAsType(source, R.id.receive, "field 'mReceive'", TextView.class);
    target.mReceiveContact = Utils.findRequiredViewAsType(source, R.id.receive_contact, "field 'mReceiveContact'", TextView.class);
    target.mInvoiceLabel = Utils.findRequiredViewAsType(source, R.id.invoice_label, "field 'mInvoiceLabel'", TextView.class);
    // Revoke, modify and abandon follow the same three steps: store the view in the fragment, keep
    // it in the binding, then attach a listener that calls the fragment's handler with no
    // arguments.
    view = Utils.findRequiredView(source, R.id.revoke_order_btn, "field 'mRevokeOrderBtn' and method 'onRevokeOrderClick'");
    target.mRevokeOrderBtn = view;
    revokeOrderBtnView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap calls onRevokeOrderClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the fragment it captured when it was created, not this.target, so the
        // call still reaches the fragment even after unbind has set this.target to null; unbind
        // detaches the listeners to stop that.
        target.onRevokeOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_order_btn, "field 'mModifyOrderBtn' and method 'onModifyOrder'");
    target.mModifyOrderBtn = view;
    modifyOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.abandon_order_btn, "field 'mAbandonOrderBtn' and method 'onAbandonOrder'");
    target.mAbandonOrderBtn = view;
    abandonOrderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbandonOrder();
      }
    });
    // The progress widget is cast to the app's ProgressView class, so the layout element with this
    // id must be that class or a subclass of it.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mProgress'", ProgressView.class);
    target.mCommentArrow = Utils.findRequiredViewAsType(source, R.id.arrow1, "field 'mCommentArrow'", ImageView.class);
    target.mCustomerView = Utils.findRequiredView(source, R.id.customer_view, "field 'mCustomerView'");
    target.mFromLabel = Utils.findRequiredViewAsType(source, R.id.from_label, "field 'mFromLabel'", TextView.class);
    target.mAuditArrow = Utils.findRequiredViewAsType(source, R.id.audit_arrow, "field 'mAuditArrow'", ImageView.class);
    // The audit list, log button, comment row and total-price row are bound with click handlers in
    // the same way as the order buttons above.
    view = Utils.findRequiredView(source, R.id.audit_list, "field 'mAuditList' and method 'onAuditListClick'");
    target.mAuditList = view;
    auditListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuditListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.see_log_btn, "field 'mLogBtn' and method 'onSeeLogClick'");
    target.mLogBtn = view;
    logBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeLogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_comment, "field 'mItemComment' and method 'onCommentClick'");
    target.mItemComment = view;
    itemCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.total_price_layout, "field 'mTotalPriceLayout' and method 'onTotalPriceClick'");
    target.mTotalPriceLayout = view;
    totalPriceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotalPriceClick();
      }
    });
    // Unlike the other fields this one is named arrowView without the m prefix; the description
    // string must match the field name, because it is what the error message reports.
    target.arrowView = Utils.findRequiredView(source, R.id.arrow, "field 'arrowView'");
    target.mPayConditionTextView = Utils.findRequiredViewAsType(source, R.id.pay_condition_text, "field 'mPayConditionTextView'", TextView.class);
    target.mItemCustomerOrderNumber = Utils.findRequiredView(source, R.id.item_customer_order_number, "field 'mItemCustomerOrderNumber'");
    target.mCustomerOrderNumberText = Utils.findRequiredViewAsType(source, R.id.customer_order_number_text, "field 'mCustomerOrderNumberText'", TextView.class);
    target.mRejectFlag = Utils.findRequiredView(source, R.id.reject_flag, "field 'mRejectFlag'");
    // This view goes to no fragment field, only to the binding's own field and a listener, so the
    // fragment can react to its clicks but never sees the view itself.
    view = Utils.findRequiredView(source, R.id.item_attach_info, "method 'onAttachInfoClick'");
    itemAttachInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachInfoClick();
      }
    });
  }

  /**
   * Must be called once, after which the fragment's view fields are null and the fragment's code
   * must not use them.
   */
  @Override
  public void unbind() {
    // A local copy is taken because this.target is cleared on the next lines while the fields
    // still need to be nulled through the old reference.
    SupplierOrderDetailFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing, which
    // exposes an unbind that runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that the binding no longer refers to the fragment even
    // though the listener cleanup still follows.
    this.target = null;

    // Each field set in the constructor is reset to null, which lets the views be garbage
    // collected while the fragment itself lives on; the attach-info view needs no reset here since
    // it was never stored in the fragment.
    target.mCustomerName = null;
    target.mOrderStatus = null;
    target.mProductContainer = null;
    target.mTotalTaxMoneyText = null;
    target.mOldTotalTaxMoneyText = null;
    target.mCurrencyType1 = null;
    target.mLocalTotalTaxMoneyText = null;
    target.mSpecialPriceFlag = null;
    target.mTotalPriceText = null;
    target.mOldTotalPriceText = null;
    target.mCurrencyType2 = null;
    target.mLocalTotalPriceText = null;
    target.mReturnFlag = null;
    target.mDeliveryPriceText = null;
    target.mOldDeliveryPriceText = null;
    target.mCurrencyType3 = null;
    target.mLocalDeliveryPriceText = null;
    target.mUnpaidPriceText = null;
    target.mOldUnpaidPriceText = null;
    target.mCurrencyType4 = null;
    target.mLocalUnpaidPriceText = null;
    target.mCurrencyType5 = null;
    target.mTotalNoTaxPriceText = null;
    target.mOldTotalNoTaxPriceText = null;
    target.mLocalTotalNoTaxPriceText = null;
    target.mTotalNoTaxLayout = null;
    target.mLocalTotalTaxMoneyLayout = null;
    target.mLocalPriceLayout = null;
    target.mLocalTotalNoTaxPriceLayout = null;
    target.mLocalDeliveryPriceLayout = null;
    target.mLocalUnpaidPriceLayout = null;
    target.mContact = null;
    target.mItemContact = null;
    target.mComment = null;
    target.mDeadLine = null;
    target.mItemDeadLine = null;
    target.mItemNeedDeadLine = null;
    target.mNeedDeadLine = null;
    target.mReceive = null;
    target.mReceiveContact = null;
    target.mInvoiceLabel = null;
    target.mRevokeOrderBtn = null;
    target.mModifyOrderBtn = null;
    target.mAbandonOrderBtn = null;
    target.mProgress = null;
    target.mCommentArrow = null;
    target.mCustomerView = null;
    target.mFromLabel = null;
    target.mAuditArrow = null;
    target.mAuditList = null;
    target.mLogBtn = null;
    target.mItemComment = null;
    target.mTotalPriceLayout = null;
    target.arrowView = null;
    target.mPayConditionTextView = null;
    target.mItemCustomerOrderNumber = null;
    target.mCustomerOrderNumberText = null;
    target.mRejectFlag = null;

    // Each listener is removed and then the binding's reference cleared; removing the listener
    // matters because it captured the fragment, and a view that outlives this call would otherwise
    // still call into the fragment.
    revokeOrderBtnView.setOnClickListener(null);
    revokeOrderBtnView = null;
    modifyOrderBtnView.setOnClickListener(null);
    modifyOrderBtnView = null;
    abandonOrderBtnView.setOnClickListener(null);
    abandonOrderBtnView = null;
    auditListView.setOnClickListener(null);
    auditListView = null;
    logBtnView.setOnClickListener(null);
    logBtnView = null;
    itemCommentView.setOnClickListener(null);
    itemCommentView = null;
    totalPriceLayoutView.setOnClickListener(null);
    totalPriceLayoutView = null;
    // The attach-info view is cleaned up like the others even though it has no fragment field,
    // because its listener captured the fragment too.
    itemAttachInfoView.setOnClickListener(null);
    itemAttachInfoView = null;
  }
}
