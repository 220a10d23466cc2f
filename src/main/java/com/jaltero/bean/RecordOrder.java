package com.jaltero.bean;

import java.util.List;

/**
 * The order of a delivery record.
 */
public class RecordOrder {
    /**
     * Customer contact details are held flat on the order rather than in a separate object.
     */
    private String customerName;
    private String customerAddress;
    private String customerContacts;
    private String customerPhone;
    /**
     * currency and the status fields are primitive int codes: an absent value reads as 0, not
     * null, so 0 cannot be told apart from missing.
     */
    private int currency;
    private int enableOutInventory;
    private int logisticsStockStatus;
    private int orderStatus;
    /**
     * Null until set; the list keeps the order it was given in.
     */
    private List<String> outInventoryProcess;

    public RecordOrder() {
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerContacts() {
        return customerContacts;
    }

    public void setCustomerContacts(String customerContacts) {
        this.customerContacts = customerContacts;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public int getEnableOutInventory() {
        return enableOutInventory;
    }

    public void setEnableOutInventory(int enableOutInventory) {
        this.enableOutInventory = enableOutInventory;
    }

    public int getLogisticsStockStatus() {
        return logisticsStockStatus;
    }

    public void setLogisticsStockStatus(int logisticsStockStatus) {
        this.logisticsStockStatus = logisticsStockStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public List<String> getOutInventoryProcess() {
        return outInventoryProcess;
    }

    public void setOutInventoryProcess(List<String> outInventoryProcess) {
        this.outInventoryProcess = outInventoryProcess;
    }
}
