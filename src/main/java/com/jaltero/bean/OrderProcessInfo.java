package com.jaltero.bean;

public class OrderProcessInfo {
    /**
     * Null until set.
     */
    private String share_id;

    public OrderProcessInfo() {
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }
}
