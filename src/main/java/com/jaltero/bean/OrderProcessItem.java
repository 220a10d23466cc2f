/*
 * Describes the production progress of one order entry as a tree of plain mutable beans. Each
 * entry has a number, a state, its quantities and rates, and a list of processing tasks; each task
 * names a procedure and carries a progress value and its own list of production rows; each row
 * links an Item to quantities and a production unit. The nested classes are static, so they can be
 * built without an enclosing instance. None of the classes compute anything, so totals and rates
 * are only what was set, and object fields start as null.
 */
package com.jaltero.bean;

import java.math.BigDecimal;
import java.util.List;

public class OrderProcessItem {
    /**
     * Field names keep their underscores and the accessor names repeat them, so accessor-based and
     * field-based mapping both see the same snake_case property names.
     */
    private String number;
    private OrderState state;
    private BigDecimal production_qty;
    private BigDecimal processing_qty;
    private BigDecimal pending_confirm_qty;
    /**
     * Both rates are stored as given; nothing here ties qualified_rate to error_rate or checks
     * that either lies within a range.
     */
    private BigDecimal error_rate;
    private BigDecimal qualified_rate;

    public BigDecimal getError_rate() {
        return error_rate;
    }

    public void setError_rate(BigDecimal error_rate) {
        this.error_rate = error_rate;
    }

    public BigDecimal getQualified_rate() {
        return qualified_rate;
    }

    public void setQualified_rate(BigDecimal qualified_rate) {
        this.qualified_rate = qualified_rate;
    }

    private List<OrderProcessingTask> processing_tasks;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public OrderState getState() {
        return state;
    }

    public void setState(OrderState state) {
        this.state = state;
    }

    public BigDecimal getProduction_qty() {
        return production_qty;
    }

    public void setProduction_qty(BigDecimal production_qty) {
        this.production_qty = production_qty;
    }

    public BigDecimal getProcessing_qty() {
        return processing_qty;
    }

    public void setProcessing_qty(BigDecimal processing_qty) {
        this.processing_qty = processing_qty;
    }

    public BigDecimal getPending_confirm_qty() {
        return pending_confirm_qty;
    }

    public void setPending_confirm_qty(BigDecimal pending_confirm_qty) {
        this.pending_confirm_qty = pending_confirm_qty;
    }

    public List<OrderProcessingTask> getProcessing_tasks() {
        return processing_tasks;
    }

    public void setProcessing_tasks(List<OrderProcessingTask> processing_tasks) {
        this.processing_tasks = processing_tasks;
    }

    /**
     * State pairs a numeric id with a text description; both are object types and may be null.
     */
    public static class OrderState {
        private Long id;
        private String desc;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }


    public static class OrderProcessingTask {
        private Long procedure_id;
        private String procedure_name;
        private BigDecimal progress;
        /**
         * outsourcing is a plain int that reads 0 when never set, with no limit on its values.
         */
        private int outsourcing;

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

        public BigDecimal getProgress() {
            return progress;
        }

        public void setProgress(BigDecimal progress) {
            this.progress = progress;
        }

        public int getOutsourcing() {
            return outsourcing;
        }

        public void setOutsourcing(int outsourcing) {
            this.outsourcing = outsourcing;
        }

        public List<OrderProcessingProduction> getProduction() {
            return production;
        }

        public void setProduction(List<OrderProcessingProduction> production) {
            this.production = production;
        }

        private List<OrderProcessingProduction> production;
    }

    /**
     * A production row tracks pending_qc_qty while the entry above tracks pending_confirm_qty;
     * these are separate fields, and nothing here derives one from the other or sums the rows into
     * the entry totals.
     */
    public static class OrderProcessingProduction {
        private Item item;
        private BigDecimal production_qty;
        private BigDecimal processing_qty;
        private BigDecimal pending_qc_qty;

        /**
         * The production unit is stored as both an id and a name, each set on its own, so keeping
         * them consistent is up to whoever fills the row.
         */
        private Long production_unit_id;
        private String production_unit_name;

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

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }

        public BigDecimal getProduction_qty() {
            return production_qty;
        }

        public void setProduction_qty(BigDecimal production_qty) {
            this.production_qty = production_qty;
        }

        public BigDecimal getProcessing_qty() {
            return processing_qty;
        }

        public void setProcessing_qty(BigDecimal processing_qty) {
            this.processing_qty = processing_qty;
        }

        public BigDecimal getPending_qc_qty() {
            return pending_qc_qty;
        }

        public void setPending_qc_qty(BigDecimal pending_qc_qty) {
            this.pending_qc_qty = pending_qc_qty;
        }
    }
}
