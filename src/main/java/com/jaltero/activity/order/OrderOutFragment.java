/*
 * Shows the outbound-delivery side of one order: lines still to ship, grouped by delivery
 * deadline; delivery batches already made; and abandoned batches. It lets the user start a new
 * delivery or act on an existing batch. onActivityCreated reads the order id and status,
 * loadSystemConfig waits for the currency helper when multi-currency is on, and loadData fetches a
 * DeliveryRecordV1 that setupUI turns into the inner views. Every successful audit, return,
 * abandon, delete or logistics edit ends in another loadData, so the screen is rebuilt from the
 * server. Check state flows up from each PendingDeliveryProduct to its PendingDeliveryGroup and
 * then to the master checkbox as 0 (none), 1 (all) or 2 (some), while ticking a parent pushes the
 * state back down. The chosen lines and their quantities live in the mToInventoryProduct bundle,
 * which onDeliveryClick filters and passes to LogisticInfoActivity.
 */
package com.jaltero.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltero.AppConstants;
import com.jaltero.activity.AbsBaseFragment;
import com.jaltero.api.ApiManager;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.api.ResultObserver;
import com.jaltero.api.RxSchedulers;
import com.jaltero.bean.AuthUser;
import com.jaltero.bean.DeliveryRecordV1;
import com.jaltero.bean.RecordProduct;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.helper.CurrencyHelperKt;
import com.jaltero.helper.MultiCurrencyHelper;
import com.jaltero.ncbase.systemconfig.SystemConfigHelper;
import com.jaltero.ncui.dialog.DialogsKt;
import com.jaltero.newcore.R;
import com.jaltero.util.DataFormatUtil;
import com.jaltero.util.ToastUtil;
import com.jaltero.widgets.NumberLayout;
import com.jaltero.widgets.ProgressView;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class OrderOutFragment extends AbsBaseFragment {
    /**
     * Request code shared by both launches of LogisticInfoActivity, the new delivery in
     * onDeliveryClick and the logistics edit in DeliveryPopview. An OK result for it makes
     * onActivityResult reload the data.
     */
    private static final int REFRESH_REQUEST = 1;
    private static final int TYPE_ABANDON_RECORDS = 4;
    private static final int TYPE_DELIVERY_RECORDS = 3;
    private static final int TYPE_INVENTORY = 5;
    private static final int TYPE_SECTION = 6;
    private static final int TYPE_TO_INVENTORY = 9;
    private static final int TYPE_TO_INVENTORY_LAST = 11;
    @BindView(R.id.abandon_item_container)
    LinearLayout mAbandonItemContainer;
    @BindView(R.id.abandon_layout)
    View mAbandonLayout;
    @BindView(R.id.company_name_text)
    TextView mCompanyText;
    @BindView(R.id.delivery_check_box)
    CheckBox mDeliveryCheckBox;
    @BindView(R.id.delivery_item_container)
    LinearLayout mDeliveryItemContainer;
    @BindView(R.id.delivery_layout)
    View mDeliveryLayout;
    @BindView(R.id.delivery_view)
    View mDeliveryView;
    @BindView(R.id.pending_delivery_item_container)
    LinearLayout mPendingDeliveryItemContainer;
    @BindView(R.id.pending_delivery_layout)
    View mPendingDeliveryLayout;
    @BindView(R.id.progress_view)
    ProgressView mProgress;
    @BindView(R.id.address_text)
    TextView mAddressText;
    @BindView(R.id.contact_text)
    TextView mContactText;

    /**
     * Assigned only when the multi-currency config is on. DeliveryRecordItem and
     * DeliveryRecordProduct dereference it only in that same mode, which is why loadSystemConfig
     * holds back the first loadData until the helper reports success.
     */
    private MultiCurrencyHelper mCurrencyHelper;
    private String mCustomerName;
    private TextView mCustomerNameText;
    /**
     * Last successful server response, null until the first load finishes. The inner item views
     * read its order and products map while binding, so they are only created inside setupUI,
     * after this field is assigned.
     */
    private DeliveryRecordV1 mData;
    /**
     * One popup and content view, rebuilt on every setupUI and shared by all delivery records. The
     * record whose more button was pressed last is written into the popview before it is shown,
     * and the popview's actions act on that record.
     */
    private DeliveryPopview mDeliveryPopview;
    private PopupWindow mDeliveryPopupWindow;
    private Handler mMessageHandler;
    private Long mOrderId;
    private int mOrderStatus;
    private Paint mPaint;
    /**
     * Subscription of the latest loadData call. It is disposed in onDestroyView and onDestroy so a
     * late response does not reach views that ButterKnife has already unbound.
     */
    private Disposable mRequestDisposable;
    private AuthUser mUser;
    private Unbinder unbinder;
    /**
     * Lines chosen for the next delivery. The key is the item id string with the order product id
     * appended, for example "A12" and 7 give "A127". Each value is an OrderProductItem whose
     * quantity is the amount to ship. PendingDeliveryProduct.setData adds each line with its
     * default amount, and unticking removes it.
     */
    private Bundle mToInventoryProduct = new Bundle();
    /**
     * Maps each deadline group to the last state it reported: 0 none ticked, 1 all ticked, 2 some
     * ticked. setupUI seeds every deadline with 1, and checkAllPendingItems folds the map into the
     * master checkbox.
     */
    private Map<String, Integer> mCheckedDeadlines = new HashMap<>();

    public OrderOutFragment() {
    }

    public static OrderOutFragment newInstance() {
        return new OrderOutFragment();
    }

    /**
     * Also runs when checkAllPendingItems changes the master box from code, so that change
     * cascades to every group and from there to each product row.
     */
    @OnCheckedChanged(R.id.delivery_check_box)
    void onCheckChanged(boolean isChecked) {
        // The cast relies on setupUI adding nothing but PendingDeliveryGroup children to this
        // container.
        for (int i = 0; i < mPendingDeliveryItemContainer.getChildCount(); i++) {
            ((PendingDeliveryGroup) mPendingDeliveryItemContainer.getChildAt(i)).setChecked(isChecked);
        }
    }

    @OnClick(R.id.delivery_btn)
    void onDeliveryClick() {
        // Builds the list sent to the logistics screen from the bundle, not from the checkboxes.
        // Only lines still in the bundle count, meaning lines not unticked since the last setupUI.
        List<OrderProductItem> inventory = new ArrayList<>();
        for (String key : mToInventoryProduct.keySet()) {
            OrderProductItem item = (OrderProductItem) mToInventoryProduct.getParcelable(key);
            // Skips lines whose quantity is missing or not above zero. For example, a line already
            // fully applied gets a default of 0 in PendingDeliveryProduct.setData and is dropped
            // here unless the user raises the amount.
            if (item != null && item.quantity != null) {
                if (item.quantity.doubleValue() > 0) {
                    inventory.add(item);
                }
            }
        }
        // Nothing shippable: show a short notice and stay on this screen.
        if (inventory.size() == 0) {
            Toast.makeText(getActivity(), "没有可发货出库的产品", Toast.LENGTH_SHORT).show();
            return;
        }
        // mData is null before the first successful load. Outbound is allowed only when the
        // order's enableOutInventory flag is 1, the same flag setupUI uses to show the delivery
        // entry.
        if (mData != null && mData.getOrder().getEnableOutInventory() == 1) {
            Intent intent = new Intent(getActivity(), LogisticInfoActivity.class);
            intent.putExtra("orderId", mOrderId);
            intent.putExtra("customerName", mCustomerName);
            intent.putExtra("contactName", mData.getOrder().getCustomerContacts());
            intent.putExtra("contactMobile", mData.getOrder().getCustomerPhone());
            // Tells the logistics screen whether the order's outbound process list contains the
            // step "2".
            intent.putExtra("isInventoryConfirm", mData.getOrder().getOutInventoryProcess().contains("2"));
            intent.putExtra("title", "物流信息");
            // The raw cast is needed because the extra takes an ArrayList of Parcelable. The list
            // built above is an ArrayList of items read with getParcelable.
            intent.putParcelableArrayListExtra("inventoryProduct", (ArrayList) inventory);
            // The result comes back to onActivityResult under REFRESH_REQUEST.
            startActivityForResult(intent, REFRESH_REQUEST);
        } else {
            //无发货权限提示
            ToastUtil.show(getActivity(), "当前订单是无发货权限，无法发货");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent and binds every @BindView field of this fragment. The returned
        // unbinder is kept so onDestroyView can release the bindings.
        View view = inflater.inflate(R.layout.fragment_order_out_record, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the pending request before unbinding, because ButterKnife's unbind sets the
        // bound fields to null and a response arriving afterwards would call methods on them.
        if (mRequestDisposable != null) mRequestDisposable.dispose();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment needs arguments carrying orderId and orderStatus. A missing key reads as 0,
        // and missing arguments throw here. The status set here can later be replaced by
        // setCustomerNameAndStatus.
        mOrderId = getArguments().getLong("orderId");
        mOrderStatus = getArguments().getInt("orderStatus");
        mPaint = new Paint(1);
        mPaint.setColor(ContextCompat.getColor(getActivity(), R.color.light_background));
        mPaint.setStyle(Paint.Style.FILL);
        mUser = AuthUserHelper.getAuthUser(getActivity());
        // Starts the first load. When multi-currency is on, the data request waits for the
        // currency helper.
        loadSystemConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both logistics launches return here. Only RESULT_OK reloads, so a cancelled edit leaves
        // the screen as it was.
        if (requestCode == REFRESH_REQUEST && resultCode == Activity.RESULT_OK) {
            // The dialog shown here is hidden by loadData's success or failure callback.
            showProgressDialog();
            loadData();
            if (mMessageHandler != null) {
                // Also asks the hosting detail screen, through mMessageHandler when one is
                // present, to reload its own data after a delivery change.
                mMessageHandler.sendEmptyMessage(SupplierOrderDetailActivity.RELOAD_MSG_DETAIL_DATA);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposes again in case onDestroy runs without onDestroyView having cleared the request.
        // Disposing an already disposed RxJava Disposable has no further effect.
        if (mRequestDisposable != null) mRequestDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Called by the host to pass the customer name and current order status. The status is read
     * when records are bound; AbandonRecordItem hides its delete button for status 5. The trailing
     * loadData therefore rebuilds the views so a new status takes effect.
     */
    public void setCustomerNameAndStatus(String name, int orderStatus) {
        mCustomerName = name;
        mOrderStatus = orderStatus;
        // The name label is updated only when that view exists. An empty or null name shows the
        // "no supplier" text in red instead.
        if (mCustomerNameText != null) {
            if (mCustomerName != null && !mCustomerName.isEmpty()) {
                mCustomerNameText.setText(mCustomerName);
                mCustomerNameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_text));
            } else {
                mCustomerNameText.setText(R.string.purchase_no_supplier);
                mCustomerNameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red));
            }
        }
        loadData();
    }

    /**
     * Chooses how the first load starts. In multi-currency mode the helper must finish loading
     * before any record is bound, because the record views format money through it.
     */
    private void loadSystemConfig() {
        //多币种维度
        if (SystemConfigHelper.INSTANCE.getMultiCurrency()) {
            // The listener's success callback starts the data load, so setupUI never runs before
            // mCurrencyHelper is ready.
            mCurrencyHelper = MultiCurrencyHelper.getInstance(getActivity(), new MultiCurrencyHelper.OnGetMultiCurrencyListener() {
                @Override
                public void onGetMultiCurrencySuccess() {
                    loadData();
                }

                @Override
                public void onGetMultiCurrencyFailed() {
                    // On failure the inline progress view shows an error with a retry that repeats
                    // the whole config step, not just the data request.
                    mProgress.failed("加载失败，请重试", new View.OnClickListener() {
                        public void onClick(View v) {
                            loadSystemConfig();
                        }
                    });
                }
            });
        } else {
            loadData();
        }
    }

    private void loadData() {
        // Fetches the delivery record for mOrderId off the main thread and delivers the result on
        // the main thread. Each call is a fresh network request.
        ApiManager.INSTANCE.getApiService(getActivity()).orderDeliveryRecord(mOrderId).compose(RxSchedulers.INSTANCE.io_main()).subscribe(new ResultObserver<DeliveryRecordV1>() {
            @Override
            protected void onSuccess(DeliveryRecordV1 data) {
                // Both progress indicators are cleared before the rebuild, including the dialog
                // shown by the write actions that reload through this method.
                mProgress.hide();
                hideProgressDialog();
                mData = data;
                // setupUI rebuilds every section from the new data. It also replaces the checkbox
                // state and the chosen lines with their defaults.
                setupUI();
            }

            @Override
            protected void onFailed(int code, String msg) {
                // The retry button restores the inline spinner and repeats only the data request.
                // The error is also shown as a toast.
                mProgress.failed(msg, new View.OnClickListener() {
                    public void onClick(View v) {
                        mProgress.show();
                        loadData();
                    }
                });
                hideProgressDialog();
                ToastUtil.show(getActivity(), msg);
            }

            // Keeps the subscription so onDestroyView and onDestroy can cancel it.
            public void onSubscribe(Disposable d) {
                mRequestDisposable = d;
            }
        });
    }

    /**
     * Writes the master box only when the value differs. A write fires onCheckChanged, which
     * pushes the value to every group.
     */
    private void setCheckBoxState(boolean state) {
        if (state != mDeliveryCheckBox.isChecked()) mDeliveryCheckBox.setChecked(state);
    }

    /**
     * Stores the reporting group's state and folds all groups into one master state. Any group at
     * 2 gives 2 and the loop stops. Otherwise any group at 1 gives 1, else 0. For example {d1:1,
     * d2:0} gives 1 and the master box is ticked, while {d1:1, d2:2} gives 2.
     */
    private void checkAllPendingItems(String deadLine, int state) {
        mCheckedDeadlines.put(deadLine, state);
        int min = 0;
        for (String key : mCheckedDeadlines.keySet()) {
            if (mCheckedDeadlines.get(key) == 2) {
                min = 2;
                break;
            } else {
                if (mCheckedDeadlines.get(key) == 1) {
                    min = 1;
                }
            }
        }

        // For 0 and 1 the normal drawable is restored and the checked flag set. For 2 only the
        // half-checked drawable is shown and the checked flag is left as it was.
        switch (min) {
            case 0:
                mDeliveryCheckBox.setButtonDrawable(R.drawable.check_box_state);
                setCheckBoxState(false);
                break;
            case 1:
                mDeliveryCheckBox.setButtonDrawable(R.drawable.check_box_state);
                setCheckBoxState(true);
                break;
            case 2:
                mDeliveryCheckBox.setButtonDrawable(R.mipmap.ic_check_half);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the whole screen from mData. It must run only after mData is set, because every
     * section and item view reads from it.
     */
    private void setupUI() {
        mDeliveryPopview = new DeliveryPopview(getActivity());
        // Both sizes are -2, the platform value of ViewGroup.LayoutParams.WRAP_CONTENT, so the
        // popup takes the size of its content.
        mDeliveryPopupWindow = new PopupWindow(mDeliveryPopview, -2, -2);
        // The popup gets a transparent background, so only its own layout is drawn. Together with
        // setOutsideTouchable, a touch outside it can dismiss it.
        mDeliveryPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mDeliveryPopupWindow.setOutsideTouchable(true);

        mCompanyText.setText(mData.getOrder().getCustomerName());
        mAddressText.setText(mData.getOrder().getCustomerAddress());
        mContactText.setText(mData.getOrder().getCustomerContacts() + " " + mData.getOrder().getCustomerPhone());
        // Cleared because each PendingDeliveryProduct.setData below puts its line back. Keys of
        // lines that are no longer pending would otherwise still reach onDeliveryClick.
        mToInventoryProduct.clear();
        //待发货列表 根据交货期限进行分类
        if (mData.getToInventory() == null || mData.getToInventory().size() <= 0) {
            mPendingDeliveryLayout.setVisibility(View.GONE);
        } else {
            mPendingDeliveryLayout.setVisibility(View.VISIBLE);
            mPendingDeliveryItemContainer.removeAllViews();
            //分组
            Map<String, List<DeliveryRecordV1.ToInventory>> toInventoriesMap = new HashMap<>();
            for (DeliveryRecordV1.ToInventory toInventory : mData.getToInventory()) {
                List<DeliveryRecordV1.ToInventory> toInventories = toInventoriesMap.get(toInventory.getDeadLine());
                if (toInventories == null) {
                    toInventories = new ArrayList<>();
                    toInventories.add(toInventory);
                    toInventoriesMap.put(toInventory.getDeadLine(), toInventories);
                } else {
                    toInventories.add(toInventory);
                }
            }

            // Each deadline is seeded with 1 because PendingDeliveryGroup.setData starts with
            // every line of the group in its checked list.
            mCheckedDeadlines.clear();
            for (String deadLine : toInventoriesMap.keySet()) {
                mCheckedDeadlines.put(deadLine, 1);
                PendingDeliveryGroup group = new PendingDeliveryGroup(getActivity());
                group.setData(deadLine, toInventoriesMap.get(deadLine));
                group.setOnItemsCheckedListener(new OnItemsCheckedListener() {
                    @Override
                    public void onItemChecked(int state) {
                        // Each listener captures its own deadline, so the report updates the right
                        // map entry.
                        checkAllPendingItems(deadLine, state);
                    }
                });
                mPendingDeliveryItemContainer.addView(group);
            }
        }
        if (mData.getDeliveryRecords() == null || mData.getDeliveryRecords().size() <= 0) {
            mDeliveryLayout.setVisibility(View.GONE);
        } else {
            mDeliveryLayout.setVisibility(View.VISIBLE);
            mDeliveryItemContainer.removeAllViews();
            // Adds a spacer after every record except the last. Three records give record, line,
            // record, line, record.
            for (int i = 0; i < mData.getDeliveryRecords().size(); i++) {
                DeliveryRecordV1.DeliveryRecord record = mData.getDeliveryRecords().get(i);
                DeliveryRecordItem item = new DeliveryRecordItem(getActivity());
                item.setData(record);
                mDeliveryItemContainer.addView(item);
                if (i < mData.getDeliveryRecords().size() - 1) {
                    View deliveryRecordLine = new View(getActivity());
                    deliveryRecordLine.setBackgroundResource(R.color.light_background);
                    deliveryRecordLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.margin_normal)));
                    mDeliveryItemContainer.addView(deliveryRecordLine);
                }
            }
        }
        if (mData.getAbandonRecords() == null || mData.getAbandonRecords().size() <= 0) {
            mAbandonLayout.setVisibility(View.GONE);
        } else {
            mAbandonLayout.setVisibility(View.VISIBLE);
            mAbandonItemContainer.removeAllViews();
            // Same layout as the delivery list: an abandoned batch view, then a spacer unless it
            // is the last one.
            for (int i = 0; i < mData.getAbandonRecords().size(); i++) {
                DeliveryRecordV1.AbandonRecord record = mData.getAbandonRecords().get(i);
                AbandonRecordItem item = new AbandonRecordItem(getActivity());
                item.setData(record);
                mAbandonItemContainer.addView(item);
                if (i < mData.getAbandonRecords().size() - 1) {
                    View deliveryRecordLine = new View(getActivity());
                    deliveryRecordLine.setBackgroundResource(R.color.light_background);
                    deliveryRecordLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.margin_normal)));
                    mAbandonItemContainer.addView(deliveryRecordLine);
                }
            }
        }
        //启用物流且物流状态为0或1时才显示发货入口
        if (mData.getOrder().getEnableOutInventory() == 1 && (mData.getOrder().getLogisticsStockStatus() == 0 || mData.getOrder().getLogisticsStockStatus() == 1)) {
            mDeliveryView.setVisibility(View.VISIBLE);
        } else {
            mDeliveryView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the item passed to the logistics screen from a pending line and its product in
     * mData's products map. The quantity is left unset for the caller to fill. rootItemId is taken
     * from the pending line, which PendingDeliveryProduct.setData fills from the product before
     * calling this.
     */
    private OrderProductItem convertOrderProductItem(DeliveryRecordV1.ToInventory toInventory) {
        OrderProductItem item = new OrderProductItem();
        RecordProduct product = mData.getProducts().get(toInventory.getItemId());
        item.orderProductId = toInventory.getOrderProductId();
        item.itemId = toInventory.getItemId();
        item.rootItemId = toInventory.getRootItemId();
        item.name = product.getName();
        item.code = product.getCode();
        item.unit = product.getUnit();
        item.itemType = product.getItemType();
        item.costPrice = product.getCostPrice();
        item.attributes = product.getAttributes();
        item.defaultWarehouse = product.getDefaultWarehouse();
        item.hasProcurementInspection = product.isHasProcurementInspection();
        item.saleUnit = product.getSaleUnit();
        return item;
    }

    /**
     * Card for one abandoned outbound batch: its number, date, reason and product rows, plus a
     * delete button governed by the order status.
     */
    class AbandonRecordItem extends FrameLayout {
        @BindView(R.id.item_abandon_text)
        TextView itemAbandonText;
        @BindView(R.id.item_date_text)
        TextView itemDateText;
        @BindView(R.id.item_delete_btn)
        View itemDeleteBtn;
        @BindView(R.id.item_number_text)
        TextView itemNumberText;
        @BindView(R.id.item_product_container)
        LinearLayout itemProductContainer;
        @BindView(R.id.item_total_price)
        TextView itemTotalPrice;
        private DeliveryRecordV1.AbandonRecord itemRecord;

        @OnClick(R.id.item_delete_btn)
        void onDeleteClick() {
            // Asks for confirmation first, then deletes the batch on the server and reloads the
            // whole screen when it succeeds.
            new AlertDialog.Builder(getActivity()).setMessage("确定删除记录？").setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showProgressDialog();
                    // The batch is identified by the order id and the record's inventory batch id.
                    // itemRecord is set in setData, so it is the record this card shows.
                    RestAPI.getInstance(getActivity()).deleteInventory(mOrderId, itemRecord.getInventoryBatchId(), new OnApiResponse() {
                        public void success(Object object) {
                            hideProgressDialog();
                            ToastUtil.show(getActivity(), "删除记录成功");
                            loadData();
                        }

                        public void failed(int errCode, String errMsg) {
                            hideProgressDialog();
                            ToastUtil.show(getActivity(), errMsg);
                        }
                    });
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

        public AbandonRecordItem(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.item_abandon_record, this);
            ButterKnife.bind(this, this);
        }

        /**
         * Binds one abandoned batch and builds one DeliveryRecordProduct row for each inventory
         * line.
         */
        public void setData(DeliveryRecordV1.AbandonRecord record) {
            itemRecord = record;
            itemNumberText.setText(record.getLogisticsNumber());
            itemDateText.setText("日期：" + record.getDeliveryTime());
            itemAbandonText.setText("废弃原因：" + record.getDeleteReason());
            itemProductContainer.removeAllViews();
            for (DeliveryRecordV1.RecordInventory inventory : record.getInventories()) {
                DeliveryRecordProduct product = new DeliveryRecordProduct(getActivity());
                product.setData(inventory);
                // Runs after the row's setData so it overrides the money color that setData set.
                product.itemDeliveryMoney.setTextColor(ContextCompat.getColor(getActivity(), R.color.text1));
                itemProductContainer.addView(product);
            }
            // The total uses the special money format, with no currency branch, unlike the
            // delivery records.
            itemTotalPrice.setText("总计：" + DataFormatUtil.formatSpecialMoney(record.getOutBatchMoney()));

            // Order status 5 hides the delete button. Any other status shows it.
            if (mOrderStatus == 5) {
                itemDeleteBtn.setVisibility(View.GONE);
            } else {
                itemDeleteBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Content of the popup opened by a delivery record's more button, with abandon and
     * modify-logistics actions. It works on whichever record setRecord last received.
     */
    class DeliveryPopview extends FrameLayout {
        private DeliveryRecordV1.DeliveryRecord itemRecord;

        /**
         * Dismisses the popup, then asks for an abandon reason in a multi-line edit dialog.
         */
        @OnClick(R.id.delivery_popview_abandon_btn)
        void onAbandonClick() {
            mDeliveryPopupWindow.dismiss();
            DialogsKt.showMultiEditDialog(getContext(), "请输入废弃原因", "原因", "确定", new Function1<String, Unit>() {
                public Unit invoke(String reason) {
                    // An empty reason only shows a toast and sends no request.
                    if (reason.isEmpty()) {
                        ToastUtil.show(getActivity(), "请输入原因");
                    } else {
                        showProgressDialog();
                        // The final 0 marks this request as an abandon. The return action in
                        // DeliveryRecordItem sends 1 through the same call.
                        RestAPI.getInstance(getActivity()).abandonInventory(mOrderId, itemRecord.getInventoryBatchId(), reason, null, 0, new OnApiResponse() {
                            public void success(Object object) {
                                // A null mProgress means ButterKnife has unbound the view, so the
                                // response is ignored.
                                if (mProgress == null) {
                                    return;
                                }
                                // The progress dialog is not hidden here; the following loadData
                                // hides it in its own callbacks.
                                Toast.makeText(getActivity(), "废弃成功", Toast.LENGTH_SHORT).show();
                                loadData();
                                if (mMessageHandler != null) {
                                    mMessageHandler.sendEmptyMessage(SupplierOrderDetailActivity.RELOAD_MSG_DETAIL_DATA);
                                }
                            }

                            public void failed(int errCode, String errMsg) {
                                if (mProgress == null) {
                                    return;
                                }
                                hideProgressDialog();
                                ToastUtil.show(getActivity(), errMsg);
                            }
                        });
                    }
                    return null;
                }
            }, "取消", null, 140);
        }

        /**
         * Reopens LogisticInfoActivity prefilled with this batch's logistics fields and the update
         * flag, using the same request code so an OK result reloads the screen.
         */
        @OnClick(R.id.delivery_popview_modify_btn)
        void onModifyLogisticClick() {
            mDeliveryPopupWindow.dismiss();
            Intent intent = new Intent(getActivity(), LogisticInfoActivity.class);
            intent.putExtra("title", "修改物流");
            intent.putExtra("batchId", itemRecord.getInventoryBatchId());
            intent.putExtra("orderId", mOrderId);
            intent.putExtra("customerName", mCustomerName);
            intent.putExtra("contactName", mData.getOrder().getCustomerContacts());
            intent.putExtra("contactMobile", mData.getOrder().getCustomerPhone());
            intent.putExtra("deliveryOrderId", itemRecord.getDeliveryOrderId());
            intent.putExtra("deliveryCompanyName", itemRecord.getDeliveryCompany());
            intent.putExtra("deliveryCompany", itemRecord.getDeliveryCompanyId());
            intent.putExtra("deliveryTime", itemRecord.getDeliveryTime());
            intent.putExtra("logisticsNumber", itemRecord.getLogisticsNumber());
            intent.putExtra("update", true);
            // Called on the outer fragment so the result goes to the fragment's onActivityResult
            // rather than through the hosting activity.
            OrderOutFragment.this.startActivityForResult(intent, REFRESH_REQUEST);
        }

        public DeliveryPopview(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.delivery_record_popview, this);
            ButterKnife.bind(this, this);
            int currentOrderState = mOrderStatus;
        }

        /**
         * Must be called before the popup is shown; DeliveryRecordItem.onMoreClick does so.
         */
        public void setRecord(DeliveryRecordV1.DeliveryRecord record) {
            itemRecord = record;
        }
    }

    /**
     * Card for one delivery batch: process steps, status badge, logistics details, product rows
     * and totals, with audit, return and more actions.
     */
    class DeliveryRecordItem extends FrameLayout {
        @BindView(R.id.item_audit_btn)
        Button itemAuditBtn;
        @BindView(R.id.item_audit_layout)
        View itemAuditLayout;
        @BindView(R.id.item_currency_type)
        TextView itemCurrencyType;
        @BindView(R.id.item_date_text)
        TextView itemDateText;
        @BindView(R.id.item_local_total_price)
        TextView itemLocalTotalPrice;

        @BindView(R.id.item_local_total_price_layout)
        View itemLocalTotalPriceLayout;
        @BindView(R.id.item_logisitc_layout)
        View itemLogisitcLayout;
        @BindView(R.id.item_logistic_comment)
        TextView itemLogisticComment;
        @BindView(R.id.item_logistic_company)
        TextView itemLogisticCompany;
        @BindView(R.id.item_logistic_no)
        TextView itemLogisticNo;
        @BindView(R.id.item_more_btn)
        Button itemMoreBtn;
        @BindView(R.id.item_number_text)
        TextView itemNumberText;
        @BindView(R.id.item_process1)
        View itemProcess1;
        @BindView(R.id.item_process2)
        View itemProcess2;
        @BindView(R.id.item_process3)
        View itemProcess3;
        @BindView(R.id.item_product_container)
        LinearLayout itemProductContainer;
        @BindView(R.id.item_status_text)
        TextView itemStatusText;
        @BindView(R.id.item_total_price)
        TextView itemTotalPrice;
        private DeliveryRecordV1.DeliveryRecord itemRecord;

        @OnClick(R.id.item_audit_btn)
        void onAuditClick() {
            // After confirmation, audits the batch through RestAPI and reloads the screen on
            // success.
            new AlertDialog.Builder(getActivity()).setMessage("确定审核通过？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    showProgressDialog();
                    // Audits by batch id only; the order id is not sent.
                    RestAPI.getInstance(getActivity()).auditOutInventory(itemRecord.getInventoryBatchId(), 0, new OnApiResponse() {
                        public void success(Object object) {
                            // Ignores the response once the views are unbound.
                            if (mProgress == null) {
                                return;
                            }
                            ToastUtil.show(getActivity(), "审核成功");
                            loadData();
                        }

                        public void failed(int errCode, String errMsg) {
                            if (mProgress == null) {
                                return;
                            }
                            hideProgressDialog();
                            ToastUtil.show(getActivity(), errMsg);
                        }
                    });
                }
            }).setNegativeButton("取消", null).show();
        }

        @OnClick(R.id.item_return_btn)
        void onReturnClick() {
            // Same flow as abandon in DeliveryPopview, but the final flag 1 marks this request as
            // a return. An empty reason only shows a toast.
            DialogsKt.showMultiEditDialog(getContext(), "请输入退回原因", "原因", "确定", new Function1<String, Unit>() {
                public Unit invoke(String reason) {
                    if (reason.isEmpty()) {
                        ToastUtil.show(getActivity(), "请输入原因");
                    } else {
                        showProgressDialog();
                        RestAPI.getInstance(getActivity()).abandonInventory(mOrderId, itemRecord.getInventoryBatchId(), reason, null, 1, new OnApiResponse() {
                            public void success(Object object) {
                                if (mProgress == null) {
                                    return;
                                }
                                Toast.makeText(getActivity(), "退回成功", Toast.LENGTH_SHORT).show();
                                loadData();
                                if (mMessageHandler != null) {
                                    mMessageHandler.sendEmptyMessage(SupplierOrderDetailActivity.RELOAD_MSG_DETAIL_DATA);
                                }
                            }

                            public void failed(int errCode, String errMsg) {
                                if (mProgress == null) {
                                    return;
                                }
                                hideProgressDialog();
                                ToastUtil.show(getActivity(), errMsg);
                            }
                        });
                    }
                    return null;
                }
            }, "取消", null, 140);
        }

        @OnClick(R.id.item_more_btn)
        void onMoreClick() {
            // Hands this card's record to the shared popview first, so its actions target this
            // batch.
            mDeliveryPopview.setRecord(itemRecord);
            // Shows the popup under the more button. Gravity 5 is Gravity.RIGHT, so the popup
            // lines up with the button's right edge.
            PopupWindowCompat.showAsDropDown(mDeliveryPopupWindow, itemMoreBtn, 0, 0, 5);
        }

        public DeliveryRecordItem(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.item_delivery_record, this);
            ButterKnife.bind(this, this);
        }

        /**
         * Binds one delivery batch. Each card is freshly inflated by setupUI, so the visibility
         * changes below start from the layout's defaults.
         */
        public void setData(DeliveryRecordV1.DeliveryRecord record) {
            itemRecord = record;
            //流程
            switch (mData.getOrder().getOutInventoryProcess().size()) {
                case 1:
                    break;
                case 2:
                    itemProcess2.setVisibility(View.GONE);
                    itemProcess1.setVisibility(View.GONE);
                    break;
                case 3:
                    itemProcess2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            //状态
            switch (record.getProcessStatus()) {
                // The status can show a step again that the previous switch hid. For example, with
                // 2 steps and status 1, step 1 becomes visible again.
                case 1:
                    itemProcess1.setVisibility(View.VISIBLE);
                    itemStatusText.setText("待财务审核");
                    itemStatusText.setBackgroundResource(R.mipmap.ic_state_pending_flag);
                    break;
                case 2:
                    itemProcess1.setVisibility(View.VISIBLE);
                    // Step 2 is shown only for a 4-step process. With 3 steps and status 2, step 2
                    // stays hidden and step 1 shows.
                    if (mData.getOrder().getOutInventoryProcess().size() == 4) {
                        itemProcess2.setVisibility(View.VISIBLE);
                    }
                    itemStatusText.setText("待出库");
                    itemStatusText.setBackgroundResource(R.mipmap.ic_state_pending_flag);
                    // Status 2 and 3 hide the audit area. Status 1 leaves it as inflated, so the
                    // audit action stays available while finance review is pending.
                    itemAuditLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    itemProcess1.setVisibility(View.VISIBLE);
                    if (mData.getOrder().getOutInventoryProcess().size() == 4) {
                        itemProcess2.setVisibility(View.VISIBLE);
                    }
                    itemProcess3.setVisibility(View.VISIBLE);
                    itemStatusText.setText("已完成");
                    itemStatusText.setBackgroundResource(R.mipmap.ic_state_finish_flag);
                    itemAuditLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            itemNumberText.setText(record.getLogisticsNumber());
            itemDateText.setText("日期：" + record.getDeliveryTime());
            // The logistics block is hidden only when company, tracking number and comment are all
            // null or empty. Otherwise it shows all three, with null printed as an empty string.
            if ((record.getDeliveryCompany() == null || record.getDeliveryCompany().isEmpty()) && ((record.getDeliveryOrderId() == null || record.getDeliveryOrderId().isEmpty()) && (record.getComment() == null || record.getComment().isEmpty()))) {
                itemLogisitcLayout.setVisibility(View.GONE);
            } else {
                itemLogisitcLayout.setVisibility(View.VISIBLE);
                itemLogisticCompany.setText("物流公司：" + ((record.getDeliveryCompany() == null ? "" : record.getDeliveryCompany())));
                itemLogisticNo.setText("物流单号：" + ((record.getDeliveryOrderId() == null ? "" : record.getDeliveryOrderId())));
                itemLogisticComment.setText("物流备注：" + ((record.getComment() == null ? "" : record.getComment())));
            }
            itemProductContainer.removeAllViews();
            for (DeliveryRecordV1.RecordInventory inventory : record.getInventories()) {
                DeliveryRecordProduct product = new DeliveryRecordProduct(getActivity());
                product.setData(inventory);
                itemProductContainer.addView(product);
            }

            // Multi-currency mode shows the order's currency code and its formatted total, plus
            // the base-currency total unless the order is already in CNY.
            if (SystemConfigHelper.INSTANCE.getMultiCurrency()) {
                itemCurrencyType.setVisibility(View.VISIBLE);
                itemCurrencyType.setText(mCurrencyHelper.getMultiCurrency(mData.getOrder().getCurrency()).getEngDesc());
                itemTotalPrice.setText(mCurrencyHelper.getMultiCurrencyMoney(mData.getOrder().getCurrency(), record.getOutBatchMoney()));
                if (mData.getOrder().getCurrency() == CurrencyHelperKt.CURRENCY_TYPE_CNY) {
                    itemLocalTotalPriceLayout.setVisibility(View.GONE);
                } else {
                    itemLocalTotalPriceLayout.setVisibility(View.VISIBLE);
                    itemLocalTotalPrice.setText(DataFormatUtil.formatMoney(record.getBaseCurrencyOutBatchMoney()));
                }
            } else {
                // Single-currency mode shows only the plain money total.
                itemCurrencyType.setVisibility(View.GONE);
                itemTotalPrice.setText(DataFormatUtil.formatMoney(record.getOutBatchMoney()));
                itemLocalTotalPriceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for one product line inside a delivery or abandoned batch, showing requested and shipped
     * amounts and the line's money.
     */
    class DeliveryRecordProduct extends FrameLayout {
        @BindView(R.id.item_attributes_text)
        TextView itemAttributesText;
        @BindView(R.id.item_count1_text)
        TextView itemCount1Text;
        @BindView(R.id.item_count2_text)
        TextView itemCount2Text;
        @BindView(R.id.item_currency_type)
        TextView itemCurrencyType;
        @BindView(R.id.item_delivery_money)
        TextView itemDeliveryMoney;

        @BindView(R.id.item_local_delivery_layout)
        View itemLocalDeliveryLayout;
        @BindView(R.id.item_local_delivery_money)
        TextView itemLocalDeliveryMoney;
        @BindView(R.id.item_name_text)
        TextView itemNameText;

        public DeliveryRecordProduct(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.item_delivery_record_product, this);
            ButterKnife.bind(this, this);
        }

        public void setData(DeliveryRecordV1.RecordInventory inventory) {
            // Looks up the product in mData's products map by item id to get the name, code,
            // attributes and units.
            RecordProduct product = mData.getProducts().get(inventory.getItemId());
            itemNameText.setText(product.getName() + "【" + product.getCode() + "】");
            String attributesStr = AppConstants.formatAttributes(product.getAttributes());

            // An empty attribute string hides the attributes line.
            if (attributesStr.isEmpty()) {
                itemAttributesText.setVisibility(View.GONE);
            } else {
                itemAttributesText.setVisibility(View.VISIBLE);
                itemAttributesText.setText(attributesStr);
            }
            String unit = product.getUnit();
            // Uses the sale unit's name when a sale unit with an id above zero exists; otherwise
            // the base unit. A sale unit with id 0 or null falls back to the base unit.
            if (product.getSaleUnit() != null && product.getSaleUnit().getUnitId() != null && product.getSaleUnit().getUnitId().intValue() > 0) {
                unit = product.getSaleUnit().getUnitName();
            }
            // Both amounts are formatted with the configured number of quantity decimals and
            // followed by the unit chosen above.
            itemCount1Text.setText("申请发货数：" + DataFormatUtil.formatDecimal(inventory.getQuantity(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()) + unit);
            itemCount2Text.setText("出库数：" + DataFormatUtil.formatDecimal(inventory.getOutQuantity(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()) + unit);
            if (SystemConfigHelper.INSTANCE.getMultiCurrency()) {
                itemCurrencyType.setVisibility(View.VISIBLE);
                itemDeliveryMoney.setVisibility(View.VISIBLE);
                // The base-currency line is shown only for non-CNY orders, as on the batch card.
                if (mData.getOrder().getCurrency() == CurrencyHelperKt.CURRENCY_TYPE_CNY) {
                    itemLocalDeliveryLayout.setVisibility(View.GONE);
                } else {
                    itemLocalDeliveryLayout.setVisibility(View.VISIBLE);
                    itemLocalDeliveryMoney.setText(DataFormatUtil.formatMoney(inventory.getBaseCurrencyTotalTaxPrice()));
                }
                itemDeliveryMoney.setText(mCurrencyHelper.getMultiCurrencyMoney(mData.getOrder().getCurrency(), inventory.getTotalTaxPrice()));
                itemCurrencyType.setText(mCurrencyHelper.getMultiCurrency(mData.getOrder().getCurrency()).getEngDesc());
            } else {
                itemDeliveryMoney.setText(DataFormatUtil.formatMoney(inventory.getTotalTaxPrice()));
                itemCurrencyType.setVisibility(View.GONE);
                itemLocalDeliveryLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Group of pending lines sharing one deadline, with a group checkbox. It tracks which of its
     * lines are ticked and reports 0, 1 or 2 up to the fragment.
     */
    class PendingDeliveryGroup extends FrameLayout {
        @BindView(R.id.item_group_checkbox)
        CheckBox itemGroupCheckBox;
        @BindView(R.id.item_group_title)
        TextView itemGroupTitle;
        @BindView(R.id.item_products_container)
        LinearLayout itemProductsContainer;
        private OnItemsCheckedListener mCheckedListener;
        private List<DeliveryRecordV1.ToInventory> toInventories;
        /**
         * Ticked lines of this group. setData fills it with every line, matching the fragment
         * seeding this deadline with 1.
         */
        private List<DeliveryRecordV1.ToInventory> checkedInventories = new ArrayList<>();

        /**
         * Runs when the user taps the group box or setCheckBoxState changes it, and pushes the
         * value down to every product row.
         */
        @OnCheckedChanged(R.id.item_group_checkbox)
        void onCheckChanged(boolean isChecked) {
            // Restores the normal drawable, since a half-checked image shown for a partial group
            // would otherwise remain after a full tick or untick.
            itemGroupCheckBox.setButtonDrawable(R.drawable.check_box_state);
            for (int i = 0; i < itemProductsContainer.getChildCount(); i++) {
                ((PendingDeliveryProduct) itemProductsContainer.getChildAt(i)).setChecked(isChecked);
            }
        }

        public PendingDeliveryGroup(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.pending_delivery_group, this);
            ButterKnife.bind(this, this);
        }

        /**
         * Used by the master checkbox. Setting each row ticks or unticks it, and each row then
         * reports back through checkAllItemsChecked.
         */
        public void setChecked(boolean isChecked) {
            for (int i = 0; i < itemProductsContainer.getChildCount(); i++) {
                ((PendingDeliveryProduct) itemProductsContainer.getChildAt(i)).setChecked(isChecked);
            }
        }

        /**
         * Writes the group box only when it differs. The write fires onCheckChanged, and the rows
         * ignore it because they already hold that value.
         */
        private void setCheckBoxState(boolean state) {
            if (state != itemGroupCheckBox.isChecked()) itemGroupCheckBox.setChecked(state);
        }

        /**
         * Records one row's new state and recomputes the group state. The row is found by matching
         * both item id and order product id, so two lines with the same item but different order
         * products stay separate.
         */
        private void checkAllItemsChecked(String itemId, long orderProductId, boolean checked) {
            int currentState = -1;

            //找到操作的
            DeliveryRecordV1.ToInventory item = null;
            for (DeliveryRecordV1.ToInventory toInventory : toInventories) {
                if (toInventory.getItemId().equals(itemId) && orderProductId == toInventory.getOrderProductId().longValue()) {
                    item = toInventory;
                    break;
                }
            }

            if (item != null) {
                // The contains checks keep the list free of duplicates, so its size can be
                // compared with the group size below.
                if (checked && !checkedInventories.contains(item)) {
                    checkedInventories.add(item);
                } else if (!checked && checkedInventories.contains(item)) {
                    checkedInventories.remove(item);
                }
            }

            // Counts ticked lines against the group size. In a group of 3, 0 ticked gives 0, 2
            // ticked gives 2 with the half drawable, and 3 ticked gives 1.
            if (checkedInventories.size() == 0) {
                currentState = 0;
                itemGroupCheckBox.setButtonDrawable(R.drawable.check_box_state);
                setCheckBoxState(false);
            } else if (checkedInventories.size() > 0 && checkedInventories.size() < toInventories.size()) {
                currentState = 2;
                itemGroupCheckBox.setButtonDrawable(R.mipmap.ic_check_half);
            } else {
                currentState = 1;
                itemGroupCheckBox.setButtonDrawable(R.drawable.check_box_state);
                setCheckBoxState(true);
            }
            // Forwards the new state to the fragment, which folds it into the master checkbox.
            if (mCheckedListener != null) {
                mCheckedListener.onItemChecked(currentState);
            }
        }

        public void setOnItemsCheckedListener(OnItemsCheckedListener listener) {
            this.mCheckedListener = listener;
        }

        /**
         * Binds one deadline group, replacing any previous rows and resetting the ticked list to
         * every line.
         */
        public void setData(String deadLine, List<DeliveryRecordV1.ToInventory> inventories) {
            toInventories = inventories;
            itemGroupTitle.setText(deadLine + "交货");
            itemProductsContainer.removeAllViews();
            checkedInventories.clear();
            for (DeliveryRecordV1.ToInventory toInventory : inventories) {
                //添加进已选择
                checkedInventories.add(toInventory);
                PendingDeliveryProduct product = new PendingDeliveryProduct(getActivity());
                product.setData(toInventory);
                String itemId = toInventory.getItemId();
                long orderProductId = toInventory.getOrderProductId();
                product.setOnItemsCheckedListener(new OnItemsCheckedListener() {
                    @Override
                    public void onItemChecked(int state) {
                        // Rows report 1 for ticked and 0 for unticked, turned into a boolean for
                        // checkAllItemsChecked.
                        checkAllItemsChecked(itemId, orderProductId, state == 1 ? true : false);
                    }
                });
                itemProductsContainer.addView(product);
            }
        }
    }

    /**
     * Parcelable record of one outbound line: order product, item, quantity, warehouse and stock
     * batch ids.
     */
    public static class OutInventory implements Parcelable {
        public static final Creator<OutInventory> CREATOR = new Creator<OutInventory>() {
            @Override
            public OutInventory createFromParcel(Parcel in) {
                return new OutInventory(in);
            }

            @Override
            public OutInventory[] newArray(int size) {
                return new OutInventory[size];
            }
        };
        private Long orderProductId;
        private String itemId;
        private BigDecimal quantity;
        private Long warehouseId;
        private List<Long> stockBatchIds;

        public List<Long> getStockBatchIds() {
            return stockBatchIds;
        }

        public void setStockBatchIds(List<Long> stockBatchIds) {
            this.stockBatchIds = stockBatchIds;
        }

        public Long getOrderProductId() {
            return orderProductId;
        }

        public void setOrderProductId(Long orderProductId) {
            this.orderProductId = orderProductId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public void setQuantity(BigDecimal quantity) {
            this.quantity = quantity;
        }

        public Long getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(Long warehouseId) {
            this.warehouseId = warehouseId;
        }

        public OutInventory() {
        }

        /**
         * The write order here must match the read order in the Parcel constructor. Changing one
         * without the other shifts every later field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.orderProductId);
            dest.writeString(this.itemId);
            // BigDecimal is written as a Serializable, so its exact value survives the parcel
            // round trip.
            dest.writeSerializable(this.quantity);
            dest.writeValue(this.warehouseId);
            dest.writeList(this.stockBatchIds);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected OutInventory(Parcel in) {
            // The Long fields are read with readValue, matching writeValue, so a null written for
            // them is read back as null.
            this.orderProductId = (Long) in.readValue(Long.class.getClassLoader());
            this.itemId = in.readString();
            this.quantity = (BigDecimal) in.readSerializable();
            this.warehouseId = (Long) in.readValue(Long.class.getClassLoader());
            // readList fills an existing list, so a new one is created before reading.
            this.stockBatchIds = new ArrayList<>();
            in.readList(this.stockBatchIds, Long.class.getClassLoader());
        }
    }

    /**
     * Two mutually exclusive choices, warehouse-out and out. Clicking one selects it and clears
     * the other.
     */
    class OutInventoryConfirm extends FrameLayout {
        @BindView(R.id.item_out)
        View itemOut;
        @BindView(R.id.item_warehouse_out)
        View itemWarehouseOut;

        @OnClick(R.id.item_warehouse_out)
        void onWarehouseOutClick() {
            itemWarehouseOut.setSelected(true);
            itemOut.setSelected(false);
        }

        @OnClick(R.id.item_out)
        void onOutClick() {
            itemWarehouseOut.setSelected(false);
            itemOut.setSelected(true);
        }

        /**
         * The three constructors cover creation from code and inflation from XML, and all share
         * init.
         */
        public OutInventoryConfirm(Context context) {
            super(context);
            init();
        }

        public OutInventoryConfirm(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public OutInventoryConfirm(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.out_inventory_confirm, this);
            ButterKnife.bind(this, this);
            // Warehouse-out starts selected.
            itemWarehouseOut.setSelected(true);
        }

        /**
         * Returns 1 for warehouse-out, 2 for out and 0 when neither is selected. The click
         * handlers always leave one of them selected.
         */
        public int getSelect() {
            if (itemWarehouseOut.isSelected()) {
                return 1;
            } else if (itemOut.isSelected()) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    /**
     * Row for one pending line, with a checkbox and an editable amount. It keeps its entry in
     * mToInventoryProduct in step with both.
     */
    class PendingDeliveryProduct extends FrameLayout {
        @BindView(R.id.item_attributes_text)
        TextView itemAttributesText;
        @BindView(R.id.item_checkbox)
        CheckBox itemCheckBox;
        @BindView(R.id.item_count1_text)
        TextView itemCount1Text;
        @BindView(R.id.item_count2_text)
        TextView itemCount2Text;
        @BindView(R.id.item_name_text)
        TextView itemNameText;
        @BindView(R.id.item_number_layout)
        NumberLayout itemNumberLayout;
        private DeliveryRecordV1.ToInventory itemInventory;
        private OnItemsCheckedListener mCheckedListener;

        /**
         * The group is notified first. The bundle update below does not depend on it, because the
         * group tracks ticks in its own list.
         */
        @OnCheckedChanged(R.id.item_checkbox)
        void onCheckedListener(boolean isChecked) {
            if (mCheckedListener != null) {
                mCheckedListener.onItemChecked(isChecked ? 1 : 0);
            }
            if (isChecked) {
                // Reuses the entry setData created when there is one, so only its quantity
                // changes. The quantity is taken from the number field as it stands now, picking
                // up edits made while the row was unticked.
                OrderProductItem item = (OrderProductItem) mToInventoryProduct.getParcelable(itemInventory.getItemId() + itemInventory.getOrderProductId());
                if (item == null) {
                    item = convertOrderProductItem(itemInventory);
                }
                item.quantity = BigDecimal.valueOf(itemNumberLayout.getNumber());
                mToInventoryProduct.putParcelable(itemInventory.getItemId() + itemInventory.getOrderProductId(), item);
            } else {
                // An unticked line is removed from the bundle, so onDeliveryClick no longer sends
                // it.
                mToInventoryProduct.remove(itemInventory.getItemId() + itemInventory.getOrderProductId());
            }
        }

        public PendingDeliveryProduct(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.item_pending_delivery_product, this);
            ButterKnife.bind(this, this);
            // The amount field allows as many decimals as the configured quantity length.
            itemNumberLayout.setDecimalLimit(SystemConfigHelper.INSTANCE.getLengthOfQuantity());
            itemNumberLayout.setOnNumberChangedListener(new NumberLayout.OnNumberChangedListener() {
                public void onNumberChanged(double number) {
                    // Only lines present in the bundle get the new amount. For an unticked line
                    // the edit is kept in the field and copied in when the line is ticked again.
                    // The listener reads itemInventory, so it relies on setData having run first.
                    OrderProductItem item = (OrderProductItem) mToInventoryProduct.getParcelable(itemInventory.getItemId() + itemInventory.getOrderProductId());
                    if (item != null) {
                        item.quantity = BigDecimal.valueOf(number);
                    }
                }
            });
        }

        public void setOnItemsCheckedListener(OnItemsCheckedListener listener) {
            this.mCheckedListener = listener;
        }

        public void setData(DeliveryRecordV1.ToInventory inventory) {
            // Assigned first, since the number listener and the check handler both read it.
            itemInventory = inventory;
            RecordProduct product = mData.getProducts().get(inventory.getItemId());
            // Writes the product's root item id into the shared pending line. This must happen
            // before convertOrderProductItem below, which copies rootItemId from that line.
            itemInventory.setRootItemId(product.getRootItemId());
            itemNameText.setText(product.getName() + "【" + product.getCode() + "】");
            String attributesStr = AppConstants.formatAttributes(product.getAttributes());
            if (attributesStr.isEmpty()) {
                itemAttributesText.setVisibility(View.GONE);
            } else {
                itemAttributesText.setVisibility(View.VISIBLE);
                itemAttributesText.setText(attributesStr);
            }
            String unit = product.getUnit();
            if (product.getSaleUnit() != null && product.getSaleUnit().getUnitId() != null && product.getSaleUnit().getUnitId().intValue() > 0) {
                unit = product.getSaleUnit().getUnitName();
            }
            itemCount1Text.setText("订购数：" + DataFormatUtil.formatDecimal(inventory.getQuantity(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()) + unit);
            itemCount2Text.setText("已申请：" + DataFormatUtil.formatDecimal(inventory.getOutQuantity(), SystemConfigHelper.INSTANCE.getLengthOfQuantity()) + unit);
            // The default amount is ordered minus already applied, floored at 0. Ordered 10 and
            // applied 4 gives 6; ordered 10 and applied 12.5 gives -2.5, so 0.
            double defaultNumber = inventory.getQuantity().subtract(inventory.getOutQuantity()).doubleValue();
            if (defaultNumber < 0) defaultNumber = 0;
            itemNumberLayout.setNumber(defaultNumber);

            // Registers the line in the bundle with the default amount whatever the checkbox
            // shows, matching the group's start of every line ticked.
            OrderProductItem item = (OrderProductItem) mToInventoryProduct.getParcelable(itemInventory.getItemId() + itemInventory.getOrderProductId());
            if (item == null) {
                item = convertOrderProductItem(itemInventory);
            }
            item.quantity = BigDecimal.valueOf(defaultNumber);
            mToInventoryProduct.putParcelable(itemInventory.getItemId() + itemInventory.getOrderProductId(), item);
        }

        /**
         * Returns early when the value is unchanged. This stops a group or master write from
         * looping back through onCheckedListener and the group recount.
         */
        public void setChecked(boolean isChecked) {
            if (isChecked == itemCheckBox.isChecked()) return;
            if (isChecked) {
                itemCheckBox.setChecked(true);
            } else {
                itemCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Callback for tick states. Rows send 0 or 1; groups send 0 (none), 1 (all) or 2 (some).
     */
    private interface OnItemsCheckedListener {
        void onItemChecked(int i);
    }
}
