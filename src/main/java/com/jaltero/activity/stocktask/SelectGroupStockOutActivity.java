/*
 * Lets the user choose which stock batches of one item in one warehouse supply an outgoing
 * quantity, and returns the chosen batches to the caller. onCreate reads the item, warehouse,
 * quantity, unit and any earlier selection from the launching intent, and loadData then fetches
 * the batches. The fetch result either restores the earlier selection or picks batches greedily in
 * list order until the quantity is covered. mData holds the fetched batches and mSelectItems the
 * selected batch numbers; row clicks edit mSelectItems and call initOutBatchData, which
 * reallocates the quantity and redraws the list.
 */
package com.jaltero.activity.stocktask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltero.activity.BaseViewActivity;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.bean.StockBatchItem;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration;
import com.jaltero.newcore.R;
import com.jaltero.util.DataFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupStockOutActivity extends BaseViewActivity {

    @BindView(R.id.qualified_text)
    TextView mTotalQualifiedText;
    @BindView(R.id.unqualified_text)
    TextView mTotalUnqualifiedText;
    @BindView(R.id.qualified_unit)
    TextView mQualifiedUnit;
    @BindView(R.id.unqualified_unit)
    TextView mUnqualifiedUnit;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private ItemAdapter mAdapter;
    private List<StockBatchItem> mData;
    private String mItemId;
    private String mUnit;
    private Long mOrderProductId;
    private Long mWarehouseId;
    private Double mQuantity;
    /**
     * Batch numbers of the selected rows. Rows are matched by number, so batches sharing a number
     * are selected and returned together.
     */
    private List<String> mSelectItems = new ArrayList<>();
    private Handler mHandler = new Handler();
    private Integer mType;
    /**
     * Selection passed in by the caller; when it is non-empty it replaces the automatic initial
     * pick.
     */
    private List<StockBatchItem> mOriginItems;
    private String mId;

    @Override
    protected View onAppendView() {
        View view = getLayoutInflater().inflate(R.layout.view_select_group_stock_out, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String subTitle = "";
        // The title wording depends on whether the signed-in user's tenant ID equals one fixed
        // value.
        if(AuthUserHelper.getAuthUser(this).getTenantID().equals("20c21378-8c6a-464e-a460-fb70c63a02a5")){
             subTitle = "选择卷号";
        }else{
            subTitle = "选择批次";
        }
        getSupportActionBar().setTitle(subTitle);
        // Missing numeric extras fall back to 0, and a quantity of 0 skips all allocation. A
        // missing batch list leaves mOriginItems null.
        mQuantity = getIntent().getDoubleExtra("quantity", 0);
        mItemId = getIntent().getStringExtra("rootItemId");
        mOrderProductId = getIntent().getLongExtra("orderProductId", 0);
        mWarehouseId = getIntent().getLongExtra("warehouseId", 0);
        mUnit = getIntent().getStringExtra("unit");
        mType = getIntent().getIntExtra("type", 0);
        mOriginItems = getIntent().getParcelableArrayListExtra("batchList");
        mId = getIntent().getStringExtra("id");
        mQualifiedUnit.setText(mUnit);
        mUnqualifiedUnit.setText(mUnit);
        // The load callback replaces this with allocated/requested text, except when there is no
        // earlier selection and the quantity is 0.
        mTotalQualifiedText.setText(DataFormatUtil.formatNumber(mQuantity));
        mAdapter = new ItemAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(1).colorResId(R.color.line).showLastDivider().build());
        mRecyclerView.setAdapter(mAdapter);
        // The progress view stays up until loadData's callback hides it or turns it into a retry
        // prompt.
        mProgress.show();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        menu.findItem(R.id.confirm).setTitle("完成");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            // With nothing selected the screen finishes without setResult, so the caller receives
            // the default cancelled result.
            if (mSelectItems.size() > 0) {
                List<StockBatchItem> groups = new ArrayList<>();
                // Walks mData rather than the selection, so returned batches keep list order and
                // carry their current usedQualified amounts.
                for (StockBatchItem batch : mData) {
                    if (mSelectItems.contains(batch.getNumber())) {
                        groups.add(batch);
                    }
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("mGroups", (ArrayList<StockBatchItem>) groups);
                intent.putExtra("rootItemId", mItemId);
                intent.putExtra("orderProductId", mOrderProductId);
                intent.putExtra("id", mId);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
        return true;
    }

    /**
     * Reallocates mQuantity over the selected batches in list order. Each selected batch with
     * positive qualified stock takes as much as is still needed, and every other batch is reset to
     * 0. For example, quantity 10 with selected batches of 4 and 8 gives 4 and 6, and unselected
     * batches get 0. Requires mData to be loaded.
     */
    private void initOutBatchData() {
        //初始化数据，获取用量

        if (mSelectItems.size() > 0 && mQuantity > 0) {
            double leftQuantity = mQuantity;

            for (int i = 0; i < mData.size(); i++) {
                StockBatchItem item = mData.get(i);
                if (mSelectItems.contains(item.getNumber())
                        && item.getQualified() > 0
                        && leftQuantity > 0) {

                    if (item.getQualified() > leftQuantity) {
                        item.usedQualified = leftQuantity;
                        leftQuantity = 0;
                    } else {
                        leftQuantity = leftQuantity - item.getQualified();
                        item.usedQualified = item.getQualified();
                    }
                } else {
                    item.usedQualified = 0;
                }

            }
            // Shows allocated over requested. Both sides are doubles, so the example above reads
            // 10.0/10.0, and a shortfall shows a smaller left side.
            mTotalQualifiedText.setText(mQuantity - leftQuantity + "/" + mQuantity);
            // The total updates at once, while the list redraw that shows the new checkboxes and
            // amounts runs 400 ms later on the main thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            }, 400);

        } else {
            // With no selection or no quantity nothing is allocated here, and existing
            // usedQualified values are left as they are. A row click zeroes the amount of the row
            // it deselects.
            mTotalQualifiedText.setText("0/" + mQuantity);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        // The query is a JSON array holding one object with rootItemId and warehouseId. Gson
        // leaves out a field whose value is null, such as rootItemId when the intent had no such
        // extra.
        List<SearchItem> data = new ArrayList<>();
        SearchItem searchItem = new SearchItem();
        searchItem.setWarehouseId(mWarehouseId);
        searchItem.setRootItemId(mItemId);
        data.add(searchItem);

        String search = new Gson().toJson(data, new TypeToken<List<SearchItem>>() {
        }.getType());

        RestAPI.getInstance(this).getStockBatchItems(search, 1, null, new OnApiResponse<List<StockBatchItem>>() {
            @Override
            public void success(List<StockBatchItem> data) {
                mProgress.hide();
                mData = data;
                // An earlier selection is restored by batch number and then reallocated. Numbers
                // that do not appear in the fetched list match no row.
                if (mOriginItems != null && mOriginItems.size() > 0) {
                    for (StockBatchItem item : mOriginItems) {
                        mSelectItems.add(item.getNumber());
                    }
                    initOutBatchData();
                } else {
                    //初始化选中的数据
                    if (mQuantity > 0) {

                        // Greedy first pick: batches are taken in list order until the quantity is
                        // covered. For example, quantity 10 over qualified 4, 0, 8 selects the
                        // first and third with 4 and 6. The loop stops at the batch that covers
                        // the remainder, so later batches are neither selected nor reset.
                        double leftQuantity = mQuantity;
                        for (int i = 0; i < data.size(); i++) {
                            StockBatchItem item = mData.get(i);
                            if (item.getQualified() > 0 && leftQuantity > 0) {

                                if (item.getQualified() > leftQuantity) {
                                    item.usedQualified = leftQuantity;
                                    mSelectItems.add(item.getNumber());
                                    leftQuantity = 0;
                                    break;
                                } else {
                                    leftQuantity = leftQuantity - item.getQualified();
                                    item.usedQualified = item.getQualified();
                                    mSelectItems.add(item.getNumber());
                                }
                            }
                        }
                        // If stock falls short, the left side is smaller than the requested
                        // amount, for example 5.0/10.0.
                        mTotalQualifiedText.setText(mQuantity - leftQuantity + "/" + mQuantity + "");
                    }
                }
                // Redraws all rows from mData. Before this point getItemCount reported 0 because
                // mData was null.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int code, String reason) {
                // The failure shows the reason with a retry that repeats the whole request.
                // mSelectItems is not changed on this path, so a retry starts from the same state.
                mProgress.failed(reason, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgress.show();
                        loadData();
                    }
                });
            }
        });
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(getLayoutInflater().inflate(R.layout.item_stock_out_group, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.update(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_check)
        CheckBox itemCheck;
        @BindView(R.id.item_left_day)
        TextView itemLeftDay;
        @BindView(R.id.item_tag)
        TextView itemTag;
        @BindView(R.id.item_qualified)
        TextView itemQualified;
        @BindView(R.id.item_unqualified)
        TextView itemUnqualified;
        @BindView(R.id.item_qualified_unit)
        TextView itemQualifiedUnit;
        @BindView(R.id.item_unqualified_unit)
        TextView itemUnqualifiedUnit;
        private StockBatchItem itemValue;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The checkbox only displays state. Taps on the whole row toggle the selection through
            // mSelectItems.
            itemCheck.setEnabled(false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles using the checkbox's last drawn state: a checked row is removed and
                    // its allocation zeroed, and an unchecked one is added. initOutBatchData then
                    // redistributes the quantity over the new selection.
                    if (itemCheck.isChecked()) {
                        if (mSelectItems.contains(itemValue.getNumber())) {
                            mSelectItems.remove(itemValue.getNumber());
                        }
                        itemValue.usedQualified = 0;
                    } else {
                        //检测原来的选中
                        if (mSelectItems.contains(itemValue.getNumber()) == false) {
                            mSelectItems.add(itemValue.getNumber());
                        }
                    }

                    initOutBatchData();
                }
            });
        }

        public void update(StockBatchItem itemValue) {
            this.itemValue = itemValue;
            itemTitle.setText(itemValue.getNumber());
            itemLeftDay.setText("还剩" + itemValue.getUntilExpire() + "天");
            // 已过期, 即将过期
            switch (itemValue.getExpirationType()) {
                case 1:
                    itemTag.setVisibility(View.VISIBLE);
                    itemTag.setBackgroundResource(R.color.tag_red);
                    itemTag.setText("已过期");
                    break;
                case 3:
                    itemTag.setVisibility(View.VISIBLE);
                    itemTag.setBackgroundResource(R.color.tag_yellow);
                    itemTag.setText("即将过期");
                    break;
                default:
                    itemTag.setVisibility(View.GONE);
                    break;
            }
            // The qualified stock is followed by the amount allocated from it, in parentheses.
            String suffix = "(" + DataFormatUtil.formatNumber(itemValue.usedQualified) + ")";
            itemQualified.setText(DataFormatUtil.formatNumber(itemValue.getQualified()) + suffix);
            itemQualifiedUnit.setText(mUnit);
            itemUnqualifiedUnit.setText(mUnit);
            // The check state is set in both cases for the same recycling reason as the tag.
            if (mSelectItems.contains(itemValue.getNumber())) {
                itemCheck.setChecked(true);
            } else {
                itemCheck.setChecked(false);
            }
        }
    }

    /**
     * Query object for the batch search; loadData only serializes it with Gson.
     */
    class SearchItem {

        private String rootItemId;
        private Long warehouseId;

        public String getRootItemId() {
            return rootItemId;
        }

        public void setRootItemId(String rootItemId) {
            this.rootItemId = rootItemId;
        }

        public Long getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(Long warehouseId) {
            this.warehouseId = warehouseId;
        }

    }
}
