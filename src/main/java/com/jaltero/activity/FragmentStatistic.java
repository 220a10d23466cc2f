/*
 * Shows one of three statistics dashboards (orders, production or purchases), chosen by an int
 * type and fed by a StatisticData snapshot passed in the fragment arguments. onCreateView binds
 * the views and the three range buttons. onActivityCreated then reads the arguments, themes and
 * fills the header, and loads a bundled chart page into two WebViews. When each page finishes
 * loading, showPieData or showLineData pushes the figures in as javascript: calls to createChart.
 * For production only, two REST requests overwrite fields of the shared mData and post messages to
 * mHandler, which refreshes the text and redraws both charts on the handler's thread.
 */
package com.jaltero.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltero.api.OnApiResponse;
import com.jaltero.api.RestAPI;
import com.jaltero.bean.DataEntityResp;
import com.jaltero.bean.ProductionStatisticIn;
import com.jaltero.bean.ProductionStatisticWorkOrder;
import com.jaltero.bean.StatisticData;
import com.jaltero.newcore.R;
import com.jaltero.util.LogUtil;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every type-specific branch switches on mType, and a type outside the three constants matches no
 * case, so nothing is themed, filled or drawn for it.
 */
public class FragmentStatistic extends Fragment {

    /**
     * Values for the "type" argument; mType is compared against these to pick header text, button
     * actions and chart data.
     */
    public static final int TYPE_ORDER = 1;
    public static final int TYPE_PRODUCTION = 2;
    public static final int TYPE_PURCHASE = 3;


    /**
     * Packs the type and snapshot into the arguments bundle under the keys "type" and "data",
     * which onActivityCreated reads back, so both survive fragment re-creation by the framework.
     */
    public static FragmentStatistic newInstance(int type, StatisticData data) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelable("data", data);
        FragmentStatistic fragment = new FragmentStatistic();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Snapshot read from the arguments; the network callbacks overwrite its production fields in
     * place, and every show and load method reads from it.
     */
    private StatisticData mData;
    TextView mDateTag1;
    TextView mDateTag2;
    TextView mDateTag3;
    Button mFilterBtn1;
    Button mFilterBtn2;
    Button mFilterBtn3;
    ImageView mIconImage;
    WebView mLineWebView;
    TextView mMoneyTag1;
    TextView mMoneyTag2;
    TextView mMoneyTag3;
    WebView mPieWebView;
    TextView mSubText;
    TextView mTitleText;
    TextView mTotalText;
    CardView mTotalView;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only views and click listeners are set up here; mType and mData are read later in
        // onActivityCreated, so nothing is filled in yet.
        View view = inflater.inflate(R.layout.fragment_statistic, container, false);
        mIconImage = view.findViewById(R.id.icon_image);
        mTotalText = view.findViewById(R.id.total_text);
        mTotalView = view.findViewById(R.id.total_view);
        mSubText = view.findViewById(R.id.sub_text);
        mTitleText = view.findViewById(R.id.title_text);
        mDateTag1 = view.findViewById(R.id.date_tag1);
        mDateTag2 = view.findViewById(R.id.date_tag2);
        mDateTag3 = view.findViewById(R.id.date_tag3);
        mMoneyTag1 = view.findViewById(R.id.money_tag1);
        mMoneyTag2 = view.findViewById(R.id.money_tag2);
        mMoneyTag3 = view.findViewById(R.id.money_tag3);
        mPieWebView = view.findViewById(R.id.pie_webview);
        mLineWebView = view.findViewById(R.id.line_webview);
        mFilterBtn1 = view.findViewById(R.id.filter_btn1);
        mFilterBtn2 = view.findViewById(R.id.filter_btn2);
        mFilterBtn3 = view.findViewById(R.id.filter_btn3);

