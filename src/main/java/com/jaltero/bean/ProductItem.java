/*
 * Pairs an item id with a boxed Double quantity, which stays null when unset rather than
 * defaulting to 0.
 */
package com.jaltero.bean;

public class ProductItem {

    private String item_id;
    private Double number;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public Double getNumber() {
        return number;
    }

    public void setNumber(Double number) {
        this.number = number;
    }
}
