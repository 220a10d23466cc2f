// Stand-in for the error type of the old LeanCloud Android SDK (com.avos.avoscloud, not served; see AVInstallation).
package com.avos.avoscloud;

public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
