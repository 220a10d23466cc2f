/*
 * Plain holder for a bill's number, distributer, dates, comments, state and two int fields. Unlike
 * the Parcelable beans beside it, it has no Parcel code and so cannot go into an Intent or Bundle
 * as it stands.
 */
package com.jaltero.bean;

public class IndexBill {
    private String number;
    private Distributer distributer;
    /**
     * An int, so an unset type reads as 0 rather than null; the same holds for perpare_material.
     */
    private int distributerType;

    /**
     * Dates are kept as raw strings with no parsing or format check here, so callers must handle
     * whatever text was set.
     */
    private String dueDate;
    private String createTime;
    private String comments;
    private String state;
    private int perpare_material;

    public Distributer getDistributer() {
        return distributer;
    }

    public void setDistributer(Distributer distributer) {
        this.distributer = distributer;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public int getDistributerType() {
        return distributerType;
    }

    public void setDistributerType(int distributerType) {
        this.distributerType = distributerType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPerpare_material() {
        return perpare_material;
    }

    public void setPerpare_material(int perpare_material) {
        this.perpare_material = perpare_material;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
