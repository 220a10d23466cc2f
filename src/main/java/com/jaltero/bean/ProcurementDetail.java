/*
 * Carries the data of one procurement order detail: prices, status codes, customer and staff
 * names, product lines, bills, attachments and an approval history. The outer class is a plain
 * bean with getters and setters and is not Parcelable; only the two nested approval types
 * implement Parcelable. AuditNodeInfo wraps a list of AuditNode records and parcels it through
 * AuditNode's CREATOR, so the two nested classes must stay in step. Setters store the given
 * references directly, so lists and nested objects are shared with the caller.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class ProcurementDetail {

    /**
     * One entry in the approval history: an id, a time string and an operator name. writeToParcel
     * and the Parcel constructor must handle these three fields in the same order.
     */
    public static class AuditNode implements Parcelable {
        /**
         * Boxed Long so an absent id can be null; writeValue and readValue carry that null across
         * the parcel.
         */
        private Long nodeId;
        private String time;
        private String operator;

        public Long getNodeId() {
            return nodeId;
        }

        public void setNodeId(Long nodeId) {
            this.nodeId = nodeId;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        /**
         * Empty constructor leaves all three fields null, for callers that fill the node through
         * setters.
         */
        public AuditNode() {
        }

        @Override
        public int describeContents() {
            // Zero because a node holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order nodeId, time, operator is the format the Parcel constructor reads
            // back; changing one side alone misaligns every following field.
            dest.writeValue(this.nodeId);
            dest.writeString(this.time);
            dest.writeString(this.operator);
        }

        protected AuditNode(Parcel in) {
            // Mirrors writeToParcel field for field; the loader only matters for resolving the
            // tagged Long value.
            this.nodeId = (Long) in.readValue(Long.class.getClassLoader());
            this.time = in.readString();
            this.operator = in.readString();
        }

        /**
         * Used by createTypedArrayList in AuditNodeInfo and by the platform to rebuild single
         * nodes; newArray returns an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<AuditNode> CREATOR = new Parcelable.Creator<AuditNode>() {
            @Override
            public AuditNode createFromParcel(Parcel source) {
                return new AuditNode(source);
            }

            @Override
            public AuditNode[] newArray(int size) {
                return new AuditNode[size];
            }
        };
    }

    /**
     * Wraps the list of approval records so the whole history can be parcelled as one object.
     */
    public static class AuditNodeInfo implements Parcelable {
        private List<AuditNode> records;

        public List<AuditNode> getRecords() {
            return records;
        }

        public void setRecords(List<AuditNode> records) {
            this.records = records;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the count and each node's fields without class names, relying
            // on AuditNode.CREATOR on the reading side.
            dest.writeTypedList(this.records);
        }

        public AuditNodeInfo() {
        }

        /**
         * Rebuilds the list through AuditNode.CREATOR, the counterpart of writeTypedList in
         * writeToParcel.
         */
        protected AuditNodeInfo(Parcel in) {
            this.records = in.createTypedArrayList(AuditNode.CREATOR);
        }

        /**
         * Platform hook: createFromParcel defers to the protected constructor and newArray
         * allocates an array of nulls.
         */
        public static final Parcelable.Creator<AuditNodeInfo> CREATOR = new Parcelable.Creator<AuditNodeInfo>() {
            @Override
            public AuditNodeInfo createFromParcel(Parcel source) {
                return new AuditNodeInfo(source);
            }

            @Override
            public AuditNodeInfo[] newArray(int size) {
                return new AuditNodeInfo[size];
            }
        };
    }

    private AuditNodeInfo auditNodeInfo;  //审批流
    private String createTime;
    /**
     * Paid and special prices exist both as plain amounts and as base-currency amounts; this class
     * stores each one on its own and does no conversion between them or against currency.
     */
    private BigDecimal paidPrice;
    private BigDecimal baseCurrencyPaidPrice;
    private BigDecimal baseCurrencySpecialPrice;
    /**
     * Currency is an int code, and this class defines no mapping for it.
     */
    private int currency;
    private BigDecimal specialPrice;
    private Long customerId;
    private String orderNumber;
    /**
     * Status fields are raw int codes; this class defines no constants for them and does no
     * validation.
     */
    private int orderStatus;
    private int receiveStatus;
    /**
     * delivery_status and deliveryStatus are two separate fields with separate accessors; setting
     * one leaves the other unchanged.
     */
    private int delivery_status;
    private int customerLevelId;
    private String customerLevel;
    private String customerName;
    private String directorName;
    private String salesStaffName;
    private int inventoryStatus;
    private int deliveryStatus;
    private int productionStatus;
    private List<ProcurementDetailProduct> products;
    /**
     * Int flag kept next to specialPrice; nothing in this class ties its value to whether
     * specialPrice is set.
     */
    private int hasSpecialPrice;
    private List<ExtraPrice> extraPrice;
    private OrderCustomerAddressInfo customerAddressInfo;
    private List<OrderComment> comment;

    private Long outSourceOrderId;
    private String outSourceNumber;
    private int promentOrderType;
    /**
     * The field keeps the is prefix while its accessors follow the JavaBeans boolean pattern,
     * isAllBatchAudit and setAllBatchAudit, so the property name seen through the accessors is
     * allBatchAudit.
     */
    private boolean isAllBatchAudit;    //是否全部批量审批
    /**
     * Int flag kept next to deadLine, which is a raw string that this class never parses.
     */
    private int hasMoreDeadLine;
    private Long orderId;
    private String deadLine;
    private OrderInvoice invoice;
    private List<OrderBill> bills;
    private List<AttachInfo> attachFiles;
    private ItemNameId payCondition;
    private int rejectStatus;

    public int getRejectStatus() {
        return rejectStatus;
    }

    public void setRejectStatus(int rejectStatus) {
        this.rejectStatus = rejectStatus;
    }

    public Long getOutSourceOrderId() {
        return outSourceOrderId;
    }

    public void setOutSourceOrderId(Long outSourceOrderId) {
        this.outSourceOrderId = outSourceOrderId;
    }

    public String getOutSourceNumber() {
        return outSourceNumber;
    }

    public void setOutSourceNumber(String outSourceNumber) {
        this.outSourceNumber = outSourceNumber;
    }

    public int getPromentOrderType() {
        return promentOrderType;
    }

    public void setPromentOrderType(int promentOrderType) {
        this.promentOrderType = promentOrderType;
    }

    public boolean isAllBatchAudit() {
        return isAllBatchAudit;
    }

    /**
     * Assigns the field without this because the parameter name differs from the field name, so
     * nothing is shadowed.
     */
    public void setAllBatchAudit(boolean allBatchAudit) {
        isAllBatchAudit = allBatchAudit;
    }

    public ItemNameId getPayCondition() {
        return payCondition;
    }

    public void setPayCondition(ItemNameId payCondition) {
        this.payCondition = payCondition;
    }

    public BigDecimal getBaseCurrencyPaidPrice() {
        return baseCurrencyPaidPrice;
    }

    public void setBaseCurrencyPaidPrice(BigDecimal baseCurrencyPaidPrice) {
        this.baseCurrencyPaidPrice = baseCurrencyPaidPrice;
    }

    public BigDecimal getBaseCurrencySpecialPrice() {
        return baseCurrencySpecialPrice;
    }

    public void setBaseCurrencySpecialPrice(BigDecimal baseCurrencySpecialPrice) {
        this.baseCurrencySpecialPrice = baseCurrencySpecialPrice;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public AuditNodeInfo getAuditNodeInfo() {
        return auditNodeInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAuditNodeInfo(AuditNodeInfo auditNodeInfo) {
        this.auditNodeInfo = auditNodeInfo;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getSalesStaffName() {
        return salesStaffName;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public void setSalesStaffName(String salesStaffName) {
        this.salesStaffName = salesStaffName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public int getCustomerLevelId() {
        return customerLevelId;
    }

    public void setCustomerLevelId(int customerLevelId) {
        this.customerLevelId = customerLevelId;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getInventoryStatus() {
        return inventoryStatus;
    }

    public void setInventoryStatus(int inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getProductionStatus() {
        return productionStatus;
    }

    public void setProductionStatus(int productionStatus) {
        this.productionStatus = productionStatus;
    }

    public List<ProcurementDetailProduct> getProducts() {
        return products;
    }

    public void setProducts(List<ProcurementDetailProduct> products) {
        this.products = products;
    }

    public int getHasSpecialPrice() {
        return hasSpecialPrice;
    }

    public void setHasSpecialPrice(int hasSpecialPrice) {
        this.hasSpecialPrice = hasSpecialPrice;
    }

    public BigDecimal getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(BigDecimal specialPrice) {
        this.specialPrice = specialPrice;
    }

    public List<ExtraPrice> getExtraPrice() {
        return extraPrice;
    }

    public void setExtraPrice(List<ExtraPrice> extraPrice) {
        this.extraPrice = extraPrice;
    }

    public BigDecimal getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(BigDecimal paidPrice) {
        this.paidPrice = paidPrice;
    }

    public List<OrderComment> getComment() {
        return comment;
    }

    public void setComment(List<OrderComment> comment) {
        this.comment = comment;
    }

    public OrderCustomerAddressInfo getCustomerAddressInfo() {
        return customerAddressInfo;
    }

    public void setCustomerAddressInfo(OrderCustomerAddressInfo customerAddressInfo) {
        this.customerAddressInfo = customerAddressInfo;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }

    public OrderInvoice getInvoice() {
        return invoice;
    }

    public void setInvoice(OrderInvoice invoice) {
        this.invoice = invoice;
    }

    public List<OrderBill> getBills() {
        return bills;
    }

    public void setBills(List<OrderBill> bills) {
        this.bills = bills;
    }

    public List<AttachInfo> getAttachFiles() {
        return attachFiles;
    }

    public void setAttachFiles(List<AttachInfo> attachFiles) {
        this.attachFiles = attachFiles;
    }

    public int getHasMoreDeadLine() {
        return hasMoreDeadLine;
    }

    public void setHasMoreDeadLine(int hasMoreDeadLine) {
        this.hasMoreDeadLine = hasMoreDeadLine;
    }

    public String getDirectorName() {
        return directorName;
    }

    public void setDirectorName(String directorName) {
        this.directorName = directorName;
    }
}
