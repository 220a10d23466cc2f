/*
 * Carries one outsourcing record: order and bill identifiers, the procedure and production it
 * belongs to, the Item, supplier, assignees, six BigDecimal quantities, a unit name and three int
 * states. writeToParcel uses an order of its own: ids and names first, then item, supplier and
 * assignees, then quantities, then unit name and states. The Parcel constructor reads them back in
 * exactly that order. Parcel data carries no field names, so a mismatch in type or position
 * misreads every later field or throws, rather than failing where the error is.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class ItemOutSource implements Parcelable {
    /**
     * Each id is a boxed Long written with writeValue, so null ids survive the Parcel trip; a
     * primitive long here would force 0 for a missing id.
     */
    private Long id;
    private String outsource_order_number;

    private Long bill_id;
    private String bill_number;
    private Long procedure_id;
    private String procedure_name;
    private Long production_id;
    private Item item;
    private BigDecimal sending_quantity;
    private BigDecimal qualified_quantity;
    private BigDecimal unqualified_quantity;
    private BigDecimal in_quantity;
    private String production_unit_name;
    /**
     * out_state, in_state and finished are plain ints. They default to 0 on a new instance and are
     * copied as raw numbers with no range check.
     */
    private int out_state;
    private int in_state;
    private int finished;
    private Long supplier_id;
    private String supplier;
    private BigDecimal out_quantity;
    /**
     * Assignee must be Parcelable with a CREATOR, since this list is written with writeTypedList
     * and rebuilt from Assignee.CREATOR.
     */
    private List<Assignee> assignees;
    private BigDecimal receive_quantity;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOutsource_order_number() {
        return outsource_order_number;
    }

    public void setOutsource_order_number(String outsource_order_number) {
        this.outsource_order_number = outsource_order_number;
    }

    public Long getBill_id() {
        return bill_id;
    }

    public void setBill_id(Long bill_id) {
        this.bill_id = bill_id;
    }

    public String getBill_number() {
        return bill_number;
    }

    public void setBill_number(String bill_number) {
        this.bill_number = bill_number;
    }

    public Long getProcedure_id() {
        return procedure_id;
    }

    public void setProcedure_id(Long procedure_id) {
        this.procedure_id = procedure_id;
    }

    public String getProcedure_name() {
        return procedure_name;
    }

    public void setProcedure_name(String procedure_name) {
        this.procedure_name = procedure_name;
    }

    public Long getProduction_id() {
        return production_id;
    }

    public void setProduction_id(Long production_id) {
        this.production_id = production_id;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Long getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(Long supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public List<Assignee> getAssignees() {
        return assignees;
    }

    public void setAssignees(List<Assignee> assignees) {
        this.assignees = assignees;
    }

    public BigDecimal getOut_quantity() {
        return out_quantity;
    }

    public void setOut_quantity(BigDecimal out_quantity) {
        this.out_quantity = out_quantity;
    }

    public BigDecimal getIn_quantity() {
        return in_quantity;
    }

    public void setIn_quantity(BigDecimal in_quantity) {
        this.in_quantity = in_quantity;
    }

    public BigDecimal getSending_quantity() {
        return sending_quantity;
    }

    public void setSending_quantity(BigDecimal sending_quantity) {
        this.sending_quantity = sending_quantity;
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

    public BigDecimal getReceive_quantity() {
        return receive_quantity;
    }

    public void setReceive_quantity(BigDecimal receive_quantity) {
        this.receive_quantity = receive_quantity;
    }

    public String getProduction_unit_name() {
        return production_unit_name;
    }

    public void setProduction_unit_name(String production_unit_name) {
        this.production_unit_name = production_unit_name;
    }

    public int getOut_state() {
        return out_state;
    }

    public void setOut_state(int out_state) {
        this.out_state = out_state;
    }

    public int getIn_state() {
        return in_state;
    }

    public void setIn_state(int in_state) {
        this.in_state = in_state;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue call puts a type tag before the value, so readValue can return null or a
        // Long; the matching reads below cast to Long.
        dest.writeValue(this.id);
        dest.writeString(this.outsource_order_number);
        dest.writeValue(this.bill_id);
        dest.writeString(this.bill_number);
        dest.writeValue(this.procedure_id);
        dest.writeString(this.procedure_name);
        dest.writeValue(this.production_id);
        // The item sits between production_id and supplier_id on both sides. Moving it on one side
        // only would make readParcelable read the next Long's bytes as a class name.
        dest.writeParcelable(this.item, flags);
        dest.writeValue(this.supplier_id);
        dest.writeString(this.supplier);
        // A null assignee list is written as -1 and read back as null, so callers reading
        // assignees must handle null as well as empty.
        dest.writeTypedList(this.assignees);
        // Quantities go out in this sequence, out, in, sending, qualified, unqualified, receive,
        // which is not their declaration order; the constructor follows the same sequence.
        dest.writeSerializable(this.out_quantity);
        dest.writeSerializable(this.in_quantity);
        dest.writeSerializable(this.sending_quantity);
        dest.writeSerializable(this.qualified_quantity);
        dest.writeSerializable(this.unqualified_quantity);
        dest.writeSerializable(this.receive_quantity);
        dest.writeString(this.production_unit_name);
        // The three ints go last as fixed four-byte values with no tag, so unlike the Long fields
        // they cannot carry null.
        dest.writeInt(this.out_state);
        dest.writeInt(this.in_state);
        dest.writeInt(this.finished);
    }

    /**
     * Leaves every reference field null and every int 0, so callers fill the object through
     * setters.
     */
    public ItemOutSource() {
    }

    protected ItemOutSource(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.outsource_order_number = in.readString();
        this.bill_id = (Long) in.readValue(Long.class.getClassLoader());
        this.bill_number = in.readString();
        this.procedure_id = (Long) in.readValue(Long.class.getClassLoader());
        this.procedure_name = in.readString();
        this.production_id = (Long) in.readValue(Long.class.getClassLoader());
        // The Item class loader resolves the class name written by writeParcelable, and a null
        // item reads back as null.
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.supplier_id = (Long) in.readValue(Long.class.getClassLoader());
        this.supplier = in.readString();
        // createTypedArrayList calls Assignee.CREATOR once per element, so each assignee comes
        // back as a new object.
        this.assignees = in.createTypedArrayList(Assignee.CREATOR);
        this.out_quantity = (BigDecimal) in.readSerializable();
        this.in_quantity = (BigDecimal) in.readSerializable();
        this.sending_quantity = (BigDecimal) in.readSerializable();
        this.qualified_quantity = (BigDecimal) in.readSerializable();
        this.unqualified_quantity = (BigDecimal) in.readSerializable();
        this.receive_quantity = (BigDecimal) in.readSerializable();
        this.production_unit_name = in.readString();
        this.out_state = in.readInt();
        this.in_state = in.readInt();
        this.finished = in.readInt();
    }

    public static final Creator<ItemOutSource> CREATOR = new Creator<ItemOutSource>() {
        @Override
        public ItemOutSource createFromParcel(Parcel source) {
            return new ItemOutSource(source);
        }

        @Override
        public ItemOutSource[] newArray(int size) {
            return new ItemOutSource[size];
        }
    };
}
