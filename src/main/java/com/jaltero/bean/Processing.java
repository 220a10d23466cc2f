/*
 * Plain data holder for one processing record: an id, qualified and unqualified quantities, a
 * creation time string and comments, with getters and setters that only store and return values.
 * Unlike the neighbouring beans it is not Parcelable, so it cannot be put into an Intent or Bundle
 * as one.
 */
package com.jaltero.bean;

import java.math.BigDecimal;

public class Processing {

    private Long id;
    /**
     * Quantities are BigDecimal so fractional counts keep exact decimal values; nothing here
     * checks that they are non-negative.
     */
    private BigDecimal qualified_quantity;
    private BigDecimal unqualified_quantity;
    private String create_time;
    private String comments;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public BigDecimal getQualified_quantity() {
        return qualified_quantity;
    }

    public void setQualified_quantity(BigDecimal qualified_quantity) {
        this.qualified_quantity = qualified_quantity;
    }

    public BigDecimal getUnqualified_quantity() {
        return unqualified_quantity;
    }

    public void setUnqualified_quantity(BigDecimal unqualified_quantity) {
        this.unqualified_quantity = unqualified_quantity;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
