/*
 * Carries production-in totals for today, the current week and the current month, plus a list of
 * per-day values, as plain getters and setters with no checks or calculations; every field stays
 * null until set.
 */
package com.jaltero.bean;

import java.math.BigDecimal;
import java.util.List;

public class ProductionStatisticIn {
    private BigDecimal todayProductionInQty;
    private BigDecimal thisWeekProductionInQty;
    private BigDecimal thisMonthProductionInQty;
    /**
     * last30Days keeps whatever length and order the source supplies; nothing here checks that it
     * has 30 entries or that it is non-null.
     */
    private List<BigDecimal> last30Days;

    public BigDecimal getTodayProductionInQty() {
        return todayProductionInQty;
    }

    public void setTodayProductionInQty(BigDecimal todayProductionInQty) {
        this.todayProductionInQty = todayProductionInQty;
    }

    public BigDecimal getThisWeekProductionInQty() {
        return thisWeekProductionInQty;
    }

    public void setThisWeekProductionInQty(BigDecimal thisWeekProductionInQty) {
        this.thisWeekProductionInQty = thisWeekProductionInQty;
    }

    public BigDecimal getThisMonthProductionInQty() {
        return thisMonthProductionInQty;
    }

    public void setThisMonthProductionInQty(BigDecimal thisMonthProductionInQty) {
        this.thisMonthProductionInQty = thisMonthProductionInQty;
    }

    public List<BigDecimal> getLast30Days() {
        return last30Days;
    }

    public void setLast30Days(List<BigDecimal> last30Days) {
        this.last30Days = last30Days;
    }
}
