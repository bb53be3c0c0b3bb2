package com.velmedex.adl.http;

/**
 * 接口返回的外层结构，业务数据在 data 中
 */
public class CommonResult<T> {
    /**
     * Gson leaves this null when the body has no data field.
     */
    public T data;
}
