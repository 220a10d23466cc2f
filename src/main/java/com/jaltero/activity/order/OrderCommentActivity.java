/*
 * Lists the comments on an order that the caller passes in, and lets the user start adding a new
 * one. onCreate reads the comment list and settings from the intent, turns off pull-to-refresh and
 * attaches CommentAdapter, whose holders format each comment's time and author. The add menu item
 * opens the add-comment screen for a result. A successful result makes this screen report success
 * to its own caller and close, rather than reload the list.
 */
package com.jaltero.activity.order;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.bean.OrderComment;
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration;
import com.jaltero.newcore.R;
import com.jaltero.util.DPUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderCommentActivity extends BaseViewActivity {

    private MenuItem mAddMenuItem;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * May be null when the intent carries no comment list; the adapter then reports zero rows.
     */
    private List<OrderComment> mData;
    private CommentAdapter mAdapter;
    private Long mOrderId;
    /**
     * When true, onCreateOptionsMenu hides the add item, so the list is read-only.
     */
    private boolean mSimple;
    /**
     * Defaults to 1 and is only passed on to the add-comment screen.
     */
    private int mType;

    /**
     * Request code that onActivityResult matches to recognise the add-comment result.
     */
    private static final int ORDER_ADD_COMMENT_REQUEST = 1;

    @Override
    protected View onAppendView() {
        View view = getLayoutInflater().inflate(R.layout.view_refresh_recyclerview, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.comment_label);

        mData = getIntent().getParcelableArrayListExtra("orderComment");
        mOrderId = getIntent().getLongExtra("orderId", 0);
        mSimple = getIntent().getBooleanExtra("simple", false);
        mType = getIntent().getIntExtra("type", 1);

        // The list comes only from the intent and is never reloaded here, so pull-to-refresh is
        // turned off.
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .size(DPUtil.dpToPx(1, this))
                        .colorResId(R.color.button_grey)
                        .showLastDivider().build());
        mAdapter = new CommentAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_order_comment, menu);
        mAddMenuItem = menu.findItem(R.id.add);
        if (mSimple) {
            mAddMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            Intent intent = new Intent(this, OrderAddCommentActivity.class);
            intent.putExtra("orderId", mOrderId);
            intent.putExtra("type", mType);
            // The order id and type read in onCreate are passed on so the new comment is attached
            // to the same order.
            startActivityForResult(intent, ORDER_ADD_COMMENT_REQUEST);
        }
        return true;
    }

    class CommentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_customer)
        TextView itemCustomer;
        @BindView(R.id.item_comment)
        TextView itemComment;

        public CommentHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void update(OrderComment bean) {
            // Reformats a full "yyyy-MM-dd HH:mm:ss" time to month-day hour:minute. A null or
            // unparsable time leaves the field blank instead of showing the raw string.
            SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat desDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            if (bean.getCommentTime() != null) {
                try {
                    itemTime.setText(desDateFormat.format(srcDateFormat.parse(bean.getCommentTime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                    itemTime.setText("");
                }
            } else {
                itemTime.setText("");
            }
            // The author line is the person, then a space, then the tenant.
            itemCustomer.setText(bean.getCommentPeople() + " " + bean.getCommentTenant());
            itemComment.setText(bean.getComment());
        }
    }

    class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentHolder(getLayoutInflater().inflate(R.layout.item_order_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(CommentHolder holder, int position) {
            holder.update(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled add, leaves this screen open and unchanged.
        if (requestCode == ORDER_ADD_COMMENT_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
