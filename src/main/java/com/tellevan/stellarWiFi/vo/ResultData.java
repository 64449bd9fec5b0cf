package com.tellevan.stellarWiFi.vo;

/**
 * Envelope of every cloud answer: {code, msg, data}. Code 0 means the call succeeded; msg is the
 * server's text for the user.
 */
public class ResultData<T> {

    Integer code;
    String msg;
    T data;

    /**
     * True only for code 0; an answer without a code is not ok.
     */
    public boolean isOk() {
        return code != null && code == 0;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
