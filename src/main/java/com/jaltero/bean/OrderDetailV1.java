/*
 * Order detail bean that gathers an order's identity, customer, status flags, prices in order and
 * base currency, audit and process progress, bills, invoice, address, attachments, products and
 * comments into one object with plain accessors. Money amounts are BigDecimal, while status and
 * yes/no flags are ints or booleans whose codes are not interpreted here. The outer class is not
 * Parcelable, but its nested AuditNodeInfo and AuditNode are, so audit data can cross Android
 * component boundaries on its own. Setters store references as given, with no copying or
 * validation.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltero.modules.order.entities.OrderAuditNodeEntity;
import com.jaltero.modules.order.entities.OrderProcessBean;

import java.math.BigDecimal;
import java.util.List;

public class OrderDetailV1 {
    /**
     * A boxed Long, so an order with no id holds null, unlike the int status fields, which default
     * to 0.
     */
    private Long orderId;
    private String orderNumber;
    /**
     * A raw status code; this class attaches no meaning to its values and does no range check.
     */
    private int orderStatus;
    private String salesStaffName;
    private Long customerId;
    private String customerName;
    private int logisticsStockStatus;//库存情况
    private int productionStatus;//生产情况
    /**
     * A list of ExtraPrice entries; nothing here sums them into realPrice or any other amount.
     */
    private List<ExtraPrice> extraPrice;
    /**
     * hasSpecialPrice and specialPrice are independent fields, and no code here keeps them
     * consistent, so the amount may be null even when the flag is set.
     */
    private int hasSpecialPrice;//是否有特价
    private BigDecimal specialPrice;
    private int rejectStatus;//退回原因
    /**
     * The order-currency amount; it is not derived from products, extra prices or the special
     * price in this class.
     */
    private BigDecimal realPrice;
    private BigDecimal paidPrice;
    private BigDecimal outInventoryTotalMoney;//已出库订单金额数
    /**
     * Stored as given; this bean does no conversion. For example, a realPrice of 100 with a rate
     * of 7 does not produce 700 here, because baseCurrencyRealPrice holds whatever was set on it
     * separately.
     */
    private BigDecimal exchangeRate;
    private BigDecimal baseCurrencyOutInventoryTotalMoney;//已出库订单基础货币金额
    private BigDecimal baseCurrencyRealPrice;//订单基础货币金额
    private BigDecimal baseCurrencyPaidPrice;//订单基础货币实付款
    private OrderProcessBean orderProcess;//订单流程进度信息
    /**
     * A real boolean, unlike the int flags around it, so it defaults to false when never set.
     */
    private boolean hasReturn;
    private AuditNodeInfo auditNodeInfo;
    private String customerOrderNumber;
    private String createTime;
    private String customerRequestDeadLine;
    private String deadLine;//预计完成
    private List<OrderBill> bills;
    private OrderInvoice invoice;
    private OrderCustomerAddressInfo customerAddressInfo;
    /**
     * An ItemNameId reference, kept as given, with no lookup of the condition behind it.
     */
    private ItemNameId payCondition;//付款条件
    private List<AttachInfo> attachFiles;
    /**
     * The products list is returned and stored by reference, so edits through a getter's result
     * change this bean.
     */
    private List<OrderDetailProductV1> products;
    private List<OrderComment> comment;
    /**
     * The getter and setter drop the "is" prefix, so JavaBeans-style tools see a property named
     * allBatchAudit.
     */
    private boolean isAllBatchAudit;//是否全部批量审核
    /**
     * An int currency code; exchangeRate and the baseCurrency amounts relate this currency to the
     * base one only by the values that were set.
     */
    private int currency;//订单货币
    private int enableReceiptAudit;//是否允许单据批审
    /**
     * An int flag whose values this class neither checks nor maps onto deadLine.
     */
    private int hasMoreDeadLine;
    private int hasOneApproved;//订单是否审核过

    public int getRejectStatus() {
        return rejectStatus;
    }

    public void setRejectStatus(int rejectStatus) {
        this.rejectStatus = rejectStatus;
    }

    public String getCustomerOrderNumber() {
        return customerOrderNumber;
    }

    public void setCustomerOrderNumber(String customerOrderNumber) {
        this.customerOrderNumber = customerOrderNumber;
    }

    public ItemNameId getPayCondition() {
        return payCondition;
    }

    public void setPayCondition(ItemNameId payCondition) {
        this.payCondition = payCondition;
    }

    public int getHasMoreDeadLine() {
        return hasMoreDeadLine;
    }

    public void setHasMoreDeadLine(int hasMoreDeadLine) {
        this.hasMoreDeadLine = hasMoreDeadLine;
    }

    public BigDecimal getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(BigDecimal realPrice) {
        this.realPrice = realPrice;
    }

    public BigDecimal getOutInventoryTotalMoney() {
        return outInventoryTotalMoney;
    }

    public void setOutInventoryTotalMoney(BigDecimal outInventoryTotalMoney) {
        this.outInventoryTotalMoney = outInventoryTotalMoney;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public BigDecimal getBaseCurrencyOutInventoryTotalMoney() {
        return baseCurrencyOutInventoryTotalMoney;
    }

    public void setBaseCurrencyOutInventoryTotalMoney(BigDecimal baseCurrencyOutInventoryTotalMoney) {
        this.baseCurrencyOutInventoryTotalMoney = baseCurrencyOutInventoryTotalMoney;
    }

    public BigDecimal getBaseCurrencyRealPrice() {
        return baseCurrencyRealPrice;
    }

    public void setBaseCurrencyRealPrice(BigDecimal baseCurrencyRealPrice) {
        this.baseCurrencyRealPrice = baseCurrencyRealPrice;
    }

    public BigDecimal getBaseCurrencyPaidPrice() {
        return baseCurrencyPaidPrice;
    }

    public void setBaseCurrencyPaidPrice(BigDecimal baseCurrencyPaidPrice) {
        this.baseCurrencyPaidPrice = baseCurrencyPaidPrice;
    }

    /**
     * Named isHasReturn so the JavaBeans convention for booleans yields a property called
     * hasReturn.
     */
    public boolean isHasReturn() {
        return hasReturn;
    }

    public void setHasReturn(boolean hasReturn) {
        this.hasReturn = hasReturn;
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

    public void setSalesStaffName(String salesStaffName) {
        this.salesStaffName = salesStaffName;
    }

    public OrderProcessBean getOrderProcess() {
        return orderProcess;
    }

    public void setOrderProcess(OrderProcessBean orderProcess) {
        this.orderProcess = orderProcess;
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

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getLogisticsStockStatus() {
        return logisticsStockStatus;
    }

    public void setLogisticsStockStatus(int logisticsStockStatus) {
        this.logisticsStockStatus = logisticsStockStatus;
    }

    public int getProductionStatus() {
        return productionStatus;
    }

    public void setProductionStatus(int productionStatus) {
        this.productionStatus = productionStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * May be null when no audit info was set; the records inside come from
     * AuditNodeInfo.getRecords.
     */
    public AuditNodeInfo getAuditNodeInfo() {
        return auditNodeInfo;
    }

    public void setAuditNodeInfo(AuditNodeInfo auditNodeInfo) {
        this.auditNodeInfo = auditNodeInfo;
    }

    public List<OrderDetailProductV1> getProducts() {
        return products;
    }

    public void setProducts(List<OrderDetailProductV1> products) {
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

    /**
     * Each OrderComment is Parcelable on its own, though this list lives in a non-Parcelable
     * holder.
     */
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

    /**
     * Returns the stored list itself; it is null until setBills is called.
     */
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

    public String getCustomerRequestDeadLine() {
        return customerRequestDeadLine;
    }

    public void setCustomerRequestDeadLine(String customerRequestDeadLine) {
        this.customerRequestDeadLine = customerRequestDeadLine;
    }

    public boolean isAllBatchAudit() {
        return isAllBatchAudit;
    }

    /**
     * The parameter name differs from the field, so the bare name on the left refers to the field
     * without needing this.
     */
    public void setAllBatchAudit(boolean allBatchAudit) {
        isAllBatchAudit = allBatchAudit;
    }

    public int getEnableReceiptAudit() {
        return enableReceiptAudit;
    }

    public void setEnableReceiptAudit(int enableReceiptAudit) {
        this.enableReceiptAudit = enableReceiptAudit;
    }

    public int getHasOneApproved() {
        return hasOneApproved;
    }

    public void setHasOneApproved(int hasOneApproved) {
        this.hasOneApproved = hasOneApproved;
    }

    /**
     * Wraps the list of OrderAuditNodeEntity records so it can be written to and read from a
     * Parcel as one unit.
     */
    public static class AuditNodeInfo implements Parcelable {
        private List<OrderAuditNodeEntity> records;

        /**
         * The only constructor is protected and needs a Parcel, so outside this package and its
         * subclasses an instance comes from CREATOR.createFromParcel.
         */
        protected AuditNodeInfo(Parcel in) {
            // createTypedArrayList reads a count and then each element through
            // OrderAuditNodeEntity.CREATOR, and a list written as null reads back as null.
            records = in.createTypedArrayList(OrderAuditNodeEntity.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the size and each element without its class name, which is why
            // the reader must supply OrderAuditNodeEntity.CREATOR itself.
            dest.writeTypedList(records);
        }

        /**
         * The platform looks up this field by name; newArray lets typed arrays of AuditNodeInfo be
         * built from a Parcel.
         */
        public static final Creator<AuditNodeInfo> CREATOR = new Creator<AuditNodeInfo>() {
            @Override
            public AuditNodeInfo createFromParcel(Parcel in) {
                return new AuditNodeInfo(in);
            }

            @Override
            public AuditNodeInfo[] newArray(int size) {
                return new AuditNodeInfo[size];
            }
        };

        public List<OrderAuditNodeEntity> getRecords() {
            return records;
        }

        /**
         * Keeps the given list reference; the next writeToParcel writes whatever that list holds
         * at that moment.
         */
        public void setRecords(List<OrderAuditNodeEntity> records) {
            this.records = records;
        }
    }

    /**
     * A Parcelable pair of a time string and an operator name, separate from AuditNodeInfo, whose
     * records use OrderAuditNodeEntity; nothing in this class links the two.
     */
    public static class AuditNode implements Parcelable {
        private String time;
        private String operator;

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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The time goes first and the operator second, and the Parcel constructor reads them
            // back in that same order.
            dest.writeString(this.time);
            dest.writeString(this.operator);
        }

        /**
         * Leaves both time and operator null until the setters run.
         */
        public AuditNode() {
        }

        protected AuditNode(Parcel in) {
            this.time = in.readString();
            this.operator = in.readString();
        }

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

        @Override
        public int describeContents() {
            // Zero means the written contents hold no file descriptors.
            return 0;
        }
    }
}
