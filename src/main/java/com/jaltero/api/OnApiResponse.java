package com.jaltero.api;

/**
 * Receives each RestAPI request's result: unwrapped data, or an error code and message.
 */
public interface OnApiResponse<T> {

    void success(T data);

    void failed(int code, String error);
}
