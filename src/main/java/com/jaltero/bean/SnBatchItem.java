/*
 * Holds one sn paired with a batch number and a stock batch id as plain get/set properties;
 * stockBatchId is boxed, so it may be null.
 */
package com.jaltero.bean;

public class SnBatchItem {

    private String sn;
    private String batchNumber;
    private Long stockBatchId;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public Long getStockBatchId() {
        return stockBatchId;
    }

    public void setStockBatchId(Long stockBatchId) {
        this.stockBatchId = stockBatchId;
    }
}
