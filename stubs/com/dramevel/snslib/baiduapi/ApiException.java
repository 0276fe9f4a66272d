/*
 * Stand-in for Baidu's OAuth SDK error that the service answers.
 */
package com.dramevel.snslib.baiduapi;

public class ApiException extends Exception {
    private final String errorCode;

    public ApiException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
