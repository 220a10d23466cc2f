/*
 * Groups one order, a String-keyed map of products and three lists of nested records into one
 * holder with plain getters and setters and no logic. Five nested static classes describe the
 * elements: ToInventory rows, DeliveryRecord and AbandonRecord entries that each carry
 * RecordInventory lines, and ReturnNumber pairs listed under a DeliveryRecord. Getters return the
 * held collections themselves and setters store the reference they are given, so changing a
 * returned list or map changes this object. Nothing here validates, derives or cross-checks any
 * value; every field starts null, or 0 for ints.
 */
package com.jaltero.bean;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

public class DeliveryRecordV1 {
    private RecordOrder order;
    /**
     * Declared as LinkedHashMap rather than Map, so iteration follows insertion order: products
     * put under keys "b" then "a" are visited b, then a. A HashMap here would lose that order.
     */
    private LinkedHashMap<String, RecordProduct> products;
    /**
     * This list and the other two may be null as well as empty, so check for both before
     * iterating.
     */
    private List<ToInventory> toInventory;
    private List<DeliveryRecord> deliveryRecords;
    /**
     * Kept apart from deliveryRecords. Both hold RecordInventory lines, but AbandonRecord lacks
     * the invoice, process, return-number and deadline fields.
     */
    private List<AbandonRecord> abandonRecords;

    public RecordOrder getOrder() {
        return order;
    }

    public void setOrder(RecordOrder order) {
        this.order = order;
    }

