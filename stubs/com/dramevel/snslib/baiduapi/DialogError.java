/*
 * Stand-in for Baidu's OAuth SDK error of its authorization page failing to load.
 */
package com.dramevel.snslib.baiduapi;

public class DialogError extends Exception {
    private final int errorCode;

    public DialogError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
