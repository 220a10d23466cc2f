/*
 * Holds one stock task's data as plain mutable fields with matching getters and setters and no
 * other logic. Nothing is validated or derived: each setter stores its argument as given, null
 * included, and each getter returns the stored reference, so lists handed out are shared with this
 * object rather than copied. Several fields look alike yet are independent, such as orderId and
 * order_id, records and assemble, productions and products, and comments and assembleComments.
 * Setting one of them leaves the other unchanged, so code that reads one must know which one was
 * filled.
 */
package com.jaltero.bean;

import java.math.BigDecimal;
import java.util.List;

public class StockTask {
    private String assembleComments;
    private String staff_name;
    /**
     * A primitive int, so an unset task_execution reads as 0 and can never be null, unlike
     * need_confirm.
     */
    private int task_execution;
    private String supplier_name;

    public String getQcStaffName() {
        return qcStaffName;
    }

    public void setQcStaffName(String qcStaffName) {
        this.qcStaffName = qcStaffName;
    }

    private String qcStaffName;

    /**
     * Returns the live list itself, so adding or removing entries through it changes this task. It
     * is null until a setter has run.
     */
    public List<String> getProcedureQCItems() {
        return procedureQCItems;
    }

    public void setProcedureQCItems(List<String> procedureQCItems) {
        this.procedureQCItems = procedureQCItems;
    }

    private List<String> procedureQCItems;

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getAssembleComments() {
        return assembleComments;
    }

    public void setAssembleComments(String assembleComments) {
        this.assembleComments = assembleComments;
    }

    /**
     * Typed as CommName, not StockBatchItem, so batch details held here do not carry the parceled
     * fields of that class.
     */
    private CommName stockBatch;

    public CommName getStockBatch() {
        return stockBatch;
    }

    public void setStockBatch(CommName stockBatch) {
        this.stockBatch = stockBatch;
    }

    /**
     * Separate from order_id, which has its own getter and setter; the two can hold different
     * values.
     */
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    private Long orderId;

    /**
     * A second List<Assemble> alongside assemble. Each has its own setter and is never copied into
     * the other.
     */
    public List<Assemble> getRecords() {
        return records;
    }

    public void setRecords(List<Assemble> records) {
        this.records = records;
    }

    private List<Assemble> records;

    public Long getExecutionId() {
        return executionId;
    }

    public void setExecutionId(Long executionId) {
        this.executionId = executionId;
    }

    private Long executionId;

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    /**
     * A BigDecimal, so numeric comparisons should use compareTo. Under equals, 1.0 and 1.00 differ
     * because their scales differ.
     */
    private BigDecimal quantity;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    private String create_time;


    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Long getProcessingtask_id() {
        return processingtask_id;
    }

    public void setProcessingtask_id(Long processingtask_id) {
        this.processingtask_id = processingtask_id;
    }

    private Item item;
    private Long processingtask_id;

    public String getTask_type() {
        return task_type;
    }

    public Long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Long order_id) {
        this.order_id = order_id;
    }

    private Long order_id;

    public Long getBatch_id() {
        return batch_id;
    }

    /**
     * Returns a boxed Integer that is null when unset. Assigning it straight to an int unboxes it
     * and throws NullPointerException in that case.
     */
    public Integer getNeed_confirm() {
        return need_confirm;
    }

    public void setNeed_confirm(Integer need_confirm) {
        this.need_confirm = need_confirm;
    }

    public void setBatch_id(Long batch_id) {
        this.batch_id = batch_id;
    }
    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    private Long batch_id;
    private Integer need_confirm;
    private String task_type;




    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    private String customer_name;

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    private String comments;

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public Long getBill_id() {
        return bill_id;
    }

    public void setBill_id(Long bill_id) {
        this.bill_id = bill_id;
    }

    private Long bill_id;


    public String getProcedure_name() {
        return procedure_name;
    }

    public void setProcedure_name(String procedure_name) {
        this.procedure_name = procedure_name;
    }

    private String procedure_name;

    /**
     * Returns 0 when the value was never set, which callers cannot tell apart from an explicit 0.
     */
    public int getTask_execution() {
        return task_execution;
    }

    public void setTask_execution(int task_execution) {
        this.task_execution = task_execution;
    }

    private String title;

    public BigDecimal getQualifiedNumber() {
        return qualifiedNumber;
    }

    public void setQualifiedNumber(BigDecimal qualifiedNumber) {
        this.qualifiedNumber = qualifiedNumber;
    }

    public BigDecimal getUnqualifiedNumber() {
        return unqualifiedNumber;
    }

    public void setUnqualifiedNumber(BigDecimal unqualifiedNumber) {
        this.unqualifiedNumber = unqualifiedNumber;
    }

    /**
     * Both counts are BigDecimal here, whereas StockBatchItem keeps its qualified count as a
     * double. Moving values between the two classes needs an explicit conversion.
     */
    private BigDecimal qualifiedNumber;
    private BigDecimal unqualifiedNumber;

    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public StockAddress getAddress() {
        return address;
    }

    public void setAddress(StockAddress address) {
        this.address = address;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStoringStatus() {
        return storingStatus;
    }

    public void setStoringStatus(String storingStatus) {
        this.storingStatus = storingStatus;
    }

    /**
     * Returns the stored list without copying, so the same caveats as getRecords apply. Null comes
     * back until setAssemble is called.
     */
    public List<Assemble> getAssemble() {
        return assemble;
    }

    public void setAssemble(List<Assemble> assemble) {
        this.assemble = assemble;
    }

    public List<Production> getProductions() {
        return productions;
    }

    public void setProductions(List<Production> productions) {
        this.productions = productions;
    }

    /**
     * A second List<Production> separate from productions. Filling one leaves the other null or as
     * it was.
     */
    public List<Production> getProducts() {
        return products;
    }

    public void setProducts(List<Production> products) {
        this.products = products;
    }

    private StockAddress address;
    private String dueDate;
    private String state;
    private String storingStatus;
    private List<Assemble> assemble;
    private List<Production> productions;
    private List<Production> products;
}
