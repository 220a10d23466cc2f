/*
 * Holds one production record's quantities, times, names and lists as a mutable bean, and moves it
 * between Android components as a Parcelable. Callers fill it through the no-argument constructor
 * and setters. writeToParcel flattens the fields in one fixed sequence, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. Most numeric fields
 * are nullable BigDecimal values sent through Java serialization, while ids use writeValue so that
 * null survives the trip. The showSureBtn flag travels as a single byte after all the others, and
 * the list previous is not written at all.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Apart from showSureBtn, every field starts as null or zero until a setter or the Parcel
 * constructor fills it. No getter copies or checks its value, so a returned list is the stored
 * instance itself.
 */
public class Production implements Parcelable {
    
    /**
     * Boxed Long, so an absent id stays null; writeValue and readValue keep that null across a
     * parcel.
     */
    private Long id;
    private BigDecimal quantity;
    private String comments;
    private Item item;
    /**
     * quanlified_number, unquanlified_number, qualifiedNumber, unqualifiedNumber,
     * qualified_quantity and unqualified_quantity are six separate fields with their own getters
     * and setters. None is derived from another, so setting one leaves the rest unchanged.
     */
    private BigDecimal quanlified_number;
    private BigDecimal unquanlified_number;
    private BigDecimal receivedQuantity;
    private BigDecimal qualifiedNumber;
    private BigDecimal unqualifiedNumber;
    private BigDecimal qualified_quantity;
    private BigDecimal unqualified_quantity;
    private String create_time;

    /**
     * commit through processing are independent BigDecimal counts; nothing in this class sums or
     * compares them.
     */
    private BigDecimal commit;
    private BigDecimal qualified;
    private BigDecimal repaired;
    private BigDecimal storing;
    private BigDecimal processing;
    /**
     * Plain int, so it reads 0 when never set and can't be null; it travels with writeInt and
     * readInt.
     */
    private int need_repair;
    private Long production_unit_id;
    private String production_unit_name;
    private BigDecimal production_quantity;

    /**
     * Sent with writeTypedList and rebuilt with StockBatchItem.CREATOR, so every element goes
     * through StockBatchItem's own parceling; a null list comes back as null.
     */
    private List<StockBatchItem> batchItems;
    private BigDecimal shouldProductNumber; //应生产数量
    private BigDecimal maxProduct; //当前工序最大可生产数量
    private BigDecimal repairShouldProductSum; //当前工序可执行的的最大返修生产数量
    /**
     * Times here and in create_time and lastProcessingTime are kept as raw strings; no parsing or
     * formatting happens in this class.
     */
    private String planStartTime; //计划开工时间
    private String planEndTime; //计划完工时间
    private String companyName; //所属公司
    private BigDecimal repairTask; //当前工序可返修数量
    private String taskDirectComments; //投料的工序参数
    /**
     * Written with writeStringList and read with createStringArrayList, so the receiver gets a new
     * list holding the same strings.
     */
    private List<String> taskDirectImages;//投料图片

    /**
     * Int flag that defaults to 0, parceled with writeInt like need_repair.
     */
    private int autoConsume; //是否冲销出库
    private String lastProcessingTime; //上次加工时间
    /**
     * The only field with no entry in writeToParcel or the Parcel constructor, so a Production
     * rebuilt from a parcel has previous set to null, whatever the sender held.
     */
    private List<PreProcedure> previous;

    /**
     * The counts from circleCompNum to previousProcessingRate are written as one contiguous block
     * and read back in the same order.
     */
    private BigDecimal circleCompNum; //默认循环领料套数
    private BigDecimal readyRequCompNum;     //已领料的领料套数
    private BigDecimal procedurePlanRequCompNum; //自动汇总的领料套数
    private BigDecimal procedureOrderRequCompNum; //最新的领料套数
    private BigDecimal applyInventoryTaskCompNumber;//最新可领料套数
    private BigDecimal previousQcRate;     //上一道工序的合格率


    private BigDecimal previousProcessingRate;  //上一标准工序的报工率


    private String staff_name; //最近编辑人
    private String previousComments;
    /**
     * Declared last among the data fields but written second, right after id; its place in the
     * parcel comes from writeToParcel, not from the declaration order.
     */
    private Long batch_id;//当前批次任务

    public Long getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(Long batch_id) {
        this.batch_id = batch_id;
    }

