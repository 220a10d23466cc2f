/*
 * Walks the user down an area tree one level per screen and returns the chosen address to the
 * caller. Each instance loads one area by areaId and lists its children. A tap either starts
 * another instance of itself one level deeper or returns a result. Results come back through
 * onActivityResult, where each upper level prepends its own name to "address", adds its own id and
 * finishes too. Example: the country screen picks A, province A picks city B, and city B picks
 * district C. The city screen returns "BC", the province screen "ABC" with provinceId, and the
 * country screen its own name plus "ABC" with countryId.
 */
package com.jaltero.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.api.ApiManager;
import com.jaltero.api.ResultObserver;
import com.jaltero.api.RxSchedulers;
import com.jaltero.modules.comm.entities.AreaModel;
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration;
import com.jaltero.newcore.R;
import com.jaltero.util.DPUtil;
import com.jaltero.util.ToastUtil;

import io.reactivex.disposables.Disposable;

/**
 * 客户省市区选择Activity.
 */
public class ProvinceCityPickActivity extends BaseViewActivity {
    /**
     * Request code for every child picker this screen starts; onActivityResult ignores results
     * under any other code.
     */
    private static final int ADDRESS_REQUEST = 1;
    //起始层级 level = country
    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_DISTRICT = 2;
    /**
     * The numeric values do not follow depth: a chain starts at LEVEL_COUNTRY, its children open
     * at LEVEL_PROVINCE, then LEVEL_CITY; the code only compares levels for equality.
     */
    public static final int LEVEL_COUNTRY = 3;
    /**
     * Id of the area whose children this screen lists; it is the argument to getArea.
     */
    private int mAreaId;
    /**
     * Level of this screen, set once in onCreate; it decides both what a tap does and how a
     * child's result is forwarded.
     */
    private int mLevel;
    RecyclerView mRecyclerView;
    /**
     * Area returned by getArea; it is null until the first successful load, and its children back
     * the list.
     */
    private AreaModel mData;
    private TextAdapter mAdapter;

