/*
 * Holds one process task's schedule, progress, quality-check and assignment data, and lets it
 * cross Android component boundaries as a Parcelable. Getters and setters only store and return
 * references, so lists and nested objects are shared with the caller rather than copied.
 * writeToParcel and the Parcel constructor form a pair: every field is written and read back at
 * the same position in one fixed sequence, which differs from the declaration order. CREATOR is
 * the entry point the platform uses to rebuild instances, and each nested object relies on its own
 * Parcelable implementation.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProcessTask implements Parcelable {

    /**
     * Boxed so a missing id can be null; it is parcelled with writeValue, which records a type tag
     * and so also carries null.
     */
    private Long id;
    private int type;
    private int qc_assignee_type;
    private int need_qc;
    private int storing;
    /**
     * Progress values are plain doubles with no range check here; any value set is stored and
     * parcelled unchanged.
     */
    private double production_progress;
    private double qc_progress;
    private int outsourcing;
    /**
     * The three time fields are kept as raw strings; this class never parses or checks their
     * format.
     */
    private String plan_start_time;
    private String plan_end_time;
    private String process_time;
    private ProcedureSet procedureSet;
    private Progress progress;

    private String comments;
    private Procedure procedure;
    private List<Production> productions;
    private List<Assemble> assembles;
    private List<MachineItem> machines;
    private List<Assignee> qc_assignees;
    private List<Assignee> assignees;
    private List<AttachInfo> image;
    private QcStandard qcStandard;
    private List<AssigneeInfoBean> assigneesInfo;
    private Customer supplier;
    private QcPlan qcPlan;
    private Warehouse default_warehouse;
    private int snWorkReportType;
    /**
     * Parcelled with writeValue as a generic list, so each Long element travels with its own type
     * tag.
     */
    private List<Long> nextProcedureIds;

    /**
     * These three amounts are BigDecimal, which is not Parcelable, so they are written with
     * writeSerializable and read back with a cast.
     */
    private BigDecimal jbkAmount;
    private BigDecimal qualifiedQty; //合格数量
    private BigDecimal maxIdeallyQty;  //理论产量

    public BigDecimal getQualifiedQty() {
        return qualifiedQty;
    }

    public void setQualifiedQty(BigDecimal qualifiedQty) {
        this.qualifiedQty = qualifiedQty;
    }

    public BigDecimal getJbkAmoun() {
        return jbkAmount;
    }

    public void setJbkAmoun(BigDecimal jbkAmount) {
        this.jbkAmount = jbkAmount;
    }

    public BigDecimal getMaxIdeallyQty() {
        return maxIdeallyQty;
    }

    public void setMaxIdeallyQty(BigDecimal maxIdeallyQty) {
        this.maxIdeallyQty = maxIdeallyQty;
    }

    public List<AssigneeInfoBean> getAssigneesInfo() {
        return assigneesInfo;
    }

    public void setAssigneesInfo(List<AssigneeInfoBean> assigneesInfo) {
        this.assigneesInfo = assigneesInfo;
    }

    public void setNextProcedureIds(List<Long> nextProcedureIds) {
        this.nextProcedureIds = nextProcedureIds;
    }

    public List<Long> getNextProcedureIds() {
        return nextProcedureIds;
    }

    public int getSnWorkReportType() {
        return snWorkReportType;
    }

    public void setSnWorkReportType(int snWorkReportType) {
        this.snWorkReportType = snWorkReportType;
    }

    public QcPlan getQcPlan() {
        return qcPlan;
    }

    public void setQcPlan(QcPlan qcPlan) {
        this.qcPlan = qcPlan;
    }

    public Customer getSupplier() {
        return supplier;
    }

    public void setSupplier(Customer supplier) {
        this.supplier = supplier;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getQc_assignee_type() {
        return qc_assignee_type;
    }

    public void setQc_assignee_type(int qc_assignee_type) {
        this.qc_assignee_type = qc_assignee_type;
    }

    public int getNeed_qc() {
        return need_qc;
    }

    public void setNeed_qc(int need_qc) {
        this.need_qc = need_qc;
    }

    public int getStoring() {
        return storing;
    }

    public void setStoring(int storing) {
        this.storing = storing;
    }

    public double getProduction_progress() {
        return production_progress;
    }

    public void setProduction_progress(double production_progress) {
        this.production_progress = production_progress;
    }

    public double getQc_progress() {
        return qc_progress;
    }

    public void setQc_progress(double qc_progress) {
        this.qc_progress = qc_progress;
    }

    public int getOutsourcing() {
        return outsourcing;
    }

    public void setOutsourcing(int outsourcing) {
        this.outsourcing = outsourcing;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public String getPlan_end_time() {
        return plan_end_time;
    }

    public void setPlan_end_time(String plan_end_time) {
        this.plan_end_time = plan_end_time;
    }

    public String getProcess_time() {
        return process_time;
    }

    public void setProcess_time(String process_time) {
        this.process_time = process_time;
    }

    public ProcedureSet getProcedureSet() {
        return procedureSet;
    }

    public void setProcedureSet(ProcedureSet procedureSet) {
        this.procedureSet = procedureSet;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Procedure getProcedure() {
        return procedure;
    }

    public void setProcedure(Procedure procedure) {
        this.procedure = procedure;
    }

    public List<Production> getProductions() {
        return productions;
    }

    public void setProductions(List<Production> productions) {
        this.productions = productions;
    }

    public List<Assemble> getAssembles() {
        return assembles;
    }

    public void setAssembles(List<Assemble> assembles) {
        this.assembles = assembles;
    }

    public List<MachineItem> getMachines() {
        return machines;
    }

    public void setMachines(List<MachineItem> machines) {
        this.machines = machines;
    }

    public List<Assignee> getQc_assignees() {
        return qc_assignees;
    }

    public void setQc_assignees(List<Assignee> qc_assignees) {
        this.qc_assignees = qc_assignees;
    }

    public List<Assignee> getAssignees() {
        return assignees;
    }

    public void setAssignees(List<Assignee> assignees) {
        this.assignees = assignees;
    }

    public List<AttachInfo> getImage() {
        return image;
    }

    public void setImage(List<AttachInfo> image) {
        this.image = image;
    }

    public QcStandard getQcStandard() {
        return qcStandard;
    }

    public void setQcStandard(QcStandard qcStandard) {
        this.qcStandard = qcStandard;
    }

    public Warehouse getDefault_warehouse() {
        return default_warehouse;
    }

    public void setDefault_warehouse(Warehouse default_warehouse) {
        this.default_warehouse = default_warehouse;
    }

    /**
     * No-argument constructor leaves every object field null and every number zero, for code that
     * fills the task through setters.
     */
    public ProcessTask() {
    }

    /**
     * The order of writes here is the wire format: adding, removing or moving a write without the
     * same change in the Parcel constructor shifts every later field and rebuilds a garbled task.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Long because writeLong takes a primitive and cannot
        // carry null.
        dest.writeValue(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.qc_assignee_type);
        dest.writeInt(this.need_qc);
        dest.writeInt(this.storing);
        dest.writeDouble(this.production_progress);
        dest.writeDouble(this.qc_progress);
        dest.writeInt(this.outsourcing);
        dest.writeString(this.plan_start_time);
        dest.writeString(this.plan_end_time);
        dest.writeString(this.process_time);
        // writeParcelable stores the concrete class name before the object's own data, and
        // readParcelable uses that name to find the right CREATOR.
        dest.writeParcelable(this.procedureSet, flags);
        dest.writeParcelable(this.progress, flags);
        dest.writeString(this.comments);
        dest.writeParcelable(this.procedure, flags);
        // writeTypedList writes a count and then each element's data without class names, so the
        // reading side must supply the element type's CREATOR.
        dest.writeTypedList(this.productions);
        dest.writeTypedList(this.assembles);
        dest.writeTypedList(this.machines);
        dest.writeTypedList(this.qc_assignees);
        dest.writeTypedList(this.assignees);
        dest.writeTypedList(this.image);
        dest.writeParcelable(this.supplier, flags);
        dest.writeParcelable(this.qcPlan, flags);
        dest.writeParcelable(this.qcStandard, flags);
        dest.writeParcelable(this.default_warehouse, flags);
        // Unlike the other lists, this one uses writeList, which tags every element with its type
        // so readList can rebuild it with a class loader instead of a CREATOR.
        dest.writeList(this.assigneesInfo);
        dest.writeInt(this.snWorkReportType);
        // BigDecimal goes through Java serialization here, which produces more bytes than the
        // primitive writes above.
        dest.writeSerializable(this.jbkAmount);
        dest.writeSerializable(this.qualifiedQty);
        dest.writeSerializable(this.maxIdeallyQty);
        dest.writeValue(this.nextProcedureIds);
    }

    /**
     * Rebuilds a task from a Parcel filled by writeToParcel; it must read in exactly the same
     * order, using the read method that matches each write method.
     */
    protected ProcessTask(Parcel in) {
        // The class loader given to readValue resolves the class of the tagged value; here the tag
        // marks a Long or null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readInt();
        this.qc_assignee_type = in.readInt();
        this.need_qc = in.readInt();
        this.storing = in.readInt();
        this.production_progress = in.readDouble();
        this.qc_progress = in.readDouble();
        this.outsourcing = in.readInt();
        this.plan_start_time = in.readString();
        this.plan_end_time = in.readString();
        this.process_time = in.readString();
        // Each readParcelable gets the loader of the declared field type so the stored class name
        // can be resolved.
        this.procedureSet = in.readParcelable(ProcedureSet.class.getClassLoader());
        this.progress = in.readParcelable(Progress.class.getClassLoader());
        this.comments = in.readString();
        this.procedure = in.readParcelable(Procedure.class.getClassLoader());
        // Each typed list is rebuilt through the element class's CREATOR, the counterpart of
        // writeTypedList above.
        this.productions = in.createTypedArrayList(Production.CREATOR);
        this.assembles = in.createTypedArrayList(Assemble.CREATOR);
        this.machines = in.createTypedArrayList(MachineItem.CREATOR);
        this.qc_assignees = in.createTypedArrayList(Assignee.CREATOR);
        this.assignees = in.createTypedArrayList(Assignee.CREATOR);
        this.image = in.createTypedArrayList(AttachInfo.CREATOR);
        this.supplier = in.readParcelable(Customer.class.getClassLoader());
        this.qcPlan = in.readParcelable(QcPlan.class.getClassLoader());
        this.qcStandard = in.readParcelable(QcStandard.class.getClassLoader());
        this.default_warehouse = in.readParcelable(Warehouse.class.getClassLoader());
        // A fresh ArrayList is created before readList fills it, so after unparceling this field
        // is never null and never the sender's list object.
        this.assigneesInfo = new ArrayList<AssigneeInfoBean>();
        in.readList(this.assigneesInfo, AssigneeInfoBean.class.getClassLoader());
        this.snWorkReportType = in.readInt();
        // The casts assume these slots hold a BigDecimal or null as written by writeToParcel; any
        // other Serializable here would throw ClassCastException.
        this.jbkAmount = (BigDecimal) in.readSerializable();
        this.qualifiedQty = (BigDecimal) in.readSerializable();
        this.maxIdeallyQty = (BigDecimal) in.readSerializable();
        // readValue returns a list whose type is only checked at runtime against List, so the Long
        // element type is an unchecked assumption.
        this.nextProcedureIds = (List<Long>) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Platform hook for rebuilding tasks: createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<ProcessTask> CREATOR = new Creator<ProcessTask>() {
        @Override
        public ProcessTask createFromParcel(Parcel source) {
            return new ProcessTask(source);
        }

        @Override
        public ProcessTask[] newArray(int size) {
            return new ProcessTask[size];
        }
    };
}
