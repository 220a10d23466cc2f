package com.jaltero.bean;

/**
 * A value of a material filter attribute.
 */
public class MaterialFilterAttributesItem {
    /**
     * Boxed id, so it may be null. name is the value shown for the attribute.
     */
    private Long id;
    private String name;

    public MaterialFilterAttributesItem() {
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
