package com.example.paidkyb.bean;

/**
 * Data of Smsend.sendSms: the code sent to the phone.
 */
public class SmsBean {

    private String smsCode;

    public String getSmsCode() {
        return smsCode;
    }
}
