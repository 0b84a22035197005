package com.quameno.ocking.base;

/**
 * Envelope of every reply from the app server: {"code": 0, "msg": "..."}. Subclasses add the
 * "data" part. Parsed by fastjson (Retrofit) and by Gson (Interceptors), so each field has a
 * setter and carries the JSON key as its name.
 */
public class BaseResult {

    /** 请求成功 */
    public static final int CODE_SUCCESS = 0;
    /** 请求成功但没有数据 */
    public static final int CODE_DATA_EMPTY = 204;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Same value as {@link #getCode()}.
     */
    public int getResultCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /**
     * The server answered but had nothing to return. Such replies still go to onDataNext.
     */
    public boolean isDataEmpty() {
        return code == CODE_DATA_EMPTY;
    }

    /**
     * The message the server sent with the code.
     */
    public String getErrorMessage() {
        return msg;
    }
}
