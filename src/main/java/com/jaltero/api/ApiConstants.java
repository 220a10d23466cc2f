package com.jaltero.api;

public class ApiConstants {

    public static final String check_batch = "/api/inventory/stock_batch/existence";
    public static final String index_page = "/api/statistic/indexPage";
    public static final String production_work_order
            = "/api/manufacture/statistic/home/index/inProductionWorkOrder";
    public static final String production_in
            = "/api/manufacture/statistic/home/index/productionIn";
    public static final String LENGTH = "length";

    public static final String START = "start";
}
