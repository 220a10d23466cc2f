/*
 * Order bean with id, number, customer name, sales, deadline, delivery address and creation time,
 * plus processing steps and a QC plan typed with nested classes of ProductQrcodeInfo. Fields are
 * filled only through the two constructors or the setters, and the dates stay plain strings with
 * no parsing.
 */
package com.jaltero.bean;

import java.util.List;

public class Order {
    /**
     * A primitive int, so an unset id reads as 0 rather than null, unlike the Long ids in
     * ChartOrder and OrderComment.
     */
    private int id;
    private String number;
    private String customer_name;
    private Sales sales;
    private String dead_line;
    private StockAddress delivery_address;
    private String create_time;
    /**
     * The setter stores the list reference as given, so later changes to the caller's list show up
     * here too.
     */
    private List<ProductQrcodeInfo.ProcessingItem> processing;
    private List<ProductQrcodeInfo.QcItem> qcPlan;

    public List<ProductQrcodeInfo.ProcessingItem> getProcessing() {
        return processing;
    }

    public void setProcessing(List<ProductQrcodeInfo.ProcessingItem> processing) {
        this.processing = processing;
    }

    public List<ProductQrcodeInfo.QcItem> getQcPlan() {
        return qcPlan;
    }

    public void setQcPlan(List<ProductQrcodeInfo.QcItem> qcPlan) {
        this.qcPlan = qcPlan;
    }

    /**
     * Sets only id and number; every other field keeps its default, which is null for the
     * references.
     */
    public Order(int id, String number) {
        this.id = id;
        this.number = number;
    }

    /**
     * Leaves id at 0 and all references null, so callers must fill the fields through the setters.
     */
    public Order() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public Sales getSales() {
        return sales;
    }

    public void setSales(Sales sales) {
        this.sales = sales;
    }

    public String getDead_line() {
        return dead_line;
    }

    public void setDead_line(String dead_line) {
        this.dead_line = dead_line;
    }

    public StockAddress getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(StockAddress delivery_address) {
        this.delivery_address = delivery_address;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
