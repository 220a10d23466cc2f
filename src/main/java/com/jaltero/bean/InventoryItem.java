/*
 * Plain holder for one stock entry: item id, warehouse, unit, qualified and unqualified counts,
 * bin, batch, and lists of batch and location ids. It has no Parcel code or logic, and values pass
 * through the accessors unchanged.
 */
package com.jaltero.bean;

import java.util.List;

public class InventoryItem {
    private String item_id;
    private Long warehouse_id;
    /**
     * Counts here are double while the Parcelable beans use BigDecimal, so values copied across
     * may pick up binary rounding; for example, 0.1 is not exact as a double.
     */
    private double qualified_number;
    private double unqualified_number;
    private Long unit_id;
    private Long warehouseBinId;

    public Long getWarehouseBinId() {
        return warehouseBinId;
    }

    public void setWarehouseBinId(Long warehouseBinId) {
        this.warehouseBinId = warehouseBinId;
    }

    public Long getStockBatchId() {
        return stockBatchId;
    }

    public void setStockBatchId(Long stockBatchId) {
        this.stockBatchId = stockBatchId;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    /**
     * Fields declared below the accessors that use them still work, since Java resolves fields
     * across the whole class body.
     */
    private Long stockBatchId;
    private String batchNumber;
    /**
     * Kept alongside the single stockBatchId; nothing in this class keeps the two in agreement.
     */
    private List<Long> stockBatchIds;
    private List<Long> locationIds;

    public List<Long> getStockBatchIds() {
        return stockBatchIds;
    }

    public void setStockBatchIds(List<Long> stockBatchIds) {
        this.stockBatchIds = stockBatchIds;
    }

    public List<Long> getLocationIds() {
        return locationIds;
    }

    public void setLocationIds(List<Long> locationIds) {
        this.locationIds = locationIds;
    }

    public Long getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(Long unit_id) {
        this.unit_id = unit_id;
    }

    public double getQualified_number() {
        return qualified_number;
    }

    public void setQualified_number(double qualified_number) {
        this.qualified_number = qualified_number;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public Long getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(Long warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public double getUnqualified_number() {
        return unqualified_number;
    }

    public void setUnqualified_number(double unqualified_number) {
        this.unqualified_number = unqualified_number;
    }
}
