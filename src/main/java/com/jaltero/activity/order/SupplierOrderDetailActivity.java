/*
 * Shows one supplier order as four swipeable pages (order detail, out records, money records and
 * production progress) and drives the toolbar's audit and share actions from the loaded order. The
 * detail fragment posts the loaded order to mMessageHandler. The handler caches it in
 * mOrderDetail, updates the audit menu item and passes the customer name and status to the out and
 * money fragments. The audit action picks its flow from the order status: delete, receive
 * confirmation, a process audit on the first pending node, finishing the order, or moving to the
 * out-records page. Each server action shows a progress indicator, ignores replies that arrive
 * after the activity starts finishing, and on success sets mResult and refreshes the detail
 * fragment.
 */
package com.jaltero.activity.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.bean.AuthUser;
import com.jaltero.bean.OrderDetailProductV1;
import com.jaltero.bean.OrderDetailV1;
import com.jaltero.bean.OrderProcessStat;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.modules.order.ProductionProgressFragment;
import com.jaltero.modules.order.entities.Node;
import com.jaltero.modules.order.entities.OrderProcessAuditParam;
import com.jaltero.modules.order.entities.StaffStatus;
import com.jaltero.modules.order.views.AuditDialog;
import com.jaltero.modules.order.workers.OrderDetailWorker;
import com.jaltero.newcore.R;
import com.jaltero.util.ToastUtil;
import com.jaltero.widgets.ProgressDialog;
import com.jaltero.widgets.ShareDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Menu visibility is driven by three inputs: the user's paid_type, the order status in
 * mOrderDetail, and the current pager position.
 */
public class SupplierOrderDetailActivity extends BaseViewActivity {

    @BindView(R.id.tabs)
    SmartTabLayout mSmartTab;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * These four fields start as the instances built in onCreate. instantiateItem later points
     * them at the fragments the FragmentManager actually hosts.
     */
    private OrderPagerAdapter mAdapter;
    private SupplierOrderDetailFragment mOrderDetailFragment;
    private OrderReceiveMoneyFragment mReceiveMoneyFragment;
    private ProductionProgressFragment mOrderProcessFragment;


    private OrderOutFragment mOrderOutFragment;
    /**
     * Both items stay null until onCreateOptionsMenu runs, which is why some callers check them
     * for null first.
     */
    private MenuItem mAuditMenuItem;
    private MenuItem mShareMenuItem;
    private AuthUser mUser;
    private Long mOrderId;
    /**
     * No line here assigns this field. While it is null, the audit item is hidden at menu creation
     * and the share action does nothing.
     */
    private OrderProcessStat mOrderProcessStat;
    private int mOrderStatus;
    private OrderDetailWorker mWorker;
    /**
     * Null until the detail fragment posts GET_MSG_DETAIL_DATA. Every audit and share path returns
     * early while it is null.
     */
    private OrderDetailV1 mOrderDetail;

    /**
     * Message codes for mMessageHandler. GET carries an OrderDetailV1 in msg.obj, and RELOAD
     * carries no payload.
     */
    public final static int GET_MSG_DETAIL_DATA = 1;
    public final static int RELOAD_MSG_DETAIL_DATA = 2;

