/*
 * Bundles one OrderProcessInfo with the list of OrderProcessItem entries as a plain bean; the
 * getters return the stored objects themselves, and both start as null.
 */
package com.jaltero.bean;

import java.util.List;

public class OrderProcessStat {
    private OrderProcessInfo order_info;
    private List<OrderProcessItem> order_production;

    public OrderProcessInfo getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderProcessInfo order_info) {
        this.order_info = order_info;
    }

    public List<OrderProcessItem> getOrder_production() {
        return order_production;
    }

    public void setOrder_production(List<OrderProcessItem> order_production) {
        this.order_production = order_production;
    }

}
