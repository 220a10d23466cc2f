/*
 * Models a Gson-decoded payload whose top-level object holds up to three procedure records under
 * the numeric-string keys "3271", "3162" and "3163", each bound to its own nested bean class. The
 * three beans share one shape of procedure settings. The decimal bean stores productionCounting as
 * a double and types its production assignees, while the other two keep that count as an int and
 * leave both assignee lists as wildcards. Each bean nests its own QC plan class with the same two
 * fields, so plan lists cannot be moved between beans without copying. Nothing here validates or
 * computes; every accessor reads or writes one field.
 */
package com.jaltero.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewProcedure {


    /**
     * Gson fills this field only from the JSON key "3271", not from the field name, so renaming
     * the field is harmless but changing the annotation breaks decoding. A missing key leaves it
     * null, so callers must null-check before reading nested values.
     */
    @SerializedName("3271")
    private AssignedProcedureBean assignedProcedure;
    /**
     * Bound to key "3162". Its bean holds counts as int, so a payload that sends a fractional
     * count here fails to decode rather than being rounded.
     */
    @SerializedName("3162")
    private IntCountProcedureBean intCountProcedure;
    /**
     * Bound to key "3163". This is the only one of the three beans whose count field is a double,
     * so it is the one that accepts fractional counts.
     */
    @SerializedName("3163")
    private DecimalCountProcedureBean decimalCountProcedure;

    public IntCountProcedureBean getIntCountProcedure() {
        return intCountProcedure;
    }

    public void setIntCountProcedure(IntCountProcedureBean intCountProcedure) {
        this.intCountProcedure = intCountProcedure;
    }

    public DecimalCountProcedureBean getDecimalCountProcedure() {
        return decimalCountProcedure;
    }

    public void setDecimalCountProcedure(DecimalCountProcedureBean decimalCountProcedure) {
        this.decimalCountProcedure = decimalCountProcedure;
    }

    public AssignedProcedureBean getAssignedProcedure() {
        return assignedProcedure;
    }

    public void setAssignedProcedure(AssignedProcedureBean assignedProcedure) {
        this.assignedProcedure = assignedProcedure;
    }

    /**
     * Procedure settings decoded from key "3163". Fields without an annotation are matched by
     * their own names under Gson's default naming, so renaming any of them changes which JSON key
     * it reads. Absent numeric keys leave 0, and absent strings or lists leave null.
     */
    public static class DecimalCountProcedureBean {

        /**
         * A JSON null or a missing key leaves the int at 0, so a zero id cannot be told apart from
         * an absent one.
         */
        private int id;
        private String procedureName;
        /**
         * Declared as Object, so Gson picks the runtime type from the JSON token: a string becomes
         * String, a number becomes Double, and an object becomes a map. Callers must check the
         * type before casting.
         */
        private Object description;
        private int outsourcing;
        private int inventoryTask;
        /**
         * Kept as a number while warehouseName is a String, so when the payload omits both, the id
         * reads 0 and the name reads null.
         */
        private int warehouseId;
        private String warehouseName;
        private int productionInspection;
        private int productionDistributeType;
        private int productionCountingType;
        /**
         * Double here but int in the other two beans. A value such as 2.5 is kept as 2.5, while
         * the same value sent to an int bean makes Gson throw. For int fields Gson only accepts
         * numbers with no fractional part, so 2.0 passes and 2.5 does not.
         */
        private double productionCounting;
        private int procedureDistributeType;
        private int procedureInspectionCountingType;
        private int procedureInspectionCounting;
        /**
         * Rate and cost are ints in this bean too, so only productionCounting accepts fractional
         * input here; a fractional rate or cost fails to decode.
         */
        private int standardRate;
        private int procedureCost;
        /**
         * Elements decode as QcPlansBeanX, a class nested in this bean. The identically shaped
         * plan classes of the other two beans are distinct types.
         */
        private List<QcPlansBeanX> qcPlans;
        /**
         * With a wildcard element type Gson has no class to bind to, so each element arrives as a
         * generic value: a map for an object, a Double for a number, a String for a string.
         */
        private List<?> procedureAssignees;
        /**
         * Unlike the other two beans, production assignees here are bound to a typed class, so id,
         * name and defaultAssignee can be read without casting.
         */
        private List<ProductionAssigneesBean> productionAssignees;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProcedureName() {
            return procedureName;
        }

        public void setProcedureName(String procedureName) {
            this.procedureName = procedureName;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public int getOutsourcing() {
            return outsourcing;
        }

        public void setOutsourcing(int outsourcing) {
            this.outsourcing = outsourcing;
        }

        public int getInventoryTask() {
            return inventoryTask;
        }

        public void setInventoryTask(int inventoryTask) {
            this.inventoryTask = inventoryTask;
        }

        public int getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(int warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public int getProductionInspection() {
            return productionInspection;
        }

        public void setProductionInspection(int productionInspection) {
            this.productionInspection = productionInspection;
        }

        public int getProductionDistributeType() {
            return productionDistributeType;
        }

        public void setProductionDistributeType(int productionDistributeType) {
            this.productionDistributeType = productionDistributeType;
        }

        public int getProductionCountingType() {
            return productionCountingType;
        }

        public void setProductionCountingType(int productionCountingType) {
            this.productionCountingType = productionCountingType;
        }

        /**
         * Returns the raw double. Callers needing exact decimal arithmetic must convert it
         * themselves, since a binary double cannot hold a value such as 0.1 exactly.
         */
        public double getProductionCounting() {
            return productionCounting;
        }

        public void setProductionCounting(double productionCounting) {
            this.productionCounting = productionCounting;
        }

        public int getProcedureDistributeType() {
            return procedureDistributeType;
        }

        public void setProcedureDistributeType(int procedureDistributeType) {
            this.procedureDistributeType = procedureDistributeType;
        }

        public int getProcedureInspectionCountingType() {
            return procedureInspectionCountingType;
        }

        public void setProcedureInspectionCountingType(int procedureInspectionCountingType) {
            this.procedureInspectionCountingType = procedureInspectionCountingType;
        }

        public int getProcedureInspectionCounting() {
            return procedureInspectionCounting;
        }

        public void setProcedureInspectionCounting(int procedureInspectionCounting) {
            this.procedureInspectionCounting = procedureInspectionCounting;
        }

        public int getStandardRate() {
            return standardRate;
        }

        public void setStandardRate(int standardRate) {
            this.standardRate = standardRate;
        }

        public int getProcedureCost() {
            return procedureCost;
        }

        public void setProcedureCost(int procedureCost) {
            this.procedureCost = procedureCost;
        }

        /**
         * Returns the stored list itself, not a copy, so edits to the returned list change this
         * bean. It is null if the key was absent.
         */
        public List<QcPlansBeanX> getQcPlans() {
            return qcPlans;
        }

        public void setQcPlans(List<QcPlansBeanX> qcPlans) {
            this.qcPlans = qcPlans;
        }

        public List<ProductionAssigneesBean> getProductionAssignees() {
            return productionAssignees;
        }

        public void setProductionAssignees(List<ProductionAssigneesBean> productionAssignees) {
            this.productionAssignees = productionAssignees;
        }

        /**
         * Elements are untyped generic values as described on the field, so a caller must cast
         * each one to the shape it expects.
         */
        public List<?> getProcedureAssignees() {
            return procedureAssignees;
        }

        public void setProcedureAssignees(List<?> procedureAssignees) {
            this.procedureAssignees = procedureAssignees;
        }

        /**
         * A QC plan reference holding only an id and a name; an absent id reads as 0 and an absent
         * name as null.
         */
        public static class QcPlansBeanX {

            private int qcPlanId;
            private String qcPlanName;

            public int getQcPlanId() {
                return qcPlanId;
            }

            public void setQcPlanId(int qcPlanId) {
                this.qcPlanId = qcPlanId;
            }

            public String getQcPlanName() {
                return qcPlanName;
            }

            public void setQcPlanName(String qcPlanName) {
                this.qcPlanName = qcPlanName;
            }
        }

        /**
         * One production assignee entry, created for each element of productionAssignees during
         * decoding.
         */
        public static class ProductionAssigneesBean {

            private int id;
            private String name;
            /**
             * Stored as an int, so the JSON must send a number here: a JSON boolean fails to
             * decode, and a missing key leaves 0.
             */
            private int defaultAssignee;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getDefaultAssignee() {
                return defaultAssignee;
            }

            public void setDefaultAssignee(int defaultAssignee) {
                this.defaultAssignee = defaultAssignee;
            }
        }
    }

    /**
     * Procedure settings decoded from key "3162". The fields match the decimal bean except that
     * productionCounting is an int and both assignee lists are wildcards.
     */
    public static class IntCountProcedureBean {

        private int id;
        private String procedureName;
        private Object description;
        private int outsourcing;
        private int inventoryTask;
        private int warehouseId;
        private String warehouseName;
        private int productionInspection;
        private int productionDistributeType;
        private int productionCountingType;
        /**
         * Int count: Gson accepts 3 or 3.0 here but throws on 3.5, and that exception aborts
         * decoding of the whole payload.
         */
        private int productionCounting;
        private int procedureDistributeType;
        private int procedureInspectionCountingType;
        private int procedureInspectionCounting;
        private int standardRate;
        private int procedureCost;
        private List<QcPlansBean> qcPlans;
        /**
         * Unlike the decimal bean, production assignees are untyped here, so elements come back as
         * generic maps rather than as assignee objects.
         */
        private List<?> productionAssignees;
        private List<?> procedureAssignees;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProcedureName() {
            return procedureName;
        }

        public void setProcedureName(String procedureName) {
            this.procedureName = procedureName;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public int getOutsourcing() {
            return outsourcing;
        }

        public void setOutsourcing(int outsourcing) {
            this.outsourcing = outsourcing;
        }

        public int getInventoryTask() {
            return inventoryTask;
        }

        public void setInventoryTask(int inventoryTask) {
            this.inventoryTask = inventoryTask;
        }

        public int getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(int warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public int getProductionInspection() {
            return productionInspection;
        }

        public void setProductionInspection(int productionInspection) {
            this.productionInspection = productionInspection;
        }

        public int getProductionDistributeType() {
            return productionDistributeType;
        }

        public void setProductionDistributeType(int productionDistributeType) {
            this.productionDistributeType = productionDistributeType;
        }

        public int getProductionCountingType() {
            return productionCountingType;
        }

        public void setProductionCountingType(int productionCountingType) {
            this.productionCountingType = productionCountingType;
        }

        public int getProductionCounting() {
            return productionCounting;
        }

        public void setProductionCounting(int productionCounting) {
            this.productionCounting = productionCounting;
        }

        public int getProcedureDistributeType() {
            return procedureDistributeType;
        }

        public void setProcedureDistributeType(int procedureDistributeType) {
            this.procedureDistributeType = procedureDistributeType;
        }

        public int getProcedureInspectionCountingType() {
            return procedureInspectionCountingType;
        }

        public void setProcedureInspectionCountingType(int procedureInspectionCountingType) {
            this.procedureInspectionCountingType = procedureInspectionCountingType;
        }

        public int getProcedureInspectionCounting() {
            return procedureInspectionCounting;
        }

        public void setProcedureInspectionCounting(int procedureInspectionCounting) {
            this.procedureInspectionCounting = procedureInspectionCounting;
        }

        public int getStandardRate() {
            return standardRate;
        }

        public void setStandardRate(int standardRate) {
            this.standardRate = standardRate;
        }

        public int getProcedureCost() {
            return procedureCost;
        }

        public void setProcedureCost(int procedureCost) {
            this.procedureCost = procedureCost;
        }

        /**
         * Hands back the stored list without copying; it is null when the key was absent.
         */
        public List<QcPlansBean> getQcPlans() {
            return qcPlans;
        }

        public void setQcPlans(List<QcPlansBean> qcPlans) {
            this.qcPlans = qcPlans;
        }

        public List<?> getProductionAssignees() {
            return productionAssignees;
        }

        public void setProductionAssignees(List<?> productionAssignees) {
            this.productionAssignees = productionAssignees;
        }

        public List<?> getProcedureAssignees() {
            return procedureAssignees;
        }

        public void setProcedureAssignees(List<?> procedureAssignees) {
            this.procedureAssignees = procedureAssignees;
        }

        /**
         * Same two fields as the other beans' plan classes but a separate type, so moving plans
         * between beans means copying qcPlanId and qcPlanName by hand.
         */
        public static class QcPlansBean {

            private int qcPlanId;
            private String qcPlanName;

            public int getQcPlanId() {
                return qcPlanId;
            }

            public void setQcPlanId(int qcPlanId) {
                this.qcPlanId = qcPlanId;
            }

            public String getQcPlanName() {
                return qcPlanName;
            }

            public void setQcPlanName(String qcPlanName) {
                this.qcPlanName = qcPlanName;
            }
        }
    }

    /**
     * Procedure settings decoded from key "3271", with the same field types as the key "3162"
     * bean. It is still a separate class, so a value of one cannot be assigned to a variable of
     * the other.
     */
    public static class AssignedProcedureBean {

        private int id;
        private String procedureName;
        private Object description;
        private int outsourcing;
        private int inventoryTask;
        private int warehouseId;
        private String warehouseName;
        private int productionInspection;
        private int productionDistributeType;
        private int productionCountingType;
        /**
         * An int, as in the key "3162" bean, so a fractional count such as 1.5 fails to decode
         * while 1.0 is read as 1.
         */
        private int productionCounting;
        private int procedureDistributeType;
        private int procedureInspectionCountingType;
        private int procedureInspectionCounting;
        private int standardRate;
        private int procedureCost;
        /**
         * Plans decode as QcPlansBeanXX, this bean's own plan class.
         */
        private List<QcPlansBeanXX> qcPlans;
        /**
         * Both assignee lists are wildcards here, so elements arrive as generic values and need
         * casting before use.
         */
        private List<?> productionAssignees;
        private List<?> procedureAssignees;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProcedureName() {
            return procedureName;
        }

        public void setProcedureName(String procedureName) {
            this.procedureName = procedureName;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public int getOutsourcing() {
            return outsourcing;
        }

        public void setOutsourcing(int outsourcing) {
            this.outsourcing = outsourcing;
        }

        public int getInventoryTask() {
            return inventoryTask;
        }

        public void setInventoryTask(int inventoryTask) {
            this.inventoryTask = inventoryTask;
        }

        public int getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(int warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public int getProductionInspection() {
            return productionInspection;
        }

        public void setProductionInspection(int productionInspection) {
            this.productionInspection = productionInspection;
        }

        public int getProductionDistributeType() {
            return productionDistributeType;
        }

        public void setProductionDistributeType(int productionDistributeType) {
            this.productionDistributeType = productionDistributeType;
        }

        public int getProductionCountingType() {
            return productionCountingType;
        }

        public void setProductionCountingType(int productionCountingType) {
            this.productionCountingType = productionCountingType;
        }

        public int getProductionCounting() {
            return productionCounting;
        }

        public void setProductionCounting(int productionCounting) {
            this.productionCounting = productionCounting;
        }

        public int getProcedureDistributeType() {
            return procedureDistributeType;
        }

        public void setProcedureDistributeType(int procedureDistributeType) {
            this.procedureDistributeType = procedureDistributeType;
        }

        public int getProcedureInspectionCountingType() {
            return procedureInspectionCountingType;
        }

        public void setProcedureInspectionCountingType(int procedureInspectionCountingType) {
            this.procedureInspectionCountingType = procedureInspectionCountingType;
        }

        public int getProcedureInspectionCounting() {
            return procedureInspectionCounting;
        }

        public void setProcedureInspectionCounting(int procedureInspectionCounting) {
            this.procedureInspectionCounting = procedureInspectionCounting;
        }

        public int getStandardRate() {
            return standardRate;
        }

        public void setStandardRate(int standardRate) {
            this.standardRate = standardRate;
        }

        public int getProcedureCost() {
            return procedureCost;
        }

        public void setProcedureCost(int procedureCost) {
            this.procedureCost = procedureCost;
        }

        public List<QcPlansBeanXX> getQcPlans() {
            return qcPlans;
        }

        public void setQcPlans(List<QcPlansBeanXX> qcPlans) {
            this.qcPlans = qcPlans;
        }

        public List<?> getProductionAssignees() {
            return productionAssignees;
        }

        public void setProductionAssignees(List<?> productionAssignees) {
            this.productionAssignees = productionAssignees;
        }

        public List<?> getProcedureAssignees() {
            return procedureAssignees;
        }

        public void setProcedureAssignees(List<?> procedureAssignees) {
            this.procedureAssignees = procedureAssignees;
        }

        /**
         * Plan entry for the key "3271" bean; the id reads 0 and the name null when their keys are
         * absent.
         */
        public static class QcPlansBeanXX {

            private int qcPlanId;
            private String qcPlanName;

            public int getQcPlanId() {
                return qcPlanId;
            }

            public void setQcPlanId(int qcPlanId) {
                this.qcPlanId = qcPlanId;
            }

            public String getQcPlanName() {
                return qcPlanName;
            }

            public void setQcPlanName(String qcPlanName) {
                this.qcPlanName = qcPlanName;
            }
        }
    }
}