    /**
     * Always 0, so the parceled content is not flagged as holding file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isShowSureBtn() {
        return showSureBtn;
    }

    public void setShowSureBtn(boolean showSureBtn) {
        this.showSureBtn = showSureBtn;
    }

    /**
     * Starts false, so an object made with the no-argument constructor has the flag off; the
     * Parcel constructor overwrites it from the final byte.
     */
    private boolean showSureBtn = false;

    /**
     * Leaves every field at its default; the object is then built up through setters.
     */
    public Production() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. A Parcel carries no field
     * names, so inserting, removing or reordering a read without the matching write shifts every
     * later value, for example making readString consume the bytes written for a BigDecimal. It is
     * reached through CREATOR.
     */
    protected Production(Parcel in) {
        // Paired with writeValue and cast back to Long, so this slot must hold a Long or null,
        // otherwise the cast throws ClassCastException.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.batch_id = (Long) in.readValue(Long.class.getClassLoader());
        this.quantity = (BigDecimal) in.readSerializable();
        this.comments = in.readString();
        // readParcelable uses Item's class loader to find Item's own CREATOR; an item written as
        // null comes back as null.
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.quanlified_number = (BigDecimal) in.readSerializable();
        this.unquanlified_number = (BigDecimal) in.readSerializable();
        this.receivedQuantity = (BigDecimal) in.readSerializable();
        this.qualifiedNumber = (BigDecimal) in.readSerializable();
        this.unqualifiedNumber = (BigDecimal) in.readSerializable();
        this.qualified_quantity = (BigDecimal) in.readSerializable();
        this.unqualified_quantity = (BigDecimal) in.readSerializable();
        this.create_time = in.readString();
        this.commit = (BigDecimal) in.readSerializable();
        this.qualified = (BigDecimal) in.readSerializable();
        this.repaired = (BigDecimal) in.readSerializable();
        this.storing = (BigDecimal) in.readSerializable();
        this.processing = (BigDecimal) in.readSerializable();
        // Because need_repair is primitive, an unset value and an explicit 0 look the same after
        // the round trip.
        this.need_repair = in.readInt();
        this.production_unit_id = (Long) in.readValue(Long.class.getClassLoader());
        this.production_unit_name = in.readString();
        this.production_quantity = (BigDecimal) in.readSerializable();
        this.batchItems = in.createTypedArrayList(StockBatchItem.CREATOR);
        this.shouldProductNumber = (BigDecimal) in.readSerializable();
        this.maxProduct = (BigDecimal) in.readSerializable();
        this.repairShouldProductSum = (BigDecimal) in.readSerializable();
        this.planStartTime = in.readString();
        this.planEndTime = in.readString();
        this.companyName = in.readString();
        this.repairTask = (BigDecimal) in.readSerializable();
        this.taskDirectComments = in.readString();
        this.taskDirectImages = in.createStringArrayList();
        this.autoConsume = in.readInt();
        this.lastProcessingTime = in.readString();
        this.circleCompNum = (BigDecimal) in.readSerializable();
        this.readyRequCompNum = (BigDecimal) in.readSerializable();
        this.procedurePlanRequCompNum = (BigDecimal) in.readSerializable();
        this.procedureOrderRequCompNum = (BigDecimal) in.readSerializable();
        this.applyInventoryTaskCompNumber = (BigDecimal) in.readSerializable();
        this.previousQcRate = (BigDecimal) in.readSerializable();
        this.previousProcessingRate = (BigDecimal) in.readSerializable();
        this.staff_name = in.readString();
        this.previousComments = in.readString();
        // Decodes the byte written last: 1 becomes true and 0 becomes false, and any nonzero byte
        // would count as true.
        this.showSureBtn = in.readByte() != 0;
    }


    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public List<PreProcedure> getPrevious() {
        return previous;
    }

    public void setPrevious(List<PreProcedure> previous) {
        this.previous = previous;
    }

    public BigDecimal getApplyInventoryTaskCompNumber() {
        return applyInventoryTaskCompNumber;
    }

    public void setApplyInventoryTaskCompNumber(BigDecimal applyInventoryTaskCompNumber) {
        this.applyInventoryTaskCompNumber = applyInventoryTaskCompNumber;
    }

    public BigDecimal getPreviousProcessingRate() {
        return previousProcessingRate;
    }

    public void setPreviousProcessingRate(BigDecimal previousProcessingRate) {
        this.previousProcessingRate = previousProcessingRate;
    }

    public BigDecimal getPreviousQcRate() {
        return previousQcRate;
    }

