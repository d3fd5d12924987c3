package com.garvonor.livestudent.net.api;

/**
 * An API call that failed: code is the HTTP status or one of ApiClient's internal codes, and the
 * message is the text shown to the user.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
