/*
 * Holds the base address of the remote JSON API as a constant.
 */
package com.meltara.vest.http;

public class HttpApi {
    public static final String BASE_URL = "https://cnodejs.org/api/v1/";

}