    /**
     * Returns the live map, not a copy, so putting or removing entries through it changes this
     * record's products.
     */
    public LinkedHashMap<String, RecordProduct> getProducts() {
        return products;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show up here.
     */
    public void setProducts(LinkedHashMap<String, RecordProduct> products) {
        this.products = products;
    }

    public List<ToInventory> getToInventory() {
        return toInventory;
    }

    public void setToInventory(List<ToInventory> toInventory) {
        this.toInventory = toInventory;
    }

    public List<DeliveryRecord> getDeliveryRecords() {
        return deliveryRecords;
    }

    public void setDeliveryRecords(List<DeliveryRecord> deliveryRecords) {
        this.deliveryRecords = deliveryRecords;
    }

    public List<AbandonRecord> getAbandonRecords() {
        return abandonRecords;
    }

    public void setAbandonRecords(List<AbandonRecord> abandonRecords) {
        this.abandonRecords = abandonRecords;
    }


    /**
     * Plain holder for one toInventory entry. Every field is boxed or a String, so each may be
     * null and must be checked before unboxing or arithmetic.
     */
    public static class ToInventory {
        private String rootItemId;
        /**
         * Stored as a String with no parsing or format check, so its format is whatever the setter
         * was given.
         */
        private String deadLine;
        /**
         * Boxed Long: unboxing a null into a long throws NullPointerException.
         */
        private Long orderProductId;
        private String itemId;
        /**
         * inventory, quantity and outQuantity are independent; nothing here keeps them consistent
         * with one another.
         */
        private BigDecimal inventory;

        private BigDecimal quantity;

        /**
         * Compare BigDecimal amounts with compareTo, not equals. equals also compares scale, so
         * 1.0 and 1.00 are not equal, while compareTo returns 0 for them.
         */
        private BigDecimal outQuantity;

        public String getRootItemId() {
            return rootItemId;
        }

        public void setRootItemId(String rootItemId) {
            this.rootItemId = rootItemId;
        }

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

        public BigDecimal getInventory() {
            return inventory;
        }

        public void setInventory(BigDecimal inventory) {
            this.inventory = inventory;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public void setQuantity(BigDecimal quantity) {
            this.quantity = quantity;
        }

        public BigDecimal getOutQuantity() {
            return outQuantity;
        }

        public void setOutQuantity(BigDecimal outQuantity) {
            this.outQuantity = outQuantity;
        }
    }

    /**
     * One deliveryRecords entry; its inventories and returnNumbers lists hold the line items and
     * ReturnNumber pairs for that entry.
     */
    public static class DeliveryRecord {
        private Long inventoryBatchId;
        /**
         * finished, invoiceStatus and processStatus are ints that default to 0 when never set, so
         * 0 cannot be told apart from absent. Their other values are not interpreted anywhere
         * here.
         */
        private int finished;
        private String logisticsNumber;
        /**
         * The time fields are kept as Strings exactly as set, so comparing them compares text, not
         * instants.
         */
        private String outTime;
        private String deliveryTime;
        private String deliveryOrderId;
        private String deliveryCompany;
        private String deliveryCompanyId;
        private String comment;
        /**
         * outBatchMoney and baseCurrencyOutBatchMoney are stored side by side; nothing here
         * converts one into the other or checks that they agree.
         */
        private BigDecimal outBatchMoney;
        private BigDecimal baseCurrencyOutBatchMoney;
        private int invoiceStatus;
        /**
         * A list of RecordInventory lines; null until set, and getInventories returns the same
         * list object.
         */
        private List<RecordInventory> inventories;
        private int processStatus;
        /**
         * Each ReturnNumber pairs a String number with a Long id.
         */
        private List<ReturnNumber> returnNumbers;
        private String orderDeadLine;//交货时间
        private String deleteReason;//作废原因

        public BigDecimal getBaseCurrencyOutBatchMoney() {
            return baseCurrencyOutBatchMoney;
        }

        public void setBaseCurrencyOutBatchMoney(BigDecimal baseCurrencyOutBatchMoney) {
            this.baseCurrencyOutBatchMoney = baseCurrencyOutBatchMoney;
        }

        public int getProcessStatus() {
            return processStatus;
        }

        public void setProcessStatus(int processStatus) {
            this.processStatus = processStatus;
        }

        public BigDecimal getOutBatchMoney() {
            return outBatchMoney;
        }

        public void setOutBatchMoney(BigDecimal outBatchMoney) {
            this.outBatchMoney = outBatchMoney;
        }

        public int getInvoiceStatus() {
            return invoiceStatus;
        }

        public void setInvoiceStatus(int invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public String getOrderDeadLine() {
            return orderDeadLine;
        }

        public void setOrderDeadLine(String orderDeadLine) {
            this.orderDeadLine = orderDeadLine;
        }

        public String getDeleteReason() {
            return deleteReason;
        }

        public void setDeleteReason(String deleteReason) {
            this.deleteReason = deleteReason;
        }

        public List<ReturnNumber> getReturnNumbers() {
            return returnNumbers;
        }

        public void setReturnNumbers(List<ReturnNumber> returnNumbers) {
            this.returnNumbers = returnNumbers;
        }

        public Long getInventoryBatchId() {
            return inventoryBatchId;
        }

        public void setInventoryBatchId(Long inventoryBatchId) {
            this.inventoryBatchId = inventoryBatchId;
        }

        public int getFinished() {
            return finished;
        }

        public void setFinished(int finished) {
            this.finished = finished;
        }

        public String getLogisticsNumber() {
            return logisticsNumber;
        }

        public void setLogisticsNumber(String logisticsNumber) {
            this.logisticsNumber = logisticsNumber;
        }

        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getDeliveryOrderId() {
            return deliveryOrderId;
        }

        public void setDeliveryOrderId(String deliveryOrderId) {
            this.deliveryOrderId = deliveryOrderId;
        }

        public String getDeliveryCompany() {
            return deliveryCompany;
        }

        public void setDeliveryCompany(String deliveryCompany) {
            this.deliveryCompany = deliveryCompany;
        }

        public String getDeliveryCompanyId() {
            return deliveryCompanyId;
        }

        public void setDeliveryCompanyId(String deliveryCompanyId) {
            this.deliveryCompanyId = deliveryCompanyId;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public List<RecordInventory> getInventories() {
            return inventories;
        }

        public void setInventories(List<RecordInventory> inventories) {
            this.inventories = inventories;
        }
    }

    /**
     * A plain pair of a String number and a boxed Long id, either of which may be null.
     */
    public static class ReturnNumber {
        private String returnNumber;
        private Long id;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getReturnNumber() {
            return returnNumber;
        }

        public void setReturnNumber(String returnNumber) {
            this.returnNumber = returnNumber;
        }
    }

    /**
     * Has the same fields as DeliveryRecord minus invoiceStatus, processStatus, returnNumbers and
     * orderDeadLine. Neither class extends the other, so a change to a shared field must be made
     * in both.
     */
    public static class AbandonRecord {
        private Long inventoryBatchId;
        /**
         * Defaults to 0 if never set, like DeliveryRecord.finished.
         */
        private int finished;
        private String logisticsNumber;
        private String outTime;
        private String deliveryTime;
        private String deliveryOrderId;
        private String deliveryCompany;
        private String deliveryCompanyId;
        private String comment;
        private BigDecimal outBatchMoney;
        private BigDecimal baseCurrencyOutBatchMoney;
        private List<RecordInventory> inventories;
        /**
         * A plain String with no length or content check.
         */
        private String deleteReason;

        public BigDecimal getBaseCurrencyOutBatchMoney() {
            return baseCurrencyOutBatchMoney;
        }

        public void setBaseCurrencyOutBatchMoney(BigDecimal baseCurrencyOutBatchMoney) {
            this.baseCurrencyOutBatchMoney = baseCurrencyOutBatchMoney;
        }

        public BigDecimal getOutBatchMoney() {
            return outBatchMoney;
        }

        public void setOutBatchMoney(BigDecimal outBatchMoney) {
            this.outBatchMoney = outBatchMoney;
        }

        public Long getInventoryBatchId() {
            return inventoryBatchId;
        }

        public void setInventoryBatchId(Long inventoryBatchId) {
            this.inventoryBatchId = inventoryBatchId;
        }

        public int getFinished() {
            return finished;
        }

        public void setFinished(int finished) {
            this.finished = finished;
        }

        public String getLogisticsNumber() {
            return logisticsNumber;
        }

        public void setLogisticsNumber(String logisticsNumber) {
            this.logisticsNumber = logisticsNumber;
        }

        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getDeliveryOrderId() {
            return deliveryOrderId;
        }

        public void setDeliveryOrderId(String deliveryOrderId) {
            this.deliveryOrderId = deliveryOrderId;
        }

        public String getDeliveryCompany() {
            return deliveryCompany;
        }

        public void setDeliveryCompany(String deliveryCompany) {
            this.deliveryCompany = deliveryCompany;
        }

        public String getDeliveryCompanyId() {
            return deliveryCompanyId;
        }

        public void setDeliveryCompanyId(String deliveryCompanyId) {
            this.deliveryCompanyId = deliveryCompanyId;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public List<RecordInventory> getInventories() {
            return inventories;
        }

        public void setInventories(List<RecordInventory> inventories) {
            this.inventories = inventories;
        }

        public String getDeleteReason() {
            return deleteReason;
        }

        public void setDeleteReason(String deleteReason) {
            this.deleteReason = deleteReason;
        }
    }

    /**
     * One line inside a DeliveryRecord or an AbandonRecord. Every field is boxed or a String, so
     * any of them may be null.
     */
    public static class RecordInventory {
        private Long inventoryId;
        private String itemId;
        /**
         * quantity, returnQuantity and outQuantity are stored independently; nothing here
         * subtracts one from another.
         */
        private BigDecimal quantity;
        private BigDecimal returnQuantity;
        private BigDecimal outQuantity;
        private String comments;
        /**
         * price, taxRate, totalTaxPrice and baseCurrencyTotalTaxPrice are not derived from each
         * other here. Each total is taken as set, not computed from price, rate and quantity.
         */
        private BigDecimal price;
        private BigDecimal totalTaxPrice;
        private BigDecimal taxRate;
        private BigDecimal baseCurrencyTotalTaxPrice;

        public BigDecimal getBaseCurrencyTotalTaxPrice() {
            return baseCurrencyTotalTaxPrice;
        }

        public void setBaseCurrencyTotalTaxPrice(BigDecimal baseCurrencyTotalTaxPrice) {
            this.baseCurrencyTotalTaxPrice = baseCurrencyTotalTaxPrice;
        }

        public BigDecimal getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(BigDecimal taxRate) {
            this.taxRate = taxRate;
        }

        public BigDecimal getTotalTaxPrice() {
            return totalTaxPrice;
        }

        public void setTotalTaxPrice(BigDecimal totalTaxPrice) {
            this.totalTaxPrice = totalTaxPrice;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public BigDecimal getReturnQuantity() {
            return returnQuantity;
        }

        public void setReturnQuantity(BigDecimal returnQuantity) {
            this.returnQuantity = returnQuantity;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        /**
         * A boxed Long where null means unset; unboxing that null throws.
         */
        public Long getInventoryId() {
            return inventoryId;
        }

        public void setInventoryId(Long inventoryId) {
            this.inventoryId = inventoryId;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public void setQuantity(BigDecimal quantity) {
            this.quantity = quantity;
        }

        public BigDecimal getOutQuantity() {
            return outQuantity;
        }

        public void setOutQuantity(BigDecimal outQuantity) {
            this.outQuantity = outQuantity;
        }
    }
}
