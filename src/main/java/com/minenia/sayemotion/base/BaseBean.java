package com.minenia.sayemotion.base;

/**
 * 接口返回的公共部分：code 为 1 表示成功，msg 为提示信息
 */
public class BaseBean {
    /**
     * Per the class doc, 1 means success. No accessor reads it.
     */
    private int code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
