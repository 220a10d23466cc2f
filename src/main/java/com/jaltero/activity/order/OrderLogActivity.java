/*
 * Shows an order's operation log as a paged list loaded from the server. onCreate sets up
 * pull-to-refresh and a scroll listener, then fetches the first page. onRefresh restarts from page
 * 0, and onLoadMore asks for the next page once the last row is fully visible. loadData and its
 * callbacks update the paging state in mPage, mLoading and mNoMoreData; the adapter reads mData,
 * which page 0 replaces and later pages extend.
 */
package com.jaltero.activity.order;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.modules.comm.entities.LogModel;
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration;
import com.jaltero.newcore.R;
import com.jaltero.util.DPUtil;
import com.jaltero.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderLogActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Null until the first page arrives, so the adapter reports zero rows until then.
     */
    private List<LogModel> mData;
    private LogAdapter mAdapter;
    private Long mOrderId;
    /**
     * Index of the next page to request. It only advances after a successful load that leaves
     * mData non-empty.
     */
    private int mPage = 0;
    private int mType;
    /**
     * Set once a page comes back shorter than the page size; only onRefresh clears it again.
     */
    private boolean mNoMoreData = false;
    /**
     * Stops the scroll listener from sending a second request while one is still in flight.
     */
    private boolean mLoading = false;

    @Override
    protected View onAppendView() {
        View view = getLayoutInflater().inflate(R.layout.view_refresh_recyclerview, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.see_log);

        mRefreshLayout.setColorSchemeResources(R.color.primary);
        mRefreshLayout.setOnRefreshListener(this);
        mType = getIntent().getIntExtra("type", 1);
        mOrderId = getIntent().getLongExtra("orderId", 0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .size(DPUtil.dpToPx(1, this))
                        .colorResId(R.color.button_grey)
                        .showLastDivider().build());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when scrolling settles with the last row fully on screen. With no rows
                // both sides can be -1 (NO_POSITION), so an empty list can also trigger it.
                int itemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (itemPosition == mAdapter.getItemCount() - 1) {
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mAdapter = new LogAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mProgress.show();
        loadData();
    }

    @Override
    public void onRefresh() {
        // Resets paging before loading, so the success callback replaces mData instead of
        // appending to it.
        mPage = 0;
        mNoMoreData = false;
        mRefreshLayout.setRefreshing(true);
        loadData();
    }

    private void onLoadMore() {
        // Skips the request when the last page is already in or a load is still running, so
        // repeated scroll events give at most one request at a time.
        if (!mNoMoreData && !mLoading) {
            mRefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    private void loadData() {
        mLoading = true;
        // Type 2 requests log type 3; any other type, including the default 1, requests type 1.
        int type = mType == 2 ? 3 : 1;
        RestAPI.getInstance(this).getOrderLog(mOrderId, type, mPage, new OnApiResponse<List<LogModel>>() {
            @Override
            public void success(List<LogModel> result) {
                // Returns early while the activity is finishing, so views are not touched and
                // mLoading stays set.
                if (isFinishing()) {
                    return;
                }
                mLoading = false;
                mProgress.hide();
                mRefreshLayout.setRefreshing(false);
                // mPage still holds the index that was requested, because it only changes below.
                // Take a full first page and then a shorter second page: the rows are appended,
                // mPage goes from 0 to 1 to 2, and the short page sets mNoMoreData.
                if (mPage == 0) {
                    mData = result;
                } else {
                    mData.addAll(result);
                }
                // An empty first page leaves mPage at 0, so the next load asks for page 0 again.
                if (mData.size() > 0) {
                    mPage++;
                }
                mAdapter.notifyDataSetChanged();
                // a page shorter than 30 entries is the last one
                if (result.size() < RestAPI.PAGE_SIZE) {
                    mNoMoreData = true;
                }

            }

            @Override
            public void failed(int code, String message) {
                if (isFinishing()) {
                    return;
                }
                // Offers a retry in the progress view that reloads the same page, since mPage was
                // not advanced on failure.
                mProgress.failed(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mProgress.
                                show();
                        loadData();
                    }
                });
                mLoading = false;
                mRefreshLayout.setRefreshing(false);
                ToastUtil.show(OrderLogActivity.this, message);
            }
        });
    }

    class LogHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_status)
        TextView itemStatus;
        @BindView(R.id.item_text)
        TextView itemText;

        public LogHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void update(LogModel bean) {
            // Reformats the full "yyyy-MM-dd HH:mm:ss" time to month-day hour:minute. A null or
            // unparsable time leaves the field blank.
            SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat desDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            if (bean.getOperationTime() != null) {
                try {
                    itemTime.setText(desDateFormat.format(srcDateFormat.parse(bean.getOperationTime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                    itemTime.setText("");
                }
            } else {
                itemTime.setText("");
            }
            itemStatus.setText(bean.getOperationLog());
            // The operator and company are joined by a space.
            itemText.setText(bean.getOperator() + " " + bean.getCompany());
        }
    }

    class LogAdapter extends RecyclerView.Adapter<LogHolder> {

        @Override
        public LogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LogHolder(getLayoutInflater().inflate(R.layout.item_order_log, parent, false));
        }

        @Override
        public void onBindViewHolder(LogHolder holder, int position) {
            holder.update(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }
    }

}
