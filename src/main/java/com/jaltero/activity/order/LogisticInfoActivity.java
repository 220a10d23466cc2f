/*
 * Collects shipping details for an order and submits them, either editing an existing delivery or
 * recording a new stock-out together with its delivery. The "update" extra picks the mode. Update
 * mode fills the fields from intent extras and sends updateDelivery. New mode chains requests for
 * a delivery number, the warehouse list and the system config, and rebuilds one ProductView per
 * ordered product after each step. Each ProductView stores its chosen warehouse in mWarehouseData
 * and reads its chosen stock batches from mStockBatchMap; both maps are shared with the activity,
 * and the confirm menu item turns them into the JSON stock-out payload. The inner company dialog
 * writes the chosen carrier code and name back into activity fields, and an SMS switch previews
 * the message text and sets the SMS flag sent with either request.
 */
package com.jaltero.activity.order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputEditText;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltero.AppConstants;
import com.jaltero.ConstantsKt;
import com.jaltero.activity.BaseViewActivity;
import com.jaltero.activity.ZXingActivity;
import com.jaltero.activity.order.OrderOutFragment.OutInventory;
import com.jaltero.activity.stocktask.SelectGroupStockOutActivity;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.bean.StockBatchItem;
import com.jaltero.api.ApiManager;
import com.jaltero.api.ResultObserver;
import com.jaltero.api.RxSchedulers;
import com.jaltero.bean.SystemConfig;
import com.jaltero.bean.Warehouse;
import com.jaltero.bean.WarehouseLocation;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.helper.SystemConfigHelper;
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration;
import com.jaltero.newcore.c2.R;
import com.jaltero.util.DPUtil;
import com.jaltero.util.ToastUtil;
import com.jaltero.widgets.ProgressView;
import com.jaltero.widgets.WarehouseDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticInfoActivity extends BaseViewActivity {

    /**
     * Request code for the scanner; its result fills the tracking number in onActivityResult.
     */
    private static final int QRCODE_REQUEST = 1;
    /**
     * Request code for batch selection; the result carries the chosen batches plus the rootItemId
     * and orderProductId they belong to.
     */
    private static final int SELECT_BATCH_REQUEST = 2;
    /**
     * True when editing an existing delivery. It is read once from the "update" extra and decides
     * both the setup path in onCreate and which request the confirm item sends.
     */
    private boolean mUpdateMode = false;

    /**
     * Delivery order number: filled by the server in new mode, shown read-only in update mode, and
     * sent with outInventoryV1.
     */
    @BindView(R.id.logistic_no)
    EditText mDeliveryNoEdit;
    @BindView(R.id.logistic_company)
    TextView mLogisticCompanyText;
    @BindView(R.id.logistic_company_name)
    View mLogisticNameLayout;
    @BindView(R.id.logistic_company_name_edit)
    EditText mLogisticNameEdit;
    /**
     * Carrier tracking number, typed or scanned; the watcher set in onCreate keeps it to at most
     * 18 characters.
     */
    @BindView(R.id.logistic_no_edit)
    EditText mLogisticNoEdit;
    @BindView(R.id.logistic_time)
    TextView mLogisticTimeText;
    @BindView(R.id.logistic_remark)
    TextInputEditText mRemarkEdit;

    @BindView(R.id.products_container)
    LinearLayout mProductsContainer;
    /**
     * The button's selected state doubles as the SMS flag, sent as 1 or 0 with either request.
     */
    @BindView(R.id.switch_btn)
    Button mSwitchBtn;
    @BindView(R.id.sms_message_text)
    TextView mSmsMessage;
    @BindView(R.id.sms_tips_text)
    TextView mSmsTips;

    /**
     * Taken from the "batchId" extra, 0 when absent; sent only with updateDelivery.
     */
    private Long mBatchId;
    private String mCustomerName;
    private String mContactName;
    private String mContactMobile;
    /**
     * Carrier code from the company dialog or the intent. The value "qita" means the carrier name
     * is typed into mLogisticNameEdit instead.
     */
    private String mDeliveryCompany;
    private String mDeliveryName;
    private Long mOrderId;
    private List<OrderProductItem> mInventoryProduct;
    /**
     * Shipping date formatted as yyyy-MM-dd; set in onCreate when null, so it is non-null once the
     * screen is created.
     */
    private String mDeliveryTime;
    private List<Warehouse> mWarehouseList;
    private Warehouse mDefaultWarehouse;
    /**
     * Chosen warehouse per product, keyed by itemId joined with orderProductId.
     * ProductView.setData and the warehouse dialog write it; the confirm item reads it to build
     * the payload.
     */
    private Map<String, Warehouse> mWarehouseData = new HashMap<>();
    /**
     * Chosen stock batches per product, keyed by rootItemId joined with orderProductId. An absent
     * key means no batch was chosen, and the row shows the first-in-first-out label.
     */
    private Map<String, List<StockBatchItem>> mStockBatchMap = new HashMap<>();
    /**
     * From the "isInventoryConfirm" extra. When true, new mode hides the product list and the
     * stock-out request sends the flag as 1.
     */
    private boolean mIsInventoryConfirm = false;
    /**
     * Null until loadSystemConfig succeeds; while it is null, every product's batch row stays
     * hidden.
     */
    private SystemConfig mSystemConfig;

    /**
     * Opens the scanner; the scanned text returns under the "content" extra with QRCODE_REQUEST.
     */
    @OnClick(R.id.logistic_qrcode)
    void onQrcodeClick() {
        startActivityForResult(new Intent(this, ZXingActivity.class),QRCODE_REQUEST);
    }

    /**
     * Toggles the SMS preview. Turning it off only hides the texts. Turning it on first needs
     * checkInput to pass, which also makes mDeliveryCompany non-null before the "qita" comparison.
     * For "qita" a typed company name is also required, and that name replaces mDeliveryName in
     * the message.
     */
    @OnClick(R.id.switch_btn)
    void onSwitchClick() {
        if (mSwitchBtn.isSelected()) {
            mSwitchBtn.setSelected(false);
            mSmsMessage.setVisibility(View.GONE);
            mSmsTips.setVisibility(View.GONE);
        } else {
            if (checkInput()) {
                String deliveryName = mDeliveryName;
                if (mDeliveryCompany.equals("qita")) {
                    if (mLogisticNameEdit.length() == 0) {
                        ToastUtil.show(LogisticInfoActivity.this,"请输入物流公司名称");
                        return;
                    } else {
                        deliveryName = mLogisticNameEdit.getText().toString();
                    }
                }
                mSwitchBtn.setSelected(true);
                mSmsMessage.setVisibility(View.VISIBLE);
                mSmsTips.setVisibility(View.VISIBLE);
                // Preview only: nothing is sent from here, since the request just carries the
                // switch state. The tracking number is read at the moment of switching, so later
                // edits show only after toggling off and on again.
                mSmsTips.setText("将发送短信到 " + mContactName + "：" + mContactMobile);
                mSmsMessage.setText("【示例平台】 您在" + mCustomerName + "公司订购的订单号为" + mOrderId + "的货物已由"+ deliveryName +"发货，货运单号为："+mLogisticNoEdit.getText().toString()+"。发货负责人：" + AuthUserHelper.getAuthUser(LogisticInfoActivity.this).getStaffName() + "， 联系方式： " + AuthUserHelper.getAuthUser(this).getMobile());
            }
        }
    }

    /**
     * The dialog is built in onCreate, and its carrier list starts loading there, so the list may
     * still show progress when first opened.
     */
    @OnClick(R.id.logistic_company)
    void onLogisticCompanyClick() {
        mCompanyDlg.show();
    }

    @OnClick(R.id.logistic_time)
    void onLogisticTimeClick() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date, not on the current mDeliveryTime.
        final DatePickerDialog dialog = new DatePickerDialog(mSelfActivity,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so month passes straight
                // through. The time of day stays at now, but only the date part is formatted.
                calendar.set(year,month,dayOfMonth);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                mDeliveryTime = format.format(calendar.getTime());
                mLogisticTimeText.setText(mDeliveryTime);
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private LogisticCompanyDialog mCompanyDlg;

    /**
     * Inflates and binds the content view; onCreate works on these bound fields.
     */
    @Override
    protected View onAppendView() {
        View result = getLayoutInflater().inflate(com.jaltero.newcore.R.layout.view_logistic_info, null);
        ButterKnife.bind(this,result);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must already be bound through
        // onAppendView by then.
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);

        mIsInventoryConfirm = getIntent().getBooleanExtra("isInventoryConfirm", false);

        // getLongExtra falls back to 0 when an id extra is missing.
        mBatchId = getIntent().getLongExtra("batchId",0);
        mOrderId = getIntent().getLongExtra("orderId",0);
        mCustomerName = getIntent().getStringExtra("customerName");
        mContactName = getIntent().getStringExtra("contactName");
        mContactMobile = getIntent().getStringExtra("contactMobile");
        mInventoryProduct  = getIntent().getParcelableArrayListExtra("inventoryProduct");

        String logisticsNumber = getIntent().getStringExtra("logisticsNumber");
        mUpdateMode  = getIntent().getBooleanExtra("update",false);

        // Update mode restores the saved delivery: date, tracking number, carrier and the fixed
        // delivery number.
        if (mUpdateMode) {
            mDeliveryTime = getIntent().getStringExtra("deliveryTime");
            mLogisticTimeText.setText(mDeliveryTime);

            String deliveryId = getIntent().getStringExtra("deliveryOrderId");
            mLogisticNoEdit.setText(logisticsNumber);

            mDeliveryCompany = getIntent().getStringExtra("deliveryCompany");
            mDeliveryName = getIntent().getStringExtra("deliveryCompanyName");

            // An empty or missing carrier code marks a hand-entered carrier. The screen switches
            // to "qita" and puts the saved name into the manual field, so confirm sends that name
            // back unchanged.
            if (mDeliveryCompany == null || mDeliveryCompany.isEmpty()) {
                mLogisticCompanyText.setText("其他快递");
                mDeliveryCompany = "qita";
                mLogisticNameLayout.setVisibility(View.VISIBLE);
                mLogisticNameEdit.setText(mDeliveryName);
            } else {
                mLogisticCompanyText.setText(mDeliveryName);
            }

            // The delivery number cannot be changed while editing.
            mDeliveryNoEdit.setEnabled(false);
            mDeliveryNoEdit.setText(deliveryId);
        } else {
            // New mode: the progress dialog stays up across getLogisticsNumber and loadWarehouse,
            // which chain the remaining loads.
            showProgressDialog();
            getLogisticsNumber();

            if(mIsInventoryConfirm){
                mProductsContainer.setVisibility(View.GONE);
            }else {
                mProductsContainer.setVisibility(View.VISIBLE);
            }
        }

        // Caps the tracking number at 18 characters. A longer value, typed or scanned, raises a
        // dialog, and OK cuts it to its first 18 characters; the setText call reruns this watcher,
        // but at 18 characters it does nothing. For example, a 20-character scan keeps its first
        // 18 characters after OK.
        mLogisticNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String str = mLogisticNoEdit.getText().toString();
                if (str.length() > 18) {
                    new AlertDialog.Builder(LogisticInfoActivity.this)
                            .setMessage("物流单号长度不能大于18位")
                            .setPositiveButton(com.jaltero.newcore.R.string.ensure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialogInterface, int i) {
                                    mLogisticNoEdit.setText(str.substring(0,18));
                                }
                            })
                            .show();
                }
            }
        });

        // Defaults the date to today when neither the intent nor the picker gave one; in update
        // mode this covers a missing "deliveryTime" extra.
        if (mDeliveryTime == null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            mDeliveryTime = format.format(new Date(System.currentTimeMillis()));
            mLogisticTimeText.setText(mDeliveryTime);
        }

        // Created last, after the views are bound; its constructor requests the carrier list at
        // once.
        mCompanyDlg = new LogisticCompanyDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanned text replaces the tracking number and so also passes through the length
        // watcher.
        if (requestCode == QRCODE_REQUEST && resultCode == RESULT_OK){
            String content = data.getStringExtra("content");
            mLogisticNoEdit.setText(content);
        } else if (requestCode == SELECT_BATCH_REQUEST && resultCode == RESULT_OK) {
            List<StockBatchItem> groupBatch = data.getParcelableArrayListExtra("mGroups");
            String rootItemId = data.getStringExtra("rootItemId");
            long orderProductId = data.getLongExtra("orderProductId",0);
            if (groupBatch != null && groupBatch.size() > 0) {
                mStockBatchMap.put(rootItemId + orderProductId, groupBatch);
            } else {
                mStockBatchMap.remove(rootItemId + orderProductId);
            }
            initProductsUI();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.jaltero.newcore.R.menu.menu_logistic_info,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == com.jaltero.newcore.R.id.confirm) {
            // The carrier value sent is the code, except for "qita", where the typed name replaces
            // it; an empty name stops here with a toast.
            String deliveryCompany = mDeliveryCompany;
            if(mDeliveryCompany != null && mDeliveryCompany.equals("qita")) {
                if (mLogisticNameEdit.length() == 0) {
                    ToastUtil.show(LogisticInfoActivity.this,"请输入物流公司名称");
                    return false;
                } else {
                    deliveryCompany = mLogisticNameEdit.getText().toString();
                }
            }
            // Editing requires checkInput to pass. It then sends the order id, batch id, date,
            // tracking number, carrier, remark and SMS flag.
            if (mUpdateMode) {
                if (checkInput()) {
                    showProgressDialog();
                    RestAPI.getInstance(this).updateDelivery(mOrderId, mBatchId, mDeliveryTime, mLogisticNoEdit.getText().toString(), deliveryCompany, mRemarkEdit.getText().toString(),
                            mSwitchBtn.isSelected()?1:0,new OnApiResponse() {
                                @Override
                                public void success(@Nullable Object result) {
                                    // A callback that arrives after the screen began finishing
                                    // does nothing.
                                    if (isFinishing())
                                        return;
                                    hideProgressDialog();
                                    Toast.makeText(LogisticInfoActivity.this,"修改物流成功",Toast.LENGTH_SHORT).show();
                                    // RESULT_OK tells the caller the delivery was changed.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void failed(int code, @NonNull String message) {
                                    if (isFinishing())
                                        return;
                                    hideProgressDialog();
                                    ToastUtil.show(LogisticInfoActivity.this,message);
                                }
                            });
                }
            } else {
                // New mode builds one stock-out entry per product, with its warehouse, quantity
                // and optional batch ids. An entry with no chosen batches leaves stockBatchIds
                // unset.
                showProgressDialog();
                Gson gson = new Gson();
                List<OutInventory> outInventories = new ArrayList<>();
                for (OrderProductItem productItem : mInventoryProduct) {
                    OutInventory outInventory = new OutInventory();
                    outInventory.setItemId(productItem.itemId);
                    outInventory.setOrderProductId(productItem.orderProductId);
                    // Depends on setData having stored a warehouse under this key; the key is
                    // built the same way, itemId plus orderProductId.
                    outInventory.setWarehouseId(mWarehouseData.get(productItem.itemId + productItem.orderProductId).getId());
                    outInventory.setQuantity(productItem.quantity);
                    // The batch lookup uses rootItemId, not itemId, matching the key written in
                    // onActivityResult.
                    List<StockBatchItem> groupBatch = mStockBatchMap.get(productItem.rootItemId + productItem.orderProductId);
                    if (groupBatch != null && groupBatch.size() > 0) {
                        List<Long> ids = new ArrayList<>();
                        for (StockBatchItem batchItem : groupBatch) {
                            ids.add(batchItem.getId());
                        }
                        outInventory.setStockBatchIds(ids);
                    }
                    outInventories.add(outInventory);
                }

                // The TypeToken gives Gson the full generic list type for the JSON array.
                String outInventoryData = gson.toJson(outInventories,
                        new TypeToken<List<OutInventory>>(){}.getType());
                // Both flags go as 1 or 0: inventory confirmation and SMS.
                RestAPI.getInstance(this).outInventoryV1(mOrderId, outInventoryData,mIsInventoryConfirm?1:0, mDeliveryNoEdit.getText().toString(), mLogisticNoEdit.getText().toString(), deliveryCompany,
                        mDeliveryTime, mRemarkEdit.getText().toString(),
                        mSwitchBtn.isSelected()?1:0, new OnApiResponse() {
                            @Override
                            public void success(@Nullable Object result) {
                                if (isFinishing())
                                    return;
                                hideProgressDialog();
                                Toast.makeText(LogisticInfoActivity.this,"发货成功",Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void failed(int code, @NonNull String message) {
                                if (isFinishing())
                                    return;
                                hideProgressDialog();
                                ToastUtil.show(LogisticInfoActivity.this,message);
                            }
                        });
            }
        }
        // Every path but the missing-name check returns true, whatever item was tapped.
        return true;
    }

    /**
     * Checks tracking number, carrier and date in that order and toasts the first one missing.
     * Because onCreate always sets mDeliveryTime, the date check only guards against null.
     */
    private boolean checkInput() {
        if (mLogisticNoEdit.getText().toString().isEmpty()) {
            ToastUtil.show(this, "请输入物流单号");
            return false;
        } else if (mDeliveryCompany == null) {
            ToastUtil.show(this, "请选择快递公司");
            return false;
        } else if (mDeliveryTime == null) {
            ToastUtil.show(this, "请选择发货日期");
            return false;
        }
        return true;
    }

    /**
     * First step of new mode: fills the delivery number from the server and then loads warehouses.
     * On failure the progress closes and a retry dialog repeats this step.
     */
    private void getLogisticsNumber() {
        RestAPI.getInstance(this).getLogisticsNumber(new OnApiResponse<String>() {
            @Override
            public void success(@Nullable String result) {
                mDeliveryNoEdit.setText(result);
                loadWarehouse();
            }

            @Override
            public void failed(int code, @NonNull String message) {
                if (isFinishing())
                    return;
                hideProgressDialog();
                new AlertDialog.Builder(LogisticInfoActivity.this)
                        .setMessage(message)
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgressDialog();
                                getLogisticsNumber();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Second step: keeps only warehouses for which isWarehouseBinOpened is false. The first one
     * marked system default becomes the fallback for products without their own; if none is
     * marked, mDefaultWarehouse is not set here. The progress closes here, before the config
     * arrives, so rows are built now and again once the config loads.
     */
    private void loadWarehouse() {
        RestAPI.getInstance(LogisticInfoActivity.this).getWarehouseList(1,new OnApiResponse<List<Warehouse>>() {

            @Override
            public void success(List<Warehouse> result) {
                if (isFinishing())
                    return;
                hideProgressDialog();
                List<Warehouse> warehouseList = new ArrayList<>();
                for (Warehouse warehouse : result) {
                    if(!warehouse.isWarehouseBinOpened()){
                        warehouseList.add(warehouse);
                    }
                }
                mWarehouseList = warehouseList;
                for (Warehouse warehouse : mWarehouseList) {
                    if (warehouse.getSystem_default()) {
                        mDefaultWarehouse = warehouse;
                        break;
                    }
                }
                initProductsUI();
                loadSystemConfig();
            }

            @Override
            public void failed(int code, @NonNull String message) {
                if (isFinishing())
                    return;
                hideProgressDialog();
                new AlertDialog.Builder(LogisticInfoActivity.this)
                        .setMessage(message)
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showProgressDialog();
                                loadWarehouse();
                            }
                        })
                        .show();
            }
        });
    }

    /** 系统设置：启用批次时每个产品可选出库批次 */
    private void loadSystemConfig() {
        // Third step: once the config arrives, the rows are rebuilt so the batch row can appear. A
        // failure only toasts; mSystemConfig stays null and batch rows stay hidden.
        ApiManager.INSTANCE.getApiService(this)
                .systemConfig()
                .compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new ResultObserver<SystemConfig>() {
                    @Override
                    protected void onSuccess(SystemConfig systemConfig) {
                        mSystemConfig = systemConfig;
                        initProductsUI();
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        ToastUtil.show(LogisticInfoActivity.this, message);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Drops and recreates every product row. Each setData rewrites that product's mWarehouseData
     * entry, so a warehouse choice survives a rebuild only through the product's own
     * defaultWarehouse.
     */
    private void initProductsUI() {
        mProductsContainer.removeAllViews();
        for (OrderProductItem productItem : mInventoryProduct) {
            ProductView productView = new ProductView(LogisticInfoActivity.this);
            productView.setData(productItem);
            mProductsContainer.addView(productView);
        }
    }

    /**
     * One row per ordered product. It shows name, code, attributes, quantity, the warehouse with
     * its storage locations and, when batches are enabled, the chosen batches. It shares
     * mWarehouseData and mStockBatchMap with the activity and starts batch selection through the
     * activity.
     */
    class ProductView extends FrameLayout {

        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_code)
        TextView itemCode;
        @BindView(R.id.item_attributes)
        TextView itemAttributes;
        @BindView(R.id.item_Flow_layout)
        TagFlowLayout itemFlowLayout;
        @BindView(R.id.item_warehouse_text)
        TextView itemWarehouseText;
        @BindView(R.id.item_batch)
        View itemBatch;
        @BindView(R.id.item_batch_text)
        TextView itemBatchText;
        @BindView(R.id.item_number)
        TextView itemNumber;

        /**
         * Product bound by setData; its defaultWarehouse is replaced when a newly chosen
         * warehouse's locations load.
         */
        private OrderProductItem mValue;

        /**
         * Backing list of the tag adapter. It is refilled in setData and after a warehouse change,
         * each time followed by notifyDataChanged.
         */
        private List<WarehouseLocation> locations = new ArrayList<>();
        /**
         * Draws each location as a small bordered label with 6dp horizontal and 2dp vertical
         * padding and 12sp text.
         */
        TagAdapter<WarehouseLocation> locationsAdapter = new TagAdapter<WarehouseLocation>(locations) {
            @Override
            public View getView(FlowLayout parent, int position, WarehouseLocation location) {
                TextView textView = new TextView(LogisticInfoActivity.this);
                textView.setBackgroundResource(com.jaltero.newcore.R.drawable.line_rect_corner);
                textView.setText(location.getName());
                int h = DPUtil.dpToPx(6,LogisticInfoActivity.this);
                int v = DPUtil.dpToPx(2,LogisticInfoActivity.this);
                textView.setPadding(h, v, h, v);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(12);
                textView.setTextColor(ContextCompat.getColor(LogisticInfoActivity.this,com.jaltero.newcore.R.color.secondary_text));
                return textView;
            }
        };

        /**
         * Opens batch selection for this product in its current warehouse, passing any batches
         * already chosen under "batchList". The cast holds because stored lists come from
         * getParcelableArrayListExtra, which returns an ArrayList.
         */
        @OnClick(R.id.item_batch)
        void onItemBatchClick() {
            final Warehouse defaultWarehouse = mWarehouseData.get(mValue.itemId + mValue.orderProductId);
            Long warehouseId = defaultWarehouse.getId();
            Intent intent = new Intent(LogisticInfoActivity.this,SelectGroupStockOutActivity.class);
            intent.putExtra("rootItemId",mValue.rootItemId);
            intent.putExtra("orderProductId",mValue.orderProductId);
            intent.putExtra("warehouseId",warehouseId);
            intent.putExtra("unit",mValue.unit);
            List<StockBatchItem> batchItems = mStockBatchMap.get(mValue.rootItemId + mValue.orderProductId);
            if (batchItems != null && batchItems.size() > 0) {
                intent.putParcelableArrayListExtra("batchList", (ArrayList<? extends Parcelable>) batchItems);
            }
            // Started from the activity, so the result reaches its onActivityResult under
            // SELECT_BATCH_REQUEST.
            LogisticInfoActivity.this.startActivityForResult(intent,SELECT_BATCH_REQUEST);
        }

        /**
         * Lets the user pick another warehouse; the current warehouse's id is handed to the
         * dialog.
         */
        @OnClick(R.id.item_warehouse)
        void onWarehouseClick() {
            final Warehouse defaultWarehouse = mWarehouseData.get(mValue.itemId + mValue.orderProductId);
            Long warehouseId = defaultWarehouse.getId();
            new WarehouseDialog(LogisticInfoActivity.this,mWarehouseList)
                    .setOnWarehouseItemClickListener(new WarehouseDialog.OnWarehouseItemClickListener() {
                        @Override
                        public void onWarehouseItemClick(final Warehouse warehouse) {
                            // The choice is stored and shown at once, before its locations load.
                            mWarehouseData.put(mValue.itemId + mValue.orderProductId,warehouse);
                            itemWarehouseText.setText(warehouse.getName());
                            showProgressDialog();
                            // Loads the chosen warehouse's locations for this item.
                            RestAPI.getInstance(LogisticInfoActivity.this).getWarehouseLocation(warehouse.getId(), mValue.itemId, new OnApiResponse<List<WarehouseLocation>>() {
                                @Override
                                public void success(final List<WarehouseLocation> locationList) {
                                    hideProgressDialog();
                                    // Copies the warehouse with its locations onto the product, so
                                    // later rebuilds through setData show this warehouse and its
                                    // locations.
                                    Warehouse defFromItem = new Warehouse();
                                    defFromItem.setId(warehouse.getId());
                                    defFromItem.setName(warehouse.getName());
                                    defFromItem.setWarehouse_type(warehouse.getWarehouse_type());
                                    defFromItem.setComments(warehouse.getComments());
                                    defFromItem.setWarehouseLocations(locationList);
                                    mValue.defaultWarehouse = defFromItem;

                                    locations.clear();
                                    locations.addAll(locationList);
                                    locationsAdapter.notifyDataChanged();
                                    if (locationList != null && locationList.size() > 0) {
                                        itemFlowLayout.setVisibility(VISIBLE);
                                    } else {
                                        itemFlowLayout.setVisibility(GONE);
                                    }
                                }

                                // On failure only the progress closes. The product keeps its
                                // previous defaultWarehouse, while the map already holds the new
                                // choice.
                                @Override
                                public void failed(int code, @NonNull String message) {
                                    hideProgressDialog();
                                }
                            });
                        }
                    }, warehouseId)
                    .show();
        }

        /**
         * Inflates the row layout into itself and binds the fields before attaching the location
         * adapter.
         */
        public ProductView(@NonNull Context context) {
            super(context);
            getLayoutInflater().inflate(com.jaltero.newcore.R.layout.item_delivery_product,this);
            ButterKnife.bind(this,this);
            itemFlowLayout.setAdapter(locationsAdapter);
        }

        public void setData(OrderProductItem item) {
            mValue = item;
            locations.clear();
            itemTitle.setText(item.name);

            String code = item.code;
            String unit = item.unit;
            // A sale unit with a positive id replaces the base unit in the quantity label.
            if (item.saleUnit != null && item.saleUnit.getUnitId() != null && item.saleUnit.getUnitId() > 0) {
                unit = item.saleUnit.getUnitName();
            }
            if (code != null) {
                itemCode.setText(code);
            } else {
                itemCode.setText("");
            }

            String attributes = AppConstants.formatAttributes(item.attributes);
            itemAttributes.setText(attributes);

            // Chooses the warehouse: the product's own default with its locations when set,
            // otherwise the list default without locations. If that is null too, null is stored
            // and the warehouse label is empty.
            Warehouse defFromItem = item.defaultWarehouse;
            if (defFromItem == null) {
                defFromItem = mDefaultWarehouse;
                itemFlowLayout.setVisibility(GONE);
            } else {
                if (defFromItem.getWarehouseLocations() != null && defFromItem.getWarehouseLocations().size() > 0) {
                    locations.addAll(defFromItem.getWarehouseLocations());
                    itemFlowLayout.setVisibility(VISIBLE);
                } else {
                    itemFlowLayout.setVisibility(GONE);
                }
            }
            locationsAdapter.notifyDataChanged();

            mWarehouseData.put(mValue.itemId + mValue.orderProductId,defFromItem);
            itemWarehouseText.setText(defFromItem != null ? defFromItem.getName() : "");

            itemNumber.setText("数量：" + ConstantsKt.formatDecimal(mValue.quantity, SystemConfigHelper.INSTANCE.getLengthOfQuantity()) + " " + unit);
            // The batch row shows only when the config enables inventory batches. It lists the
            // chosen batch numbers joined by commas, so batches numbered B1 and B2 give "B1,B2";
            // with no batches it shows the first-in-first-out label.
            if (mSystemConfig == null || mSystemConfig.getUse_inventory_batch() == 0) {
                itemBatch.setVisibility(View.GONE);
            } else {
                itemBatch.setVisibility(View.VISIBLE);
                List<StockBatchItem> groupBatch = mStockBatchMap.get(mValue.rootItemId + mValue.orderProductId);
                if (groupBatch != null && groupBatch.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0;i < groupBatch.size(); i ++) {
                        stringBuilder.append(groupBatch.get(i).getNumber());
                        if (i < groupBatch.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                    itemBatchText.setText(stringBuilder.toString());
                } else {
                    itemBatchText.setText("默认先进先出");
                }
            }
        }
    }

    /**
     * Frameless dialog that lists carriers from the server plus a trailing "qita" entry; tapping
     * an entry writes its code and name into the activity and closes the dialog.
     */
    class LogisticCompanyDialog extends Dialog {

        /**
         * Row view last marked selected, so only one row is highlighted at a time.
         */
        private View preSelectItem;
        private List<String> mCompanys = new ArrayList<>();
        /**
         * Carrier code to display name, as returned by the server; null until the list loads.
         */
        private Map<String, String> mCompanyNames;

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.progress)
        ProgressView mProgress;
        private CompanyAdapter mAdapter;

        public LogisticCompanyDialog(Context context) {
            super(context, com.jaltero.newcore.R.style.dialog_no_frame);
            setContentView(com.jaltero.newcore.R.layout.logistic_company_dialog);
            ButterKnife.bind(this);
            // Tapping outside closes the dialog without changing the carrier.
            setCanceledOnTouchOutside(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .size(1)
                    .colorResId(com.jaltero.newcore.R.color.line)
                    .showLastDivider()
                    .build());
            mAdapter = new CompanyAdapter();
            recyclerView.setAdapter(mAdapter);
            loadLogisticCompany();
        }

        /**
         * Fills the list from the server map. On failure the progress view shows the message with
         * a tap-to-retry, and a toast repeats it.
         */
        private void loadLogisticCompany() {
            RestAPI.getInstance(getContext()).getExpressList(new OnApiResponse<Map<String, String>>() {
                @Override
                public void success(@Nullable Map<String, String> result) {
                    if (recyclerView == null)
                        return;
                    mProgress.hide();
                    mCompanys.clear();
                    mCompanys.addAll(result.keySet());
                    // "qita" marks a company entered by hand
                    mCompanys.add("qita");
                    mCompanyNames = result;
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void failed(int code, @NonNull String message) {
                    if (recyclerView == null)
                        return;
                    mProgress.failed(message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgress.show();
                            loadLogisticCompany();
                        }
                    });
                    ToastUtil.show(LogisticInfoActivity.this,message);
                }
            });
        }

        class CompanyAdapter extends RecyclerView.Adapter<CompanyHolder> {

            @Override
            public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(com.jaltero.newcore.R.layout.item_selection_info,parent,false);
                return new CompanyHolder(view);
            }

            @Override
            public void onBindViewHolder(final CompanyHolder holder, int position) {
                // Display name: a fixed label for "qita", otherwise the server's name for the
                // code.
                final String code = mCompanys.get(position);
                final String name;
                if (code.equals("qita")) {
                    name = "其他快递";
                    holder.itemTitle.setText("其他快递");
                } else {
                    name = mCompanyNames.get(code);
                    holder.itemTitle.setText(name);
                }
                // A tap moves the highlight and sets the activity's company label, code and name.
                // It shows the manual name field only for "qita" and then closes the dialog.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (preSelectItem != null) {
                            preSelectItem.setSelected(false);
                        }
                        holder.itemView.setSelected(true);
                        preSelectItem = holder.itemView;
                        mLogisticCompanyText.setText(name);
                        mDeliveryCompany = code;
                        mDeliveryName = name;
                        if (code.equals("qita")) {
                            mLogisticNameLayout.setVisibility(View.VISIBLE);
                        } else {
                            mLogisticNameLayout.setVisibility(View.GONE);
                        }
                        dismiss();
                    }
                });
            }

            /**
             * One row per server carrier plus "qita"; zero until the list loads.
             */
            @Override
            public int getItemCount() {
                return mCompanys.size();
            }
        }
        /**
         * Holds the title view of one carrier row.
         */
        class CompanyHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_title)
            TextView itemTitle;

            public CompanyHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }
   }
}
