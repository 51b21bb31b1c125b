/*
 * Integer constants for three cache strategies; the chosen value decides when the network and when
 * the cache is consulted.
 */
package com.meltara.vest.http.cache;

/**
 * 缓存模式
 */
public class CacheMode {
    public static final int REQUEST_FAILED_READ_CACHE = 0; //先请求网络，如果请求网络失败，则读取缓存，如果读取缓存失败，本次请求失败
    public static final int IF_NONE_CACHE_REQUEST = 1; //如果缓存不存在才请求网络，否则使用缓存
    public static final int FIRST_CACHE_THEN_REQUEST = 2; //先使用缓存，不管是否存在，仍然请求网络
}
