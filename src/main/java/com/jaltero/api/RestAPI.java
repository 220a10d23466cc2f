/*
 * Turns the Retrofit calls of IRestAPI into OnApiResponse callbacks through one shared instance.
 * Each public method gets a new service from getRestApi and enqueues the call. A reply runs
 * through checkResponse for DataResp envelopes or checkBaseResponse for DataBaseResp, and only
 * when the check passes is the unwrapped data handed to success. Transport errors go to
 * localInternalException. Each check reports failure itself, so a non-null listener gets one
 * callback per reply. The static context is replaced on each getInstance call and is used only to
 * look up error strings.
 */
package com.jaltero.api;

import android.content.Context;
import android.text.TextUtils;

import com.jaltero.bean.CustomerItem;
import com.jaltero.bean.DataBaseResp;
import com.jaltero.bean.DataEntityResp;
import com.jaltero.bean.IndexPageData;
import com.jaltero.bean.ProductionStatisticIn;
import com.jaltero.bean.ProductionStatisticWorkOrder;
import com.jaltero.bean.StockBatchItem;
import com.jaltero.bean.Warehouse;
import com.jaltero.bean.WarehouseLocation;
import com.jaltero.modules.comm.entities.LogModel;
import com.jaltero.ncbase.network.NetworkRetrofitKt;
import com.jaltero.newcore.R;
import com.jaltero.util.LogUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestAPI {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static RestAPI mInstance;
    /**
     * Overwritten by every getInstance call, so error strings come from the context passed most
     * recently.
     */
    protected static Context mContext;
    public static RestAPI getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new RestAPI();
        }
        return mInstance;
    }

    /**
     * Rows per page for paged calls; page n is sent as start n * 30 and length 30, so page 2 asks
     * for rows 60 to 89.
     */
    public static final int PAGE_SIZE = 30;

    /**
     * These local codes lie outside the HTTP status range, so listeners can tell them apart from
     * server codes.
     */
    public static final int LOCAL_INTERNAL_ERROR = 99999;

    public static final int SOCKET_TIMEOUT_ERROR = 88888;
    /**
     * Maps a transport failure to a local code: a SocketTimeoutException gives
     * SOCKET_TIMEOUT_ERROR with the socket_timeout text, anything else gives LOCAL_INTERNAL_ERROR;
     * the throwable is logged either way.
     */
    protected void localInternalException(Throwable e, OnApiResponse onApiResponse) {
        LogUtil.error("API", "Request Internal Error:" + e.toString());
        if (onApiResponse != null) {
            if (e instanceof SocketTimeoutException) {
                onApiResponse.failed(SOCKET_TIMEOUT_ERROR, mContext
                        .getString(R.string.socket_timeout));
            } else {
                onApiResponse.failed(LOCAL_INTERNAL_ERROR, mContext
                        .getString(R.string.local_internal_error));
            }
        }
    }
    /**
     * Returns true only for HTTP 200 with a body whose code is 200; every other case calls failed
     * once on a non-null listener and returns false. For a non-200 reply the HTTP code and status
     * message are used unless the error body is JSON with errorCode and errorMsg. An errorMsg of
     * "null" or empty falls back to errorAuthMsg, so 401 with
     * {"errorCode":1001,"errorMsg":"null","errorAuthMsg":"x"} gives failed(1001, "x").
     */
    protected boolean checkBaseResponse(Response resp, DataBaseResp data, OnApiResponse api){
        if (resp.code() != 200) {
            if (api != null) {
                int errorCode = resp.code();
                String errorMsg = resp.message();
                if (resp.errorBody() != null) {
                    try {
                        String error = resp.errorBody().string();
                        LogUtil.debug("RestAPI",
                                "Error Content: " + error);
                        if (error != null) {
                            if (!error.isEmpty()) {
                                try {
                                    JSONObject errorJson = new JSONObject(error);
                                    // errorCode is assigned before errorMsg is read, so a body
                                    // with errorCode but no errorMsg yields the JSON code with the
                                    // HTTP status message.
                                    errorCode = errorJson.getInt("errorCode");
                                    errorMsg = errorJson.getString("errorMsg");
                                    if ("null".equals(errorMsg)
                                            || TextUtils.isEmpty(errorMsg)) {
                                        errorMsg = errorJson.getString("errorAuthMsg");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                api.failed(errorCode, errorMsg);
            }
            return false;
        }
        if (data == null) {
            if (api != null) {
                // A 200 reply with no body is reported as code 400 with a fixed message.
                api.failed(400, "请求返回空数据");
            }
            return false;
        }
        // This is the envelope's own code, not the HTTP status, which is already known to be 200
        // here.
        if (data.getCode() == 200) {
            return true;
        } else {
            if (api != null) {
                api.failed(data.getCode(), data.getMessage());
            }
        }
        return false;
    }
    /**
     * Same HTTP and error-body handling as checkBaseResponse, but the envelope passes only when
     * getRet() is Boolean.TRUE. A null ret counts as failure, and a missing errorCode is reported
     * as 500.
     */
    protected boolean checkResponse(Response resp, DataResp data, OnApiResponse api) {
        if (resp.code() != 200) {
            if (api != null) {
                int errorCode = resp.code();
                String errorMsg = resp.message();
                if (resp.errorBody() != null) {
                    try {
                        String error = resp.errorBody().string();
                        LogUtil.debug("RestAPI",
                                "Error Content: " + error);
                        if (error != null) {
                            if (!error.isEmpty()) {
                                try {
                                    JSONObject errorJson = new JSONObject(error);
                                    errorCode = errorJson.getInt("errorCode");
                                    errorMsg = errorJson.getString("errorMsg");
                                    if ("null".equals(errorMsg)
                                            || TextUtils.isEmpty(errorMsg)) {
                                        errorMsg = errorJson.getString("errorAuthMsg");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                api.failed(errorCode, errorMsg);
            }
            return false;
        }
        if (data == null) {
            if (api != null) {
                api.failed(400, "请求返回空数据");
            }
            return false;
        }
        if (Boolean.TRUE.equals(data.getRet())) {
            return true;
        } else {
            if (api != null) {
                api.failed(data.getErrorCode() != null ? data.getErrorCode() : 500, data.getErrorMsg());
            }
        }
        return false;
    }

    /**
     * Builds a new service proxy from networkRetrofit() on every request.
     */
    private IRestAPI getRestApi() {
        return NetworkRetrofitKt.networkRetrofit().create(IRestAPI.class);
    }

    public void getWorkOrderInfo(final OnApiResponse<DataEntityResp<ProductionStatisticWorkOrder>> onApiResponse) {
        getRestApi().getWorkOrder()
                .enqueue(new Callback<DataBaseResp<DataEntityResp<ProductionStatisticWorkOrder>>>() {
                    @Override
                    public void onResponse(Call<DataBaseResp<DataEntityResp<ProductionStatisticWorkOrder>>> call, Response<DataBaseResp<DataEntityResp<ProductionStatisticWorkOrder>>> response) {
                        DataBaseResp<DataEntityResp<ProductionStatisticWorkOrder>> data = response.body();
                        // On failure the check has already called the listener, so nothing more
                        // happens here.
                        if (checkBaseResponse(response, data, onApiResponse)) {
                            if (onApiResponse != null) {
                                onApiResponse.success(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataBaseResp<DataEntityResp<ProductionStatisticWorkOrder>>> call, Throwable t) {
                        localInternalException(t, onApiResponse);
                    }
                });
    }

    public void getWorkIn(final OnApiResponse<DataEntityResp<ProductionStatisticIn>> onApiResponse) {
        getRestApi().getInProduction()
                .enqueue(new Callback<DataBaseResp<DataEntityResp<ProductionStatisticIn>>>() {
                    @Override
                    public void onResponse(Call<DataBaseResp<DataEntityResp<ProductionStatisticIn>>> call, Response<DataBaseResp<DataEntityResp<ProductionStatisticIn>>> response) {
                        DataBaseResp<DataEntityResp<ProductionStatisticIn>> data = response.body();
                        if (checkBaseResponse(response, data, onApiResponse)) {
                            if (onApiResponse != null) {
                                onApiResponse.success(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataBaseResp<DataEntityResp<ProductionStatisticIn>>> call, Throwable t) {
                        localInternalException(t, onApiResponse);
                    }
                });
    }

    /**
     * Same flow as the generic enqueue helper, written out for this response type.
     */
    public void getIndexPage(final OnApiResponse<IndexPageData> onApiResponse) {
        getRestApi().indexPage().enqueue(new Callback<DataResp<IndexPageData>>() {
            @Override
            public void onResponse(Call<DataResp<IndexPageData>> call, Response<DataResp<IndexPageData>> response) {
                DataResp<IndexPageData> data = response.body();
                if (checkResponse(response, data, onApiResponse)) {
                    if (onApiResponse != null) {
                        onApiResponse.success(data.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResp<IndexPageData>> call, Throwable t) {
                localInternalException(t, onApiResponse);
            }
        });
    }

    public void checkBatch(String batch, final OnApiResponse<Boolean> onApiResponse) {
        getRestApi().checkBatch(batch).enqueue(new Callback<DataResp<Boolean>>() {
            @Override
            public void onResponse(Call<DataResp<Boolean>> call, Response<DataResp<Boolean>> response) {
                DataResp<Boolean> data = response.body();
                if (checkResponse(response, data, onApiResponse)) {
                    if (onApiResponse != null) {
                        onApiResponse.success(data.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResp<Boolean>> call, Throwable t) {
                localInternalException(t, onApiResponse);
            }
        });
    }

    /** Sends the call and hands its data (or its error) to onApiResponse. */
    private <T> void enqueue(Call<DataResp<T>> call, final OnApiResponse<T> onApiResponse) {
        call.enqueue(new Callback<DataResp<T>>() {
            @Override
            public void onResponse(Call<DataResp<T>> call, Response<DataResp<T>> response) {
                DataResp<T> data = response.body();
                if (checkResponse(response, data, onApiResponse)) {
                    if (onApiResponse != null) {
                        onApiResponse.success(data.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResp<T>> call, Throwable t) {
                localInternalException(t, onApiResponse);
            }
        });
    }

    /**
     * The raw listener type means success receives the envelope's data as an untyped Object.
     */
    public void orderDelete(Long orderId, OnApiResponse onApiResponse) {
        enqueue(getRestApi().orderDelete(orderId), onApiResponse);
    }

    public void modifyOrderComment(Long orderId, String comment, OnApiResponse onApiResponse) {
        enqueue(getRestApi().modifyOrderComment(orderId, comment), onApiResponse);
    }

    public void updatePurchaseComment(Long orderId, String comment, OnApiResponse onApiResponse) {
        enqueue(getRestApi().updatePurchaseComment(orderId, comment), onApiResponse);
    }

    public void deleteInventory(Long orderId, Long batchId, OnApiResponse onApiResponse) {
        enqueue(getRestApi().deleteInventory(orderId, batchId), onApiResponse);
    }

    public void abandonInventory(Long orderId, Long batchId, String reason, String type, int noAudited, OnApiResponse onApiResponse) {
        enqueue(getRestApi().abandonInventory(orderId, batchId, reason, type, noAudited), onApiResponse);
    }

    public void auditOutInventory(Long batchId, int isMerger, OnApiResponse onApiResponse) {
        enqueue(getRestApi().auditOutInventory(batchId, isMerger), onApiResponse);
    }

    /**
     * Page numbers start at 0: page 0 sends start 0, page 1 sends start 30.
     */
    public void getEnterprises(int type, int page, String search, OnApiResponse<List<CustomerItem>> onApiResponse) {
        enqueue(getRestApi().getEnterprises(type, page * PAGE_SIZE, PAGE_SIZE, search), onApiResponse);
    }

    public void getFreeEnterprises(int type, int page, String search, OnApiResponse<List<CustomerItem>> onApiResponse) {
        enqueue(getRestApi().getFreeEnterprises(type, page * PAGE_SIZE, PAGE_SIZE, search), onApiResponse);
    }

    public void updateDelivery(Long orderId, Long batchId, String deliveryTime, String logisticsNumber, String deliveryCompany,
                               String comment, int sendSms, OnApiResponse onApiResponse) {
        enqueue(getRestApi().updateDelivery(orderId, batchId, deliveryTime, logisticsNumber, deliveryCompany, comment, sendSms), onApiResponse);
    }

    public void outInventoryV1(Long orderId, String outInventory, int isInventoryConfirm, String deliveryNumber, String logisticsNumber,
                               String deliveryCompany, String deliveryTime, String comment, int sendSms, OnApiResponse onApiResponse) {
        enqueue(getRestApi().outInventoryV1(orderId, outInventory, isInventoryConfirm, deliveryNumber, logisticsNumber,
                deliveryCompany, deliveryTime, comment, sendSms), onApiResponse);
    }

    public void getLogisticsNumber(OnApiResponse<String> onApiResponse) {
        enqueue(getRestApi().getLogisticsNumber(), onApiResponse);
    }

    public void getWarehouseList(int authority, OnApiResponse<List<Warehouse>> onApiResponse) {
        enqueue(getRestApi().getWarehouseList(authority), onApiResponse);
    }

    public void getWarehouseLocation(Long warehouseId, String itemId, OnApiResponse<List<WarehouseLocation>> onApiResponse) {
        enqueue(getRestApi().getWarehouseLocation(warehouseId, itemId), onApiResponse);
    }

    public void getExpressList(OnApiResponse<Map<String, String>> onApiResponse) {
        enqueue(getRestApi().getExpressList(), onApiResponse);
    }

    /**
     * Not paged: the whole result comes back in one call.
     */
    public void getStockBatchItems(String search, int type, String rootItemId, OnApiResponse<List<StockBatchItem>> onApiResponse) {
        enqueue(getRestApi().getStockBatchItems(search, type, rootItemId), onApiResponse);
    }

    /**
     * Paged like getEnterprises, with start = page * PAGE_SIZE.
     */
    public void getOrderLog(Long orderId, int type, int page, OnApiResponse<List<LogModel>> onApiResponse) {
        enqueue(getRestApi().getOrderLog(orderId, type, page * PAGE_SIZE, PAGE_SIZE), onApiResponse);
    }
}