    public void setPreviousQcRate(BigDecimal previousQcRate) {
        this.previousQcRate = previousQcRate;
    }

    public BigDecimal getProcedureOrderRequCompNum() {
        return procedureOrderRequCompNum;
    }

    public void setProcedureOrderRequCompNum(BigDecimal procedureOrderRequCompNum) {
        this.procedureOrderRequCompNum = procedureOrderRequCompNum;
    }

    public BigDecimal getProcedurePlanRequCompNum() {
        return procedurePlanRequCompNum;
    }

    public void setProcedurePlanRequCompNum(BigDecimal procedurePlanRequCompNum) {
        this.procedurePlanRequCompNum = procedurePlanRequCompNum;
    }

    public BigDecimal getReadyRequCompNum() {
        return readyRequCompNum;
    }

    public void setReadyRequCompNum(BigDecimal readyRequCompNum) {
        this.readyRequCompNum = readyRequCompNum;
    }

    public BigDecimal getCircleCompNum() {
        return circleCompNum;
    }

    public void setCircleCompNum(BigDecimal circleCompNum) {
        this.circleCompNum = circleCompNum;
    }

    public String getLastProcessingTime() {
        return lastProcessingTime;
    }

    public void setLastProcessingTime(String lastProcessingTime) {
        this.lastProcessingTime = lastProcessingTime;
    }

    public int getAutoConsume() {
        return autoConsume;
    }

    public void setAutoConsume(int autoConsume) {
        this.autoConsume = autoConsume;
    }

    public List<String> getTaskDirectImages() {
        return taskDirectImages;
    }

    public void setTaskDirectImages(List<String> taskDirectImages) {
        this.taskDirectImages = taskDirectImages;
    }

    public String getTaskDirectComments() {
        return taskDirectComments;
    }

