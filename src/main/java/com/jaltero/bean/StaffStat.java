/*
 * Holds one staff member's qualified and unqualified counts and qualify rate as boxed Doubles, so
 * each may be null. Nothing here derives the rate from the counts, so callers must keep the three
 * consistent, and unboxing an unset value throws NullPointerException.
 */
package com.jaltero.bean;

public class StaffStat {

    private String staffName;

    private Double qualifiedNumber;
    private Double unqualifiedNumber;
    private Double qualifyRate;

    public Double getQualifiedNumber() {
        return qualifiedNumber;
    }

    public void setQualifiedNumber(Double qualifiedNumber) {
        this.qualifiedNumber = qualifiedNumber;
    }

    public Double getUnqualifiedNumber() {
        return unqualifiedNumber;
    }

    public void setUnqualifiedNumber(Double unqualifiedNumber) {
        this.unqualifiedNumber = unqualifiedNumber;
    }

    public Double getQualifyRate() {
        return qualifyRate;
    }

    public void setQualifyRate(Double qualifyRate) {
        this.qualifyRate = qualifyRate;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
