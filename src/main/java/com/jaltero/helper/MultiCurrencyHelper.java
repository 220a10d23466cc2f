package com.jaltero.helper;

import android.content.Context;

import com.jaltero.api.ApiManager;
import com.jaltero.api.ResultObserver;
import com.jaltero.api.RxSchedulers;
import com.jaltero.bean.MultiCurrency;
import com.jaltero.ncbase.utils.FormatUtilKt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 多币种：从服务器加载币种列表(缓存)，按币种格式化金额
 */
public class MultiCurrencyHelper {
    private static MultiCurrencyHelper sInstance;

    private final Context mContext;
    /**
     * Keyed by currency id, in the order the server sent them. An empty map counts as not loaded,
     * so getInstance starts another load.
     */
    private final Map<Integer, MultiCurrency> mCurrencies = new LinkedHashMap<>();
    private final List<OnGetMultiCurrencyListener> mListeners = new ArrayList<>();
    /**
     * Stops a second request while one is in flight, since getInstance calls load every time the
     * map is empty.
     */
    private boolean mLoading = false;

    public interface OnGetMultiCurrencyListener {
        void onGetMultiCurrencySuccess();

        void onGetMultiCurrencyFailed();
    }

    private MultiCurrencyHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 币种列表未加载时开始加载
     */
    public static synchronized MultiCurrencyHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MultiCurrencyHelper(context);
        }
        // An empty list from the server leaves the map empty, so every later call retries.
        if (sInstance.mCurrencies.isEmpty()) {
            sInstance.load();
        }
        return sInstance;
    }

    /**
     * 币种列表加载好后回调listener(已加载时立即回调)
     */
    public static synchronized MultiCurrencyHelper getInstance(Context context, OnGetMultiCurrencyListener listener) {
        if (sInstance == null) {
            sInstance = new MultiCurrencyHelper(context);
        }
        if (sInstance.mCurrencies.isEmpty()) {
            if (listener != null) {
                // The listener is queued only when a load is needed. It is called once, on success
                // or failure, and then dropped.
                sInstance.mListeners.add(listener);
            }
            sInstance.load();
        } else if (listener != null) {
            listener.onGetMultiCurrencySuccess();
        }
        return sInstance;
    }

    private void load() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        ApiManager.INSTANCE.getApiService(mContext).multiCurrency()
                .compose(RxSchedulers.INSTANCE.<com.jaltero.api.DataResp<List<MultiCurrency>>>io_main())
                .subscribe(new ResultObserver<List<MultiCurrency>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    protected void onSuccess(List<MultiCurrency> data) {
                        // Cleared before the listeners run, so a listener that calls getInstance
                        // again can start a new load if the map is still empty.
                        mLoading = false;
                        // Previous entries are replaced; entries with a null id are skipped and
                        // cannot be looked up.
                        mCurrencies.clear();
                        if (data != null) {
                            for (MultiCurrency currency : data) {
                                if (currency.getId() != null) {
                                    mCurrencies.put(currency.getId(), currency);
                                }
                            }
                        }
                        // Copy, then clear before calling, so listeners added during these
                        // callbacks are neither called in this round nor removed by the clear.
                        List<OnGetMultiCurrencyListener> listeners = new ArrayList<>(mListeners);
                        mListeners.clear();
                        for (OnGetMultiCurrencyListener listener : listeners) {
                            listener.onGetMultiCurrencySuccess();
                        }
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        // On failure the map keeps whatever it held; the next getInstance call
                        // tries again if it is empty.
                        mLoading = false;
                        List<OnGetMultiCurrencyListener> listeners = new ArrayList<>(mListeners);
                        mListeners.clear();
                        for (OnGetMultiCurrencyListener listener : listeners) {
                            listener.onGetMultiCurrencyFailed();
                        }
                    }
                });
    }

    /**
     * 币种，未知币种返回null
     */
    public MultiCurrency getMultiCurrency(int currency) {
        return mCurrencies.get(currency);
    }

    public String getMultiCurrencyMoney(int currency, BigDecimal money) {
        // Integer.MAX_VALUE as digital sets no practical cap on decimal places.
        return getMultiCurrencyMoney(currency, money, Integer.MAX_VALUE);
    }

    public String getMultiCurrencyMoney(int currency, double money) {
        // BigDecimal.valueOf(double) goes through Double.toString, so 0.1 becomes 0.1 exactly, not
        // the long binary expansion new BigDecimal(0.1) gives.
        return getMultiCurrencyMoney(currency, BigDecimal.valueOf(money), Integer.MAX_VALUE);
    }

    public String getMultiCurrencyMoney(int currency, double money, int digital) {
        return getMultiCurrencyMoney(currency, BigDecimal.valueOf(money), digital);
    }

    /**
     * 币种符号 + 金额(最多digital位小数)
     */
    public String getMultiCurrencyMoney(int currency, BigDecimal money, int digital) {
        MultiCurrency multiCurrency = mCurrencies.get(currency);
        // For an unknown currency or a missing sign the amount is returned with no prefix;
        // formatting happens before the map is loaded too.
        String sign = multiCurrency == null || multiCurrency.getSign() == null ? "" : multiCurrency.getSign();
        return sign + FormatUtilKt.ncFormatMoney(money, digital);
    }
}
