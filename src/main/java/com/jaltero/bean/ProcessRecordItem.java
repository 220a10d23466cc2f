/*
 * Holds one processing record: an Item, its creation time, the processed quantity and yield as
 * exact decimals, a QC status code and two record ids. It is a plain bean with no logic.
 */
package com.jaltero.bean;

import java.math.BigDecimal;

public class ProcessRecordItem {

    private Item item;
    /**
     * Creation time kept as an unparsed string; nothing here checks its format.
     */
    private String createTime;
    private BigDecimal processingNumber;
    private BigDecimal yield;  //良率
    /**
     * A primitive int, so an unset status reads as 0 and cannot be told apart from a real status
     * of 0.
     */
    private int qcStatus; //检品状态
    /**
     * Boxed Long, so an absent id stays null instead of defaulting to 0. Callers must null-check
     * before unboxing.
     */
    private Long processingId;
    private Long productionId;


    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getProcessingNumber() {
        return processingNumber;
    }

    public void setProcessingNumber(BigDecimal processingNumber) {
        this.processingNumber = processingNumber;
    }

    public BigDecimal getYield() {
        return yield;
    }

    public void setYield(BigDecimal yield) {
        this.yield = yield;
    }

    public int getQcStatus() {
        return qcStatus;
    }

    public void setQcStatus(int qcStatus) {
        this.qcStatus = qcStatus;
    }

    public Long getProcessingId() {
        return processingId;
    }

    public void setProcessingId(Long processingId) {
        this.processingId = processingId;
    }

    public Long getProductionId() {
        return productionId;
    }

    public void setProductionId(Long productionId) {
        this.productionId = productionId;
    }
}
