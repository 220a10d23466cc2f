package com.jaltero.bean;

/**
 * Payload of a statistics answer: the entity it carries.
 */
public class DataEntityResp<T> {
    /**
     * Null until set. The payload type is chosen by the caller.
     */
    private T entity;

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
