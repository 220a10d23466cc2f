/*
 * Callback with one success path carrying data and one failure path carrying a code and message.
 */
package com.jaltero.api;

public interface OnResponse<T> {
    void success(T data);
    void failed(int errorCode, String message);
}
