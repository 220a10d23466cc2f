/*
 * Carries one scanned outbound line as a plain mutable bean: a record id, an item id, a quantity,
 * a warehouse id, the scanned QR code strings and the stock batch ids. Each accessor only reads or
 * writes its one field.
 */
package com.jaltero.bean;

import java.util.List;

public class OrderOutScanedItem {
	private Long recordId;

	public Long getRecordId() {
		return recordId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public List<Long> getStockBatchIds() {
		return stockBatchIds;
	}

	public void setStockBatchIds(List<Long> stockBatchIds) {
		this.stockBatchIds = stockBatchIds;
	}

	private String item_id;
	/**
	 * Quantity is a nullable Double, so an unset value reads as null rather than 0.
	 */
	private Double quantity;
	private Long warehouse_id;
	private List<String> qrcodes;

	private List<Long> stockBatchIds;

	public List<String> getQrcodes() {
		return qrcodes;
	}

	public void setQrcodes(List<String> qrcodes) {
		this.qrcodes = qrcodes;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public Long getWarehouse_id() {
		return warehouse_id;
	}

	public void setWarehouse_id(Long warehouse_id) {
		this.warehouse_id = warehouse_id;
	}
}
