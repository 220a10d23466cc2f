package com.jaltero.bean;

import java.math.BigDecimal;

/**
 * A product line of an order: ordered and shipped quantity.
 */
public class OrderProductV1 {
    /**
     * Both quantities are boxed and may be null. Check before doing arithmetic.
     */
    private BigDecimal quantity;
    /**
     * The shipped quantity, compared against quantity.
     */
    private BigDecimal outQuantity;

    public OrderProductV1() {
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getOutQuantity() {
        return outQuantity;
    }

    public void setOutQuantity(BigDecimal outQuantity) {
        this.outQuantity = outQuantity;
    }
}
