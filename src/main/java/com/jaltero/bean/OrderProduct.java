package com.jaltero.bean;

/**
 * itemId is a string id; both fields may be null.
 */
public class OrderProduct {
    private String itemId;
    private String name;

    public OrderProduct() {
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
