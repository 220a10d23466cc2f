package com.jaltero.bean;

/**
 * Id and name like QcPlan, but not Parcelable.
 */
public class QcNewPlan {
    private Long id;
    private String name;

    public QcNewPlan() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
