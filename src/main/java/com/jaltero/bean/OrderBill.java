package com.jaltero.bean;

/**
 * number is a string, not a numeric value; id may be null.
 */
public class OrderBill {
    private Long id;
    private String number;

    public OrderBill() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
