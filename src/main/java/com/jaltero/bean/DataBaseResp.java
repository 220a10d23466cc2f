package com.jaltero.bean;

/**
 * Envelope of the statistics endpoints: status code, message and the payload.
 */
public class DataBaseResp<T> {
    /**
     * A primitive, so it reads as 0 when never set. data stays null until set.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
