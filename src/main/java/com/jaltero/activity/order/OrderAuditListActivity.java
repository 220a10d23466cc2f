/*
 * Shows an order's approval progress as a vertical list with one row per process node. onCreate
 * reads the process, order status and audit record info from the launching intent, takes mData
 * from the process nodes and attaches AuditAdapter, which binds each row through
 * AuditHolder.update. update finds the audit record that matches the node, uses it to fill the
 * time line, and uses the node status to pick which icon and selected state to show.
 */
package com.jaltero.activity.order;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.bean.OrderDetailV1;
import com.jaltero.modules.order.entities.Node;
import com.jaltero.modules.order.entities.OrderAuditNodeEntity;
import com.jaltero.modules.order.entities.OrderProcessBean;
import com.jaltero.newcore.R;

import java.util.ArrayList;
import java.util.List;

public class OrderAuditListActivity extends BaseViewActivity {

    /**
     * Created in onAppendView rather than found in a layout. onCreate sets its layout manager and
     * adapter after super.onCreate, so onAppendView must have run by that point.
     */
    RecyclerView mRecyclerView;

    private OrderProcessBean mOrderProcess;
    /**
     * Starts as an empty list so the adapter reports zero rows when no process is passed.
     * Otherwise onCreate replaces it with the process's own node list and edits those nodes in
     * place.
     */
    private List<Node> mData = new ArrayList<>();
    private AuditAdapter mAdapter;
    /**
     * Holds audit records that rows match to nodes by id. It may be null, and then no row finds a
     * record.
     */
    private OrderDetailV1.AuditNodeInfo mAuditNodeInfo;

    @Override
    protected View onAppendView() {
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mRecyclerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("订单进度");

        mOrderProcess = getIntent().getParcelableExtra("orderProcess");
        int status = getIntent().getIntExtra("orderStatus", 0);
        mAuditNodeInfo = getIntent().getParcelableExtra("auditNodeInfo");

        if (mOrderProcess != null) {
            mData = mOrderProcess.getNodes();
            // Any order status above 5 sets every node's status to 0, so each row draws as not
            // done. For example, status 6 with three nodes gives three rows showing the N image.
            if (status > 5) {
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setStatus(0);
                }
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AuditAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    class AuditHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.audit_image_n)
        ImageView auditImageN;
        @BindView(R.id.audit_image_s)
        ImageView auditImageS;
        @BindView(R.id.audit_time)
        TextView auditTime;
        @BindView(R.id.audit_title)
        TextView auditTitle;
        @BindView(R.id.line1)
        View line1;
        @BindView(R.id.tvStatus)
        View tvStatus;

        public AuditHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void update(Node node, int position) {
            auditTitle.setText(node.getName());

            OrderAuditNodeEntity auditNode = null;

            // A linear search keeps the first record whose node id equals this node's id, so later
            // duplicates are ignored. A null or empty record list leaves auditNode null.
            if (mAuditNodeInfo != null && mAuditNodeInfo.getRecords() != null && !mAuditNodeInfo.getRecords().isEmpty()) {
                List<OrderAuditNodeEntity> records = mAuditNodeInfo.getRecords();
                for (int i = 0; i < records.size(); i++) {
                    OrderAuditNodeEntity entity = records.get(i);
                    if (entity.getNodeId() == node.getId()) {
                        auditNode = entity;
                        break;
                    }
                }
            }

            // Cleared first because holders are reused. Without this, a recycled row could keep
            // the previous node's text when neither branch below sets new text.
            auditTime.setText("");
            // Approval type 2 with a matching record shows that record's operator and time.
            // Otherwise staff names are joined with '、' and the record time is added if there is
            // one, so staff A and B with time T give "A、B T".
            if (auditNode != null && node.getApprovalType() == 2) {
                auditTime.setText(auditNode.getOperator() + " " + auditNode.getTime());
            } else if (node.getStaffStatus() != null) {
                StringBuilder str = new StringBuilder();

                for (int i = 0; i < node.getStaffStatus().size(); i++) {
                    str.append(node.getStaffStatus().get(i).getStaffName());
                    if (i < node.getStaffStatus().size() - 1) {
                        str.append("、");
                    }
                }

                if (auditNode != null) {
                    str.append(" " + auditNode.getTime());
                }

                // An empty staff list with no record builds an empty string, so the cleared text
                // stays in place.
                if (!TextUtils.isEmpty(str.toString())) {
                    auditTime.setText(str.toString());
                }
            }

            // Status 1 shows the S image and marks both texts selected. Any other status shows the
            // N image and clears the selection.
            if (node.getStatus() == 1) {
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

            // The first row hides line1 but keeps its space (INVISIBLE, not GONE), so every row
            // lays out the same way.
            if (position == 0) {
                line1.setVisibility(View.INVISIBLE);
            } else {
                line1.setVisibility(View.VISIBLE);
            }
        }

    }

    class AuditAdapter extends RecyclerView.Adapter<AuditHolder> {
        @Override
        public AuditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AuditHolder(getLayoutInflater().inflate(R.layout.item_order_audit_list, parent, false));
        }

        @Override
        public void onBindViewHolder(AuditHolder holder, int position) {
            // Each position maps straight to mData, and the position is passed on so update can
            // tell which row is first.
            holder.update(mData.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

}
