/*
 * Holds three work-order counts, for in production, overdue, and due to expire within three days,
 * as BigDecimal fields with plain accessors. Nothing links or checks the three, and each stays
 * null until its setter is called.
 */
package com.jaltero.bean;

import java.math.BigDecimal;

public class ProductionStatisticWorkOrder {
    private BigDecimal inProductionWorkOrderQty;
    private BigDecimal overdueWorkOrderQty;
    /**
     * The three-day window appears only in the name; no date logic here decides which orders are
     * counted.
     */
    private BigDecimal toExpireIn3DaysWorkOrderQty;

    public BigDecimal getInProductionWorkOrderQty() {
        return inProductionWorkOrderQty;
    }

    public void setInProductionWorkOrderQty(BigDecimal inProductionWorkOrderQty) {
        this.inProductionWorkOrderQty = inProductionWorkOrderQty;
    }

    public BigDecimal getOverdueWorkOrderQty() {
        return overdueWorkOrderQty;
    }

    public void setOverdueWorkOrderQty(BigDecimal overdueWorkOrderQty) {
        this.overdueWorkOrderQty = overdueWorkOrderQty;
    }

    public BigDecimal getToExpireIn3DaysWorkOrderQty() {
        return toExpireIn3DaysWorkOrderQty;
    }

    public void setToExpireIn3DaysWorkOrderQty(BigDecimal toExpireIn3DaysWorkOrderQty) {
        this.toExpireIn3DaysWorkOrderQty = toExpireIn3DaysWorkOrderQty;
    }
}
