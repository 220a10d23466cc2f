/*
 * Wraps a single list of ProductListItem; the getter returns the same list object it holds.
 */
package com.jaltero.bean;

import java.util.List;

public class CustomerProduct {

    private List<ProductListItem> items;


    public List<ProductListItem> getItems() {
        return items;
    }

    public void setItems(List<ProductListItem> items) {
        this.items = items;
    }

}