    /**
     * A Handler built without a Looper is bound to the looper of the thread that constructs the
     * activity, so handleMessage runs on that thread.
     */
    private Handler mMessageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == GET_MSG_DETAIL_DATA) {
                mOrderDetail = (OrderDetailV1) msg.obj;
                checkShowAuditMenu();
                // These calls depend on the out and money fragments already existing. onCreate
                // creates them, and the offscreen page limit keeps them alive.
                mReceiveMoneyFragment.setCustomerNameAndStatus(mOrderDetail.getCustomerName(), mOrderDetail.getOrderStatus());
                mOrderOutFragment.setCustomerNameAndStatus(mOrderDetail.getCustomerName(), mOrderDetail.getOrderStatus());
            } else if (msg.what == RELOAD_MSG_DETAIL_DATA) {
                mOrderDetailFragment.refresh();
            }
        }
    };

    /**
     * Sets the audit item's visibility and title from the order status and the current page. It
     * uses mAuditMenuItem directly, so onCreateOptionsMenu must already have run.
     */
    private void checkShowAuditMenu() {
        // Users with paid_type 0 never reach this logic, so their audit item stays hidden as set
        // in onCreateOptionsMenu.
        if (mOrderDetail != null && mUser.getPaid_type() != 0) {
            // For client type 1, the item shows only for status 4 on page 0.
            if (AuthUserHelper.getAuthUser(this).getClientType() == 1) {
                if (mOrderDetail.getOrderStatus() == 4 && mViewPager.getCurrentItem() == 0) {
                    mAuditMenuItem.setVisible(true);
                } else {
                    mAuditMenuItem.setVisible(false);
                }
            } else {
                // For other client types, the item is hidden off page 0 and for statuses of 5 and
                // above, except 6. For example, status 6 on page 0 shows, status 5 hides, and
                // status 2 on page 0 shows.
                if (((mOrderDetail.getOrderStatus() >= 5 && mOrderDetail.getOrderStatus() != 6) ||
                        mViewPager.getCurrentItem() != 0)) {
                    mAuditMenuItem.setVisible(false);
                } else {
                    mAuditMenuItem.setVisible(true);
                }
            }
            // The title depends only on the status. Statuses 3, 5 and above 6 keep whatever title
            // the item already had.
            switch (mOrderDetail.getOrderStatus()) {
                case 6:
                    mAuditMenuItem.setTitle("删除");
                    break;
                case 4:
                    mAuditMenuItem.setTitle("收货确认");
                    break;
                case 0:
                case 1:
                    mAuditMenuItem.setTitle("审核");
                    break;
                case 2:
                    // With all batches audited, the action finishes the order. Otherwise it jumps
                    // to the out-records page, as handled in onOptionsItemSelected.
                    if (mOrderDetail.isAllBatchAudit()) {
                        mAuditMenuItem.setTitle("完成");
                    } else {
                        mAuditMenuItem.setTitle("前往发货");
                    }
                    break;
            }
        }
    }

    @Override
    protected View onAppendView() {
        // The views bound here (mSmartTab, mViewPager) are used in onCreate after super.onCreate
        // returns.
        View view = getLayoutInflater().inflate(R.layout.view_tab_pager, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        // If the intent lacks these extras, orderId defaults to 0 and orderStatus to 0.
        mOrderId = getIntent().getLongExtra("orderId", 0L);
        mOrderStatus = getIntent().getIntExtra("orderStatus", 0);
        mUser = AuthUserHelper.getAuthUser(this);

        mOrderDetailFragment = SupplierOrderDetailFragment.newInstance();
        // One Bundle is shared as arguments by the detail, out and money fragments, with type
        // fixed at 1.
        Bundle arguments = new Bundle();
        arguments.putLong("orderId", mOrderId);
        arguments.putInt("type", 1);
        arguments.putInt("orderStatus", mOrderStatus);
        arguments.putInt("createClient", getIntent().getIntExtra("createClient", 0));
        mOrderDetailFragment.setArguments(arguments);
        mWorker = new OrderDetailWorker(this);
        // The handler is attached here and attached again in instantiateItem, for the case where
        // the hosted fragment is a different instance.
        mOrderDetailFragment.setMessageHandler(mMessageHandler);

        mOrderOutFragment = OrderOutFragment.newInstance();
        mOrderOutFragment.setArguments(arguments);

        mReceiveMoneyFragment = OrderReceiveMoneyFragment.newInstance();
        mReceiveMoneyFragment.setArguments(arguments);

        mOrderProcessFragment = ProductionProgressFragment.Companion.newInstance(mOrderId);

        mAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        // A limit of 4 covers all four pages, so every fragment stays created while the user
        // swipes. The handler relies on this when it calls into pages 1 and 2.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 re-evaluates the audit item and shows share for paid users. Page 3 hides
                // both items. Pages 1 and 2 hide both items, null-checking first because the menu
                // may not exist yet.
                switch (position) {
                    case 0:
                        // This call dereferences mAuditMenuItem when mOrderDetail is set.
                        checkShowAuditMenu();
                        if (mUser.getPaid_type() != 0) {
                            mShareMenuItem.setVisible(true);
                        } else {
                            mShareMenuItem.setVisible(false);
                        }
                        break;
                    case 3:
                        if (mUser.getPaid_type() != 0) {
                            mAuditMenuItem.setVisible(false);
                        }
                        mShareMenuItem.setVisible(false);

                        break;
                    default:
                        if (mAuditMenuItem != null) {
                            mAuditMenuItem.setVisible(false);
                        }
                        if (mShareMenuItem != null) {
                            mShareMenuItem.setVisible(false);
                        }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSmartTab.setViewPager(mViewPager);
        // The boolean "record" extra opens the pager on page 1, the out records.
        boolean showRecord = getIntent().getBooleanExtra("record", false);
        if (showRecord) {
            mViewPager.setCurrentItem(1);
            // The menu is normally not yet created at this point. onCreateOptionsMenu then decides
            // visibility by its own rules.
            if (mAuditMenuItem != null) {
                mAuditMenuItem.setVisible(false);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Starting state: both items hidden for paid_type 0, and audit hidden until the order
        // detail and process stat are both present.
        getMenuInflater().inflate(R.menu.menu_orderpurchase_detail, menu);
        mAuditMenuItem = menu.findItem(R.id.audit);
        mShareMenuItem = menu.findItem(R.id.share);

        if (mUser.getPaid_type() == 0) {
            mAuditMenuItem.setVisible(false);
            mShareMenuItem.setVisible(false);
        }
        if (mOrderDetail == null) {
            mAuditMenuItem.setVisible(false);
        }

        if (mOrderProcessStat == null) {
            mAuditMenuItem.setVisible(false);
        }
        // Sets a title and clears the icon by client type. Once the order loads,
        // checkShowAuditMenu overwrites the title for statuses 0, 1, 2, 4 and 6.
        if (mUser.getClientType() == 2) {
            mAuditMenuItem.setTitle(R.string.delivery);
            mAuditMenuItem.setIcon(null);
        } else if (mUser.getClientType() == 1) {
            mAuditMenuItem.setTitle("收货确认");
            mAuditMenuItem.setIcon(null);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.audit) {
            if (mOrderDetail == null) {
                return true;
            }
            // Status 6 only offers deletion, confirmed in a dialog that calls deleteOrder.
            if (mOrderDetail.getOrderStatus() == 6) {
                new AlertDialog.Builder(mSelfActivity).setMessage("确认删除订单【" + mOrderDetail.getOrderNumber() + "】么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrder();
                            }
                        }).setNegativeButton("取消", null)
                        .show();
            } else {
                // Finds the first node whose status is 0. currentStep is reset to null after each
                // non-matching node, so it stays null when none is pending. For example, node
                // statuses [1, 0, 0] select the second node.
                Node currentStep = null;
                for (int i = 0; i < mOrderDetail.getOrderProcess().getNodes().size(); i++) {
                    currentStep = mOrderDetail.getOrderProcess().getNodes().get(i);
                    if (currentStep.getStatus() == 0) {
                        break;
                    }
                    currentStep = null;
                }
                // If any staff entry on the pending node has status 1, the user gets a toast and
                // the method returns false without opening a dialog.
                if (currentStep != null && currentStep.getStaffStatus() != null) {
                    for (int j = 0; j < currentStep.getStaffStatus().size(); j++) {
                        StaffStatus staffStatus = currentStep.getStaffStatus().get(j);
                        if (staffStatus != null && staffStatus.getStatus() == 1) {
                            ToastUtil.show(this, "已审核，请勿重复操作");
                            return false;
                        }
                    }
                }
                SpannableStringBuilder titleS = new SpannableStringBuilder("");
                switch (mOrderDetail.getOrderStatus()) {
                    // Confirms receipt with node id 0 and operate type 1 through
                    // orderConfirmReceive.
                    case 4: {
                        titleS.append("确认客户已收货么？");
                        new AlertDialog.Builder(mSelfActivity).setMessage(titleS)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        OrderProcessAuditParam param = new OrderProcessAuditParam(mOrderDetail.getOrderId(), 0, 1, false, "");
                                        orderConfirmReceive(param);
                                    }
                                }).setNegativeButton("取消", null)
                                .show();
                    }
                    // This return sits outside the case block, so status 4 always ends here.
                    return true;

                    // Statuses 0 and 1 open an AuditDialog for the pending node. Status 0 uses a
                    // fixed title, and status 1 uses the node's name.
                    case 0: {
                        if (currentStep != null) {
                            Node finalCurrentStep = currentStep;
                            new AuditDialog(this, "订单审核")
                                    .show((operate, input) -> {
                                        // A dialog operate of 1 maps to approval type 1, and any
                                        // other value maps to 3. The status is read when the user
                                        // confirms, not when the dialog opens.
                                        OrderProcessAuditParam param = new OrderProcessAuditParam(mOrderDetail.getOrderId(), finalCurrentStep.getId(), operate == 1 ? 1 : 3, false, input);
                                        commitProcessAudit(param, mOrderDetail.getOrderStatus());
                                        return null;
                                    });

                            return true;
                        }
                    }
                    // When no node is pending, status 0 falls into this case. It also skips the
                    // dialog and breaks to the batch check below.
                    case 1: {
                        if (currentStep != null) {
                            Node finalCurrentStep = currentStep;
                            new AuditDialog(this,
                                    currentStep.getName() + "审核")
                                    .show((operate, input) -> {
                                        OrderProcessAuditParam param = new OrderProcessAuditParam(mOrderDetail.getOrderId(), finalCurrentStep.getId(), operate == 1 ? 1 : 3, false, input);
                                        commitProcessAudit(param, mOrderDetail.getOrderStatus());
                                        return null;
                                    });
                            return true;
                        }
                    }
                    break;
                    case 2:
                        break;
                    // Statuses not listed here (3, 5 and others) do nothing.
                    default:
                        return true;
                }

                if (mOrderDetail.isAllBatchAudit()) {
                    //完成
                    int status = 0;
                    for (OrderDetailProductV1 product : mOrderDetail.getProducts()) {
                        // Only the sign of compareTo matters. For example, product A with out 5
                        // and quantity 3 gives status 1, then product B with out 2 and quantity 4
                        // turns it into 3.
                        int outQuantity = product.getOutQuantity().compareTo(product.getQuantity());
                        if (outQuantity > 0) {
                            if (status == 2 || status == 3) {
                                status = 3;
                            } else {
                                status = 1;
                            }
                        } else if (outQuantity < 0) {
                            if (status == 1 || status == 3) {
                                status = 3;
                            } else {
                                status = 2;
                            }
                        }
                    }
                    switch (status) {
                        case 3:
                            titleS.append("有产品发货数与实际订购数不符，确定完成采购单吗？");
                            break;
                        case 1: {
                            titleS.append("有产品发货数大于订购数，确定完成订单吗");
                            // Colours only the character at index 6 of the message red.
                            titleS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mSelfActivity, R.color.text_red)), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                        case 2: {
                            titleS.append("有产品发货数小于订购数，确定完成订单吗");
                            titleS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mSelfActivity, R.color.text_red)), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                        case 0: {
                            titleS.append("产品已全部按订单发货，确定完成订单吗？");
                        }
                    }
                    // Confirming sends node id 0 and operate type 1 to orderAuditFinish.
                    new AlertDialog.Builder(mSelfActivity).setMessage(titleS)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OrderProcessAuditParam param = new OrderProcessAuditParam(mOrderDetail.getOrderId(), 0, 1, false, "");
                                    orderAuditFinish(param);
                                }
                            }).setNegativeButton("取消", null)
                            .show();
                } else {
                    // Without all batches audited, the action just switches to page 1 with
                    // animation.
                    mViewPager.setCurrentItem(1, true);
                }
            }
        } else if (item.getItemId() == R.id.share) {
            // Sharing needs both the order detail and the process stat, and silently does nothing
            // without either.
            if (this.mOrderDetail == null) {
                return true;
            }
            if (mOrderProcessStat == null) {
                return true;
            }
            // The share link is a fixed prefix plus the share_id from the process stat.
            String url = "http://www.orders.example/index/share/#/orderMobile/" + mOrderProcessStat.getOrder_info().getShare_id();
            new ShareDialog(this)
                    .show(this.mOrderDetail.getOrderNumber(), this.mOrderDetail.getCustomerName(), url);
        }
        return true;
    }

    /**
     * Sends a process audit through mWorker. The callback skips all UI work once the activity is
     * finishing. On failure it shows info, which appears as "null" when info is null.
     */
    private void commitProcessAudit(OrderProcessAuditParam param, int status) {
        ProgressDialog.Companion.show(mSelfActivity);
        mWorker.processAudit(param, (aBoolean, info) -> {
            if (isFinishing()) {
                return null;
            }
            ProgressDialog.Companion.dismiss();
            if (aBoolean == null || !aBoolean) {
                ToastUtil.show(mSelfActivity, "" + info);
            } else {
                // status is the order status captured when the user confirmed. It selects the
                // success toast, and for 0 or 1 the text depends on approve versus reject.
                switch (status) {
                    case 0:
                    case 1: {
                        if (param.getApprovalOperateType() == 1) {
                            ToastUtil.show(this, "审核通过");
                        } else {
                            ToastUtil.show(this, "已驳回");
                        }
                    }
                    break;
                    case 2: {
                        ToastUtil.show(this, "订单已完成");
                    }
                    break;
                    case 4: {
                        ToastUtil.show(this, "收货确认成功");
                    }
                }
                // mResult is not declared in this class. Setting it marks that the order changed,
                // and the detail is then reloaded.
                mResult = Activity.RESULT_OK;
                mOrderDetailFragment.refresh();
            }
            return null;
        });
    }

    /**
     * Same flow as commitProcessAudit, but it calls the worker's finish endpoint and always shows
     * the completed message on success.
     */
    private void orderAuditFinish(OrderProcessAuditParam param) {
        ProgressDialog.Companion.show(mSelfActivity);
        mWorker.orderAuditFinish(param, (aBoolean, info) -> {
            if (isFinishing()) {
                return null;
            }
            ProgressDialog.Companion.dismiss();
            if (aBoolean == null || !aBoolean) {
                ToastUtil.show(mSelfActivity, "" + info);
            } else {
                ToastUtil.show(this, "订单已完成");
                mResult = Activity.RESULT_OK;
                mOrderDetailFragment.refresh();
            }
            return null;
        });
    }


    /**
     * Same flow, but it calls the receive-confirmation endpoint.
     */
    private void orderConfirmReceive(OrderProcessAuditParam param) {
        ProgressDialog.Companion.show(mSelfActivity);
        mWorker.orderConfirmReceive(param, (aBoolean, info) -> {
            if (isFinishing()) {
                return null;
            }
            ProgressDialog.Companion.dismiss();
            if (aBoolean == null || !aBoolean) {
                ToastUtil.show(mSelfActivity, "" + info);
            } else {
                ToastUtil.show(this, "收货确认成功");
                mResult = Activity.RESULT_OK;
                mOrderDetailFragment.refresh();
            }
            return null;
        });
    }

    /**
     * Calls RestAPI directly, not mWorker. On success it sets RESULT_OK and closes the activity.
     * On failure it stays open and shows the server message.
     */
    private void deleteOrder() {
        showProgressDialog();
        RestAPI.getInstance(this).orderDelete(mOrderId, new OnApiResponse() {
            @Override
            public void success(Object data) {
                if (isFinishing()) return;
                hideProgressDialog();
                ToastUtil.show(getBaseContext(), "删除成功");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void failed(int code, String info) {
                if (isFinishing()) return;
                hideProgressDialog();
                ToastUtil.show(getBaseContext(), info);
            }
        });
    }

    /**
     * Fixed four-page adapter. getItem supplies the instances created in onCreate.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return mOrderDetailFragment;
                case 1:
                    return mOrderOutFragment;
                case 2:
                    return mReceiveMoneyFragment;
                case 3:
                    return mOrderProcessFragment;
            }
            // Positions outside 0 to 3 return null, but getCount keeps the pager within that
            // range.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already held by the FragmentManager under its
            // tag, such as one restored after recreation. The fields are re-pointed here so that
            // the handler and refresh calls reach the visible instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    mOrderDetailFragment = (SupplierOrderDetailFragment) fragment;
                    mOrderDetailFragment.setMessageHandler(mMessageHandler);
                    break;
                case 1:
                    mOrderOutFragment = (OrderOutFragment) fragment;
                    break;
                case 2:
                    mReceiveMoneyFragment = (OrderReceiveMoneyFragment) fragment;
                    break;
                case 3:
                    mOrderProcessFragment = (ProductionProgressFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    // Tab titles for pages 0 to 2 switch wording by paid_type. Page 3 has a fixed
                    // title.
                    return mUser.getPaid_type() == 0 ? getString(R.string.purchase_detail) : getString(R.string.order_detail);
                case 1:
                    return mUser.getPaid_type() == 0 ? getString(R.string.receive_record) : getString(R.string.delivery_record);
                case 2:
                    return mUser.getPaid_type() == 0 ? getString(R.string.payment_money_record) : getString(R.string.receive_money_record);
                case 3:
                    return "生产进度";
            }
            return super.getPageTitle(position);
        }
    }
}
