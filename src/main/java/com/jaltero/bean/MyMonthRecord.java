/*
 * Monthly record bean with two independent lists. One holds statistic entries that pair a date
 * string with a BigDecimal quantity, and the other holds procedure entries, each naming a
 * procedure and holding ProcessRecordItem records. Both nested classes are static, so they can be
 * created without an outer instance.
 */
package com.jaltero.bean;

import java.math.BigDecimal;
import java.util.List;

public class MyMonthRecord {

    private List<StatisticItem> statistic;

    public List<StatisticItem> getStatistic() {
        return statistic;
    }

    public void setStatistic(List<StatisticItem> statistic) {
        this.statistic = statistic;
    }

    public static class StatisticItem{
        private String date;
        /**
         * BigDecimal keeps the quantity exact; compare with compareTo rather than equals, since
         * equals also checks scale (2.0 and 2.00 are not equal).
         */
        private BigDecimal quantity;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public void setQuantity(BigDecimal quantity) {
            this.quantity = quantity;
        }
    }

    private List<ProcedureRecordItem> procedures;

    public List<ProcedureRecordItem> getProcedures() {
        return procedures;
    }

    public void setProcedures(List<ProcedureRecordItem> procedures) {
        this.procedures = procedures;
    }

    /**
     * Groups the ProcessRecordItem entries under one procedure name; the list is whatever
     * reference was set, and it may be null.
     */
    public static class ProcedureRecordItem {
        private String procedureName;
        private List<ProcessRecordItem> processings;

        public String getProcedureName() {
            return procedureName;
        }

        public void setProcedureName(String procedureName) {
            this.procedureName = procedureName;
        }

        public List<ProcessRecordItem> getProcessings() {
            return processings;
        }

        public void setProcessings(List<ProcessRecordItem> processings) {
            this.processings = processings;
        }
    }
}
