/*
 * Holds timing and count data about a preceding procedure as a plain bean with no logic.
 */
package com.jaltero.bean;

import java.math.BigDecimal;

public class PreProcedure {

    /**
     * The three times are kept as raw strings. Nothing here parses or checks their format, so
     * comparing or ordering them requires parsing by the caller.
     */
    private String previousLastProcessingTime;
    private String previousLastQcTime;
    private String previousPlanEndTime;
    /**
     * BigDecimal keeps the count exact, so a fractional value such as 2.5 survives without
     * rounding. It stays null until set.
     */
    private BigDecimal previousMaxProductNum; //previous record's count

    public String getPreviousLastProcessingTime() {
        return previousLastProcessingTime;
    }

    public void setPreviousLastProcessingTime(String previousLastProcessingTime) {
        this.previousLastProcessingTime = previousLastProcessingTime;
    }

    public String getPreviousLastQcTime() {
        return previousLastQcTime;
    }

    public void setPreviousLastQcTime(String previousLastQcTime) {
        this.previousLastQcTime = previousLastQcTime;
    }

    public String getPreviousPlanEndTime() {
        return previousPlanEndTime;
    }

    public void setPreviousPlanEndTime(String previousPlanEndTime) {
        this.previousPlanEndTime = previousPlanEndTime;
    }

    public BigDecimal getPreviousMaxProductNum() {
        return previousMaxProductNum;
    }

    public void setPreviousMaxProductNum(BigDecimal previousMaxProductNum) {
        this.previousMaxProductNum = previousMaxProductNum;
    }
}
