package com.jaltero.api;

import com.jaltero.bean.DataBaseResp;
import com.jaltero.bean.DataEntityResp;
import com.jaltero.bean.IndexPageData;
import com.jaltero.bean.ProductionStatisticIn;
import com.jaltero.bean.ProductionStatisticWorkOrder;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IRestAPI {

    @POST(ApiConstants.check_batch)
    Call<DataResp<Boolean>> checkBatch(@Query(value = "batchNumber") String batchNumber);

    @GET(ApiConstants.index_page)
    Call<DataResp<IndexPageData>> indexPage();

    @POST(ApiConstants.production_work_order)
    Call<DataBaseResp<DataEntityResp<ProductionStatisticWorkOrder>>> getWorkOrder();

    @POST(ApiConstants.production_in)
    Call<DataBaseResp<DataEntityResp<ProductionStatisticIn>>> getInProduction();

}
