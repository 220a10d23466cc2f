/*
 * Shows one order's full detail, lets the user revoke, abandon or modify it, and opens its
 * comments, attachments, log and approval history. After the host attaches arguments,
 * onActivityCreated fetches the system configuration first, and only its success starts the
 * order-detail request, because every later step reads mSystemConfig. Each detail response
 * replaces mDetail, gets two synthetic workflow nodes appended, is forwarded to the host's
 * Handler, and is rendered by initUI, which ends in initProduct building one ProductView row per
 * product plus the extra-price rows. The revoke, abandon and comment flows all end by reloading or
 * re-rendering from mDetail, so that field is the single shared state behind the screen.
 */
package com.jaltero.activity.order;

import com.google.gson.Gson;
import com.jaltero.modules.order.ModifyOrderActivity;
import com.jaltero.modules.order.entities.OrderDetailEntity;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltero.AppConstants;
import com.jaltero.activity.AbsBaseFragment;
import com.jaltero.activity.customer.ShowAttachInfoActivity;
import com.jaltero.api.ApiManager;
import com.jaltero.api.ResultObserver;
import com.jaltero.api.RxSchedulers;
import com.jaltero.bean.AuthUser;
import com.jaltero.bean.DeliveryRecordV1;
import com.jaltero.bean.ExtraPrice;
import com.jaltero.bean.OrderComment;
import com.jaltero.bean.OrderDetailProductV1;
import com.jaltero.bean.OrderDetailV1;
import com.jaltero.bean.SystemConfig;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.helper.CurrencyHelperKt;
import com.jaltero.helper.HelperKt;
import com.jaltero.helper.MultiCurrencyHelper;
import com.jaltero.modules.order.OperationLogActivity;
import com.jaltero.modules.order.entities.Node;
import com.jaltero.modules.order.entities.OrderProcessAuditParam;
import com.jaltero.modules.order.workers.OrderDetailWorker;
import com.jaltero.ncbase.systemconfig.PermissionEnum;
import com.jaltero.ncbase.systemconfig.SystemConfigHelper;
import com.jaltero.ncbase.utils.FormatUtilKt;
import com.jaltero.ncui.utils.ToastUtilKt;
import com.jaltero.newcore.R;
import com.jaltero.util.DPUtil;
import com.jaltero.util.DataFormatUtil;
import com.jaltero.util.ToastUtil;
import com.jaltero.widgets.ExtraPriceItem;
import com.jaltero.widgets.ProgressDialog;
import com.jaltero.widgets.ProgressView;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Read-only and action screen for one order, rebuilt from mDetail on every load; the inner
 * ProductView rows read this fragment's fields directly, so they must be created only after
 * mDetail, mSystemConfig and mHasTax are set.
 */
public class SupplierOrderDetailFragment extends AbsBaseFragment {

  /**
   * Row bound from R.id.date_sort_view; when the user's paid type is 0, initUI disables it and
   * hides its arrow.
   */
  @BindView(R.id.date_sort_view) View mAuditList;

  @BindView(R.id.contact) TextView mContact;

  @BindView(R.id.item_contact) View mItemContact;

  @BindView(R.id.item_need_dead_line) View mItemNeedDeadLine;

  @BindView(R.id.need_dead_line) TextView mNeedDeadLine;

  @BindView(R.id.dead_line) TextView mDeadLine;

  @BindView(R.id.item_dead_line) View mItemDeadLine;

  /**
   * Tapping opens the comment screen, but initUI disables it once the order status is above 0.
   */
  @BindView(R.id.item_comment) View mItemComment;
  @BindView(R.id.product_container) LinearLayout mProductContainer;
  @BindView(R.id.old_delivery_price_text) TextView mOldDeliveryPriceText;
  @BindView(R.id.order_delivery_price_text) TextView mDeliveryPriceText;

  @BindView(R.id.old_unpaid_price_text) TextView mOldUnpaidPriceText;
  @BindView(R.id.unpaid_price_text) TextView mUnpaidPriceText;
  @BindView(R.id.order_status) TextView mOrderStatus;
  @BindView(R.id.comment) TextView mComment;
  @BindView(R.id.comment_arrow) ImageView mCommentArrow;
  @BindView(R.id.customer_name) TextView mCustomerName;
  @BindView(R.id.customer_view) View mCustomerView;
  @BindView(R.id.receive) TextView mReceive;
  @BindView(R.id.receive_contact) TextView mReceiveContact;
  @BindView(R.id.old_total_currency_type) TextView mCurrencyType1;
  @BindView(R.id.total_no_tax_currency_type) TextView mCurrencyType2;
  @BindView(R.id.old_product_total_tax_price) TextView mOldTotalTaxMoneyText;
  @BindView(R.id.old_product_total_price) TextView mOldTotalPriceText;
  @BindView(R.id.total_price) View mTotalPriceLayout;
  @BindView(R.id.total_price_text) TextView mTotalPriceText;
  @BindView(R.id.old_product_total_no_tax_price) TextView mOldTotalNoTaxPriceText;
  @BindView(R.id.total_no_tax_price_text) TextView mTotalNoTaxPriceText;
  @BindView(R.id.total_no_tax) View mTotalNoTaxLayout;
  @BindView(R.id.product_total_currency_type) TextView mCurrencyType3;
  @BindView(R.id.product_total_tax_price) TextView mTotalTaxMoneyText;
  @BindView(R.id.delivery_product_currency_type) TextView mCurrencyType4;
  @BindView(R.id.unpaid_currency_type) TextView mCurrencyType5;
  @BindView(R.id.revoke_order) View mRevokeOrderBtn;
  @BindView(R.id.abandon_order) View mAbandonOrderBtn;
  @BindView(R.id.audit_arrow) ImageView mAuditArrow;
  @BindView(R.id.item_customer_order_number) View mItemCustomerOrderNumber;
  @BindView(R.id.customer_order_number_text) TextView mCustomerOrderNumberText;
  @BindView(R.id.back_price_flag) View mReturnFlag;
  @BindView(R.id.output_invoice_label) TextView mInvoiceLabel;
  @BindView(R.id.reject_flag) View mRejectFlag;
  @BindView(R.id.view_log) View mLogBtn;
  /**
   * Expand arrow next to the total; initProduct hides it, together with the no-tax block, when no
   * product carries tax.
   */
  @BindView(R.id.reject_tab) View arrowView;

  @BindView(R.id.from_label) TextView mFromLabel;
  @BindView(R.id.modify_order_btn) View mModifyOrderBtn;

  /**
   * The revoke_* ids hold base-currency amounts; they get text only when checkMultiCurrency() is
   * true, and their layouts are hidden when multi-currency is off or the order is in CNY.
   */
  @BindView(R.id.revoke_product_total_tax_price) TextView mLocalTotalTaxMoneyText;
  @BindView(R.id.revoke_product_total_price) TextView mLocalTotalPriceText;
  @BindView(R.id.revoke_product_total_no_tax_price) TextView mLocalTotalNoTaxPriceText;
  @BindView(R.id.revoke_old_delivery_price_text) TextView mLocalDeliveryPriceText;
  @BindView(R.id.revoke_old_unpaid_price_text) TextView mLocalUnpaidPriceText;
  @BindView(R.id.local_price_layout) View mLocalPriceLayout;
  @BindView(R.id.local_total_no_tax_price_layout) View mLocalTotalNoTaxPriceLayout;
  @BindView(R.id.local_delivery_price_layout) View mLocalDeliveryPriceLayout;
  @BindView(R.id.local_unpaid_price_layout) View mLocalUnpaidPriceLayout;
  @BindView(R.id.total_tax_money_layout) View mLocalTotalTaxMoneyLayout;
  @BindView(R.id.progress) ProgressView mProgress;
  @BindView(R.id.special_price_flag) View mSpecialPriceFlag;
  @BindView(R.id.order_pay_condition) TextView mPayConditionTextView;


  /**
   * Sets no arguments, yet onActivityCreated calls getArguments().getLong, so the caller must
   * attach a Bundle holding at least "orderId" (and optionally "createClient") before the fragment
   * reaches that callback.
   */
  public static SupplierOrderDetailFragment newInstance() {
    return new SupplierOrderDetailFragment();
  }

  /**
   * Sent with a revoke as the fourth argument of OrderProcessAuditParam; the revoke dialog's radio
   * group sets it to true for R.id.abandonRecords and false for R.id.retainRecords, and the plain
   * confirmation that follows a delivery-record check resets it to false.
   */
  private boolean mRevokeFinanceRetainRecords = false;
  private MultiCurrencyHelper mCurrencyHelper;
  /**
   * Host-supplied Handler through setMessageHandler; when present, each fresh or abandoned detail
   * is posted to it as GET_MSG_DETAIL_DATA so the host screen can update its own views.
   */
  private Handler mMessageHandler;
  /**
   * Holds only the most recent subscription; loadSystemConfig and loadData both overwrite it, so
   * onDestroyView disposes just the request started last.
   */
  private Disposable mRequestDisposable;
  private Long mOrderId;
  private Long mContactId;
  /**
   * Null until the first detail response, so every click handler here assumes a successful load
   * has already happened.
   */
  private OrderDetailV1 mDetail;
  /**
   * Becomes true once any product has a tax rate above 0; ProductView.setData reads it, which is
   * why initProduct computes it before creating any row.
   */
  private boolean mHasTax = false;
  private SystemConfig mSystemConfig;
  private AuthUser mUser;
  /**
   * Read from the arguments; combined with the user's paid type it picks the origin label and
   * decides whether the abandon and modify buttons appear.
   */
  private int mCreateClient;
  private OrderDetailWorker mWorker;
  private Unbinder unbinder;

  /**
   * The layout's selected state doubles as the expanded flag: each tap flips it and shows or hides
   * the no-tax total block to match.
   */
  @OnClick(R.id.total_price) void onTotalPriceClick() {
    if (mTotalPriceLayout.isSelected()) {
      mTotalNoTaxLayout.setVisibility(View.GONE);
      mTotalPriceLayout.setSelected(false);
    } else {
      mTotalNoTaxLayout.setVisibility(View.VISIBLE);
      mTotalPriceLayout.setSelected(true);
    }
  }

