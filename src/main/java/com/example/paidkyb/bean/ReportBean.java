package com.example.paidkyb.bean;

/**
 * Data of App.report: the visitor token kept as uvToken.
 */
public class ReportBean {

    private String token;

    public String getToken() {
        return token;
    }
}