    public void setTaskDirectComments(String taskDirectComments) {
        this.taskDirectComments = taskDirectComments;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public BigDecimal getRepairTask() {
        return repairTask;
    }

    public void setRepairTask(BigDecimal repairTask) {
        this.repairTask = repairTask;
    }



    public String getPreviousComments() {
        return previousComments;
    }

    public void setPreviousComments(String previousComments) {
        this.previousComments = previousComments;
    }

    public BigDecimal getShouldProductNumber() {
        return shouldProductNumber;
    }

    public void setShouldProductNumber(BigDecimal shouldProductNumber) {
        this.shouldProductNumber = shouldProductNumber;
    }

    public BigDecimal getMaxProduct() {
        return maxProduct;
    }

    public void setMaxProduct(BigDecimal maxProduct) {
        this.maxProduct = maxProduct;
    }

    public BigDecimal getRepairShouldProductSum() {
        return repairShouldProductSum;
    }

    public void setRepairShouldProductSum(BigDecimal repairShouldProductSum) {
        this.repairShouldProductSum = repairShouldProductSum;
    }

    public List<StockBatchItem> getBatchItems() {
        return batchItems;
    }

    public void setBatchItems(List<StockBatchItem> batchItems) {
        this.batchItems = batchItems;
    }

    public Long getProduction_unit_id() {
        return production_unit_id;
    }

    public void setProduction_unit_id(Long production_unit_id) {
        this.production_unit_id = production_unit_id;
    }

    public String getProduction_unit_name() {
        return production_unit_name;
    }

    public void setProduction_unit_name(String production_unit_name) {
        this.production_unit_name = production_unit_name;
    }

    public BigDecimal getProduction_quantity() {
        return production_quantity;
    }

    public void setProduction_quantity(BigDecimal production_quantity) {
        this.production_quantity = production_quantity;
    }

    public int getNeed_repair() {
        return need_repair;
    }

    public void setNeed_repair(int need_repair) {
        this.need_repair = need_repair;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public BigDecimal getQuanlified_number() {
        return quanlified_number;
    }

    public void setQuanlified_number(BigDecimal quanlified_number) {
        this.quanlified_number = quanlified_number;
    }

    public BigDecimal getUnquanlified_number() {
        return unquanlified_number;
    }

    public void setUnquanlified_number(BigDecimal unquanlified_number) {
        this.unquanlified_number = unquanlified_number;
    }

    public BigDecimal getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(BigDecimal receivedQuantity) {
        this.receivedQuantity = receivedQuantity;
    }

    public BigDecimal getProcessing() {
        return processing;
    }

    public void setProcessing(BigDecimal processing) {
        this.processing = processing;
    }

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

    public BigDecimal getQualified_quantity() {
        return qualified_quantity;
    }

    public void setQualified_quantity(BigDecimal qualified_quantity) {
        this.qualified_quantity = qualified_quantity;
    }

    public BigDecimal getUnqualified_quantity() {
        return unqualified_quantity;
    }

    public void setUnqualified_quantity(BigDecimal unqualified_quantity) {
        this.unqualified_quantity = unqualified_quantity;
    }

    public BigDecimal getCommit() {
        return commit;
    }

    public void setCommit(BigDecimal commit) {
        this.commit = commit;
    }

    public BigDecimal getQualified() {
        return qualified;
    }

    public void setQualified(BigDecimal qualified) {
        this.qualified = qualified;
    }

    public BigDecimal getRepaired() {
        return repaired;
    }

    public void setRepaired(BigDecimal repaired) {
        this.repaired = repaired;
    }

    public BigDecimal getStoring() {
        return storing;
    }

    public void setStoring(BigDecimal storing) {
        this.storing = storing;
    }

    /**
     * Writes each field in a fixed sequence that the Parcel constructor mirrors line for line,
     * skipping previous. For example, id goes first via writeValue, then batch_id, then quantity
     * via writeSerializable, so a reader that swapped the first two would load batch_id into id.
     * flags is forwarded only to writeParcelable for item.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so a null Long is stored as null instead
        // of failing the way unboxing it would.
        dest.writeValue(this.id);
        dest.writeValue(this.batch_id);
        // Parcel has no dedicated BigDecimal writer, so Java serialization is used; a null value
        // is written as a null marker and read back as null.
        dest.writeSerializable(this.quantity);
        dest.writeString(this.comments);
        dest.writeParcelable(this.item, flags);
        dest.writeSerializable(this.quanlified_number);
        dest.writeSerializable(this.unquanlified_number);
        dest.writeSerializable(this.receivedQuantity);
        dest.writeSerializable(this.qualifiedNumber);
        dest.writeSerializable(this.unqualifiedNumber);
        dest.writeSerializable(this.qualified_quantity);
        dest.writeSerializable(this.unqualified_quantity);
        dest.writeString(this.create_time);
        dest.writeSerializable(this.commit);
        dest.writeSerializable(this.qualified);
        dest.writeSerializable(this.repaired);
        dest.writeSerializable(this.storing);
        dest.writeSerializable(this.processing);
        dest.writeInt(this.need_repair);
        dest.writeValue(this.production_unit_id);
        dest.writeString(this.production_unit_name);
        dest.writeSerializable(this.production_quantity);
        // A null batchItems is recorded as a null list rather than as an empty one.
        dest.writeTypedList(this.batchItems);
        dest.writeSerializable(this.shouldProductNumber);
        dest.writeSerializable(this.maxProduct);
        dest.writeSerializable(this.repairShouldProductSum);
        dest.writeString(this.planStartTime);
        dest.writeString(this.planEndTime);
        dest.writeString(this.companyName);
        dest.writeSerializable(this.repairTask);
        dest.writeString(this.taskDirectComments);
        dest.writeStringList(this.taskDirectImages);
        dest.writeInt(this.autoConsume);
        dest.writeString(this.lastProcessingTime);
        dest.writeSerializable(this.circleCompNum);
        dest.writeSerializable(this.readyRequCompNum);
        dest.writeSerializable(this.procedurePlanRequCompNum);
        dest.writeSerializable(this.procedureOrderRequCompNum);
        dest.writeSerializable(this.applyInventoryTaskCompNumber);
        dest.writeSerializable(this.previousQcRate);
        dest.writeSerializable(this.previousProcessingRate);
        dest.writeString(this.staff_name);
        dest.writeString(this.previousComments);
        // true is written as 1 and false as 0, matching the != 0 test in the Parcel constructor.
        dest.writeByte(this.showSureBtn ? (byte) 1 : (byte) 0);
    }

    /**
     * The Parcelable contract needs a public static field named CREATOR; Android looks it up by
     * that name to rebuild Production objects and arrays of them.
     */
    public static final Parcelable.Creator<Production> CREATOR = new Parcelable.Creator<Production>() {
        @Override
        public Production createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the source from its current
            // read position onward.
            return new Production(source);
        }

        @Override
        public Production[] newArray(int size) {
            // Returns an array of the given size with every slot null; the caller fills the slots.
            return new Production[size];
        }
    };
}
