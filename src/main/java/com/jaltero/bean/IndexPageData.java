package com.jaltero.bean;

/**
 * Data of the statistics page: the order / purchase order statistics.
 */
public class IndexPageData {
    /**
     * Null until set, so callers should handle a missing statistic.
     */
    private StatisticData orderPorderStatistic;

    public StatisticData getOrderPorderStatistic() {
        return orderPorderStatistic;
    }

    public void setOrderPorderStatistic(StatisticData orderPorderStatistic) {
        this.orderPorderStatistic = orderPorderStatistic;
    }
}
