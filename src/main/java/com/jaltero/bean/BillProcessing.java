/*
 * Plain holder that pairs one IndexBill with the list of ChartProcessingTask entries for it; both
 * fields start null and are only set and read through the accessors.
 */
package com.jaltero.bean;

import java.util.List;

public class BillProcessing {
    private IndexBill bill;
    private List<ChartProcessingTask> processing_tasks;

    public IndexBill getBill() {
        return bill;
    }

    public void setBill(IndexBill bill) {
        this.bill = bill;
    }

    public List<ChartProcessingTask> getProcessing_tasks() {
        return processing_tasks;
    }

    public void setProcessing_tasks(List<ChartProcessingTask> processing_tasks) {
        this.processing_tasks = processing_tasks;
    }
}
