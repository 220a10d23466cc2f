/*
 * Shows an order's approval steps as a vertical list. onCreate reads the step definitions, the
 * audit records, the order status and the title from the launching Intent. initData then turns
 * each process node, plus one fixed closing row, into an AuditData entry in mData. AuditAdapter
 * serves mData to the RecyclerView, and AuditHolder.update maps each entry onto one inflated
 * item_audit_list row. mData is filled once, before the adapter is attached.
 */
package com.jaltero.activity.order;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minovia.materials.R;
import com.jaltero.activity.BaseViewActivity;
import com.jaltero.bean.ProcurementDetail;
import com.minovia.orderprocurement.comm.model.OrderProcess;
import com.minovia.orderprocurement.comm.model.OrderProcessNode;
import com.minovia.orderprocurement.comm.model.OrderProcessNodeStaffStatus;

import java.util.ArrayList;
import java.util.List;

public class AuditListActivity extends BaseViewActivity {

    /**
     * Created in onAppendView and returned as the content view; onCreate configures it after
     * super.onCreate, so onAppendView must already have run by then.
     */
    RecyclerView mRecyclerView;

    private AuditAdapter mAdapter;
    private List<AuditData> mData = new ArrayList<>();
    private int mOrderStatus;
    private ProcurementDetail.AuditNodeInfo mAuditNodeInfo;
    private OrderProcess mOrderProcess;

    @Override
    protected View onAppendView() {
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return mRecyclerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads this object's records without a null check, so the launching Intent has
        // to supply this extra.
        mAuditNodeInfo = getIntent().getParcelableExtra("auditNodeInfo");
        mOrderProcess = getIntent().getParcelableExtra("orderProcess");
        // Defaults to 0 when absent, which leaves the closing row unselected because only 3
        // selects it.
        mOrderStatus = getIntent().getIntExtra("orderStatus", 0);
        String title = getIntent().getStringExtra("title");

        getSupportActionBar().setTitle(title);
        // Fills mData before the adapter is created, so getItemCount already sees every row on
        // first layout.
        initData();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AuditAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        ProcurementDetail.AuditNode auditNode = null;
        AuditData bean = null;
        // Only the first audit record takes part in the direct match below; later records are
        // reached through getAuditNode.
        if (mAuditNodeInfo.getRecords() != null && mAuditNodeInfo.getRecords().size() > 0) {
            auditNode = mAuditNodeInfo.getRecords().get(0);
        }
        if (mOrderProcess != null && mOrderProcess.getNodes() != null) {
            for (OrderProcessNode node : mOrderProcess.getNodes()) {
                bean = new AuditData();
                bean.title = node.getName();
                // IDs are compared as long values rather than as Long objects. Comparing the boxed
                // objects with == would test identity and could miss equal IDs.
                if (node.getId() != null && auditNode != null && node.getId().longValue() == auditNode.getNodeId().longValue()) {
                    bean.time = auditNode.getOperator() + "  " + auditNode.getTime();
                } else if (node.getStaffStatus() != null) {
                    if (node.getStatus() == 0) {
                        // For a status-0 node with staff A and B, the text is "A  B  ", including
                        // the trailing separator, and the row's status label is shown.
                        StringBuilder sb = new StringBuilder();
                        for (OrderProcessNodeStaffStatus orderProcessNodeStaffStatus : node.getStaffStatus()) {
                            sb.append(orderProcessNodeStaffStatus.getStaffName() + "  ");
                        }
                        bean.auditStatus = 1;
                        bean.time = sb.toString();
                    } else {
                        ProcurementDetail.AuditNode authNode = getAuditNode(node.getId());
                        if (authNode != null) {
                            bean.time = authNode.getOperator() + "  " + authNode.getTime();
                        } else {
                            bean.time = "";
                        }
                    }
                }
                // Highlighting depends only on status 1, whichever branch above filled the time.
                bean.select = node.getStatus() == 1;
                mData.add(bean);
            }
        }

        // This extra row is always appended, even when there are no nodes, so the list never has
        // zero items.
        bean = new AuditData();
        bean.title = "完成采购单";
        bean.time = "";
        // The closing row is highlighted only when the order status is 3.
        bean.select = mOrderStatus == 3;
        mData.add(bean);
    }

    /**
     * Linear search that returns the first record with a matching node ID. It returns null when
     * there are no records or none match.
     */
    private ProcurementDetail.AuditNode getAuditNode(Long nodeId) {
        if (mAuditNodeInfo.getRecords() != null && mAuditNodeInfo.getRecords().size() > 0) {
            for (ProcurementDetail.AuditNode e : mAuditNodeInfo.getRecords()) {
                if (e.getNodeId().longValue() == nodeId.longValue()) {
                    return e;
                }
            }
        }
        return null;
    }

    class AuditAdapter extends RecyclerView.Adapter<AuditHolder> {

        @Override
        public AuditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but attach false, because RecyclerView
            // attaches the view itself.
            return new AuditHolder(getLayoutInflater().inflate(com.jaltero.newcore.R.layout.item_audit_list, parent, false));
        }

        @Override
        public void onBindViewHolder(AuditHolder holder, int position) {
            holder.update(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    class AuditHolder extends RecyclerView.ViewHolder {
        @BindView(com.jaltero.newcore.R.id.audit_image_n)
        ImageView auditImageN;
        @BindView(com.jaltero.newcore.R.id.audit_image_s)
        ImageView auditImageS;
        @BindView(com.jaltero.newcore.R.id.audit_status)
        TextView auditStatus;
        @BindView(com.jaltero.newcore.R.id.audit_time)
        TextView auditTime;
        @BindView(com.jaltero.newcore.R.id.audit_title)
        TextView auditTitle;
        @BindView(com.jaltero.newcore.R.id.line1)
        View line1;

        public AuditHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Holders are recycled, so every branch sets both the visible and the hidden state.
         * Otherwise a highlight from an earlier row would carry over.
         */
        public void update(AuditData audit) {
            auditTitle.setText(audit.title);
            auditTime.setText(audit.time == null ? "" : audit.time);
            if (audit.select) {
                auditImageN.setVisibility(View.GONE);
                auditImageS.setVisibility(View.VISIBLE);
                auditTime.setSelected(true);
                auditTitle.setSelected(true);
            } else {
                auditImageN.setVisibility(View.VISIBLE);
                auditImageS.setVisibility(View.GONE);
                auditTitle.setSelected(false);
                auditTime.setSelected(false);
            }
            if (audit.first) {
                line1.setVisibility(View.GONE);
            } else {
                line1.setVisibility(View.VISIBLE);
            }
            if (audit.auditStatus == 1) {
                auditStatus.setVisibility(View.VISIBLE);
            } else {
                auditStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One list row. title and time are display text, select picks the highlighted icon and text
     * state, and first hides the connector line.
     */
    class AuditData {
        public String title;
        public String time;
        public boolean select;
        public boolean first;
        public int auditStatus = 0;  // 1显示，其它不显示
    }

}
