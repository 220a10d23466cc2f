package com.jaltero.bean;

import java.util.List;

/**
 * Production information behind a product's QR code: its processing steps and quality-check plan.
 */
public class ProductQrcodeInfo {
    /**
     * Both lists stay null until set, so check them before iterating.
     */
    private List<ProcessingItem> processing;
    private List<QcItem> qcPlan;

    public List<ProcessingItem> getProcessing() {
        return processing;
    }

    public void setProcessing(List<ProcessingItem> processing) {
        this.processing = processing;
    }

    public List<QcItem> getQcPlan() {
        return qcPlan;
    }

    public void setQcPlan(List<QcItem> qcPlan) {
        this.qcPlan = qcPlan;
    }

    /**
     * Processing steps and QC items share the id and name shape but are separate types, so the two
     * lists cannot be mixed up.
     */
    public static class ProcessingItem {
        private Long id;
        private String name;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class QcItem {
        private Long id;
        private String name;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
