package com.jaltero.bean;

public class OrderInvoice {
    /**
     * A primitive, so it is 0 when never set.
     */
    private int invoiceType;

    public OrderInvoice() {
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }
}
