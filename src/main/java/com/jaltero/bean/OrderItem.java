/*
 * Holds the summary of one order as a plain mutable bean: identifiers, customer data, times and
 * prices kept as strings, integer status codes and enable flags, BigDecimal quantities, the list
 * of OrderProductV1 lines and an attached OrderProcessBean. Every method only reads or writes its
 * own field, so the class has no logic, no checks and no copies, and whoever fills it and whoever
 * reads it share the same list and nested objects. Primitive int and boolean fields start at 0 and
 * false, while the object-typed fields start as null.
 */
package com.jaltero.bean;

import com.jaltero.modules.order.entities.OrderProcessBean;

import java.math.BigDecimal;
import java.util.List;

public class OrderItem {
    private Long orderId;
    private String orderNumber;
    private String createTime;
    private String customerName;
    private String customerOrderNumber;
    private String deadLine;
    /**
     * Price and paid price are strings rather than numbers, so any arithmetic on them needs
     * parsing first, and the stored text comes back exactly as it was set.
     */
    private String price;
    private String paidPrice;
    private int logisticsStockStatus;

    /**
     * The status codes are raw ints with no range check; a status that was never set reads as 0,
     * which a caller cannot tell apart from an explicit 0.
     */
    private int orderStatus;
    private int productionStatus;
    private int payStatus;
    /**
     * Quantities are BigDecimal, which keeps decimal values exact, but unlike the int fields they
     * stay null until set, so a caller must check before comparing them or taking quantity minus
     * outQuantity.
     */
    private BigDecimal quantity;
    private BigDecimal outQuantity;

    /**
     * The list is stored and returned by reference, so changes made through the list from
     * getOrderProducts show up in this order too.
     */
    private List<OrderProductV1> orderProducts;

    private OrderProcessBean orderProcess;

    /**
     * Each enable flag is an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int enablePrint;
    private int enableAddMrp;
    private int enableOutInventory;
    private int enableInvoice;
    private int enableReceiptAudit;

    private int returnStatus;
    private int createClient;
    private int currency;
    private int rejectStatus;

    /**
     * The field is named isAllBatchAudit but its accessors are isAllBatchAudit and
     * setAllBatchAudit, so accessor-based bean mapping sees a property called allBatchAudit while
     * field-based mapping sees isAllBatchAudit.
     */
    private boolean isAllBatchAudit;

    public int getRejectStatus() {
        return rejectStatus;
    }

    public void setRejectStatus(int rejectStatus) {
        this.rejectStatus = rejectStatus;
    }

    public boolean isAllBatchAudit() {
        return isAllBatchAudit;
    }

    public void setAllBatchAudit(boolean allBatchAudit) {
        isAllBatchAudit = allBatchAudit;
    }

    public String getCustomerOrderNumber() {
        return customerOrderNumber;
    }

    public void setCustomerOrderNumber(String customerOrderNumber) {
        this.customerOrderNumber = customerOrderNumber;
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

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public int getCreateClient() {
        return createClient;
    }

    public void setCreateClient(int createClient) {
        this.createClient = createClient;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public OrderProcessBean getOrderProcess() {
        return orderProcess;
    }

    public void setOrderProcess(OrderProcessBean orderProcess) {
        this.orderProcess = orderProcess;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(String paidPrice) {
        this.paidPrice = paidPrice;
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

    public int getProductionStatus() {
        return productionStatus;
    }

    public void setProductionStatus(int productionStatus) {
        this.productionStatus = productionStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public List<OrderProductV1> getOrderProducts() {
        return orderProducts;
    }

    public void setOrderProducts(List<OrderProductV1> orderProducts) {
        this.orderProducts = orderProducts;
    }

    public int getEnablePrint() {
        return enablePrint;
    }

    public void setEnablePrint(int enablePrint) {
        this.enablePrint = enablePrint;
    }

    public int getEnableAddMrp() {
        return enableAddMrp;
    }

    public void setEnableAddMrp(int enableAddMrp) {
        this.enableAddMrp = enableAddMrp;
    }

    public int getEnableOutInventory() {
        return enableOutInventory;
    }

    public void setEnableOutInventory(int enableOutInventory) {
        this.enableOutInventory = enableOutInventory;
    }

    public int getEnableInvoice() {
        return enableInvoice;
    }

    public void setEnableInvoice(int enableInvoice) {
        this.enableInvoice = enableInvoice;
    }

    public int getEnableReceiptAudit() {
        return enableReceiptAudit;
    }

    public void setEnableReceiptAudit(int enableReceiptAudit) {
        this.enableReceiptAudit = enableReceiptAudit;
    }
}
