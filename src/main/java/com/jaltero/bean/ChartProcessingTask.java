/*
 * Mutable data bean for one processing task, holding an int storing value, a nullable Double
 * process, a procedure name and a list of ChartProcessing records, with no logic beyond its
 * accessors.
 */
package com.jaltero.bean;

import java.util.List;

public class ChartProcessingTask {
    private int storing;
    /**
     * A boxed Double, so it stays null when never set, unlike the int storing field, which
     * defaults to 0.
     */
    private Double process;
    private String procedure_name;
    private List<ChartProcessing> processing;

    public int getStoring() {
        return storing;
    }

    public void setStoring(int storing) {
        this.storing = storing;
    }

    public Double getProcess() {
        return process;
    }

    public void setProcess(Double process) {
        this.process = process;
    }

    public String getProcedure_name() {
        return procedure_name;
    }

    public void setProcedure_name(String procedure_name) {
        this.procedure_name = procedure_name;
    }

    public List<ChartProcessing> getProcessing() {
        return processing;
    }

    public void setProcessing(List<ChartProcessing> processing) {
        this.processing = processing;
    }

}