        // Each button marks itself as the only selected one before loading; showLineData later
        // reads this selection to redraw the same range after a page load or refresh.
        mFilterBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterBtn1.setSelected(true);
                mFilterBtn2.setSelected(false);
                mFilterBtn3.setSelected(false);
                // Shortest range for each type: 30 days for orders and purchases, 7 days for
                // production.
                switch (mType) {
                    case TYPE_ORDER:
                        loadOrder30DaysData();
                        break;
                    case TYPE_PRODUCTION:
                        loadProduction7DaysData();
                        break;
                    case TYPE_PURCHASE:
                        loadPurchase30DaysData();
                }
            }
        });
        // Middle range; production has no middle range (the button is hidden in initProductionUI),
        // so its case loads nothing.
        mFilterBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterBtn1.setSelected(false);
                mFilterBtn2.setSelected(true);
                mFilterBtn3.setSelected(false);
                switch (mType) {
                    case TYPE_ORDER:
                        loadOrder90DaysData();
                        break;
                    case TYPE_PRODUCTION:
                        break;
                    case TYPE_PURCHASE:
                        loadPurchase90DaysData();
                }
            }
        });
        // Longest range: 12 months for orders and purchases, 30 days for production.
        mFilterBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterBtn1.setSelected(false);
                mFilterBtn2.setSelected(false);
                mFilterBtn3.setSelected(true);
                switch (mType) {
                    case TYPE_ORDER:
                        loadOrder12MData();
                        break;
                    case TYPE_PRODUCTION:
                        loadProduction30DaysData();
                        break;
                    case TYPE_PURCHASE:
                        loadPurchase12MData();
                }
            }
        });

        return view;
    }

    /**
     * Requests live work-order counts; on success copies the in-production, overdue and
     * expiring-within-3-days counts into mData, then posts what=1 so the total and pie chart
     * update through mHandler. An empty response or a failure leaves the argument values in place.
     */
    void loadWorkOrderInfo() {
        RestAPI.getInstance(getContext()).getWorkOrderInfo(
                new OnApiResponse<DataEntityResp<ProductionStatisticWorkOrder>>() {
                    @Override
                    public void success(DataEntityResp<ProductionStatisticWorkOrder> resp) {
                        if (resp == null || resp.getEntity() == null) {
                            return;
                        }
                        mData.setBoUnfinishQuantity(resp.getEntity().getInProductionWorkOrderQty());
                        mData.setBoExpireQuantity(resp.getEntity().getOverdueWorkOrderQty());
                        mData.setBoExpireIn3daysQuantity(resp.getEntity().getToExpireIn3DaysWorkOrderQty());

                        // Message.obtain takes a message from the platform pool instead of
                        // allocating; only the what code is used to tell the two updates apart.
                        Message message = Message.obtain();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void failed(int errorCode, String message) {

                    }
                }
        );
    }

    /**
     * Requests production stock-in figures; on success stores today, this week, this month and the
     * last-30-days list in mData, then posts what=2 so the figures and line chart update. An empty
     * response or a failure is ignored.
     */
    void loadWorkIn() {
        RestAPI.getInstance(getContext()).getWorkIn(
                new OnApiResponse<DataEntityResp<ProductionStatisticIn>>() {
                    @Override
                    public void success(DataEntityResp<ProductionStatisticIn> resp) {
                        if (resp == null || resp.getEntity() == null) {
                            return;
                        }
                        mData.setBoTodayQuantity(resp.getEntity().getTodayProductionInQty());
                        mData.setBoCurrentWeekQuantity(resp.getEntity().getThisWeekProductionInQty());
                        mData.setBoCurrentMonthQuantity(resp.getEntity().getThisMonthProductionInQty());
                        mData.setBoLast30dList(resp.getEntity().getLast30Days());

                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void failed(int errorCode, String message) {

                    }
                }
        );
    }

    /**
     * Set once in onActivityCreated from the arguments; the click listeners and chart methods all
     * branch on it.
     */
    private int mType;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the fragment was built by newInstance; both keys must be present, otherwise
        // mType falls back to 0 and mData is null.
        Bundle bundle = getArguments();
        mType = bundle.getInt("type");
        mData = bundle.getParcelable("data");

        // Header text, theme colours and initial figures come from the snapshot before any network
        // data arrives.
        switch (mType) {
            case TYPE_ORDER:
                initOrderUI();
                break;
            case TYPE_PRODUCTION:
                initProductionUI();
                break;
            case TYPE_PURCHASE:
                initPurchaseUI();
                break;
        }

        // TEXT_AUTOSIZING exists only from API 19 (KITKAT), so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mPieWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mPieWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        mPieWebView.getSettings().setUseWideViewPort(true);
        // JavaScript must be on because every chart is drawn by loading a javascript: URL that
        // calls createChart in the page.
        mPieWebView.getSettings().setJavaScriptEnabled(true);
        // Chart data is pushed only after the page finishes loading, so the createChart function
        // the scripts call is already defined when they run.
        mPieWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.debug("Statistic", "OnPieWebView Load Finished");
                if (mPieWebView == null) return;
                showPieData();
            }
        });
        // Both WebViews load the same asset page; the first argument of each createChart call
        // ('pie' or 'line') decides which chart kind is drawn.
        mPieWebView.loadUrl("file:///android_asset/chart.html");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLineWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mLineWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        mLineWebView.getSettings().setUseWideViewPort(true);
        mLineWebView.getSettings().setJavaScriptEnabled(true);
        mLineWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.debug("Statistic", "OnLineWebView Load Finished");
                if (mLineWebView == null) return;
                showLineData();
            }
        });
        mLineWebView.loadUrl("file:///android_asset/chart.html");

        // Only production fetches live figures; order and purchase show just the snapshot. The two
        // requests run independently and each posts its own message, so their updates may arrive
        // in either order.
        if (TYPE_PRODUCTION == mType) {
            loadWorkOrderInfo();
            loadWorkIn();
        }
    }

    // what 1: work order counts loaded; what 2: production stock-in figures loaded
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1: setScale(0) without a rounding mode requires a whole number and throws
            // ArithmeticException if digits would be lost; the pie is then redrawn with the new
            // counts.
            if (msg.what == 1) {
                mTotalText.setText(mData.getBoUnfinishQuantity().setScale(0).toString());
                showPieData();
            } else if (msg.what == 2) {
                // what 2: quantities are shown unrounded via toString, then the line chart is
                // reloaded for whichever range button is selected.
                mMoneyTag1.setText(mData.getBoTodayQuantity().toString());
                mMoneyTag2.setText(mData.getBoCurrentWeekQuantity().toString());
                mMoneyTag3.setText(mData.getBoCurrentMonthQuantity().toString());

                showLineData();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Themes the header with the order colour and shows this month, season and year amounts
     * rounded half-up to two decimals after a fixed prefix character; for example 1234.565 becomes
     * 1234.57 and 10 becomes 10.00.
     */
    private void initOrderUI() {
        int color = ContextCompat.getColor(getActivity(), R.color.statistic_order_theme);
        mIconImage.setImageResource(R.drawable.ic_statistic_order);
        mSubText.setText(R.string.statistic_order_sub);
        mTitleText.setText(R.string.statistic_order_title);
        mDateTag1.setText(R.string.current_month);
        mDateTag2.setText(R.string.current_season);
        mDateTag3.setText(R.string.current_year);
        mMoneyTag1.setTextColor(color);
        mMoneyTag2.setTextColor(color);
        mMoneyTag3.setTextColor(color);
        mFilterBtn1.setText(R.string.filter_month);
        mFilterBtn2.setText(R.string.filter_season);
        mFilterBtn3.setText(R.string.filter_year);

        mTotalView.setCardBackgroundColor(color);

        mMoneyTag1.setText("\uffe5"+mData.getoCurrentMonth().setScale(2,RoundingMode.HALF_UP).toString());
        mMoneyTag2.setText("\uffe5"+mData.getoCurrentSeason().setScale(2,RoundingMode.HALF_UP).toString());
        mMoneyTag3.setText("\uffe5"+mData.getoCurrentYear().setScale(2,RoundingMode.HALF_UP).toString());

        // Unfinished order count as a whole number; setScale(0) throws ArithmeticException if the
        // value has a fractional part.
        mTotalText.setText(mData.getoUnfinishQuantity().setScale(0).toString());

        // Default selection is the first button, so the first line chart drawn after the page
        // loads covers 30 days.
        mFilterBtn1.setSelected(true);

        // The same background and colour state list go to all three buttons, so their look can
        // differ only through view state such as the selection set above.
        mFilterBtn1.setBackgroundResource(R.drawable.statistic_order_btn);
        mFilterBtn2.setBackgroundResource(R.drawable.statistic_order_btn);
        mFilterBtn3.setBackgroundResource(R.drawable.statistic_order_btn);

        mFilterBtn1.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.statistic_order_text));
        mFilterBtn2.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.statistic_order_text));
        mFilterBtn3.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.statistic_order_text));
    }

    /**
     * Production figures are quantities, so they are shown unrounded and without the prefix. Only
     * two ranges exist (7 and 30 days), so the middle button is removed.
     */
    private void initProductionUI() {
        int color = ContextCompat.getColor(getActivity(), R.color.statistic_production_theme);
        mIconImage.setImageResource(R.drawable.ic_statistic_production);
        mSubText.setText(R.string.statistic_production_sub);
        mTitleText.setText(R.string.statistic_production_title);
        mDateTag1.setText(R.string.current_day);
        mDateTag2.setText(R.string.current_week);
        mDateTag3.setText(R.string.current_month);
        mMoneyTag1.setTextColor(color);
        mMoneyTag2.setTextColor(color);
        mMoneyTag3.setTextColor(color);
        mFilterBtn1.setText(R.string.filter_week);
        // GONE also frees the button's space in the layout; showLineData never checks button 2 for
        // production.
        mFilterBtn2.setVisibility(View.GONE);

        mFilterBtn3.setText(R.string.filter_month);

        mTotalView.setCardBackgroundColor(color);

        mMoneyTag1.setText(mData.getBoTodayQuantity().toString());
        mMoneyTag2.setText(mData.getBoCurrentWeekQuantity().toString());
        mMoneyTag3.setText(mData.getBoCurrentMonthQuantity().toString());

        // String concatenation is used here instead of setScale, so a null count would print as
        // "null" rather than throw.
        mTotalText.setText(mData.getBoUnfinishQuantity() + "");

        mFilterBtn1.setSelected(true);

        mFilterBtn1.setBackgroundResource(R.drawable.statistic_production_btn);
        mFilterBtn2.setBackgroundResource(R.drawable.statistic_production_btn);
        mFilterBtn3.setBackgroundResource(R.drawable.statistic_production_btn);

        mFilterBtn1.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.statistic_production_text));
        mFilterBtn2.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.statistic_production_text));
        mFilterBtn3.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.statistic_production_text));
    }

    /**
     * Mirrors initOrderUI using the purchase fields and purchase theme.
     */
    private void initPurchaseUI() {
        int color = ContextCompat.getColor(getActivity(), R.color.statistic_purchase_theme);
        mIconImage.setImageResource(R.drawable.ic_statistic_purchase);
        mSubText.setText(R.string.statistic_purchase_sub);
        mTitleText.setText(R.string.statistic_purchase_title);
        mDateTag1.setText(R.string.current_month);
        mDateTag2.setText(R.string.current_season);
        mDateTag3.setText(R.string.current_year);
        mMoneyTag1.setTextColor(color);
        mMoneyTag2.setTextColor(color);
        mMoneyTag3.setTextColor(color);
        mFilterBtn1.setText(R.string.filter_month);
        mFilterBtn2.setText(R.string.filter_season);
        mFilterBtn3.setText(R.string.filter_year);

        mTotalView.setCardBackgroundColor(color);

        mMoneyTag1.setText("\uffe5"+mData.getPoCurrentMonth().setScale(2,RoundingMode.HALF_UP).toString());
        mMoneyTag2.setText("\uffe5"+mData.getPoCurrentSeason().setScale(2,RoundingMode.HALF_UP).toString());
        mMoneyTag3.setText("\uffe5"+mData.getPoCurrentYear().setScale(2,RoundingMode.HALF_UP).toString());

        mTotalText.setText(mData.getPoUnfinishQuantity().setScale(0).toString());

        mFilterBtn1.setSelected(true);

        mFilterBtn1.setBackgroundResource(R.drawable.statistic_purchase_btn);
        mFilterBtn2.setBackgroundResource(R.drawable.statistic_purchase_btn);
        mFilterBtn3.setBackgroundResource(R.drawable.statistic_purchase_btn);

        mFilterBtn1.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.statistic_purchase_text));
        mFilterBtn2.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.statistic_purchase_text));
        mFilterBtn3.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.statistic_purchase_text));
    }

    /**
     * Redraws both charts from the current mData without issuing new requests.
     */
    public void doRefresh() {
        showPieData();
        showLineData();
    }

    /**
     * Builds three pie slices: on schedule, overdue, and expiring within 3 days. The first slice
     * is the unfinished count minus the other two; for example unfinished 10, overdue 3 and
     * expiring 2 gives [5, 3, 2]. intValue drops any fractional part.
     */
    private void showPieData() {
        switch (mType) {
            case TYPE_ORDER:
                List<Integer> orderList = new ArrayList<>();
                orderList.add(mData.getoUnfinishQuantity().subtract(mData.getoExpireIn3daysQuantity()).subtract(mData.getoExpireQuantity()).intValue());
                orderList.add(mData.getoExpireQuantity().intValue());
                orderList.add(mData.getoExpireIn3daysQuantity().intValue());
                // Arguments are chart kind, title, empty subtitle, series name and type key,
                // followed by the slice values, which Gson serialises as a JSON array that doubles
                // as a JavaScript array literal.
                String orderInScript = "javascript:createChart('pie'" + ",'" + "进行中订单数量统计" + "', '" + "" + "', '" + "进行中订单数量统计" + "','order', " + new Gson().toJson(orderList, new TypeToken<List<Integer>>() {
                }.getType()) + ");";
                mPieWebView.loadUrl(orderInScript);
                break;
            case TYPE_PRODUCTION:
                List<Integer> inList = new ArrayList<>();
                inList.add(mData.getBoUnfinishQuantity().subtract(mData.getBoExpireIn3daysQuantity()).subtract(mData.getBoExpireQuantity()).intValue());
                inList.add(mData.getBoExpireQuantity().intValue());
                inList.add(mData.getBoExpireIn3daysQuantity().intValue());
                String inScript = "javascript:createChart('pie'" + ",'" + "进行中生产单数量统计" + "', '" + "" + "', '" + "进行中生产单数量统计" + "','production', " + new Gson().toJson(inList, new TypeToken<List<Integer>>() {
                }.getType()) + ");";
                mPieWebView.loadUrl(inScript);
                break;
            case TYPE_PURCHASE:
                List<Integer> purchaseList = new ArrayList<>();
                purchaseList.add(mData.getPoUnfinishQuantity().subtract(mData.getPoExpireIn3daysQuantity()).subtract(mData.getPoExpireQuantity()).intValue());
                purchaseList.add(mData.getPoExpireQuantity().intValue());
                purchaseList.add(mData.getPoExpireIn3daysQuantity().intValue());
                String inPurchaseScript = "javascript:createChart('pie'" + ",'" + "进行中采购单数量统计" + "', '" + "" + "', '" + "进行中采购单数量统计" + "','purchase', " + new Gson().toJson(purchaseList, new TypeToken<List<Integer>>() {
                }.getType()) + ");";
                mPieWebView.loadUrl(inPurchaseScript);
                break;
        }

    }

    /**
     * Re-runs the loader for the selected range button; if no button is selected, the line chart
     * is left unchanged.
     */
    private void showLineData() {
        switch (mType) {
            case TYPE_ORDER:
                if (mFilterBtn1.isSelected()) {
                    loadOrder30DaysData();
                } else if (mFilterBtn2.isSelected()) {
                    loadOrder90DaysData();
                } else if (mFilterBtn3.isSelected()) {
                    loadOrder12MData();
                }
                break;
            case TYPE_PRODUCTION:
                if (mFilterBtn1.isSelected()) {
                    loadProduction7DaysData();
                } else if (mFilterBtn3.isSelected()) {
                    loadProduction30DaysData();
                }
                break;
            case TYPE_PURCHASE:
                if (mFilterBtn1.isSelected()) {
                    loadPurchase30DaysData();
                } else if (mFilterBtn2.isSelected()) {
                    loadPurchase90DaysData();
                } else if (mFilterBtn3.isSelected()) {
                    loadPurchase12MData();
                }
                break;
        }
    }

    /**
     * Labels are built from today backwards, so list[0] is today and list[29] is 29 days ago.
     * xList takes list[29 - i], giving oldest-first order. The data are the last 30 entries of the
     * 90-day list; with 90 entries that is indices 60 to 89, so the final entry pairs with today's
     * label.
     */
    private void loadOrder30DaysData() {
        Calendar cal = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        for (int i = 0; i < 30; i++) {
            list.add(sdf.format(cal.getTime()));
            cal.add(Calendar.DATE, -1);
        }

        List<String> xList = new ArrayList<>();
        List<Double> dataList = new ArrayList<>();
        // An empty list yields empty arrays; a non-empty list must hold at least 30 entries, or
        // the start index size - 30 is negative and get throws.
        if (mData.getoLast90dList().size() > 0) {
            for (int i = 0; i < 30; i++) {
                xList.add(list.get(29 - i));
                // Rounds to one decimal half-up before conversion, so 12.35 is plotted as 12.4.
                dataList.add(mData.getoLast90dList().get(mData.getoLast90dList().size() - 30 + i).setScale(1, RoundingMode.HALF_UP).doubleValue());
            }
        }

        Gson gson = new Gson();
        String xStr = gson.toJson(xList, new TypeToken<List<String>>() {}.getType());

        // The line call adds the x-axis labels as a final argument after the data array; the
        // subtitle carries the unit text.
        String script = "javascript:createChart('line'" + ",'" + "订单金额统计" + "', '" + "（单位￥）" + "', '" + "订单金额" + "', 'order', " + gson.toJson(dataList, new TypeToken<List<Double>>() {}.getType()) + "," + xStr + ");";
        mLineWebView.loadUrl(script);

    }

    /**
     * The label count follows the list length, so any size works. The data stay in stored order
     * (first entry oldest), and the labels are reversed to match; with 3 entries the labels are
     * two days ago, yesterday and today.
     */
    private void loadOrder90DaysData() {
        Calendar cal = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        for (int i = 0; i < mData.getoLast90dList().size(); i++) {
            list.add(sdf.format(cal.getTime()));
            cal.add(Calendar.DATE, -1);
        }

        List<String> xList = new ArrayList<>();
        List<Double> dataList = new ArrayList<>();
        for (int i = 0; i < mData.getoLast90dList().size(); i++) {
            xList.add(list.get(mData.getoLast90dList().size() - 1 - i));
            dataList.add(mData.getoLast90dList().get(i).setScale(1, RoundingMode.HALF_UP).doubleValue());
        }
        Gson gson = new Gson();
        String xStr = gson.toJson(xList, new TypeToken<List<String>>() {}.getType());


        String script = "javascript:createChart('line'" + ",'" + "订单金额统计" + "', '" + "（单位￥）" + "', '" + "订单金额" + "', 'order', " + gson.toJson(dataList, new TypeToken<List<Double>>() {}.getType()) + "," + xStr + ");";
        mLineWebView.loadUrl(script);

    }

    /**
     * Monthly labels use the yyyy.MM format going back 11 months from the current one, ordered
     * oldest first. Unlike the 30-day view, the data are the first 12 list entries; a non-empty
     * list needs at least 12 entries.
     */
    private void loadOrder12MData() {
        Calendar cal = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM");
        for (int i = 0; i < 12; i++) {
            list.add(sdf.format(cal.getTime()));
            // Subtracting a month from day 31 clamps to the last day of the shorter month; only
            // year and month are printed, so the labels stay one per month.
            cal.add(Calendar.MONTH, -1);
        }

        List<String> xList = new ArrayList<>();
        List<Double> dataList = new ArrayList<>();
        if (mData.getoLast12mList().size() > 0) {
            for (int i = 0; i < 12; i++) {
                xList.add(list.get(11 - i));
                dataList.add(mData.getoLast12mList().get(i).setScale(1, RoundingMode.HALF_UP).doubleValue());
            }
        }
        Gson gson = new Gson();
        String xStr = gson.toJson(xList, new TypeToken<List<String>>() {}.getType());

        String script = "javascript:createChart('line'" + ",'" + "订单金额统计" + "', '" + "（单位￥）" + "', '" + "订单金额" + "', 'order', " + gson.toJson(dataList, new TypeToken<List<Double>>() {}.getType()) + "," + xStr + ");";
        mLineWebView.loadUrl(script);

    }

    /**
     * Uses the last 7 entries of the 30-day list; with 30 entries these are indices 23 to 29, and
     * the final entry pairs with today. A non-empty list must hold at least 7 entries.
     */
    private void loadProduction7DaysData() {
        Calendar cal = Calendar.getInstance();
        List<String> list = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        for (int i = 0; i < 7; i++) {
            list.add(sdf.format(cal.getTime()));
            cal.add(Calendar.DATE, -1);
        }

        List<String> xList = new ArrayList<>();
        List<Double> dataList = new ArrayList<>();

        if (mData.getBoLast30dList().size() > 0) {
            for (int i = 0; i < 7; i++) {
                xList.add(list.get(6 - i));
                dataList.add(mData.getBoLast30dList().get(mData.getBoLast30dList().size() - 7 + i).setScale(1, RoundingMode.HALF_UP).doubleValue());
            }
        }

        Gson gson = new Gson();
        String xStr = gson.toJson(xList, new TypeToken<List<String>>() {}.getType());

        // Production passes an empty subtitle because it plots counts rather than amounts.
        String script = "javascript:createChart('line', '" + "生产单成品入库数量统计" + "', '', '" + "生产单数量" + "', 'production', " + gson.toJson(dataList, new TypeToken<List<Double>>() {}.getType()) + "," + xStr + ");";
        mLineWebView.loadUrl(script);
    }

    /**
     * Like loadOrder90DaysData: one label per entry of the 30-day list, stored order kept, and
     * labels reversed to end at today.
     */
    private void loadProduction30DaysData() {
        Calendar cal = Calendar.getInstance();
        List<String> list = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        for (int i = 0; i < mData.getBoLast30dList().size(); i++) {
            list.add(sdf.format(cal.getTime()));
            cal.add(Calendar.DATE, -1);
        }

        List<String> xList = new ArrayList<>();
        List<Double> dataList = new ArrayList<>();
        for (int i = 0; i < mData.getBoLast30dList().size(); i++) {
            xList.add(list.get(mData.getBoLast30dList().size() - 1 - i));
            dataList.add(mData.getBoLast30dList().get(i).setScale(1, RoundingMode.HALF_UP).doubleValue());
        }


        Gson gson = new Gson();
        String xStr = gson.toJson(xList, new TypeToken<List<String>>() {}.getType());

        String script = "javascript:createChart('line', '" + "生产单成品入库数量统计" + "', '', '" + "生产单数量" + "', 'production', " + gson.toJson(dataList, new TypeToken<List<Double>>() {}.getType()) + "," + xStr + ");";
        mLineWebView.loadUrl(script);
    }

    /**
     * Same layout as loadOrder30DaysData but reads the purchase 90-day list; when non-empty it
     * needs at least 30 entries.
     */
    private void loadPurchase30DaysData() {
        Calendar cal = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        for (int i = 0; i < 30; i++) {
            list.add(sdf.format(cal.getTime()));
            cal.add(Calendar.DATE, -1);
        }

        List<String> xList = new ArrayList<>();
        List<Double> dataList = new ArrayList<>();
        if (mData.getPoLast90dList().size() > 0) {
            for (int i = 0; i < 30; i++) {
                xList.add(list.get(29 - i));
                dataList.add(mData.getPoLast90dList().get(mData.getPoLast90dList().size() - 30 + i).setScale(1, RoundingMode.HALF_UP).doubleValue());
            }
        }

        Gson gson = new Gson();
        String xStr = gson.toJson(xList, new TypeToken<List<String>>() {}.getType());

        String script = "javascript:createChart('line'" + ",'" + "采购单金额统计" + "', '" + "（单位￥）" + "', '" + "采购单金额" + "', 'purchase', " + gson.toJson(dataList, new TypeToken<List<Double>>() {}.getType()) + "," + xStr + ");";
        mLineWebView.loadUrl(script);

    }

    /**
     * Same layout as loadOrder90DaysData but reads the purchase 90-day list; the label count
     * follows the list length.
     */
    private void loadPurchase90DaysData() {
        Calendar cal = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        for (int i = 0; i < mData.getPoLast90dList().size(); i++) {
            list.add(sdf.format(cal.getTime()));
            cal.add(Calendar.DATE, -1);
        }

        List<String> xList = new ArrayList<>();
        List<Double> dataList = new ArrayList<>();
        for (int i = 0; i < mData.getPoLast90dList().size(); i++) {
            xList.add(list.get(mData.getPoLast90dList().size() - 1 - i));
            dataList.add(mData.getPoLast90dList().get(i).setScale(1, RoundingMode.HALF_UP).doubleValue());
        }
        Gson gson = new Gson();
        String xStr = gson.toJson(xList, new TypeToken<List<String>>() {}.getType());

        String script = "javascript:createChart('line'" + ",'" + "采购单金额统计" + "', '" + "（单位￥）" + "', '" + "采购单金额" + "', 'purchase', " + gson.toJson(dataList, new TypeToken<List<Double>>() {}.getType()) + "," + xStr + ");";
        mLineWebView.loadUrl(script);

    }

    /**
     * Unlike loadOrder12MData, the number of month labels follows the list length instead of being
     * fixed at 12, and the first entry pairs with the oldest month.
     */
    private void loadPurchase12MData() {
        Calendar cal = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM");
        for (int i = 0; i < mData.getPoLast12mList().size(); i++) {
            list.add(sdf.format(cal.getTime()));
            cal.add(Calendar.MONTH, -1);
        }

        List<String> xList = new ArrayList<>();
        List<Double> dataList = new ArrayList<>();
        for (int i = 0; i < mData.getPoLast12mList().size(); i++) {
            xList.add(list.get(mData.getPoLast12mList().size() - 1 - i));
            dataList.add(mData.getPoLast12mList().get(i).setScale(1, RoundingMode.HALF_UP).doubleValue());
        }
        Gson gson = new Gson();
        String xStr = gson.toJson(xList, new TypeToken<List<String>>() {}.getType());

        String script = "javascript:createChart('line'" + ", '" + "采购单金额统计" + "', '" + "（单位￥）" + "','" + "采购单金额" + "', 'purchase', " + gson.toJson(dataList, new TypeToken<List<Double>>() {}.getType()) + "," + xStr + ");";
        mLineWebView.loadUrl(script);
    }


    /**
     * Drops every queued message (a null token matches all) so handleMessage does not write to
     * views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
