/*
 * Shows a paged, searchable list of customers, or suppliers when the clientType extra is 2, and
 * returns the tapped entry to the caller as the activity result. onCreate, onRefresh, doSearch and
 * onLoadMore all lead into loadData, which picks an API call by the user's paid type and fills
 * mData through callbacks of the same shape. mPage and mData are the shared state: page 0 replaces
 * the list, later pages append, and the adapter reads mData directly.
 */
package com.jaltero.activity.order;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltero.activity.BaseRefreshAppBarActivity;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.bean.CustomerItem;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration;
import com.jaltero.newcore.R;
import com.jaltero.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomersActivity extends BaseRefreshAppBarActivity {
    private ItemAdapter mAdapter;
    /**
     * Id of the preselected entry from the launching intent; it is 0 when the extra is absent, so
     * then only a row with id 0 would be marked.
     */
    private Long mSelectCustomerId;
    /**
     * Index of the next page to request; onRefresh resets it to 0 and each successful full page
     * advances it by one.
     */
    private int mPage = 0;
    private List<CustomerItem> mData = new ArrayList();
    private String mSearch;
    private int mClientType;

    @Override
    protected int getItemCount() {
        return mAdapter.getItemCount();
    }


    @Override
    protected void doSearch(String query) {
        // The query is stored first because onRefresh resets to page 0 and loadData reads mSearch
        // for the request.
        mSearch = query;
        onRefresh();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectCustomerId = getIntent().getLongExtra("customerId", 0);
        mClientType = getIntent().getIntExtra("clientType", 1);
        // Any clientType other than 2, including the default 1, gets the customer titles and hint.
        if (mClientType == 2) {
            getSupportActionBar().setTitle("选择供应商");
            mSearchView.setHint("搜索供应商");
        } else {
            getSupportActionBar().setTitle("选择客户");
            mSearchView.setHint("搜索客户");
        }
        mAdapter = new ItemAdapter();
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .colorResId(R.color.line)
                .showLastDivider()
                .build());
        mRecyclerView.setAdapter(mAdapter);

        // The first request is made with mProgress shown rather than through the pull-to-refresh
        // path.
        mProgress.show();
        loadData();
    }

    private void loadData() {
        // Users whose paid type is 0 use the free enterprise endpoint and all others the regular
        // one; both responses are handled the same way.
        if (AuthUserHelper.getAuthUser(this).getPaid_type() == 0) {
            RestAPI.getInstance(this).getFreeEnterprises(mClientType, mPage, mSearch, new OnApiResponse<List<CustomerItem>>() {
                @Override
                public void success(List<CustomerItem> data) {
                    // Responses that arrive after the activity has started finishing are dropped
                    // so no views are touched.
                    if (isFinishing()) {
                        return;
                    }
                    mProgress.hide();
                    // Only page 0 clears the list, so a refresh or new search replaces results
                    // while load-more appends.
                    if (mPage == 0) {
                        mData.clear();
                    }
                    mData.addAll(data);
                    // a short page means there is nothing more to load
                    if (data.size() < RestAPI.PAGE_SIZE) {
                        endRefreshingWithNoMoreData();
                    } else {
                        // For example, a full page 0 moves mPage to 1, so the next onLoadMore
                        // fetches page 1.
                        endRefreshing();
                        mPage++;
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void failed(int code, String reason) {
                    if (isFinishing()) {
                        return;
                    }
                    // The failure view offers a retry that reloads the same page, since mPage was
                    // not advanced.
                    mProgress.failed(reason, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgress.show();
                            loadData();
                        }
                    });
                    // Refreshing is ended on failure as well so the refresh indicator stops.
                    endRefreshing();
                    ToastUtil.show(getBaseContext(), reason);
                }
            });
        } else {
            RestAPI.getInstance(this).getEnterprises(mClientType, mPage, mSearch, new OnApiResponse<List<CustomerItem>>() {
                @Override
                public void success(List<CustomerItem> data) {
                    if (isFinishing()) {
                        return;
                    }
                    mProgress.hide();
                    if (mPage == 0) {
                        mData.clear();
                    }
                    mData.addAll(data);
                    if (data.size() < RestAPI.PAGE_SIZE) {
                        endRefreshingWithNoMoreData();
                    } else {
                        endRefreshing();
                        mPage++;
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void failed(int code, String reason) {
                    if (isFinishing()) {
                        return;
                    }
                    mProgress.failed(reason, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mProgress.show();
                            loadData();
                        }
                    });
                    endRefreshing();
                    ToastUtil.show(getBaseContext(), reason);
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        mPage = 0;
        // Marks the refresh as started before the request goes out; the success and failure paths
        // end it.
        beginRefreshing();
        loadData();
    }

    @Override
    protected void onLoadMore() {
        // Requests the page held in mPage, which the last full page already advanced.
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        mMoreMenu.setVisible(false);
        return true;
    }

    /**
     * Row holder whose title view is filled in by the generated binding during construction.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        TextView itemTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(getLayoutInflater().inflate(R.layout.item_selection_info, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            final CustomerItem customer = mData.get(position);
            holder.itemTitle.setText(customer.getName());
            // Marks the row matching the preselected id; holders are reused, so the else branch
            // clears selection left from an earlier row.
            if (mSelectCustomerId != null && mSelectCustomerId.longValue() == customer.getId().longValue()) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
            // A tap returns the entry to the caller with RESULT_OK and closes the screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("customerId", customer.getId());
                    data.putExtra("customerName", customer.getName());
                    data.putExtra("currency", customer.getCurrency());
                    data.putParcelableArrayListExtra("salesStaffs", (ArrayList) customer.getSalesStaffs());
                    // A missing procurement tax rate is sent as 0.0, so this extra is always
                    // present as a double.
                    data.putExtra("procurementTaxRate", customer.getProcurement_tax_rate() != null ? customer.getProcurement_tax_rate().doubleValue() : 0.0);
                    // payCondition is put only when present, so the caller must handle its
                    // absence.
                    if (customer.getDefaultPayCondition() != null) {
                        data.putExtra("payCondition", customer.getDefaultPayCondition());
                    }
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts mData, which loadData's callbacks change before calling notifyDataSetChanged.
            return mData.size();
        }
    }
}
