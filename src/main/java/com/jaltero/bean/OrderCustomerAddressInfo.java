package com.jaltero.bean;

/**
 * Serializable, so it can be passed whole in an Intent or Bundle. All three fields are strings and
 * may be null.
 */
public class OrderCustomerAddressInfo implements java.io.Serializable {
    private String receivePeople;
    private String contact;
    private String address;

    public OrderCustomerAddressInfo() {
    }

    public String getReceivePeople() {
        return receivePeople;
    }

    public void setReceivePeople(String receivePeople) {
        this.receivePeople = receivePeople;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
