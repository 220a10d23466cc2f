/*
 * Models the receiving state of one order as nested plain holders: the order, its products in a
 * string-keyed map, and three lists for lines still to receive, receipts made and receipts
 * abandoned. Receipts and abandoned receipts share one shape, and each carries RecordInventory
 * rows with per-item quantities and a batch id. No method here computes or checks anything. Every
 * accessor stores or returns the same reference it was given, so a caller that edits a returned
 * list or map edits this object as well.
 */
package com.jaltero.bean;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

public class ReceiveRecordV1 {

    private RecordOrder order;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating products yields entries in the
     * order they were first put, and replacing a value under an existing key keeps its old
     * position. Nothing here ties a key to the product's own itemId.
     */
    private LinkedHashMap<String, RecordProduct> products;
    /**
     * All three lists are null until set, and no accessor creates an empty list, so callers must
     * check for null before iterating.
     */
    private List<AbandonRecord> abandonRecords;
    private List<ToReceive> toReceive;
    private List<ReceiveRecord> receiveRecords;

    public RecordOrder getOrder() {
        return order;
    }

    public void setOrder(RecordOrder order) {
        this.order = order;
    }

    public LinkedHashMap<String, RecordProduct> getProducts() {
        return products;
    }

    public void setProducts(LinkedHashMap<String, RecordProduct> products) {
        this.products = products;
    }

    public List<AbandonRecord> getAbandonRecords() {
        return abandonRecords;
    }

    public void setAbandonRecords(List<AbandonRecord> abandonRecords) {
        this.abandonRecords = abandonRecords;
    }

    public List<ToReceive> getToReceive() {
        return toReceive;
    }

    public void setToReceive(List<ToReceive> toReceive) {
        this.toReceive = toReceive;
    }

    public List<ReceiveRecord> getReceiveRecords() {
        return receiveRecords;
    }

    public void setReceiveRecords(List<ReceiveRecord> receiveRecords) {
        this.receiveRecords = receiveRecords;
    }

    /**
     * Same shape as ReceiveRecord, except that it holds deleteReason where that class holds
     * comment, and it has no inventoryBatchNumber.
     */
    public static class AbandonRecord{
        /**
         * The field is capitalised while its accessors use receiveNumber. A tool that binds by
         * field name sees ReceiveNumber, and one that binds through the getter sees receiveNumber,
         * so renaming the field changes only the former.
         */
        private String ReceiveNumber;
        private String deleteReason;
        /**
         * A primitive int, so an unset value reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        private int finished;
        /**
         * Boxed, so it stays null when no batch is set; unboxing it into a long without a check
         * throws NullPointerException.
         */
        private Long inventoryBatchId;
        private List<RecordInventory> inventories;
        private String type;
        /**
         * Kept as a String that nothing here parses or checks, so any ordering or comparison of
         * times is left to the caller.
         */
        private String receiveTime;

        public String getReceiveNumber() {
            return ReceiveNumber;
        }

        public void setReceiveNumber(String receiveNumber) {
            ReceiveNumber = receiveNumber;
        }

        public int getFinished() {
            return finished;
        }

        public void setFinished(int finished) {
            this.finished = finished;
        }

        public Long getInventoryBatchId() {
            return inventoryBatchId;
        }

        public void setInventoryBatchId(Long inventoryBatchId) {
            this.inventoryBatchId = inventoryBatchId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public String getDeleteReason() {
            return deleteReason;
        }

        public void setDeleteReason(String deleteReason) {
            this.deleteReason = deleteReason;
        }

        public List<RecordInventory> getInventories() {
            return inventories;
        }

        public void setInventories(List<RecordInventory> inventories) {
            this.inventories = inventories;
        }
    }



    /**
     * Carries the ids of one order product and item with a quantity, a received quantity and a
     * deadline; nothing here derives the remaining amount from quantity and receiveQuantity.
     */
    public static class ToReceive{
        private String deadLine;
        private Long orderProductId;
        private String itemId;
        /**
         * Typed as BigDecimal here but as Long in RecordInventory. Matching the two needs a
         * conversion such as longValueExact(), which throws if the value has a fraction or does
         * not fit in a long.
         */
        private BigDecimal inventoryId;
        private BigDecimal quantity;
        private BigDecimal receiveQuantity;

