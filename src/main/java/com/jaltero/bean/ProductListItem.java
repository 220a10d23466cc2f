package com.jaltero.bean;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

/**
 * A material in the add-product list.
 */
public class ProductListItem {
    private String id;
    private String rootItemId;
    private String name;
    private String code;
    private String category;
    /**
     * LinkedHashMap keeps entries in insertion order, so iteration follows the order the
     * attributes were put in.
     */
    private LinkedHashMap<String, String> attributes;
    private String imageUrl;
    private String comments;
    /**
     * Money, rate and inventory fields are BigDecimal so decimal values stay exact instead of
     * picking up double rounding.
     */
    private BigDecimal price;
    /**
     * The snake_case fields keep the underscore in their getters and setters too; renaming a field
     * changes the name any field-based serialization sees.
     */
    private BigDecimal cost_price;
    private BigDecimal tax_rate;
    private String unit;
    private BigDecimal inventory;
    private ProductUnit product_unit;

    /**
     * The no-arg constructor sets nothing, so every field, including the BigDecimals and
     * product_unit, stays null until set.
     */
    public ProductListItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRootItemId() {
        return rootItemId;
    }

    public void setRootItemId(String rootItemId) {
        this.rootItemId = rootItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public LinkedHashMap<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(LinkedHashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getCost_price() {
        return cost_price;
    }

    public void setCost_price(BigDecimal cost_price) {
        this.cost_price = cost_price;
    }

    public BigDecimal getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(BigDecimal tax_rate) {
        this.tax_rate = tax_rate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public BigDecimal getInventory() {
        return inventory;
    }

    public void setInventory(BigDecimal inventory) {
        this.inventory = inventory;
    }

    public ProductUnit getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(ProductUnit product_unit) {
        this.product_unit = product_unit;
    }
}
