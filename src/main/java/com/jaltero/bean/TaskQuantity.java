/*
 * Holds a committed quantity split into qualified and unqualified amounts, plus a list of string
 * codeIds, all as nullable objects with plain accessors. No code here relates the three BigDecimal
 * values, so nothing checks that the qualified and unqualified amounts add up to commit_quantity.
 */
package com.jaltero.bean;

import java.math.BigDecimal;
import java.util.List;

public class TaskQuantity {
    private BigDecimal commit_quantity;
    private BigDecimal qualified_quantity;//合格
    private BigDecimal unqualified_quantity;//不合格
    /**
     * The setter stores the given list reference as is, and the list stays null until it is set.
     */
    private List<String> codeIds;

    public List<String> getCodeIds() {
        return codeIds;
    }

    public void setCodeIds(List<String> codeIds) {
        this.codeIds = codeIds;
    }

    public BigDecimal getCommit_quantity() {
        return commit_quantity;
    }

    public void setCommit_quantity(BigDecimal commit_quantity) {
        this.commit_quantity = commit_quantity;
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
}
