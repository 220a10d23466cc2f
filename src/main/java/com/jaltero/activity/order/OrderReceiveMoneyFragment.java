/*
 * Shows an order's money-receipt summary and its payment records as one list: a header row with
 * totals, then one row per payment. Once the host activity is ready, the fragment fetches the
 * system configuration first and only then the receipt records. Both row kinds read the
 * multi-currency flag from that configuration, so it must be present before any row binds. Results
 * arrive through ResultObserver after RxSchedulers' io_main transformer, and the holders read the
 * shared mData, mSystemConfig, mCurrencyHelper and mUser fields when they bind. The customer name
 * can be pushed in from outside and is shown either at once or when the header binds.
 */
package com.jaltero.activity.order;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltero.api.ApiManager;
import com.jaltero.api.ResultObserver;
import com.jaltero.api.RxSchedulers;
import com.jaltero.bean.AuthUser;
import com.jaltero.bean.OrderReceiveMoney;
import com.jaltero.bean.SystemConfig;
import com.jaltero.helper.AuthUserHelper;
import com.jaltero.helper.CurrencyHelperKt;
import com.jaltero.helper.MultiCurrencyHelper;
import com.jaltero.ncui.list.divider.HorizontalDividerItemDecoration;
import com.jaltero.newcore.R;
import com.jaltero.util.DataFormatUtil;
import com.jaltero.widgets.ProgressView;

import io.reactivex.disposables.Disposable;

