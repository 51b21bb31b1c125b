/*
 * Unchecked error carrying a message and a numeric code, plus the string codes that JsonFunc1
 * compares with a response's code field.
 */
package com.meltara.vest.http;

public class ApiException extends RuntimeException {

    public static final String DUPLICATE_KEY = "F5005";//主键冗余异常
    public static final String PARAM_INVALID = "F5002";//参数无效
    public static final String REMOTE_FAIL = "F9999";
    public static final String INNER_EXCEPTION = "E0001";//内部错误

    public static final int initCode = -9001;
    /**
     * Stays at -9001 unless the two-argument constructor sets it.
     */
    public int code = initCode;
    public String msg = "";

    public ApiException(String message) {
        super(message);
        msg = message;
    }

    public ApiException(int code, String msg) {
        this(msg);
        this.code = code;
        this.msg = msg;
    }
}