        public String getDeadLine() {
            return deadLine;
        }

        public void setDeadLine(String deadLine) {
            this.deadLine = deadLine;
        }

        public Long getOrderProductId() {
            return orderProductId;
        }

        public void setOrderProductId(Long orderProductId) {
            this.orderProductId = orderProductId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public BigDecimal getInventoryId() {
            return inventoryId;
        }

        public void setInventoryId(BigDecimal inventoryId) {
            this.inventoryId = inventoryId;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public void setQuantity(BigDecimal quantity) {
            this.quantity = quantity;
        }

        public BigDecimal getReceiveQuantity() {
            return receiveQuantity;
        }

        public void setReceiveQuantity(BigDecimal receiveQuantity) {
            this.receiveQuantity = receiveQuantity;
        }
    }

    public static class ReceiveRecord{
        private String ReceiveNumber;
        private String comment;
        private int finished;
        private Long inventoryBatchId;
        /**
         * Present only on ReceiveRecord; it sits alongside inventoryBatchId, and nothing here
         * keeps the two consistent.
         */
        private String inventoryBatchNumber;
        private String type;
        private List<RecordInventory> inventories;
        private String receiveTime;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getReceiveNumber() {
            return ReceiveNumber;
        }

        /**
         * Assigns without this. because the parameter name differs from the field only in the case
         * of its first letter.
         */
        public void setReceiveNumber(String receiveNumber) {
            ReceiveNumber = receiveNumber;
        }

        public int getFinished() {
            return finished;
        }

        public void setFinished(int finished) {
            this.finished = finished;
        }

        public Long getInventoryBatchId() {
            return inventoryBatchId;
        }

        public void setInventoryBatchId(Long inventoryBatchId) {
            this.inventoryBatchId = inventoryBatchId;
        }

        public String getInventoryBatchNumber() {
            return inventoryBatchNumber;
        }

        public void setInventoryBatchNumber(String inventoryBatchNumber) {
            this.inventoryBatchNumber = inventoryBatchNumber;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public List<RecordInventory> getInventories() {
            return inventories;
        }

        public void setInventories(List<RecordInventory> inventories) {
            this.inventories = inventories;
        }
    }

    //    收货单单品数量信息

    public static class RecordInventory {
        private String itemId;
        private Long inventoryId;
        /**
         * Each quantity is an independent nullable BigDecimal, and nothing enforces a relation
         * such as qualified plus unqualified equalling checked. Callers that sum them must handle
         * null and should compare with compareTo, since equals also compares scale, so 1.0 and
         * 1.00 are not equal.
         */
        private BigDecimal checkQuantity;
        private BigDecimal qualifiedQuantity;
        private BigDecimal quantity;
        private BigDecimal receiveQuantity;
        private BigDecimal returnQuantity;
        private BigDecimal unqualifiedQuantity;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public Long getInventoryId() {
            return inventoryId;
        }

        public void setInventoryId(Long inventoryId) {
            this.inventoryId = inventoryId;
        }

        public BigDecimal getCheckQuantity() {
            return checkQuantity;
        }

        public void setCheckQuantity(BigDecimal checkQuantity) {
            this.checkQuantity = checkQuantity;
        }

        public BigDecimal getQualifiedQuantity() {
            return qualifiedQuantity;
        }

        public void setQualifiedQuantity(BigDecimal qualifiedQuantity) {
            this.qualifiedQuantity = qualifiedQuantity;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public void setQuantity(BigDecimal quantity) {
            this.quantity = quantity;
        }

        public BigDecimal getReceiveQuantity() {
            return receiveQuantity;
        }

        public void setReceiveQuantity(BigDecimal receiveQuantity) {
            this.receiveQuantity = receiveQuantity;
        }

        public BigDecimal getReturnQuantity() {
            return returnQuantity;
        }

        public void setReturnQuantity(BigDecimal returnQuantity) {
            this.returnQuantity = returnQuantity;
        }

        public BigDecimal getUnqualifiedQuantity() {
            return unqualifiedQuantity;
        }

        public void setUnqualifiedQuantity(BigDecimal unqualifiedQuantity) {
            this.unqualifiedQuantity = unqualifiedQuantity;
        }
    }



}
