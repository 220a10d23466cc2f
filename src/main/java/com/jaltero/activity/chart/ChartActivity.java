/*
 * Shows one statistics chart: it reads the chart type and title from the launching intent, loads
 * the index page data, and places a FragmentStatistic built from that data into the base
 * container, with the progress view covering loading and retry.
 */
package com.jaltero.activity.chart;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.jaltero.activity.BaseViewActivity;
import com.jaltero.activity.FragmentStatistic;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.bean.IndexPageData;
import com.jaltero.newcore.R;

public class ChartActivity extends BaseViewActivity {
    /**
     * Chart type from the "type" extra, 0 when absent, handed unchanged to FragmentStatistic.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type", 0);
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        mProgress.show();
        loadData();
    }

    private void loadData() {
        RestAPI.getInstance(this).getIndexPage(new OnApiResponse<IndexPageData>() {
            @Override
            public void failed(int code, String error) {
                // On failure the progress view shows the error with a retry action that shows
                // progress again and repeats the request.
                mProgress.failed(error, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgress.show();
                        loadData();
                    }
                });
            }

            @Override
            public void success(IndexPageData data) {
                mProgress.hide();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.parent, FragmentStatistic.newInstance(mType,
                                data.getOrderPorderStatistic()))
                        .commit();
            }
        });
    }

    @Override
    protected View onAppendView() {
        // Nothing is appended; the fragment replaces the container's content once data arrives.
        return null;
    }
}
