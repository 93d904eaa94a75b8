/*
 * Stand-in for OkGo's com.lzy.okgo.model.HttpParams, which is not served: the request's form
 * parameters, kept in insertion order for HttpProtocol to send.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    /** 按加入顺序的参数（HttpProtocol 读取） */
    public LinkedHashMap<String, String> getParams() {
        return params;
    }
}