  /**
   * Revokes the last approved workflow step. The server's delivery records are checked first only
   * when the order status is at most 2 and the step being undone enables outbound inventory while
   * the step before it does not.
   */
  @OnClick(R.id.revoke_order) void onRevokeOrderClick() {
    // The step just before the first pending node; it is the step whose approval is undone.
    Node preNode = findPreOrderNode();
    Node preNode2 = null;
    // Finds the node two places before the first pending node. Example: statuses [1,1,1,0] give i
    // = 3, so preNode2 is nodes[1]; with the pending node at index 0 or 1, preNode2 stays null.
    List<Node> nodes = mDetail.getOrderProcess().getNodes();
    if (nodes.size() >= 2) {
      for (int i = 0; i < nodes.size(); i++) {
        if (nodes.get(i).getStatus() == 0) {
          if (i > 1) {
            preNode2 = nodes.get(i - 2);
          }
          break;
        }
      }
    }
    // Example: status 2, preNode enables outbound inventory (1) and preNode2 is null or has it at
    // 0, so the delivery records are fetched; any other combination goes straight to the plain
    // confirmation dialog.
    if (mDetail.getOrderStatus() <= 2 && preNode != null
        && (preNode2 == null || preNode2.getEnableOutInventory() == 0)
        && preNode.getEnableOutInventory() == 1) {
      ProgressDialog.Companion.show(getContext());
      ApiManager.INSTANCE.getApiService(getActivity())
          .orderDeliveryRecord(mOrderId)
          .compose(RxSchedulers.INSTANCE.io_main())
          .subscribe(new ResultObserver<DeliveryRecordV1>() {
            @Override public void onSubscribe(Disposable d) {

            }

            @Override protected void onSuccess(DeliveryRecordV1 deliveryRecordV1) {
              ProgressDialog.Companion.dismiss();
              // The radio-choice dialog appears only when at least one delivery record exists; a
              // null body, a null list or an empty list all fall through to the plain
              // confirmation.
              if (deliveryRecordV1 != null
                  && deliveryRecordV1.getDeliveryRecords() != null
                  && deliveryRecordV1.getDeliveryRecords().size() > 0) {
                // The inflated view carries the revoke question and a radio group; nothing sets a
                // default choice, so an untouched group leaves mRevokeFinanceRetainRecords at its
                // current value.
                View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.revoke_finance_order_view, null);
                TextView title = view.findViewById(R.id.textView41);
                title.setText(getRevokeTitle(findPreOrderNode()));
                RadioGroup group = view.findViewById(R.id.selectGroup);
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                  @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.retainRecords) {
                      mRevokeFinanceRetainRecords = false;
                    } else if (checkedId == R.id.abandonRecords) {
                      mRevokeFinanceRetainRecords = true;
                    }
                  }
                });

                // Confirming revokes using the order status read at click time rather than the
                // value seen when the dialog opened.
                new AlertDialog.Builder(getContext()).setView(view)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                      @Override public void onClick(DialogInterface dialog, int which) {
                        statusRevoke(mDetail.getOrderStatus());
                      }
                    })
                    .setNegativeButton("取消", null)
                    .show();
              } else {
                // No delivery records exist, so the flag is forced to false before revoking, so a
                // choice left over from an earlier dialog is not carried into this request.
                String message = getRevokeTitle(findPreOrderNode());
                new AlertDialog.Builder(getContext()).setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                      @Override public void onClick(DialogInterface dialog, int which) {
                        mRevokeFinanceRetainRecords = false;
                        statusRevoke(mDetail.getOrderStatus());
                      }
                    })
                    .setNegativeButton("取消", null)
                    .show();
              }
            }

            // Dismisses the progress dialog on failure too; otherwise it would stay on screen
            // after the error toast.
            @Override protected void onFailed(int code, String message) {
              ProgressDialog.Companion.dismiss();
              ToastUtil.show(getActivity(), message);
            }
          });
    } else {
      // Revokes without looking at delivery records; the flag keeps whatever value it already
      // holds.
      String message = getRevokeTitle(findPreOrderNode());
      new AlertDialog.Builder(getContext()).setMessage(message)
          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              statusRevoke(mDetail.getOrderStatus());
            }
          })
          .setNegativeButton("取消", null)
          .show();
    }
  }

  /**
   * Two-stage abandon: the server's abandon check must succeed before the confirmation dialog is
   * shown, and only a confirmed dialog asks the worker to abandon the order.
   */
  @OnClick(R.id.abandon_order) void onAbandonOrder() {

    //客户--订单--废弃
    ProgressDialog.Companion.show(getContext());
    ApiManager.INSTANCE.getApiService(getContext())
        .checkAbadonOrder(mOrderId)
        .compose(RxSchedulers.INSTANCE.io_main())
        .subscribe(new ResultObserver<Object>() {
          @Override protected void onSuccess(Object o) {
            ProgressDialog.Companion.dismiss();
            new AlertDialog.Builder(getActivity()).setMessage("确认废弃当前订单么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    showProgressDialog();
                    // The worker reports back through a (success, message) callback; the same
                    // progress dialog from the base class is hidden whatever the outcome.
                    mWorker.abandonOrder(mOrderId, new Function2<Boolean, String, Unit>() {
                      @Override public Unit invoke(Boolean success, String message) {
                        hideProgressDialog();
                        // ButterKnife's unbind nulls the bound views, so a null mCustomerName
                        // means the view was destroyed while the request ran, and touching the UI
                        // must stop here.
                        if (mCustomerName == null) return null;
                        if (success) {
                          hideProgressDialog();
                          ToastUtil.show(getActivity(), "已废弃当前订单");
                          // Marks the order as status 6 locally instead of reloading, then
                          // re-renders, which turns the status and totals grey and hides the
                          // action buttons.
                          mDetail.setOrderStatus(6);
                          // Posts the changed detail so the host screen sees the new status
                          // without a request of its own.
                          if (mMessageHandler != null) {
                            Message msg = Message.obtain(mMessageHandler, SupplierOrderDetailActivity.GET_MSG_DETAIL_DATA, mDetail);
                            msg.sendToTarget();
                          }
                          initUI();
                        } else {
                          ToastUtil.show(getActivity(), message);
                        }
                        return null;
                      }
                    });
                  }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                  }
                })
                .show();
          }

          @Override protected void onFailed(int code, String message) {
            ProgressDialog.Companion.dismiss();
            ToastUtil.show(getContext(), message);
          }

          @Override public void onSubscribe(Disposable d) {

          }
        });
  }

  /**
   * Opens the edit screen only for users holding the order-update authority; anyone else gets a
   * toast and nothing starts.
   */
  @OnClick(R.id.modify_order_btn) void onModifyOrder() { //客户--订单--修改
    if (!SystemConfigHelper.INSTANCE.getAuthorities()
        .contains(PermissionEnum.ORDER_UPDATE.getValue())) {
      ToastUtilKt.showToast(getActivity(), "您没有【订单-修改】的权限，请联系管理员为您开通权限！", false);
      return;
    }
    // The Gson round trip serialises OrderDetailV1 and reads it back as OrderDetailEntity, so only
    // fields whose JSON names match in both types are carried over.
    Intent intent = ModifyOrderActivity.Companion.newIntent(getActivity(),
        new Gson().fromJson(new Gson().toJson(mDetail), OrderDetailEntity.class));
    // The casts require getProducts and getExtraPrice to return ArrayList instances of Parcelable
    // items; any other list type throws ClassCastException here.
    intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) mDetail
        .getProducts());
    intent.putExtra("orderId", mOrderId);
    intent.putExtra("invoiceType", mDetail.getInvoice().getInvoiceType());
    intent.putParcelableArrayListExtra("extraPrices",
        (ArrayList<? extends Parcelable>) mDetail.getExtraPrice());
    intent.putExtra("customerId", mDetail.getCustomerId());
    intent.putExtra("customerName", mDetail.getCustomerName());
    intent.putExtra("saleStaffName", mDetail.getSalesStaffName());
    intent.putExtra("orderStatus", mDetail.getOrderStatus());
    intent.putExtra("customerOrderNumber", mDetail.getCustomerOrderNumber());
    // Special-price extras are added only for special-price orders; getSpecialPrice must then be
    // non-null, since doubleValue is called on it.
    if (mDetail.getHasSpecialPrice() == 1) {
      intent.putExtra("specialPrice", mDetail.getSpecialPrice().doubleValue());
      intent.putExtra("hasSpecialPrice", true);
    }
    // Currency is passed only when the system runs multi-currency; otherwise the edit screen gets
    // no currency extra.
    if (mSystemConfig.getMulti_currency() == 1) {
      intent.putExtra("currency", mCurrencyHelper.getMultiCurrency(mDetail.getCurrency()));
    }
    intent.putExtra("hasMoreDeadLine", mDetail.getHasMoreDeadLine());
    intent.putExtra("payCondition", mDetail.getPayCondition());
    intent.putExtra("deadLine", mDetail.getDeadLine());
    intent.putExtra("customerRequestDeadline", mDetail.getCustomerRequestDeadLine());
    intent.putExtra("orderAddressInfo", mDetail.getCustomerAddressInfo());
    //审批流程
    intent.putExtra("orderProcessBean", mDetail.getOrderProcess());
    //判断有一人通过成立类型
    intent.putExtra("hasOneApproved", mDetail.getHasOneApproved());
    // An OK result reloads the detail in onActivityResult, so edits made on the other screen show
    // up here.
    startActivityForResult(intent, EDIT_PRODUCT_REQUEST);
  }

  /**
   * Passes the current comment list and type 1; an OK result triggers a reload so the newest
   * comment appears in the comment row.
   */
  @OnClick(R.id.item_comment) void onCommentClick() {
    Intent intent = new Intent(getActivity(), OrderCommentActivity.class);
    intent.putParcelableArrayListExtra("orderComment",
        (ArrayList<? extends Parcelable>) mDetail.getComment());
    intent.putExtra("orderId", mOrderId);
    intent.putExtra("type", 1);
    startActivityForResult(intent, COMMENT_REQUEST);
  }

  /**
   * Read-only view of the order's attachments; nothing comes back to this screen.
   */
  @OnClick(R.id.item_attach_info) void onAttachInfoClick() {
    Intent intent = new Intent(getActivity(), ShowAttachInfoActivity.class);
    intent.putParcelableArrayListExtra("attachFiles",
        (ArrayList<? extends Parcelable>) mDetail.getAttachFiles());
    startActivity(intent);
  }

  /**
   * Opens the operation log for this order with type 1, the same type the comment screen receives.
   */
  @OnClick(R.id.view_log) void onSeeLogClick() {
    startActivity(OperationLogActivity.Companion.newIntent(getActivity(), mOrderId, 1));
  }

  /**
   * Hands over the raw process, status and audit-node info; the process already contains the two
   * synthetic nodes that loadData appends.
   */
  @OnClick(R.id.audit_list) void onAuditListClick() {
    Intent intent = new Intent(getActivity(), OrderAuditListActivity.class);
    intent.putExtra("title", mDetail.getOrderNumber());
    intent.putExtra("orderProcess", mDetail.getOrderProcess());
    intent.putExtra("orderStatus", mDetail.getOrderStatus());
    intent.putExtra("auditNodeInfo", mDetail.getAuditNodeInfo());
    startActivity(intent);
  }

  /**
   * Only forwards to revokeCommitOrder, so the dialogs above never call the worker directly.
   */
  private void statusRevoke(int status) {
    revokeCommitOrder(status);
  }

  /**
   * Builds the confirmation text from the status. Example: status 4, or 5 without receipt audit,
   * asks about undoing completion; status 5 with receipt audit enabled asks about receipt
   * confirmation; any other status names preNode. It returns an empty string when preNode is null
   * and no status rule matches.
   */
  private String getRevokeTitle(Node preNode) {
    String message = "";
    if (mDetail.getOrderStatus() == 4
        || (mDetail.getOrderStatus() == 5 && mDetail.getEnableReceiptAudit() != 1)) {
      message = "是否撤销【完成订单】的操作？";
    } else if (mDetail.getOrderStatus() == 5
        && mDetail.getEnableReceiptAudit() == 1) {
      message = "是否撤销【收货确认】的操作？";
    } else if (preNode != null) {
      message = "是否撤销【" + preNode.getName() + "】的操作？";
    }
    return message;
  }

  /**
   * Returns the node right before the first node whose status is 0. Example: statuses [1,1,0,0]
   * give nodes[1]; when the first node is already pending, or no node is pending, it returns null.
   * Because loadData appends the synthetic finish and receipt nodes, a fully approved process
   * returns one of those instead.
   */
  private Node findPreOrderNode() {
    Node preNode = null;
    List<Node> nodes = mDetail.getOrderProcess().getNodes();
    for (int i = 0; i < nodes.size(); i++) {
      if (nodes.get(i).getStatus() == 0) {
        if (i > 0) {
          preNode = nodes.get(i - 2 + 1);
        }
        break;
      }
    }
    return preNode;
  }

  /**
   * First node still pending (status 0), or null when every node has a status other than 0; initUI
   * uses it to judge one-approval nodes.
   */
  private Node findCurrentNode() {
    List<Node> nodes = mDetail.getOrderProcess().getNodes();
    Node currentNode = null;
    for (int i = 0; i < nodes.size(); i++) {
      if (nodes.get(i).getStatus() == 0) {
        currentNode = nodes.get(i);
        break;
      }
    }
    return currentNode;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.supplier_fragment_order_detail, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onDestroyView() {

    // Stops only the last stored request; callbacks of requests already replaced can still arrive
    // later.
    if (mRequestDisposable != null) mRequestDisposable.dispose();
    // After this the bound fields are null, which is what the null check in the abandon callback
    // relies on.
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Missing arguments fall back to 0 for both values, but getArguments() itself must not be
    // null.
    mOrderId = getArguments().getLong("orderId", 0L);
    mCreateClient = getArguments().getInt("createClient", 0);
    mUser = AuthUserHelper.getAuthUser(getActivity());
    mCurrencyHelper = MultiCurrencyHelper.getInstance(getActivity());
    // A client type of 1 hides the contact row from the start; initUI also hides it for paid type
    // 0.
    if (mUser.getClient_type() == 1) mItemContact.setVisibility(View.GONE);
    mWorker = new OrderDetailWorker(getContext());
    // The first network step: the detail is loaded only after the configuration arrives, because
    // rendering reads mSystemConfig.
    loadSystemConfig();
    // Sets the initial visibility of the requested-deadline row; initUI may change it again once
    // the detail tells whether deadlines are set per product.
    if (SystemConfigHelper.INSTANCE.getInputCustomerRequestDeadLine()) {
      mItemNeedDeadLine.setVisibility(View.VISIBLE);
    } else {
      mItemNeedDeadLine.setVisibility(View.GONE);
    }
  }

  /**
   * Request codes for onActivityResult; each one tells which screen returned a result.
   */
  private static final int MODIFY_ADDRESS_REQUEST = 1;
  private static final int COMMENT_REQUEST = 2;
  private static final int EDIT_PRODUCT_REQUEST = 3;

  /**
   * Results other than RESULT_OK are ignored; the address case writes straight into the views,
   * while the comment and edit cases reload the whole detail.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == MODIFY_ADDRESS_REQUEST) {
      if (resultCode == Activity.RESULT_OK) {
        // For an address result, data must be non-null, since its extras are read without a check.
        String address = data.getStringExtra("address");
        String contact = data.getStringExtra("contact");
        mReceive.setText(address);
        mReceiveContact.setText(contact);
      }
    } else if (requestCode == COMMENT_REQUEST) {
      if (resultCode == Activity.RESULT_OK) {
        showProgressDialog();
        loadData();
      }
    } else if (requestCode == EDIT_PRODUCT_REQUEST) {
      if (resultCode == Activity.RESULT_OK) {
        showProgressDialog();
        loadData();
      }
    }
  }

  /**
   * True only when multi-currency is on and the order is not in CNY; every base-currency sum and
   * label depends on this, and it needs both mSystemConfig and mDetail to be loaded.
   */
  private boolean checkMultiCurrency() {
    return mSystemConfig.getMulti_currency() == 1 && mDetail.getCurrency() != CurrencyHelperKt.CURRENCY_TYPE_CNY;
  }

  /**
   * Public entry for the host and for revokeCallback; it reloads only the detail and keeps the
   * cached configuration.
   */
  public void refresh() {
    loadData();
  }

  /**
   * On failure the progress view offers a retry that runs this method again, so the chain config →
   * detail restarts from the beginning.
   */
  private void loadSystemConfig() {
    ApiManager.INSTANCE.getApiService(getActivity())
        .systemConfig()
        .compose(RxSchedulers.INSTANCE.io_main())
        .subscribe(new ResultObserver<SystemConfig>() {
          @Override public void onSubscribe(Disposable d) {
            mRequestDisposable = d;
          }

          @Override protected void onSuccess(SystemConfig systemConfig) {
            // The configuration must be saved before loadData, because the detail callback reads
            // the multi-currency flag straight away.
            mSystemConfig = systemConfig;
            loadData();
          }

          @Override protected void onFailed(int code, String message) {
            mProgress.failed(message, new View.OnClickListener() {
              @Override public void onClick(View v) {
                mProgress.show();
                loadSystemConfig();
              }
            });
          }
        });
  }

  /**
   * Fetches the order, adjusts it, and renders it; failures show the error in the progress view
   * with a retry and also as a toast.
   */
  private void loadData() {
    ApiManager.INSTANCE.getApiService(getActivity())
        .orderDetail(mOrderId)
        .compose(RxSchedulers.INSTANCE.io_main())
        .subscribe(new ResultObserver<OrderDetailV1>() {
          @Override protected void onSuccess(OrderDetailV1 orderDetailV1) {
            mProgress.hide();
            hideProgressDialog();
            // The whole detail is replaced, so nothing from an earlier response survives a reload.
            mDetail = orderDetailV1;
            // With multi-currency off, the currency is forced to CNY, so checkMultiCurrency is
            // false for every row and no base-currency values are shown.
            if (mSystemConfig.getMulti_currency() == 0) {
              mDetail.setCurrency(CurrencyHelperKt.CURRENCY_TYPE_CNY);
            }
            // The host receives the detail before the synthetic nodes are appended, but it gets
            // the same object, so it sees them afterwards.
            if (mMessageHandler != null) {
              Message msg = Message.obtain(mMessageHandler, SupplierOrderDetailActivity.GET_MSG_DETAIL_DATA, mDetail);
              msg.sendToTarget();
            }

            // Appends a "完成订单" node, and a "收货确认" node when receipt audit is enabled, copying the
            // last real node's print, MRP, inventory and invoice flags. They count as done when
            // the order status is at least 4 and at least 5. Example: status 4 with receipt audit
            // gives finish = 1 and receipt = 0, so findCurrentNode points at the receipt node.
            if (mDetail.getOrderProcess() != null) {
              List<Node> nodes = mDetail.getOrderProcess().getNodes();
              //添加完成订单
              if (nodes.size() > 0) {
                // Skipped for an empty node list, so a process with no nodes gets no synthetic
                // nodes either.
                Node node = nodes.get(nodes.size() - 1);
                int status = mDetail.getOrderStatus() >= 4 ? 1 : 0;
                nodes.add(
                    new Node(0l, "完成订单", 0l, 0l, 0, node.getEnablePrint(), node.getEnableAddMrp(),
                        node.getEnableOutInventory(), status, null, node.getEnableInvoice()));
                if (mDetail.getEnableReceiptAudit() == 1) {
                  int receiptAuditStatus = mDetail.getOrderStatus() >= 5 ? 1 : 0;
                  nodes.add(new Node(0l, "收货确认", 0l, 0l, 0, node.getEnablePrint(),
                      node.getEnableAddMrp(), node.getEnableOutInventory(), receiptAuditStatus, null,
                      node.getEnableInvoice()));
                }
              }
            }
            // Rendering runs only after the nodes are in place, because the revoke-button rule and
            // the status text read the node list.
            initUI();
          }

          @Override protected void onFailed(int code, String message) {
            mProgress.failed(message, new View.OnClickListener() {
              @Override public void onClick(View v) {
                mProgress.show();
                loadData();
              }
            });
            hideProgressDialog();
            ToastUtil.show(getActivity(), message);
          }

          // Saved so onDestroyView can stop this request if the view goes away before it returns.
          @Override public void onSubscribe(Disposable d) {
            mRequestDisposable = d;
          }
        });
  }

  //客户--订单--撤销
  //订单收货确认之后撤销  mDetail.getEnableReceiptAudit() == 1
  private void revokeCommitOrder(int status) {
    // The revoked step's id is sent as the target; with no previous node it is 0, and the
    // synthetic nodes also carry id 0.
    Node preNode = findPreOrderNode();
    Long preId = 0l;
    if (preNode != null) {
      preId = preNode.getId();
    }
    // The third argument is always 2 and the comment is always empty on this path; only the order
    // id, target node and records flag vary.
    OrderProcessAuditParam param =
        new OrderProcessAuditParam(mDetail.getOrderId(), preId, 2, mRevokeFinanceRetainRecords, "");
    ProgressDialog.Companion.show(getContext());
    // Picks the worker call by status: 4 undoes completion, 5 undoes receipt confirmation when
    // receipt audit is on and completion otherwise, and any other status goes through the normal
    // process audit.
    if (status == 4) {
      mWorker.orderAuditFinish(param, revokeCallback);
    } else if (status == 5) {
      if (mDetail.getEnableReceiptAudit() == 1) {
        mWorker.orderConfirmReceiveRevoke(param, revokeCallback);
      } else {
        mWorker.orderAuditFinish(param, revokeCallback);
      }
    } else {
      mWorker.processAudit(param, revokeCallback);
    }
  }

  /**
   * Shared by all three revoke routes: it always dismisses the progress dialog, and only a
   * non-null true result shows the success toast and reloads the detail.
   */
  Function2<Boolean, String, Unit> revokeCallback = new Function2<Boolean, String, Unit>() {
    @Override public Unit invoke(Boolean success, String message) {
      ProgressDialog.Companion.dismiss();
      if (success != null && success) {
        ToastUtil.show(getContext(), "撤销成功");
        refresh();
      } else {
        ToastUtil.show(getContext(), message);
      }
      return null;
    }
  };

  /**
   * English currency name for the order's currency; ProductView calls it once per label.
   */
  private String getCurrencyTypeStr() {
    return mCurrencyHelper.getMultiCurrency(mDetail.getCurrency()).getEngDesc();
  }

  /**
   * Builds the product and extra-price rows and the order totals. Three sets of sums are kept:
   * list-price totals, special or discount totals, and base-currency copies of both. Which set the
   * header shows depends on the special-price flag, on whether any product had a non-negative
   * discount, and on the sign of the list total.
   */
  private void initProduct() {
    // Sum of each product's tax-included total plus every extra price that is not -1; this is the
    // struck-through "old" total when a special or discount price applies.
    BigDecimal productTotalPrice = BigDecimal.valueOf(0l);

    // Tax share included in the list totals, rounded per product before adding.
    BigDecimal oldTotalTaxMoney = BigDecimal.valueOf(0l);
    BigDecimal totalSpecialPriceTax = BigDecimal.valueOf(0l);
    BigDecimal totalDiscountPriceTax = BigDecimal.valueOf(0l);

    BigDecimal oldProductTotalNoTaxPrice = BigDecimal.valueOf(0l);
    BigDecimal productTotalNoTaxPrice = BigDecimal.valueOf(0l);
    BigDecimal productTotalDiscountPrice = BigDecimal.valueOf(0l);
    // Server-computed real amount; it feeds the delivery and unpaid amounts, not the totals built
    // in the loop.
    BigDecimal realTotalPrice = mDetail.getRealPrice();

    // Base-currency sums are filled only while checkMultiCurrency() is true, so in single-currency
    // mode they stay 0 and are never shown.
    BigDecimal baseCurrencyTotal = BigDecimal.valueOf(0);
    BigDecimal baseCurrencySpecialTotalTax = BigDecimal.valueOf(0);
    BigDecimal baseCurrencyDiscountTotalTax = BigDecimal.valueOf(0);
    BigDecimal baseCurrencyTotalTax = BigDecimal.valueOf(0);
    BigDecimal baseCurrencySpecialTaxMoney = BigDecimal.valueOf(0);
    BigDecimal baseCurrencyDiscountTaxMoney = BigDecimal.valueOf(0);
    BigDecimal baseCurrencyTotalNoTax = BigDecimal.valueOf(0);
    BigDecimal baseCurrencySpecialTotalNoTax = BigDecimal.valueOf(0);
    BigDecimal baseCurrencyDiscountTotalNoTax = BigDecimal.valueOf(0);
    BigDecimal baseCurrencyRealTotalPrice = mDetail.getBaseCurrencyRealPrice();

    // Shows the return flag when the order has any return.
    if (mDetail.isHasReturn()) {
      mReturnFlag.setVisibility(View.VISIBLE);
    } else {
      mReturnFlag.setVisibility(View.GONE);
    }

    // Scans every product first so that mHasTax is final before the first ProductView reads it;
    // one taxed product is enough.
    for (OrderDetailProductV1 product : mDetail.getProducts()) {
      if (product.getTaxRate() > 0) {
        mHasTax = true;
        break;
      }
    }

    // Clears old rows so that a reload or re-render does not duplicate products.
    mProductContainer.removeAllViews();
    boolean hasDiscountPrice = false;
    for (OrderDetailProductV1 product : mDetail.getProducts()) {
      // Each row reads this fragment's state when setData runs, so the loop order matters: mHasTax
      // is already set.
      ProductView pv = new ProductView(getActivity());
      pv.setData(mDetail.getHasMoreDeadLine() == 1, product);
      // BigDecimal is immutable, so each add must be reassigned; otherwise the sum would stay 0.
      productTotalPrice = product.getTotalTaxPrice().add(productTotalPrice);
      if (product.getTaxRate() > 0) {
        // Takes the tax out of a tax-included total as total × r/100 ÷ (1 + r/100), rounded
        // half-up to 2 places. Example: 113.00 at 13% gives 113 × 0.13 ÷ 1.13 = 13.00.
        oldTotalTaxMoney = oldTotalTaxMoney.add(BigDecimal.valueOf(
                product.getTotalTaxPrice().doubleValue() * product.getTaxRate() / 100d / (1d
                    + product.getTaxRate() / 100d))
                .setScale(2, BigDecimal.ROUND_HALF_UP));
      }
      // The no-tax sum is kept only when some product is taxed, since the no-tax block is hidden
      // otherwise.
      if (mHasTax) {
        oldProductTotalNoTaxPrice = product.getTotalNoTaxPrice().add(oldProductTotalNoTaxPrice);
      }
      // Base-currency copies of the same sums, built only for non-CNY multi-currency orders.
      if (checkMultiCurrency()) {
        baseCurrencyTotal = baseCurrencyTotal.add(product.getBaseCurrencyTotalTaxPrice());
        if (product.getTaxRate() > 0) {
          baseCurrencyTotalTax = baseCurrencyTotalTax.add(BigDecimal.valueOf(
                  product.getBaseCurrencyTotalTaxPrice().doubleValue() * product.getTaxRate() / 100d / (1d
                      + product.getTaxRate() / 100d)).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        if (mHasTax) {
          baseCurrencyTotalNoTax =
              baseCurrencyTotalNoTax.add(product.getBaseCurrencyTotalNoTaxPrice());
        }
      }
      // Special-price orders sum each product's special totals; the discount and plain branches
      // below then never run, whatever the product's discount.
      if (mDetail.getHasSpecialPrice() == 1) {
        if (product.getTaxRate() > 0) {
          totalSpecialPriceTax =
              totalSpecialPriceTax.add(BigDecimal.valueOf(
                  product.getTotalSpecialTaxPrice().doubleValue() * product.getTaxRate() / 100d / (1d
                      + product.getTaxRate() / 100d)).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        if (mHasTax) {
          productTotalNoTaxPrice = product.getTotalSpecialNoTaxPrice().add(productTotalNoTaxPrice);
        }
        if (checkMultiCurrency()) {
          baseCurrencySpecialTotalTax =
              baseCurrencySpecialTotalTax.add(product.getBaseCurrencyTotalSpecialTaxPrice());
          if (product.getTaxRate() > 0) {
            baseCurrencySpecialTaxMoney = baseCurrencySpecialTaxMoney.add(BigDecimal.valueOf(
                product.getBaseCurrencyTotalSpecialTaxPrice().doubleValue() * product.getTaxRate()
                    / 100d / (1d + product.getTaxRate() / 100d)).setScale(2, BigDecimal.ROUND_HALF_UP));
          }
          if (mHasTax) {
            baseCurrencySpecialTotalNoTax =
                baseCurrencySpecialTotalNoTax.add(product.getBaseCurrencyTotalSpecialNoTaxPrice());
          }
        }
      } else if (product.getDiscount().doubleValue() >= 0) {
        // A discount of 0 or more puts the product into the discount totals; hasDiscountPrice
        // turns true in both inner branches, so the header later shows struck list prices.
        productTotalDiscountPrice = product.getTotalDiscountTaxPrice().add(productTotalDiscountPrice);
        if (product.getTaxRate() > 0) {
          totalDiscountPriceTax = totalDiscountPriceTax.add(BigDecimal.valueOf(
                  product.getTotalDiscountTaxPrice().doubleValue() * product.getTaxRate() / 100d / (1d
                      + product.getTaxRate() / 100d)).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        if (mHasTax) {
          productTotalNoTaxPrice = product.getTotalDiscountNoTaxPrice().add(productTotalNoTaxPrice);
        }
        if (checkMultiCurrency()) {
          baseCurrencyDiscountTotalTax =
              baseCurrencyDiscountTotalTax.add(product.getBaseCurrencyTotalDiscountTaxPrice());
          if (product.getTaxRate() > 0) {
            baseCurrencyDiscountTaxMoney = baseCurrencyDiscountTaxMoney.add(BigDecimal.valueOf(
                product.getBaseCurrencyTotalDiscountTaxPrice().doubleValue() * product.getTaxRate()
                    / 100d / (1d + product.getTaxRate() / 100d)).setScale(2, BigDecimal.ROUND_HALF_UP));
          }
          if (mHasTax) {
            baseCurrencyDiscountTotalNoTax =
                baseCurrencyDiscountTotalNoTax.add(product.getBaseCurrencyTotalDiscountNoTaxPrice());
          }
          hasDiscountPrice = true;
        } else {
          hasDiscountPrice = true;
        }
      } else {
        // A negative discount means no discount: the list totals also go into the "discount" sums,
        // so mixed orders still add up fully.
        productTotalDiscountPrice = product.getTotalTaxPrice().add(productTotalDiscountPrice);
        if (product.getTaxRate() > 0) {
          totalDiscountPriceTax = totalDiscountPriceTax.add(BigDecimal.valueOf(
                  product.getTotalTaxPrice().doubleValue() * product.getTaxRate() / 100d / (1d
                      + product.getTaxRate() / 100d)).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        if (mHasTax) {
          productTotalNoTaxPrice = product.getTotalNoTaxPrice().add(productTotalNoTaxPrice);
        }
        if (checkMultiCurrency()) {
          baseCurrencyDiscountTotalTax =
              baseCurrencyDiscountTotalTax.add(product.getBaseCurrencyTotalTaxPrice());
          if (product.getTaxRate() > 0) {
            baseCurrencyDiscountTaxMoney = baseCurrencyDiscountTaxMoney.add(BigDecimal.valueOf(
                product.getBaseCurrencyTotalTaxPrice().doubleValue() * product.getTaxRate() / 100d / (1d
                    + product.getTaxRate() / 100d)).setScale(2, BigDecimal.ROUND_HALF_UP));
          }
          if (mHasTax) {
            baseCurrencyDiscountTotalNoTax =
                baseCurrencyDiscountTotalNoTax.add(product.getBaseCurrencyTotalNoTaxPrice());
          }
        }
      }
      // Each row is followed by a 1dp grey divider sized with DPUtil.
      mProductContainer.addView(pv);
      View divider = new View(getActivity());
      divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          DPUtil.dpToPx(1, getActivity())));
      divider.setBackgroundResource(R.color.button_grey);
      mProductContainer.addView(divider);
    }

    //费用
    if (mDetail.getExtraPrice() != null && mDetail.getExtraPrice().size() > 0) {
      for (ExtraPrice item : mDetail.getExtraPrice()) {

        ExtraPriceItem epi = new ExtraPriceItem(getActivity());
        epi.itemText.setText(item.getName());
        // A null price counts as 0; a price of exactly -1 shows "￥--" and is left out of every
        // total.
        BigDecimal price = item.getPrice() != null ? item.getPrice() : BigDecimal.valueOf(0);
        if (price.doubleValue() == -1) {
          epi.itemPrice.setText("￥--");
        } else {
          // In multi-currency mode the extra's base price goes into every base-currency sum, while
          // the no-tax list sum gets it only when some product is taxed.
          if (checkMultiCurrency()) {
            epi.itemPrice.setText(
                mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(), price));
            baseCurrencyTotal = baseCurrencyTotal.add(item.getBaseCurrencyPrice());
            baseCurrencySpecialTotalTax = baseCurrencySpecialTotalTax.add(item.getBaseCurrencyPrice());
            baseCurrencyDiscountTotalTax = baseCurrencyDiscountTotalTax.add(item.getBaseCurrencyPrice());
            if (mHasTax) {
              baseCurrencyTotalNoTax = baseCurrencyTotalNoTax.add(item.getBaseCurrencyPrice());
            }
            baseCurrencySpecialTotalNoTax =
                baseCurrencySpecialTotalNoTax.add(item.getBaseCurrencyPrice());
            baseCurrencyDiscountTotalNoTax =
                baseCurrencyDiscountTotalNoTax.add(item.getBaseCurrencyPrice());
          } else {
            epi.itemPrice.setText(DataFormatUtil.formatMoney(price));
          }

          // The extra price is added to the list, discount and no-tax totals alike, so it counts
          // the same whichever total the header shows. Example: products 100.00 plus a 20.00 fee
          // give 120.00.
          productTotalPrice = productTotalPrice.add(price);
          productTotalDiscountPrice = productTotalDiscountPrice.add(price);
          if (mHasTax) {
            oldProductTotalNoTaxPrice = oldProductTotalNoTaxPrice.add(price);
          }
          productTotalNoTaxPrice = productTotalNoTaxPrice.add(price);
        }
        mProductContainer.addView(epi);
        View divider = new View(getActivity());
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DPUtil.dpToPx(1, getActivity())));
        divider.setBackgroundResource(R.color.button_grey);
        mProductContainer.addView(divider);
      }
    }

    // With no taxed product, the no-tax block and its arrow stay hidden, and the total-price tap
    // only toggles an invisible layout.
    if (!mHasTax) {
      mTotalNoTaxLayout.setVisibility(View.GONE);
      arrowView.setVisibility(View.GONE);
    }

    // Reset first so that a re-render of a non-special order does not keep the flag from an
    // earlier one.
    mSpecialPriceFlag.setVisibility(View.GONE);
    // Special price: the list totals are shown struck through, and the total shown is the server's
    // special price instead of a sum built here.
    if (mDetail.getHasSpecialPrice() == 1) {
      mSpecialPriceFlag.setVisibility(View.VISIBLE);
      mOldTotalTaxMoneyText.setVisibility(View.VISIBLE);
      mOldTotalPriceText.setVisibility(View.VISIBLE);
      mOldTotalNoTaxPriceText.setVisibility(View.VISIBLE);

      mOldTotalTaxMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      mOldTotalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      mOldTotalNoTaxPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

      // A special price of -1 hides every amount, including delivery and unpaid, though the lines
      // below later overwrite those two with real values.
      if (mDetail.getSpecialPrice().doubleValue() == -1) {
        mOldTotalTaxMoneyText.setText("￥--");
        mOldTotalPriceText.setText("￥--");
        mOldTotalNoTaxPriceText.setText("￥--");
        mOldDeliveryPriceText.setText("￥--");
        mOldUnpaidPriceText.setText("￥--");

        mTotalTaxMoneyText.setText("￥--");
        mTotalPriceText.setText("￥--");
        mTotalNoTaxPriceText.setText("￥--");
        mDeliveryPriceText.setText("￥--");
        mUnpaidPriceText.setText("￥--");
      } else {
        if (checkMultiCurrency()) {
          mLocalTotalTaxMoneyText.setText(
              DataFormatUtil.formatMoney(baseCurrencySpecialTaxMoney));
          mLocalTotalPriceText.setText(DataFormatUtil.formatMoney(baseCurrencySpecialTotalTax));
          mLocalTotalNoTaxPriceText.setText(DataFormatUtil.formatMoney(baseCurrencySpecialTotalNoTax));
        }

        mTotalTaxMoneyText.setText(
            mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(), totalSpecialPriceTax));
        mTotalPriceText.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            mDetail.getSpecialPrice()));
        mTotalNoTaxPriceText.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            productTotalNoTaxPrice));

        mOldTotalTaxMoneyText.setText(
            mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(), oldTotalTaxMoney));
        mOldTotalPriceText.setText(
            mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(), productTotalPrice));
        mOldTotalNoTaxPriceText.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            oldProductTotalNoTaxPrice));
      }
    } else {
      // A negative list total hides every header amount; as in the special case, the delivery and
      // unpaid lines below are then set again.
      if (productTotalPrice.doubleValue() < 0) {
        mOldTotalTaxMoneyText.setText("￥--");
        mOldTotalPriceText.setText("￥--");
        mOldTotalNoTaxPriceText.setText("￥--");
        mOldDeliveryPriceText.setText("￥--");
        mOldUnpaidPriceText.setText("￥--");

        mTotalTaxMoneyText.setText("￥--");
        mTotalPriceText.setText("￥--");
        mTotalNoTaxPriceText.setText("￥--");
        mDeliveryPriceText.setText("￥--");
        mUnpaidPriceText.setText("￥--");
      } else if (hasDiscountPrice) {
        // Some product had a discount of 0 or more: list totals struck through, discount totals
        // shown as the current amounts.
        mOldTotalTaxMoneyText.setVisibility(View.VISIBLE);
        mOldTotalPriceText.setVisibility(View.VISIBLE);
        mOldTotalNoTaxPriceText.setVisibility(View.VISIBLE);

        mOldTotalTaxMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mOldTotalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mOldTotalNoTaxPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (checkMultiCurrency()) {
          mLocalTotalTaxMoneyText.setText(
              DataFormatUtil.formatMoney(baseCurrencyDiscountTaxMoney));
          mLocalTotalPriceText.setText(DataFormatUtil.formatMoney(baseCurrencyDiscountTotalTax));
          mLocalTotalNoTaxPriceText.setText(
              DataFormatUtil.formatMoney(baseCurrencyDiscountTotalNoTax));
        }

        mTotalTaxMoneyText.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            totalDiscountPriceTax));
        mTotalPriceText.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            productTotalDiscountPrice));
        mTotalNoTaxPriceText.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            productTotalNoTaxPrice));

        mOldTotalTaxMoneyText.setText(
            mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(), oldTotalTaxMoney));
        mOldTotalPriceText.setText(
            mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(), productTotalPrice));
        mOldTotalNoTaxPriceText.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            oldProductTotalNoTaxPrice));
      } else {
        // No special or discount prices: the struck "old" texts are hidden and the list totals
        // become the current amounts.
        mOldTotalTaxMoneyText.setVisibility(View.GONE);
        mOldTotalPriceText.setVisibility(View.GONE);
        mOldTotalNoTaxPriceText.setVisibility(View.GONE);

        if (checkMultiCurrency()) {
          mLocalTotalTaxMoneyText.setText(DataFormatUtil.formatMoney(baseCurrencyTotalTax));
          mLocalTotalPriceText.setText(DataFormatUtil.formatMoney(baseCurrencyTotal));
          mLocalTotalNoTaxPriceText.setText(DataFormatUtil.formatMoney(baseCurrencyTotalNoTax));
        }

        mTotalTaxMoneyText.setText(
            mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(), oldTotalTaxMoney));
        mTotalPriceText.setText(
            mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(), productTotalPrice));
        mTotalNoTaxPriceText.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            oldProductTotalNoTaxPrice));
      }
    }

    // Delivery shows the real price; unpaid is real minus paid. Example: 500.00 real and 200.00
    // paid show 300.00 unpaid.
    mDeliveryPriceText.setText(
        mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(), realTotalPrice));
    mUnpaidPriceText.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
        realTotalPrice.subtract(mDetail.getPaidPrice())));

    // Base-currency delivery and unpaid amounts use the server's base-currency real and paid
    // prices, not values built in the loop.
    if (checkMultiCurrency()) {
      mLocalDeliveryPriceText.setText(DataFormatUtil.formatMoney(baseCurrencyRealTotalPrice));
      mLocalUnpaidPriceText.setText(
            DataFormatUtil.formatMoney(
                    baseCurrencyRealTotalPrice.subtract(mDetail.getBaseCurrencyPaidPrice())));
    }

    // Multi-currency shows the currency code beside each total; a CNY order also hides the
    // base-currency layouts, since they would repeat the same amounts.
    if (mSystemConfig.getMulti_currency() == 1) {
      String currencyType =
          mCurrencyHelper.getMultiCurrency(mDetail.getCurrency()).getEngDesc();
      mCurrencyType1.setText(currencyType);
      mCurrencyType2.setText(currencyType);
      mCurrencyType3.setText(currencyType);
      mCurrencyType4.setText(currencyType);
      mCurrencyType5.setText(currencyType);
      if (mDetail.getCurrency() == CurrencyHelperKt.CURRENCY_TYPE_CNY) {
        mLocalTotalTaxMoneyLayout.setVisibility(View.GONE);
        mLocalPriceLayout.setVisibility(View.GONE);
        mLocalTotalNoTaxPriceLayout.setVisibility(View.GONE);
        mLocalDeliveryPriceLayout.setVisibility(View.GONE);
        mLocalUnpaidPriceLayout.setVisibility(View.GONE);
      }
    } else {
      // Single-currency mode hides both the currency codes and every base-currency layout.
      mCurrencyType1.setVisibility(View.GONE);
      mCurrencyType2.setVisibility(View.GONE);
      mCurrencyType3.setVisibility(View.GONE);
      mCurrencyType4.setVisibility(View.GONE);
      mCurrencyType5.setVisibility(View.GONE);

      mLocalTotalTaxMoneyLayout.setVisibility(View.GONE);
      mLocalPriceLayout.setVisibility(View.GONE);
      mLocalTotalNoTaxPriceLayout.setVisibility(View.GONE);
      mLocalDeliveryPriceLayout.setVisibility(View.GONE);
      mLocalUnpaidPriceLayout.setVisibility(View.GONE);
    }

    //增加权限默认值
    if (!SystemConfigHelper.INSTANCE.getAuthorities()
        .contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.getValue())) {
      // Without the cost-price permission every header amount is masked last, so this overrides
      // all branches above.
      mOldTotalPriceText.setText("￥--");
      mOldTotalTaxMoneyText.setText("￥--");
      mOldTotalNoTaxPriceText.setText("￥--");
      mOldDeliveryPriceText.setText("￥--");
      mOldUnpaidPriceText.setText("￥--");

      mTotalTaxMoneyText.setText("￥--");
      mTotalPriceText.setText("￥--");
      mTotalNoTaxPriceText.setText("￥--");
      mDeliveryPriceText.setText("￥--");
      mUnpaidPriceText.setText("￥--");
    }
  }

  /**
   * Must be called before a load finishes for that load's detail to be posted; a null handler just
   * skips posting.
   */
  public void setMessageHandler(Handler messageHandler) {
    mMessageHandler = messageHandler;
  }

  /**
   * Applies mDetail to the header views and action buttons, then calls initProduct; it runs after
   * each load and after a local abandon.
   */
  private void initUI() {
    // Deadlines set per product (1) hide the order-level deadline rows, because each ProductView
    // shows its own instead.
    if (mDetail.getHasMoreDeadLine() == 1) {
      mItemDeadLine.setVisibility(View.GONE);
      if (SystemConfigHelper.INSTANCE.getInputCustomerRequestDeadLine()) {
        mItemNeedDeadLine.setVisibility(View.GONE);
      }
    } else {
      mItemDeadLine.setVisibility(View.VISIBLE);
      mDeadLine.setText(mDetail.getDeadLine());
      if (SystemConfigHelper.INSTANCE.getInputCustomerRequestDeadLine()) {
        mItemNeedDeadLine.setVisibility(View.VISIBLE);
        mNeedDeadLine.setText(mDetail.getCustomerRequestDeadLine());
      }
    }

    // The origin label appears only for paid type 0 with createClient 1, or paid type 1 with
    // createClient 2; every other pairing hides it.
    if (mUser.getPaid_type() == 0 && mCreateClient == 1) {
      mFromLabel.setVisibility(View.VISIBLE);
      mFromLabel.setText("供应商下单");
    } else if (mUser.getPaid_type() == 1 && mCreateClient == 2) {
      mFromLabel.setVisibility(View.VISIBLE);
      mFromLabel.setText("客户下单");
    } else {
      mFromLabel.setVisibility(View.GONE);
    }

    // Invoice types 1 and 2 share the blue label; any other value leaves the label as it was
    // before.
    switch (mDetail.getInvoice().getInvoiceType()) {
      case 0:
        mInvoiceLabel.setText("不开发票");
        mInvoiceLabel.setBackgroundResource(R.drawable.main_grey);
        break;
      case 1:
      case 2:
        mInvoiceLabel.setText("需开发票");
        mInvoiceLabel.setBackgroundResource(R.drawable.main_blue);
        break;
    }

    if (mDetail.getRejectStatus() == 1) {
      mRejectFlag.setVisibility(View.VISIBLE);
    } else {
      mRejectFlag.setVisibility(View.GONE);
    }

    // A missing address info keeps whatever the receive rows already show.
    if (mDetail.getCustomerAddressInfo() != null) {
      mReceive.setText(mDetail.getCustomerAddressInfo().getAddress());
      mReceiveContact.setText(mDetail.getCustomerAddressInfo().getReceivePeople()
          + "  "
          + mDetail.getCustomerAddressInfo().getContact());
    }

    if (mDetail.getComment() != null && mDetail.getComment().size() > 0) {
      // Shows only the last entry of the comment list, and an empty list leaves the previous text
      // in place.
      OrderComment comment = mDetail.getComment().get(mDetail.getComment().size() - 1);
      mComment.setText(comment.getComment());
    }

    // A null or empty name shows the no-supplier string in red.
    if (mDetail.getCustomerName() == null || mDetail.getCustomerName().isEmpty()) {
      mCustomerName.setText(R.string.purchase_no_supplier);
      mCustomerName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red));
    } else {
      mCustomerName.setText(mDetail.getCustomerName());
      mCustomerName.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_text));
    }

    // Comments can be edited only while the status is 0; the revoke button can appear only for
    // statuses 1 to 5.
    if (mDetail.getOrderStatus() > 0) {
      mCommentArrow.setVisibility(View.GONE);
      mItemComment.setEnabled(false);
      if (mDetail.getOrderStatus() <= 5) {
        // Hides revoke for status 2 when the process has two nodes or fewer, which, counting the
        // appended finish node, leaves only the creation step. It also hides revoke when the
        // pending node has several staff, approval type 1, and the order already has one approval.
        Node currentNode = findCurrentNode();
        //仅有创建节点，或一人通过即成立的节点已有人通过时，不显示撤销
        if (mDetail.getOrderStatus() == 2
            && mDetail.getOrderProcess() != null
            && mDetail.getOrderProcess().getNodes() != null
            && mDetail.getOrderProcess().getNodes().size() <= 2
            || (currentNode != null
            && currentNode.getStaffStatus() != null
            && currentNode.getStaffStatus().size() > 1
            && currentNode.getApprovalType() == 1
            && mDetail.getHasOneApproved() == 1)) {
          mRevokeOrderBtn.setVisibility(View.GONE);
        } else {
          mRevokeOrderBtn.setVisibility(View.VISIBLE);
        }
      } else {
        mRevokeOrderBtn.setVisibility(View.GONE);
      }
    } else {
      mRevokeOrderBtn.setVisibility(View.GONE);
    }

    // Paid type 0 gets a fixed status text and no contact, log or audit list; abandon and modify
    // appear only for unconfirmed orders (status 0) whose createClient is not 1.
    if (mUser.getPaid_type() == 0) {
      if (mCreateClient == 1 || mDetail.getOrderStatus() > 0) {
        mAbandonOrderBtn.setVisibility(View.GONE);
        mModifyOrderBtn.setVisibility(View.GONE);
      } else {
        mAbandonOrderBtn.setVisibility(View.VISIBLE);
        mModifyOrderBtn.setVisibility(View.VISIBLE);
      }

      mAuditArrow.setVisibility(View.GONE);
      mAuditList.setEnabled(false);

      // Statuses 1 through 4 all read as confirmed; status 6 also greys the totals and the invoice
      // label.
      switch (mDetail.getOrderStatus()) {
        case 0:
          mOrderStatus.setText("未确认");
          mOrderStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.pendding_color));

          break;
        case 1:
        case 2:
        case 3:
        case 4:
          mOrderStatus.setText("已确认");
          mOrderStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.pendding_color));
          break;
        case 5:
          mOrderStatus.setText("已完成");
          mOrderStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_green));
          break;
        case 6:
          mOrderStatus.setText("已作废");
          int secondaryTextColor =
              ContextCompat.getColor(getActivity(), R.color.secondary_text);
          mOrderStatus.setTextColor(secondaryTextColor);
          mTotalTaxMoneyText.setTextColor(secondaryTextColor);
          mTotalPriceText.setTextColor(secondaryTextColor);
          mInvoiceLabel.setBackgroundResource(R.drawable.main_grey);
          break;
      }
      mItemContact.setVisibility(View.GONE);
      mLogBtn.setVisibility(View.GONE);
    } else {
      // Other paid types can modify except at status 4 with receipt audit on, and can abandon
      // below status 5.
      if (mDetail.getEnableReceiptAudit() == 1 && mDetail.getOrderStatus() == 4) {
        mModifyOrderBtn.setVisibility(View.GONE);
      } else {
        mModifyOrderBtn.setVisibility(View.VISIBLE);
      }

      if (mDetail.getOrderStatus() < 5) {
        mAbandonOrderBtn.setVisibility(View.VISIBLE);
      } else {
        mAbandonOrderBtn.setVisibility(View.GONE);
      }

      mContact.setText(mDetail.getSalesStaffName());

      // Status text comes from the status, the logistics stock status and the node list, which by
      // now holds the synthetic nodes.
      mOrderStatus.setText(HelperKt.orderStatusMsg(mDetail.getOrderStatus(),
          mDetail.getLogisticsStockStatus(), mDetail.getOrderProcess().getNodes()));

      // Colours: below 5 pending, 6 grey with the totals, 5 green; any other value uses the
      // primary colour.
      if (mDetail.getOrderStatus() < 5) {
        mOrderStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.pendding_color));
      } else if (mDetail.getOrderStatus() == 6) {
        int secondaryTextColor =
            ContextCompat.getColor(getActivity(), R.color.secondary_text);
        mOrderStatus.setTextColor(secondaryTextColor);
        mTotalTaxMoneyText.setTextColor(secondaryTextColor);
        mTotalPriceText.setTextColor(secondaryTextColor);
        mInvoiceLabel.setBackgroundResource(R.drawable.main_grey);
      } else if (mDetail.getOrderStatus() == 5) {
        mOrderStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_green));
      } else {
        mOrderStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
      }
    }
    // A null pay condition, or one with a null or empty name, shows "无".
    if (mDetail.getPayCondition() != null) {
      if (mDetail.getPayCondition().getName() == null
          || mDetail.getPayCondition().getName().isEmpty()) {
        mPayConditionTextView.setText("无");
      } else {
        mPayConditionTextView.setText(mDetail.getPayCondition().getName());
      }
    } else {
      mPayConditionTextView.setText("无");
    }

    // The customer order number row follows the system setting rather than whether the order has a
    // number.
    if (SystemConfigHelper.INSTANCE.getInputCustomerOrderNumber()) {
      mItemCustomerOrderNumber.setVisibility(View.VISIBLE);
      mCustomerOrderNumberText.setText(mDetail.getCustomerOrderNumber());
    } else {
      mItemCustomerOrderNumber.setVisibility(View.GONE);
    }
    // Products render last, so the header views set above exist and initProduct can overwrite
    // totals and visibility.
    initProduct();
  }

  /**
   * One product row. It is an inner class, so it reads mDetail, mSystemConfig, mHasTax and
   * mCurrencyHelper from the fragment and must only be built after those are loaded.
   */
  class ProductView extends FrameLayout {
    @BindView(R.id.item_icon) ImageView itemImageView;
    @BindView(R.id.item_name_text) TextView itemNameText;
    @BindView(R.id.item_number_text) TextView itemNumberText;
    @BindView(R.id.item_attributes_text) TextView itemAttributesText;
    @BindView(R.id.item_special_currency1) TextView itemOldCurrency1;
    @BindView(R.id.item_special_currency2) TextView itemOldCurrency2;
    @BindView(R.id.back_price_flag) View itemReturnFlag;
    @BindView(R.id.item_price_label) TextView itemPriceLabel;
    @BindView(R.id.item_old_total_tax_price) TextView itemOldTotalTaxPrice;
    @BindView(R.id.item_old_total_price) TextView itemOldTotalNoTaxPrice;
    @BindView(R.id.item_tax_money) TextView itemOldTaxMoney;
    @BindView(R.id.item_total_tax_price) TextView itemTotalTaxPrice;
    @BindView(R.id.item_no_tax_layout) View itemNoTaxLayout;

    @BindView(R.id.item_revoke_special_currency1) TextView itemLocalCurrency1;
    @BindView(R.id.item_revoke_special_currency2) TextView itemLocalCurrency2;
    @BindView(R.id.item_revoke_total_tax_price) TextView itemLocalTotalTaxPrice;
    @BindView(R.id.item_revoke_total_no_tax_price) TextView itemLocalTotalNoTaxPrice;
    @BindView(R.id.item_revoke_total_tax_money) TextView itemLocalTaxMoney;
    @BindView(R.id.item_total_tax_money_layout) View itemLocalTaxMoneyLayout;
    @BindView(R.id.item_total_price_layout) View itemLocalTotalTaxPriceLayout;
    @BindView(R.id.local_total_no_tax_price_layout) View itemLocalTotalNoTaxPriceLayout;

    @BindView(R.id.item_special_price) TextView itemCurrency1;
    @BindView(R.id.item_no_tax_special_price) TextView itemCurrency2;
    @BindView(R.id.item_total_price) TextView itemTotalNoTaxPrice;
    @BindView(R.id.item_total_no_tax_price) TextView itemTaxMoney;
    @BindView(R.id.item_totalNotax_layout) View itemTotalNoTaxLayout;
    @BindView(R.id.item_rate2) TextView itemRate2;
    @BindView(R.id.item_currency_type) TextView itemCurrencyType;
    @BindView(R.id.old_total_currency_type) TextView itemCurrencyType1;
    @BindView(R.id.total_no_tax_currency_type) TextView itemCurrencyType2;
    @BindView(R.id.product_total_currency_type) TextView itemCurrencyType3;
    @BindView(R.id.delivery_product_currency_type) TextView itemCurrencyType4;
    @BindView(R.id.total_rate_price) View itemTotalRatePrice;
    @BindView(R.id.item_comment_layout) View itemCommentLayout;
    @BindView(R.id.item_remark_text) TextView itemRemarkText;
    @BindView(R.id.item_delivery_text) TextView itemDeliveryText;
    @BindView(R.id.item_old_delivery_text) TextView itemOldDeliveryText;
    @BindView(R.id.item_dead_line_text) TextView itemDeadLineText;
    @BindView(R.id.item_need_dead_line_text) TextView itemNeedDeadLineText;
    @BindView(R.id.dead_line) View itemDeadLine;
    @BindView(R.id.need_dead_line) View itemNeedDeadLine;
    @BindView(R.id.item_ic_updown) ImageView itemIcUpdown;
    @BindView(R.id.item_lock_warehouse_layout) View itemLockWarehouse;
    @BindView(R.id.lock_warehouse_quantity_text) TextView lockWarehouseQuantityText;

    /**
     * Same selected-as-expanded toggle as the order total, for this row's no-tax block.
     */
    @OnClick(R.id.total_rate_price) void onTotalRatePriceClick() {
      if (itemTotalRatePrice.isSelected()) {
        itemTotalRatePrice.setSelected(false);
        itemTotalNoTaxLayout.setVisibility(View.GONE);
      } else {
        itemTotalRatePrice.setSelected(true);
        itemTotalNoTaxLayout.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Inflates the row layout into itself, then binds fields to it; the requested-deadline
     * visibility follows the system setting until setData may change it.
     */
    public ProductView(Context context) {
      super(context);
      LayoutInflater.from(context).inflate(R.layout.order_detail_product, this);
      ButterKnife.bind(this, this);
      if (SystemConfigHelper.INSTANCE.getInputCustomerRequestDeadLine()) {
        itemNeedDeadLine.setVisibility(View.VISIBLE);
      } else {
        itemNeedDeadLine.setVisibility(View.GONE);
      }
    }

    /**
     * The first argument is true when the order's hasMoreDeadLine is 1; the product's prices are
     * shown in one of the same three cases as initProduct: special, discount of 0 or more, or
     * plain.
     */
    public void setData(Boolean isSameDeadLine, OrderDetailProductV1 product) {

      // Images load only when the configuration enables them; a null or empty URL shows the
      // placeholder directly.
      if (mSystemConfig.getShow_image_url() == 1) {
        itemImageView.setVisibility(View.VISIBLE);
        if (product.getImageUrl() != null && !product.getImageUrl().isEmpty()) {
          Picasso.with(getActivity())
              .load(product.getImageUrl())
              .placeholder(R.drawable.ic_placeholder_small)
              .into(itemImageView);
        } else {
          itemImageView.setImageResource(R.drawable.ic_placeholder_small);
        }
      } else {
        itemImageView.setVisibility(View.GONE);
      }

      itemNameText.setText(product.getCode() + "  " + product.getName());

      itemAttributesText.setText(AppConstants.formatAttributes(product.getAttributes()));

      // Hidden only when no product on the order is taxed; nothing here sets it back to visible.
      if (!mHasTax) {
        itemNoTaxLayout.setVisibility(View.GONE);
      }

      // Labels the unit price with the product's tax rate; a negative discount shows no discount
      // text, and any other value is formatted as a percentage.
      itemPriceLabel.setText("含税(" + product.getTaxRate() + "%)单价");
      if (product.getDiscount().doubleValue() < 0) {
        itemRate2.setText("");
      } else {
        itemRate2.setText(DataFormatUtil.formatNumber(product.getDiscount()) + "%");
      }

      // Special-price orders strike through the list prices and show the special ones; the tax
      // share uses the same formula as the totals.
      if (mDetail.getHasSpecialPrice() == 1) {
        itemOldCurrency1.setVisibility(View.VISIBLE);
        itemOldCurrency2.setVisibility(View.VISIBLE);
        itemOldTotalTaxPrice.setVisibility(View.VISIBLE);
        itemOldTotalNoTaxPrice.setVisibility(View.VISIBLE);
        itemOldTaxMoney.setVisibility(View.VISIBLE);
        itemOldCurrency1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldCurrency2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldTotalTaxPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldTotalNoTaxPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldTaxMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Base-currency figures are filled only for non-CNY multi-currency orders; every other
        // case hides the base-currency views.
        if (checkMultiCurrency()) {
          if (mDetail.getCurrency() != CurrencyHelperKt.CURRENCY_TYPE_CNY) {
            itemLocalCurrency1.setText(
                DataFormatUtil.formatSpecialMoney(product.getBaseCurrencySpecialPrice()));
            itemLocalCurrency2.setText(
                DataFormatUtil.formatSpecialMoney(product.getBaseCurrencyNoTaxSpecialPrice()));
            itemLocalTotalTaxPrice.setText(
                DataFormatUtil.formatMoney(product.getBaseCurrencyTotalSpecialTaxPrice()));
            itemLocalTotalNoTaxPrice.setText(
                DataFormatUtil.formatMoney(product.getBaseCurrencyTotalSpecialNoTaxPrice()));

            // Example: a base-currency special total of 226.00 at 13% gives 26.00 tax.
            double tax = product.getBaseCurrencyTotalSpecialTaxPrice().doubleValue() * product
                .getTaxRate()
                / 100d / (1d + product.getTaxRate() / 100d);
            itemLocalTaxMoney.setText(DataFormatUtil.formatMoney(BigDecimal.valueOf(tax).setScale(2, BigDecimal.ROUND_HALF_UP)));
          } else {
            itemLocalCurrency1.setVisibility(View.GONE);
            itemLocalCurrency2.setVisibility(View.GONE);
            itemLocalTotalTaxPriceLayout.setVisibility(View.GONE);
            itemLocalTotalNoTaxPriceLayout.setVisibility(View.GONE);
            itemLocalTaxMoneyLayout.setVisibility(View.GONE);
          }
        } else {
          itemLocalCurrency1.setVisibility(View.GONE);
          itemLocalCurrency2.setVisibility(View.GONE);
          itemLocalTotalTaxPriceLayout.setVisibility(View.GONE);
          itemLocalTotalNoTaxPriceLayout.setVisibility(View.GONE);
          itemLocalTaxMoneyLayout.setVisibility(View.GONE);
        }

        // List prices pass the extra argument 6, while the totals use the two-argument call.
        itemOldCurrency1.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getPrice(), 6));
        itemOldCurrency2.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getNoTaxPrice(), 6));
        itemOldTotalTaxPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getTotalTaxPrice()));
        itemOldTotalNoTaxPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getTotalNoTaxPrice()));

        //含税 - 不含税
        double tax = product.getTotalTaxPrice().doubleValue() * product
            .getTaxRate() / 100d / (1d + product.getTaxRate() / 100d);
        itemOldTaxMoney.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            BigDecimal.valueOf(tax).setScale(2, BigDecimal.ROUND_HALF_UP)));

        itemCurrency1.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getSpecialPrice(), 6));
        itemCurrency2.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getNoTaxSpecialPrice(), 6));
        itemTotalTaxPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getTotalSpecialTaxPrice()));
        itemTotalNoTaxPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getTotalSpecialNoTaxPrice()));

        //含税 - 不含税
        double tax2 = product.getTotalSpecialTaxPrice().doubleValue() * product
            .getTaxRate() / 100d / (1d + product.getTaxRate() / 100d);
        itemTaxMoney.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            BigDecimal.valueOf(tax2).setScale(2, BigDecimal.ROUND_HALF_UP)));
      } else if (product.getDiscount().doubleValue() >= 0) {
        // Discount of 0 or more, same layout as the special case but fed by the discount prices.
        itemOldCurrency1.setVisibility(View.VISIBLE);
        itemOldCurrency2.setVisibility(View.VISIBLE);
        itemOldTotalTaxPrice.setVisibility(View.VISIBLE);
        itemOldTotalNoTaxPrice.setVisibility(View.VISIBLE);
        itemOldTaxMoney.setVisibility(View.VISIBLE);
        itemOldCurrency1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldCurrency2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldTotalTaxPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldTotalNoTaxPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldTaxMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (checkMultiCurrency()) {
          if (mDetail.getCurrency() != CurrencyHelperKt.CURRENCY_TYPE_CNY) {
            itemLocalCurrency1.setText(DataFormatUtil.formatSpecialMoney(product.getBaseCurrencyDiscountPrice()));
            itemLocalCurrency2.setText(DataFormatUtil.formatSpecialMoney(product.getBaseCurrencyNoTaxDiscountPrice()));
            itemLocalTotalTaxPrice.setText(
                DataFormatUtil.formatMoney(product.getBaseCurrencyTotalDiscountTaxPrice()));
            itemLocalTotalNoTaxPrice.setText(
                DataFormatUtil.formatMoney(product.getBaseCurrencyTotalDiscountNoTaxPrice()));
            double tax =
                product.getBaseCurrencyTotalDiscountTaxPrice().doubleValue() * product.getTaxRate()
                    / 100d / (1d + product.getTaxRate() / 100d);
            itemLocalTaxMoney.setText(DataFormatUtil.formatMoney(BigDecimal.valueOf(tax).setScale(2, BigDecimal.ROUND_HALF_UP)));
          } else {
            itemLocalCurrency1.setVisibility(View.GONE);
            itemLocalCurrency2.setVisibility(View.GONE);
            itemLocalTotalTaxPriceLayout.setVisibility(View.GONE);
            itemLocalTotalNoTaxPriceLayout.setVisibility(View.GONE);
            itemLocalTaxMoneyLayout.setVisibility(View.GONE);
          }
        } else {
          itemLocalCurrency1.setVisibility(View.GONE);
          itemLocalCurrency2.setVisibility(View.GONE);
          itemLocalTotalTaxPriceLayout.setVisibility(View.GONE);
          itemLocalTotalNoTaxPriceLayout.setVisibility(View.GONE);
          itemLocalTaxMoneyLayout.setVisibility(View.GONE);
        }

        itemOldCurrency1.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getPrice(), 6));
        itemOldCurrency2.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getNoTaxPrice(), 6));
        itemOldTotalTaxPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getTotalTaxPrice()));
        itemOldTotalNoTaxPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getTotalNoTaxPrice()));

        //含税 - 不含税
        double tax = product.getTotalTaxPrice().doubleValue() * product.getTaxRate() / 100d / (1
            + product.getTaxRate() / 100d);
        itemOldTaxMoney.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            BigDecimal.valueOf(tax).setScale(2, BigDecimal.ROUND_HALF_UP)));

        itemCurrency1.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getDiscountPrice(), 6));
        itemCurrency2.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getNoTaxDiscountPrice(), 6));
        itemTotalTaxPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getTotalDiscountTaxPrice()));
        itemTotalNoTaxPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getTotalDiscountNoTaxPrice()));
        //含税 - 不含税
        double tax2 = product.getTotalDiscountTaxPrice().doubleValue() * product
            .getTaxRate() / 100d / (1d + product.getTaxRate() / 100d);
        itemTaxMoney.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            BigDecimal.valueOf(tax2).setScale(2, BigDecimal.ROUND_HALF_UP)));
      } else {
        // No discount: the struck "old" views are hidden and the list prices fill the current
        // fields.
        itemOldCurrency1.setVisibility(View.GONE);
        itemOldCurrency2.setVisibility(View.GONE);
        itemOldTotalTaxPrice.setVisibility(View.GONE);
        itemOldTotalNoTaxPrice.setVisibility(View.GONE);
        itemOldTaxMoney.setVisibility(View.GONE);

        if (checkMultiCurrency()) {
          if (mDetail.getCurrency() != CurrencyHelperKt.CURRENCY_TYPE_CNY) {
            itemLocalCurrency1.setText(
                DataFormatUtil.formatSpecialMoney(product.getBaseCurrencyPrice()));
            itemLocalCurrency2.setText(
                DataFormatUtil.formatSpecialMoney(product.getBaseCurrencyNoTaxPrice()));
            itemLocalTotalTaxPrice.setText(
                DataFormatUtil.formatMoney(product.getBaseCurrencyTotalTaxPrice()));
            itemLocalTotalNoTaxPrice.setText(
                DataFormatUtil.formatMoney(product.getBaseCurrencyTotalNoTaxPrice()));
            double tax =
                product.getBaseCurrencyTotalTaxPrice().doubleValue() * product.getTaxRate()
                    / 100d / (1d + product.getTaxRate() / 100d);
            itemLocalTaxMoney.setText(DataFormatUtil.formatMoney(BigDecimal.valueOf(tax).setScale(2, BigDecimal.ROUND_HALF_UP)));
          } else {
            itemLocalCurrency1.setVisibility(View.GONE);
            itemLocalCurrency2.setVisibility(View.GONE);
            itemLocalTotalTaxPriceLayout.setVisibility(View.GONE);
            itemLocalTotalNoTaxPriceLayout.setVisibility(View.GONE);
            itemLocalTaxMoneyLayout.setVisibility(View.GONE);
          }
        } else {
          itemLocalCurrency1.setVisibility(View.GONE);
          itemLocalCurrency2.setVisibility(View.GONE);
          itemLocalTotalTaxPriceLayout.setVisibility(View.GONE);
          itemLocalTotalNoTaxPriceLayout.setVisibility(View.GONE);
          itemLocalTaxMoneyLayout.setVisibility(View.GONE);
        }

        itemCurrency1.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getPrice(), 6));
        itemCurrency2.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getNoTaxPrice(), 6));
        itemTotalTaxPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getTotalTaxPrice()));
        itemTotalNoTaxPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            product.getTotalNoTaxPrice()));
        double tax2 = product.getTotalTaxPrice().doubleValue() * product
            .getTaxRate() / 100d / (1d + product.getTaxRate() / 100d);
        itemTaxMoney.setText(mCurrencyHelper.getMultiCurrencyMoney(mDetail.getCurrency(),
            BigDecimal.valueOf(tax2).setScale(2, BigDecimal.ROUND_HALF_UP)));
      }

      // Every currency label in the row shows the order currency's English name only in
      // multi-currency mode.
      if (mSystemConfig.getMulti_currency() == 1) {
        itemCurrencyType.setVisibility(View.VISIBLE);
        itemCurrencyType1.setVisibility(View.VISIBLE);
        itemCurrencyType2.setVisibility(View.VISIBLE);
        itemCurrencyType3.setVisibility(View.VISIBLE);
        itemCurrencyType4.setVisibility(View.VISIBLE);
        itemCurrencyType.setText(getCurrencyTypeStr());
        itemCurrencyType1.setText(getCurrencyTypeStr());
        itemCurrencyType2.setText(getCurrencyTypeStr());
        itemCurrencyType3.setText(getCurrencyTypeStr());
        itemCurrencyType4.setText(getCurrencyTypeStr());
      } else {
        itemCurrencyType.setVisibility(View.GONE);
        itemCurrencyType1.setVisibility(View.GONE);
        itemCurrencyType2.setVisibility(View.GONE);
        itemCurrencyType3.setVisibility(View.GONE);
        itemCurrencyType4.setVisibility(View.GONE);
      }

      // A null or empty product comment hides the remark block.
      if (product.getComment() != null && !product.getComment().isEmpty()) {
        itemCommentLayout.setVisibility(View.VISIBLE);
        itemRemarkText.setText(product.getComment());
      } else {
        itemCommentLayout.setVisibility(View.GONE);
      }
      // The sale unit's name replaces the base unit whenever a sale unit with a non-null id is
      // present.
      String unit = product.getUnit();
      if (product.getSaleUnit() != null && product.getSaleUnit().getSale_unit_id() != null) {
        unit = product.getSaleUnit().getSale_unit_name();
      }
      // Quantity is formatted to the configured number of decimals and followed by the unit.
      itemNumberText.setText("x"
          + DataFormatUtil.formatDecimal(product.getQuantity(), mSystemConfig.getLength_of_quantity())
          + unit);

      // With a positive return quantity, shipped quantity is struck through and the net amount
      // shown. Example: 10 out and 3 returned show a struck x10 and then x7.
      if (product.getReturnQuantity() != null && product.getReturnQuantity().doubleValue() > 0) {
        itemOldDeliveryText.setVisibility(View.VISIBLE);
        itemOldDeliveryText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemOldDeliveryText.setText("x"
            + DataFormatUtil.formatDecimal(product.getOutQuantity(), mSystemConfig.getLength_of_quantity())
            + unit);
        itemDeliveryText.setText("x"
            + DataFormatUtil.formatDecimal(product.getOutQuantity().subtract(product.getReturnQuantity()),
            mSystemConfig.getLength_of_quantity())
            + unit);
        itemReturnFlag.setVisibility(View.VISIBLE);
      } else {
        itemOldDeliveryText.setVisibility(View.GONE);
        itemDeliveryText.setText("x"
            + DataFormatUtil.formatDecimal(product.getOutQuantity(), mSystemConfig.getLength_of_quantity())
            + unit);
        itemReturnFlag.setVisibility(View.GONE);
      }

      // The expand icon and the no-tax layout are active only when some product is taxed.
      if (mHasTax) {
        itemIcUpdown.setVisibility(View.VISIBLE);
        itemTotalNoTaxLayout.setEnabled(true);
      } else {
        itemIcUpdown.setVisibility(View.GONE);
        itemTotalNoTaxLayout.setEnabled(false);
      }

      // Per-product deadlines appear only when the order sets them per product; the requested
      // deadline also needs the system setting.
      if (isSameDeadLine) {
        itemDeadLine.setVisibility(View.VISIBLE);
        itemDeadLineText.setText(product.getDeadLine());
        if (SystemConfigHelper.INSTANCE.getInputCustomerRequestDeadLine()) {
          itemNeedDeadLine.setVisibility(View.VISIBLE);
          itemNeedDeadLineText.setText(product.getCustomerRequestDeadLine());
        }
      } else {
        itemDeadLine.setVisibility(View.GONE);
        if (SystemConfigHelper.INSTANCE.getInputCustomerRequestDeadLine()) {
          itemNeedDeadLine.setVisibility(View.GONE);
        }
      }

      //增加权限默认值
      if (!SystemConfigHelper.INSTANCE.getAuthorities()
          .contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.getValue())) {
        // Without the cost-price permission every price in the row is masked, whichever branch
        // filled it.
        itemOldCurrency1.setText("￥--");
        itemOldCurrency2.setText("￥--");
        itemOldTotalTaxPrice.setText("￥--");
        itemOldTaxMoney.setText("￥--");
        itemOldTotalNoTaxPrice.setText("￥--");

        itemTotalTaxPrice.setText("￥--");
        itemTotalNoTaxPrice.setText("￥--");
        itemTaxMoney.setText("￥--");

        itemCurrency1.setText("￥--");
        itemCurrency2.setText("￥--");
      }

      // The locked-stock line appears only for a non-null, non-zero locked qualified quantity,
      // formatted with the configured quantity length.
      if (product.getLockQualifiedQuantity() != null
          && product.getLockQualifiedQuantity().doubleValue() != 0.0d) {
        itemLockWarehouse.setVisibility(View.VISIBLE);
        lockWarehouseQuantityText.setText(FormatUtilKt.ncFormatDecimal(product.getLockQualifiedQuantity(),
            SystemConfigHelper.INSTANCE.getLengthOfQuantity())
            + unit);
      } else {
        itemLockWarehouse.setVisibility(View.GONE);
      }
    }
  }
}
