/*
 * Keeps a record of several BigDecimal quantities plus an Item, a Tag list, an int operation code
 * and procedure fields, with plain getters and setters, and lets Android pass it between
 * components through a Parcel. A Parcel is a flat stream with no field names, so writeToParcel and
 * the Parcel constructor must visit the fields in the same order with matching write and read
 * calls. CREATOR is how the framework rebuilds instances from that stream. No method here computes
 * or checks the quantities.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is mutable and may be null except operation, which is primitive and defaults to 0.
 * Nothing enforces any relation between the quantity fields.
 */
public class Assemble implements Parcelable {
    /**
     * The Parcelable contract requires this field: the framework looks up a public static final
     * field named CREATOR to rebuild objects, so its name and modifiers must stay as they are.
     */
    public static final Creator<Assemble> CREATOR = new Creator<Assemble>() {
        @Override
        public Assemble createFromParcel(Parcel source) {
            return new Assemble(source);
        }

        @Override
        public Assemble[] newArray(int size) {
            // Returns an array of the given size filled with nulls, which the framework then fills
            // when unparceling arrays of this type.
            return new Assemble[size];
        }
    };
    /**
     * The id is a boxed Long so an unset id stays null. It is parceled with writeValue, which
     * records the value's type, so a null survives the trip.
     */
    private Long id;
    /**
     * Each BigDecimal field goes through writeSerializable, that is Java serialization, so it
     * keeps its exact value and scale across the Parcel.
     */
    private BigDecimal return_quantity;
    private BigDecimal quantity;
    private BigDecimal used_quantity;
    private BigDecimal pending_return_quantity;
    private BigDecimal pending_expend_quantity;
    private String tenantID;
    private String comments;
    private Item item;
    private int operation;
    private String operationType;
    private String createTime;
    /**
     * The list is written with writeList, which writes each element as a generic value, so every
     * Tag must be a type Parcel can write.
     */
    private List<Tag> tags;
    private String inventory_unit;
    private BigDecimal inventory_quantity;

    private String procedureName;
    private Long procedure_id;

    private BigDecimal lockQualifiedQuantity;

    public BigDecimal getLockQualifiedQuantity() {
        return lockQualifiedQuantity;
    }

    public void setLockQualifiedQuantity(BigDecimal lockQualifiedQuantity) {
        this.lockQualifiedQuantity = lockQualifiedQuantity;
    }

    public String getProcedureName() {
        return procedureName;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public BigDecimal getReturn_quantity() {
        return return_quantity;
    }

    public void setReturn_quantity(BigDecimal return_quantity) {
        this.return_quantity = return_quantity;
    }

    public String getInventory_unit() {
        return inventory_unit;
    }

    public void setInventory_unit(String inventory_unit) {
        this.inventory_unit = inventory_unit;
    }

    public BigDecimal getInventory_quantity() {
        return inventory_quantity;
    }

    public void setInventory_quantity(BigDecimal inventory_quantity) {
        this.inventory_quantity = inventory_quantity;
    }

    public BigDecimal getPending_return_quantity() {
        return pending_return_quantity;
    }

    public void setPending_return_quantity(BigDecimal pending_return_quantity) {
        this.pending_return_quantity = pending_return_quantity;
    }

    public BigDecimal getPending_expend_quantity() {
        return pending_expend_quantity;
    }

    public void setPending_expend_quantity(BigDecimal pending_expend_quantity) {
        this.pending_expend_quantity = pending_expend_quantity;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getUsed_quantity() {
        return used_quantity;
    }

    public void setUsed_quantity(BigDecimal used_quantity) {
        this.used_quantity = used_quantity;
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

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Long getProcedure_id() {
        return procedure_id;
    }

    public void setProcedure_id(Long procedure_id) {
        this.procedure_id = procedure_id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    /**
     * Builds an empty instance to be filled through the setters; every field starts null except
     * operation, which starts at 0.
     */
    public Assemble() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read at the same position in the Parcel constructor.
        // Adding, removing or reordering a field on only one side shifts every later read, which
        // then gets the wrong value or throws.
        dest.writeValue(this.id);
        dest.writeSerializable(this.return_quantity);
        dest.writeSerializable(this.quantity);
        dest.writeSerializable(this.used_quantity);
        dest.writeSerializable(this.pending_return_quantity);
        dest.writeSerializable(this.pending_expend_quantity);
        dest.writeString(this.tenantID);
        dest.writeString(this.comments);
        // Passes flags on so Item's own writeToParcel sees the same context. writeParcelable
        // stores the class name first so that readParcelable can find Item's CREATOR.
        dest.writeParcelable(this.item, flags);
        dest.writeInt(this.operation);
        dest.writeString(this.operationType);
        dest.writeString(this.createTime);
        dest.writeList(this.tags);
        dest.writeString(this.inventory_unit);
        dest.writeSerializable(this.inventory_quantity);

        dest.writeString(this.procedureName);
        // procedure_id uses writeValue like id, so a null procedure id also comes back null.
        dest.writeValue(this.procedure_id);
        dest.writeSerializable(this.lockQualifiedQuantity);
    }

    /**
     * Only CREATOR calls this constructor. It reads in exactly the order writeToParcel wrote: id
     * first, then the five quantities, then tenantID, and so on through lockQualifiedQuantity.
     */
    protected Assemble(Parcel in) {
        // readValue returns null when a null was written, and the cast to Long passes that null
        // through.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.return_quantity = (BigDecimal) in.readSerializable();
        this.quantity = (BigDecimal) in.readSerializable();
        this.used_quantity = (BigDecimal) in.readSerializable();
        this.pending_return_quantity = (BigDecimal) in.readSerializable();
        this.pending_expend_quantity = (BigDecimal) in.readSerializable();
        this.tenantID = in.readString();
        this.comments = in.readString();
        // Item's class loader lets readParcelable resolve the class name stored in the stream.
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.operation = in.readInt();
        this.operationType = in.readString();
        this.createTime = in.readString();
        // tags is preset to an empty ArrayList that readList then fills, so after unparceling it
        // is never null, even if it was null when written.
        this.tags = new ArrayList<>();
        in.readList(this.tags, Tag.class.getClassLoader());
        this.inventory_unit = in.readString();
        this.inventory_quantity = (BigDecimal) in.readSerializable();

        this.procedureName = in.readString();
        this.procedure_id = (Long) in.readValue(Long.class.getClassLoader());
        this.lockQualifiedQuantity = (BigDecimal) in.readSerializable();
    }
}
