package com.example.paidkyb.bean;

/**
 * Data of Smsend.sendSms. The code itself goes only to the phone; the server checks it at login.
 */
public class SmsBean {
}
