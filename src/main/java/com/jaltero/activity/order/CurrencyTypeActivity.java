/*
 * Lets the user pick a currency from a list fetched from the server and returns the choice to the
 * caller. onCreate sets up the list and starts loadData. On success the progress view is hidden
 * and the adapter shows the fetched list; on failure the progress view shows the message with a
 * retry that calls loadData again. The currency whose id equals the "selectId" extra shows a tick.
 * Tapping any row returns that MultiCurrency under "multiCurrency" with RESULT_OK and closes the
 * screen.
 */
package com.jaltero.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.api.ApiManager;
import com.jaltero.api.ResultObserver;
import com.jaltero.api.RxSchedulers;
import com.jaltero.bean.MultiCurrency;
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration;
import com.jaltero.newcore.R;
import com.jaltero.widgets.ProgressView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CurrencyTypeActivity extends BaseViewActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_progress)
    ProgressView mProgress;

    /**
     * Holds the latest request's subscription. A retry overwrites it, so onDestroy disposes only
     * the most recent request.
     */
    private Disposable mRequestDisposable;
    private ItemAdapter mAdapter;
    /**
     * Null until the first successful load; getItemCount treats null as an empty list.
     */
    private List<MultiCurrency> mDataList = null;
    /**
     * Defaults to 0 without the extra, in which case only a currency with id 0 gets the tick.
     */
    private int mSelectId;

    @Override
    protected View onAppendView() {
        View v = getLayoutInflater().inflate(R.layout.simple_recyclerview, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("选择币种");
        mSelectId = getIntent().getIntExtra("selectId", 0);

        mAdapter = new ItemAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One-pixel dividers in the line colour, including one after the last row.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(1).colorResId(R.color.line).showLastDivider().build());
        mRecyclerView.setAdapter(mAdapter);
        // Loading starts after the adapter is attached, so notifyDataSetChanged on success redraws
        // the list.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Still null if onSubscribe never ran.
        if (mRequestDisposable != null) {
            mRequestDisposable.dispose();
        }

        super.onDestroy();
    }

    private void loadData() {
        ApiManager.INSTANCE.getApiService(this)
                .multiCurrency()
                .compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new ResultObserver<List<MultiCurrency>>() {
                    @Override
                    protected void onSuccess(List<MultiCurrency> multiCurrencies) {
                        mProgress.hide();
                        // Replaces the list by reference and refreshes every row at once.
                        mDataList = multiCurrencies;
                        mAdapter.notifyDataSetChanged();
                    }
                    @Override
                    protected void onFailed(int code, String msg) {
                        // The retry click issues the same request again through loadData.
                        mProgress.failed(msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can cancel the request.
                        mRequestDisposable = d;
                    }
                });
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(getLayoutInflater().inflate(R.layout.item_simple_selection, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.update(mDataList.get(position));
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_tick)
        ImageView itemTick;

        private MultiCurrency itemValue;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Installed once per holder. It reads itemValue at click time, so it returns whichever
            // currency this holder was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The currency travels as an intent extra, so the caller reads it back under
                    // the same key.
                    intent.putExtra("multiCurrency", itemValue);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }

        public void update(MultiCurrency currency) {
            itemValue = currency;
            // Only the row whose id equals mSelectId is ticked; every other row hides the tick,
            // which matters because holders are reused. For example, selectId 2 ticks only the
            // currency with id 2.
            if (mSelectId == itemValue.getId()) {
                itemTick.setVisibility(View.VISIBLE);
            }else {
                itemTick.setVisibility(View.GONE);
            }
            // Formats the title as desc, then engDesc and sign in parentheses, e.g. "US Dollar
            // (USD $)".
            itemTitle.setText(itemValue.getDesc() + " (" + itemValue.getEngDesc() + " " + itemValue.getSign() + ")");
        }
    }

}