public class OrderReceiveMoneyFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_progress)
    ProgressView mProgress;

    private Unbinder unbinder;
    /**
     * Holds the subscription of the most recently started request, which each request replaces in
     * onSubscribe. onDestroyView disposes it so that pending callbacks stop.
     */
    private Disposable mRequestDisposable;
    private Long mOrderId;
    private AuthUser mUser;
    /**
     * Stays null until a HeaderHolder is built. Before then, setCustomerNameAndStatus only stores
     * the name.
     */
    private TextView mCustomerNameText;
    private String mCustomerName;
    private MultiCurrencyHelper mCurrencyHelper;
    private RecordAdapter mAdapter;
    /**
     * Sent with the records request. It also helps pick the header's label pair: the first pair is
     * used when it is 1 and the user's paid type is non-zero.
     */
    private int mType;
    /**
     * Stays null until the records request succeeds. While it is null the adapter reports zero
     * rows, so no holder binds before both config and data are present.
     */
    private OrderReceiveMoney mData;
    private SystemConfig mSystemConfig;

    public OrderReceiveMoneyFragment() {
    }

    public static OrderReceiveMoneyFragment newInstance() {
        return new OrderReceiveMoneyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so root layout attributes that depend on a parent are not
        // applied.
        View root = inflater.inflate(R.layout.fragment_recyclerview, null);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onDestroyView() {
        // Disposing the pending request keeps its callbacks from running against views that were
        // just unbound.
        unbinder.unbind();
        if (mRequestDisposable != null) {
            mRequestDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the "type" and "orderId" arguments. An absent key reads as 0.
        mType = getArguments().getInt("type");
        mOrderId = getArguments().getLong("orderId");
        mUser = AuthUserHelper.getAuthUser(getActivity());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Color 0 is fully transparent, so the dividers only add padding_divider spacing between
        // rows, including after the last one.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size((int) getResources().getDimension(R.dimen.padding_divider))
                .color(0)
                .showLastDivider().build());

        mAdapter = new RecordAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mCurrencyHelper = MultiCurrencyHelper.getInstance(getActivity());


        // Starts the load chain. The config request's onSuccess starts the records request.
        loadSystemConfig();
    }

    /**
     * Stores the name for later header binds and, if the header exists, restyles it at once. A
     * null or empty name shows the no-supplier string in red; any other name shows in the primary
     * text colour.
     */
    public void setCustomerNameAndStatus(String customerName, int status) {
        mCustomerName = customerName;


        if (mCustomerNameText != null) {
            if (mCustomerName == null || mCustomerName.isEmpty()) {
                mCustomerNameText.setText(R.string.purchase_no_supplier);
                mCustomerNameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red));
            } else {
                mCustomerNameText.setText(mCustomerName);
                mCustomerNameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_text));

            }
        }

    }
    /**
     * On failure the progress view shows the message. A retry click shows the progress again and
     * repeats only this request. On success the config is saved before loadData runs, because the
     * holders read it.
     */
    private void loadSystemConfig() {
        ApiManager.INSTANCE.getApiService(getActivity()).systemConfig()
                .compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new ResultObserver<SystemConfig>() {
                    @Override
                    protected void onSuccess(SystemConfig data) {
                        mSystemConfig = data;
                        loadData();
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        mProgress.failed(msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mProgress.show();
                                loadSystemConfig();
                            }
                        });
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mRequestDisposable = d;
                    }
                });
    }

    private void loadData() {

        // The order id and type read from the arguments select which records are fetched.
        ApiManager.INSTANCE.getApiService(getActivity()).receiveMoneyRecord(mOrderId, mType)
                .compose(RxSchedulers.INSTANCE.io_main())
                .subscribe(new ResultObserver<OrderReceiveMoney>() {
                    @Override
                    protected void onSuccess(OrderReceiveMoney data) {
                        mProgress.hide();
                        mData = data;
                        // With multi-currency at 0, the response currency is overwritten with the
                        // CNY constant, so every amount is formatted in that currency whatever the
                        // server sent.
                        if (mSystemConfig.getMulti_currency() == 0) {
                            mData.setCurrency(CurrencyHelperKt.CURRENCY_TYPE_CNY);
                        }

                        // A full refresh: the item count goes from 0 to one header plus the
                        // payments.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        mProgress.failed(msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mProgress.show();
                                loadData();
                            }
                        });
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mRequestDisposable = d;
                    }
                });
    }

    /**
     * Row 0 is the header and every later position is a payment at index position minus 1. For
     * example, with 3 payments the count is 4, and position 2 binds payment 1.
     */
    class RecordAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.header_order_receive_money, parent, false);
                return new HeaderHolder(view);
            } else {
                View view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.order_receive_money_record, parent, false);
                return new RecordHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Computed for every row but used only for payment rows, where it is at least 0.
            int index = position - 1;
            if (getItemViewType(position) == 0) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.update();
            } else {
                OrderReceiveMoney.Payment data = mData.getPayments().get(index);
                RecordHolder recordHolder = (RecordHolder) holder;
                recordHolder.update(data);
            }
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : 1 + mData.getPayments().size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_date)
        TextView itemDate;
        @BindView(R.id.item_no)
        TextView itemNo;
        @BindView(R.id.item_receive_money)
        TextView itemReceiveMoney;
        @BindView(R.id.item_currency_type)
        TextView itemCurrencyType;
        @BindView(R.id.item_bank)
        TextView itemBank;
        @BindView(R.id.item_state)
        TextView itemState;
        @BindView(R.id.local_receive_money)
        TextView itemLocalReceiveMoney;
        @BindView(R.id.local_receive_money_layout)
        View itemLocalReceiveMoneyLayout;

        public RecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void update(OrderReceiveMoney.Payment payment) {
            itemNo.setText(payment.getPayment_number());
            itemDate.setText(payment.getPayment_date());
            itemState.setText(payment.getState_desc());
            // Each payment must carry a bank account, since its bank name is read without a null
            // check.
            itemBank.setText(payment.getBank_account().getBank_name());

            // A flag of 1 shows the currency name, and for any currency other than CNY it also
            // shows the base-currency amount. A flag of 0 hides both.
            if (mSystemConfig.getMulti_currency() == 1) {
                itemCurrencyType.setText(mCurrencyHelper.getMultiCurrency(mData.getCurrency()).getEngDesc());
                if (mData.getCurrency() != CurrencyHelperKt.CURRENCY_TYPE_CNY) {
                    itemLocalReceiveMoneyLayout.setVisibility(View.VISIBLE);
                    itemLocalReceiveMoney.setText(DataFormatUtil.formatMoney(payment.getBaseCurrencyPayment()));
                } else {
                    itemLocalReceiveMoneyLayout.setVisibility(View.GONE);
                }
            } else {
                itemCurrencyType.setVisibility(View.GONE);
                itemLocalReceiveMoneyLayout.setVisibility(View.GONE);
            }

            // The main amount always uses the order-level currency from mData, not a per-payment
            // one.
            itemReceiveMoney.setText(mCurrencyHelper.getMultiCurrencyMoney(mData.getCurrency(),payment.getPayment_money()));
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.currency_type2)
        TextView itemCurrencyType2;
        @BindView(R.id.delivery_money)
        TextView deliveryMoney;
        @BindView(R.id.paid_money)
        TextView paidMoney;
        @BindView(R.id.unpaid_money)
        TextView unpaidMoney;
        @BindView(R.id.paid_label)
        TextView paidLabel;
        @BindView(R.id.unpaid_label)
        TextView unpaidLabel;
        @BindView(R.id.extra_paid)
        TextView extraPaid;
        @BindView(R.id.pay_header2)
        View itemPayHeader2;
        @BindView(R.id.currency_type1)
        TextView itemCurrencyType1;
        @BindView(R.id.customer_name)
        TextView customerName;
        @BindView(R.id.currency_type3)
        TextView itemCurrencyType3;

        /**
         * Building the header hands its customer-name view to the fragment, so later
         * setCustomerNameAndStatus calls update it directly.
         */
        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mCustomerNameText = customerName;
            // The first label pair applies when type is 1 and the user's paid type is non-zero, or
            // when the user's client type is 2. Any other case takes the second pair. update
            // repeats the same test to choose the extra-amount text.
            if( (mType == 1 && mUser.getPaid_type() != 0) || mUser.getClient_type() == 2) {
               paidLabel.setText("已收");
                unpaidLabel.setText("尚未");
            } else {
                paidLabel.setText("已付");
                unpaidLabel.setText("尚未");
            }

        }

        public void update() {
            // Repeats the name styling so that a name stored before the header existed still
            // appears when the row binds.
            if(mCustomerName == null || mCustomerName.isEmpty()) {
                mCustomerNameText.setText(R.string.purchase_no_supplier);
                mCustomerNameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red));
            } else {
                mCustomerNameText.setText(mCustomerName);
                mCustomerNameText.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_text));

            }

            // With multi-currency at 1, all three labels show the same name, taken from the order
            // currency.
            if (mSystemConfig.getMulti_currency() == 1) {
                itemCurrencyType1.setVisibility(View.VISIBLE);
                itemCurrencyType2.setVisibility(View.VISIBLE);
                itemCurrencyType3.setVisibility(View.VISIBLE);

                String value = mCurrencyHelper.getMultiCurrency(mData.getCurrency()).getEngDesc();
                itemCurrencyType1.setText(value);
                itemCurrencyType2.setText(value);
                itemCurrencyType3.setText(value);
            } else {
                itemCurrencyType1.setVisibility(View.GONE);
                itemCurrencyType2.setVisibility(View.GONE);
                itemCurrencyType3.setVisibility(View.GONE);
            }

            deliveryMoney.setText(mCurrencyHelper.getMultiCurrencyMoney(mData.getCurrency(),mData.getRealPrice()));
            paidMoney.setText(mCurrencyHelper.getMultiCurrencyMoney(mData.getCurrency(),mData.getPaid_price()));

            // Unpaid is real price minus paid price in double arithmetic. For example, real 100
            // and paid 120 give -20, which takes the overpaid branch.
            double unpaidValue = mData.getRealPrice().doubleValue() - mData.getPaid_price().doubleValue();
            // Overpaid case: unpaid shows 0, and the note shows 20, the negated value, with its
            // bracketed text. The pay header grows to the h2 height to fit the note.
            if (unpaidValue < 0) {
                unpaidMoney.setText(DataFormatUtil.formatMoney(0D));
                extraPaid.setVisibility(View.VISIBLE);
                String text = "";
                if((mType == 1 && mUser.getPaid_type() != 0) || mUser.getClient_type() == 2) {
                    // Pay type 1 adds one more phrase inside the bracket of the first-pair note.
                    if(mData.getPayType() == 1) {
                        text = " / 用于其他订单";
                    }
                    extraPaid.setText(mCurrencyHelper.getMultiCurrencyMoney(mData.getCurrency(),-unpaidValue) + "（额外收取" + text +")");
                } else {
                    extraPaid.setText(mCurrencyHelper.getMultiCurrencyMoney(mData.getCurrency(),-unpaidValue) + "（额外付款）");
                }

                ViewGroup.LayoutParams params = itemPayHeader2.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.h2);
                itemPayHeader2.setLayoutParams(params);
            } else {
                // Not overpaid, including an exact 0: the note is hidden, the remainder is shown,
                // and the header returns to h1, so a header grown to h2 by an earlier bind shrinks
                // back.
                extraPaid.setVisibility(View.GONE);
                unpaidMoney.setText(mCurrencyHelper.getMultiCurrencyMoney(mData.getCurrency(),unpaidValue));
                ViewGroup.LayoutParams params = itemPayHeader2.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.h1) ;
                itemPayHeader2.setLayoutParams(params);
            }
        }
    }

}
