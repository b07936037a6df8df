package com.example.paidkyb;

/**
 * A whole reply whose data is a plain string; ret is "200" on success.
 */
public class BaseData {

    private String ret;
    private String msg;
    private String data;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