    @Override
    protected View onAppendView() {
        // Built in code rather than inflated; onCreate configures this view afterwards, so it must
        // exist before the adapter setup there.
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mRecyclerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to area id 1 at the country level.
        mAreaId = getIntent().getIntExtra("areaId", 1);
        String areaName = getIntent().getStringExtra("areaName");
        mLevel = getIntent().getIntExtra("level", LEVEL_COUNTRY);  //  制定初始层级
        if (mLevel == LEVEL_COUNTRY) {    //特殊 country层使用固定标题
            getSupportActionBar().setTitle(R.string.pick_city);
        }
        else getSupportActionBar().setTitle(areaName);
        mAdapter = new TextAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.button_grey)
                .size(1)
                .showLastDivider()
                .build());
        mRecyclerView.setAdapter(mAdapter);
        // Progress stays visible until loadData's observer hides it on success or switches it to
        // the retry state on failure.
        mProgress.show();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // A cancelled child returns nothing here, so this screen stays open for another pick.
        if (requestCode == ADDRESS_REQUEST && resultCode == RESULT_OK) {
            switch (mLevel) {
                case LEVEL_PROVINCE: {  //在下级地址前拼上省的名称, 并返回省id
                    // Example: the child returned "BC", and with this province named A the caller
                    // receives "ABC"; the child's cityId and districtId extras pass through
                    // because the same Intent is forwarded.
                    String address = data.getStringExtra("address");
                    data.putExtra("address", mData.getName() + address);
                    data.putExtra("provinceId", mData.getId().intValue());
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                }
                // A city screen starts no child, so this case and the district case do nothing;
                // the empty city block falls through to the district break.
                case LEVEL_CITY: {
                }
                case LEVEL_DISTRICT: {
                    break;
                }
                case LEVEL_COUNTRY: {
                    // Same forwarding as the province case but adding countryId, so the first
                    // caller gets the whole address from country down.
                    String address = data.getStringExtra("address");
                    data.putExtra("address", mData.getName() + address);
                    data.putExtra("countryId", mData.getId().intValue());
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                }
            }

        }
    }

    private void loadData() {
        // getArea runs on a background scheduler and delivers on the main thread through io_main;
        // its disposable joins mRequestDisposables in onSubscribe.
        ApiManager.INSTANCE.getApiService(this)
                .getArea(mAreaId)
                .compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new ResultObserver<AreaModel>() {
                    @Override
                    protected void onSuccess(AreaModel result) {
                        mProgress.hide();
                        mData = result;
                        //如果子项数目为0, 结束这个页面
                        if (mData.getChild() == null || mData.getChild().size() == 0) {
                            // A leaf area returns itself as cityId whatever this screen's level,
                            // with only its own name as address; e.g. a city B with no districts
                            // gives the province screen "B", forwarded as "AB".
                            Intent data = new Intent();
                            data.putExtra("cityId", mData.getId().intValue());
                            data.putExtra("address", mData.getName());
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            // Only now does getItemCount report the children, so the list fills
                            // after the load.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFailed(int errCode, String errMsg) {
                        // The failure view's click handler repeats the whole load, showing
                        // progress again first.
                        mProgress.failed(errMsg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mProgress.show();
                                loadData();
                            }
                        });
                        ToastUtil.show(ProvinceCityPickActivity.this, errMsg);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mRequestDisposables.add(disposable);
                    }
                });
    }


    class TextHolder extends RecyclerView.ViewHolder {
        public TextView itemText;

        public TextHolder(View view) {
            super(view);
            // The holder's view is always the bare TextView built in onCreateViewHolder, so the
            // cast holds; it has no parent yet, hence the explicit RecyclerView layout params.
            this.itemText = (TextView) view;
            itemText.setLayoutParams(
                    new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));

            // Padding from DPUtil.dpToPx(16, ...) on all four sides; setTextSize(18) is in sp, the
            // TextView default unit.
            int padding = DPUtil.dpToPx(16, ProvinceCityPickActivity.this);
            this.itemText.setBackgroundResource(R.drawable.item_selector);
            this.itemText.setPadding(padding, padding, padding, padding);
            this.itemText.setTextSize(18);
            this.itemText.setTextColor(ContextCompat.getColor(ProvinceCityPickActivity.this, R.color.primary_text));
        }
    }

    class TextAdapter extends RecyclerView.Adapter<TextHolder> {

        @Override
        public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView itemText = new TextView(ProvinceCityPickActivity.this);
            return new TextHolder(itemText);
        }

        @Override
        public void onBindViewHolder(TextHolder holder, int position) {
            // Reached only while getItemCount is above zero, which requires mData and its child
            // list to be non-null.
            AreaModel value = mData.getChild().get(position);
            holder.itemText.setText(value.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mLevel is read at tap time; since it is set once in onCreate, every row of a
                    // screen behaves alike.
                    switch (mLevel) {
                        case LEVEL_PROVINCE: {
                            Intent city = new Intent(ProvinceCityPickActivity.this, ProvinceCityPickActivity.class);
                            city.putExtra("areaId", value.getId().intValue());
                            city.putExtra("level", LEVEL_CITY);   //到市一层
                            city.putExtra("areaName", value.getName());
                            startActivityForResult(city, ADDRESS_REQUEST);
                            break;
                        }
                        case LEVEL_CITY: {
                            //市后一层不跳转,直接返回
                            Intent data = new Intent();
                            // The returned address joins city and district names with no
                            // separator, e.g. "B" + "C" gives "BC".
                            data.putExtra("districtId", value.getId().intValue());
                            data.putExtra("cityId", mData.getId().intValue());
                            data.putExtra("address", mData.getName() + value.getName());
                            setResult(RESULT_OK, data);
                            finish();
                            break;
                        }
                        // This activity never opens a screen at the district level, so taps here
                        // do nothing.
                        case LEVEL_DISTRICT: {
                            break;
                        }
                        case LEVEL_COUNTRY: {
                            Intent city = new Intent(ProvinceCityPickActivity.this, ProvinceCityPickActivity.class);
                            city.putExtra("areaId", value.getId().intValue());
                            city.putExtra("level", LEVEL_PROVINCE);   //第一个界面是国家一层
                            city.putExtra("areaName", value.getName());
                            startActivityForResult(city, ADDRESS_REQUEST);
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until data loads or when the area has no children, which keeps onBindViewHolder
            // from reading a null list.
            return mData == null || mData.getChild() == null ? 0 : mData.getChild().size();
        }
    }
}
